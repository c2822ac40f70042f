/*
 * Wraps the Facebook SDK for login, link, auth, logout, unlink, friend listing and link sharing,
 * and reports each outcome to a MessageHandler as an Android Message whose what code names the
 * request and whose obj carries the payload. Login, link and auth all start the same SDK login;
 * the shared status field records which one is in flight, and the Graph "me" query that follows a
 * successful login routes its result by that field. Failures send the same what code with an empty
 * string. The host activity must forward onActivityResult so login results arrive, and must call
 * onDestroy to stop the trackers.
 */
package com.xs.pooltd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookHelper
{
    /**
     * Read by handlePendingAction after a login success or a profile change; it is reset to NONE
     * before its action runs.
     */
    private enum PendingAction
    {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    /**
     * Names the request whose result is awaited. login, link, auth, logout and unlink set it, and
     * each path sets it back to NONE once its message is sent, so the asynchronous callbacks can
     * tell the requests apart.
     */
    public enum FacebookMessageStatus
    {
        NONE,
        LINK,
        UNLINK,
        LOGIN,
        LOGOUT,
        AUTH
    }
    private CallbackManager callbackManager;
    private Activity activity;
    private MessageHandler handler;
    /**
     * Gates the extra logging in the token tracker, the Graph user callback and the friend list
     * loop.
     */
    private boolean debug = true;
    private FacebookMessageStatus status = FacebookMessageStatus.NONE;
    /**
     * Input for share, which reads only title and dsp.
     */
    class ShareContent
    {
        public String  dsp;
        public int     id;
        public String  addDsp;
        public String  title;

        public ShareContent() {
        }
    }
    public ShareContent newShareContent()
    {
        return new ShareContent();
    }

    private PendingAction pendingAction = PendingAction.NONE;
    private ProfileTracker profileTracker;
    /**
     * Requested by login, link and auth, and also required in full by CheckCurTokenValid before
     * the friend list is fetched.
     */
    String[] permissions = new String[]{"public_profile","user_friends"};
    /**
     * Token from the latest successful login; handleRequest reads it for the payload and sends
     * nothing while it is null.
     */
    AccessToken accessToken;
    private AccessTokenTracker accessTokenTracker;
    private ShareDialog shareDialog;
    /**
     * initBase runs first so the SDK is initialized before the share dialog and the trackers are
     * created.
     */
    public FacebookHelper(Activity activity, Bundle savedInstanceState, MessageHandler handler) {
        this.activity = activity;
        this.handler = handler;
        initBase(activity);
        initShare();
        initInvite();
        initTracker();
    }
    private void initBase(Activity activity) {
        FacebookSdk.sdkInitialize(activity);
        callbackManager = CallbackManager.Factory.create();

        // Ties loginCallback to callbackManager; its methods are only invoked when
        // onActivityResult hands the login result to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
    }
    private void initTracker() {
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                handlePendingAction();
            }
        };
        profileTracker.startTracking();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken)
            {
                FacebookHelper.this._onCurrentAccessTokenChanged(oldAccessToken, newAccessToken);
            }
        };
        accessTokenTracker.startTracking();
    }
    /**
     * Acts only while status is LOGOUT. The payload is built from the old token because after a
     * logout the new token is null: {"id":uid,"name":"logout","token":token}. When both tokens are
     * null, as logout passes when no one is logged in, id and token stay empty strings.
     */
    private void _onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken)
    {
        if(debug) {
            Log.e("FB", "AccessTokenTracker");
            if(oldAccessToken != null)
                Log.e("FB","oldAccessToken=*** old expire=" + oldAccessToken.getExpires() );
            if(newAccessToken != null)
                Log.e("FB"," cur " + "AccessToken=*** cur expire=" + newAccessToken.getExpires() );
        }

        try {
            String uid = "";
            String token = "";
            if(oldAccessToken != null) {
                uid = oldAccessToken.getUserId();
                token = oldAccessToken.getToken();
            }

            if(status == FacebookMessageStatus.LOGOUT) {
                JSONObject fbjo = new JSONObject();
                fbjo.put("id", uid);
                fbjo.put("name", "logout");
                fbjo.put("token", token);
                handleLogoutSuccess(fbjo.toString());
                status = FacebookMessageStatus.NONE;
            }
        }
        catch (Exception e)
        {
            // Any exception while building the payload sends the empty logout message, so the
            // receiver is not left waiting.
            if(status == FacebookMessageStatus.LOGOUT)
            {
                handleLogoutFailed();
                status = FacebookMessageStatus.NONE;
            }
            Log.e("FB", "FacebookHelper _onCurrentAccessTokenChanged exception, e=" + e.toString());
            e.printStackTrace();
        }
    }
    /**
     * True only when a current token exists, has not expired and grants every entry of
     * permissions.
     */
    public boolean CheckCurTokenValid() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return false;
        }
        if (accessToken.isExpired()) {
            return false;
        }
        if (!CheckTokenPermission(accessToken, permissions)) {
            return false;
        }
        return true;
    }
    /**
     * Each permission is logged before the check. Example: a token holding only public_profile,
     * checked against public_profile and user_friends, gives false because user_friends is
     * missing. With no permissions passed, containsAll of an empty list gives true.
     */
    boolean CheckTokenPermission(AccessToken token, String... permissions)
    {
        if(token == null)
        {
            return false;
        }
        Set<String> tokenPermissions = token.getPermissions();
        for (String per : tokenPermissions)
        {
            Log.e("FB","tokenPermissions="+per);
        }

        return tokenPermissions.containsAll(Arrays.asList(permissions));
    }
    private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>()
    {
        @Override
        public void onSuccess(LoginResult loginResult)
        {
            // The outcome message is not sent here; it comes later from the callback of the Graph
            // query that getUserInformation starts.
            Log.e("FB", "login success!");
            handlePendingAction();
            getUserInformation(loginResult);
        }
        @Override
        public void onCancel()
        {
            Log.e("FB", "login cancel!");
            // Sends the cancel message whatever the status is, after showing the alert.
            showAlert();
            loginCancel();
        }
        @Override
        public void onError(FacebookException e)
        {
            Log.e("FB", "login error!");
            // An authorization error while an action is pending shows the alert and drops the
            // action. Any other error shows its text in a toast. Both paths then report the
            // failure to the waiting login, link or auth.
            if (pendingAction != PendingAction.NONE && e instanceof FacebookAuthorizationException) {
                showAlert();
                pendingAction = PendingAction.NONE;
            } else {
                Toast.makeText(activity.getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
            handleSignInFailed();
        }
        //未获得用户分配的权限，界面提示提示
        private void showAlert() {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.cancelled)
                    .setMessage(R.string.permission_not_granted)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    };
    /**
     * Stores the token in the field before the query is sent, because handleRequest reads it from
     * there when the asynchronous callback runs.
     */
    private void getUserInformation(LoginResult loginResult) {
        accessToken = loginResult.getAccessToken();
        Log.d("FB", "access token got.");
        Log.e("FB", "uid=" + accessToken.getUserId() + " permission=" + accessToken.getPermissions() +
                " appid=" +accessToken.getApplicationId() + " describe="+accessToken.describeContents() +
                " expires date=" + accessToken.getExpires() +
                " expires in key =" + "expires_in" +
                " token=***");
        // 构造请求访问当前用户信息
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject jo, GraphResponse response) {
                        if (debug) {
                            Log.e("FB", "user information:" + response);
                        }
                        // A Graph error reports the failure to the waiting login, link or auth,
                        // just as a failed login does.
                        if(response.getError() != null)
                        {
                            Log.e("FB", "Graph API Error: " + response.getError().getErrorMessage());
                            Toast.makeText(activity.getBaseContext(), "Facebook login failed. Please try again.",Toast.LENGTH_LONG).show();
                            handleSignInFailed();
                        }
                        else {
                            handleRequest(jo, response);
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Only id and name are requested; handleRequest reads exactly these two fields.
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        request.executeAsync();
    }
    /**
     * Builds {"id","name","token"} from the Graph reply and the stored token, then sends it under
     * the what code matching status. optString returns an empty string for a missing field rather
     * than throwing. When status is NONE or LOGOUT, nothing is sent.
     */
    private void handleRequest(JSONObject object, GraphResponse response) {
        if (accessToken != null) {
            try {
                String id = object.optString("id");
                String name = object.optString("name");
                String token = accessToken.getToken();
                JSONObject jo = new JSONObject();
                jo.put("id", id);
                jo.put("name", name);
                jo.put("token", token);
                String fbjoStr = jo.toString();
                if(status == FacebookMessageStatus.LINK) {
                    handleLinkSuccess(fbjoStr);
                    status = FacebookMessageStatus.NONE;
                }
                else if(status == FacebookMessageStatus.UNLINK) {
                    handleUnlinkSuccess(fbjoStr);
                    status = FacebookMessageStatus.NONE;
                }
                else if(status == FacebookMessageStatus.AUTH) {
                    handleAuthSuccess(fbjoStr);
                    status = FacebookMessageStatus.NONE;
                }
                else if (status == FacebookMessageStatus.LOGIN) {
                    handleLoginSuccess(fbjoStr);
                    status = FacebookMessageStatus.NONE;
                }
            }
            catch (Exception e)
            {
                // A JSON failure sends the empty message for the same request, so each started
                // request still gets exactly one reply.
                if(status == FacebookMessageStatus.LINK) {
                    handleLinkFailed();
                    status = FacebookMessageStatus.NONE;
                }
                else if(status == FacebookMessageStatus.UNLINK) {
                    handleUnlinkFailed();
                    status = FacebookMessageStatus.NONE;
                }
                else if(status == FacebookMessageStatus.AUTH) {
                    handleAuthFailed();
                    status = FacebookMessageStatus.NONE;
                }
                else if (status == FacebookMessageStatus.LOGIN) {
                    handleLoginFailed();
                    status = FacebookMessageStatus.NONE;
                }
                Log.e("FB", "FacebookHelper handleRequest exception, e=" + e.toString());
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the empty failure of the login, link or auth request in flight and clears the status,
     * so the receiver is not left waiting when the sign-in or the user query fails.
     */
    private void handleSignInFailed() {
        switch (status) {
            case LINK:
                handleLinkFailed();
                break;
            case AUTH:
                handleAuthFailed();
                break;
            case LOGIN:
                handleLoginFailed();
                break;
            default:
                return;
        }
        status = FacebookMessageStatus.NONE;
    }
    public void login()
    {
        try {
            Log.e("FB", "login");
            // Status must be set before the login starts, because the result is routed by status
            // in asynchronous callbacks.
            status = FacebookMessageStatus.LOGIN;
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissions));
        }
        catch (Exception e)
        {
            Log.e("FB", "FacebookHelper login exception, e=" + e.toString());
            e.printStackTrace();
        }
    }

    public void logout() {
        try {
            Log.e("FB", "logout");
            status = FacebookMessageStatus.LOGOUT;
            // With no token to clear the tracker never fires, so the logout message is sent here.
            if(AccessToken.getCurrentAccessToken() == null) {
                _onCurrentAccessTokenChanged(null, null);
            }
            // Clearing the current token fires accessTokenTracker, which sends the logout message
            // built from the old token.
            LoginManager.getInstance().logOut();
        }
        catch (Exception e)
        {
            Log.e("FB", "FacebookHelper logout exception, e=" + e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Failure variants call this with an empty string, so the receiver tells success from failure
     * by an empty obj.
     */
    public void handleLoginSuccess(String Jdata) {
        Message message = new Message();
        message.what = MessageHandler.HANDLER_FACEBOOK_LOGIN_CALLBACK;
        message.obj = Jdata;
        handler.sendMessage(message);
    }
    public void handleLoginFailed() {
        handleLoginSuccess("");
    }
    public void handleLogoutSuccess(String Jdata) {
        Message message = new Message();
        message.what = MessageHandler.HANDLER_FACEBOOK_LOGOUT_CALLBACK;
        message.obj = Jdata;
        handler.sendMessage(message);
    }
    public void handleLogoutFailed() {
        handleLogoutSuccess("");
    }
    public void link() {
        try {
            Log.e("FB", "link");
            status = FacebookMessageStatus.LINK;
            // Same SDK flow as login; only the status differs, so the result goes out under the
            // link code.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissions));
        }
        catch (Exception e) {
            Log.e("FB", "FacebookHelper link exception, e=" + e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Revokes the app's permissions with a DELETE on /me/permissions using the current token. The
     * callback first calls logout, which sets status to LOGOUT and leads to a logout message. An
     * empty body then sends the empty unlink message. Otherwise obj is the "data" JSONObject, or
     * null when "data" is missing or is not an object, so the receiver may get a String or a
     * JSONObject under this code.
     */
    public void unlink() {
        Log.e("dev","unlink");
        status = FacebookMessageStatus.UNLINK;
        GraphRequest delPermRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me/permissions/",
                null,
                HttpMethod.DELETE,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        logout();
                        JSONObject jobj = response.getJSONObject();
                        if(jobj == null) {
                            Log.e("dev","解绑Facebook失败");
                            handleUnlinkFailed();
                            return;
                        }
                        Log.e("dev","解绑Facebook直接返回的信息是"+jobj.toString());
                        JSONObject fbjo = null;
                        try {
                            fbjo = jobj.getJSONObject("data");
                            Log.e("dev","解绑FacebooStr成功 id:"+fbjo.getString("id")+", token:"+fbjo.getString("token"));
                        }
                        catch (Exception e) {
                            Log.e("dev","解绑FacebooStr失败"+ e.getStackTrace().toString());
                        }
                        Message message = new Message();
                        message.what = MessageHandler.HANDLER_FACEBOOK_UNLINK_CALLBACK;
                        message.obj = fbjo;
                        handler.sendMessage(message);
                    }
                });
        delPermRequest.executeAsync();
    }
    void handleLinkSuccess(String Jdata) {
        Message message = new Message();
        message.what = MessageHandler.HANDLER_FACEBOOK_LINK_CALLBACK;
        message.obj = Jdata;
        handler.sendMessage(message);
    }
    void handleLinkFailed() {
        handleLinkSuccess("");
    }
    void handleUnlinkSuccess(String Jdata) {
        Message message = new Message();
        message.what = MessageHandler.HANDLER_FACEBOOK_UNLINK_CALLBACK;
        message.obj = Jdata;
        handler.sendMessage(message);
    }
    void handleUnlinkFailed() {
        handleUnlinkSuccess("");
    }
    void loginCancel()
    {
        Message message = new Message();
        message.what = MessageHandler.HANDLER_FACEBOOK_LOGIN_CANCLE_CALLBACK;
        message.obj = "";
        handler.sendMessage(message);
    }
    public void auth() {
        try {
            status = FacebookMessageStatus.AUTH;
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissions));
        }
        catch (Exception e) {
            Log.e("FB", "FacebookHelper auth exception, e=" + e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Also resets status, so callers that reset it afterwards leave it unchanged.
     */
    void handleAuthSuccess(String Jdata) {
        Message message = new Message();
        message.what = MessageHandler.HANDLER_FACEBOOK_AUTH_CALLBACK;
        message.obj = Jdata;
        handler.sendMessage(message);
        status = FacebookMessageStatus.NONE;
    }
    void handleAuthFailed() {
        handleAuthSuccess("");
    }
    public void getFriends() {
        try {
            // With no valid token nothing is requested and no message is sent.
            if(CheckCurTokenValid()) {
                GetFriendList();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    void GetFriendList() {
        Log.d("FB", "get friend list.");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        Log.e("FB", "Friends: " + response.toString());
                        parseFriendsFromResponse(response);
                    }
                }
        );
        request.executeAsync();
    }

    /**
     * Wraps the reply's data array as {"datas":[...]}; for example, data [{"id":"1","name":"A"}]
     * is sent as {"datas":[{"id":"1","name":"A"}]}. The message goes out before the debug loop, so
     * a friend entry without id or name only stops the logging. A reply with no JSON body or no
     * data array throws, and then no message is sent.
     */
    void parseFriendsFromResponse(GraphResponse response)
    {
        try {
            JSONObject jobj = response.getJSONObject();
            JSONArray datasOld = jobj.getJSONArray("data");
            // 包装成 {"datas":[...]} 格式
            String resp = "{\"datas\":" + datasOld + "}";
            Log.e("FB", "friends:" + resp);
            Message message = new Message();
            message.what = MessageHandler.HANDLER_FACEBOOK_GET_FRIENDS_CALL_BACK;
            message.obj = resp;
            handler.sendMessage(message);

            if(debug) {
                for (int i = 0; i < datasOld.length(); ++i) {
                    JSONObject friend = datasOld.getJSONObject(i);/*通过下标取到json对象*/
                    Log.e("FB", "i=" + i + " id=" + friend.getString("id") + " name=" + friend.getString("name"));
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initInvite()
    {
    }
    private void initShare() {
        shareDialog = new ShareDialog(activity);
    }
    /**
     * Shares a link whose URL comes from Pool3dActivity.storeLink, with the title and dsp as its
     * title and description.
     */
    public void share(ShareContent sharecontent) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(sharecontent.title)
                .setContentDescription(sharecontent.dsp)
                .setContentUrl(Uri.parse(Pool3dActivity.storeLink(activity)))
                .build();
        shareDialog.show(content);
    }
    private void handlePendingAction() {
        // The action is cleared before it runs, so a second call, for example from the profile
        // tracker, does not run it again.
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
            case POST_PHOTO:
                postPhoto();
                break;
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
        }
    }
    private void postPhoto() {
    }
    private void postStatusUpdate() {
    }
    /**
     * Stops both trackers so they no longer call back into this helper. Methods that use activity
     * must not be called after this, because it becomes null.
     */
    public void onDestroy() {
        try {
            if(profileTracker != null) {
                profileTracker.stopTracking();
            }
            if(accessTokenTracker != null) {
                accessTokenTracker.stopTracking();
            }
            activity = null;
        }
        catch (Exception e) {
            Log.e("FB", "FacebookHelper onDestroy exception, e=" + e.toString());
            e.printStackTrace();
        }
    }
    public void onResume() {
    }
    public void onPause() {
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Must be called from the host activity's onActivityResult; without it loginCallback
            // never runs and no login, link or auth reply is sent.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        catch (Exception e) {
            Log.e("FB", "FacebookHelper onActivityResult exception, e=" + e.toString());
            e.printStackTrace();
        }
    }
}
