/*
 * Shows the user's coin balance in a row holding a label, a spinning loading icon, the balance
 * text and a refresh button, and fetches that balance with a signed HTTPS query. The constructor
 * reads the app key, private key, user id and layout flags once and builds every child view.
 * show() starts the first query, and later calls to show() do not query again. loadBalance()
 * resets the balance to the unloaded sentinel, puts the row into its loading look and hands the
 * signed URL to a BalanceQueryTask; stopLoading() puts the row back. Callers should check
 * hasBalance() before trusting getBalance().
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgent;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.pay.PayViewId;
import com.garvotor.outsdk.res.ResourceManager;

import java.util.TreeMap;

public class PayQiBiBalanceView extends LinearLayout {
    Activity activity;
    private String appKey;
    private AsyncTask balanceTask;
    HttpServerAgent httpAgent;
    BalanceQueryListener balanceQueryListener;
    private String privateKey;
    private ResourceManager resourceThemer;
    /**
     * Supplies the user id, the access token sent with every query and the screen_orientation flag
     * that places the refresh button.
     */
    private Intent intent;
    private String userId;
    ImageView loadingIcon;
    TextView balanceText;
    Button refreshButton;
    /**
     * Holds -999999999 while no balance is known; it is set to that at construction and again at
     * the start of each loadBalance() call.
     */
    long balance;
    /**
     * Becomes true on the first show() and is never cleared in this class, so only the first
     * show() triggers a query.
     */
    boolean loading;

    /**
     * Reached only through the public constructor, which calls it first so the sentinel balance
     * and the flag are set before any view exists.
     */
    private PayQiBiBalanceView(Context context) {
        super(context);
        this.balance = -999999999;
        this.loading = false;
    }

    public PayQiBiBalanceView(Activity context, Intent intent, boolean orientationLandscape) {
        this(context);
        this.activity = context;
        this.intent = intent;
        // The signing credentials and user id are read once here and kept in fields, so later
        // changes to them are not picked up by this view.
        this.appKey = Utils.getAppKey(context);
        this.userId = this.intent.getStringExtra("qihoo_user_id");
        this.privateKey = Utils.getPrivateKey(context);
        this.resourceThemer = ResourceManager.getInstance(this.activity);
        this.httpAgent = HttpServerAgentImpl.getInstance(this.activity);
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(-1, -2);
        cp.setMargins(0, SdkUtils.dipToPx(this.activity, 5.0f), 0, 0);
        setLayoutParams(cp);
        // Vertical, so the optional divider added at the end sits beneath the 28dp row.
        setOrientation(1);
        RelativeLayout layout = new RelativeLayout(this.activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 28.0f)));
        addView(layout);
        RelativeLayout.LayoutParams cp2 = new RelativeLayout.LayoutParams(-2, -2);
        cp2.addRule(9, -1);
        cp2.addRule(15, -1);
        TextView label = new TextView(this.activity);
        label.setLayoutParams(cp2);
        // The label's id is an enum ordinal so that the loading icon and the balance text can be
        // placed to its right by RIGHT_OF rules.
        label.setId(PayViewId.QIB_LABEL_ID.ordinal());
        label.setText(OutRes.getString(OutRes.string.qib_balance_label));
        label.setTextSize(1, Utils.parseSize(this.activity, 13.3f));
        label.setTextColor(-11842741);
        layout.addView(label);
        cp2 = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(this.activity, 25.0f), SdkUtils.dipToPx(this.activity, 25.0f));
        cp2.rightMargin = SdkUtils.dipToPx(this.activity, 8.0f);
        // The loading icon and the balance text share the same RIGHT_OF anchor and occupy the same
        // spot, so loadBalance() and stopLoading() show one and hide the other.
        cp2.addRule(1, PayViewId.QIB_LABEL_ID.ordinal());
        cp2.addRule(15, -1);
        this.loadingIcon = new ImageView(this.activity);
        this.loadingIcon.setLayoutParams(cp2);
        this.loadingIcon.setVisibility(8);
        layout.addView(this.loadingIcon);
        cp2 = new RelativeLayout.LayoutParams(-2, -2);
        cp2.setMargins(SdkUtils.dipToPx(this.activity, 5.0f), 0, SdkUtils.dipToPx(this.activity, 5.0f), 0);
        cp2.addRule(1, PayViewId.QIB_LABEL_ID.ordinal());
        cp2.addRule(15, -1);
        this.balanceText = new TextView(this.activity);
        this.balanceText.setLayoutParams(cp2);
        this.balanceText.setVisibility(8);
        this.balanceText.setId(PayViewId.QIB_BALANCE_ID.ordinal());
        this.balanceText.setText("0" + OutRes.getString(OutRes.string.coin));
        this.balanceText.setTextSize(1, Utils.parseSize(this.activity, 13.3f));
        this.balanceText.setTextColor(-1150450);
        layout.addView(this.balanceText);
        cp2 = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(this.activity, 48.0f), SdkUtils.dipToPx(this.activity, 28.0f));
        // When the screen_orientation extra is true or absent, the button follows the balance
        // text; when it is false, the button is pinned to the parent's right edge.
        if (this.intent.getBooleanExtra("screen_orientation", true)) {
            cp2.addRule(1, PayViewId.QIB_BALANCE_ID.ordinal());
        } else {
            cp2.addRule(11, -1);
        }
        cp2.addRule(15, -1);
        this.refreshButton = new Button(this.activity);
        this.refreshButton.setLayoutParams(cp2);
        this.refreshButton.setTextSize(1, Utils.parseSize(this.activity, 13.3f));
        this.refreshButton.setTextColor(-8884656);
        this.refreshButton.setText(OutRes.getString(OutRes.string.refresh));
        this.refreshButton.setVisibility(8);
        this.refreshButton.setGravity(17);
        this.refreshButton.setOnClickListener(new QiBiBalanceClickListener(this));
        this.resourceThemer.setBackground((View) this.refreshButton, -2080374643, -2080374642, -2080374644);
        layout.addView(this.refreshButton);
        // The divider depends on the constructor's orientationLandscape argument, which is
        // separate from the intent's screen_orientation extra used above.
        if (!orientationLandscape) {
            cp = new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 1.0f));
            cp.topMargin = SdkUtils.dipToPx(this.activity, 10.0f);
            View div = new View(this.activity);
            div.setLayoutParams(cp);
            this.resourceThemer.setBackground(div, new int[0]);
            addView(div);
        }
    }

    /**
     * Undoes the loading look set by loadBalance(): it hides the spinner, shows the balance text
     * and re-enables the refresh button in its normal colour, but it does not change balance.
     */
    static void stopLoading(PayQiBiBalanceView view) {
        view.loadingIcon.setVisibility(8);
        view.balanceText.setVisibility(0);
        view.refreshButton.setEnabled(true);
        view.refreshButton.setTextColor(-8884656);
        view.loadingIcon.clearAnimation();
    }

    public final void show() {
        setVisibility(0);
        // The view is made visible on every call, and loading is set only after the check, so the
        // query runs on the first call alone.
        if (!this.loading) {
            loadBalance(true);
        }
        this.loading = true;
    }

    public final void loadBalance(boolean showError) {
        // Going back to the sentinel first makes hasBalance() return false while the request is in
        // flight.
        this.balance = -999999999;
        this.resourceThemer.setBackground((View) this.loadingIcon, 67109025);
        // The pivot is half the icon's own width and height, so the spinner turns about its centre
        // at one full turn per second and repeats until the animation is cleared.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        anim.setRepeatCount(-1);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        this.loadingIcon.setAnimation(anim);
        // INVISIBLE rather than GONE keeps the balance text's space, so a refresh button laid out
        // RIGHT_OF it does not jump while loading.
        this.balanceText.setVisibility(4);
        this.refreshButton.setEnabled(false);
        this.refreshButton.setTextColor(-6710887);
        this.loadingIcon.setVisibility(0);
        if (this.balanceQueryListener != null) {
            this.balanceQueryListener.onQueryStart();
        }
        // showError is passed to the task unchanged.
        this.balanceTask = new BalanceQueryTask(this, showError);
        String[] strArr = new String[1];
        // A TreeMap iterates its keys in ascending order (access_token, app_key, sign_attr,
        // user_id), so getSignedParams receives the same parameter order on every call.
        TreeMap treeMap = new TreeMap();
        treeMap.put("app_key", this.appKey);
        treeMap.put("user_id", this.userId);
        treeMap.put("sign_attr", "1");
        treeMap.put("access_token", this.intent.getStringExtra("access_token"));
        strArr[0] = "https://openapi.pay.example/internal/pay_user_balance_v2.json?" + Utils.getSignedParams(treeMap, this.privateKey);
        balanceTask.execute(strArr);
    }

    /**
     * Returns the sentinel -999999999 whenever no balance is known, so check hasBalance() first.
     */
    public final long getBalance() {
        return this.balance;
    }

    public final boolean hasBalance() {
        // -999999999 marks a balance that has not been loaded yet
        return this.balance != -999999999;
    }

    public void setOnQueryListener(BalanceQueryListener listener) {
        this.balanceQueryListener = listener;
    }
}
