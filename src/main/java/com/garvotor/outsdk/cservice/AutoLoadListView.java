/*
 * A ListView that loads more rows when the user drags past either end. Touch events record where a
 * drag began and which way it goes. When scrolling starts, an upward drag at the last row attaches
 * a loading footer and queues a load-more task, and a downward drag that began at the top shows
 * loading in the header and queues a load-previous task. When scrolling goes idle, each queued
 * task whose end is still in view is posted a second later, and the indicators not in use are
 * hidden.
 */
package com.garvotor.outsdk.cservice;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public final class AutoLoadListView extends ListView implements
        AbsListView.OnScrollListener {

    private Context context;
    OnLoadListener loadListener;
    private OnScrollListener scrollListener;
    private LoadButton headerButton, footerButton;
    private int scrollState;
    private float touchDownY;
    private float touchDeltaY;
    private boolean anyEarlierMore;
    private Runnable pendingLoadMore, pendingRefresh;
    private boolean topAtTouchDown;
    boolean inversion;

    public AutoLoadListView(Context context) {
        super(context);
        scrollState = OnScrollListener.SCROLL_STATE_IDLE;
        touchDownY = 0.0f;
        touchDeltaY = 0.0f;
        anyEarlierMore = true;
        inversion = true;
        topAtTouchDown = false;
        this.context = context;
        headerButton = new LoadButton(this.context, true);
        headerButton.setOnBtnClickListener(new LoadMoreClickListener(this));
        headerButton.setPadding(0, SdkUtils.dipToPx(this.context, 10), 0, 0);
        addHeaderView(headerButton);
        headerButton.hideLoading();
        footerButton = new LoadButton(this.context, true);
        footerButton.setPadding(0, 0, 0, SdkUtils.dipToPx(this.context, 10));
        // A plain placeholder footer keeps getFooterViewsCount() at 1 while footerButton is
        // detached; the scroll handler attaches footerButton only in that state, so it is never
        // added twice.
        addFooterView(new View(this.context));
        super.setOnScrollListener(this);
    }

    private void hideFooter() {
        footerButton.hideLoading();
        removeFooterView(footerButton);
    }

    /**
     * With inversion off and earlier true the answer is always true. Otherwise a missing adapter
     * gives false, and there must be more adapter rows than visible ones. When inversion equals
     * earlier, anyEarlierMore must also be true, so it gates the top end when inverted and the
     * bottom end when not.
     */
    private boolean canLoadMore(boolean earlier) {
        boolean canLoad = true;
        if (inversion || (!earlier && !inversion)) {
            ListAdapter adapter = getAdapter();
            if (adapter != null) {
                int start = getFirstVisiblePosition();
                int end = getLastVisiblePosition();

                return end - start + 1 < adapter.getCount()
                        && (inversion ^ earlier ? true : anyEarlierMore);
            } else {
                canLoad = false;
            }
        }
        return canLoad;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            boolean shouldHide = true;
            int end = getLastVisiblePosition();
            // The footer stays only if a load-more was queued and the last row is still in view;
            // its task runs after 1000 ms.
            if (end >= getCount() - 1 && pendingLoadMore != null) {
                postDelayed(pendingLoadMore, 1000L);
                shouldHide = false;
            }
            if (shouldHide) {
                hideFooter();
            }
            shouldHide = true;
            int start = getFirstVisiblePosition();
            // topAtTouchDown keeps a drag that began mid-list from triggering a refresh just
            // because it reached the top.
            if (start <= 0 && pendingRefresh != null && topAtTouchDown) {
                postDelayed(pendingRefresh, 1000L);
                shouldHide = false;
            }
            if (shouldHide) {
                headerButton.hideLoading();
            }
            // Both queues are cleared after each idle pass, so a further load needs a fresh drag.
            pendingLoadMore = null;
            pendingRefresh = null;
        } else {
            boolean shouldLoadMore = false;
            int end = getLastVisiblePosition();
            // touchDeltaY is reset to 0 before the superclass handles a finger lift, so a fling
            // reported from that lift fails these direction checks. Loads are queued when touch
            // scrolling begins.
            if (end == getCount() - 1 && canLoadMore(false)
                    && touchDeltaY < 0) {
                if (getFooterViewsCount() == 1) {
                    addFooterView(footerButton);
                    footerButton.showLoading();
                    shouldLoadMore = true;
                }
                if (shouldLoadMore)
                    pendingLoadMore = new LoadMoreTask(this);
            }
            boolean shouldLoadPrev = false;
            int start = getFirstVisiblePosition();
            if (start <= 0 && canLoadMore(true) && touchDeltaY > 0
                    && topAtTouchDown) {
                // The task is queued only if showLoading reports true.
                shouldLoadPrev = headerButton.showLoading();
            }
            if (shouldLoadPrev)
                pendingRefresh = new LoadPreviousTask(this);
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                topAtTouchDown = getFirstVisiblePosition() <= 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDeltaY = 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                // This adds each move's offset from the touch-down point, so only its sign
                // matters. Down at y=100, then moves to 90 and 80, gives -10 + -20 = -30, an
                // upward drag.
                touchDeltaY += ev.getY() - touchDownY;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setAnyEarlierMore(boolean anyMore) {
        anyEarlierMore = anyMore;
        headerButton.updateState();
    }

    public void setIsInversion(boolean inversion) {
        this.inversion = inversion;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * The list registers itself as ListView's scroll listener in the constructor, so an outside
     * listener is only stored here and forwarded from onScroll and onScrollStateChanged.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * With inversion true, noMoreData false hides the footer and noMoreData true stops the
     * header's loading; with inversion false the two cases swap.
     */
    public void updateLoadingState(boolean noMoreData) {
        if (inversion ^ noMoreData)
            hideFooter();
        else
            headerButton.hideLoading();
    }
}
