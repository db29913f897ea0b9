/*
 * A horizontal LinearLayout whose bubble and handle are inflated by setViews, and which follows
 * the list given to setRecyclerView. Scrolling the list moves the handle to offset / (range −
 * extent) of this view's height and drives auto-hide. Touches at the handle's column do the
 * reverse: the touch y becomes an adapter position that the list jumps to. Both directions use the
 * height stored by onSizeChanged. The handle's selected state marks a drag: while it is set,
 * scroll-driven moves and hiding are blocked. The hide task is posted on this view and removed
 * again when the view is detached.
 */
package com.lorverix.musicplayer.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Side bar with a handle that follows the list's scroll position. Dragging the handle scrolls the
 * list, and the bubble shows the adapter's section text for the position reached.
 */
public class RecyclerViewFastScroller extends LinearLayout {

    /**
     * The bubble text comes from an adapter that implements this. With other adapters, the bubble
     * text is not changed.
     */
    public interface BubbleSectionProvider {
        String getSectionText(int position);
    }

    /**
     * The same duration is used for both bubble fades and the handle fade-out.
     */
    private static final int BUBBLE_ANIMATION_DURATION = 100;
    /**
     * Pixels above the bottom within which the handle counts as being at the end of the list.
     */
    private static final int TRACK_SNAP_RANGE = 5;
    /**
     * Milliseconds after scrolling stops before the handle fades, when autoHide is on.
     */
    private static final int AUTO_HIDE_DELAY = 1500;

    private TextView bubble;
    private View handle;
    private RecyclerView recyclerView;
    /**
     * Set only in onSizeChanged. Every position mapping scales by it.
     */
    private int height;
    private boolean autoHide = false;
    /**
     * Cancelled before a new fade starts, so only one bubble animation runs at a time.
     */
    private ObjectAnimator bubbleAnimator = null;
    private ObjectAnimator handleAnimator = null;

    /**
     * Each scroll moves the handle. The idle state schedules a hide, and any other state shows the
     * handle.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateBubbleAndHandlePosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleHide();
            } else {
                showHandle();
            }
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideHandle();
        }
    };

    public RecyclerViewFastScroller(Context context) {
        super(context);
        init();
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Children are not clipped to their own bounds.
        setClipChildren(false);
    }

    /**
     * Inflates the bubble and handle layout into this view. The bubble starts hidden and shows
     * only while the handle is dragged.
     */
    public void setViews(int layoutResId, int bubbleId, int handleId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(layoutResId, this, true);
        bubble = (TextView) findViewById(bubbleId);
        if (bubble != null) {
            bubble.setVisibility(INVISIBLE);
        }
        handle = findViewById(handleId);
        // handle is null when the id is not in the inflated layout. Every later use checks for
        // that.
        if (autoHide && handle != null) {
            handle.setVisibility(INVISIBLE);
        }
    }

    /**
     * With true, the handle shows while the list scrolls and hides after a pause in scrolling.
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        // Before setViews runs, only the flag is stored, and setViews applies it.
        if (handle == null) {
            return;
        }
        removeCallbacks(hideRunnable);
        if (autoHide) {
            scheduleHide();
        } else {
            showHandle();
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Passing the same list again returns here, so its listener is never added twice.
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            // The old list stops driving this scroller.
            this.recyclerView.removeOnScrollListener(onScrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        updateBubbleAndHandlePosition();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without views or a list, touches get the default LinearLayout handling.
        if (handle == null || recyclerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch at the handle's column starts a drag.
                if (event.getX() < handle.getX() - handle.getPaddingLeft()) {
                    // Returning false for DOWN means the view does not claim the gesture, so its
                    // later MOVE and UP events go elsewhere.
                    return false;
                }
                removeCallbacks(hideRunnable);
                showHandle();
                // Cancelling also runs onAnimationEnd, which may hide the bubble. The visibility
                // check below then brings it back.
                if (bubbleAnimator != null) {
                    bubbleAnimator.cancel();
                }
                if (bubble != null && bubble.getVisibility() != VISIBLE) {
                    showBubble();
                }
                // Selected marks the drag. updateBubbleAndHandlePosition, scheduleHide and
                // hideHandle all skip while it is set.
                handle.setSelected(true);
            // DOWN has no break and falls through, so the first touch also moves the handle and
            // scrolls the list.
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                setBubbleAndHandlePosition(y);
                setRecyclerViewPosition(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The selected state is cleared first, because scheduleHide posts nothing while
                // the handle is selected.
                handle.setSelected(false);
                hideBubble();
                scheduleHide();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setRecyclerViewPosition(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        float proportion;
        // At the top the target is the first item. Within 5 px of the bottom it is the last.
        // Otherwise it is y / height, e.g. height 1000, y 250, 40 items gives 0.25 × 40 = item 10.
        if (handle.getY() == 0) {
            proportion = 0f;
        } else if (handle.getY() + handle.getHeight() >= height - TRACK_SNAP_RANGE) {
            proportion = 1f;
        } else {
            proportion = y / (float) height;
        }
        // A proportion of 1 gives itemCount, e.g. 40, which the clamp lowers to 39.
        int targetPos = getValueInRange(0, itemCount - 1, (int) (proportion * (float) itemCount));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(targetPos, 0);
        } else {
            recyclerView.scrollToPosition(targetPos);
        }
        if (bubble != null && adapter instanceof BubbleSectionProvider) {
            String sectionText = ((BubbleSectionProvider) adapter).getSectionText(targetPos);
            bubble.setText(sectionText);
        }
    }

    private int getValueInRange(int min, int max, int value) {
        // Clamps value to min..max. If max is below min, the result is max.
        int minimum = Math.max(min, value);
        return Math.min(minimum, max);
    }

    /**
     * Moves the handle to the list's scroll position. Does nothing while the handle is dragged.
     */
    private void updateBubbleAndHandlePosition() {
        if (handle == null || recyclerView == null || handle.isSelected()) {
            return;
        }
        int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        int verticalScrollRange = recyclerView.computeVerticalScrollRange();
        int scrollableRange = verticalScrollRange - recyclerView.computeVerticalScrollExtent();
        // For example, range 5000, extent 1000 and offset 2000 give 2000 / 4000 = 0.5, which is
        // half the height. A list that fits on screen gives 0, and there is no division by zero.
        float proportion = scrollableRange <= 0 ? 0f : (float) verticalScrollOffset / (float) scrollableRange;
        setBubbleAndHandlePosition(height * proportion);
    }

