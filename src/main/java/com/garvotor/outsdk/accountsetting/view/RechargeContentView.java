/*
 * Builds a vertical form with the account name, three inputs, a submit button and a result line.
 * On a click it checks the amount and card number, then posts them with the user's qid on a
 * background task and shows the server's answer back on the UI thread. Between submissions the
 * view keeps no state beyond the input fields and the result text.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.data.BankCardRepository;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's recharge page: an amount in yuan, paid with a bank card (its number and bank). The
 * pay server keeps the card for the account and answers the order; the answer shows under the
 * form. A card number of other than 16 to 19 digits, or no amount, is refused here.
 */
public class RechargeContentView extends LinearLayout implements View.OnClickListener {
	public static final String RECHARGE_URL = "https://openapi.pay.example/internal/bankcard_recharge.json";
	final Activity activity;
	private final EditText amountInput;
	private final EditText cardInput;
	private final EditText bankInput;
	/**
	 * Holds every piece of feedback: validation messages, the waiting text and the server's reply
	 * each replace its text.
	 */
	final TextView resultText;

	public RechargeContentView(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		// The screen_orientation extra defaults to true, so a missing or true extra gives 80 dp of
		// side padding and false gives 20.
		int padding = SdkUtils.dipToPx(activity, intent.getBooleanExtra("screen_orientation", true) ? 80 : 20);
		setPadding(padding, SdkUtils.dipToPx(activity, 15), padding, 0);
		AccountNameView nameView = new AccountNameView(activity);
		addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 40)));
		amountInput = input("\u5145\u503c\u91d1\u989d", InputType.TYPE_CLASS_NUMBER);
		cardInput = input("\u94f6\u884c\u5361\u53f7", InputType.TYPE_CLASS_NUMBER);
		bankInput = input("\u5f00\u6237\u94f6\u884c", InputType.TYPE_CLASS_TEXT);
		Button submit = new Button(activity);
		submit.setText("\u7acb\u5373\u5145\u503c");
		submit.setOnClickListener(this);
		addView(submit);
		resultText = new TextView(activity);
		resultText.setTextColor(0xFFE05000);
		addView(resultText);
	}

	/**
	 * Adds each field to this layout as it is created, so the order of the calls in the
	 * constructor is the order on screen.
	 */
	private EditText input(String hint, int type) {
		EditText input = new EditText(activity);
		input.setHint(hint);
		input.setInputType(type);
		input.setSingleLine();
		addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return input;
	}

	@Override
	public void onClick(View v) {
		String amount = amountInput.getText().toString().trim();
		// Spaces are removed from the card number so a number typed in groups still matches; the
		// amount is only trimmed at its ends.
		String card = cardInput.getText().toString().replace(" ", "");
		// Accepts 1 to 6 digits with no leading zero, so 0 is refused and the largest amount is
		// 999999.
		if (!amount.matches("[1-9][0-9]{0,5}")) {
			resultText.setText("\u8bf7\u8f93\u5165\u5145\u503c\u91d1\u989d");
			return;
		}
		if (!card.matches("[0-9]{16,19}")) {
			resultText.setText("\u94f6\u884c\u5361\u53f7\u5e94\u4e3a16\u81f319\u4f4d\u6570\u5b57");
			return;
		}
		// The inputs are read on the UI thread before the task starts, and only the built form is
		// handed to it.
		resultText.setText(OutRes.getString(OutRes.string.waiting_for_recharge));
		final ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("qid", CurrentUser.getQid()));
		// The amount is sent in hundredths, so 25 becomes 2500; six digits at most keep the
		// product well inside a long.
		form.add(new BasicNameValuePair("amount", String.valueOf(Long.parseLong(amount) * 100)));
		form.add(new BasicNameValuePair("card_no", card));
		form.add(new BasicNameValuePair("bank_name", bankInput.getText().toString().trim()));
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... none) {
				// The post and the card reload both run on the background thread, and only the
				// reply is handed on to onPostExecute.
				String reply = HttpServerAgentImpl.getInstance(activity).doPostHttpResp(form, RECHARGE_URL);
				// the card is bound with the order, paid or not
				BankCardRepository.load(activity);
				return reply;
			}

			@Override
			protected void onPostExecute(String reply) {
				showResult(reply);
			}
		}.execute();
	}

	final void showResult(String reply) {
		try {
			// String.valueOf turns a null reply into the text null, which does not parse as an
			// object and lands in the catch, so a failed request shows the page-error message.
			JSONObject json = new JSONObject(String.valueOf(reply));
			// Only error_code 0 counts as success; a missing code reads as -1, so the server's
			// error_msg is shown after the fixed prefix.
			resultText.setText(json.optInt("error_code", -1) == 0 ? "\u5145\u503c\u6210\u529f"
					: "\u5145\u503c\u672a\u5b8c\u6210: " + json.optString("error_msg"));
		} catch (JSONException e) {
			resultText.setText(OutRes.getString(OutRes.string.web_page_error));
		}
	}
}
