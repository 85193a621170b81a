/*
 * Builds the classify view from a topic and keeps each option's studentAnswer in step with where
 * its card sits. setTopicBean rebuilds everything: one box per class, one card per option, then
 * one placeCards pass. Every later change, whether a tap, a box tap, a pool tap or a drop, ends by
 * setting studentAnswer and calling placeCards. placeCards then moves the cards and redraws their
 * frames from the maps, so no handler moves a view itself. The maps and selectedOption are shared
 * by all handlers and are reset only in setTopicBean.
 */
package com.cyrevel.wisdom.presenter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.flowlayout.FlowLayout;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.ClassifyCorrectBean;
import com.cyrevel.wisdom.bean.SingleClassifyCorrectBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicClassBean;
import com.cyrevel.wisdom.bean.TopicOptionBean;
import com.cyrevel.wisdom.cloud.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The boxes of a classify topic, one per class, and the cards (options) not yet put into one.
 * In doState 0 a card is dragged onto a box, or tapped and then put in by tapping the box (or a
 * card already in it); tapping the pool takes the selected card out again. The class a card is in
 * is kept as the option's studentAnswer, the class id. In doState 3 the student's answer is shown
 * read-only, each card framed blue when it is in the right class of the accepted solution closest
 * to the answer, orange otherwise; other states show the cards in the classes of the first
 * accepted solution.
 */
public class ClassifyViewPresenter extends BasePresenter {

    @BindView(R.id.classify_class_layout)
    LinearLayout classLayout;
    /**
     * ButterKnife fields must not be private, because the binding class assigns them directly.
     */
    @BindView(R.id.classify_option_layout)
    FlowLayout optionLayout;

    /**
     * COLOR_SELECT frames the selected card in doState 0. COLOR_RIGHT and COLOR_WRONG frame cards
     * only in doState 3.
     */
    private static final int COLOR_SELECT = Color.parseColor("#44ACF0");
    private static final int COLOR_RIGHT = Color.parseColor("#00a0e9");
    private static final int COLOR_WRONG = Color.parseColor("#eb6100");

    private View classifyView;
    /**
     * Read while views are built to decide which listeners to attach, so it cannot change for a
     * view that already exists.
     */
    private int doState;
    /**
     * May stay null; disallowScroll checks it before use.
     */
    private ScrollView parentScrollView;
    private TopicBean topicBean;

    /**
     * Class id to its box and to the card area inside it, in the order of the class list.
     */
    private Map<String, View> boxMap = new LinkedHashMap<>();
    /**
     * Same keys as boxMap. placeCards sends a card to the pool whenever its class id is not a key
     * here, and that includes "".
     */
    private Map<String, FlowLayout> boxCardsMap = new HashMap<>();
    /**
     * On the first placeCards pass the cards enter their boxes and the pool in option-list order;
     * a card moved later is appended at the end of its new container.
     */
    private Map<TopicOptionBean, View> cardMap = new LinkedHashMap<>();
    /**
     * Set by a card tap or by drop, and cleared by putSelectedInto or by a second tap on the same
     * card.
     */
    private TopicOptionBean selectedOption;
    /**
     * In doState 3, the accepted solution closest to the student's answer.
     */
    private ClassifyCorrectBean reviewSolution;

