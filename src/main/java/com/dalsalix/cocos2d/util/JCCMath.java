package com.dalsalix.cocos2d.util;

import java.util.List;
import java.util.Random;

public class JCCMath {
    private static final Random random = new Random();

    /** A random int in [0, n). */
    public static int getRandomInt(int n) {
        return n <= 0 ? 0 : random.nextInt(n);
    }

    /**
     * A random index into the weights, each picked with a chance in proportion to its weight: an
     * index of weight 0 is never picked. -1 when no weight is above 0.
     */
    public static int getRandomIndex(List weights) {
        int total = 0;
        for (Object w : weights) total += Math.max(0, ((Number) w).intValue());
        if (total <= 0) return -1;
        int r = random.nextInt(total);
        for (int i = 0; i < weights.size(); i++) {
            int w = Math.max(0, ((Number) weights.get(i)).intValue());
            if (r < w) return i;
            r -= w;
        }
        return -1;
    }
}
