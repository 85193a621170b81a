/*
 * A bottom-bar reading control. When idle, its round function button opens two option buttons
 * (continuous and repeated reading): they slide upward while the function button rotates 45
 * degrees, and a second tap folds them back. Three flags drive click handling. animDoing blocks
 * function-button taps while an animation runs, and isSpread records whether the options are open.
 * isReading turns the function button into a red stop button once the close animation after a
 * choice ends. Choices and stop are reported through ReadingFunctionListener, and detaching
 * cancels the animations and clears the ButterKnife bindings, which are restored on reattach.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.wisdom.cloud.R;

public class ReadingBookBottomView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.continuity_text)
    TextView continuityText;
    @BindView(R.id.repetition_text)
    TextView repetitionText;
    @BindView(R.id.function_text)
    TextView functionText;
    private Unbinder unbinder;

    private ReadingFunctionListener listener;
    /**
     * Set by the start callback and cleared by the end callback of either animation set; only the
     * function-button branch of onClick checks it.
     */
    private boolean animDoing = false;          //动画进行中
    /**
     * Becomes true only when a spread animation ends and false when a close animation ends, so it
     * lags the visible state while an animation runs.
     */
    private boolean isSpread = false;           //选择按钮是否打开
    /**
     * Set when either option is chosen and cleared only by resetButton.
     */
    private boolean isReading = false;          //是否正在阅读

    public ReadingBookBottomView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout to this view and returns it, so bindings
        // resolve against the view itself, the same source onAttachedToWindow uses when binding
        // again.
        View view = LayoutInflater.from(context).inflate(R.layout.reading_book_bottom_layout, this);
        unbinder = ButterKnife.bind(this, view);
        init(view);
    }

    public ReadingBookBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.reading_book_bottom_layout, this);
        unbinder = ButterKnife.bind(this, view);
        init(view);
    }

    public ReadingBookBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.reading_book_bottom_layout, this);
        unbinder = ButterKnife.bind(this, view);
        init(view);
    }

    public void setListener(ReadingFunctionListener listener) {
        this.listener = listener;
    }

    private void init(View view) {
        continuityText.setOnClickListener(this);
        repetitionText.setOnClickListener(this);
        functionText.setOnClickListener(this);
    }

    /**
     * Kept so onDetachedFromWindow can cancel it; each call to startSpreadAnim replaces it with a
     * new set.
     */
    private AnimatorSet spreadSet;

    /**
     * 启动展开动画
     */
    public void startSpreadAnim() {
        spreadSet = new AnimatorSet();
        // Repetition rises by the value AutoUtils.transformValue gives for 200 and continuity by
        // the one for 400, so the two options stop at different heights above the function button.
        int repetitionY = AutoUtils.transformValue(200);
        ObjectAnimator repetitionAnimator = ObjectAnimator.ofFloat(repetitionText, "translationY", 0, -repetitionY);
        repetitionAnimator.setDuration(300);
        int continuesY = AutoUtils.transformValue(400);
        ObjectAnimator continuesAnimator = ObjectAnimator.ofFloat(continuityText, "translationY", 0, -continuesY);
        continuesAnimator.setDuration(300);
        // Turns the function button from 0 to 45 degrees; startCloseAnim animates the same three
        // properties from these end values back to zero.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(functionText, "rotation", 0, 45);
        continuesAnimator.setDuration(300);
        spreadSet.playTogether(repetitionAnimator, continuesAnimator, rotation);
        spreadSet.setInterpolator(new LinearInterpolator());
        spreadSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animDoing = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animDoing = false;
                // isSpread changes only here, so a function-button tap during the run is dropped
                // by the animDoing check rather than reversing the animation.
                isSpread = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        spreadSet.start();
    }

    private AnimatorSet closeSet;

    /**
     * 启动关闭动画
     */
    public void startCloseAnim() {
        closeSet = new AnimatorSet();
        int repetitionY = AutoUtils.transformValue(200);
        // Starts from the fully spread offsets, so calling this while the options are already
        // closed makes them jump up and slide back down.
        ObjectAnimator repetitionAnimator = ObjectAnimator.ofFloat(repetitionText, "translationY", -repetitionY, 0);
        repetitionAnimator.setDuration(300);
        int continuesY = AutoUtils.transformValue(400);
        ObjectAnimator continuesAnimator = ObjectAnimator.ofFloat(continuityText, "translationY", -continuesY, 0);
        continuesAnimator.setDuration(300);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(functionText, "rotation", 45, 0);
        continuesAnimator.setDuration(300);
        closeSet.playTogether(repetitionAnimator, continuesAnimator, rotation);
        closeSet.setInterpolator(new LinearInterpolator());
        closeSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animDoing = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animDoing = false;
                isSpread = false;
                // After an option was chosen, the button becomes a stop button only once the
                // options have folded away; resetButton undoes this look.
                if (isReading) {
                    functionText.setText("停止");
                    functionText.setBackgroundResource(R.drawable.red_circle_bg);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        closeSet.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Choosing an option marks reading, starts folding the options away and then notifies
            // the listener; this case does not check animDoing.
            case R.id.continuity_text:
                isReading = true;
                startCloseAnim();
                if (listener != null) {
                    listener.continousReading();
                }
                break;
            case R.id.repetition_text:
                isReading = true;
                startCloseAnim();
                if (listener != null) {
                    listener.repeatedReading();
                }
                break;
            case R.id.function_text:
                if (!animDoing) {
                    // While reading, the function button acts as stop: it restores the idle look
                    // and tells the listener, with no animation.
                    if (isReading) {
                        resetButton();
                        if (listener != null) {
                            listener.stopReading();
                        }
                    } else {
                        // When not reading, the tap toggles between spread and closed according to
                        // the last completed animation.
                        if (isSpread) {
                            startCloseAnim();
                        } else {
                            startSpreadAnim();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Restores the idle "+" look on a blue background and clears isReading, so the next
     * function-button tap opens the options again.
     */
    public void resetButton() {
        isReading = false;
        functionText.setText("+");
        functionText.setBackgroundResource(R.drawable.blue_circle_bg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (spreadSet != null) {
            // Listeners are removed before cancel, so cancelling does not reach the end callbacks
            // that would change the flags or the function button.
            spreadSet.removeAllListeners();
            spreadSet.cancel();
            spreadSet = null;
        }
        if (closeSet != null) {
            closeSet.removeAllListeners();
            closeSet.cancel();
            closeSet = null;
        }
        // After this the bound TextViews are null until the view is attached again.
        if (unbinder != null) {
            // unbinder is nulled after unbinding, so a second detach skips this; the binding class
            // throws IllegalStateException if unbind runs twice.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again only when a detach cleared the bindings, using this view as the source
        // because the layout was inflated into it.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, this);
        }
    }

    /**
     * Callbacks fired from onClick: one for each option choice, sent after the close animation has
     * started, and stopReading when the function button is tapped during reading.
     */
    public interface ReadingFunctionListener {
        void continousReading();

        void stopReading();

        void repeatedReading();
    }


}
