/*
 * Shows a list of question topics as RecyclerView rows, each drawn with a layout chosen from the
 * topic's item type string, for a teacher to browse or pick questions. getItemViewType maps each
 * TopicBean to a type constant, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the shared parts (selection mark or module tab, attachments, numbered
 * title, content with inline images and blanks) before a per-type switch adds options, match
 * columns, class headers, pinyin or axis blanks. The adapterState field picks between selecting,
 * module-tab and plain modes and is read on every bind. Row clicks, selection toggles and
 * attachment taps go out through the TeacherSelectTopicAdapterListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.FullyLinearLayoutManager;
import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.ui.completion.DraweeSpan;
import com.cyrevel.ui.flowlayout.FlowLayout;
import com.cyrevel.ui.flowlayout.TagAdapter;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.AxisBlankPositionBean;
import com.cyrevel.wisdom.bean.AxisFBImageBean;
import com.cyrevel.wisdom.bean.TopicAttachBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled per view type, so each per-type bind step must reset any visibility or child
 * views it changes rather than rely on the freshly inflated layout.
 */
public class TeacherSelectTopicListRecyclerAdapter extends RecyclerView.Adapter<RecycleCommonViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and setTopicOption; the "judgement" item type is mapped to Type_Choice, so
     * rows never get the id 3.
     */
    private final int Type_Choice = 0;
    private final int Type_FillBlank = 1;
    private final int Type_Match = 2;
    private final int Type_Judgement = 3;
    private final int Type_Select_FillBlank = 4;
    private final int Type_Classify = 5;
    private final int Type_Drag = 6;
    private final int Type_AxisFillBlank = 7;
    private final int Type_OralMath = 8;
    private final int Type_PinyinFillBlank = 9;
    private final int Type_Reading = 10;

    /**
     * Used for inflation, resources, screen metrics and the child adapters built on each bind.
     */
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before setDataList is called.
     */
    private List<TopicBean> topicList = new ArrayList<>();
    /**
     * May be null; every callback is null-checked before use.
     */
    private TeacherSelectTopicAdapterListener listener;
    /**
     * 0 shows the selection checkbox, 1 hides it and shows the module tab, 2 hides the module tab
     * view; any other value changes neither.
     */
    private int adapterState = 0;
    private LayoutInflater inflater;

    /**
     * The inflater is taken from the given context once and reused for every row and option chip.
     */
    public TeacherSelectTopicListRecyclerAdapter(Context context, TeacherSelectTopicAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row; passing null
     * would make getItemCount throw.
     */
    public void setDataList(List<TopicBean> topicList) {
        this.topicList = topicList;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the new mode only shows on rows bound after the call; call
     * setDataList or a notify method afterwards to redraw rows already on screen.
     */
    public void setAdapterState(int adapterState) {
        this.adapterState = adapterState;
    }

    /**
     * Several types share a layout: Choice and OralMath both use the choice item, and FillBlank,
     * Select_FillBlank and Drag all use the fill-blank item, which is why the bind step hides or
     * shows the option flow layout per type.
     */
    @Override
    public RecycleCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType) {
            //选择题
            case Type_Choice:
                rootView = inflater.inflate(R.layout.adapter_database_topic_choice_item, parent, false);
                break;
            //填空题
            case Type_FillBlank:
                rootView = inflater.inflate(R.layout.adapter_database_topic_fill_blank_item, parent, false);
                break;
            //配对题
            case Type_Match:
                rootView = inflater.inflate(R.layout.adapter_database_topic_match_item, parent, false);
                break;
            //选择填空题
            case Type_Select_FillBlank:
                rootView = inflater.inflate(R.layout.adapter_database_topic_fill_blank_item, parent, false);
                break;
            //分类题
            case Type_Classify:
                rootView = inflater.inflate(R.layout.adapter_database_topic_classify_item, parent, false);
                break;
            //拖拽题
            case Type_Drag:
                rootView = inflater.inflate(R.layout.adapter_database_topic_fill_blank_item, parent, false);
                break;
            //坐标填空
            case Type_AxisFillBlank:
                rootView = inflater.inflate(R.layout.adapter_database_topic_axis_fill_blank_item, parent, false);
                break;
            //口算题
            case Type_OralMath:
                rootView = inflater.inflate(R.layout.adapter_database_topic_choice_item, parent, false);
                break;
            case Type_PinyinFillBlank:
                rootView = inflater.inflate(R.layout.adapter_database_topic_pinyin_fill_blank_item, parent, false);
                break;
            case Type_Reading:
                rootView = inflater.inflate(R.layout.adapter_database_topic_reading_item, parent, false);
                break;
            // Every value getItemViewType returns has a case above, so this branch is reached only
            // for a type id from elsewhere, in which case a null view would be passed to the
            // holder.
            default:
                break;
        }
        return new RecycleCommonViewHolder(context, rootView);
    }

    @Override
    public void onBindViewHolder(RecycleCommonViewHolder holder, final int position) {
        // The bean and position are captured as finals so the click listeners below act on the row
        // they were bound for.
        final TopicBean topicBean = topicList.get(position);
        //处理选择状态
        if (adapterState == 0) {
            if (topicBean.isChecked()) {
                holder.getImageView(R.id.topic_check_state).setImageResource(R.drawable.database_topic_selected);
            } else {
                holder.getImageView(R.id.topic_check_state).setImageResource(R.drawable.database_topic_unselect);
            }
            // A tap flips the bean's checked flag, then notifyItemChanged rebinds this row so the
            // icon above is redrawn from the new flag, and only then is the listener told so it
            // can read the updated selection.
            holder.getImageView(R.id.topic_check_state).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topicBean.isChecked()) {
                        topicBean.setChecked(false);
                    } else {
                        topicBean.setChecked(true);
                    }
                    notifyItemChanged(position);
                    if (listener != null) {
                        listener.onTopicSelect();
                    }
                }
            });
        } else if (adapterState == 1) {
            // Module mode: the checkbox is hidden, the tab shows a short label for the topic's
            // module, and the divider is made invisible but keeps its space.
            holder.getImageView(R.id.topic_check_state).setVisibility(View.GONE);
            //显示模块信息
            holder.getTextView(R.id.model_tab_text).setVisibility(View.VISIBLE);
            setModelTab(topicBean, holder);
            holder.getView(R.id.objective_database_divider).setVisibility(View.INVISIBLE);
        } else if (adapterState == 2) {
            holder.getView(R.id.model_tab_view).setVisibility(View.GONE);
            holder.getView(R.id.objective_database_divider).setVisibility(View.INVISIBLE);
        }

        //点击整个item事件
        holder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopicClick(topicBean);
                }
            }
        });

        // A null or empty attachment list hides the horizontal strip; otherwise a fresh
        // AttachmentRecyclerAdapter is built on every bind and given the bean's list.
        if (topicBean.getAttachBeanList() == null || topicBean.getAttachBeanList().size() == 0) {
            holder.getRecyclerView(R.id.topic_attach_recycler_view).setVisibility(View.GONE);
        } else {
            holder.getRecyclerView(R.id.topic_attach_recycler_view).setVisibility(View.VISIBLE);

            AttachmentRecyclerAdapter attachRecyclerAdapter = new AttachmentRecyclerAdapter(context);
            attachRecyclerAdapter.setListener(new AttachmentRecyclerAdapter.AttachClickListener() {
                @Override
                public void onAttachClick(View v, AttachBean attachBean) {
                    if (listener != null) {
                        // The full attachment list and the row position are passed along with the
                        // tapped item so the listener can, for example, page through all
                        // attachments of this topic.
                        listener.onAttachClick(position, v, attachBean, topicBean.getAttachBeanList());
                    }
                }

                @Override
                public void onAttachLongClick(View v, AttachBean attachBean) {
                    // Long press opens the copy-only menu; canDelete is passed as false.
                    popuMenuWindow(v, attachBean, false);
                }
            });
            LinearLayoutManager attachmentListLayoutManager = new LinearLayoutManager(context);
            attachmentListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.getRecyclerView(R.id.topic_attach_recycler_view).setLayoutManager(attachmentListLayoutManager);
            holder.getRecyclerView(R.id.topic_attach_recycler_view).setItemAnimator(new DefaultItemAnimator());
            holder.getRecyclerView(R.id.topic_attach_recycler_view).setAdapter(attachRecyclerAdapter);
            attachRecyclerAdapter.setUrlList(topicBean.getAttachBeanList());
        }
        // Numbering is one-based from the adapter position, so position 0 with title "Fractions"
        // reads "1. Fractions".
        holder.getTextView(R.id.topic_title_text).setText((position + 1) + ". " + topicBean.getTitle());

        setTopicContent(holder, position, topicBean);

        //根据题型适配
        int currentType = getItemViewType(position);
        switch (currentType) {
            case Type_Select_FillBlank:
                setTopicOption(holder, position, topicBean);
                break;
            case Type_Match:
                DataBaseMatchOptionAdapter leftAdapter = new DataBaseMatchOptionAdapter(context);
                holder.getMyListView(R.id.topic_match_left_list_view).setAdapter(leftAdapter);
                // Options are split by their position field: "1" fills the left column and "2"
                // fills the right, each in the original order.
                leftAdapter.setTopicOptionBeanList(getMatchOptionListByPosition(topicBean.getOptionList(), "1"));

                DataBaseMatchOptionAdapter rightAdapter = new DataBaseMatchOptionAdapter(context);
                holder.getMyListView(R.id.topic_match_right_list_view).setAdapter(rightAdapter);
                rightAdapter.setTopicOptionBeanList(getMatchOptionListByPosition(topicBean.getOptionList(), "2"));
                break;
            case Type_Choice:
            case Type_OralMath:
                FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.getRecyclerView(R.id.topic_choice_recycler_view).setLayoutManager(linearLayoutManager);
                DataBaseChoiceOptionAdapter chooseAdapter = new DataBaseChoiceOptionAdapter(context);
                // Only plain choice questions ask the option adapter for letter labels; oral-math
                // rows share the layout without them.
                if (currentType == Type_Choice) {
                    chooseAdapter.setLetter(true);
                }
                holder.getRecyclerView(R.id.topic_choice_recycler_view).setAdapter(chooseAdapter);
                chooseAdapter.setData(topicBean.getOptionList());
                break;
            case Type_FillBlank:
                // The fill-blank layout is shared with types that do show options, so a plain
                // fill-blank row hides the flow layout that setTopicOption would otherwise have
                // made visible.
                holder.getTagFlowLayout(R.id.topic_option_flow_layout).setVisibility(View.GONE);
                break;
            case Type_Classify:
                // All class header views are first made visible because a recycled row may still
                // carry visibility set for a topic with fewer classes.
                holder.getView(R.id.topic_top_class).setVisibility(View.VISIBLE);
                holder.getView(R.id.topic_bottom_class).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.topic_class1).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.topic_class2).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.topic_class3).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.topic_class4).setVisibility(View.VISIBLE);
                // A null or empty class list hides both header rows.
                if (topicBean.getClassList() == null || topicBean.getClassList().size() == 0) {
                    holder.getView(R.id.topic_top_class).setVisibility(View.GONE);
                    holder.getView(R.id.topic_bottom_class).setVisibility(View.GONE);
                } else {
                    // One class: only the top row, with its second cell kept as invisible space;
                    // two: full top row; three: both rows with the fourth cell invisible; four:
                    // all cells. More than four leaves both rows visible and sets no names.
                    switch (topicBean.getClassList().size()) {
                        case 1:
                            holder.getView(R.id.topic_bottom_class).setVisibility(View.GONE);
                            holder.getTextView(R.id.topic_class2).setVisibility(View.INVISIBLE);
                            holder.getTextView(R.id.topic_class1).setText(topicBean.getClassList().get(0).getClassName());
                            break;
                        case 2:
                            holder.getView(R.id.topic_bottom_class).setVisibility(View.GONE);
                            holder.getTextView(R.id.topic_class1).setText(topicBean.getClassList().get(0).getClassName());
                            holder.getTextView(R.id.topic_class2).setText(topicBean.getClassList().get(1).getClassName());
                            break;
                        case 3:
                            holder.getTextView(R.id.topic_class4).setVisibility(View.INVISIBLE);
                            holder.getTextView(R.id.topic_class1).setText(topicBean.getClassList().get(0).getClassName());
                            holder.getTextView(R.id.topic_class2).setText(topicBean.getClassList().get(1).getClassName());
                            holder.getTextView(R.id.topic_class3).setText(topicBean.getClassList().get(2).getClassName());
                            break;
                        case 4:
                            holder.getTextView(R.id.topic_class1).setText(topicBean.getClassList().get(0).getClassName());
                            holder.getTextView(R.id.topic_class2).setText(topicBean.getClassList().get(1).getClassName());
                            holder.getTextView(R.id.topic_class3).setText(topicBean.getClassList().get(2).getClassName());
                            holder.getTextView(R.id.topic_class4).setText(topicBean.getClassList().get(3).getClassName());
                            break;
                        default:
                            break;
                    }
                }
                setTopicOption(holder, position, topicBean);
                break;
            case Type_Drag:
                setTopicOption(holder, position, topicBean);
                break;
            case Type_PinyinFillBlank:
                // Pinyin view width is the screen width minus two 10dp side margins, a 40dp gap
                // and two auto-scaled 40 units; for example with a 1080px screen where 10dp is
                // 30px, 40dp is 120px and the scaled 40 is 40px, it is 1080 - 60 - 120 - 80 =
                // 820px.
                int viewWidth = CommonUtils.getDisplayMetricsWidth(context) - CommonUtils.dip2px(context, 10) * 2
                        - CommonUtils.dip2px(context, 40) - AutoUtils.transformValue(40) * 2;
                // The width is set before the bean so the view has it when it lays out the topic.
                holder.getPinyinFillBlankView(R.id.pinyin_fill_blank_view).setViewWidth(viewWidth);
                holder.getPinyinFillBlankView(R.id.pinyin_fill_blank_view).setTopicBean(topicBean, -1);
                break;
            case Type_AxisFillBlank:
                setAxisFillBlankImage(holder, position, topicBean);
                break;
            case Type_Reading:
                if (adapterState == 0) {
                    // Only the selecting mode shows the count of sub-questions, such as "共3小题" for
                    // three; the sub list must not be null here.
                    int subNumber = topicBean.getSubList().size();
                    holder.getTextView(R.id.sub_number).setText("共" + subNumber + "小题");
                } else {
                    holder.getTextView(R.id.sub_number).setVisibility(View.GONE);
                }
            default:
                break;
        }
    }

    /**
     * Returns true as soon as one attachment has a type other than "text"; an empty list gives
     * false. The list and every attach type must be non-null, or this throws.
     */
    public boolean checkHasAttach(TopicBean topicBean) {
        boolean hasAttach = false;
        for (TopicAttachBean topicAttachBean : topicBean.getTopicAttachBeanList()) {
            if (!topicAttachBean.getAttachType().equals("text")) {
                hasAttach = true;
                break;
            }
        }
        return hasAttach;
    }

    /**
     * 填空题选项表示的可以选择插入到空白位置的内容；拖拽题选项表示可拖拽的内容；分类题表示可拖拽的内容
     */
    public void setTopicOption(final RecycleCommonViewHolder holder, final int pos, TopicBean topicBean) {
        // Made visible on every call because a fill-blank row bound earlier in the same holder may
        // have hidden it.
        holder.getTagFlowLayout(R.id.topic_option_flow_layout).setVisibility(View.VISIBLE);
        TagAdapter<TopicOptionBean> optionAdapter = new TagAdapter<TopicOptionBean>() {
            @Override
            public View getView(FlowLayout parent, int position, TopicOptionBean data) {
                View v = inflater.inflate(R.layout.adapter_database_flow_layout_option_item, holder.getTagFlowLayout(R.id.topic_option_flow_layout), false);
                TextView text = (TextView) v.findViewById(R.id.option_text);
                SimpleDraweeView image = (SimpleDraweeView) v.findViewById(R.id.option_attach);
                if (!TextUtils.isEmpty(data.getOptionUrl())) {
                    image.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                    ImageLoader.loadImage(image, data.getOptionUrl());
                } else {
                    image.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    text.setText(data.getOptionContent());
                }
                return v;
            }
        };
        // The adapter is attached first and receives its data in the switch below; types with no
        // case there leave the chips empty.
        holder.getTagFlowLayout(R.id.topic_option_flow_layout).setAdapter(optionAdapter);
        int currentType = getItemViewType(pos);
        switch (currentType) {
            case Type_Select_FillBlank:
                // Select-fill-blank rows list the candidate answers from their own option list,
                // while classify and drag rows use the general option list.
                optionAdapter.setStringList(topicBean.getSelectFillBlankoptionList());
                break;
            case Type_Classify:
                optionAdapter.setStringList(topicBean.getOptionList());
                break;
            case Type_Drag:
                optionAdapter.setStringList(topicBean.getOptionList());
            default:
                break;
        }
    }

    /**
     * 题目内容中的$##$占位符按顺序替换为内容列表中对应的图片或填空框
     */
    public void setTopicContent(RecycleCommonViewHolder holder, int position, TopicBean topicBean) {
        // An empty or null topic text hides the content view entirely and skips marker processing.
        if (!TextUtils.isEmpty(topicBean.getTopic())) {
            holder.getDraweeTextView(R.id.topic_content_text).setVisibility(View.VISIBLE);
            String content = topicBean.getTopic();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

            // Each "$##$" marker, scanned left to right, consumes the next entry of the content
            // list, so the list must have at least as many entries as the text has markers or
            // get(index) throws.
            if (topicBean.getContentList() != null && topicBean.getContentList().size() != 0) {
                int index = 0;
                int attachStart = 0;
                // Example: for "A $##$ B $##$" with entries [image, blank], the first marker at 2
                // gets an image span over 2..6, the search resumes at 6, and the second marker at
                // 9 gets a blank span over 9..13.
                while (content.indexOf("$##$", attachStart) != -1) {
                    attachStart = content.indexOf("$##$", attachStart);
                    // Entries of any other type leave their marker without a span, but still use
                    // up an index so later markers stay aligned.
                    if (topicBean.getContentList().get(index).getType().equals("image")) {
                        String url = topicBean.getContentList().get(index).getUrl();
                        spannableStringBuilder.setSpan(new DraweeSpan.Builder(url).build(),
                                attachStart, attachStart + "$##$".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (topicBean.getContentList().get(index).getType().equals("blank")) {
                        // A blank is drawn as the edit-box background drawable at a scaled 150 by
                        // 60 size, using an empty URL so only the placeholder shows.
                        Drawable placeHolder = ContextCompat.getDrawable(context, R.drawable.database_fill_blank_edit_text_bg);
                        spannableStringBuilder.setSpan(new DraweeSpan.Builder("").setPlaceHolderImage(placeHolder).setLayout(AutoUtils.transformValue(150), AutoUtils.transformValue(60)).build(),
                                attachStart, attachStart + "$##$".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Resuming the search just past the marker keeps the same marker from being
                    // matched again and the loop from running forever.
                    attachStart = attachStart + "$##$".length();
                    index++;
                }
            }
            holder.getDraweeTextView(R.id.topic_content_text).setText(spannableStringBuilder);
        } else {
            holder.getDraweeTextView(R.id.topic_content_text).setVisibility(View.GONE);
        }
    }

    /**
     * The axis bean and its image must be non-null; the image is scaled to the available width and
     * blank boxes are overlaid at fractional positions of that scaled size.
     */
    private void setAxisFillBlankImage(RecycleCommonViewHolder holder, int position, TopicBean topicBean) {
        AxisFBImageBean imageBean = topicBean.getAxisFBBean().getImage();
        List<AxisBlankPositionBean> positionList = topicBean.getAxisFBBean().getData();
        // Available width is the screen width minus two auto-scaled 43 margins and 60dp.
        int imageWidth = CommonUtils.getDisplayMetricsWidth(context) - AutoUtils.transformValue(43) * 2 - CommonUtils.dip2px(context, 60);
        // Height keeps the source aspect ratio: a 900px wide view of a 600 by 400 image gets 900 *
        // 400 / 600 = 600px.
        int imageHeight = (int) (imageWidth * imageBean.getH() / imageBean.getW());
        ViewGroup.LayoutParams layoutParams = holder.getSimpleDraweeView(R.id.topic_image).getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        holder.getSimpleDraweeView(R.id.topic_image).setLayoutParams(layoutParams);
        ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.topic_image), imageBean.getUrl());

        // Old boxes are removed first so a recycled row does not keep blanks from the topic bound
        // before.
        holder.getAutoFrameLayout(R.id.edit_text_container).removeAllViews();
        for (int i = 0; i < positionList.size(); i++) {
            AxisBlankPositionBean positionBean = positionList.get(i);
            EditText et = new EditText(context);
            // Boxes are disabled, so they only show where answers go and cannot be typed into.
            et.setEnabled(false);
            // Box size and offsets are fractions of the scaled image; with a 900 by 600 image, x =
            // 0.5 and h = 0.1 give a left margin of 450px and a height of 60px.
            double editWidth = imageWidth * positionBean.getW();
            double editHeight = imageHeight * positionBean.getH();
            double editX = imageWidth * positionBean.getX();
            double editY = imageHeight * positionBean.getY();
            FrameLayout.LayoutParams etlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            etlp.width = (int) editWidth;
            etlp.height = (int) editHeight;
            etlp.leftMargin = (int) editX;
            etlp.topMargin = (int) editY;
            et.setLayoutParams(etlp);
            et.setBackgroundResource(R.drawable.fill_blank_edittext_bg);
            et.setTextColor(Color.parseColor("#000000"));
            et.setGravity(Gravity.CENTER);
            holder.getAutoFrameLayout(R.id.edit_text_container).addView(et);
        }
    }

    /**
     * Builds a new list holding the options whose position equals the given string, in their
     * original order; each option's position must be non-null.
     */
    public ArrayList<TopicOptionBean> getMatchOptionListByPosition(List<TopicOptionBean> optionList, String position) {
        ArrayList<TopicOptionBean> tempList = new ArrayList<>();
        for (TopicOptionBean topicOptionBean : optionList) {
            if (topicOptionBean.getPosition().equals(position)) {
                tempList.add(topicOptionBean);
            }
        }
        return tempList;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the adapter positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any unrecognised item type falls back to the fill-blank layout; the item type must be
        // non-null or equals throws.
        int type = Type_FillBlank;
        TopicBean topicBean = topicList.get(position);
        // Single choice, multiple choice and judgement topics all share the choice layout.
        if (topicBean.getItemType().equals("singleChoice") || topicBean.getItemType().equals("multipleChoice")) {
            type = Type_Choice;
        } else if (topicBean.getItemType().equals("fillBlank")) {
            type = Type_FillBlank;
        } else if (topicBean.getItemType().equals("match")) {
            type = Type_Match;
        } else if (topicBean.getItemType().equals("judgement")) {
            type = Type_Choice;
        } else if (topicBean.getItemType().equals("selectFillBlank")) {
            type = Type_Select_FillBlank;
        } else if (topicBean.getItemType().equals("classify")) {
            type = Type_Classify;
        } else if (topicBean.getItemType().equals("drag")) {
            type = Type_Drag;
        } else if (topicBean.getItemType().equals("axisFillBlank")) {
            type = Type_AxisFillBlank;
        } else if (topicBean.getItemType().equals("oralMath")) {
            type = Type_OralMath;
        } else if (topicBean.getItemType().equals("pinyinBlank")) {
            type = Type_PinyinFillBlank;
        } else if (topicBean.getItemType().equals("reading")) {
            type = Type_Reading;
        }
        return type;
    }

    /**
     * Implemented by the host screen; onTopicSelect fires after a checked flag has already been
     * flipped, so it can recount selections from the list.
     */
    public interface TeacherSelectTopicAdapterListener {
        void onTopicSelect();

        void onTopicClick(TopicBean topicBean);

        void onAttachClick(int position, View v, AttachBean attachBean, List<AttachBean> attachBeanList);
    }

    /**
     * A null module name leaves the tab's text and background unchanged, so a recycled row keeps
     * whatever the previous topic set.
     */
    public void setModelTab(TopicBean topicBean, RecycleCommonViewHolder holder) {
        if (topicBean.getModelName() != null) {
            String modelType = topicBean.getModelName();
            // Each known module name is shortened to a two-character label with its own
            // background, and some labels share a colour; any name not listed falls back to "综合"
            // on the red background.
            if (modelType.equals("口语评测")) {
                modelType = "评测";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_green_light_bg);
            } else if (modelType.equals("基础训练") || modelType.equals("同步训练")) {
                modelType = "基础";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_purple_bg);
            } else if (modelType.equals("口算题")) {
                modelType = "口算";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_yellow_bg);
            } else if (modelType.equals("单词专练")) {
                modelType = "单词";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_purple_deep_bg);
            } else if (modelType.equals("词语专练")) {
                modelType = "词语";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_green_bg);
            } else if (modelType.equals("拓展拔高")) {
                modelType = "拓展";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_blue_light_bg);
            } else if (modelType.equals("教材精练")) {
                modelType = "精练";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_green_deep_bg);
            } else if (modelType.equals("听力专练")) {
                modelType = "听力";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_green_light_bg);
            } else if (modelType.equals("微课")) {
                modelType = "微课";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_orange_bg);
            } else if (modelType.equals("活动")) {
                modelType = "活动";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_orange_bg);
            } else if (modelType.equals("自测")) {
                modelType = "自测";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_orange_bg);
            } else if (modelType.equals("模卷真题卷")) {
                modelType = "模卷";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_green_deep_bg);
            } else {
                modelType = "综合";
                holder.getTextView(R.id.model_tab_text).setBackgroundResource(R.drawable.model_type_red_bg);
            }
            holder.getTextView(R.id.model_tab_text).setText(modelType);
        }
    }

    /**
     * 长按附件弹出菜单
     */
    public void popuMenuWindow(View view, final AttachBean mAttachBean, final boolean canDelete) {
        String[] items;
        // The menu entries come from a string array resource; index 0 is handled below and other
        // indices only close the menu.
        items = context.getResources().getStringArray(R.array.Attach_onlyCopy);
        PopuMenuWindow popuMenuWindow = new PopuMenuWindow(context);
        popuMenuWindow.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {
                // The popup is dismissed before acting so it closes whichever entry is picked.
                popupWindow.dismiss();
                switch (position) {
                    case 0: {
                        // The first entry stores the attachment on the application object as a
                        // clipboard entry, to be read elsewhere in the app.
                        WisDomApplication.getInstance().setClickBoard(mAttachBean);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        popuMenuWindow.show(view, items);
    }
}
