/*
 * Holds decoded pictures in memory, one cache per ImageWorker, and carries the params every worker
 * is set up with.
 */
package com.cysatec.zhuangpin.huabao.app.bitmapfun.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded pictures for one set of params, keyed on the address. The least
 * recently used picture goes first once the bitmaps' bytes pass memCacheSize.
 */
public class ImageCache extends LruCache<String, Bitmap> {

    public ImageCache(ImageCacheParams cacheParams) {
        super(cacheParams.memCacheSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    public static class ImageCacheParams {
        public int reqWidth;
        public int reqHeight;
        public int loadingResId;
        public int memCacheSize;
    }
}
