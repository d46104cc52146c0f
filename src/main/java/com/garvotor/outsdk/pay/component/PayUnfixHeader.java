/*
 * Header row for a payment page. buildLayout adds a small clickable image at the top right and a
 * tips text at the left. setExchangeTips fills that text with an amount and its converted value. A
 * click on the image reaches the PayActionListener with code 65281 and the clicked view.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.pay.PayExchangeInfo;
import com.garvotor.outsdk.pay.PayViewId;
import com.garvotor.outsdk.pay.listener.PayActionListener;

public class PayUnfixHeader extends APayWidget implements View.OnClickListener {

    private PayActionListener listener;
    private TextView tipsView;
    /**
     * Ids come from the PayViewId ordinals, so a listener can tell the image from the text by
     * getId().
     */
    public static final int peifuViewId = PayViewId.PAY_UNFIX_HEADER_PEIFU.ordinal();
    public static final int exchangeViewId = PayViewId.PAY_UNFIX_HEADER_EXCHANGE.ordinal();

    public PayUnfixHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public final void buildLayout(final int viewIdOfApp) {
        // Clears old children so buildLayout can run again. The viewIdOfApp argument is not used.
        removeAllViews();

        final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                SdkUtils.dipToPx(mContext, 20.0f),
                SdkUtils.dipToPx(mContext, 22.0f));
        // The image is 20x22dp, pinned to the top-right corner with a 10dp right margin.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.rightMargin = SdkUtils.dipToPx(mContext, 10.0f);

        ImageView iv = new ImageView(getContext());
        iv.setId(peifuViewId);
        iv.setLayoutParams(rlp);
        resources.setBackground(iv, 0x40000ab);
        // The header handles the click itself and forwards it to the listener.
        iv.setOnClickListener(PayUnfixHeader.this);
        addView(iv);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, SdkUtils.dipToPx(mContext, 22.0f));
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tipsView = new TextView(getContext());
        tipsView.setId(exchangeViewId);
        tipsView.setGravity(Gravity.CENTER_VERTICAL);
        tipsView.setLayoutParams(layoutParam);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.parseSize(getContext(), 13.3f));
        tipsView.setTextColor(0xff4b4b47);
        tipsView.setPadding(0, 0, 0, 0);
        addView(tipsView);
    }

    public final void setListener(final PayActionListener pal) {
        listener = pal;
    }

    @Override
    public void onClick(final View view) {
        if (listener != null) {
            // 65281 is 0xff01; only the image registers this handler, so it is the view passed on.
            listener.onAction(65281, view);
        }
    }

    public void setSelectTips(final PayExchangeInfo payExchangeInfo) {

    }

    public void setExchangeTips(final PayExchangeInfo payExchangeInfo,
                                final long n,
                                final String str,
                                final float n2) {
        // Requires buildLayout first, because tipsView is created there. n is divided by 100 with
        // truncation, and negative values become 0. For example, 1999 becomes 19.
        final long amount = Math.max(n / 100L, 0L);
        // The amount is multiplied by n2 when n2 is positive, and otherwise by the info's rate,
        // then truncated; 19 at rate 10 gives 190.
        final long round = (long) (amount * (n2 > 0.0f ? n2 : payExchangeInfo.rate));
        // The coin type "360bi", in any letter case, selects a different text between the amount
        // and the converted value, and str is appended last.
        if ("360bi".equalsIgnoreCase(payExchangeInfo.coinType)) {
            this.tipsView.setText(amount + OutRes.getString(OutRes.string.exchange_from_360_coin) + round + str);
            return;
        }
        this.tipsView.setText(amount + OutRes.getString(OutRes.string.exchange_from_renminbi) + round + str);
    }
}
