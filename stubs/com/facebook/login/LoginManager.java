// Stand-in for the Facebook SDK (sign-in service, not rebuilt here): signs in and out.
// logInWithReadPermissions starts the sign-in screen (ACTION_LOGIN) for a result; the screen
// answers the activity's onActivityResult, which hands it to the CallbackManager. RESULT_CANCELED
// is a cancel; an "error" extra is a failed sign-in; otherwise the extras are the account:
// "user_id", "access_token", "granted_scopes" (a string list) and "expires_in" (seconds).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE,
                (resultCode, data) -> onResult(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        // Only the access token is cleared, while the SDK's logOut also clears the current
        // profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private void onResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String error = data == null ? "no sign-in result" : data.getStringExtra("error");
        if (error != null) {
            callback.onError(new FacebookAuthorizationException(error));
            return;
        }
        AccessToken token = new AccessToken(data.getStringExtra("access_token"), FacebookSdk.getApplicationId(),
                data.getStringExtra("user_id"), data.getStringArrayListExtra("granted_scopes"),
                new Date(System.currentTimeMillis() + 1000L * data.getLongExtra("expires_in", 0)));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }
}
