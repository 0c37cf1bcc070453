/*
 * Gives each list adapter its own ImageWorker and memory cache, built in the constructor from four
 * values the subclass supplies. It also relays the on-screen switch to that worker under the same
 * tag.
 */
package com.cysatec.zhuangpin.huabao.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cysatec.zhuangpin.huabao.app.bitmapfun.Utils;
import com.cysatec.zhuangpin.huabao.app.bitmapfun.cache.ImageCache;
import com.cysatec.zhuangpin.huabao.app.bitmapfun.cache.ImageWorker;

/**
 * Base of the list adapters: each owns an ImageWorker, registered under getTag(), with the size
 * bound and loading picture that the subclass gives.
 */
public abstract class BaseCacheAdapter extends BaseAdapter {

    protected Context mContext;
    protected ImageWorker mImageWorker;

    public BaseCacheAdapter(Context context) {
        mContext = context;
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams();
        // These abstract getters run from the base constructor, before a subclass's field
        // initializers, so they must not read subclass fields.
        cacheParams.reqWidth = getMaxImageWidth();
        cacheParams.reqHeight = getMaxImageHeight();
        cacheParams.loadingResId = getLoadingResId();
        // A tenth of the memory class, in bytes: a memory class of 64 gives 1024 * 1024 * 64 / 10
        // = 6710886.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 10;
        mImageWorker = ImageWorker.newInstance(mContext);
        mImageWorker.addParams(getTag(), cacheParams);
    }

    /**
     * Sets whether this adapter's images are currently on the screen.
     */
    public void setOnScreen(boolean isOnScreen) {
        mImageWorker.setOnScreen(getTag(), isOnScreen);
    }

    protected abstract int getMaxImageWidth();

    protected abstract int getMaxImageHeight();

    protected abstract int getLoadingResId();

    protected abstract String getTag();
}
