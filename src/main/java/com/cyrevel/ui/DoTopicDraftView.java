/*
 * A floating draft button that the user can drag around the screen and tap to open a drawing
 * board, with pen and eraser tabs and a close button. Touches on the root and on the button go to
 * onTouch. It records the press point and drags the button once the finger has moved more than 50
 * px on either axis. On release it either slides the button to the nearer side limit with a short
 * animation or, when no drag happened, opens the board. The drag limits come from the screen size,
 * which is read once in a layout-change listener, and stay -1 until that listener has run.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.ui.utils.AutoUtils;
import com.cyrevel.ui.utils.ScreenUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.cloud.R;

/**
 * Serves as click and touch listener for its own children. onTouch always returns false, so each
 * touched child still runs its own touch and click handling.
 */
public class DoTopicDraftView extends FrameLayout implements View.OnClickListener , View.OnTouchListener {
    @BindView(R.id.root_view)
    AutoFrameLayout rootView;
    @BindView(R.id.draft_image)
    ImageView draftImage;
    @BindView(R.id.draft_view)
    AutoRelativeLayout draftView;
    @BindView(R.id.drawingBoardView)
    DrawingBoardView drawingBoardView;
    @BindView(R.id.pen_bg)
    AutoRelativeLayout penBg;
    @BindView(R.id.rubber_bg)
    AutoRelativeLayout rubberBg;
    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.draw_view)
    AutoRelativeLayout drawView;
    private Unbinder unbinder;

    /**
     * Holds the latest animator only; startTranslationAnim and backToPosition each replace it with
     * a new one.
     */
    private ObjectAnimator translationX;
    private Context context;
    /**
     * Screen size in px, set on the first layout pass and 0 before it; initBoards and the snap
     * direction are derived from it.
     */
    private int screenWidth = 0, screenHeight = 0;
    /**
     * Last move point in the same coordinates as downX/downY, stored unclamped;
     * startTranslationAnim and the animation end read this value, while onDragItem clamps only its
     * own copy.
     */
    private int moveX = -1, moveY = -1;
    /**
     * Press point as raw screen x and raw y minus the status bar height, tested against
     * draftView's hit rect.
     */
    private int downX = -1, downY = -1;
    /**
     * Limits for the button's centre, not its corner; -1 until initBoards runs.
     */
    private int topBoard = -1, leftBoard = -1, rightBoard = -1, bottomBoard = -1;

    /**
     * Set once a move passes the 50 px threshold and cleared on release, so it separates a drag
     * from a tap.
     */
    private boolean isDrag = false;
    boolean showDrawBoard = false;//是否显示画板
    /**
     * Whether the current gesture started on the button; move and release handling do nothing
     * without it.
     */
    private boolean touchOnDraftView = false;
    /**
     * True while the snap animation runs, so touchOnDraftView() answers false and a press in that
     * window cannot start a drag or open the board.
     */
    private boolean isAniming = false;//是否正在进行动画
    /**
     * Signed snap offset: negative moves toward leftBoard, positive toward rightBoard. The
     * animation end and backToPosition both read it.
     */
    private int moveDistance = 0;
    private boolean needClear = false; //是否需要清空


    /**
     * Each constructor inflates the layout into this view, binds the annotated fields and then
     * calls init. Binding must come first because init uses the bound views.
     */
    public DoTopicDraftView(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.do_topic_draft_layout, this);
        this.unbinder = ButterKnife.bind(this, view);
        init(view);
    }

    public DoTopicDraftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.do_topic_draft_layout, this);
        this.unbinder = ButterKnife.bind(this, view);
        init(view);
    }

    public DoTopicDraftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.do_topic_draft_layout, this);
        this.unbinder = ButterKnife.bind(this, view);
        init(view);
    }



    public void setClearState(boolean needClear){
        this.needClear = needClear;
    }

    private void init(View view) {
        initDrawBoardView();
        penBg.setOnClickListener(this);
        draftView.setOnClickListener(this);
        drawView.setOnClickListener(this);
        rubberBg.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Both the button and the root report to onTouch, but only a press whose point falls
        // inside the button's hit rect sets touchOnDraftView.
        draftView.setOnTouchListener(this);
        rootView.setOnTouchListener(this);
    }


    public void initDrawBoardView() {
        //无法在oncreat里获取到 root_view的宽和高，所以添加了一个监听器，在监听器中初始化屏幕的宽和高，以及拖动边界
        //设置布局大小改变监听
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first makes it run once, so later layout changes neither
                // reset the limits nor move the button back.
                rootView.removeOnLayoutChangeListener(this);
                screenWidth = ScreenUtils.getScreenSize(context, false)[0];
                screenHeight = ScreenUtils.getScreenSize(context, false)[1];
                initBoards();
                // Puts the button centre transformValue(40) in from the right and
                // transformValue(160) up from the bottom; onDragItem then clamps that point into
                // the limits just computed.
                onDragItem(screenWidth - AutoUtils.transformValue(40), screenHeight - AutoUtils.transformValue(160));
            }
        });

        drawingBoardView.setPenColor(Color.parseColor("#666666"));
        // The pen tab starts highlighted to match the board's default plain pen type.
        penBg.setBackgroundResource(R.drawable.blue_rectangle_bg);
    }

    /**
     * The top limit leaves transformValue(125) plus 50 dp, the bottom keeps transformValue(285)
     * above the screen bottom, and the sides keep transformValue(100) from each edge.
     */
    private void initBoards() {
        topBoard = AutoUtils.transformValue(125) + CommonUtils.dip2px(context, 50);
        bottomBoard = screenHeight - AutoUtils.transformValue(285);
        leftBoard = AutoUtils.transformValue(100);
        rightBoard = screenWidth - AutoUtils.transformValue(100);
    }


    @Override
    public void onClick(View view) {
        // The draft_view case opens the board the same way as the tap branch in onTouch. Close
        // hides the board, the button and then this view itself.
        switch (view.getId()) {
            case R.id.close_button:
                showDrawBoard = false;
                drawView.setVisibility(View.GONE);
                draftView.setVisibility(View.GONE);
                setVisibility(View.GONE);
                break;
            case R.id.draft_view:
                showDrawBoard = true;
                drawView.setVisibility(View.VISIBLE);
                draftView.setVisibility(View.GONE);
                break;
            // The pen and eraser tabs swap the highlight and set the size and type, SIZE_2 (6) or
            // SIZE_ERASER (60). The board only builds a pen from these on its next ACTION_DOWN.
            case R.id.pen_bg:
                drawingBoardView.setPenSize(DrawingBoardConstants.PEN_SIZE.SIZE_2);
                drawingBoardView.setCurrentPainterType(DrawingBoardConstants.PEN_TYPE.PLAIN_PEN);
                penBg.setBackgroundResource(R.drawable.blue_rectangle_bg);
                // A fully transparent colour removes the other tab's highlight.
                rubberBg.setBackgroundColor(Color.parseColor("#00000000"));

                break;
            case R.id.rubber_bg:
                drawingBoardView.setPenSize(DrawingBoardConstants.PEN_SIZE.SIZE_ERASER);
                drawingBoardView.setCurrentPainterType(DrawingBoardConstants.PEN_TYPE.ERASER);
                rubberBg.setBackgroundResource(R.drawable.blue_rectangle_bg);
                penBg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                // The status bar height is taken off y so the point can be compared with
                // draftView's hit rect and with the margins that onDragItem sets.
                downY = (int) event.getRawY() - ScreenUtils.getStatusBarHeight(context);
                touchOnDraftView = touchOnDraftView();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnDraftView) {
                    moveX = (int) event.getRawX();
                    moveY = (int) event.getRawY() - ScreenUtils.getStatusBarHeight(context);
                    // Moves within 50 px on both axes count as a tap. For example, a press at
                    // (500,800) followed by a move to (530,840) stays a tap, while a move to
                    // (560,800) starts a drag and centres the button on the finger.
                    if (Math.abs(moveX - downX) > 50 || Math.abs(moveY - downY) > 50) {
                        isDrag = true;
                        onDragItem(moveX, moveY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag that ends slides the button to a side limit. A release without a drag
                // opens the board instead.
                if (isDrag && touchOnDraftView) {
                    isDrag = false;
                    touchOnDraftView = false;
                    startTranslationAnim();
                    // A released drag is passed on as a cancel, so draftView clears its pressed
                    // state without firing a click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                } else if (!isDrag && touchOnDraftView) {
                    isDrag = false;
                    touchOnDraftView = false;
                    // A tap on the button opens the board and hides the button.
                    showDrawBoard = true;
                    drawView.setVisibility(View.VISIBLE);
                    draftView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Returning false passes the event on to the touched view's own handling, including the
        // ACTION_CANCEL substituted above.
        return false;
    }


    public void clearDrawingBoardView() {
        // A board whose first onDraw has not yet happened is skipped. Otherwise clearAll(true)
        // wipes both the picture and its undo history.
        if (drawingBoardView != null && (!drawingBoardView.isFirstCreate())) {
            drawingBoardView.clearAll(true);
        }
    }

    /**
     * 获取草稿按钮的位置，判断触摸是否按在按钮上
     *
     */
    public boolean touchOnDraftView() {
        boolean touchOnButton = false;
        // Tests the press point, not the current one. While the snap animation runs the answer is
        // always false.
        if (!isAniming) {
            Rect frame = new Rect();
            draftView.getHitRect(frame);
            if (frame.contains(downX, downY)) {
                touchOnButton = true;
            }
        }
        return touchOnButton;
    }


    /**
     * 设置拖动控件的移动路径
     *
     */
    private void onDragItem(int moveX, int moveY) {
        //防止拖动出界
        int width = Math.round(draftView.getWidth());
        int height = Math.round(draftView.getHeight());
        Log.v("test","onDragItem width:"+width);
        Log.v("test","onDragItem height:"+height);
        // Clamp the requested centre into the box formed by the four limits. For example, with
        // leftBoard at 100 a request at x 40 becomes 100.
        moveX = moveX < leftBoard ? leftBoard : moveX;
        moveX = moveX > rightBoard ? rightBoard : moveX;
        moveY = moveY < topBoard ? topBoard : moveY;
        moveY = moveY > bottomBoard ? bottomBoard : moveY;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) draftView.getLayoutParams();
        // Margins place the top-left corner so that the centre lands on the clamped point: a 120
        // px wide button at x 500 gets leftMargin 440. Before the button is measured its size is
        // 0, so the corner itself lands on the point.
        params.leftMargin = (int) (moveX - width / 2.0f);
        params.topMargin = (int) (moveY - height / 2.0f);
        draftView.setLayoutParams(params);
        draftView.clearFocus();
    }


    public void startTranslationAnim() {
        // Returns without animating when the last move x is at or beyond either limit, which
        // includes moveX still being -1 before any move.
        if (leftBoard >= moveX || moveX >= rightBoard) {
            return;
        }

        moveDistance = 0;
        // A release at or left of mid-screen slides left by the distance to leftBoard, otherwise
        // right by the distance to rightBoard. With width 1080 and limits 100 and 980, x 400 gives
        // -300 and x 700 gives +280.
        if (leftBoard < moveX && moveX <= screenWidth / 2) {
            moveDistance = -(moveX - leftBoard);
        } else {
            moveDistance = rightBoard - moveX;
        }

        // Only translationX is animated over 100 ms; the layout margins stay where the drag left
        // them until the animation ends.
        translationX = ObjectAnimator.ofFloat(draftView, "translationX", 0, moveDistance);
        translationX.setDuration(100);
        translationX.setInterpolator(new LinearInterpolator());
        translationX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                // The translation is removed before onDragItem moves the margins to the limit.
                // Without this the offset and the new margins would add up and push the button
                // twice as far.
                backToPosition();
                if (moveDistance < 0) {
                    // moveY is the raw last move y; onDragItem clamps it again.
                    onDragItem(leftBoard, moveY);
                } else {
                    onDragItem(rightBoard, moveY);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationX.start();
    }

    public void backToPosition(){
        // A zero-duration animator from moveDistance back to 0, which resets the button's visual
        // offset at once.
        translationX = ObjectAnimator.ofFloat(draftView, "translationX", moveDistance, 0);
        translationX.setDuration(0);
        translationX.start();
    }

    public void showDrawBoard(){
        // Shows the board without changing the showDrawBoard flag, unlike the tap and click paths.
        drawView.setVisibility(View.VISIBLE);
        draftView.setVisibility(View.GONE);
    }

    public void hideDrawBoard(){
        // Hides both the board and the button but leaves this view itself visible.
        drawView.setVisibility(View.GONE);
        draftView.setVisibility(View.GONE);
    }
}
