// Stand-in for the Facebook SDK (sign-in service, not rebuilt here): reads the app id from the manifest's meta-data.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FacebookSdk {
    private static String applicationId;

    public static void sdkInitialize(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            applicationId = metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            applicationId = null;
        }
    }

    /**
     * Gives null if sdkInitialize has not run, where the SDK throws because it has not been
     * initialized.
     */
    public static String getApplicationId() {
        return applicationId;
    }
}
