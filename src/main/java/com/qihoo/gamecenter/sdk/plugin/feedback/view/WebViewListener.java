/*
 * Ties the web viewer's load events to the feedback page's loading overlay, starting the progress
 * view when loading starts and stopping it when loading finishes.
 */
package com.qihoo.gamecenter.sdk.plugin.feedback.view;

import com.qihoo.gamecenter.sdk.plugin.web.view.LoadingCallback;

final class WebViewListener implements LoadingCallback {

    final FeedBackView feedBackView;

    public WebViewListener(FeedBackView feedBackView) {
        this.feedBackView = feedBackView;
    }

    @Override
    public final void onLoadStarted() {
        feedBackView.progressView.start();
    }

    @Override
    public final void onLoadFinished() {
        feedBackView.progressView.stop();
    }
}
