/*
 * Shows a bitmap fitted to the view's width and centred vertically, and then lets the user drag it
 * and pinch-zoom it. onTouchEvent passes each event to a ScaleGestureDetector, whose listener
 * updates scale and scaleFactor, and records the pinch centre and the drag since the last event;
 * it then invalidates, and onDraw rebuilds the matrix from those fields. mode sets the phase: it
 * is 1 from construction, so draws fit the bitmap and set the zoom range, and the first move sets
 * 2, after which draws apply scale and translation. onLayout supplies the view size and the
 * default move limits, and touches are ignored until a fitted draw has set bitmapLoaded.
 */
package com.gallarex.crystalball.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ZoomImageView extends View {

    protected Bitmap bitmap;// 需要缩放的图片
    protected boolean bitmapLoaded = false;// 图片是否已载入
    public int mode = 0;// 模式mode=0,无事件;mode=1,初始适配显示;mode=2,拖动或缩放
    protected float scale;//当前缩放比例
    private float minScale;// 最小缩放
    private float maxScale;// 最大缩放
    private float scaleFactor;//放大到原来的scaleFator倍
    protected float touchX;//拖动瞬间触摸点坐标
    protected float touchY;
    /**
     * Pointer count of the previous event; when it changes, the touch anchor is reset so that
     * adding or lifting a finger does not make the image jump.
     */
    protected int pointerCountPrev;

    private ScaleGestureDetector scaleDetector;// 手势缩放识别器
    protected Matrix matrix = new Matrix();// 矩阵
    private Context context;
    protected int viewWidth;// view宽
    protected int viewHeight;// view高

    /**
     * Matrix translation from the last draw, which is the base for the next one.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Bitmap edges in view coordinates after the last draw, filled by mapBounds.
     */
    protected float boundLeft;
    protected float boundTop;
    protected float boundRight;
    protected float boundBottom;
    private float scaledWidth;//当前缩放后的图片宽度
    private float scaledHeight;
    private float centerX;
    private float centerY;
    /**
     * Drag since the previous touch event; onDraw adds it to the offsets and zeroes it.
     */
    private float deltaX = 0;
    private float deltaY = 0;
    /**
     * Window the image may not uncover: left and top start at 0, onLayout sets right and bottom to
     * the view size, and subclasses can narrow it with the protected setters.
     */
    protected int moveLimitLeft;
    protected int moveLimitRight;
    protected int moveLimitTop;
    protected int moveLimitBottom;
    /**
     * Scale used on the last draw; if it still equals scale, no pinch happened since, and onDraw
     * only pans.
     */
    float lastScale = 0;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mode = 1;
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(this.context,
                new ScaleListener());
    }

    /**
     * 根据定义的矩阵随图片放大变换获取图片边界
     */
    private void mapBounds(Matrix matrix) {
        // Needs a non-null bitmap; the rectangle is mapped through the full matrix, so scale and
        // translation are both included.
        RectF boundRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(boundRect);
        boundLeft = boundRect.left;
        boundTop = boundRect.top;
        boundRight = boundRect.right;
        boundBottom = boundRect.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        switch (mode) {
            case 0:
                break;
            case 1:
                if (bitmap != null) {
                    matrix.reset();
                    int bmapWidth = bitmap.getWidth();
                    int bmapHeight = bitmap.getHeight();

                    // Fits the width: a 1000×500 bitmap in a 500×800 view gives fitScale 0.5, an
                    // image 500×250 on screen, and transY (800 − 250) / 2 = 275.
                    float fitScale = 1f * viewWidth / (bmapWidth * 1f);
                    matrix.postScale(fitScale, fitScale);
                    float transY = (viewHeight - bmapHeight * fitScale) / 2;
                    matrix.postTranslate(0, transY);
                    scaleFactor = 1;
                    offsetX = 0;
                    offsetY = transY;
                    minScale = fitScale;
                    scale = fitScale;
                    // The fitted scale is the smallest zoom allowed, and four times it the
                    // largest.
                    maxScale = minScale * 4;
                    scaledWidth = bmapWidth * minScale;
                    scaledHeight = bmapHeight * minScale;

                    canvas.drawBitmap(bitmap, matrix, null);
                    mapBounds(matrix);
                    bitmapLoaded = true;
                }
                break;
            case 2:
                // The matrix is rebuilt on each draw: first scale about the origin, then
                // translate.
                matrix.reset();
                matrix.postScale(scale, scale);//要考虑到上一次的缩放
                scaledWidth = bitmap.getWidth() * scale;
                scaledHeight = bitmap.getHeight() * scale;

                /**放大后的处理,尤其要考虑到拖动之后再次放大, 修改两个变量: 拖动变量deltaX和deltaY,图片的偏移量offsetX和offsetY，拖动都要也偏移
                 * 矩阵偏移量始终是从0,0开始的 */
                float transX;
                // An image narrower than the window is centred in the view and cannot be dragged
                // sideways.
                if (scaledWidth < moveLimitRight - moveLimitLeft) {
                    transX = (viewWidth - scaledWidth) / 2;//当前矩阵左边距图像左边的距离
                } else {
                    // Otherwise the pinch centre stays in place: with offset 0, centre 200 and
                    // factor 2, transX is 200 × (1 − 2) + 0 = −200, so the point that was at 200
                    // on screen (image position 200) lands at −200 + 400 = 200.
                    transX = centerX * (1 - scaleFactor) + offsetX * (scaleFactor);//例如: 原来是0,scaleFactor=2,此时的偏移量是0，又例如原来图像偏左边移动一点,那么centerX,offsetX就是移动之后的数值
                    transX += deltaX;
                    //修改偏移量
                    if (lastScale == scale)//此时是放大或缩小之后的平移
                        transX = offsetX + deltaX;
                    // Keeps the image edges outside the window; with limits 0 and 500 and a scaled
                    // width of 1000, transX is held within −500 to 0.
                    if (transX > moveLimitLeft)
                        transX = moveLimitLeft;
                    else if (transX < moveLimitRight - scaledWidth)
                        transX = moveLimitRight - scaledWidth;
                }

                float transY;
                // The vertical axis follows the same three cases: centre when short, zoom about
                // centerY, or pan when the scale is unchanged, then clamp.
                if (scaledHeight < moveLimitBottom - moveLimitTop) {
                    transY = (viewHeight - scaledHeight) / 2;//当前矩阵距图像左上点
                } else {
                    transY = centerY * (1 - scaleFactor) + offsetY * (scaleFactor);
                    transY += deltaY;
                    if (lastScale == scale) {
                        transY = offsetY + deltaY;//图片可以向上移
                    }

                    if (transY > moveLimitTop)
                        transY = moveLimitTop;
                    else if (transY < moveLimitBottom - scaledHeight)
                        transY = moveLimitBottom - scaledHeight;
                }

                matrix.postTranslate(transX, transY);//要考虑到上一次的偏移
                // Saved so the next draw, zoom or pan, starts from this position.
                offsetX = transX;
                offsetY = transY;
                // The drag is now in the offsets; a later redraw without a move must not add it
                // again.
                deltaX = 0;
                deltaY = 0;
                lastScale = scale;

                canvas.drawBitmap(bitmap, matrix, null);
                mapBounds(matrix);
                break;
            default:
                break;
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a changed layout updates the size and resets the right and bottom limits to the
        // view edges.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            moveLimitRight = viewWidth;
            moveLimitBottom = viewHeight;
        }
    }

    final class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // Pinches count only once a move has set mode 2. The result is clamped to the zoom
            // range, and at the maximum scaleFactor becomes 1, so onDraw does not shift the image
            // as if it had zoomed further; scale 1.8, maximum 2 and factor 1.5 give scale 2 and
            // factor 1.
            if (mode == 2) {
                scaleFactor = detector.getScaleFactor();//此次缩放值
                scale *= scaleFactor;
                scale = Math.max(minScale, Math.min(scale, maxScale));
                if (scale == maxScale) {
                    scaleFactor = 1;
                }
            }
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first fitted draw, events are consumed and ignored.
        if (!bitmapLoaded) return true;

        // The detector sees each event first, so scale is already updated when this event's redraw
        // runs.
        scaleDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float xSum = 0, ySum = 0;
        // The touch point is the mean of all pointers; fingers at x 100 and 300 give 200.
        for (int i = 0; i < pointerCount; i++){
            xSum += event.getX(i);
            ySum += event.getY(i);
        }
        float xCurrent = xSum / pointerCount;
        float yCurrent = ySum / pointerCount;
        if (pointerCount != pointerCountPrev) {
            touchX = xCurrent;
            touchY = yCurrent;
        }
        pointerCountPrev = pointerCount;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // Clearing the count on up or cancel makes the first event of the next gesture set
                // a new anchor.
                pointerCountPrev = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move, with one finger or more, switches onDraw to the transformed path.
                mode = 2;
                // The pinch centre is updated only with exactly two pointers; with three or more,
                // the last two-finger centre stays.
                if (event.getPointerCount() == 2) {
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    centerX = (x1 + x2) / 2;//双指触摸同一聚焦点
                    centerY = (y1 + y2) / 2;
                }
                deltaX = xCurrent - touchX;//当前次的拖动量
                deltaY = yCurrent - touchY;
                touchX = xCurrent;
                touchY = yCurrent;
                break;
            case MotionEvent.ACTION_CANCEL:
                pointerCountPrev = 0;
                break;
            default:
                break;
        }
        // Every event triggers a redraw and is consumed.
        this.invalidate();
        return true;
    }

    /**
     * Throws on null. mode is left as it is, so a new bitmap is fitted only while mode is still 1;
     * after a move it is drawn with the current scale and offsets.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap == null)
            throw new RuntimeException("bitmap is null");
        this.invalidate();
    }

    /**
     * onLayout overwrites the bottom and right limits whenever the size changes.
     */
    protected void setMoveLimitBottom(int moveLimitBottom) {
        this.moveLimitBottom = moveLimitBottom;
    }

    protected void setMoveLimitLeft(int moveLimitLeft) {
        this.moveLimitLeft = moveLimitLeft;
    }

    protected void setMoveLimitRight(int moveLimitRight) {
        this.moveLimitRight = moveLimitRight;
    }

    protected void setMoveLimitTop(int moveLimitTop) {
        this.moveLimitTop = moveLimitTop;
    }
}
