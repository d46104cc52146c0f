package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pay server's bank card side, as the pay stand-in (PayServer) serves it: the cards bound to each account (kept as a recharge sends them),
 * their unbinding, and the recharge orders. It is a billing service that never takes money: every
 * order is recorded unpaid and answered with error_code 2. Each change is printed ("pay: …").
 * State in memory.
 */
public final class BankCards {
  private static final class Card {
    final String id;
    final String number;
    final String bankName;

    Card(String id, String number, String bankName) {
      this.id = id;
      this.number = number;
      this.bankName = bankName;
    }

    JSONObject toJson() throws JSONException {
      return new JSONObject().put("card_id", id).put("bank_code", number.substring(0, 6)).put("bank_name", bankName)
          .put("card_no", "**** " + number.substring(number.length() - 4));
    }
  }

  /** qid -> the cards bound to the account, in the order they came */
  private final Map<String, List<Card>> cards = new LinkedHashMap<String, List<Card>>();
  /** qid -> the account's recharge orders, oldest first */
  private final Map<String, List<JSONObject>> orders = new LinkedHashMap<String, List<JSONObject>>();
  private int nextCard = 1;
  private int nextOrder = 1;

  /** Whether the call of that name (the path's last part) is one of these. */
  static boolean serves(String name) {
    return name.equals("bankcard_list.json") || name.equals("bankcard_unbind.json")
        || name.equals("bankcard_recharge.json") || name.equals("recharge_record.json");
  }

  /** The reply to a call of the signed-in account qid with the parameters p. */
  synchronized JSONObject call(String name, String qid, Map<String, String> p) throws JSONException {
    List<Card> own = cards.computeIfAbsent(qid, k -> new ArrayList<Card>());
    if (name.equals("bankcard_list.json")) {
      JSONArray list = new JSONArray();
      for (Card card : own)
        list.put(card.toJson());
      return new JSONObject().put("error_code", 0).put("content", new JSONObject().put("cards", list));
    }
    if (name.equals("bankcard_unbind.json")) {
      for (Card card : own) {
        if (card.id.equals(p.get("card_id"))) {
          own.remove(card);
          System.out.println("pay: card " + card.number + " (" + card.bankName + ") of " + qid + " unbound; cards: " + numbers(own));
          return new JSONObject().put("error_code", 0);
        }
      }
      return new JSONObject().put("error_code", 1).put("error_msg", "no such card");
    }
    if (name.equals("recharge_record.json")) {
      return new JSONObject().put("error_code", 0).put("content",
          new JSONObject().put("records", new JSONArray(orders.getOrDefault(qid, new ArrayList<JSONObject>()))));
    }
    // a recharge: the card is kept as sent (the first time), the order recorded unpaid
    String number = String.valueOf(p.get("card_no"));
    long amount;
    try {
      amount = Long.parseLong(String.valueOf(p.get("amount")));
    } catch (NumberFormatException e) {
      amount = 0;
    }
    if (!number.matches("[0-9]{16,19}") || (amount <= 0))
      return new JSONObject().put("error_code", 1).put("error_msg", "bad card number or amount");
    boolean known = false;
    for (Card card : own)
      known |= card.number.equals(number);
    if (!known) {
      String bank = String.valueOf(p.getOrDefault("bank_name", ""));
      own.add(new Card(String.valueOf(nextCard++), number, bank.isEmpty() ? "bank " + number.substring(0, 6) : bank));
      System.out.println("pay: card " + number + " bound to " + qid + "; cards: " + numbers(own));
    }
    JSONObject order = new JSONObject().put("order_id", "R" + (nextOrder++)).put("amount", amount).put("state", "unpaid");
    orders.computeIfAbsent(qid, k -> new ArrayList<JSONObject>()).add(0, order);
    System.out.println("pay: order " + order.getString("order_id") + " of " + qid + ", " + amount + " fen, unpaid");
    return new JSONObject().put("error_code", 2).put("error_msg", "unpaid").put("content", order);
  }

  /** The numbers of the cards bound to the account. */
  public synchronized List<String> cardsOf(String qid) {
    List<String> numbers = new ArrayList<String>();
    for (Card card : cards.getOrDefault(qid, new ArrayList<Card>()))
      numbers.add(card.number);
    return numbers;
  }

  private static List<String> numbers(List<Card> own) {
    List<String> n = new ArrayList<String>();
    for (Card card : own)
      n.add(card.number);
    return n;
  }
}
