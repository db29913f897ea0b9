package com.lorverix.musicplayer.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorverix.musicplayerduo.R;

/**
 * Hosts a single child view (e.g. a SeekBar) and, unless configured otherwise,
 * rotates it by -90 degrees so that it is displayed vertically.
 */
public class SeekBarRotator extends ViewGroup {
    /**
     * When true the child stays unrotated and is laid out with rightInset; when false, the
     * default, the child is turned by -90 degrees to stand vertical.
     */
    private boolean rotated = false;
    private int rightInset = 0;

    public SeekBarRotator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.readAttributes(context, attrs);
    }

    public SeekBarRotator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.readAttributes(context, attrs);
    }

    public SeekBarRotator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.readAttributes(context, attrs);
    }

    /**
     * Built from code, no attributes are read, so rotated stays false and rightInset stays 0: the
     * child is shown turned.
     */
    public SeekBarRotator(Context context) {
        super(context);
    }

    /**
     * Read the custom XML attributes and store them as private class fields.
     *
     * @param context Context provided by the parent View.
     * @param attrs   XML attributes provided by the parent View.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the styleable feeds rotated and index 1 feeds rightInset. A failed read keeps
        // whatever was set before it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarRotator, 0, 0);

        try {
            this.rotated = a.getBoolean(0, false);
            this.rightInset = a.getDimensionPixelSize(1, 0);
        } catch (Exception e) {
            // Do nothing
        } finally {
            // Recycled in finally so the TypedArray is returned even when a read throws.
            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the child at index 0 is laid out; any further children are ignored here and in
        // onMeasure.
        final View child = this.getChildAt(0);

        if (child.getVisibility() != GONE) {
            // Keep rotation pivot point at (0, 0)
            child.setPivotX(0.0f);
            child.setPivotY(0.0f);

            if (this.rotated) {
                child.setRotation(0.0f);
                child.layout(
                        0, 0,
                        (r - l) - this.rightInset, b - t
                );

            } else {
                // Turned -90 degrees about its top-left corner, a child placed at y = height
                // swings up to fill the view. Example: a 40 x 300 view lays the child out 300 wide
                // and 40 tall at top 300, and after rotation it covers 0..40 by 0..300.
                child.setRotation(-90f);
                int height = b - t;
                child.layout(
                        0, height,
                        height, (r - l) + height
                );
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final View child = this.getChildAt(0);

        if (child.getVisibility() != GONE) {
            if (this.rotated) {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);

                // Measure ourselves
                this.setMeasuredDimension(
                        resolveSizeAndState(0, widthMeasureSpec, 0),
                        resolveSizeAndState(0, heightMeasureSpec, 0)
                );

            } else {
                // Width and height are swapped for the rotated child
                this.measureChild(child, heightMeasureSpec, widthMeasureSpec);

                // Measure ourselves
                this.setMeasuredDimension(
                        child.getMeasuredHeightAndState(),
                        child.getMeasuredWidthAndState()
                );
            }
        } else {
            // Measure ourselves
            this.setMeasuredDimension(
                    resolveSizeAndState(0, widthMeasureSpec, 0),
                    resolveSizeAndState(0, heightMeasureSpec, 0)
            );
        }
    }
}
