package com.baidu.adu.ogo.maas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.adu.ogo.R;

/**
 * A row of five stars. The shown score is the number of full stars; when clickable, tapping a
 * star sets the score to that star and tells the listener.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public enum StepSize {
        Full
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private float starStep;
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            int score = i + 1;
            star.setOnClickListener(v -> {
                if (isClickable()) {
                    setStar(score);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(starStep);
                    }
                }
            });
            addView(star, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setStar(0);
    }

    public float getStarStep() {
        return starStep;
    }

    /**
     * With full steps a fraction is rounded up to the next whole star.
     */
    public void setStar(float starCount) {
        starStep = stepSize == StepSize.Full ? (float) Math.ceil(starCount) : starCount;
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < starStep ? R.drawable.icon_star_full : R.drawable.icon_star_empty);
        }
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }
}
