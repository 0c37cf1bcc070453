/*
 * Checks ImageCache's eviction order with bitmaps of known byte size.
 */
package com.cysatec.zhuangpin.huabao.app.bitmapfun.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void leastRecentlyUsedGoesFirstOnceBytesPassMemCacheSize() {
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams();
        // Room for exactly two 100 x 100 ARGB_8888 bitmaps of 40000 bytes each.
        params.memCacheSize = 2 * 100 * 100 * 4;
        ImageCache cache = new ImageCache(params);
        cache.put("a", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        cache.put("b", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Reading a makes b the least recently used, so putting c, which would bring the total to
        // 120000 bytes, evicts b.
        cache.get("a");
        cache.put("c", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertNotNull(cache.get("a"));
        assertNull(cache.get("b"));
        assertNotNull(cache.get("c"));
    }
}
