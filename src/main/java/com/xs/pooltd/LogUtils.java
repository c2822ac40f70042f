/*
 * Logs info messages under the tag LogUtils, where the tests read them back.
 */
package com.xs.pooltd;

import android.util.Log;

public class LogUtils {
    public static void out(String msg) {
        Log.i("LogUtils", msg);
    }
}
