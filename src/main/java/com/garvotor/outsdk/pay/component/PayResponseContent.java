/*
 * Shows a result message above a full-width button that offers another payment method or, after
 * setBackToGame(), a way back to the game. buildLayout() creates both child views and must run
 * before setContent() or setBackToGame(), which use those views directly. Calling buildLayout()
 * again discards the old views, including any back-to-game change. setContent() picks the text
 * colour, the background and whether the button shows from a status code.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.pay.listener.PayActionListener;
import com.garvotor.outsdk.res.ResourceManager;

public class PayResponseContent extends LinearLayout {
    /**
     * setListener() touches no views, so it can be called before or after buildLayout().
     */
    protected PayActionListener listener;
    private TextView tipsText;
    private Button otherPayButton;
    private ResourceManager resourceThemer;

    public PayResponseContent(Context context) {
        super(context);
        this.resourceThemer = ResourceManager.getInstance(context);
        setOrientation(VERTICAL);
    }

    public final void buildLayout() {
        removeAllViews();
        // This is the 12dp base spacing, and the button sits two of these units (24dp) below the
        // text.
        int dimens = SdkUtils.dipToPx(getContext(), 12.0f);
        LayoutParams cp = new LayoutParams(-1, -2);
        this.tipsText = new TextView(getContext());
        this.tipsText.setLayoutParams(cp);
        this.tipsText.setGravity(17);
        this.tipsText.setTextColor(-10066330);
        this.tipsText.setTextSize(1, Utils.parseSize(getContext(), 13.3f));
        addView(this.tipsText);
        cp = new LayoutParams(-1, SdkUtils.dipToPx(getContext(), 40.0f));
        cp.topMargin = dimens * 2;
        this.otherPayButton = new Button(getContext());
        this.otherPayButton.setLayoutParams(cp);
        // The first colour applies in the enabled state and the second in the disabled state,
        // which is the negated state_enabled attribute.
        this.otherPayButton.setTextColor(new ColorStateList(new int[][]{new int[]{16842910}, new int[]{-16842910}}, new int[]{-10066330, -789517}));
        this.otherPayButton.setText("其他支付方式");
        this.resourceThemer.setBackground((View) this.otherPayButton, -2080374686, -2080374685, 0);
        this.otherPayButton.setTextSize(1, Utils.parseSize(getContext(), 14.0f));
        this.otherPayButton.setOnClickListener(new OtherPayClick(this));
        addView(this.otherPayButton);
    }

    public final void setListener(PayActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only the label and the click handler change, and the button keeps whatever visibility
     * setContent() last gave it.
     */
    public void setBackToGame() {
        this.otherPayButton.setText("返回游戏");
        this.otherPayButton.setOnClickListener(new BackToGameClick(this));
    }

    /**
     * Status 0 shows black text with no tips background and hides the button; status 1 shows grey
     * text on a themed background with the button visible; any other status leaves the view as it
     * was. Both handled statuses parse the content as HTML.
     */
    public void setContent(int status, String content) {
        switch (status) {
            case 0:
                this.tipsText.setTextColor(-16777216);
                this.tipsText.setText(Html.fromHtml(content));
                this.resourceThemer.setBackground(this.tipsText, 0);
                this.otherPayButton.setVisibility(GONE);
                break;
            case 1:
                this.tipsText.setTextColor(-10066330);
                this.tipsText.setText(Html.fromHtml(content));
                this.resourceThemer.setBackground(this.tipsText, -2080374693);
                this.otherPayButton.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
