/*
 * A touch drawing surface that keeps finished strokes in an off-screen ARGB bitmap and paints the
 * stroke in progress on top of it. Each ACTION_DOWN builds a fresh pen and shape from the current
 * colour, size, type and shape code, and moves feed points into that shape. On release the shape
 * is rendered into the bitmap and the action is pushed onto a history stack of capacity 1000 for
 * undo. Eraser strokes are drawn straight into the bitmap as the finger moves. The bitmap is
 * created at the first onSizeChanged and replaced by clearAll and clearMemory.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyrevel.ui.paint.Eraser;
import com.cyrevel.ui.paint.PaintPenHistoryStack;
import com.cyrevel.ui.paint.PenAction;
import com.cyrevel.ui.paint.PenActionInterface;
import com.cyrevel.ui.paint.PlainPen;
import com.cyrevel.ui.shape.Circle;
import com.cyrevel.ui.shape.Cross;
import com.cyrevel.ui.shape.PathLine;
import com.cyrevel.ui.shape.RoundRect;
import com.cyrevel.ui.shape.ShapeActionInterface;
import com.cyrevel.ui.shape.ShapesDrawInterface;
import com.cyrevel.ui.shape.StraightLine;
import com.cyrevel.ui.shape.Tick;

public class DrawingBoardView extends View {
    /** 当前画笔操作对象 */
    private PenActionInterface penTool;

    /** 画布 */
    protected Canvas mBitmapCanvas;
    /** 画笔颜料 */
    private Paint pathPaint;

    /** 画笔历史操作对象 */
    private PaintPenHistoryStack mPaintPenHistoryStack;


    /**
     * Stays true until the first onDraw, which paints nothing; DoTopicDraftView reads it to skip
     * clearing a board that has not drawn yet.
     */
    private boolean isFirstCreate = true;

    public boolean isFirstCreate() {
        return isFirstCreate;
    }

    public void setListener(DrawingBoardViewListener listener) {
        this.listener = listener;
    }

    public interface DrawingBoardViewListener{
        public void deleteLastEdit();
    }
    /**
     * Only undoStep calls it, for a top entry whose state is 0, so it must be set before such an
     * entry is undone.
     */
    private DrawingBoardViewListener listener;

    public DrawingBoardView(Context context) {
        super(context);
        initParams();
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public DrawingBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParams();
    }

    /** 画布是否已创建 */
    protected boolean canvasIsCreated = false;
    /** 画图板区域 */
    protected Bitmap mBitmap = null;
    /** 原始图画 */
    protected Bitmap mOrgBitMap = null;
    /** 画图板宽 */
    protected int bitmapWidth = 0;
    /** 画图板高 */
    protected int bitmapHeight = 0;
    /** 画图板颜料 */
    protected Paint mBitmapPaint = null;

    /** 画笔颜色 */
    private int penColor = Color.RED;
    /** 画笔大小 */
    private int penSize = DrawingBoardConstants.PEN_SIZE.SIZE_2;
    /** 画笔类型 */
    private int paintType = DrawingBoardConstants.PEN_TYPE.PLAIN_PEN;

    /**当前的图形*/
    private ShapesDrawInterface currentShape = null;
    /** 当前的画笔历史操作对象 */
    private PenAction currentPenAction = null;


    /**
     * 初始化图像参数
     */
    protected void initParams() {
        // Runs from the constructors after the field initialisers, so creatNewPen already sees the
        // default colour, size, type and shape code.
        mBitmapCanvas = new Canvas();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mBitmapPaint.setAntiAlias(true);

        pathPaint = new Paint(Paint.DITHER_FLAG);
        pathPaint.setAntiAlias(true);
        pathPaint.setColor(Color.RED);

        // The stack must exist before setDrawingBoardView hands it this view.
        mPaintPenHistoryStack = new PaintPenHistoryStack(PaintPenHistoryStackSize);

        setDrawingBoardView();
        creatNewPen();

    }

    public void setDrawingBoardView(){
        mPaintPenHistoryStack.setDrawingBoardView(this);
    }

    private boolean isTouchUp = false;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The very first draw only flips the flag. Later draws paint the stored bitmap and then
        // the live shape, unless the finger is up or the eraser is active, since eraser marks are
        // already in the bitmap.
        if(isFirstCreate){
            isFirstCreate = false;
        }else{

            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

            if (!isTouchUp && paintType != DrawingBoardConstants.PEN_TYPE.ERASER &&
                    currentPenAction != null && currentPenAction.getShapeInterface() != null) {
                currentPenAction.getShapeInterface().draw(canvas);
            }

        }
    }

    private int currentShapeType = DrawingBoardConstants.SHAP.PATHLINE;

    public void setShapeType(int shapType){
        currentShapeType = shapType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Text and NONE modes return false, so the touch is not consumed by this view.
        if (currentShapeType == DrawingBoardConstants.SHAP.EDITTEXT || currentShapeType == DrawingBoardConstants.SHAP.NONE) {
            return false;
        }
        int action = event.getAction();

        float touchX = event.getX();
        float touchY = event.getY();

        // Only down, move and up are handled; any other masked action falls through but is still
        // reported as consumed.
        switch(action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                isTouchUp = false;
                mBitmapCanvas.setBitmap(mBitmap);
                // A new pen per stroke picks up any colour, size, type or shape change made since
                // the last stroke.
                creatNewPen();
                if (currentPenAction != null) {
                    currentPenAction.getShapeInterface().touchDown(
                            touchX,touchY);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                currentPenAction.getShapeInterface().touchMove(
                        touchX,	touchY);

                // 橡皮擦直接擦在画布上
                if (paintType == DrawingBoardConstants.PEN_TYPE.ERASER) {
                    // The eraser is applied to the bitmap on every move rather than previewed, so
                    // its effect is visible while the finger is still down.
                    currentPenAction.getShapeInterface().draw(mBitmapCanvas);
                }

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Marks the stroke as finished so onDraw stops painting the live shape separately
                // once it is drawn into the bitmap.
                isTouchUp = true;
                currentPenAction.getShapeInterface().touchUp(touchX, touchY);
                currentPenAction.getShapeInterface().draw(mBitmapCanvas);
                // Every completed stroke, pen or eraser, becomes one undo entry.
                mPaintPenHistoryStack.push(currentPenAction);
                break;
        }
        return true;

    }

    public void pushCurrentPenAction() {
        // Pushes an empty action with state 0 as a marker that undoStep removes without redrawing.
        // currentPenAction then has no shape until the next ACTION_DOWN builds one.
        currentPenAction = new PenAction();
        currentPenAction.setActionState(0);
        mPaintPenHistoryStack.push(currentPenAction);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bitmap takes its size from the first size change only; later size changes keep the
        // original bitmap.
        if (!canvasIsCreated) {
            bitmapWidth = w;
            bitmapHeight = h;
            creatCanvasBitmap();
            canvasIsCreated = true;
        }
    }

    /**创建画布*/
    public void creatCanvasBitmap(){
        // bitmapWidth and bitmapHeight must already be positive, which onSizeChanged provides,
        // because Bitmap.createBitmap rejects zero sizes.
        mBitmap = Bitmap.createBitmap(bitmapWidth,
                bitmapHeight, Bitmap.Config.ARGB_8888);
        mBitmapCanvas.setBitmap(mBitmap);
    }



    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }

    public void setCurrentPainterType(int paintType) {
        this.paintType = paintType;

    }

    /**
     * 创建画笔
     */
    public void creatNewPen() {
        // Any paintType other than the two known values leaves penTool and currentPenAction
        // unchanged.
        switch (paintType) {
            case DrawingBoardConstants.PEN_TYPE.PLAIN_PEN:
                penTool = new PlainPen(penSize, penColor, Paint.Style.STROKE);
                currentPenAction = new PenAction();
                currentPenAction.setShapeInterface(penTool);
                setShape();
                break;

            case DrawingBoardConstants.PEN_TYPE.ERASER:
                penTool = new Eraser(penSize);
                currentPenAction = new PenAction();
                currentPenAction.setShapeInterface(penTool);
                setShape();
                break;

            default:
                break;
        }
    }


    private void setShape() {
        PenActionInterface mPenActionInterface = currentPenAction.getShapeInterface();
        // A shape is attached only when the pen implements ShapeActionInterface; for EDITTEXT,
        // NONE or an unknown code no case matches and none is attached.
        if (mPenActionInterface instanceof ShapeActionInterface) {
            switch (currentShapeType) {
                case DrawingBoardConstants.SHAP.PATHLINE:
                    currentShape = new PathLine((ShapeActionInterface) mPenActionInterface);
                    ((ShapeActionInterface) mPenActionInterface).setShap(currentShape);
                    break;
                case DrawingBoardConstants.SHAP.LINE:
                    currentShape = new StraightLine((ShapeActionInterface) mPenActionInterface);
                    ((ShapeActionInterface) mPenActionInterface).setShap(currentShape);
                    break;
                case DrawingBoardConstants.SHAP.CIRCLE:
                    currentShape = new Circle((ShapeActionInterface) mPenActionInterface);
                    ((ShapeActionInterface) mPenActionInterface).setShap(currentShape);
                    break;
                case DrawingBoardConstants.SHAP.RECT:
                    currentShape = new RoundRect((ShapeActionInterface) mPenActionInterface);
                    ((ShapeActionInterface) mPenActionInterface).setShap(currentShape);
                    break;
                case DrawingBoardConstants.SHAP.TICK://对号 √
                    currentShape = new Tick((ShapeActionInterface) mPenActionInterface);
                    ((ShapeActionInterface) mPenActionInterface).setShap(currentShape);
                    break;
                case DrawingBoardConstants.SHAP.CROSS://叉 ×
                    currentShape = new Cross((ShapeActionInterface) mPenActionInterface);
                    ((ShapeActionInterface) mPenActionInterface).setShap(currentShape);
                    break;
                default:
                    break;
            }

        }
    }

    private void recycleMBitmap(){
        // Recycling frees the pixel memory at once, and nulling the field keeps a recycled bitmap
        // from being drawn or recycled again.
        if ((mBitmap != null) && (!mBitmap.isRecycled())) {
            mBitmap.recycle();
            mBitmap = null;
        }

    }

    private void recycleOrgBitmap(){
        if ((mOrgBitMap != null) && (!mOrgBitMap.isRecycled())) {
            mOrgBitMap.recycle();
            mOrgBitMap = null;
        }
    }

    /**
     * clear memory
     */
    public void clearMemory(){
        // Replaces the picture with a blank bitmap of the same size but keeps the undo history.
        isTouchUp = false;
        recycleMBitmap();
        creatCanvasBitmap();
        invalidate();
    }

    /**
     * 重置画笔设置
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each time the board becomes visible the pen resets to a red SIZE_1 (3) plain pen with
        // the current shape code, replacing any colour, size or type set before.
        if (visibility == View.VISIBLE) {
            penColor = Color.RED;
            penSize = DrawingBoardConstants.PEN_SIZE.SIZE_1;
            paintType = DrawingBoardConstants.PEN_TYPE.PLAIN_PEN;
            penTool = new PlainPen(penSize, penColor, Paint.Style.STROKE);
            currentPenAction = new PenAction();
            currentPenAction.setShapeInterface(penTool);
            setShape();

        }
    }

    public void undoStep() {
        // A top entry with state 0 is a marker from pushCurrentPenAction: it is removed and the
        // listener is told.
        if (mPaintPenHistoryStack.getHistoryActionStack().size() > 0) {
            PenAction mPaintPenAction = mPaintPenHistoryStack.getHistoryActionStack().get(mPaintPenHistoryStack.getHistoryActionStack().size() - 1);
            if (mPaintPenAction.getActionState() == 0){
                mPaintPenHistoryStack.getHistoryActionStack().remove(mPaintPenAction);
                listener.deleteLastEdit();

            }else{
                // For a real stroke the bitmap is wiped with history kept, and then the history
                // stack's own undoStep runs.
                clearAll(false);
                mPaintPenHistoryStack.undoStep();
            }
        }
    }

    public boolean canUndoStep(){
        return mPaintPenHistoryStack.canUndoStep();
    }

    public void clearAll(boolean isClearStack) {
        recycleMBitmap();
        recycleOrgBitmap();
        creatCanvasBitmap();
        // True also empties the undo history; undoStep passes false so the history survives.
        if (isClearStack) {
            mPaintPenHistoryStack.clearAll();

        }
        invalidate();
    }

    /** 画图板高度 */
    public int getBitmapHeight(){
        return bitmapHeight;
    }
    /** 画图板宽度 */
    public int getBitmapWidth(){
        return bitmapWidth;
    }

    public Canvas getBitmapCanvas() {
        return mBitmapCanvas;
    }
    /**
     * Capacity handed to PaintPenHistoryStack in initParams.
     */
    private final int PaintPenHistoryStackSize = 1000;
}