    private void setBubbleAndHandlePosition(float y) {
        int handleHeight = handle.getHeight();
        // Centres the handle on y within 0..height − handleHeight. With height 1000 and a 60 px
        // handle, y 500 gives 470, and y 10 gives −20, clamped to 0.
        handle.setY(getValueInRange(0, height - handleHeight, (int) (y - handleHeight / 2)));
        if (bubble != null) {
            int bubbleHeight = bubble.getHeight();
            // The bubble's bottom edge sits at y. Its top stays at most height − bubbleHeight −
            // handleHeight / 2.
            bubble.setY(getValueInRange(0, height - bubbleHeight - handleHeight / 2, (int) (y - bubbleHeight)));
        }
    }

    private void showBubble() {
        if (bubbleAnimator != null) {
            bubbleAnimator.cancel();
        }
        // The bubble is made visible before fading in, since alpha alone cannot show an INVISIBLE
        // view.
        bubble.setVisibility(VISIBLE);
        bubbleAnimator = ObjectAnimator.ofFloat(bubble, "alpha", 0f, 1f).setDuration(BUBBLE_ANIMATION_DURATION);
        bubbleAnimator.start();
    }

    private void hideBubble() {
        if (bubble == null) {
            return;
        }
        if (bubbleAnimator != null) {
            bubbleAnimator.cancel();
        }
        bubbleAnimator = ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f).setDuration(BUBBLE_ANIMATION_DURATION);
        bubbleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This also runs when the fade is cancelled, so a cancel leaves the bubble
                // INVISIBLE with no animator.
                bubble.setVisibility(INVISIBLE);
                bubbleAnimator = null;
            }

        });
        bubbleAnimator.start();
    }

    private void scheduleHide() {
        // Removes any earlier post, so the delay restarts from the latest idle.
        removeCallbacks(hideRunnable);
        // Nothing is posted while dragging or when auto-hide is off.
        if (autoHide && handle != null && !handle.isSelected()) {
            postDelayed(hideRunnable, AUTO_HIDE_DELAY);
        }
    }

    private void showHandle() {
        if (handle == null) {
            return;
        }
        removeCallbacks(hideRunnable);
        if (handleAnimator != null) {
            // This cancel reaches hideHandle's listener, which then leaves visibility alone. Alpha
            // is reset because the fade may have stopped partway.
            handleAnimator.cancel();
            handleAnimator = null;
        }
        handle.setAlpha(1f);
        handle.setVisibility(VISIBLE);
    }

    private void hideHandle() {
        // Skipped during a drag or when the handle is already hidden.
        if (handle == null || handle.isSelected() || handle.getVisibility() != VISIBLE) {
            return;
        }
        if (handleAnimator != null) {
            handleAnimator.cancel();
        }
        handleAnimator = ObjectAnimator.ofFloat(handle, "alpha", 1f, 0f).setDuration(BUBBLE_ANIMATION_DURATION);
        handleAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel. This flag stops a cancelled fade from
            // hiding the handle.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    handle.setVisibility(INVISIBLE);
                    // The hidden handle keeps full alpha, so it shows fully as soon as it is made
                    // VISIBLE again.
                    handle.setAlpha(1f);
                }
                handleAnimator = null;
            }
        });
        handleAnimator.start();
    }
}
