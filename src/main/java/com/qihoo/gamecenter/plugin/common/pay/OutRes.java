/*
 * Maps the outer SDK's string ids to display text: getString builds a bracketed token from the
 * number alone rather than reading any text, so a screen shows that token wherever it looks up a
 * string. The nested string class only holds the int ids that callers pass to getString.
 */
package com.qihoo.gamecenter.plugin.common.pay;

/**
 * The outer SDK's string table. Its text is hidden and not in the tree, so a lookup shows a
 * visible token made from the id instead.
 */
public final class OutRes {
	/**
	 * Never instantiated; every member is static.
	 */
	private OutRes() {
	}

	/**
	 * The id goes into the token as is, with no range check. For example,
	 * getString(OutRes.string.cancel) gives "[O9]", while an id outside the table, such as 0,
	 * still gives "[O0]".
	 */
	public static String getString(int id) {
		return "[O" + id + "]";
	}

	/** Ids of the table. */
	public static final class string {
		/**
		 * Holds constants only, so it has no instances.
		 */
		private string() {
		}

		/**
		 * The ids run from 1 to 69 with each value used once, so a token such as "[O22]" points
		 * back to exactly one constant. A new id needs an unused number, such as 70, to keep that
		 * true.
		 */
		public static final int account_360_name = 1;
		public static final int account_recharge = 2;
		public static final int account_recharge_record = 3;
		public static final int bind_card_label = 4;
		public static final int bind_card_tips = 5;
		public static final int bind_no_card_tips = 6;
		public static final int bind_phone_comment1 = 7;
		public static final int bind_phone_tips = 8;
		public static final int cancel = 9;
		public static final int coin = 10;
		public static final int debug_mode_pro = 11;
		public static final int error_card_password = 12;
		public static final int exchange_from_360_coin = 13;
		public static final int exchange_from_renminbi = 14;
		public static final int flight_mode_forbid_data = 15;
		public static final int go_back = 16;
		public static final int loading_tip = 17;
		public static final int manage_bind_bank_card = 18;
		public static final int manage_bind_phone_num = 19;
		public static final int name_set_error = 20;
		public static final int page_title_reg = 21;
		public static final int pay_login_expiry = 22;
		public static final int pay_login_name_can_not_be_empty = 23;
		public static final int pay_login_not_exist = 24;
		public static final int pls_login_to_continue = 25;
		public static final int qib_balance_label = 26;
		public static final int qib_query_fail = 27;
		public static final int qib_query_success = 28;
		public static final int query_user_info = 29;
		public static final int refresh = 30;
		public static final int reg_name_only_digit = 31;
		public static final int reg_name_start_360U = 32;
		public static final int reg_name_too_long = 33;
		public static final int reg_name_with_special = 34;
		public static final int restart_then_refresh = 35;
		public static final int suggest_name_none_tips = 36;
		public static final int topic_content_hint = 37;
		public static final int topic_title_hint = 38;
		public static final int topic_user_name_hint = 39;
		public static final int turn_off = 40;
		public static final int turn_on = 41;
		public static final int unbind_btn = 42;
		public static final int unbind_fail_tips = 43;
		public static final int unbind_phone_input_pwd_too_times = 44;
		public static final int unbind_success_tips = 45;
		public static final int wait_for_data_connect = 46;
		public static final int wait_for_wifi_opt = 47;
		public static final int waiting_for_recharge = 48;
		public static final int web_page_error = 49;
		/**
		 * A second alphabetical run starts here at 50, after the first run ended at web_page_error
		 * (49). The numbers follow declaration order, not the names' order across the whole table.
		 */
		public static final int bbs_header_title = 50;
		public static final int name_setting_tips = 51;
		public static final int reg_name_too_short = 52;
		public static final int topic_change_img_btn = 53;
		public static final int topic_content_empty_tips = 54;
		public static final int topic_content_too_long_tips = 55;
		public static final int topic_content_too_short_tips = 56;
		public static final int topic_del_img_btn = 57;
		public static final int topic_header_title = 58;
		public static final int topic_img_not_exist_tips = 59;
		public static final int topic_img_open_failed_tips = 60;
		public static final int topic_img_over_limit_tips = 61;
		public static final int topic_img_type_error_tips = 62;
		public static final int topic_post_btn = 63;
		public static final int topic_post_fail_tips = 64;
		public static final int topic_post_fast_tips = 65;
		public static final int topic_post_success_tips = 66;
		public static final int topic_posting_tips = 67;
		public static final int topic_title_empty_tips = 68;
		/**
		 * This is the highest id in the table.
		 */
		public static final int topic_title_too_long_tips = 69;
	}
}
