/*
 * Orders friend JSON objects so that entries with an otherfriend value come before those without,
 * and different otherfriend values sort in descending string order. Equal otherfriend values fall
 * back to nick under a Chinese-locale collator.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

final class FriendComparator implements Comparator {

    final FriendsTaskManager owner;

    FriendComparator(FriendsTaskManager owner) {
        this.owner = owner;
    }

    public final int compare(Object object1, Object object2) {
        JSONObject friend1 = (JSONObject) object1;
        JSONObject friend2 = (JSONObject) object2;
        String otherFriend1 = friend1.optString("otherfriend", null);
        String otherFriend2 = friend2.optString("otherfriend", null);
        int i;
        // A null default separates a missing otherfriend from an empty string; two missing values
        // compare equal.
        if (otherFriend1 == null && otherFriend2 == null) {
            i = 0;
        } else if (otherFriend1 == null) {
            i = 1;
        } else if (otherFriend2 == null) {
            i = -1;
        } else {
            if (otherFriend1.equals(otherFriend2)) {
                String nick1 = friend1.optString("nick", "");
                String nick2 = friend2.optString("nick", "");
                // Missing nicks compare as empty strings.
                Collator collator = Collator.getInstance(Locale.CHINA);
                i = collator.compare(nick1, nick2);
            } else {
                // The reversed operands give descending order: with "1" and "0",
                // "0".compareTo("1") is negative, so the "1" entry sorts first.
                i = otherFriend2.compareTo(otherFriend1);
            }
        }

        return i;
    }
}
