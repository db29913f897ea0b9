/*
 * Draws a circular knob that acts as both a dial and an on/off switch. Dragging around the centre
 * while it is checked turns the value, and a release without a drag may flip checked. onDraw
 * sweeps a highlight arc clockwise from the top in proportion to progress while enabled.
 * normalizedValue holds the chosen value in 0..1, while progress is what is shown: switching off
 * animates progress to 0 and switching on animates it back to normalizedValue. The listener hears
 * value changes and finished toggles, and may veto a tap toggle.
 */
package com.lorverix.musicplayer.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.lorverix.musicplayerduo.R;

public class Knob extends RelativeLayout {
    private RectF arcBounds;
    private final Paint arcPaint;
    /**
     * Running toggle animation, or null; setChecked cancels it before starting another.
     */
    private ValueAnimator animator;

    private OnKnobChangeListener knobChangeListener = null;

    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging = false; // Have we dragged the toggle?

    /**
     * Stored value in 0..1 that getValue scales by max; only setValue and drags write it.
     */
    private float normalizedValue = 0.0f;
    /**
     * Shown value in 0..1 that drives the arc, the toggle position and listener values; it is
     * animated between states and falls to 0 on toggling off.
     */
    private float progress = 0.0f;
    /**
     * Scale for listener values and getValue; setValue returns early when it is 0.
     */
    private int max = 100;
    /**
     * checked gates dragging; enabled gates drawing the arc, tap toggling and the highlight
     * colours.
     */
    private boolean checked = false;
    private boolean enabled = false;

    private int diameter = 0;       // The smaller of our width and height.
    private int toggleWidth = 0;
    private int highlightColor;
    private int disabledColor;

    private final TextView valueText;

    private final ImageView toggleView;

    public interface OnKnobChangeListener {
        /**
         * Called when the knob's value changes.
         *
         * @param knob         The knob that's changed its value.
         * @param newValue     The new value.
         * @param fromUserTurn Whether the change originated
         *                     from the user spinning the knob.
         */
        void onKnobValueChanged(Knob knob,
                                int newValue, boolean fromUserTurn);

        /**
         * Called when a toggle finishes: at the end of the animation, or at once when setChecked
         * runs without animation, including from setEnabled(true).
         */
        void onKnobToggled(boolean isOn);

        /**
         * Asked on a release without a drag, with shouldToggle being the proposed new checked
         * state; returning false leaves the knob unchanged.
         */
        boolean onKnobToggleRequest(Knob knob, boolean shouldToggle);
    }

    public Knob(Context context) {
        this(context, null);
    }

    public Knob(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public Knob(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load attributes
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.Knob, 0, 0);
        boolean isDynamic = false;

        try {
            attributes.getString(3);
            attributes.getResourceId(1, R.drawable.knob);
            isDynamic = attributes.getBoolean(2, false);
        } catch (Exception e) {
            isDynamic = false;
        } finally {
            attributes.recycle();
        }

        // Inflate the UI
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.knob_layout, this, true);

        Resources resources = getResources();
        highlightColor = resources.getColor(R.color.knob_highlight);
        resources.getColor(R.color.knob_lowlight);
        disabledColor = resources.getColor(R.color.knob_disabled);

        ImageView knobForeground = (ImageView) findViewById(R.id.knob_foreground);

        if (isDynamic) {
            knobForeground.setImageResource(R.drawable.knob);
        } else {
            knobForeground.setImageResource(R.drawable.knob);
        }

        valueText = (TextView) findViewById(R.id.knob_value);

        toggleView = (ImageView) findViewById(R.id.knob_toggle_on);

        // Stroke-only paint with butt caps, so the arc ends square at the top and at the sweep
        // angle.
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(highlightColor);

