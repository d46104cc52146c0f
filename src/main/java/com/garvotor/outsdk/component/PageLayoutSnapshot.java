package com.garvotor.outsdk.component;

/**
 * Snapshot of the flipper's layout around the current page.
 * 
 */
public final class PageLayoutSnapshot {

    final FlipperViewer viewer;
    /**
     * The scroll X.
     */
    final int scrollX;

    /**
     * The center X axis, it is the sum of X offset and center of viewer.
     */
    final int centerX;

    final int currentIndex;
    /**
     * The current child view width.
     */
    final int currentWidth;

    /**
     * The previous child view width.
     */
    final int prevWidth;

    /**
     * The next child view width.
     */
    final int nextWidth;

    /**
     * The left offset of the current page.
     */
    final int currentLeft;

    /**
     * The right offset of the current page.
     */
    final int currentRight;

    /**
     * The center offset of the current page.
     */
    final int currentCenter;

    /**
     * The left threshold, Integer.MIN_VALUE when there is no previous child.
     */
    final int leftLimit;

    /**
     * The right threshold, Integer.MAX_VALUE when there is no next child.
     */
    final int rightLimit;

    /**
     * Constructor.
     * 
     * @param flipperViewer
     *        the flipper
     */
    public PageLayoutSnapshot(FlipperViewer flipperViewer) {
        this.viewer = flipperViewer;

        // Scroll x
        scrollX = this.viewer.getScrollX();
        // Viewport center in scroll coordinates. For example, scrollX 200 and width 480 give 440.
        centerX = scrollX + this.viewer.getWidth() / 2;

        currentIndex = this.viewer.getCurrentIndex();

        // 0 when the index is past the last child, including when there are no children.
        currentWidth =
                currentIndex >= this.viewer.getChildCount() ? 0 : this.viewer
                        .getChildAt(currentIndex).getWidth();
        // -1 marks a missing neighbour. A neighbour of width 0 still counts as present.
        prevWidth =
                currentIndex > 0 ? this.viewer.getChildAt(currentIndex - 1)
                        .getWidth() : -1;
        nextWidth =
                currentIndex < this.viewer.getChildCount() - 1 ? this.viewer
                        .getChildAt(currentIndex + 1).getWidth() : -1;

        // Copied once, so a snapshot does not follow later scrolling.
        currentLeft = this.viewer.currentPageLeft;
        currentRight = this.viewer.currentPageLeft + this.currentWidth;
        currentCenter = this.viewer.currentPageLeft + this.currentWidth / 2;

        // Center of the previous page minus the gap. For example, 1000 - 400 + 200 - 20 = 780.
        leftLimit =
                (prevWidth < 0) ? Integer.MIN_VALUE : this.viewer.currentPageLeft
                        - prevWidth + prevWidth / 2 - this.viewer.getPageGap();

        // Center of the next page plus the gap. For example, 1000 + 400 + 200 + 20 = 1620.
        rightLimit =
                (nextWidth < 0) ? Integer.MAX_VALUE : this.viewer.currentPageLeft
                        + currentWidth + nextWidth / 2 + this.viewer.getPageGap();
    }
}
