/*
 * Opens the picture of one item full screen. It reads the item map from the intent and loads its
 * infoIconUrl with an ImageWorker of its own whose size bound is the display, so the picture is
 * sampled down only while both sides stay at least the screen's.
 */
package com.cysatec.zhuangpin.huabao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.cysatec.zhuangpin.huabao.app.bitmapfun.Utils;
import com.cysatec.zhuangpin.huabao.app.bitmapfun.cache.ImageCache;
import com.cysatec.zhuangpin.huabao.app.bitmapfun.cache.ImageWorker;

import java.util.HashMap;

/**
 * Shows the picture of the item given under the extra "info" across the screen's width.
 */
public class PictureShowFragmentActivity extends FragmentActivity {

    private final String TAG = "PictureShowFragmentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_show);
        HashMap<String, Object> item = (HashMap<String, Object>) getIntent().getSerializableExtra("info");

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams();
        // With a 320 x 470 display, a 640 x 640 picture isn't sampled: halving it gives 320 wide
        // but only 320 high, which is below 470.
        cacheParams.reqWidth = metrics.widthPixels;
        cacheParams.reqHeight = metrics.heightPixels;
        cacheParams.loadingResId = R.drawable.btn_menu_shape_bg;
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 10;
        ImageWorker imageWorker = ImageWorker.newInstance(this);
        imageWorker.addParams(TAG, cacheParams);
        imageWorker.loadBitmap((String) item.get("infoIconUrl"), (ImageView) findViewById(R.id.picture), null);
    }
}
