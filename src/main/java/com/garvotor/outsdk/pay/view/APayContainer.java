/*
 * Builds the whole form in the constructor inside a scroll view and serves as the SelectorFactory
 * of its pay-way grid, so picking an item records payWay and switches between the card fields and
 * the balance view. Submit runs its checks in order and stops at the first failure with one tip.
 * The shared PayViewHolder tip is hidden on every selection, child click and submit, and showTip
 * posts its work instead of running it at once.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.pay.PayExchangeInfo;
import com.garvotor.outsdk.pay.component.PayQiBiBalanceView;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;
import com.garvotor.outsdk.pay.component.PaySelectorGrid;
import com.garvotor.outsdk.pay.component.PayUnfixHeader;
import com.garvotor.outsdk.pay.component.SelectorFactory;
import com.garvotor.outsdk.pay.listener.PayActionListener;

/**
 * The pay centre's form: the order (product, amount in fen, what it buys), the ways to pay (a bank
 * card, confirmed with an SMS code; the 360-coin balance), and submit and cancel. It checks what
 * the player typed, shows its own error tip under a wrong field, and hands the order to its
 * listener: 65292 (pay type, card number) to pay, 65293 (title, text) for a message, 65281 when
 * the player cancels.
 */
public class APayContainer extends FrameLayout implements SelectorFactory {
	/**
	 * The item texts double as the pay-way keys: onItemSelected stores the chosen text in payWay,
	 * and submit compares payWay with these constants.
	 */
	static final String WAY_BANK = "银行卡";
	static final String WAY_QIBI = "360币";
	/** The shortest card number that a bank issues. */
	static final int CARD_MIN_LENGTH = 16;

	final Activity activity;
	final Intent intent;
	final PayActionListener listener;
	final FrameLayout rootLayout = this;
	final PayViewHolder viewHolder;
	final LinearLayout newCardLayout;
	final EditText cardInput;
	final PaySMSVerifyBox verifyView;
	final PayQiBiBalanceView balanceView;
	/**
	 * Parsed once from the amount extra, in fen; the order line and the balance check both use it.
	 */
	final long amount;
	String payWay = WAY_BANK;

	public APayContainer(Activity activity, Intent intent, PayActionListener listener) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		this.listener = listener;
		this.amount = Utils.toLong(intent.getStringExtra("amount"));
		setBackgroundColor(Color.WHITE);
		viewHolder = new PayViewHolder(activity);
		int padding = SdkUtils.dipToPx(activity, 10.0f);
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(padding, padding, padding, padding);
		ScrollView scroll = new ScrollView(activity);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the form is as wide as the scroll view and
		// as tall as its content, so it scrolls.
		scroll.addView(form, new ScrollView.LayoutParams(-1, -2));
		addView(scroll, new FrameLayout.LayoutParams(-1, -1));

		TextView order = new TextView(activity);
		order.setTextColor(Color.BLACK);
		// Example: product_name "Gold", product_id "p1" and amount 600 give "Gold (p1)  600分".
		order.setText(intent.getStringExtra("product_name") + " (" + intent.getStringExtra("product_id") + ")  " + amount + "分");
		form.addView(order);
		PayUnfixHeader header = new PayUnfixHeader(activity);
		header.buildLayout(0);
		PayExchangeInfo exchange = new PayExchangeInfo();
		exchange.rate = Utils.toLong(intent.getStringExtra("rate"));
		exchange.coinType = "rmb";
		header.setExchangeTips(exchange, amount, intent.getStringExtra("product_name"), 0);
		form.addView(header, new LinearLayout.LayoutParams(-1, -2));

		PaySelectorGrid ways = new PaySelectorGrid(activity);
		ways.setColumnCount(2);
		ways.setSelectorFactory(this);
		ways.setItems(new String[] {WAY_BANK, WAY_QIBI});
		form.addView(ways, new LinearLayout.LayoutParams(-1, -2));

