/*
 * Records the display cutout's top and left safe insets and the full screen size in public fields
 * for other code to read. init computes both. On API 28 and above the insets are read in a
 * runnable posted to the decor view, so they stay 0 right after init and are filled in later on
 * the main thread.
 */
package com.xs.pooltd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

public class NotchScreenHelper {
    Activity activity;
    String TAG = "NotchScreenHelper";
    /**
     * In pixels; 0 until the posted runnable runs, and 0 below API 28 or on a screen without a
     * cutout.
     */
    public int topSafeHeight = 0;
    public int leftSafeWidth = 0;
    public int screenWidth ;
    public int screenHeight;
    public NotchScreenHelper( Activity activity) {
        this.activity = activity;
    }
    public void init() {
        initSafeValues();
        initScreenSize();
    }
    public void initSafeValues() {
        Log.i(TAG, "initTopSafeHeight:");
        topSafeHeight = 0;
        leftSafeWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View contentView = activity.getWindow().getDecorView();
            // Posting defers the read until the view is attached; root insets read earlier can be
            // null.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets insets = contentView.getRootWindowInsets();
                    Log.i(TAG, "1 windowInsets: isnull " + (insets == null));
                    if (insets != null) {
                        DisplayCutout cutout = insets.getDisplayCutout();
                        Log.i(TAG, "1 cutout: isnull " + (cutout == null));
                        if (cutout != null) {
                            List<Rect> cutoutrect = cutout.getBoundingRects();
                            topSafeHeight = cutout.getSafeInsetTop();
                            leftSafeWidth = cutout.getSafeInsetLeft();
                            Log.i(TAG, "1 topSafeHeight :" + topSafeHeight + " leftSafeWidth :" + leftSafeWidth + "size= " + cutoutrect.size());
                        }
                    }
                }
            });
        }
    }
    public void enableNotch() {
    }
    public void disableNotch() {
    }
    /**
     * Starts from the DisplayMetrics size, which can leave out the system bars, then replaces it
     * with the real size obtained by reflection. Example: metrics of 1080x2160 and a real size of
     * 1080x2280 store 1080x2280. If the reflective call fails, the metrics size is kept.
     */
    public void initScreenSize() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        try {
            Point realSize = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            width = realSize.x;
            height = realSize.y;
        }
        catch (Throwable ignored) {
            // keep the metrics size when the real size is unavailable
        }
        screenWidth = width;
        screenHeight = height;
    }
}
