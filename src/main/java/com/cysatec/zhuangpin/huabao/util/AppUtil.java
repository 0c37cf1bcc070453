/*
 * Compares two item lists by one key and converts dp to pixels.
 */
package com.cysatec.zhuangpin.huabao.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class AppUtil {

    /**
     * True when the lists differ in size or in the value under key at some index.
     */
    public static boolean isDiff(ArrayList<HashMap<String, Object>> a, ArrayList<HashMap<String, Object>> b, String key) {
        // Neither list nor any item in them may be null; the value under key may be.
        if (a.size() != b.size()) {
            return true;
        }
        for (int i = 0; i < a.size(); i++) {
            Object valueA = a.get(i).get(key);
            Object valueB = b.get(i).get(key);
            if (valueA == null ? valueB != null : !valueA.equals(valueB)) {
                return true;
            }
        }
        return false;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for non-negative values: 1.5 dp at density
        // 3 gives 4.5 + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