		newCardLayout = new LinearLayout(activity);
		newCardLayout.setOrientation(LinearLayout.VERTICAL);
		cardInput = new EditText(activity);
		cardInput.setHint("请输入银行卡号");
		cardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Up to 19 digits can be typed and submit wants at least CARD_MIN_LENGTH, so only 16 to 19
		// digits pass the length check.
		cardInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(19)});
		newCardLayout.addView(cardInput, new LinearLayout.LayoutParams(-1, -2));
		verifyView = new PaySMSVerifyBox(activity);
		verifyView.buildLayout(0);
		// Starts with an empty tip; submit and PayCenter set one when the code is wrong.
		verifyView.setVerifyTips("");
		newCardLayout.addView(verifyView, new LinearLayout.LayoutParams(-1, -2));
		form.addView(newCardLayout, new LinearLayout.LayoutParams(-1, -2));

		// Hidden until the 360-coin way is picked, when onItemSelected calls show().
		balanceView = new PayQiBiBalanceView(activity, intent, true);
		balanceView.setVisibility(View.GONE);
		form.addView(balanceView);

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setGravity(Gravity.CENTER);
		Button submit = new Button(activity);
		submit.setText("确认支付");
		submit.setOnClickListener(new ContainerSubmitClickListener(this));
		buttons.addView(submit);
		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(new ContainerCancelClickListener(this));
		buttons.addView(cancel);
		form.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
		// Done last, so the views that onItemSelected shows or hides already exist.
		ways.selectItem(0);
	}

	@Override
	public View createSelectorView(View convertView, String text, int index) {
		// Reuses the view that sat at the index when it is a TextView; a null or other convertView
		// gets a new TextView.
		TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setTextColor(Color.BLACK);
		item.setBackgroundColor(Color.WHITE);
		return item;
	}

	@Override
	public void onItemSelected(View view, String text, Integer index) {
		view.setBackgroundColor(0xFFFFE0B2);
		payWay = text;
		hideTip();
		// The card fields show only for the bank way; the balance view is shown for the 360-coin
		// way and hidden for any other text.
		newCardLayout.setVisibility(WAY_BANK.equals(text) ? View.VISIBLE : View.GONE);
		if (WAY_QIBI.equals(text)) {
			balanceView.show();
		} else {
			balanceView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemUnselected(View view) {
		view.setBackgroundColor(Color.WHITE);
	}

	/** A click that a child widget passes on. */
	final void onClick(View view) {
		// Any click passed on from a child clears a pending error tip.
		hideTip();
	}

	/** Pays the order the way chosen, when what the player typed can be right. */
	public void performAction() {
		submit();
	}

	/**
	 * Checks stop at the first failure, so only one tip shows at a time. The 360-coin way needs a
	 * known balance of at least the amount: a balance of 500 against 600 fails with the tip under
	 * balanceView, while 600 passes and sends "qibi" with an empty card.
	 */
	final void submit() {
		hideTip();
		if (WAY_QIBI.equals(payWay)) {
			if (!balanceView.hasBalance() || balanceView.getBalance() < amount) {
				showTip(balanceView, "360币余额不足");
				return;
			}
			listener.onAction(65292, this, "qibi", "");
			return;
		}
		// Trimmed before the length check: 15 digits fail, 16 pass.
		String card = cardInput.getText().toString().trim();
		if (card.length() < CARD_MIN_LENGTH) {
			showTip(cardInput, "请输入正确的银行卡号");
			return;
		}
		// A wrong code is reported in the verify box's own tip, not in the shared tip view.
		if (!verifyView.isValid()) {
			verifyView.setVerifyTips("请输入6位短信校验码", -41654);
			return;
		}
		// The SMS code isn't passed here; PayCenter reads it from verifyView when it sends the
		// order.
		listener.onAction(65292, this, "bank", card);
	}

	final void cancel() {
		listener.onAction(65281, this);
	}

	/** Shows the error tip under the view. */
	final void showTip(View view, String text) {
		// Posted rather than run now, so the tip is placed on a later turn of the UI thread's
		// queue.
		post(new ContainerViewSwapRunnable(this, view, text));
	}

	final void hideTip() {
		// One shared tip view serves every field, so hiding it clears whichever tip is showing.
		viewHolder.rootView.setVisibility(View.GONE);
	}

	/** The left and bottom of the view in this container. */
	final void locate(View view, int[] location) {
		// Both positions are window coordinates, so subtracting the container's gives
		// container-relative values, and adding the height gives the bottom: a container at
		// (0,100) and a view at (20,300) of height 40 give (20,240).
		int[] mine = new int[2];
		getLocationInWindow(mine);
		view.getLocationInWindow(location);
		location[0] -= mine[0];
		location[1] += view.getHeight() - mine[1];
	}
}