        arcPaint.setStrokeWidth(65);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setShadowLayer(2, 1, -2, getResources().getColor(R.color.knob_black));
        // Layouts skip onDraw by default and the arc is drawn there, so drawing must be turned on.
        setWillNotDraw(false);
    }

    public float getProgress() {
        return progress;
    }

    public int getValue() {
        return (int) (normalizedValue * max);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claims every touch, so child views never receive one and onTouchEvent handles them all.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The toggle image is repositioned on each draw, so any invalidate after a progress change
        // also moves it.
        updateTogglePosition();

        if (enabled) {
            // In Canvas angles -90 is the top and the sweep runs clockwise, so progress 0.25 draws
            // a quarter arc ending at the right.
            canvas.drawArc(arcBounds, -90f, progress * 360, false, arcPaint);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        diameter = (w > h) ? h : w;

        toggleWidth = toggleView.getMeasuredWidth();

        // Centres a square along the longer axis: for w 400 and h 300, ssp is 50 and the bounds
        // run from 85,35 to 315,265, a 230-pixel square.
        if (w > h) {
            //  |---------|
            //  |         |
            //  |---------|
            final int padding = 35;
            final int ssp = (w - h) / 2;
            arcBounds = new RectF(ssp + padding, padding, w - padding - ssp, h - padding);
        } else {
            /*
            -----------
            |         |
            -----------
            |         |
            -----------
             */
            final int padding = 35;
            final int ssp = (h - w) / 2;
            arcBounds = new RectF(padding, (ssp + padding), w - padding, h - padding - ssp);
        }

        // The value text size is a fifth of the diameter, for example 60 px for 300.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (diameter * 0.20f));
        valueText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Touches are tracked only while checked, so an unchecked knob cannot be turned,
                // only tapped.
                if (checked) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    // Keeps parent views from taking over the gesture while the knob is being
                    // turned.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (checked) {
                    float x = event.getX();
                    float y = event.getY();
                    // For diameter 300, center is 150, so a drag starts only beyond 75 px from
                    // the view's centre. Once dragging, closer points keep turning.
                    final float center = diameter / 2;
                    final float cx = getWidth() / 2f, cy = getHeight() / 2f;

                    // Start dragging once the touch leaves the inner half of the knob.
                    if (dragging || ((x - cx) * (x - cx) + (y - cy) * (y - cy) > center * center / 4)) {
                        final float delta = angleDelta(x, y);
                        // The delta is added to progress, the shown value; progress 0.5 and a 36
                        // degree turn give 0.6.
                        normalizedValue = progress + delta / 360;

                        if (normalizedValue < 0.0f) {
                            normalizedValue = 0.0f;
                        } else if (normalizedValue > 1.0f) {
                            normalizedValue = 1.0f;
                        }

                        setProgressAndNotify(normalizedValue, true);
                        // Once set, turning continues even inside the inner circle, and the
                        // release no longer counts as a tap.
                        dragging = true;
                    }
                    // Updated on every move, even before a drag starts, so the first turning step
                    // measures from the latest point.
                    lastTouchX = x;
                    lastTouchY = y;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // A release after a drag never toggles. For a tap, a missing listener counts as
                // approval, and the flip happens only when enabled.
                if (!dragging) {
                    if (knobChangeListener == null ||
                            knobChangeListener.onKnobToggleRequest(Knob.this, !checked)) {

                        if (enabled) {
                            setChecked(!checked, true);
                            invalidate();
                        }
                    }
                }
                dragging = false;
            }
            break;
        }
        return true;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setColorBolinhasSelecionadas(int color) {
        highlightColor = color;
        arcPaint.setColor((this.enabled) ? (highlightColor) : (disabledColor));
    }

    public void setOnKnobChangeListener(OnKnobChangeListener listener) {
        knobChangeListener = listener;
    }

    /**
     * Manually set progress of knob
     *
     * @param progress 0 .. 1
     */
    public void setProgress(float progress) {
        // Changes only progress, not normalizedValue, so getValue keeps its earlier result; the
        // listener gets fromUserTurn false.
        setProgressAndNotify(progress, false);
    }

    /**
     * @param progress 0 .. max
     */
    public void setValue(int progress) {
        // Avoids dividing by zero. Otherwise the result is clamped, so 150 with max 100 gives 1.0.
        if (max == 0)
            return;

        normalizedValue = ((float) progress) / max;

        if (normalizedValue > 1.0f) {
            normalizedValue = 1.0f;
        } else if (normalizedValue < 0.0f) {
            normalizedValue = 0.0f;
        }

        setProgressAndNotify(normalizedValue, false);
    }

    /**
     * Angle of a point around the view's centre in degrees. It starts at 0 at the top and
     * grows clockwise, since screen y points down: right is 90, bottom 180, left 270, top-left
     * 315.
     */
    private float angleAt(float x, float y) {
        final float chk_x = x - getWidth() / 2f, chk_y = y - getHeight() / 2f;

        // A point straight above or below the centre has no slope, so it is handled before the
        // atan division.
        if (chk_x == 0) {
            return (chk_y > 0) ? 180 : 0;
        } else {
            // atan gives -90..90, so adding 90 maps the right half to 0..180 and adding 270 maps
            // the left half to 180..360.
            final float base = (float) (Math.atan(chk_y / chk_x) / Math.PI * 180);

            if (chk_x > 0) return (90 + base);
            else return (270 + base);

        }
    }

    /**
     * Get rotational change in degrees from last event
     */
    private float angleDelta(float x, float y) {
        final float angle = angleAt(x, y);
        final float angleP = angleAt(lastTouchX, lastTouchY);
        float delta = angle - angleP;

        // A jump of 180 degrees or more is taken as crossing the top. Previous 10 and new 350 give
        // a raw 340, so delta becomes -10. Previous 350 and new 10 give a raw -340, so delta
        // becomes 360 - 350 = 10.
        if (delta >= 180) {
            delta = -angleP;
        } else if (delta <= -180) {
            delta = 360 - angleP;
        }

        return delta;
    }

    public void updateValueText(boolean paramBoolean, float paramValue) {
        if (paramBoolean) {
            // Truncates to a whole percent, so 0.456 shows 45%.
            valueText.setText((int) (paramValue * 100) + "%");
            return;
        }
        valueText.setText("--%");
    }

    public void setCustomPercentageValue(String paramStr) {
        valueText.setText(paramStr + "%");

    }

    public void setProgressAndNotify(float progress, boolean notify) {
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }

        this.progress = progress;
        updateValueText((enabled && checked), progress);
        invalidate();
        if (knobChangeListener != null) {
            // The int passed is truncated, so progress 0.5 with max 100 reports 50; notify is
            // passed as fromUserTurn.
            knobChangeListener.onKnobValueChanged(Knob.this, (int) (progress * max), notify);
        }
    }

    /**
     * Update the toggle position (top centered)
     */
    private void updateTogglePosition() {
        final float max_width = diameter * 0.38f;

        // Places the toggle on a circle of radius 0.38 times the diameter, clockwise from the top
        // like the arc, so progress 0 is straight up and 0.25 is right. A diameter of 300 gives a
        // radius of 114. Subtracting half the toggle width centres the image on that point.
        toggleView.setTranslationX((float) Math.sin(progress * 2 * Math.PI) * max_width - toggleWidth / 2);
        toggleView.setTranslationY((float) -Math.cos(progress * 2 * Math.PI) * max_width - toggleWidth / 2);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        valueText.setTextColor((this.enabled) ? (highlightColor) : (disabledColor));
        arcPaint.setColor((this.enabled) ? (highlightColor) : (disabledColor));

        // Re-applies the current checked state without animation, which resets progress to
        // normalizedValue or 0 and reports onKnobToggled.
        if (enabled) {
            setChecked(checked, false);
        }
    }

    public void setChecked(final boolean isOn, boolean animate) {
        this.checked = isOn;

        // Cancelling also runs the old animation's end listener, which reports its own target
        // state to onKnobToggled before the new animation starts.
        if (animator != null) {
            animator.cancel();
        }

        if (normalizedValue > 1.0f) {
            normalizedValue = 1.0f;
        }

        if (animate) {
            if (isOn) {
                // Animates from the current progress, so a toggle interrupted midway continues
                // from that point.
                animator = ValueAnimator.ofFloat(progress, normalizedValue);
            } else {
                animator = ValueAnimator.ofFloat(progress, 0);
            }

            animator.setDuration(500);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator anim) {
                }

                @Override
                public void onAnimationRepeat(Animator anim) {
                }

                @Override
                public void onAnimationCancel(Animator anim) {
                }

                @Override
                public void onAnimationEnd(Animator anim) {
                    animator = null;
                    // After the animation the text follows the final checked and enabled state;
                    // during it the percentage is always shown.
                    updateValueText(Knob.this.checked && Knob.this.enabled, Knob.this.normalizedValue);

                    if (knobChangeListener != null)
                        knobChangeListener.onKnobToggled(isOn);
                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float amount = (Float) animation.getAnimatedValue();

                    if (amount < 0.0f) {
                        amount = 0.0f;
                    } else if (amount > 1.0f) {
                        amount = 1.0f;
                    }

                    Knob.this.progress = amount;

                    if (knobChangeListener != null) {
                        knobChangeListener.onKnobValueChanged(Knob.this, (int) (Knob.this.progress * Knob.this.max), false);
                    }

                    updateValueText(true, Knob.this.progress);
                    invalidate();
                }
            });
            animator.start();
        } else {
            updateValueText(enabled && checked, normalizedValue);
            // Without animation, progress jumps straight to the target and the listener gets
            // onKnobToggled but no onKnobValueChanged.
            progress = (isOn) ? (normalizedValue) : (0);
            invalidate();

            if (knobChangeListener != null) {
                knobChangeListener.onKnobToggled(isOn);
            }
        }
    }

    /**
     * @return Progress of knob in a range of 0 .. 1;
     */
    public float getPercentualProgress() {
        return progress;
    }

}
