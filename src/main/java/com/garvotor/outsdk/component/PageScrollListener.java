package com.garvotor.outsdk.component;

/**
 * The listener for when pages have scrolled.
 * 
 */
public interface PageScrollListener {

    /**
     * Called when a page has been scrolled.
     */
    void onPageScrolled(int position, int offset);

    /**
     * Called when a page is selected.
     * 
     * @param position
     *        the index of page that is now selected
     */
    void onPageSelected(int position);

}
