/*
 * Two-button counterpart of AddAttachView: tapping the add button fans takePhotoImage and
 * pictureImage out to the left, one below and one above, while the add icon turns 45 degrees, and
 * a second tap brings them back. The animator listeners keep animDoing and isSpread, which onClick
 * reads to drop taps during an animation and to pick the direction. A tap on a function button
 * closes the menu and reports an index through the listener type declared in AddAttachView. On
 * detach the bindings are released along with any animator sets, and they are restored on
 * reattach.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.wisdom.cloud.R;

public class AddAttachWrittenView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.take_photo_image)
    ImageView takePhotoImage;
    @BindView(R.id.picture_image)
    ImageView pictureImage;
    @BindView(R.id.add_image)
    ImageView addImage;
    private AnimatorSet spreadSet;
    private AnimatorSet closeSet;
    /**
     * True between an animator set's start and end callbacks; while true, the add button cannot
     * start another set.
     */
    private boolean animDoing = false;
    /**
     * Changed only by the end callbacks, so it reflects the last direction that finished.
     */
    private boolean isSpread = false;
    /**
     * Uses AddAttachView's callback type, so one listener can serve both menus; this view sends
     * only indices 1 and 2.
     */
    private AddAttachView.AttachFunctionListener listener;
    private Unbinder unbinder;

    /**
     * Binding must come before init, which dereferences the bound fields; the other constructors
     * repeat the same sequence.
     */
    public AddAttachWrittenView(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.add_attach_written_layout, this);
        unbinder = ButterKnife.bind(this, v);
        init(v);
    }

    public AddAttachWrittenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.add_attach_written_layout, this);
        unbinder = ButterKnife.bind(this, v);
        init(v);
    }

    public AddAttachWrittenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.add_attach_written_layout, this);
        unbinder = ButterKnife.bind(this, v);
        init(v);
    }

    public void setListener(AddAttachView.AttachFunctionListener listener) {
        this.listener = listener;
    }

    private void init(View v) {
        takePhotoImage.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        addImage.setOnClickListener(this);

    }

    /**
     * Every animator starts at 0. pictureImage ends at (-pictureX, -pictureY) and takePhotoImage
     * at (-pictureX, +pictureY), so with pictureX = x and pictureY = y both buttons end x to the
     * left, 2y apart vertically.
     */
    public void startSpreadAnim() {
        spreadSet = new AnimatorSet();

        // Computed the same way in startCloseAnim, so closing brings both buttons back exactly to
        // 0.
        int pictureY = AutoUtils.transformValue(85);
        int pictureX = AutoUtils.transformValue(200);
        ObjectAnimator pictureYObjectAnimator = ObjectAnimator.ofFloat(pictureImage, "translationY", 0.f, -pictureY);
        ObjectAnimator pictureXObjectAnimator = ObjectAnimator.ofFloat(pictureImage, "translationX", 0.f, -pictureX);
        pictureXObjectAnimator.setDuration(300);
        pictureYObjectAnimator.setDuration(300);
        ObjectAnimator photoYObjectAnimator = ObjectAnimator.ofFloat(takePhotoImage, "translationY", 0.f, pictureY);
        ObjectAnimator photoXObjectAnimator = ObjectAnimator.ofFloat(takePhotoImage, "translationX", 0.f, -pictureX);
        photoXObjectAnimator.setDuration(300);
        photoYObjectAnimator.setDuration(300);
        ObjectAnimator addRotationAnimator = ObjectAnimator.ofFloat(addImage, "rotation", 0.f, 45.f);
        pictureYObjectAnimator.setDuration(300);
        spreadSet.playTogether(pictureYObjectAnimator, pictureXObjectAnimator, photoXObjectAnimator, photoYObjectAnimator, addRotationAnimator);
        spreadSet.setInterpolator(new LinearInterpolator());
        // animDoing is true from start to end; the end callback also sets isSpread, so the next
        // add tap closes the menu.
        spreadSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animDoing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animDoing = false;
                isSpread = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        spreadSet.start();

    }

    /**
     * Reverse of startSpreadAnim with explicit start values at the spread offsets, so it always
     * animates from the fully spread layout back to rest.
     */
    public void startCloseAnim() {
        closeSet = new AnimatorSet();

        int pictureY = AutoUtils.transformValue(85);
        int pictureX = AutoUtils.transformValue(200);
        ObjectAnimator pictureYObjectAnimator = ObjectAnimator.ofFloat(pictureImage, "translationY", -pictureY, 0.f);
        ObjectAnimator pictureXObjectAnimator = ObjectAnimator.ofFloat(pictureImage, "translationX", -pictureX, 0.f);
        pictureXObjectAnimator.setDuration(300);
        pictureYObjectAnimator.setDuration(300);
        ObjectAnimator photoYObjectAnimator = ObjectAnimator.ofFloat(takePhotoImage, "translationY", pictureY, 0.f);
        ObjectAnimator photoXObjectAnimator = ObjectAnimator.ofFloat(takePhotoImage, "translationX", -pictureX, 0.f);
        photoXObjectAnimator.setDuration(300);
        photoYObjectAnimator.setDuration(300);
        ObjectAnimator addRotationAnimator = ObjectAnimator.ofFloat(addImage, "rotation", 45f, 0.f);
        pictureYObjectAnimator.setDuration(300);
        closeSet.playTogether(pictureYObjectAnimator, pictureXObjectAnimator, photoXObjectAnimator, photoYObjectAnimator, addRotationAnimator);
        closeSet.setInterpolator(new LinearInterpolator());
        closeSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animDoing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animDoing = false;
                isSpread = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        closeSet.start();

    }

    /**
     * Picture maps to 1 and take photo to 2, the same indices AddAttachView sends for those
     * buttons; each tap starts the close animation first and then notifies the listener if one is
     * set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo_image:
                startCloseAnim();
                if (listener != null) {
                    listener.onFunctionClick(2);
                }
                break;
            case R.id.picture_image:
                startCloseAnim();
                if (listener != null) {
                    listener.onFunctionClick(1);
                }
                break;
            // There is no recording check here. A tap during an animation is dropped; otherwise
            // isSpread chooses close or spread.
            case R.id.add_image:
                if (animDoing) {
                    break;
                }

                if (isSpread) {
                    startCloseAnim();
                } else {
                    startSpreadAnim();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Listeners are removed before cancel, so the cancel callbacks cannot update animDoing or
     * isSpread after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (spreadSet != null) {
            spreadSet.removeAllListeners();
            spreadSet.cancel();
            spreadSet = null;
        }
        if (closeSet != null) {
            closeSet.removeAllListeners();
            closeSet.cancel();
            closeSet = null;
        }
        // Bound fields are null afterwards until onAttachedToWindow binds them again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Rebinds only after a detach has cleared unbinder; the child views are the same objects, so
     * the click listeners set in init are still attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }


}
