/*
 * Shows a flat list of resource beans in a RecyclerView with two row kinds: title rows that carry
 * a catalog name, and content rows that carry a resource name, a download-state label and a tap
 * target. Each bean's isTitle flag picks the row kind in getItemViewType, and onCreateViewHolder
 * and onBindViewHolder both switch on that kind to choose a layout and fill it. For beans not yet
 * downloaded, the label comes from the shared download manager's record for the bean's URL, so it
 * reflects that record only as of the last bind. Taps on the label go to the listener given at
 * construction.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.download.ApplicationDownLoadManager;
import com.cyrevel.wisdom.cloud.download.DownLoadFileBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseDownloadRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;
    /**
     * Row kind codes returned by getItemViewType. These two values are the only ones the switches
     * in onCreateViewHolder and onBindViewHolder handle.
     */
    private final int Type_Title = 0;
    private final int Type_Content = 1;

    /**
     * Starts empty so getItemCount returns 0 before setData is called. setData stores the caller's
     * list reference, so later edits to that list only appear after another notify.
     */
    private List<ResourceDownloadBean> dataList = new ArrayList<>();

    private LayoutInflater inflater;
    private boolean isEditState = false;

    private DownloadRecyclerListener listener;

    public TeacherCourseDownloadRecyclerAdapter(Context context, DownloadRecyclerListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps in the caller's list and redraws every row; each row's kind is worked out again from
     * its bean's isTitle flag.
     */
    public void setData(List<ResourceDownloadBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }


    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType) {
            case Type_Title:
                rootView = inflater.inflate(R.layout.adapter_teacher_course_micro_title_item, parent, false);
                break;
            case Type_Content:
                rootView = inflater.inflate(R.layout.adapter_teacher_course_download_content_item, parent, false);
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        // Fetched once and captured by the click listener below, so a tap reports the bean bound
        // to this row.
        final ResourceDownloadBean resourceDownloadBean = dataList.get(position);

        int currentType = getItemViewType(position);

        switch (currentType) {
            case Type_Title:
                holder.getTextView(R.id.category_text_view).setText(resourceDownloadBean.getCatalogName());
                break;
            case Type_Content:
                holder.getTextView(R.id.download_name).setText(resourceDownloadBean.getResourceName());
                if (resourceDownloadBean.isExist()) {
                    holder.getTextView(R.id.download_state).setText("已下载");
                } else {
                    // Looks up the shared download manager by resource URL. A null result means
                    // the manager knows no download for it, and the plain download text is shown.
                    DownLoadFileBean downLoadFile = ApplicationDownLoadManager.getInstance().checkDownloadUrl(resourceDownloadBean.getResourceUrl());

                    if (downLoadFile != null) {
                        // States 0, 1 and 2 set their own text here. Any other state shows the
                        // default download text set first.
                        holder.getTextView(R.id.download_state).setText("下载");
                        // Example: a record with state 2 and progress 40 shows "40%".
                        if (downLoadFile.getDownLoadState() == 2) {
                            holder.getTextView(R.id.download_state).setText(downLoadFile.getProgress() + "%");
                        } else if (downLoadFile.getDownLoadState() == 4) {
                            // state 4 shows the default text set above
                        } else if (downLoadFile.getDownLoadState() == 3) {
                            holder.getTextView(R.id.download_state).setText("下载");
                        } else if (downLoadFile.getDownLoadState() == 5) {
                            holder.getTextView(R.id.download_state).setText("下载");
                        } else if (downLoadFile.getDownLoadState() == 0 || downLoadFile.getDownLoadState() == 1) {
                            holder.getTextView(R.id.download_state).setText("等待下载");
                        }

                    } else {
                        holder.getTextView(R.id.download_state).setText("下载");
                    }
                }
                // Set on every content bind, so a recycled holder's old listener is replaced.
                holder.getTextView(R.id.download_state).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isExist is read at tap time, not bind time, so a bean marked as existing
                        // after binding no longer triggers a download.
                        if (!resourceDownloadBean.isExist()) {
                            if (listener != null) {
                                listener.onItemDownload(resourceDownloadBean);
                            }
                        }
                    }
                });

                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever setData changes the list.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ResourceDownloadBean resourceDownloadBean = dataList.get(position);
        return resourceDownloadBean.isTitle() ? Type_Title : Type_Content;
    }

    /**
     * Callback for a tap on a content row's state label. It only receives beans whose isExist is
     * false when tapped.
     */
    public interface DownloadRecyclerListener {
        void onItemDownload(ResourceDownloadBean item);
    }
}
