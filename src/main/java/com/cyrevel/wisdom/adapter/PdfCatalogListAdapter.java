/*
 * Fills a ListView with a PDF document's bookmark list, showing each bookmark's title and page
 * index in one row. The list is passed to the constructor and kept by reference, with no setter to
 * replace it. Rows are reused through an ItemViewHolder kept in the view's tag.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shockwave.pdfium.PdfDocument;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class PdfCatalogListAdapter extends BaseAdapter {
    /**
     * The initial empty list is always replaced in the constructor by the argument, so a null
     * argument makes getCount throw.
     */
    private List<PdfDocument.Bookmark> mOutlineItems = new ArrayList<>();
    private LayoutInflater inflater;

    public PdfCatalogListAdapter(Context mContext, List<PdfDocument.Bookmark> mOutlineItems) {
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mOutlineItems = mOutlineItems;
    }

    @Override
    public int getCount() {
        return mOutlineItems.size();
    }

    @Override
    public PdfDocument.Bookmark getItem(int position) {
        return mOutlineItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PdfDocument.Bookmark mOutlineItem = mOutlineItems.get(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's layout params are not applied; the
            // holder is created once per inflated row.
            convertView = inflater.inflate(R.layout.adapter_pdf_outline_list_item, null);
            viewHolder = new ItemViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.page = (TextView) convertView.findViewById(R.id.page);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The title passes through CommonUtils.nullToString before it is set on the view.
        viewHolder.title.setText(CommonUtils.nullToString(mOutlineItem.getTitle()));
        // Appending "" turns the page index into a string such as "3", shown exactly as getPageIdx
        // returns it with no offset added.
        viewHolder.page.setText(CommonUtils.nullToString(mOutlineItem.getPageIdx() + ""));
        return convertView;
    }

    private class ItemViewHolder {
        public TextView title;
        public TextView page;
    }
}
