/*
 * Back button handler that releases the feedback view's web viewer first and then finishes its
 * hosting activity.
 */
package com.qihoo.gamecenter.sdk.plugin.feedback.view;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {

    final FeedBackView feedBackView;

    BackClickListener(FeedBackView feedBackView) {
        this.feedBackView = feedBackView;
    }

    public final void onClick(View view) {
        feedBackView.webViewer.release();
        feedBackView.activity.finish();
    }
}
