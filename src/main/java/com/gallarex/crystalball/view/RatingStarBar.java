/*
 * Shows a row of star images whose fill reflects a float rating, and lets taps on a star change
 * that rating in whole or half steps. The constructor reads the size, spacing, count, starting
 * rating, step mode and three drawables from XML attributes, adds one ImageView per star, then
 * draws the starting rating. Changes from a tap and from outside both go through setStar, which
 * notifies the listener and then repaints the whole row from the new value. The tap handler
 * compares the tapped child index with the current rating to choose the new value.
 */
package com.gallarex.crystalball.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aging.palmistry.predict.R;

import java.math.BigDecimal;

public class RatingStarBar extends LinearLayout {
    private StepSize stepSize;
    private OnRatingChangeListener listener;
    private float starImageSize;
    private float starSpacing;
    private int starCount;
    /**
     * Current rating; its whole part counts full stars, and any fractional part puts the half
     * drawable on the next star.
     */
    private float rating;
    private Drawable emptyDrawable;
    private Drawable halfDrawable;
    private Drawable fullDrawable;
    /**
     * Checked on each tap, so when false the click handlers return at once; the setClickable
     * override stores into this field rather than View's own clickable state.
     */
    private boolean clickable;

    public RatingStarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray styleAttr = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);

        starImageSize = styleAttr.getDimension(R.styleable.RatingBar_starImageSize, 20f);
        starSpacing = styleAttr.getDimension(R.styleable.RatingBar_starPadding, 10f);
        // The starting rating is read from the starStep attribute, default 1, which shows one full
        // star.
        rating = styleAttr.getFloat(R.styleable.RatingBar_starStep, 1);
        // fromValue maps 0 to Half and 1 to Full; any other attribute value throws
        // IllegalArgumentException out of the constructor.
        stepSize = StepSize.fromValue(styleAttr.getInt(R.styleable.RatingBar_stepSize, 1));
        starCount = styleAttr.getInteger(R.styleable.RatingBar_starCount, 5);

        emptyDrawable = styleAttr.getDrawable(R.styleable.RatingBar_starEmpty);
        fullDrawable = styleAttr.getDrawable(R.styleable.RatingBar_starFill);
        halfDrawable = styleAttr.getDrawable(R.styleable.RatingBar_starHalf);
        clickable = styleAttr.getBoolean(R.styleable.RatingBar_clickable, true);
        styleAttr.recycle();
        for (int i = 0; i < starCount; ++i) {
            final ImageView imageView = getStarImageView();
            imageView.setImageDrawable(emptyDrawable);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickable) {
                        return;
                    }
                    // intCount ends as the index of the last star that is at least partly lit: for
                    // 3.0 the exact BigDecimal difference is zero, so it drops to 2, while for 3.5
                    // it stays 3.
                    int intCount = (int) rating;
                    if (new BigDecimal(Float.toString(rating)).subtract(
                            new BigDecimal(Integer.toString(intCount))).floatValue() == 0) {
                        intCount -= 1;
                    }
                    // A tap to the right of that star fills every star up to and including the
                    // tapped one; for example, rating 2.5 and a tap on index 4 give 5.
                    if (indexOfChild(v) > intCount) {
                        setStar(indexOfChild(v) + 1);
                        return;
                    }

                    // A tap on the last lit star toggles it in Half mode and is ignored in Full
                    // mode.
                    if (indexOfChild(v) == intCount) {
                        if (stepSize == StepSize.Full) {
                            return;
                        }
                        ImageView starView = (ImageView) v;
                        // The choice follows the drawable being shown: a half star becomes full
                        // (index + 1), and any other becomes half (index + 0.5).
                        if (starView.getDrawable().getCurrent().getConstantState()
                                .equals(halfDrawable.getConstantState())) {
                            setStar(indexOfChild(v) + 1);
                        } else {
                            setStar(indexOfChild(v) + 0.5f);
                        }
                        return;
                    }

                    // A tap to the left sets the rating to the tapped star's position; rating 4
                    // and a tap on index 1 give 2.
                    setStar(indexOfChild(v) + 1.0f);
                }
            });
            addView(imageView);
        }
        // Runs after all children are added, because setStar reaches them through getChildAt.
        setStar(rating);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Builds one square star view of starImageSize pixels, with starSpacing as its right margin;
     * both are rounded to whole pixels.
     */
    private ImageView getStarImageView() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                Math.round(starImageSize), Math.round(starImageSize));
        layoutParams.setMargins(0, 0, Math.round(starSpacing), 0);

        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(emptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener gets the raw value before the field changes, even when the value is unchanged.
     * Stars before the whole part get the full drawable and the rest the empty one; a positive
     * fraction then puts the half drawable at index intRating, so 2.5 with five stars gives full,
     * full, half, empty, empty, and any fraction counts as a half.
     */
    public void setStar(float star) {
        if (listener != null) {
            listener.onRatingChanged(star);
        }
        rating = star;
        int intRating = (int) rating;
        float fraction = new BigDecimal(Float.toString(star)).subtract(
                new BigDecimal(Integer.toString(intRating))).floatValue();

        for (int i = 0; i < intRating; ++i) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(fullDrawable);
        }
        for (int i = intRating; i < starCount; ++i) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(emptyDrawable);
        }

        if (fraction > 0) {
            ImageView imageView = (ImageView) getChildAt(intRating);
            imageView.setImageDrawable(halfDrawable);
        }
    }

    /**
     * These drawable setters only store the value; it appears when setStar next repaints the
     * stars.
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.emptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.fullDrawable = starFillDrawable;
    }

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.halfDrawable = starHalfDrawable;
    }

    /**
     * The size is read only when getStarImageView builds the views, which happens in the
     * constructor.
     */
    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }

    /**
     * Tap granularity; value is the integer held by the stepSize XML attribute.
     */
    public enum StepSize {
        Half(0), Full(1);
        int value;

        private StepSize(int value) {
            this.value = value;
        }

        public static StepSize fromValue(int value) {
            for (StepSize stepSize : StepSize.values()) {
                if (stepSize.value == value) {
                    return stepSize;
                }
            }
            throw new IllegalArgumentException();
        }
    }
}
