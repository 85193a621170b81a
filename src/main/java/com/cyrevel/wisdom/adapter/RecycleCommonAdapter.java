package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the single-list adapters: a subclass names the row layout and binds one item. The list
 * given to setData is kept as it is (not copied), so a caller that passes its own list can index
 * it with the positions the click listeners report.
 */
public abstract class RecycleCommonAdapter<T> extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    protected Context context;
    protected List<T> commonDataList;
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    public RecycleCommonAdapter(Context context) {
        this(context, null);
    }

    public RecycleCommonAdapter(Context context, List<T> list) {
        this.context = context;
        this.commonDataList = list != null ? list : new ArrayList<T>();
    }

    /**
     * Layout of a row for the given view type.
     */
    protected abstract int getItemLayoutId(int viewType);

    /**
     * Shows one item on its row.
     */
    protected abstract void bindData(RecycleCommonViewHolder holder, int position, T data);

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        bindData(holder, position, commonDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return commonDataList.size();
    }

    /**
     * Shows the given list (kept by reference) and redraws.
     */
    public void setData(List<T> list) {
        this.commonDataList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Empties the adapter without touching the list the caller passed before.
     */
    public void clearData() {
        this.commonDataList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int pos);
    }
}
