/*
 * Shown briefly over the app: landscape is requested on creation, the window background is
 * cleared, and finish is posted for 200 milliseconds later, so the activity closes itself without
 * user input.
 */
package com.xs.pooltd;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;

/**
 * Transparent activity that forces landscape orientation and finishes itself shortly after.
 */
public class OrientationFixActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-argument Handler binds to the main looper here because onCreate runs on that
        // thread.
        new Handler().postDelayed(this::finish, 200);
    }
}
