/*
 * A placeholder shown in place of list content, with four states: empty, loading, text and blank.
 * Empty shows a no-data image and fixed text; loading shows an animated image loaded through
 * ImageLoader; text shows a no-search-data image and the caller's description; blank hides every
 * child. setRecycleEmptyViewState changes visibilities only when the state changes. setRecycleText
 * and setRefreshButtonVisible adjust the description and the button afterwards. Taps on the
 * description or the button go to EmptyViewListener when one is set.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.wisdom.cloud.R;

public class RecycleEmptyView extends FrameLayout {

    /**
     * State codes for setRecycleEmptyViewState; any other value is stored but changes no child
     * view.
     */
    public static final int RecycleEmpty = 1;                    //空状态
    public static final int RecycleLoding = 2;                   //加载中
    public static final int RecycleText = 3;                     //文字
    public static final int RecycleSpace = 4;                    //空白页

    private LayoutInflater mInflater;

    @BindView(R.id.loading_image)
    SimpleDraweeView loadingImage;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_description)
    TextView emptyDescription;
    @BindView(R.id.empty_button)
    TextView emptyButton;

    private EmptyViewListener listener;

    /**
     * Starts at -1, which matches no state, so the first call to setRecycleEmptyViewState always
     * applies its case.
     */
    private int recycleEmptyViewState = -1;

    public RecycleEmptyView(Context context) {
        super(context);
        addChilderView(context);
    }

    public RecycleEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChilderView(context);
    }

    public void setListener(EmptyViewListener listener) {
        this.listener = listener;
    }

    private void addChilderView(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added with MATCH_PARENT params, so the inner layout
        // fills this view; the layout root must be an AutoFrameLayout or the cast fails.
        AutoFrameLayout autoFrameLayout = (AutoFrameLayout) mInflater.inflate(R.layout.recycle_view_empty_item, null);
        // Binding must come before the click listeners below, which use the bound fields.
        ButterKnife.bind(this, autoFrameLayout);
        addView(autoFrameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        emptyDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDescriptionClick();
                }
            }
        });
        emptyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onButtonClick();
                }
            }
        });
    }

    public void setRecycleEmptyViewState(int emptyViewState) {
        // Setting the current state again does nothing. A button shown by setRefreshButtonVisible
        // therefore stays visible when the same state is repeated, while any real state change
        // hides it.
        if (this.recycleEmptyViewState != emptyViewState) {
            this.recycleEmptyViewState = emptyViewState;
            switch (emptyViewState) {
                case RecycleEmpty:
                    LogUtil.v("RecycleEmptyView", "空状态");
                    emptyImage.setVisibility(View.VISIBLE);
                    // This overwrites text set earlier through setRecycleText, so custom text for
                    // this state must be set after the state.
                    emptyDescription.setText("暂无数据");
                    emptyDescription.setVisibility(View.VISIBLE);
                    emptyButton.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.drawable.no_data_image);
                    break;
                case RecycleLoding:
                    LogUtil.v("RecycleEmptyView", "加载态");
                    loadingImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadDrawable(loadingImage, R.drawable.recycle_loading);
                    emptyImage.setVisibility(View.GONE);
                    emptyDescription.setVisibility(View.GONE);
                    emptyButton.setVisibility(View.GONE);
                    break;
                // Unlike RecycleEmpty, this state keeps the current description text, which
                // setRecycleText supplies.
                case RecycleText:
                    LogUtil.v("RecycleEmptyView", "文字");
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.no_search_data_image);
                    emptyDescription.setVisibility(View.VISIBLE);
                    emptyButton.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.GONE);
                    break;
                case RecycleSpace:
                    LogUtil.v("RecycleEmptyView", "空白页");
                    emptyImage.setVisibility(View.GONE);
                    emptyDescription.setVisibility(View.GONE);
                    emptyButton.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The description is visible only in RecycleEmpty and RecycleText; in the other states the new
     * text stays hidden.
     */
    public void setRecycleText(SpannableStringBuilder string) {
        emptyDescription.setText(string);
    }

    /**
     * Every state hides the button, so call this after setRecycleEmptyViewState for the requested
     * visibility to hold.
     */
    public void setRefreshButtonVisible(boolean isVisible) {
        if (isVisible) {
            emptyButton.setVisibility(VISIBLE);
        } else {
            emptyButton.setVisibility(GONE);
        }
    }

    public interface EmptyViewListener {
        void onDescriptionClick();

        void onButtonClick();
    }

}
