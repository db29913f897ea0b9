/*
 * Draws five rounded vertical bars side by side. Each bar's height is scaled by its entry in
 * scaleYFloats. The animators write each entry and call postInvalidate so draw runs again with the
 * new value. Every animator holds 0.03 from start to end with zero duration, so once they run the
 * bars rest at 3 percent of full height.
 */
package com.wang.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.wang.avi.Indicator;

import java.util.ArrayList;

public class LineScalePulseOutIndicatorPaused extends Indicator {

    public static final float SCALE = 1.0f;
    /**
     * Starts at full scale, so bars draw at full height until the animators overwrite these
     * values.
     */
    float[] scaleYFloats = new float[]{SCALE, SCALE, SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float lineWidth = getWidth() / 11;
        float translateY = getHeight() / 2;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            float halfWidth = lineWidth / 2;
            // With a width of 110, lineWidth is 10, which puts bar centres at 15, 35, 55, 75 and
            // 95. Each bar is one lineWidth wide, with a gap of one lineWidth between bars.
            float translateX = (i * 2 + 2) * lineWidth - halfWidth;
            canvas.translate(translateX, translateY);
            canvas.scale(SCALE, scaleYFloats[i]);
            // Before scaling, a bar spans 80 percent of the height, centred on translateY.
            RectF rectF = new RectF(-lineWidth / 2, -getHeight() / 2.5f, halfWidth, getHeight() / 2.5f);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        final int[] delays = new int[]{0, 0, 0, 0, 0};
        for (int i = 0; i < 5; i++) {
            final int index = i;

            // All three keyframes are 0.03, so the animated value never moves.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.03f, 0.03f, 0.03f);
            scaleAnim.setDuration(0);
            scaleAnim.setRepeatCount(0);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
