/*
 * Lets the user pick the practice text size from five steps on a slider and previews it on a
 * sample text. initViews reads the stored scale, draws the sample at that scale and maps it to a
 * slider index. The slider listener maps each new index back to a scale, saves it and redraws the
 * sample. The scale is a multiplier applied through a span, not an absolute size.
 */
package com.cyrevel.wisdom.cloud;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.FontSliderBar;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.preferences.PracticeTextSizePreferences;

public class AdjustTextSizeActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.font_seek_bar)
    FontSliderBar fontSeekBar;
    @BindView(R.id.text_sample)
    TextView textSample;

    /**
     * The scale starts at 1.0 and the index at the middle step 2. The index is only used to place
     * the thumb once, after layout.
     */
    private float sizeScale = 1.0f;
    private int index = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_text_size_layout);
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();

    }

    private void initViews() {
        // The sample is first drawn at the stored scale, where the thumb is placed.
        sizeScale = PracticeTextSizePreferences.getPracticeTextSize(AdjustTextSizeActivity.this);
        resetTextSample(sizeScale);
        // Each check allows a difference of 1e-6 because the stored value is a float while the
        // literals are doubles. For example, 0.85f widens to about 0.8500000238, which differs
        // from 0.85 by roughly 2.4e-8. A scale that matches no branch leaves index at 2.
        if (Math.abs(sizeScale - 0.7) <= 0.000001) {
            index = 0;
        } else if (Math.abs(sizeScale - 0.85) <= 0.000001) {
            index = 1;
        } else if (Math.abs(sizeScale - 0.1) <= 0.000001) {
            index = 2;
        } else if (Math.abs(sizeScale - 1.15) <= 0.000001) {
            index = 3;
        } else if (Math.abs(sizeScale - 1.3) <= 0.000001) {
            index = 4;
        }

        // Five ticks give indices 0 to 4, the same range that onIndexChanged handles.
        fontSeekBar.setTickCount(5)
                .setTickHeight(30)
                .setBarColor(Color.parseColor("#dddddd"))
                .setTextColor(Color.WHITE)
                .setTextPadding(20)
                .setTextSize(20)
                .setThumbRadius(32)
                .setThumbColorNormal(Color.WHITE)
                .setThumbColorPressed(Color.WHITE)
                .withAnimation(false)
                .applay();
        // The thumb is moved only after the first layout, when the bar has its size. The listener
        // then removes itself so that later layouts do not move the thumb back.
        fontSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fontSeekBar.moveThumbToIndex(index);
                fontSeekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        fontSeekBar.setOnSliderBarChangeListener(new FontSliderBar.OnSliderBarChangeListener() {
            @Override
            public void onIndexChanged(FontSliderBar rangeBar, int index) {
                // The parameter index hides the field of the same name. Each step is saved at
                // once, so leaving the screen needs no extra save.
                if (index == 0) {
                    sizeScale = 0.7f;
                } else if (index == 1) {
                    sizeScale = 0.85f;
                } else if (index == 2) {
                    sizeScale = 1.0f;
                } else if (index == 3) {
                    sizeScale = 1.15f;
                } else if (index == 4) {
                    sizeScale = 1.30f;
                }
                PracticeTextSizePreferences.catchPracticeTextSize(AdjustTextSizeActivity.this, sizeScale);
                resetTextSample(sizeScale);
            }
        });
    }

    public void resetTextSample(float scale) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("学无止境，多多益善\n练习字体的大小设置只对练习页面有效哦！");
        Log.v("test", "resetTextSample,sizeScale:" + scale);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(scale);
        // One RelativeSizeSpan over the whole text multiplies the TextView's size; for example,
        // 1.15 on 16sp text gives 18.4sp.
        spanBuilder.setSpan(relativeSizeSpan, 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSample.setText(spanBuilder);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
