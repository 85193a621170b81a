/*
 * Turns one topic into RecyclerView rows: an optional title row at position 0, then one row per
 * TopicAttachBean. hasTitle decides whether that extra row exists, and both getItemCount and
 * onBindViewHolder ask it, so the row count and the position shift agree. Every row uses one
 * layout that holds all kinds of view; binding first hides them all and then shows only the one
 * the row needs. isRecording is read when a sound or video is tapped, not when the row is bound,
 * so setIsRecording takes effect without a rebind.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.PlayAudioRecordMoonControl;
import com.cyrevel.ui.completion.DraweeSpan;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.TopicAttachBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicContentBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.config.TopicTypeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stem of a topic while it is done or reviewed: a title row "n. title" (a question of a
 * reading passage: "(n) title") with the topic text under it, then one row per part of the stem,
 * text, picture, sound or video. The reading pane of such a question shows the passage's parts
 * without a title row. Sounds do not start while the fragment records.
 */
public class DoHomeworkTopicRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    /**
     * The marker inside the topic text that buildTopicText replaces, four characters long.
     */
    private static final String PLACEHOLDER = "$##$";
    /**
     * Types whose page lays out the topic text itself, with its blanks or for scoring.
     */
    private static final List<String> TEXT_ON_PAGE_TYPES = Arrays.asList(TopicTypeConfig.FillBlank,
            TopicTypeConfig.SelectFillBlank, TopicTypeConfig.OralMath, TopicTypeConfig.PinyinBlank);

    private Context context;
    private LayoutInflater inflater;
    /**
     * Never null, because setDataList swaps a null list for an empty one.
     */
    private List<TopicAttachBean> attachList = new ArrayList<>();
    /**
     * May be null, in which case hasTitle returns false and only attachment rows are shown.
     */
    private TopicBean topicBean;
    private boolean isSubPosition = false;
    private boolean isRecording = false;

    public DoHomeworkTopicRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<TopicAttachBean> attachList, TopicBean topicBean) {
        this.attachList = attachList != null ? attachList : new ArrayList<TopicAttachBean>();
        this.topicBean = topicBean;
        notifyDataSetChanged();
    }

    /**
     * True for a question taken out of a reading passage: it is numbered by its subPos.
     */
    public void setIsSubPostion(boolean isSubPosition) {
        this.isSubPosition = isSubPosition;
        notifyDataSetChanged();
    }

    /**
     * There is no notify here, because the flag is read at tap time by the audio and video
     * listeners.
     */
    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    /**
     * The title row belongs to the topic itself; the reading pane of a sub-question (pid set, not
     * marked as sub position) has none.
     */
    private boolean hasTitle() {
        // Evaluated on every getItemCount and bind, so a change to topicBean or isSubPosition
        // shows with the next notify.
        return topicBean != null && (topicBean.getPid() == -1 || isSubPosition);
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_do_homework_topic_item, parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, int position) {
        // Every view starts hidden because the holder may be recycled from a row of another kind.
        holder.getTextView(R.id.topic_title_text).setVisibility(View.GONE);
        holder.getDraweeTextView(R.id.topic_content_text).setVisibility(View.GONE);
        holder.getTextView(R.id.topic_text).setVisibility(View.GONE);
        holder.getSimpleDraweeView(R.id.topic_image).setVisibility(View.GONE);
        holder.getView(R.id.topic_audio).setVisibility(View.GONE);
        holder.getImageView(R.id.topic_video).setVisibility(View.GONE);
        if (hasTitle()) {
            if (position == 0) {
                bindTitle(holder);
                return;
            }
            // With a title row, adapter row 1 is attachment 0, so the position moves down by one.
            position--;
        }
        TopicAttachBean attach = attachList.get(position);
        // A null type becomes ""; like any type other than image, audio or video, it shows the
        // attachment's content as text.
        String type = attach.getAttachType() == null ? "" : attach.getAttachType();
        if (type.equals("image")) {
            holder.getSimpleDraweeView(R.id.topic_image).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.topic_image), attach.getUrl());
        } else if (type.equals("audio")) {
            bindAudio(holder, attach.getUrl());
        } else if (type.equals("video")) {
            bindVideo(holder, attach.getUrl());
        } else {
            holder.getTextView(R.id.topic_text).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.topic_text).setText(attach.getContent());
        }
    }

    private void bindTitle(RecycleCommonViewHolder holder) {
        // For example, subPos 2 gives "(2) " and topicPos 5 gives "5. ".
        String number = isSubPosition ? "(" + topicBean.getSubPos() + ") " : topicBean.getTopicPos() + ". ";
        String title = topicBean.getTitle() == null ? "" : topicBean.getTitle();
        holder.getTextView(R.id.topic_title_text).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.topic_title_text).setText(number + title);
        String itemType = topicBean.getItemType() == null ? "" : topicBean.getItemType();
        // The text is shown only when it is non-empty, not one of TEXT_ON_PAGE_TYPES and of no
        // type starting with "oral"; those types get only the title.
        if (!TextUtils.isEmpty(topicBean.getTopic()) && !TEXT_ON_PAGE_TYPES.contains(itemType)
                && !itemType.startsWith("oral")) {
            holder.getDraweeTextView(R.id.topic_content_text).setVisibility(View.VISIBLE);
            holder.getDraweeTextView(R.id.topic_content_text).setText(buildTopicText(topicBean));
        }
    }

    /**
     * The topic text with each "$##$" replaced by its contentList entry of the same order: a
     * picture span for an image, a line for anything else.
     */
    private CharSequence buildTopicText(TopicBean topicBean) {
        String content = topicBean.getTopic();
        List<TopicContentBean> contentList = topicBean.getContentList();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int index = 0;
        int start = 0;
        int found;
        // For example, "a $##$ b $##$ c" with contentList [image, text] gives "a ", a picture span
        // over "$##$", " b ", "____" and " c".
        while ((found = content.indexOf(PLACEHOLDER, start)) != -1) {
            builder.append(content, start, found);
            // A null contentList, or one with fewer entries than there are markers, gives each
            // extra marker a blank line.
            TopicContentBean entry = contentList != null && index < contentList.size() ? contentList.get(index) : null;
            if (entry != null && "image".equals(entry.getType())) {
                int spanStart = builder.length();
                builder.append(PLACEHOLDER);
                // The span covers the copied marker characters, so there is text under it for the
                // picture to draw over.
                builder.setSpan(new DraweeSpan.Builder(entry.getUrl()).build(), spanStart, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append("____");
            }
            start = found + PLACEHOLDER.length();
            index++;
        }
        // Text after the last marker, or all of it when there is no marker, is added after the
        // loop ends.
        builder.append(content.substring(start));
        return builder;
    }

    private void bindAudio(RecycleCommonViewHolder holder, String url) {
        holder.getView(R.id.topic_audio).setVisibility(View.VISIBLE);
        // A new player control is made at each bind for the row's URL.
        final PlayAudioRecordMoonControl audioControl = new PlayAudioRecordMoonControl(context, url);
        audioControl.onCreateView(holder.getView(R.id.topic_audio));
        holder.getView(R.id.topic_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While recording, a tap only shows a short toast and plays nothing.
                if (isRecording) {
                    CommonUtils.showShortToast(context, "正在录音，请稍后再播放");
                    return;
                }
                audioControl.startAudioFileUrl();
            }
        });
    }

    private void bindVideo(RecycleCommonViewHolder holder, final String url) {
        holder.getImageView(R.id.topic_video).setVisibility(View.VISIBLE);
        holder.getImageView(R.id.topic_video).setImageResource(R.drawable.default_micro_video_image);
        holder.getImageView(R.id.topic_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL or a recording in progress makes the tap do nothing.
                if (TextUtils.isEmpty(url) || isRecording) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The player starts only when some app can handle a video URI; otherwise a short
                // toast is shown.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    CommonUtils.showShortToast(context, "没有可以播放视频的应用");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per attachment, plus the title row when hasTitle is true.
        return attachList.size() + (hasTitle() ? 1 : 0);
    }
}
