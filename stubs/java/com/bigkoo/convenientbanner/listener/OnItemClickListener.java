/*
 * Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo.convenientbanner): a tap on a
 * page, with the page's index in the data list.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