    public ClassifyViewPresenter(BaseActivity activity, View classifyView, int doState) {
        super(activity);
        // Must come before any use of classLayout or optionLayout, which stay null until bound.
        ButterKnife.bind(this, classifyView);
        this.classifyView = classifyView;
        this.doState = doState;
        if (doState == 0) {
            optionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty id matches no box, so placeCards returns the card to the pool.
                    putSelectedInto("");
                }
            });
        }
    }

    /**
     * While a card is dragged this scroll view is kept from taking the gesture over.
     */
    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    /**
     * Clears the selection, the maps and both containers before building, so a second call leaves
     * nothing from the old topic. Options that already carry a studentAnswer start out placed in
     * that class.
     */
    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
        selectedOption = null;
        boxMap.clear();
        boxCardsMap.clear();
        cardMap.clear();
        classLayout.removeAllViews();
        optionLayout.removeAllViews();
        // Boxes get full padding and half margins above and below, so neighbouring boxes are about
        // one space apart. With space 21, each margin is 21/2 = 10, giving a gap of 20.
        int space = AutoUtils.transformValue(20);

        for (int i = 0; i < topicBean.getClassList().size(); i++) {
            final TopicClassBean classBean = topicBean.getClassList().get(i);
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(space, space, space, space);
            LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            boxParams.setMargins(0, space / 2, 0, space / 2);
            box.setLayoutParams(boxParams);
            box.setBackground(frame(Color.parseColor("#F7F7F7"), Color.parseColor("#CCCCCC")));

            TextView title = new TextView(activity);
            title.setTextColor(Color.parseColor("#333333"));
            // A class with an empty name is titled by its 1-based position, so the third class
            // becomes "第3类".
            title.setText(TextUtils.isEmpty(classBean.getClassName()) ? "第" + (i + 1) + "类" : classBean.getClassName());
            box.addView(title);

            FlowLayout cards = new FlowLayout(activity);
            // Keeps an empty box tall enough to tap or drop a card onto.
            cards.setMinimumHeight(AutoUtils.transformValue(120));
            box.addView(cards, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Listeners are attached only in doState 0, which leaves the boxes inert in every
            // other state.
            if (doState == 0) {
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        putSelectedInto(classBean.getClassId());
                    }
                });
                // A dragged card shows over the neighbouring boxes instead of being cut off.
                box.setClipChildren(false);
                cards.setClipChildren(false);
            }
            classLayout.addView(box);
            boxMap.put(classBean.getClassId(), box);
            boxCardsMap.put(classBean.getClassId(), cards);
        }
        // Every ancestor between a card and the class layout must stop clipping, or a translated
        // card is cut off at the first one that still clips.
        if (doState == 0) {
            classLayout.setClipChildren(false);
            optionLayout.setClipChildren(false);
            // classifyView is only known to be a View, so it is checked before the cast.
            if (classifyView instanceof ViewGroup) {
                ((ViewGroup) classifyView).setClipChildren(false);
            }
        }

        for (TopicOptionBean option : topicBean.getOptionList()) {
            cardMap.put(option, createCard(option));
        }
        if (doState == 3) {
            // Worked out once, before placeCards reads it. It is null when the topic has no
            // accepted solutions.
            reviewSolution = closestSolution();
        }
        placeCards();
    }

    private View createCard(final TopicOptionBean option) {
        View card;
        int padding = AutoUtils.transformValue(16);
        // An image option without a URL falls back to a text card.
        if ("image".equals(option.getOptionType()) && !TextUtils.isEmpty(option.getOptionUrl())) {
            SimpleDraweeView imageView = new SimpleDraweeView(activity);
            int size = AutoUtils.transformValue(160);
            // MarginLayoutParams are set for both card kinds so the margin cast below works either
            // way.
            imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(size, size));
            ImageLoader.loadImage(imageView, option.getOptionUrl());
            card = imageView;
        } else {
            TextView textView = new TextView(activity);
            textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setText(option.getOptionContent());
            card = textView;
        }
        card.setPadding(padding, padding, padding, padding);
        ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        if (doState == 0) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCardClick(option);
                }
            });
            // The touch listener consumes every event it handles and calls performClick itself for
            // a tap, which runs the click listener above.
            card.setOnTouchListener(new CardDragListener(option));
        }
        return card;
    }

    /**
     * Example: card A is selected and the student taps card B, which sits in box "c2". A moves
     * into "c2". If B is in the pool, B becomes the selection instead. Tapping A again clears the
     * selection.
     */
    private void onCardClick(TopicOptionBean option) {
        if (selectedOption != null && selectedOption != option && boxMap.containsKey(option.getStudentAnswer())) {
            // A card in a box stands for its box.
            putSelectedInto(option.getStudentAnswer());
        } else {
            selectedOption = selectedOption == option ? null : option;
            placeCards();
        }
    }

    /**
     * Puts the selected card into the class, or back into the pool for "".
     */
    private void putSelectedInto(String classId) {
        // Does nothing when no card is selected, so tapping a box or the pool first has no effect.
        if (selectedOption != null) {
            // The answer is set before placeCards, which reads it to decide where the card goes.
            selectedOption.setStudentAnswer(classId);
            selectedOption = null;
            placeCards();
        }
    }

    /**
     * Moves every card into the box of its class (the pool when it has none) and frames it.
     */
    private void placeCards() {
        // Idempotent: it works out each card's container and frame from the option and the current
        // selection, so it can run after any change.
        for (Map.Entry<TopicOptionBean, View> entry : cardMap.entrySet()) {
            TopicOptionBean option = entry.getKey();
            View card = entry.getValue();
            // Editing and review place cards by the student's answer; every other state places
            // them by the first solution.
            String classId = doState == 0 || doState == 3 ? option.getStudentAnswer() : classOf(firstSolution(), option);
            FlowLayout target = boxCardsMap.containsKey(classId) ? boxCardsMap.get(classId) : optionLayout;
            // Only a card whose container changed is moved, so cards that stay put keep their
            // order.
            if (card.getParent() != target) {
                // A view must leave its old parent before addView, which otherwise throws
                // IllegalStateException.
                if (card.getParent() != null) {
                    ((ViewGroup) card.getParent()).removeView(card);
                }
                target.addView(card);
            }
            int strokeColor = Color.parseColor("#CCCCCC");
            if (doState == 3) {
                // classOf returns "" for an unplaced option, so a card left in the pool is framed
                // blue when the closest solution also leaves it out. A null studentAnswer never
                // equals, so that card is framed orange.
                strokeColor = classOf(reviewSolution, option).equals(option.getStudentAnswer()) ? COLOR_RIGHT : COLOR_WRONG;
            } else if (option == selectedOption) {
                strokeColor = COLOR_SELECT;
            }
            card.setBackground(frame(option == selectedOption ? Color.parseColor("#E3F2FD") : Color.WHITE, strokeColor));
            card.setSelected(option == selectedOption);
        }
        // The pool stays visible while editing even when empty, so cards can still be tapped or
        // dropped back into it.
        optionLayout.setVisibility(doState != 0 && optionLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private GradientDrawable frame(int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(AutoUtils.transformValue(10));
        drawable.setColor(fillColor);
        // Math.max keeps the stroke at least 1 px even when the scaled value comes out as 0.
        drawable.setStroke(Math.max(1, AutoUtils.transformValue(2)), strokeColor);
        return drawable;
    }

    private ClassifyCorrectBean firstSolution() {
        // With no solutions this returns null, classOf then gives "" for every option, and every
        // card lands in the pool.
        return topicBean.getClassifyCorrectBeanList().isEmpty() ? null : topicBean.getClassifyCorrectBeanList().get(0);
    }

    /**
     * The class the solution puts the option into, "" when it has none.
     */
    private String classOf(ClassifyCorrectBean solution, TopicOptionBean option) {
        if (solution != null) {
            for (SingleClassifyCorrectBean classBean : solution.getAnswerContent()) {
                // Returns the first class in solution order whose option ids contain this option's
                // id.
                if (classBean.getOptionId() != null && classBean.getOptionId().contains(option.getOptionId())) {
                    return classBean.getClassId();
                }
            }
        }
        return "";
    }

    /**
     * The accepted solution that agrees with the student's answer on the most options.
     */
    private ClassifyCorrectBean closestSolution() {
        ClassifyCorrectBean closest = null;
        // Starting at -1 makes the first solution win even with zero matches. The strict > keeps
        // the earliest solution on a tie, so counts 3, 5, 5 pick the second. An empty list returns
        // null.
        int closestCount = -1;
        for (ClassifyCorrectBean solution : topicBean.getClassifyCorrectBeanList()) {
            int count = 0;
            for (TopicOptionBean option : topicBean.getOptionList()) {
                // Options that both the solution and the student leave unclassified ("" on both
                // sides) also count as agreement.
                if (classOf(solution, option).equals(option.getStudentAnswer())) {
                    count++;
                }
            }
            if (count > closestCount) {
                closest = solution;
                closestCount = count;
            }
        }
        return closest;
    }

    /**
     * Lets a card follow the finger and drops it on the box (or the pool) it is let go over. A
     * touch that does not move past the touch slop is a tap.
     */
    private class CardDragListener implements View.OnTouchListener {
        private TopicOptionBean option;
        private float downX;
        private float downY;
        /**
         * True once the finger has moved past the touch slop during the current gesture; reset on
         * every ACTION_DOWN.
         */
        private boolean dragging;

        CardDragListener(TopicOptionBean option) {
            this.option = option;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates stay valid while the card's translation moves it
                    // under the finger.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    // Interception is blocked from the first event, so the scroll view cannot take
                    // the gesture before the slop is passed.
                    disallowScroll(view, true);
                    // Returning true claims the gesture, so this listener also receives the MOVE
                    // and UP events.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Example: with a slop of 8 px, a move of (6, 6) has length about 8.49, which
                    // is over 8 and starts a drag.
                    if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(activity).getScaledTouchSlop()) {
                        dragging = true;
                    }
                    if (dragging) {
                        // The translation is relative to the card's laid-out position; reset
                        // clears it.
                        view.setTranslationX(dx);
                        view.setTranslationY(dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // The translation is cleared before drop so that a card which is moved ends up
                    // at its new layout position, and one that is not moved goes back to where it
                    // was.
                    reset(view);
                    if (dragging) {
                        // The drop target is decided by the finger's position, not the card's
                        // centre.
                        drop((int) event.getRawX(), (int) event.getRawY());
                    } else {
                        // performClick runs the click listener and so onCardClick.
                        view.performClick();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture puts the card back with no drop and no click.
                    reset(view);
                    return true;
                default:
                    return false;
            }
        }

        private void reset(View view) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            disallowScroll(view, false);
        }

        private void disallowScroll(View view, boolean disallow) {
            // The parent can be null once the card has been taken out of a container.
            if (view.getParent() != null) {
                view.getParent().requestDisallowInterceptTouchEvent(disallow);
            }
            if (parentScrollView != null) {
                parentScrollView.requestDisallowInterceptTouchEvent(disallow);
            }
        }

        /**
         * Boxes are checked before the pool. A drop outside both changes nothing. Setting
         * selectedOption lets the move go through putSelectedInto, which clears the selection
         * again, so any earlier tap selection is lost.
         */
        private void drop(int rawX, int rawY) {
            for (Map.Entry<String, View> entry : boxMap.entrySet()) {
                if (contains(entry.getValue(), rawX, rawY)) {
                    selectedOption = option;
                    putSelectedInto(entry.getKey());
                    return;
                }
            }
            if (contains(optionLayout, rawX, rawY)) {
                selectedOption = option;
                putSelectedInto("");
            }
        }

        private boolean contains(View view, int rawX, int rawY) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Half-open bounds in screen coordinates, matching getRawX and getRawY; the view's
            // translation is not counted.
            return rawX >= location[0] && rawX < location[0] + view.getWidth()
                    && rawY >= location[1] && rawY < location[1] + view.getHeight();
        }
    }
}
