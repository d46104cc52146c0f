/*
 * Builds the account settings screen: a header with back and menu buttons above a content area
 * whose single child is swapped by a menu code. A popup menu and a progress overlay are stacked on
 * top of both. The first page comes from the intent's checked_menu extra. switchContent creates
 * each page on first use and keeps it in a field, so returning to a page reuses the same view. The
 * header and menu listeners are separate classes that receive this view.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;
import com.garvotor.outsdk.component.PopupMenuView;
import com.garvotor.outsdk.component.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.garvotor.outsdk.pay.helper.ServiceStatReporter;
import com.garvotor.outsdk.pay.view.PayHeaderView;
import com.garvotor.outsdk.pay.view.PayRecordView;

public class AccountSettingMainContentView extends FrameLayout
{
    Activity activity;
    private BindBankContentView bankView;
    PopupMenuView menuView;
    PayHeaderView headerView;
    BindPhoneContentView phoneView;
    private PayRecordView recordView;
    private ProgressView progressView;
    private com.garvotor.outsdk.accountsetting.view.RechargeContentView rechargeView;
    private Handler handler;
    private Intent intent;
    LinearLayout contentLayout;

    /**
     * Creates the Handler on the constructing thread; the record page is given this Handler.
     */
    private AccountSettingMainContentView(Context context)
    {
        super(context);
        this.handler = new Handler();
    }

    public AccountSettingMainContentView(Activity activity, Intent intent)
    {
        this(activity);
        this.activity = activity;
        this.intent = intent;
        LinearLayout rootLayout = new LinearLayout(this.activity);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        rootLayout.setOrientation(1);
        rootLayout.setBackgroundColor(-1);
        // A FrameLayout draws its children in the order they are added, so the menu sits above the
        // page and the progress overlay sits above both.
        addView(rootLayout);
        this.headerView = new PayHeaderView(this.activity, this.intent);
        this.headerView.setBackBtn(new AccountSettingFinishListener(this));
        this.headerView.setMenuBtn(new AccountSettingBackListener(this));
        rootLayout.addView(this.headerView);
        this.contentLayout = new LinearLayout(this.activity);
        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        rootLayout.addView(this.contentLayout);
        this.menuView = new PopupMenuView(this.activity, this.intent);
        this.menuView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.menuView.setOnItemClickListener(new AccountSettingTipListener(this));
        this.menuView.setOnCloseListener(new AccountSettingRefreshListener(this));
        addView(this.menuView);
        this.progressView = new ProgressView(this.activity);
        this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.progressView.setMessage(OutRes.getString(OutRes.string.waiting_for_recharge));
        addView(this.progressView);
        String checkedMenu = this.intent.getStringExtra("checked_menu");
        // A missing checked_menu gives null, which matches no code, so the content area starts
        // empty; source 0 marks this first call.
        switchContent(checkedMenu, 0);
    }

    /**
     * Matches codes without regard to case. recharge, phone, bank and record show a page and set
     * the header title; service only sends a stat report; any other code changes nothing. Example:
     * switchContent("SERVICE", 1) reports type "2" and keeps the current page, while source 0
     * reports "0".
     */
    final void switchContent(String menuCode, int source)
    {
        Logger.debug("AccountSettingMainContentView", "current menu item code = " + menuCode);

        // The layout scale is refreshed before any page is built here.
        Utils.initLayoutScale(this.activity);
        ViewGroup contentView = null;
        if ("recharge".equalsIgnoreCase(menuCode))
        {
            if (this.rechargeView == null)
                this.rechargeView = new RechargeContentView(this.activity, this.intent);
            this.headerView.setTitleTxt(OutRes.getString(OutRes.string.account_recharge));
            contentView = this.rechargeView;
        }
        else
        {
            // 绑定手机
            if ("phone".equalsIgnoreCase(menuCode))
            {
                if (this.phoneView == null)
                    this.phoneView = new BindPhoneContentView(this.activity, this.intent);
                this.headerView.setTitleTxt(OutRes.getString(OutRes.string.manage_bind_phone_num));
                contentView = this.phoneView;
            }
            else
            {
                // 绑定银行卡
                if ("bank".equalsIgnoreCase(menuCode))
                {
                    if (this.bankView == null)
                    {
                        this.bankView = new BindBankContentView(this.activity, this.intent);
                        // The shared progress overlay is handed over only when the bank page is
                        // first created.
                        this.bankView.setLoadingView(this.progressView);
                    }
                    this.headerView.setTitleTxt(OutRes.getString(OutRes.string.manage_bind_bank_card));
                    contentView = this.bankView;
                }
                else
                {
                    // 充值记录
                    if ("record".equalsIgnoreCase(menuCode))
                    {
                        if (this.recordView == null)
                            this.recordView = new PayRecordView(this.activity, this.intent, this.handler);
                        this.headerView.setTitleTxt(OutRes.getString(OutRes.string.account_recharge_record));
                        contentView = this.recordView;
                        // Unlike the other pages, the record page refreshes each time it is shown.
                        this.recordView.refresh();
                    }
                    else
                    {
                        if ("service".equalsIgnoreCase(menuCode))
                        {
                            String type = "0";
                            if (source > 0)
                                type = "2";
                            ServiceStatReporter.report(this.activity, this.intent, type);
                        }
                    }
                }
            }
        }

        // This runs before the content is swapped, so indexOfChild still sees the page being left;
        // leaving an attached phone page while no phone is bound records stat "67".
        if ((!"phone".equalsIgnoreCase(menuCode)) && (this.phoneView != null) && (this.contentLayout.indexOfChild(this.phoneView) != -1) && (!CurrentUser.isBindPhone()))
            SecurityStatManager.getInstance(this.activity).addStatParam("67", "1");

        // A null page (service or an unknown code) leaves the current child in place.
        if (contentView != null)
        {
            this.contentLayout.removeAllViews();
            this.contentLayout.addView(contentView, new LinearLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Records the same "67" stat when the phone page is shown and no phone is bound; it always
     * returns false.
     */
    public final boolean reportPhoneBindStat()
    {
        if ((this.phoneView != null) && (this.contentLayout.indexOfChild(this.phoneView) != -1) && (!CurrentUser.isBindPhone()))
            SecurityStatManager.getInstance(this.activity).addStatParam("67", "1");
        return false;
    }
}
