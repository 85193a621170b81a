/*
 * Lists the options of one choice question as lettered rows that may carry text, an image or a
 * playable audio clip, and keeps selection in each option's check state. Selection taps are wired
 * only when the do-state is 0; any other state shows the stored choices read-only. The tap handler
 * reads the allowed count from the TopicBean given to setTopicBean. A count of 1 behaves as single
 * choice, while larger counts allow toggling options up to that limit.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.PlayAudioRecordMoonControl;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOptionRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    private Context context;
    private TopicBean topicBean;
    private LayoutInflater inflater;
    /**
     * Starts at -1, so options are read-only until setDoState(0). The value is read at bind time,
     * so rows already bound keep their old behavior until rebound.
     */
    private int doState = -1;
    private UserModule userModule;
    private List<TopicOptionBean> topicOptionBeanList = new ArrayList<>();

    public ChoiceOptionRecyclerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userModule = WisDomApplication.getInstance().getUserModule();
    }

    public void setDataList(List<TopicOptionBean> topicOptionBeanList) {
        this.topicOptionBeanList = topicOptionBeanList;
        notifyDataSetChanged();
    }

    /**
     * Must be set before any tap in answering mode, since the click handler reads its selection
     * number.
     */
    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

    public void setDoState(int doState) {
        this.doState = doState;
    }

    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.adapter_choice_option_item, parent, false);
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(final RecycleCommonViewHolder holder, final int position) {
        final TopicOptionBean topicOptionBean = topicOptionBeanList.get(position);
        // Letters come from the position: 0 gives A and 2 gives C.
        holder.getTextView(R.id.choice_option_number).setText(String.valueOf((char) ('A' + position)));
        if (!TextUtils.isEmpty(topicOptionBean.getOptionContent())) {
            holder.getTextView(R.id.choice_option_text).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.choice_option_text).setText(topicOptionBean.getOptionContent());
        } else {
            holder.getTextView(R.id.choice_option_text).setVisibility(View.GONE);
        }
        // Both media views are hidden first because holders are reused. Only the view matching the
        // option type is shown again, and other types show neither.
        holder.getView(R.id.choice_option_audio).setVisibility(View.GONE);
        holder.getSimpleDraweeView(R.id.choice_option_image).setVisibility(View.GONE);
        // getOptionType must not be null, since equals is called on it.
        if (topicOptionBean.getOptionType().equals("image")) {
            holder.getSimpleDraweeView(R.id.choice_option_image).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.choice_option_image), topicOptionBean.getOptionUrl());
        } else if (topicOptionBean.getOptionType().equals("audio")) {
            holder.getView(R.id.choice_option_audio).setVisibility(View.VISIBLE);
            // A new player control is built on each bind for this option's URL, and a tap on the
            // audio view starts playback.
            final PlayAudioRecordMoonControl playAudioRecordMoonControl = new PlayAudioRecordMoonControl(context, topicOptionBean.getOptionUrl());
            playAudioRecordMoonControl.onCreateView(holder.getView(R.id.choice_option_audio));
            holder.getView(R.id.choice_option_audio).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudioRecordMoonControl.startAudioFileUrl();
                }
            });
        }
        if (topicOptionBean.isCheckState()) {
            holder.getTextView(R.id.choice_option_number).setBackgroundResource(R.drawable.choice_option_number_oval_selected_bg);
            holder.getTextView(R.id.choice_option_number).setTextColor(Color.parseColor("#333333"));
        } else {
            holder.getTextView(R.id.choice_option_number).setBackgroundResource(R.drawable.choice_option_number_oval_bg);
            holder.getTextView(R.id.choice_option_number).setTextColor(Color.parseColor("#65728F"));
        }
        if (doState == 0) {
            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Integer.parseInt throws NumberFormatException if the selection number is not
                    // a plain integer.
                    int selectNumber = Integer.parseInt(topicBean.getSelectionNumber());
                    if (selectNumber == 1) {
                        // Single choice: the first checked option, if any, is cleared and the list
                        // redrawn, then this option is checked and styled directly.
                        int checkedIndex = isOptionChecked();
                        if (checkedIndex != -1) {
                            topicOptionBeanList.get(checkedIndex).setCheckState(false);
                            notifyDataSetChanged();
                        }
                        topicOptionBean.setCheckState(true);
                        holder.getTextView(R.id.choice_option_number).setBackgroundResource(R.drawable.choice_option_number_oval_selected_bg);
                        holder.getTextView(R.id.choice_option_number).setTextColor(Color.parseColor("#333333"));
                    } else {
                        // Multiple choice: a checked option is unchecked. An unchecked one is
                        // checked only while fewer than selectNumber options are checked, so with
                        // a limit of 2 and two already checked, a third tap only shows a toast
                        // saying at most 2 may be chosen.
                        if (topicOptionBean.isCheckState()) {
                            topicOptionBean.setCheckState(false);
                            holder.getTextView(R.id.choice_option_number).setBackgroundResource(R.drawable.choice_option_number_oval_bg);
                            holder.getTextView(R.id.choice_option_number).setTextColor(Color.parseColor("#65728F"));
                        } else {
                            int checkedNumber = hasOptionsChecked(topicOptionBean.getOptionId());
                            if (checkedNumber < selectNumber) {
                                topicOptionBean.setCheckState(true);
                                holder.getTextView(R.id.choice_option_number).setBackgroundResource(R.drawable.choice_option_number_oval_selected_bg);
                                holder.getTextView(R.id.choice_option_number).setTextColor(Color.parseColor("#333333"));
                            } else {
                                CommonUtils.showShortToast(context, "最多选择" + selectNumber + "项");
                            }
                        }
                    }
                }
            });
        } else {
            // Read-only mode refreshes only the letter background; the text color was already set
            // above.
            if (topicOptionBean.isCheckState()) {
                holder.getTextView(R.id.choice_option_number).setBackgroundResource(R.drawable.choice_option_number_oval_selected_bg);
            } else {
                holder.getTextView(R.id.choice_option_number).setBackgroundResource(R.drawable.choice_option_number_oval_bg);
            }
        }
    }

    /**
     * Returns the index of the first checked option, or -1 when none is checked.
     */
    public int isOptionChecked() {
        for (int i = 0; i < topicOptionBeanList.size(); i++) {
            if (topicOptionBeanList.get(i).isCheckState()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts every checked option in the list.
     */
    protected int hasOptionsChecked(String itemId) {
        int checkedNumber = 0;
        for (TopicOptionBean doObjectiveBean : topicOptionBeanList) {
            if (doObjectiveBean.isCheckState()) {
                checkedNumber++;
            }
        }
        return checkedNumber;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return topicOptionBeanList.size();
    }

}
