package com.garvotor.outsdk.cservice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A question sent to customer service: its text, contact, time, attached image and the replies. */
final class FeedbackMessage {
	String id;
	String content;
	String contact;
	String time;
	/** the URL of the attached image; empty when none */
	String image;
	final List<String> replies = new ArrayList<String>();

	static FeedbackMessage fromJson(JSONObject json) {
		FeedbackMessage message = new FeedbackMessage();
		message.id = json.optString("id");
		message.content = json.optString("content");
		message.contact = json.optString("contact");
		message.time = json.optString("time");
		message.image = json.optString("image");
		JSONArray replies = json.optJSONArray("replies");
		for (int i = 0; replies != null && i < replies.length(); i++) {
			message.replies.add(replies.optString(i));
		}
		return message;
	}
}
