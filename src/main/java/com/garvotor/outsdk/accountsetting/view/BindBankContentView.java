/*
 * Shows the current user's bound bank cards: an account name row on top and, inside a scroll view,
 * a tip line followed by one row per card. Each row has an icon, the bank name, the formatted card
 * number and, when the feature flag allows, an unbind button. The unbind buttons share one click
 * listener, and each holds its own card as a tag. The static helpers carry the unbind steps:
 * showUnbindDialog asks for confirmation, and unbindSelectedCard sends the qid and the id of the
 * card in bankCard to UnbindBankTask. It shows loadingView while the task runs, and the result
 * goes to unbindListener.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;
import com.qihoo.gamecenter.plugin.common.task.HttpAsyncTask;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.data.BankCardRepository;
import com.garvotor.outsdk.config.FeatureFlags;
import com.garvotor.outsdk.component.ConfirmDialog;
import com.garvotor.outsdk.component.DialogBuilder;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.component.ActionListener;
import com.garvotor.outsdk.pay.bank.BankIconMapper;
import com.garvotor.outsdk.pay.model.BankCardInfo;
import com.garvotor.outsdk.pay.task.UnbindBankTask;
import com.garvotor.outsdk.res.ResourceManager;

import java.util.ArrayList;
import java.util.Iterator;

public class BindBankContentView extends LinearLayout
{
  Activity activity;
  ProgressView loadingView;
  BankCardInfo bankCard;
  ConfirmDialog confirmDialog;
  private LinearLayout cardContainer;
  private ResourceManager resManager;
  private boolean landscape;
  /**
   * One listener serves every unbind button; each button carries its card as a tag.
   */
  private View.OnClickListener unbindClickListener = new BindBankClickListener(this);
  /**
   * Given to each UnbindBankTask that unbindSelectedCard starts, to receive its result.
   */
  HttpAsyncTask.HttpListener unbindListener = new BindBankUnbindListener(this);

  public BindBankContentView(Activity activity, Intent intent)
  {
    this(activity);
    this.activity = activity;
    this.resManager = ResourceManager.getInstance(this.mContext);
    // A missing extra counts as landscape. Landscape uses a 15dp top and bottom margin with 80dp
    // side padding; portrait uses 20dp for both.
    this.landscape = intent.getBooleanExtra("screen_orientation", true);
    int nameMargin = 0;
    int containerPadding = 0;
    if (this.landscape)
    {
      nameMargin = SdkUtils.dipToPx(this.activity, 15f);
      containerPadding = SdkUtils.dipToPx(this.activity, 80f);
    }
    else
    {
      nameMargin = SdkUtils.dipToPx(this.activity, 20f);
      containerPadding = nameMargin;
    }
    setOrientation(VERTICAL);
    AccountNameView nameView = new AccountNameView(this.activity);
    nameView.setLayoutParams(new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 40f)));
    // The left padding matches the card container's side padding, so the name label lines up with
    // the card rows.
    nameView.setPadding(containerPadding, 0, 0, 0);
    addView(nameView);
    ScrollView scrollView = new ScrollView(this.activity);
    scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    addView(scrollView);
    this.cardContainer = new LinearLayout(this.activity);
    // Example: in portrait, 20dp on every side; in landscape, 80dp left and right and 15dp top and
    // bottom.
    this.cardContainer.setPadding(containerPadding, nameMargin, containerPadding, nameMargin);
    this.cardContainer.setOrientation(VERTICAL);
    // FrameLayout params are used because the parent is a ScrollView, which is itself a
    // FrameLayout.
    this.cardContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    scrollView.addView(this.cardContainer);
    refreshCards();
    // Recorded once per construction, not on each refreshCards call.
    SecurityStatManager.getInstance(this.activity).addStatParam("70", "1");
  }

  private BindBankContentView(Context context)
  {
    super(context);
  }

  /**
   * Rebuilds the list from BankCardRepository on each call: it clears the container, adds the tip
   * line first, then adds one row per card. A null or empty list leaves only the no-card tip.
   */
  final void refreshCards()
  {
    this.cardContainer.removeAllViews();
    TextView bindTipText = new TextView(activity);
    bindTipText.setTextSize(1, Utils.parseSize(activity, 14.7f));
    bindTipText.setTextColor(-11776948);
    this.cardContainer.addView(bindTipText);
    // The result is cast to ArrayList, so any other List type from the repository would throw
    // here.
    ArrayList<BankCardInfo> al = (ArrayList<BankCardInfo>) BankCardRepository.getBankCards();
    if ((al == null) || (al.isEmpty()))
    {
      bindTipText.setText(OutRes.getString(OutRes.string.bind_no_card_tips));
    }
    else
    {
      bindTipText.setText(OutRes.getString(OutRes.string.bind_card_tips));
      // One params object is reused for every row, giving each row a 15dp top margin.
      LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(-1, -2);
      listLayoutParams.topMargin = SdkUtils.dipToPx(activity, 15f);
      Iterator<BankCardInfo> bankCardIterator = al.iterator();
      while (bankCardIterator.hasNext())
      {
        BankCardInfo bankCardInfo = (BankCardInfo)bankCardIterator.next();
        int padding = SdkUtils.dipToPx(activity, 15f);
        RelativeLayout cardLayout = new RelativeLayout(activity);
        cardLayout.setGravity(16);
        resManager.setBackground(cardLayout, -2080374624);
        cardLayout.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams cardInfoLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 9 with -1 is ALIGN_PARENT_LEFT set to true, which keeps the card text on the left.
        cardInfoLayoutParams.addRule(9, -1);
        cardInfoLayoutParams.topMargin = SdkUtils.dipToPx(activity, 7f);
        LinearLayout cardInfoLayout = new LinearLayout(activity);
        cardInfoLayout.setLayoutParams(cardInfoLayoutParams);
        cardInfoLayout.setGravity(16);
        cardInfoLayout.setOrientation(1);
        cardLayout.addView(cardInfoLayout);
        LinearLayout.LayoutParams bankLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        bankLayoutParams.bottomMargin = SdkUtils.dipToPx(activity, 10f);
        LinearLayout bankNameLayout = new LinearLayout(activity);
        bankNameLayout.setLayoutParams(bankLayoutParams);
        bankNameLayout.setGravity(16);
        bankNameLayout.setOrientation(0);
        cardInfoLayout.addView(bankNameLayout);
        ImageView bankIcon = new ImageView(activity);
        bankIcon.setLayoutParams(new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 21f), SdkUtils.dipToPx(activity, 21f)));
        bankIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon resource is looked up by the card's bank code.
        bankIcon.setImageDrawable(resManager.getDrawable(BankIconMapper.getIconResId(bankCardInfo.bankCode)));
        bankNameLayout.addView(bankIcon);
        TextView cardTypeText = new TextView(activity);
        cardTypeText.setSingleLine();
        cardTypeText.setPadding(SdkUtils.dipToPx(activity, 5f), 0, 0, 0);
        cardTypeText.setText(bankCardInfo.bankName);
        cardTypeText.setTextColor(-11776948);
        cardTypeText.setTextSize(1, Utils.parseSize(activity, 14f));
        bankNameLayout.addView(cardTypeText);
        TextView bankNumText = new TextView(activity);
        bankNumText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        bankNumText.setText(String.format(OutRes.getString(OutRes.string.bind_card_label), bankCardInfo.cardNumber));
        bankNumText.setTextColor(-11776948);
        bankNumText.setTextSize(1, Utils.parseSize(activity, 14f));
        bankNumText.setSingleLine();
        cardInfoLayout.addView(bankNumText);
        // With the flag off no button is added, so cards cannot be unbound from this page.
        if (FeatureFlags.isUnbindEnabled())
        {
          RelativeLayout.LayoutParams unbindLayoutParams = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, 76f), SdkUtils.dipToPx(activity, 32f));
          // Rules 11 and 10 pin the button to the parent's right and top edges.
          unbindLayoutParams.addRule(11, -1);
          unbindLayoutParams.addRule(10, -1);
          unbindLayoutParams.topMargin = SdkUtils.dipToPx(activity, 2f);
          Button unbindButton = new Button(activity);
          // Each button carries its own card as a tag while sharing one click listener.
          unbindButton.setTag(bankCardInfo);
          unbindButton.setGravity(17);
          unbindButton.setLayoutParams(unbindLayoutParams);
          unbindButton.setText(OutRes.getString(OutRes.string.unbind_btn));
          unbindButton.setTextColor(-1);
          unbindButton.setTextSize(1, Utils.parseSize(activity, 14.7f));
          resManager.setBackground((View) unbindButton, -2080374637, -2080374636, -2080374638);
          unbindButton.setOnClickListener(unbindClickListener);
          cardLayout.addView(unbindButton);
        }
        cardContainer.addView(cardLayout, listLayoutParams);
      }
    }
  }

  // Lazily builds the unbind confirmation dialog and shows it
  static void showUnbindDialog(BindBankContentView view)
  {
    // Built only on the first call and then reused, so the title, message and listeners set here
    // stay fixed for this view's lifetime.
    if (view.confirmDialog == null)
    {
      view.confirmDialog = new DialogBuilder(view.activity).setWidth(SdkUtils.dipToPx(view.activity, 310.0F)).build();
      view.confirmDialog.setTitleText("\u89e3\u7ed1\u94f6\u884c\u5361");
      view.confirmDialog.setMessageText("\u94f6\u884c\u5361\u89e3\u9664\u7ed1\u5b9a\u540e\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u4e00\u952e\u652f\u4ed8");
      view.confirmDialog.setConfirmListener(new BindBankRefreshListener(view));
      view.confirmDialog.setOnKeyListener(new BindBankKeyListener(view));
      view.confirmDialog.setCancelListener((ActionListener) null);
      // With the cancel listener null, the back key and outside touches unable to cancel, the
      // dialog is closed through its buttons and the key listener set above.
      view.confirmDialog.setCancelable(false);
      view.confirmDialog.setCanceledOnTouchOutside(false);
    }
    view.confirmDialog.show();
  }

  // Starts the unbind request for the selected card, or reports failure when none is selected
  static void unbindSelectedCard(BindBankContentView view)
  {
    // A null bankCard sends no request and only shows the failure toast.
    if (view.bankCard != null)
    {
      // loadingView stays null until setLoadingView is called; the request still runs, just
      // without the overlay.
      if (view.loadingView != null)
        view.loadingView.show();
      // The task gets two strings in this order: the user's qid, then the card id.
      new UnbindBankTask(view.activity, view.unbindListener).execute(new String[]{CurrentUser.getQid(), view.bankCard.cardId});
    }
    else
    {
      ToastUtil.show2Bottom(view.activity, OutRes.getString(OutRes.string.unbind_fail_tips));
    }
  }

  /**
   * AccountSettingMainContentView passes its shared progress overlay here when it first creates
   * this page.
   */
  public void setLoadingView(ProgressView loadingView)
  {
    this.loadingView = loadingView;
  }
}
