/*
 * Draws an animated scan line clipped to the shape of a cover image. A ValueAnimator wired to the
 * public updateListener and animatorListener supplies the vertical offset for each frame and flips
 * the sweep direction on each repeat. On each draw, onDraw renders the up or down drawable at that
 * offset into an offscreen bitmap, masks it with the cover scaled to the view, and copies the
 * result to the screen. drawableWidth and drawableHeight are set from outside and give the
 * drawable's size.
 */
package com.gallarex.crystalball.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.aging.palmistry.predict.R;

import java.lang.ref.WeakReference;

public class ScanView extends ImageView {

    public int drawableWidth;
    public int drawableHeight;

    /**
     * Selects upDrawable or downDrawable for the next frame.
     */
    public boolean isUp = true;
    /**
     * Top edge of the scan drawable for the current frame.
     */
    private int offsetY;

    private Drawable upDrawable, downDrawable;
    private Paint paint;
    private Bitmap coverBitmap;
    /**
     * DST_IN keeps the scan pixels already drawn only where the cover is opaque, weighted by the
     * cover's alpha.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Last composed frame, held weakly; it is drawn as the fallback when the chosen drawable is
     * null.
     */
    private WeakReference<Bitmap> cachedBitmap;

    public ValueAnimator animator;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        upDrawable = context.getResources().getDrawable(R.drawable.ic_scan_up);
        downDrawable = context.getResources().getDrawable(R.drawable.ic_scan_down);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Decodes the cover and stretches each axis to the view's current size; a 100×200 cover in a
     * 300×300 view scales by 3 and 1.5. The view needs a nonzero laid-out size when this runs.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_scan_cover);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float scaleWidth = viewWidth / (float) bitmap.getWidth();
        float scaleHeight = viewHeight / (float) bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public final ValueAnimator.AnimatorUpdateListener updateListener
            = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator must produce Integer values, as ofInt does, or this cast fails.
            offsetY = (Integer) animation.getAnimatedValue();
            invalidate();
        }
    };

    public final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // Each repeat switches which drawable, and so which sweep direction, onDraw uses.
            isUp = !isUp;
        }
    };

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = cachedBitmap == null ? null : cachedBitmap.get();
        Drawable drawable = isUp ? upDrawable : downDrawable;
        if (drawable != null) {
            // A fresh transparent bitmap for each frame gives the mask only the scan line to act
            // on.
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(bitmap);

            if (isUp) {
                upDrawable.setBounds(0, offsetY, drawableWidth, drawableHeight + offsetY);
                drawable = upDrawable;
            } else {
                downDrawable.setBounds(0, offsetY, drawableWidth, drawableHeight + offsetY);
                drawable = downDrawable;
            }
            drawable.draw(tempCanvas);
            // The scaled cover is built on the first draw, when the view has its size, and reused
            // after that.
            if (coverBitmap == null || coverBitmap.isRecycled()) {
                coverBitmap = getBitmap();
            }
            // reset also clears the antialias flag set in the constructor; filtering stays off for
            // the mask draw.
            paint.reset();
            paint.setFilterBitmap(false);
            paint.setXfermode(xfermode);
            tempCanvas.drawBitmap(coverBitmap, 0, 0, paint);
            paint.setXfermode(null);
            cachedBitmap = new WeakReference<>(bitmap);
        }
        // Draws the composed frame at the view's origin with no transfer mode, as a plain copy.
        if (bitmap != null) {
            paint.setXfermode(null);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

}
