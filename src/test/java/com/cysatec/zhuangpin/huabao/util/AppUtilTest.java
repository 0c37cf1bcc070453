/*
 * Checks isDiff on small lists of item maps and dip2px at a fixed density.
 */
package com.cysatec.zhuangpin.huabao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    /**
     * One map per id under infoContentId, in the given order; a null id stores a null value.
     */
    private static ArrayList<HashMap<String, Object>> ids(Object... ids) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (Object id : ids) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("infoContentId", id);
            list.add(item);
        }
        return list;
    }

    @Test
    public void isDiffComparesSizeAndKeyedValuesInOrder() {
        assertFalse(AppUtil.isDiff(ids(1, 2), ids(1, 2), "infoContentId"));
        // Null against null counts as equal.
        assertFalse(AppUtil.isDiff(ids(null, 2), ids(null, 2), "infoContentId"));
        assertTrue(AppUtil.isDiff(ids(1, 2), ids(1, 2, 3), "infoContentId"));
        // The same values in another order differ, since items are compared index by index.
        assertTrue(AppUtil.isDiff(ids(1, 2), ids(2, 1), "infoContentId"));
        assertTrue(AppUtil.isDiff(ids(1, null), ids(1, 2), "infoContentId"));
        // Null is checked on both sides: either side null with the other set counts as a
        // difference.
        assertTrue(AppUtil.isDiff(ids(1, 2), ids(1, null), "infoContentId"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dip2pxScalesByDensityAndRounds() {
        // xxhdpi gives density 3, so 8 dp is 24 + 0.5, cast down to 24.
        assertEquals(24, AppUtil.dip2px(RuntimeEnvironment.getApplication(), 8));
        assertEquals(5, AppUtil.dip2px(RuntimeEnvironment.getApplication(), 1.5f));
    }
}
