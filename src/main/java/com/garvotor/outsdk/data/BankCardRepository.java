package com.garvotor.outsdk.data;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.garvotor.outsdk.pay.model.BankCardInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current user's bank cards as the pay server last listed them. load() asks the server (off
 * the main thread); the screens read the list kept here.
 */
public final class BankCardRepository {
	public static final String LIST_URL = "https://openapi.pay.example/internal/bankcard_list.json";
	private static ArrayList<BankCardInfo> cards = new ArrayList<BankCardInfo>();

	private BankCardRepository() {
	}

	/** Lists the cards again from the server; without an answer the list stays as it was. */
	public static void load(Context context) {
		String content = HttpServerAgentImpl.getInstance(context).doGetHttpRespIgnoreLocal(LIST_URL + "?qid=" + CurrentUser.getQid(), false);
		JSONArray list;
		try {
			list = content == null ? null : new JSONObject(content).getJSONArray("cards");
		} catch (JSONException e) {
			list = null;
		}
		if (list == null) return;
		ArrayList<BankCardInfo> loaded = new ArrayList<BankCardInfo>();
		for (int i = 0; i < list.length(); i++)
			loaded.add(BankCardInfo.fromJson(list.optJSONObject(i)));
		synchronized (BankCardRepository.class) {
			cards = loaded;
		}
	}

	public static synchronized ArrayList<BankCardInfo> getBankCards() {
		return new ArrayList<BankCardInfo>(cards);
	}

	public static synchronized void removeCard(BankCardInfo card) {
		cards.remove(card);
	}
}
