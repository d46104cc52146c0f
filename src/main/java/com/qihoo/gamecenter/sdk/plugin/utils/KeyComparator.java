/*
 * Orders map keys with String.compareTo; a non-String key throws ClassCastException and a null key
 * throws NullPointerException.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import java.util.Comparator;

final class KeyComparator implements Comparator {
    KeyComparator() {
    }

    @Override
    public final int compare(Object key1, Object key2) {
        return ((String) key1).compareTo((String) key2);
    }
}
