/*
 * Expandable attachment menu: tapping the add button fans four function buttons out around it with
 * linear animators, and tapping it again tucks them back. The animator listeners keep two flags,
 * animDoing and isSpread, which onClick reads to drop taps during an animation and to choose
 * between spreading and closing. Tapping a function button closes the menu and reports a fixed
 * index to the registered AttachFunctionListener. ButterKnife binds the image fields in each
 * constructor; on detach the running animator sets and the bindings are released, and the bindings
 * are restored on reattach.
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
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.cloud.R;

public class AddAttachView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.record_image)
    ImageView recordImage;
    @BindView(R.id.take_photo_image)
    ImageView takePhotoImage;
    @BindView(R.id.picture_image)
    ImageView pictureImage;
    @BindView(R.id.copy_image)
    ImageView copyImage;
    @BindView(R.id.add_image)
    ImageView addImage;
    /**
     * Rebuilt on every spread call; kept in a field only so onDetachedFromWindow can stop it.
     */
    private AnimatorSet spreadSet;
    private AnimatorSet closeSet;
    /**
     * True from an animator set's start callback until its end callback; while true, the add
     * button cannot start a second set over the running one.
     */
    private boolean animDoing = false;
    /**
     * Changes only when an animation finishes, so it records where the buttons came to rest, not
     * where they are heading.
     */
    private boolean isSpread = false;
    private AttachFunctionListener listener;
    private Unbinder unbinder;
    /**
     * Set by the owner through setRecordingState; while true, the add button neither opens nor
     * closes the menu and shows a toast instead.
     */
    private boolean isRecording = false;
    /**
     * Held for the toast shown in onClick.
     */
    private Context context;

    /**
     * Inflates the layout into this FrameLayout and binds the image fields before init runs,
     * because init dereferences those fields; the other two constructors repeat the same order.
     */
    public AddAttachView(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.add_attach_layout, this);
        unbinder = ButterKnife.bind(this, v);
        this.context = context;
        init(v);
    }

    public AddAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.add_attach_layout, this);
        unbinder = ButterKnife.bind(this, v);
        this.context = context;
        init(v);
    }

    public AddAttachView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.add_attach_layout, this);
        unbinder = ButterKnife.bind(this, v);
        this.context = context;
        init(v);
    }

    public void setListener(AttachFunctionListener listener) {
        this.listener = listener;
    }

    public void setRecordingState(boolean isRecording) {
        this.isRecording = isRecording;
    }

    /**
     * One click handler serves all five buttons; onClick tells them apart by view id.
     */
    private void init(View v) {
        recordImage.setOnClickListener(this);
        takePhotoImage.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        copyImage.setOnClickListener(this);
        addImage.setOnClickListener(this);

    }

    /**
     * Builds a new set on each call. recordImage slides up by recordY and copyImage down by the
     * same amount; pictureImage moves left by pictureX and up by pictureY; takePhotoImage moves
     * left by pictureX and down by pictureY; the add icon turns from 0 to 45 degrees. With recordY
     * = r, the record and copy buttons end 2r apart, one above and one below the add button.
     */
    public void startSpreadAnim() {
        spreadSet = new AnimatorSet();

        // startCloseAnim computes these three offsets the same way, so closing returns each button
        // exactly to 0.
        int recordY = AutoUtils.transformValue(185);
        ObjectAnimator recordYObjectAnimator = ObjectAnimator.ofFloat(recordImage, "translationY", 0.f, -recordY);
        recordYObjectAnimator.setDuration(300);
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
        ObjectAnimator copyYObjectAnimator = ObjectAnimator.ofFloat(copyImage, "translationY", 0.f, recordY);
        copyYObjectAnimator.setDuration(300);
        ObjectAnimator addRotationAnimator = ObjectAnimator.ofFloat(addImage, "rotation", 0.f, 45.f);
        pictureYObjectAnimator.setDuration(300);
        // All seven animators start at once, and the interpolator set on the AnimatorSet is
        // applied to each child, so every button moves at constant speed.
        spreadSet.playTogether(recordYObjectAnimator, pictureYObjectAnimator, pictureXObjectAnimator, photoXObjectAnimator, photoYObjectAnimator, copyYObjectAnimator, addRotationAnimator);
        spreadSet.setInterpolator(new LinearInterpolator());
        // The listener is the only place the state flags change; the end callback sets isSpread so
        // the next add tap closes the menu.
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
     * Mirror of startSpreadAnim: each animator runs from its spread offset back to 0, and the add
     * icon turns from 45 back to 0 degrees. The start values are given explicitly rather than read
     * from the views, so the animation always begins from the fully spread layout.
     */
    public void startCloseAnim() {
        closeSet = new AnimatorSet();

        int recordY = AutoUtils.transformValue(185);
        ObjectAnimator recordYObjectAnimator = ObjectAnimator.ofFloat(recordImage, "translationY", -recordY, 0.f);
        recordYObjectAnimator.setDuration(300);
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
        ObjectAnimator copyYObjectAnimator = ObjectAnimator.ofFloat(copyImage, "translationY", recordY, 0.f);
        copyYObjectAnimator.setDuration(300);
        ObjectAnimator addRotationAnimator = ObjectAnimator.ofFloat(addImage, "rotation", 45f, 0.f);
        pictureYObjectAnimator.setDuration(300);
        closeSet.playTogether(recordYObjectAnimator, pictureYObjectAnimator, pictureXObjectAnimator, photoXObjectAnimator, photoYObjectAnimator, copyYObjectAnimator, addRotationAnimator);
        closeSet.setInterpolator(new LinearInterpolator());
        // The end callback clears isSpread so the next add tap spreads the menu again.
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
     * Function buttons map to fixed indices: record 0, picture 1, take photo 2, copy 3. Each one
     * starts the close animation first and then notifies the listener, which stays null until
     * setListener is called.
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
            case R.id.record_image:
                startCloseAnim();
                if (listener != null) {
                    listener.onFunctionClick(0);
                }
                break;
            case R.id.picture_image:
                startCloseAnim();
                if (listener != null) {
                    listener.onFunctionClick(1);
                }
                break;
            case R.id.copy_image:
                startCloseAnim();
                if (listener != null) {
                    listener.onFunctionClick(3);
                }
                break;
            // Checks run in order: recording blocks the tap, then a running animation blocks it,
            // then isSpread picks the direction. For example, a tap while spread and idle sees
            // animDoing false and isSpread true, so startCloseAnim runs.
            case R.id.add_image:
                if (isRecording) {
                    CommonUtils.showShortToast(context, "当前正在录音");
                    break;
                }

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
     * The null check skips the first attach, where the constructor has already bound.
     * ButterKnife.bind(this) finds the same child views that were inflated once, so the click
     * listeners set in init are still on them.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * Listeners are removed before cancel, so cancelling cannot run the end callbacks and change
     * animDoing or isSpread on a detached view.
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
        // After this the bound image fields are null. Binding happens in the constructors and
        // again in onAttachedToWindow when the view is reattached.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Receives the function index chosen in onClick of the menu that owns it.
     */
    public interface AttachFunctionListener {
        void onFunctionClick(int index);
    }
}
