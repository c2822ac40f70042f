/*
 * Drives FacebookHelper the way the scripts do, by posting MessageHandler codes to the launched
 * activity, with the Facebook SDK replaced by test doubles. GraphRequest.GRAPH maps a method and a
 * path, such as GET me, to the JSON the Graph API would answer; a key with no answer makes the
 * request fail. Each test checks what reaches the scripts through received(), along with the
 * dialog, toast or share screen the user would see.
 */
package com.xs.pooltd;

import static com.xs.pooltd.GameScripts.post;
import static com.xs.pooltd.GameScripts.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * What the scripts get after a sign-in: the id and name from the GET me answer, plus the token
     * from the sign-in result.
     */
    private static final String ANN = "{\"id\":\"42\",\"name\":\"Ann\",\"token\":\"tok\"}";
    private Pool3dActivity activity;

    @Before
    public void launch() {
        // The current token and the Graph answers are static, so they are reset before each test
        // to keep the tests independent.
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.GRAPH.clear();
        GraphRequest.GRAPH.put("GET me", "{\"id\":\"42\",\"name\":\"Ann\"}");
        activity = GameScripts.launch();
    }

    /** The user answers the sign-in screen that the activity started. */
    private void signIn(int resultCode, Intent result) {
        // The posted code must have started the login screen; the test then answers that screen
        // and idles so the asynchronous callbacks run.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, screen.getAction());
        shadowOf(activity).receiveResult(screen, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the extras of a sign-in result. expiresIn is in seconds, so -60 gives a token that
     * expired a minute ago.
     */
    private static Intent account(long expiresIn, String... permissions) {
        return new Intent().putExtra("user_id", "42").putExtra("access_token", "tok")
                .putStringArrayListExtra("granted_scopes", new ArrayList<>(Arrays.asList(permissions)))
                .putExtra("expires_in", expiresIn);
    }

    private void signInAs(int code, Intent account) {
        post(activity, code, null);
        signIn(Activity.RESULT_OK, account);
    }

    private void logIn() {
        signInAs(MessageHandler.HANDLER_FACEBOOK_LOGIN, account(3600, "public_profile", "user_friends"));
    }

    /**
     * The form in which the UnityPlayer test double logs a message, for example
     * AndroidBridge.Callback_FacebookLogin({...}).
     */
    private static String sent(String method, String data) {
        return Pool3dActivity.UNITY_OBJECT + "." + method + "(" + data + ")";
    }

    @Test
    public void loginSendsTheAccountToTheGamesScripts() {
        logIn();
        assertEquals(Collections.singletonList(sent("Callback_FacebookLogin", ANN)), received());
    }

    @Test
    public void linkSendsTheAccountToTheGamesScripts() {
        signInAs(MessageHandler.HANDLER_FACEBOOK_LINK, account(3600, "public_profile", "user_friends"));
        assertEquals(Collections.singletonList(sent("Callback_FacebookLink", ANN)), received());
    }

    @Test
    public void authSendsTheAccountToTheGamesScripts() {
        signInAs(MessageHandler.HANDLER_FACEBOOK_AUTH, account(3600, "public_profile", "user_friends"));
        assertEquals(Collections.singletonList(sent("Callback_FacebookAuth", ANN)), received());
    }

    @Test
    public void logoutSendsTheOldIdAndToken() {
        logIn();
        post(activity, MessageHandler.HANDLER_FACEBOOK_LOGOUT, null);
        // Index 0 is the login callback. The logout reply keeps the old id and token and puts
        // logout in place of the name.
        assertEquals(sent("Callback_FacebookLogout", "{\"id\":\"42\",\"name\":\"logout\",\"token\":\"tok\"}"),
                received().get(1));
    }

    @Test
    public void unlinkDeletesThePermissionsThenLogsOut() {
        logIn();
        GraphRequest.GRAPH.put("DELETE me/permissions", "{\"data\":{\"id\":\"42\",\"token\":\"tok\"}}");
        post(activity, MessageHandler.HANDLER_FACEBOOK_UNLINK, null);
        // Logout is sent before Unlink, and the Unlink payload is the data object of the DELETE
        // answer.
        assertEquals(Arrays.asList(
                sent("Callback_FacebookLogout", "{\"id\":\"42\",\"name\":\"logout\",\"token\":\"tok\"}"),
                sent("Callback_FacebookUnlink", "{\"id\":\"42\",\"token\":\"tok\"}")),
                received().subList(1, 3));
    }

    @Test
    public void friendsComeWrappedInDatas() {
        logIn();
        GraphRequest.GRAPH.put("GET me/friends", "{\"data\":[{\"id\":\"7\",\"name\":\"Bo\"}]}");
        post(activity, MessageHandler.HANDLER_FACEBOOK_GET_FRIENDS, null);
        // The data array of the Graph answer is sent on under the key datas.
        assertEquals(sent("Callback_GetFacebookFriends", "{\"datas\":[{\"id\":\"7\",\"name\":\"Bo\"}]}"),
                received().get(1));
    }

    @Test
    public void friendsNeedATokenThatHasNotExpiredAndHoldsBothPermissions() {
        // The friends request has an answer, so only the token check can hold it back. Neither the
        // expired token nor the token missing user_friends leads to a friends callback.
        GraphRequest.GRAPH.put("GET me/friends", "{\"data\":[]}");
        signInAs(MessageHandler.HANDLER_FACEBOOK_LOGIN, account(-60, "public_profile", "user_friends"));
        post(activity, MessageHandler.HANDLER_FACEBOOK_GET_FRIENDS, null);
        signInAs(MessageHandler.HANDLER_FACEBOOK_LOGIN, account(3600, "public_profile"));
        post(activity, MessageHandler.HANDLER_FACEBOOK_GET_FRIENDS, null);
        assertEquals(Arrays.asList(sent("Callback_FacebookLogin", ANN), sent("Callback_FacebookLogin", ANN)), received());
    }

    @Test
    public void aCancelledSignInShowsTheAlertAndSends116() {
        post(activity, MessageHandler.HANDLER_FACEBOOK_LOGIN, null);
        signIn(Activity.RESULT_CANCELED, null);
        // A cancelled sign-in shows an alert and sends the empty cancel callback, not an empty
        // login callback.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Collections.singletonList(sent("Callback_FacebookLoginCancel", "")), received());
    }

    @Test
    public void aFailedSignInShowsAToastAndSendsTheEmptyFailure() {
        // A result that carries an error extra fails the sign-in, and the toast shows the error
        // text.
        signInAs(MessageHandler.HANDLER_FACEBOOK_LOGIN, new Intent().putExtra("error", "access denied"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("access denied"));
        assertEquals(Collections.singletonList(sent("Callback_FacebookLogin", "")), received());
    }

    @Test
    public void aGraphErrorOnMeShowsLoginFailedAndSendsTheEmptyFailure() {
        // With no GET me answer, the profile fetch fails after a good sign-in. The empty failure
        // goes to the callback of the code that started the sign-in, here Link.
        GraphRequest.GRAPH.clear();
        signInAs(MessageHandler.HANDLER_FACEBOOK_LINK, account(3600, "public_profile", "user_friends"));
        assertEquals("Facebook login failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(sent("Callback_FacebookLink", "")), received());
    }

    @Test
    public void shareOpensTheShareDialogWithTheContent() {
        // ShareContent is built through the helper; its title and dsp become the title and
        // description of the share dialog.
        FacebookHelper.ShareContent content = activity.facebookHelper.newShareContent();
        content.title = "Pool night";
        content.dsp = "Beat me at 8 ball";
        post(activity, MessageHandler.HANDLER_FACEBOOK_SHARE, content);
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDialog.ACTION_SHARE, screen.getAction());
        assertEquals("Pool night", screen.getStringExtra("title"));
        assertEquals("Beat me at 8 ball", screen.getStringExtra("description"));
        // The shared link is the game's store page.
        assertEquals(Pool3dActivity.storeLink(activity), screen.getStringExtra("link"));
    }
}
