/*
 * Orders maps by their "name" strings one character at a time, using the spelling strings
 * SpellingHelper gives for each character. When the shared prefix ties, the shorter name comes
 * first.
 */
package app.data;

import java.util.Comparator;
import java.util.HashMap;

import lib.text.spelling.SpellingHelper;

public final class NameComparator implements Comparator {
    /**
     * Concatenates the parts. Null or empty input gives an empty string, which compare treats as a
     * character with no spelling.
     */
    private static String join(String[] array) {
        StringBuffer buffer = new StringBuffer();
        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                buffer.append(array[i]);
            }
        }
        return buffer.toString();
    }

    // Characters with a spelling sort after those without; then by spelling, then by char code
    @Override
    public final int compare(Object o1, Object o2) {
        HashMap item1 = (HashMap) o1;
        HashMap item2 = (HashMap) o2;
        // If either map lacks "name", the pair compares as equal.
        if (!item1.containsKey("name") || !item2.containsKey("name")) {
            return 0;
        }
        String name1 = (String) item1.get("name");
        String name2 = (String) item2.get("name");
        int len1 = name1.length();
        int len2 = name2.length();
        int minLen;
        if (len1 - len2 > 0) {
            minLen = len2;
        } else {
            minLen = len1;
        }
        int i = 0;
        while (i < minLen) {
            char c1 = name1.charAt(i);
            char c2 = name2.charAt(i);
            String[] chars1 = SpellingHelper.toSpellings(c1);
            String key1 = join(chars1);
            String[] chars2 = SpellingHelper.toSpellings(c2);
            String key2 = join(chars2);
            if ("".equals(key1) && "".equals(key2)) {
                if (c1 - c2 != 0) {
                    return c1 - c2;
                }
            } else if ("".equals(key1) && !"".equals(key2)) {
                return -1;
            } else {
                if (!"".equals(key1) && "".equals(key2)) {
                    return 1;
                }
                // When both characters have spellings, the joined spellings are compared first,
                // then the raw char codes.
                int keyDiff = key1.compareTo(key2);
                if (keyDiff != 0) {
                    return keyDiff;
                }
                if (c1 - c2 != 0) {
                    return c1 - c2;
                }
            }
            i++;
        }
        // When names match up to the shorter length, the shorter sorts first: for "ab" against
        // "abc", 2 - 3 gives -1.
        return len1 - len2;
    }
}
