/*
 * Shows image files as grid thumbnails decoded at a fixed square size. A cell is marked with a
 * frame and a check icon when its path appears in the selection list. The selection list is held
 * by reference from the caller and only read here. A tap reports the file path through
 * onFileItemClick, and a long press reports it through browseFile.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.wisdom.bean.FileInfo;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class ImageFileExplorerGridAdapter extends RecycleCommonAdapter<FileInfo> {

    private OnFileExplorerGridListener listener;
    /**
     * Selection is matched by path string equality through contains. It starts empty, so nothing
     * is marked until a list is supplied.
     */
    private List<String> filePathList = new ArrayList<>();
    public int limitNumber = 1;
    /**
     * Pixel size read from resources and used as both width and height when loading thumbnails.
     */
    public int size = 0;

    public ImageFileExplorerGridAdapter(Context context, List<FileInfo> list) {
        super(context, list);
        size = context.getResources().getDimensionPixelOffset(R.dimen.file_grid_size);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, FileInfo data) {
        // INVISIBLE rather than GONE keeps the space reserved, so the cell does not reflow when
        // its selection changes.
        if (filePathList.contains(data.filePath)) {
            holder.getView(R.id.file_frame_bard).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.file_select_state).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.file_frame_bard).setVisibility(View.INVISIBLE);
            holder.getImageView(R.id.file_select_state).setVisibility(View.INVISIBLE);
        }
        ImageLoader.loadFile(holder.getSimpleDraweeView(R.id.file_image), data.filePath, size, size);
        holder.getSimpleDraweeView(R.id.file_image).setOnClickListener(v -> {
            if (listener != null) {
                listener.onFileItemClick(data.filePath);
            }
        });
        // A handled long press is consumed, so releasing does not also fire the click listener.
        holder.getSimpleDraweeView(R.id.file_image).setOnLongClickListener(v -> {
            if (listener != null) {
                listener.browseFile(data.filePath);
                return true;
            }
            return false;
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_file_grid_item;
    }

    public void setListener(OnFileExplorerGridListener listener) {
        this.listener = listener;
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    /**
     * Replaces the selection without a refresh, so visible cells change only when they are next
     * bound.
     */
    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    /**
     * Same as setFilePathList, but rebinds every cell at once.
     */
    public void setCheckedFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
        notifyDataSetChanged();
    }

    /**
     * Delegates to the inherited setData.
     */
    public void setFileList(List<FileInfo> fileList) {
        setData(fileList);
    }

    public interface OnFileExplorerGridListener {
        public void onFileItemClick(String filePath);

        public void browseFile(String filePath);
    }

}
