package com.garvotor.outsdk.component;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * The flipper scroll helper.
 * 
 */
final class FlipperFlinger implements Runnable {

    /**
     * Drives the fling frame by frame; its positions are read only as differences between frames.
     */
    private final Scroller scroller;

    /**
     * Scroller X seen on the previous frame. The per-frame move is this minus the current X.
     */
    private int startX;

    /**
     * The velocity of the fling.
     */
    private int flingVelocity;

    final FlipperViewer viewer;

    /**
     * Constructor.
     * 
     * @param flipperViewer
     *        the viewer to scroll
     */
    FlipperFlinger(FlipperViewer flipperViewer) {
        this.viewer = flipperViewer;
        // Constant-velocity scrolling.
        LinearInterpolator interpolator = new LinearInterpolator();
        scroller = new Scroller(viewer.getContext(), interpolator);
    }

    /**
     * Snaps to a page if the viewer is off one, otherwise ends the flip and
     * stops this runnable.
     */
    private void settle() {
        if (viewer.getSnapOffset() != 0) {
            viewer.snapToPage();
        } else {
            // With flipState at -1, run() falls to the default case and does nothing, so no stale
            // post keeps moving the viewer.
            viewer.flipState = -1;
            viewer.notifyScrollState(0);
            // Drops any copy of this runnable still queued on the viewer.
            viewer.removeCallbacks(this);
        }
    }

    /**
     * Starts the flinging animation.
     * 
     * @param dx
     *        the x scroll distance to offset
     * @param duration
     *        the scroll duration in milliseconds
     */
    final void fling(int dx, int duration) {
        // Start from an extreme X so the relative scroll has room to run.
        startX = dx < 0 ? Integer.MAX_VALUE : 0;

        // Starting at Integer.MAX_VALUE for a negative dx keeps MAX_VALUE + dx in range, so the X
        // values never overflow.
        scroller.startScroll(startX, 0, dx, 0, duration);
        // Flipping state.
        viewer.flipState = 4;

        viewer.post(this);
    }

    @Override
    public void run() {
        // Only the flipping state (4) animates. Any other state ends the loop because nothing is
        // re-posted.
        switch (viewer.flipState) {
            case 4:
                Scroller scroller = this.scroller;
                boolean more = scroller.computeScrollOffset();
                int x = scroller.getCurrX();
                int diff = startX - x;

                // Caps one frame's move to the content width minus 1 in either direction. For
                // example, width 500 with padding 10 on each side allows at most 479.
                diff =
                        diff > 0 ? Math.min(viewer.getWidth()
                                - viewer.getPaddingRight()
                                - viewer.getPaddingLeft() - 1, diff) : Math.max(
                                -(viewer.getWidth()
                                        - viewer.getPaddingRight()
                                        - viewer.getPaddingLeft() - 1), diff);
                boolean stopped = viewer.moveAndCheckEdge(-diff);

                if (more && !stopped) {
                    viewer.invalidate();
                    // Moving the base forward makes the next diff cover only the next frame.
                    startX = x;
                    viewer.post(this);
                } else if (stopped) {
                    // Calculating remaining velocity and passing to animator if
                    // snapping is desired.
                    if (viewer.snapEnabled) {
                        if (viewer.snapAfterFling) {
                            int left = viewer.getRemainingOffset();

                            int remaining = flingVelocity;
                            // Scales the velocity by the share of time still left. For example,
                            // 3000 with 300 of 400 ms passed gives 3000 * 100 / 400 = 750.
                            remaining =
                                    remaining
                                            * (scroller.getDuration() - scroller
                                                    .timePassed())
                                            / scroller.getDuration();

                            // Created once on first need and reused.
                            if (viewer.animator == null) {
                                viewer.animator = new FlipperAnimator(viewer);
                            }

                            if (left != 0) {
                                viewer.animator.start(remaining,
                                        (viewer.getWidth()
                                                - viewer.getPaddingRight()
                                                - viewer.getPaddingLeft() - 1) / 2,
                                        left);
                            } else {
                                settle();
                            }
                        } else {
                            settle();
                        }
                    } else {
                        settle();
                    }
                } else {
                    settle();
                }
                break;
            default:
                break;
        }
    }

}
