/*
 * Builds the phone-binding panel of account settings: a fixed row with the account name above a
 * scrolling content column. refreshContent fills that column from the current user's phone; with
 * none it shows an image and the bind form from AccountBindView, whose result listener calls
 * refreshContent again after a successful bind; with one it shows a tip and a card with the number
 * and a comment line. The constructor sets activity, intent, resources and landscape before
 * calling refreshContent, since that method reads all four.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.accountBind.AccountBindView;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

public class BindPhoneContentView extends FrameLayout {

    /**
     * Package-visible so BindPhoneSmsResultListener can reach the activity for stat logging.
     */
    Activity activity;
    private Intent intent;
    private ResourceManager resources;

    /**
     * Read from the screen_orientation extra, defaulting to true; it picks the paddings and
     * margins used throughout.
     */
    private boolean landscape;

    private LinearLayout rootLayout;
    private AccountNameView accountNameView;
    private LinearLayout contentLayout;

    /**
     * Private; the public constructor chains to it for the FrameLayout setup.
     */
    private BindPhoneContentView(Context context) {
        super(context);
    }

    public BindPhoneContentView(Activity ctx, Intent paramIntent) {
        this(ctx);

        intent = paramIntent;
        activity = ctx;
        resources = ResourceManager.getInstance(mContext);

        landscape = paramIntent.getBooleanExtra("screen_orientation", true);

        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(rootLayout);

        // Landscape uses 15dp top padding with an 80dp side inset; portrait uses 20dp for both, so
        // the content is inset much more on a wide screen.
        int paddings = 0;
        int almostPaddings = 0;
        if (landscape) {
            paddings = SdkUtils.dipToPx(activity, 15);
            almostPaddings = SdkUtils.dipToPx(activity, 80);
        } else {
            paddings = SdkUtils.dipToPx(activity, 20);
            almostPaddings = paddings;
        }

        accountNameView = new AccountNameView(activity);
        LinearLayout.LayoutParams localLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 40));
        accountNameView.setLayoutParams(localLayoutParams);
        // Only the left edge is padded, lining the name up with the content column's side inset.
        accountNameView.setPadding(almostPaddings, 0, 0, 0);
        rootLayout.addView(accountNameView);

        // In the vertical root the 40dp name row stays fixed and the scroll view takes the
        // remaining height, so long content scrolls beneath it.
        ScrollView contentScrollView = new ScrollView(activity);
        contentScrollView.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(contentScrollView);

        contentLayout = new LinearLayout(activity);
        contentLayout.setPadding(almostPaddings, paddings, almostPaddings, 0);
        // FrameLayout params because the parent is a ScrollView, which extends FrameLayout.
        contentLayout.setLayoutParams(
                new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentScrollView.addView(contentLayout);

        // Fills the content once at creation; BindPhoneSmsResultListener calls refreshContent
        // again after a successful bind.
        refreshContent();
    }

    /**
     * Rebuilds the whole content column on every call, choosing the branch by whether CurrentUser
     * has a phone; both branches start with removeAllViews so repeated calls never stack views.
     */
    final void refreshContent() {
        if (TextUtils.isEmpty(CurrentUser.getUserPhone())) {
            contentLayout.removeAllViews();

            LinearLayout.LayoutParams containerParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Portrait adds 15dp above and 10dp below the image block; landscape leaves both
            // margins at zero.
            if (!landscape) {
                containerParams.topMargin = SdkUtils.dipToPx(activity, 15);
                containerParams.bottomMargin = SdkUtils.dipToPx(activity, 10);
            }

            LinearLayout localLinearLayout = new LinearLayout(activity);
            localLinearLayout.setLayoutParams(containerParams);
            localLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            localLinearLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(localLinearLayout);

            // Fixed 90x75dp image slot; FIT_XY stretches the drawable to fill it whatever its
            // aspect ratio, with a 5dp gap below in portrait only.
            LinearLayout.LayoutParams localLayoutParams =
                    new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 90), SdkUtils.dipToPx(activity, 75));
            if (!landscape) {
                localLayoutParams.bottomMargin = SdkUtils.dipToPx(activity, 5);
            }
            ImageView localImageView = new ImageView(activity);
            localImageView.setLayoutParams(localLayoutParams);
            localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            localImageView.setImageDrawable(resources.getDrawable(67108897));
            localLinearLayout.addView(localImageView);

            // A new bind form is made on each refresh and wired to a listener holding this view,
            // so a successful bind re-enters refreshContent and lands in the bound-phone branch.
            AccountBindView accountBindView = new AccountBindView(activity, intent);
            View bindPhoneNumberLayout = accountBindView.createView(3);
            accountBindView.setListener(new BindPhoneSmsResultListener(this));
            localLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(bindPhoneNumberLayout, localLayoutParams);

            // Stat "60" is recorded every time the unbound form is built, including each refresh
            // that lands here.
            SecurityStatManager.getInstance(activity).addStatParam("60", "1");
        } else {
            contentLayout.removeAllViews();
            TextView tipTextView = new TextView(activity);
            // Text sizes pass through Utils.parseSize before being applied as dip values.
            tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.parseSize(activity, 14.7f));
            tipTextView.setTextColor(0xFF4C4C4C);
            tipTextView.setText(OutRes.getString(OutRes.string.bind_phone_tips));
            contentLayout.addView(tipTextView);

            // The card keeps 15dp side padding; its top margin and vertical padding are 10dp in
            // landscape and 15dp in portrait.
            int padding = SdkUtils.dipToPx(activity, 15);
            int paddings;

            if (landscape) {
                paddings = SdkUtils.dipToPx(activity, 10);
            } else {
                paddings = padding;
            }

            LinearLayout.LayoutParams cardParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cardParams.topMargin = paddings;
            RelativeLayout localRelativeLayout = new RelativeLayout(activity);

            localRelativeLayout.setLayoutParams(cardParams);
            localRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);
            resources.setBackground(localRelativeLayout, -2080374624);

            localRelativeLayout.setPadding(padding, paddings, padding, paddings);
            contentLayout.addView(localRelativeLayout);

            RelativeLayout.LayoutParams localLayoutParams =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The text column is anchored to the card's left edge, 7dp below its top.
            localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            localLayoutParams.topMargin = SdkUtils.dipToPx(activity, 7);
            LinearLayout localLinearLayout = new LinearLayout(activity);
            localLinearLayout.setLayoutParams(localLayoutParams);
            localLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            localLinearLayout.setOrientation(LinearLayout.VERTICAL);
            localRelativeLayout.addView(localLinearLayout);

            LinearLayout.LayoutParams layoutParams1 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.bottomMargin = SdkUtils.dipToPx(activity, 10);
            TextView bindTextView = new TextView(activity);
            bindTextView.setLayoutParams(layoutParams1);
            // The phone is read again here; if it came back empty, the number line is left without
            // text rather than set.
            String phoneString = CurrentUser.getUserPhone();
            if (!TextUtils.isEmpty(phoneString)) {
                bindTextView.setText(phoneString);
            }
            bindTextView.setTextColor(0xFF4C4C4C);
            bindTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.parseSize(activity, 14.0f));
            localLinearLayout.addView(bindTextView);

            // The variable is reused for the second line, the fixed comment text shown under the
            // number.
            bindTextView = new TextView(activity);
            bindTextView.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            bindTextView.setText(OutRes.getString(OutRes.string.bind_phone_comment1));
            bindTextView.setTextColor(0xFF4C4C4C);
            bindTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.parseSize(activity, 13.3f));
            localLinearLayout.addView(bindTextView);
        }
    }
}
