/*
 * Each worker is bound by addParams to one tag, one size bound and one cache. loadBitmap serves
 * hits from that cache on the calling thread, runs misses on the AsyncTask pool, stores the result
 * and posts it back to the main thread. The on-screen flag, switched by tag, gates both the start
 * of a fetch and the final set, and the view's tag keeps a recycled view from taking an older
 * result.
 */
package com.cysatec.zhuangpin.huabao.app.bitmapfun.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures from their addresses into ImageViews off the main thread, sampled down toward
 * the params' size and kept in the ImageCache made from them. The worker serves the tag that its
 * params were added under.
 */
public class ImageWorker {

    /**
     * Bound to the main looper so results reach views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mTag;
    private ImageCache.ImageCacheParams mParams;
    private ImageCache mImageCache;
    /**
     * Starts true, so a worker whose tag is never switched loads normally.
     */
    private volatile boolean mOnScreen = true;

    public static ImageWorker newInstance(Context context) {
        return new ImageWorker();
    }

    /**
     * Must run before loadBitmap, which reads mParams and mImageCache; calling it again swaps in
     * an empty cache.
     */
    public void addParams(String tag, ImageCache.ImageCacheParams cacheParams) {
        mTag = tag;
        mParams = cacheParams;
        mImageCache = new ImageCache(cacheParams);
    }

    /**
     * While off screen no fetch starts, and a fetch that ends sets nothing.
     */
    public void setOnScreen(String tag, boolean isOnScreen) {
        if (tag.equals(mTag)) {
            mOnScreen = isOnScreen;
        }
    }

    /**
     * Shows a cached picture at once; otherwise shows loadingBitmap, or the params' loadingResId
     * when it is null, and fetches the address. The picture is set only if the view still waits
     * for this address, so a recycled row never shows a picture it no longer holds.
     */
    public void loadBitmap(final String url, final ImageView imageView, Bitmap loadingBitmap) {
        // The tag is set first, even to null, so any earlier fetch for this view finds it no
        // longer matches.
        imageView.setTag(url);
        // A null address skips the lookup, since LruCache rejects null keys.
        Bitmap bitmap = url == null ? null : mImageCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        if (loadingBitmap != null) {
            imageView.setImageBitmap(loadingBitmap);
        } else {
            imageView.setImageResource(mParams.loadingResId);
        }
        // An empty or null address keeps the loading picture and starts no fetch.
        if (url == null || url.length() == 0 || !mOnScreen) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = fetchBitmap(url);
                if (result == null) {
                    return;
                }
                // Cached even if the worker went off screen or the view moved on, so a later load
                // of this address is a hit.
                mImageCache.put(url, result);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnScreen && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes with the largest power-of-two inSampleSize that keeps both sides at or above
     * reqWidth x reqHeight. Null when the address can't be fetched or its bytes are no picture.
     */
    private Bitmap fetchBitmap(String url) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // An error status such as 404 makes getInputStream throw, which ends here with null.
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            return null;
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the size; bytes that aren't a picture leave outWidth at -1, so the
        // loop is skipped and the second decode returns null.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int inSampleSize = 1;
        // For 640 x 640 against 130 x 130, halving to 320 and then 160 both pass but 80 fails, so
        // inSampleSize is 4 and the picture decodes at 160 x 160.
        while (options.outWidth / (inSampleSize * 2) >= mParams.reqWidth
                && options.outHeight / (inSampleSize * 2) >= mParams.reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
