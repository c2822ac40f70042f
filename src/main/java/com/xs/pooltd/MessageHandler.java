/*
 * Routes integer message codes posted to this handler by other code to actions on the hosting
 * activity. These actions cover store pages, banner and interstitial ads, toasts, purchase
 * confirmation, and Facebook, Twitter and Unity Ads calls along with their result callbacks. Each
 * message's what field selects a case, and for most callbacks msg.obj carries a String result
 * passed straight to the matching Pool3dActivity method. The handler is built with the no-argument
 * Handler constructor, so every case runs on the thread that created it, which lets other threads
 * hand results back to that thread. The only state kept across messages is the flag that skips the
 * first interstitial request.
 */
package com.xs.pooltd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.doodlemobile.helper.DoodleAds;

public class MessageHandler extends Handler{
	
	/**
	 * Host activity, used as the Toast and Intent context; most cases also cast it to
	 * Pool3dActivity, so a handler built with any other Activity fails with ClassCastException on
	 * those codes.
	 */
	private Activity activity;
	
	/**
	 * Message codes matched against msg.what; every value must stay distinct because duplicate
	 * case labels do not compile, which is why the Facebook codes sit at 100-116 and the IP
	 * request at 1000, apart from the 0-16 block.
	 */
	public static final int HANDLER_RATING = 0;
	public static final int HANDLER_FEATURE_VIEW_SHOW = 1;
	public static final int HANDLER_FEATRUE_VIEW_HIDE = 2;
	public static final int HANDLER_FAKE_LOADING_HIDE = 3;
	public static final int HANDLER_MOREGAMES = 4;
	public static final int HANDLER_FULL_SCREEN_SMALL_SHOW = 5;
	public static final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW = 6;
	public static final int HANDLER_FULL_SCREEN_SMALL_HIDE = 7;
	public static final int HANDLER_VERISON_UPDATE = 8;
	public static final int HANDLER_HIDE_LOADING = 9;
	public static final int HANDLER_CONSUME_PURCHASE = 10;
	public static final int HANDLER_CONSUME_PURCHASE_ALL = 11;
	public static final int HANDLER_PUSH_GAME = 12;
	public static final int HANDLER_SHOW_TOAST_LONG = 13;
	public static final int HANDLER_SHOW_TOAST_SHORT = 14;
	public static final int HANDLER_SET_NOTIFICATION = 15;
	public static final int HANDLER_CANCLE_ALL_NOTIFICATION = 16;
	public static final int HANDLER_GET_IP = 1000;
	public static final int HANDLER_FACEBOOK_LINK = 102;
	public static final int HANDLER_FACEBOOK_SHARE = 104;
	public static final int HANDLER_FACEBOOK_UNLINK = 103;
	public static final int HANDLER_TWITTER_SHARE = 105;
	public static final int HANDLER_UNITY_ADS_PLAY = 106;

	public static final int HANDLER_FACEBOOK_AUTH = 107;
	public static final int HANDLER_FACEBOOK_AUTH_CALLBACK = 108;

	public static final int HANDLER_FACEBOOK_GET_FRIENDS = 109;
	public static final int HANDLER_FACEBOOK_GET_FRIENDS_CALL_BACK = 110;
	
	public static final int HANDLER_FACEBOOK_LOGIN = 111;
	public static final int HANDLER_FACEBOOK_LOGIN_CALLBACK = 112;
	
	public static final int HANDLER_FACEBOOK_LOGOUT = 113;
	public static final int HANDLER_FACEBOOK_LOGOUT_CALLBACK = 114;
	
	public static final int HANDLER_FACEBOOK_GET_USER_AVATAR_URL_CALLBACK = 115;
	
	public static final int HANDLER_FACEBOOK_LOGIN_CANCLE_CALLBACK = 116;

	/**
	 * Link and unlink results use 100 and 101, below the request codes they pair with.
	 */
	public static final int HANDLER_FACEBOOK_LINK_CALLBACK = 100;
	public static final int HANDLER_FACEBOOK_UNLINK_CALLBACK = 101;


	
	/**
	 * True until the first full-screen show message arrives; it is set only in the constructor and
	 * cleared once, so each new handler instance skips its own first interstitial request.
	 */
	boolean isFirstShowFullScreenSmall;
	
