package com.cyrevel.ui.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tags of a TagFlowLayout and makes a view for each. Setting a new list rebuilds the
 * layout's tags.
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas = new ArrayList<>();
    private OnDataChangedListener mOnDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public void setStringList(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
