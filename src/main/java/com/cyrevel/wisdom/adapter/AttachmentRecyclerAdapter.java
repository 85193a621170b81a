/*
 * Binds a list of attachment records to thumbnail rows in a RecyclerView, each row optionally
 * labelled with its 1-based position. onBindViewHolder first hides every upload overlay. It then
 * calls checkUpLoadState to re-show overlays from the record's file state, and the file type picks
 * the thumbnail source. Taps and long presses on the thumbnail, and long presses on the audio
 * view, go with the bound record to one optional AttachClickListener. setUrlList replaces the
 * list, clearData empties it, and each change redraws every row.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class AttachmentRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before setUrlList. After setUrlList this field is the
     * caller's own list object, so clearData empties the caller's list as well.
     */
    private List<AttachBean> attachList = new ArrayList<>();
    private Context context;
    /**
     * Read on every bind: when true, each row shows its position number in attachment_text; when
     * false, that text is hidden.
     */
    private boolean showFileName = false;

    public void setShowFileName(boolean showFileName) {
        // A full redraw is needed because every visible row must re-evaluate the flag.
        this.showFileName = showFileName;
        notifyDataSetChanged();
    }

    private LayoutInflater mLayoutInflater;

    private AttachClickListener listener;

    public AttachmentRecyclerAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public void setListener(AttachClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置附件列表
     *
     * @param mAttachList
     */
    public void setUrlList(List<AttachBean> mAttachList) {
        // A null list is ignored, so the previous list and what is on screen stay unchanged.
        if (mAttachList != null) {
            this.attachList = mAttachList;
            notifyDataSetChanged();
        }
    }


    public void clearData() {
        this.attachList.clear();
        notifyDataSetChanged();
    }

    /**
     * Both callbacks receive the pressed view and the record that was bound to that row when it
     * was last bound.
     */
    public interface AttachClickListener {
        void onAttachClick(View v, AttachBean mAttachBean);

        void onAttachLongClick(View v, AttachBean mAttachBean);
    }


    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout; the adapter has a single view type.
        View rootView = mLayoutInflater.inflate(R.layout.adapter_teacher_attach_item, parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public int getItemCount() {
        return attachList.size();
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        if (holder instanceof RecycleCommonViewHolder) {
            if (showFileName) {
                holder.getTextView(R.id.attachment_text).setVisibility(View.VISIBLE);
                // Shows position plus one, so the first row reads "1" and the tenth reads "10".
                holder.getTextView(R.id.attachment_text).setText("" + (position + 1));
            } else {
                holder.getTextView(R.id.attachment_text).setVisibility(View.GONE);
            }
            final AttachBean mAttachBean = attachList.get(position);
            // These resets must come before checkUpLoadState because recycled holders keep
            // whatever visibility the previous record left. checkUpLoadState only turns views on
            // or makes the error icon INVISIBLE, and it never hides attachment_image_bard. Without
            // this reset, an old progress bar or error icon would stay on a recycled row.
            holder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.GONE);
            holder.getProgressBar(R.id.attachment_progress).setVisibility(View.GONE);
            holder.getView(R.id.attachment_image_bard).setVisibility(View.GONE);
            holder.getTextView(R.id.attachment_progress_text).setVisibility(View.GONE);
            holder.getTextView(R.id.attachment_progress_text).setText("");
            // This long-press handler is attached for every file type, even though the audio view
            // is visible only for audio records.
            holder.getView(R.id.attachment_audio).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onAttachLongClick(v, mAttachBean);
                    }
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });

            // Must run after the resets above. It may also write a new file state back into the
            // record when the state is NOT_CHECKED.
            checkUpLoadState(mAttachBean, holder);
            // fileType must be non-null, because calling equals on null throws
            // NullPointerException. Any value other than "audio" or "image" falls into the
            // document-icon branch.
            String fileType = mAttachBean.getFileType();
            // The audio branch shows attachment_audio, while the other two branches hide it.
            if (fileType.equals("audio")) {
                holder.getView(R.id.attachment_audio).setVisibility(View.VISIBLE);
                holder.getSimpleDraweeView(R.id.attachment_image).setVisibility(View.VISIBLE);
                ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.attachment_image), R.drawable.audio_default_image);
            } else if (fileType.equals("image")) {
                holder.getView(R.id.attachment_audio).setVisibility(View.GONE);
                holder.getSimpleDraweeView(R.id.attachment_image).setVisibility(View.VISIBLE);

                // A record with a non-empty URL loads a thumbnail address derived from that URL. A
                // record without a URL loads from its local SD-card path instead.
                if (!TextUtils.isEmpty(mAttachBean.getUrl())) {
                    ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.attachment_image), CommonUtils.getQiNiuImageThumbnail(mAttachBean.getUrl()));
                } else {
                    ImageLoader.loadFile(holder.getSimpleDraweeView(R.id.attachment_image), mAttachBean.getFileSdCardPath(), 100, 100);
                }
            } else {
                holder.getView(R.id.attachment_audio).setVisibility(View.GONE);
                holder.getSimpleDraweeView(R.id.attachment_image).setVisibility(View.VISIBLE);
                // The suffix is matched exactly with equals against lowercase names and must be
                // non-null. Any suffix not listed gets the unknow_file icon.
                String suffix = FileUtils.getFileSuffix(mAttachBean.getUrl());
                if (suffix.equals("doc") || suffix.equals("docx")) {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.attachment_image), R.drawable.word_icon);
                } else if (suffix.equals("xls") || suffix.equals("xlsx")) {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.attachment_image), R.drawable.excel_icon);
                } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.attachment_image), R.drawable.ppt_icon);
                } else {
                    ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.attachment_image), R.drawable.unknow_file);
                }
            }

            // The tag and the transition name both carry the record's URL, so a shared-element
            // transition can find this thumbnail by URL. For a local-only file both are empty or
            // null.
            holder.getSimpleDraweeView(R.id.attachment_image).setTag(mAttachBean.getUrl());
            ViewCompat.setTransitionName(holder.getSimpleDraweeView(R.id.attachment_image), mAttachBean.getUrl());

            // Handlers are set again on every bind so they capture the record now shown in this
            // row, not the one from before recycling.
            holder.getSimpleDraweeView(R.id.attachment_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAttachClick(v, mAttachBean);
                    }
                }
            });
            holder.getSimpleDraweeView(R.id.attachment_image).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onAttachLongClick(v, mAttachBean);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Function:
     * <p/>
     * 1. 显示失败的状态
     * 2. 显示准备上传的状态
     * 3. 显示正在上传的状态
     * 4. 正常文件
     *
     * @param mAttachBean
     * @param viewHolder
     */

    public void checkUpLoadState(final AttachBean mAttachBean, RecycleCommonViewHolder viewHolder) {
        // Sets overlay visibility from the file state. 10 and 11 show attachment_image_bard, the
        // progress bar and the percentage text. 13 shows attachment_image_bard and the error icon.
        // 12 and NOT_UPLOADED only make the error icon INVISIBLE. Any other state changes nothing,
        // so the row keeps the reset done in onBindViewHolder.
        if (mAttachBean.getFileState() == 10) {
            viewHolder.getView(R.id.attachment_image_bard).setVisibility(View.VISIBLE);
            // Example: a progress of 45 shows the text "45%".
            viewHolder.getTextView(R.id.attachment_progress_text).setText(mAttachBean.getFileProgress() + "%");
            viewHolder.getTextView(R.id.attachment_progress_text).setVisibility(View.VISIBLE);
            viewHolder.getProgressBar(R.id.attachment_progress).setVisibility(View.VISIBLE);
        } else if (mAttachBean.getFileState() == 11) {
            viewHolder.getView(R.id.attachment_image_bard).setVisibility(View.VISIBLE);
            viewHolder.getProgressBar(R.id.attachment_progress).setVisibility(View.VISIBLE);
            viewHolder.getTextView(R.id.attachment_progress_text).setText(mAttachBean.getFileProgress() + "%");
            viewHolder.getTextView(R.id.attachment_progress_text).setVisibility(View.VISIBLE);
        } else if (mAttachBean.getFileState() == 13) {
            viewHolder.getView(R.id.attachment_image_bard).setVisibility(View.VISIBLE);
            viewHolder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.VISIBLE);
        } else if (mAttachBean.getFileState() == 12) {
            viewHolder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.INVISIBLE);
        } else if (mAttachBean.getFileState() == AttachBean.NOT_UPLOADED) {
            viewHolder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.INVISIBLE);
        } else if (mAttachBean.getFileState() == AttachBean.NOT_CHECKED) {
            // NOT_CHECKED is resolved once and written back into the record. An empty or null URL
            // makes the state NOT_UPLOADED; otherwise it becomes 12. Later binds then go straight
            // to those branches.
            if (TextUtils.isEmpty(mAttachBean.getUrl())) {
                mAttachBean.setFileState(AttachBean.NOT_UPLOADED);
                viewHolder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.INVISIBLE);
            } else {
                mAttachBean.setFileState(12);
                viewHolder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.INVISIBLE);
            }
        }
    }

}