	public MessageHandler(Activity activity) {
		super();
		this.activity = activity;
		isFirstShowFullScreenSmall = true;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLER_RATING:
			// Opens this app's own store page through the market: scheme; if no installed app
			// handles that scheme, startActivity throws and the catch shows a toast instead.
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName()));
			try {
				activity.startActivity(viewIntent);
			} catch (Exception e) {
				Toast.makeText(activity, "Market Not Work", Toast.LENGTH_LONG).show();
			}
			break;
		case HANDLER_FEATURE_VIEW_SHOW:
			// Ad SDK errors are printed and swallowed so one failing ad call cannot stop message
			// handling.
			try {
				DoodleAds.showBanner(true);				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case HANDLER_FEATRUE_VIEW_HIDE:
			try {
				DoodleAds.showBanner(false);				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case HANDLER_FAKE_LOADING_HIDE:
			((Pool3dActivity)activity).fakeLoadingHide();
			break;
		case HANDLER_MOREGAMES:
			try {
				((Pool3dActivity)activity).startMoreGamesActivity();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case HANDLER_FULL_SCREEN_SMALL_SHOW:
			try {
				LogUtils.out("show full screen small!");
				// the first request is skipped
				if (isFirstShowFullScreenSmall) {
					isFirstShowFullScreenSmall = false;
				}else {					
					DoodleAds.showInterstitial();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			break;
		// Exit-show and hide requests are accepted and ignored.
		case HANDLER_FULL_SCREEN_SMALLEXIT_SHOW:
			break;
		case HANDLER_FULL_SCREEN_SMALL_HIDE:
			
			break;
		case HANDLER_VERISON_UPDATE:
			// Same store page and fallback toast as the rating case.
			Intent verisonIntent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("market://details?id=" + activity.getPackageName()));
			try {
				activity.startActivity(verisonIntent);
			} catch (Exception e) {
				Toast.makeText(activity, "Market Not Work", Toast.LENGTH_LONG).show();
			}
			break;
		case HANDLER_SHOW_TOAST_SHORT:
			// msg.obj must be a String when set; a null obj shows nothing.
			if(msg.obj != null) {
				Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			}
			break;
		case HANDLER_SHOW_TOAST_LONG:
			if(msg.obj != null) {
				Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_LONG).show();
			}
			break;
		case HANDLER_CONSUME_PURCHASE:
			// msg.obj holds the product id to confirm; it is passed on without a null check.
			String productId = (String)msg.obj;
			((Pool3dActivity)activity).OnCertifySuccess(productId);
			break;
		case HANDLER_CONSUME_PURCHASE_ALL:
			((Pool3dActivity) activity).CertifyPurchaseAll();
			break;
		case HANDLER_PUSH_GAME:
			try {
				// msg.obj is the package name of the app to open in the store; any exception here,
				// including a wrong obj type, ends in the same toast.
				String str = (String)msg.obj;
				Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse("market://details?id=" + str));
			    activity.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(activity, "Market Not Work", Toast.LENGTH_LONG).show();
			}
			break;
		case HANDLER_GET_IP:
			((Pool3dActivity)activity).GetIP();
			break;
		case HANDLER_FACEBOOK_LINK:
			((Pool3dActivity)activity).FacebookLink();
			break;
		case HANDLER_FACEBOOK_LINK_CALLBACK:
			((Pool3dActivity)activity).Callback_FacebookLink((String)msg.obj);
			break;
		case HANDLER_FACEBOOK_UNLINK:
			((Pool3dActivity)activity).FacebookUnlink();
			break;
		case HANDLER_FACEBOOK_UNLINK_CALLBACK:
			// FacebookHelper.unlink sends the "data" JSONObject (or null) here, the failure path a String.
			((Pool3dActivity)activity).Callback_FacebookUnlink(msg.obj == null ? "" : msg.obj.toString());
			break;
		case HANDLER_FACEBOOK_SHARE:
			((Pool3dActivity)activity).FacebookShare((FacebookHelper.ShareContent)msg.obj);
			break;
		case HANDLER_TWITTER_SHARE:
			((Pool3dActivity)activity).TwitterShare();
			break;
		case HANDLER_UNITY_ADS_PLAY:
			((Pool3dActivity)activity).UnityAdsPlay();
			break;
		case HANDLER_FACEBOOK_AUTH:
			((Pool3dActivity)activity).facebookAuth();
			break;
		case HANDLER_FACEBOOK_AUTH_CALLBACK:
			((Pool3dActivity)activity).Callback_FacebookAuth((String)msg.obj);
			break;
		case HANDLER_FACEBOOK_GET_FRIENDS:
			((Pool3dActivity)activity).getFacebookFriends();
			break;
		case HANDLER_FACEBOOK_GET_FRIENDS_CALL_BACK:
			((Pool3dActivity)activity).Callback_GetFacebookFriends((String)msg.obj);
			break;
		case HANDLER_FACEBOOK_LOGIN:
			((Pool3dActivity)activity).FacebookLogin();
			break;
		case HANDLER_FACEBOOK_LOGIN_CALLBACK:
			((Pool3dActivity)activity).Callback_FacebookLogin((String)msg.obj);
			break;
		case HANDLER_FACEBOOK_LOGOUT:
			((Pool3dActivity)activity).FacebookLogout();
			break;
		case HANDLER_FACEBOOK_LOGOUT_CALLBACK:
			((Pool3dActivity)activity).Callback_FacebookLogout((String)msg.obj);
			break;
		case HANDLER_FACEBOOK_GET_USER_AVATAR_URL_CALLBACK:
			((Pool3dActivity)activity).Callback_GetUserAvatarUrl((String)msg.obj);
			break;
		case HANDLER_FACEBOOK_LOGIN_CANCLE_CALLBACK:
			((Pool3dActivity)activity).Callback_FacebookLoginCancel((String)msg.obj);
			break;
		// Codes without a case are dropped without effect.
		default:
			
			break;
		}
	}
	
}
