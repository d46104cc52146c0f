/*
 * Maps table keys to quest kinds by prefix.
 */
package app.data;

public enum QuestType {
	DECO_STAR("deco_star"),
	SELL_STAR("sell_star"),
	ORDER_COMPLETE("order_complete"),
	RECYCLE_REWARD("recycle_reward"),
	PET_FEEDING("pet_feeding"),
	COOK_RECIPE("R_"),
	INVITE_FRIENDS("invite_friends"),
	CUSTOMER_FRIENDS("Customer_Friends"),
	GIFT_RECIPES("gift_recipe"),
	RECYCLE_ITEM("recycle_paper"),
	NONE("");
	
	private String token;
	
	QuestType(String token) {
		this.token = token;
	}
	
	/**
	 * Returns the first constant, in declaration order, whose token starts val. NONE's empty token
	 * matches any string, so it acts as the catch-all; for example, "R_12" gives COOK_RECIPE.
	 */
	public static final QuestType fromToken(String val) {
		for (QuestType type : QuestType.values()) {
			if (val.startsWith(type.token)) {
				return type;
			}
		}
		return NONE;
	}
	
}
