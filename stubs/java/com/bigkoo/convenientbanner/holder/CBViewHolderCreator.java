/*
 * Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner): makes a new
 * Holder for every page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
