/*
 * Feeds an AdapterView with bookmark records, one row per record, and reuses inflated rows through
 * a holder stored in each row's tag. Each row shows the bookmark value and its insert time as
 * text.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.BookMarkBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class BookMarkListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BookMarkBean> mBookMarkBeanList = new ArrayList<>();

    public BookMarkListAdapter(Context mContext,  List<BookMarkBean> mBookMarkBeanList){
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the caller's list object itself, so it must be non-null. Later changes to that
        // list appear only after notifyDataSetChanged.
        this.mBookMarkBeanList=mBookMarkBeanList;
    }
    @Override
    public int getCount() {
        return mBookMarkBeanList.size();
    }

    @Override
    public BookMarkBean getItem(int position) {
        return mBookMarkBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookMarkBean mBookMarkBean=mBookMarkBeanList.get(position);

        ItemViewHolder viewHolder;
        // A new row is inflated once and its two TextViews are cached in the holder. A recycled
        // row gets the same holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_pdf_outline_list_item, null);
            viewHolder = new ItemViewHolder();
            viewHolder.mPage=(TextView) convertView.findViewById(R.id.title);
            viewHolder.mTime=(TextView) convertView.findViewById(R.id.page);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The view with id page receives the insert time, and the view with id title receives the
        // bookmark value. Prefixing "" turns the bookmark into a string before it reaches
        // nullToString.
        viewHolder.mTime.setText(CommonUtils.nullToString(mBookMarkBean.getInsertTime()));
        viewHolder.mPage.setText(CommonUtils.nullToString(""+mBookMarkBean.getBookMark()));

        return convertView;
    }

    private class ItemViewHolder {
        public TextView mPage;
        public TextView mTime;
    }
}
