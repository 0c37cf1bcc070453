/*
 * Reads the memory class in MB that the image caches turn into their byte budget, a tenth of it
 * each.
 */
package com.cysatec.zhuangpin.huabao.app.bitmapfun;

import android.app.ActivityManager;
import android.content.Context;

public class Utils {

    /**
     * The app's memory class in MB, as ActivityManager reports it.
     */
    public static int getMemoryClass(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }
}
