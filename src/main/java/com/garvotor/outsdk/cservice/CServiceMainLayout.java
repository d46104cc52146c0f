/*
 * Builds a customer-service screen: a vertical column with a fixed-height title bar above a
 * three-tab view holding FAQ, feedback and my-feedback pages. The layout also handles the messages
 * those pages send. Message 4097 covers the tabs with a conversation view created on first use,
 * 4099 fades in an image overlay for an attachment, and 4098 backs out one level or finishes the
 * activity. handleBack closes the attachment first, then the conversation. Sending feedback stacks
 * a progress overlay on top until removeProgress takes it down.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.component.BackPressedListener;
import com.garvotor.outsdk.component.CustomTabView;
import com.garvotor.outsdk.component.CustomTitleBar;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.component.TabItem;
import com.garvotor.outsdk.cservice.task.SendFeedbackTask;

public class CServiceMainLayout extends FrameLayout implements Handler.Callback {

    Activity activity;
    ViewAttachmentLayout attachmentLayout;
    private MessageFlow messageFlow;
    private LinearLayout contentLayout;
    /**
     * Set to false when a feedback send starts.
     */
    boolean idle = true;
    private CustomTitleBar titleBar;
    private CustomTabView tabView;
    private int defaultTab = 0;
    Handler handler;
    private BackPressedListener backListener = new HandleBackListener(this);
    Intent intent;
    FeedBackLayout feedbackLayout;
    ProgressView progressView;

    public CServiceMainLayout(Activity activity, Intent data) {
        super(activity);
        intent = data;
        // The Handler runs this layout's handleMessage on the creating thread's looper. It is
        // handed to the my-feedback list and to the conversation view, whose messages arrive in
        // handleMessage.
        handler = new Handler(this);
        this.activity = activity;
        // Index of the tab selected at start; 0 when the intent has no such extra.
        defaultTab = intent.getIntExtra("custom_service_default_tab", 0);
        contentLayout = new LinearLayout(this.activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout);
        titleBar = new CustomTitleBar(this.activity);
        titleBar.setTitle(" Example客服中心");
        titleBar.setOnBackPressedListener(backListener);
        LinearLayout.LayoutParams p =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        SdkUtils.dipToPx(this.activity, 36));
        contentLayout.addView(titleBar, p);
        tabView = new CustomTabView(this.activity);
        // Zero height with weight 1 lets the tab view fill all the space below the 36dp title bar.
        p =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
        p.weight = 1f;
        tabView.setBackgroundColor(Color.WHITE);
        contentLayout.addView(tabView, p);
        TabItem[] tabs = new TabItem[3];
        tabs[0] = new TabItem(tabView);
        tabs[0].title = "常见问题";
        tabs[0].backgroundIds =
                new int[] { -2080374579, -2080374578 };
        FAQLayout faq = new FAQLayout(this.activity);
        tabs[0].page = faq;
        tabs[1] = new TabItem(tabView);
        tabs[1].title = "提意见";
        tabs[1].backgroundIds =
                new int[] { -2080374575, -2080374574 };
        feedbackLayout = new FeedBackLayout(this.activity);
        feedbackLayout.setOnFeedbackClickListener(new FeedbackClickListener(
                this));
        tabs[1].page = feedbackLayout;
        tabs[2] = new TabItem(tabView);
        tabs[2].title = "我的意见";
        tabs[2].backgroundIds =
                new int[] { -2080374577, -2080374576 };
        MyQuestionsLayout qlist = new MyQuestionsLayout(this.activity, intent);
        qlist.setHandler(handler);
        tabs[2].page = qlist;
        tabView.setTabs(tabs, defaultTab);
    }

    /**
     * Shows a sending overlay and submits the feedback.
     */
    void sendFeedback(String content, String contact) {
        idle = false;
        progressView = new ProgressView(activity);
        progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        progressView.setMessage("正在发送...");
        progressView.start();
        // Added after the content column, so the overlay draws over it.
        addView(progressView);
        // The task gets the content and the contact as its two string arguments, in that order;
        // SendFeedbackCallback receives its result.
        new SendFeedbackTask(activity, intent).execute(
                new SendFeedbackCallback(this),
                new String[] { content, contact });
    }

    final void fadeOutAttachment() {
        Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setAnimationListener(new FadeOutListener(this));
        attachmentLayout.startAnimation(alpha);
    }

    public final void setMessageDraft(String draft) {
        if (messageFlow != null)
            messageFlow.setDraft(draft);
    }

    /**
     * Returns true when it closed something. An attachment overlay takes priority over an open
     * conversation. With neither, it returns false, and a 4098 message then finishes the activity.
     */
    public final boolean handleBack() {
        boolean handle = false;
        if (attachmentLayout != null) {
            fadeOutAttachment();
            handle = true;
        } else if (messageFlow != null
                && messageFlow.getVisibility() == View.VISIBLE) {
            // Undoes the bringChildToFront done when a conversation is shown, putting the content
            // column back in front.
            bringChildToFront(contentLayout);
            messageFlow.onHide();
            messageFlow.clearFocus();
            messageFlow.setVisibility(View.GONE);
            tabView.setVisibility(View.VISIBLE);
            titleBar.setTitle(" Example客服中心");
            // Pairs with the onUnload call made when a conversation opens.
            tabView.getSelectedTab().page.onLoad();
            SdkUtils.hideSoftInput(activity);
            handle = true;
        }
        return handle;
    }

    public final void setFeedbackDraft(String draft) {
        if (feedbackLayout != null)
            feedbackLayout.setDraft(draft);
    }

    /**
     * Returns false when no overlay is showing; nulling the field makes a repeated call return
     * false.
     */
    public final boolean removeProgress() {
        boolean remove = false;
        if (progressView != null) {
            progressView.stop();
            removeView(progressView);
            progressView = null;
            remove = true;
        }
        return remove;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                FeedbackMessage feedbackMessage = (FeedbackMessage) msg.obj;
                titleBar.setTitle(" 我的意见");
                // The selected tab page is unloaded while covered; handleBack reloads it when the
                // conversation closes.
                tabView.getSelectedTab().page.onUnload();

                // The first conversation creates the view and adds it last, so it sits on top.
                // Later ones reuse it, making it visible and moving it to the front again.
                if (messageFlow == null) {
                    messageFlow = new MessageFlow(activity, intent);
                    messageFlow.setHandler(handler);
                    LayoutParams p =
                            new LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);
                    addView(messageFlow, p);
                    messageFlow.show(feedbackMessage);
                } else {
                    messageFlow.show(feedbackMessage);
                    messageFlow.setVisibility(View.VISIBLE);
                    bringChildToFront(messageFlow);
                }
                messageFlow.requestFocus();
                tabView.setVisibility(View.GONE);
                break;
            case 4098:
                if (!handleBack()) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            case 4099:
                FeedbackMessage bean = (FeedbackMessage) msg.obj;
                // Each message builds a new full-size overlay. Its 38dp top margin leaves the 36dp
                // title bar uncovered.
                attachmentLayout = new ViewAttachmentLayout(activity);
                attachmentLayout.setOnClickListener(new AttachmentClickListener(
                        this));
                LayoutParams fp =
                        new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                fp.topMargin = SdkUtils.dipToPx(activity, 38);
                addView(attachmentLayout, fp);
                attachmentLayout.setImage(bean.image);
                Animation alpha = new AlphaAnimation(0, 1);
                alpha.setDuration(300);
                alpha.setInterpolator(new AccelerateDecelerateInterpolator());
                attachmentLayout.startAnimation(alpha);
                break;
        }
        // True is returned for every code, unknown ones included, so the Handler never falls back
        // to its own handleMessage.
        return true;
    }
}
