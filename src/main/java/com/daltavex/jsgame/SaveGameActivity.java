/*
 * Hosts a Cocos2d-x game and connects its native code to Android services: Google Play Games
 * sign-in, leaderboards, achievements, cloud snapshots and real-time multiplayer, plus ad
 * networks, in-app billing, sharing and a timed splash sequence. Native code calls the static jni_
 * methods, which reach the instance stored in mContext/mActivity and often move the work to the UI
 * thread with runOnUiThread or by posting a code to mHandler. Results go back as a type string and
 * a payload string through NativeNotiJSon, usually as JSON text. onCreate reads configuration from
 * string resources before it sets up splash and ads, and the Play Games helper is only created on
 * the first login request. When an action needs sign-in, the code stores it in LOGIN_OK_TYPE, and
 * the sign-in listener runs it once sign-in succeeds.
 */
package com.daltavex.jsgame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.GameHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is static so that the jni_ entry points, which carry no instance, can reach it; each
 * of those entry points needs the constructor and onCreate to have run on the task-root instance
 * first.
 */
public class SaveGameActivity extends Cocos2dxActivity {
	private static final String TAG = "SaveGameActivity";
	static public String						logTag = "cocos2d-x";
	/**
	 * The singleton is fetched when the class loads, but onPause, onResume and onDestroy only
	 * touch it once vungleInit has read a Vungle placement ID.
	 */
	static final VunglePub						mVunglePub = VunglePub.getInstance();
	
	/**
	 * Read from the "JM_Switch" resource in onCreate (0 when absent); a value above zero stops
	 * onLoginGoogle from signing in, and exactly 1 makes isNetworkAvailable report true without
	 * checking.
	 */
	static public int							JM_Switch;
	static public String						GameID			= "";
	/**
	 * onCreate overwrites these with getRes results, so a missing resource leaves null rather than
	 * ""; the ad setup code tests for null, not for empty.
	 */
	static public String 						AdMobAppID		= "";
	static public String 						AdMobBannerID	= "";
	static public String 						AdMobMidBannerID= "";
	static public String 						AdMobID			= "";
	/**
	 * Gravity used for the rectangle banner; onCreate replaces any value below 1 (including the 0
	 * from a missing resource) with Gravity.BOTTOM.
	 */
	static public int	 						AdMobMidGravity;
	static public String 						AdMobVideoID	= "";
	
	/**
	 * Request codes for startActivityForResult; onActivityResult has cases for RC_RESOLVE,
	 * RC_UNUSED, RC_SIGN_IN and RC_WAITING_ROOM, while RC_MP_QUIT is compared there against the
	 * result code of the waiting room, not the request code.
	 */
	private static final int RC_SAVED_GAMES = 9009;
	private static final int RC_SIGN_IN = 9001;
	private static final int RC_ACHIEVEMENTS = 10002;
	private static final int RC_SELECT_PLAYERS = 10000;
	private static final int RC_MP_QUIT = 10005;
	private static final int RC_WAITING_ROOM = 11004;
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	
	// actions to run after a successful Google login
	final static public int LOGIN_OK_NONE				= 0;
	/**
	 * Read by the switch in onSignInSucceeded, which runs the matching action and then resets
	 * LOGIN_OK_TYPE to LOGIN_OK_NONE.
	 */
	final static public int LOGIN_OK_LEADERBOARD		= 1;
	final static public int LOGIN_OK_ALLLEADERBOARD 	= 2;
	final static public int LOGIN_OK_ACHIEVEMENT		= 3;
	final static public int LOGIN_OK_MULTIPLAY			= 4;
	final static public int LOGIN_OK_CLOUD_SAVE			= 11;
	final static public int LOGIN_OK_CLOUD_LOAD			= 12;
	/**
	 * Values for mRequestedClients, which is handed to GameHelper only when getGameHelper
	 * constructs it.
	 */
	final static public int CLIENT_GAMES = 1;
	final static public int CLIENT_ALL = 11;
	/**
	 * Also used as a Handler message code; mHandler maps it to onLoginGoogle.
	 */
	final static public int GOOGLE_LOGIN = 2;
	/**
	 * Holds one pending action only: loginGoogleToPopup overwrites it, callLoginGoogle clears it,
	 * and a successful sign-in runs it and then clears it.
	 */
	static public int LOGIN_OK_TYPE = LOGIN_OK_NONE;
	/**
	 * Carries the leaderboard ID for LOGIN_OK_LEADERBOARD; for the other actions it is set to "".
	 */
	static public String LOGIN_OK_REQUEST_ID = null;
	
	// comms
	protected GameHelper 	mHelper = null;
	private final Activity 	mDefActivity = null;
	/**
	 * onCreate replaces this with the "requestedClients" resource; it must be final before the
	 * first getGameHelper call, because later changes do not reach an existing helper.
	 */
	protected int 			mRequestedClients = CLIENT_ALL;
	protected boolean 		mDebugLog = false;
	
	public double ScreenWidth = 0;
	public double ScreenHeight = 0;
	public int Pro = 0;
	public int InApp = 0;
	/**
	 * sSignID holds the last reported player ID, so onSignInSucceeded can skip a repeat report for
	 * the same player; nativeGoogleLogOut clears both fields so the next sign-in reports again.
	 */
	public boolean	bSignOK = false;
	public String sSignID = "";
	
	/**
	 * mContext and mes are set in the no-argument constructor, while mActivity is set in onCreate;
	 * every jni_ method dereferences one of them.
	 */
	public static SaveGameActivity				mContext;
	static Cocos2dxActivity						mActivity;
	public static Context		 				mes;
	Cocos2dxActivity 							mCocos2dActivity;
	/**
	 * Replaced with a fresh, newly loading object each time createInterstitial shows an ad.
	 */
	private InterstitialAd 						mInterstitial = null;
	private AdView								mSmartBanner = null;
	private AdView								mRectBanner = null;
	private String								encoding = "UTF-8";
	// msg
	protected Handler 							mHandler = null;
	// splash
	protected boolean 						mSplashEnd = true;
	protected Handler 						mSplashHandler = null;
	protected Runnable 						mSplashRunnable = null;
	protected String 						mSplashSound = null;
	/**
	 * Suffix for the splash resource names: "" for the first image, then "2", "3" and so on.
	 */
	protected String 						mSplashNo = "";
	public String 							AppVersion = "";
	
	// InApp
	static final int 						RC_BILLING = 20000;
	/**
	 * Stays null until initGoogleIABillingV3 runs; purchaseIAB reports an error while it is null.
	 */
	public BillingManager					mBillingManager = null;

	/**
	 * Message codes passed to sendMessage and dispatched in mHandler.handleMessage on the main
	 * thread.
	 */
	final static public int SPLASH_REMOVE			= 91;
	final static public int SPLASH_SOUND			= 92;
	final static public int SMART_BANNER_SHOW		= 53;
	final static public int SMART_BANNER_HIDE		= 54;
	final static public int SMART_BANNER_PAUSE		= 55;
	final static public int SMART_BANNER_RESUME		= 56;
	final static public int SMART_BANNER_REFRESH	= 57;
	final static public int RECT_BANNER_SHOW		= 61;
	final static public int RECT_BANNER_HIDE		= 62;
	final static public int ADMOB_SHOW				= 51;
	final static public int ADMOB_HIDE				= 52;

    /**
     * Constructs the activity with the default clients.
     */
    protected SaveGameActivity() {
        // Only this constructor publishes the instance through mes and mContext.
        super();
        
        mes = this;
        mContext = this;
    }

    /**
     * Constructs the activity with the requested clients.
     * @param requestedClients The requested clients (a combination of CLIENT_XXX flags).
     */
    protected SaveGameActivity(int requestedClients) {
        // Unlike the no-argument constructor, this one leaves mes and mContext unchanged and only
        // records the requested clients.
        super();
        setRequestedClients(requestedClients);
    }

    private native void NativeMusicPause();

    private native void NativeMusicResume();

    private native void NativeMuteOn();

    private native void NativeMuteoff();

    /**
     * The single path back to native code: a type such as "MP" or "VIDEOAD" plus a payload that
     * may be JSON, a word such as "ok", or empty.
     */
    private native void NativeNotiJSon(String type, String json);

    private native void NativeSetGame(String game, String id, int pro, String version);

    protected void setRequestedClients(int requestedClients) {
        mRequestedClients = requestedClients;
    }
    
    protected void beginUserInitiatedSignIn() {
        // Requires mHelper to exist; loginGoogle2 and onLoginGoogle only call this after checking
        // it.
        mHelper.beginUserInitiatedSignIn();
    }

    protected void signOut() {
        if (mHelper != null) {
            mHelper.signOut();
        }
       	// Runs even when no helper exists, so native code is always told about the logout and the
       	// sign-in fields are always cleared.
       	nativeGoogleLogOut();
    }

    protected void reconnectClient() {
        mHelper.reconnectClient();
    }
        
    protected void showAlert(String message) {
    	mHelper.makeSimpleDialog(message).show();
    }

    protected void showAlert(String title, String message) {
    	mHelper.makeSimpleDialog(title, message).show();
    }
    
    protected boolean isSignedIn() {
        // Requires mHelper; isLogin wraps this and returns false while no helper has been created.
        return mHelper.isSignedIn();
    }
    
    protected boolean hasSignInError() {
        return mHelper.hasSignInError();
    }
    
    protected GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }
    
    protected GoogleApiClient getApiClient() {
    	return mHelper.getApiClient();
    }

	/**
	 * Returns 0 both for a missing key and for a value that is not an int, so callers cannot tell
	 * 0 apart from absent.
	 */
	public int JSonInt(JSONObject json, String name) {
		try {
			return json.getInt(name);
		} catch (JSONException e) {
			return 0;
		}
	}
		
	/**
	 * Returns "" for a missing key, in the same way as JSonInt.
	 */
	public String JSonStr(JSONObject json, String name) {
		try {
			return json.getString(name);
		} catch (JSONException e) {
			return "";
		}
	}

	public void NotiJSon(String type, JSONObject sendJson) {
		// Serialises the object to text; for example, the logout notice goes out as
		// {"name":"","id":""}.
		NativeNotiJSon(type, sendJson.toString());
	}

	public void NotiJSonArray(String type, JSONArray sendArray) {
		NativeNotiJSon(type, sendArray.toString());
	}

	static public void jni_NotiStr(String type, String sendStr) {
		// Runs on the calling native thread; it does not switch to the UI thread.
		mContext.NativeNotiJSon(type, sendStr);
	}
	
	public void NotiStr(String type, String sendStr) {
		NativeNotiJSon(type, sendStr);
	}
	
	static public void jni_removeSplash(final int nTime) {
		// The fade animation has to start on the UI thread; nTime is the fade duration in
		// milliseconds.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.removeSplash(nTime);
			}
		});
	}
	
	public void sendMessage(int nMsg) {
		// Messages sent before onCreate creates mHandler, or to an instance that returned early
		// from onCreate, are dropped without notice.
		if (mHandler == null) return;
		Message msg = new Message();
		msg.what = nMsg;
		// mHandler was created on the main thread, so handleMessage runs there whatever thread
		// called sendMessage.
		mHandler.sendMessage(msg);
	}

	protected int getIntRes(String resName) {
		String str = getRes(resName);
		// A missing resource gives 0; a present but non-numeric string throws
		// NumberFormatException from parseInt.
		return (str == null ? 0 : Integer.parseInt(str));
	}
	
	protected String getRes(String resName) {
		try {
			// getIdentifier returns 0 for an unknown name, and getString(0) then throws
			// Resources.NotFoundException, a RuntimeException, which is mapped to null.
			return getResources().getString(getResources().getIdentifier(resName, "string", getPackageName()));
		} catch (RuntimeException e) {
			return null;
		} 
	}

	/**
	 * Same effect as jni_submitScore: it submits through setScore, which does nothing unless
	 * signed in.
	 */
	static public void jni_onSetScore(String id, int score) {
		mContext.setScore(id, score);
	}
	
	static public void jni_vibrator(int milliseconds) {
	}
	
	public void vibrator2(int milliseconds) {
	}

	/**
	 * Expects JSON such as {"minPlayer":1,"maxPlayer":3}; if parsing fails at any point both
	 * bounds reset to 1, so with {"minPlayer":2} the min is first set to 2 and then overwritten by
	 * the catch.
	 */
	static public void jni_mpQuickStart(String optionStr) { 
		try {
			JSONObject optionVar = new JSONObject(optionStr);
			mMinAutoPlayer = optionVar.getInt("minPlayer"); 
			mMaxAutoPlayer = optionVar.getInt("maxPlayer"); 
		} catch (JSONException e) {
			mMinAutoPlayer = 1;
			mMaxAutoPlayer = 1;
		}

		// The bounds are written before the post so that mpQuickStart reads them on the UI thread.
		mActivity.runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				mContext.mpQuickStart();
			}
		});
	}

	static public void jni_mpLeaveRoom() { 
		mActivity.runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				mContext.mpLeaveRoom();
			}
		});
	}
	
	static public void jni_loginGoogle() { 
		// Goes through callLoginGoogle, which clears any pending action; jni_loginGoogle2 below
		// keeps it.
		mContext.callLoginGoogle();
	}
	static public void jni_loginGoogle2() { 
		mActivity.runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				mContext.loginGoogle2();
			}
		});
	}
	static public void jni_logoutGoogle() { 
		mActivity.runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				mContext.loginOut();
			}
		});
	}

	/**
	 * These run on the native thread; the Ready calls either notify at once or start a login with
	 * a pending action, and save/load do their blocking work in an AsyncTask.
	 */
	static public void jni_cloudSaveReady() {  
		mContext.cloudSaveReady();
	}
	static public void jni_cloudLoadReady() { 
		mContext.cloudLoadReady();
	}
	static public void jni_cloudSave(String data) {
		mContext.cloudSave(data);
	}
	static public void jni_cloudLoad() {
		mContext.cloudLoad();
	}
	
	/**
	 * playerID must be a participant ID of the current room; the text is sent as bytes in the
	 * platform default charset.
	 */
	static public void jni_mpSend(final String playerID, final String jsonText) {  
		mActivity.runOnUiThread(new Runnable() { 
			@Override
			public void run() { 
				mContext.mpSendMessage(playerID, jsonText);
			}
		});
	}
	
	/**
	 * Returns "ok" or "fail" as strings; jni_isEndSplash below uses the same convention.
	 */
	static public String jni_isNetworkAvailable() {
		if (isNetworkAvailable()) {
			return "ok";
		}
		return "fail";
	}

	static public String jni_isEndSplash() {
		if (mContext.mSplashEnd) {
			return "ok";
		}
		return "fail";
	}
	
	static public void jni_googleLoadCloud(int nIndex) {
	}
	static public void jni_googleSaveCloud(String strData, int nIndex) {
	}
	
	/**
	 * Tries the Play Store app through the market: scheme first; if no activity handles it,
	 * ActivityNotFoundException falls back to the web store page.
	 */
	static public void jni_openMarketRate() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException ifPlayStoreNotInstalled) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
	
	// need activity
	static public void jni_toast(final String Text) {
		// The toast is created on the UI thread and uses the mes context.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mes, Text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Opens a share chooser with the "app_name" resource as subject; any failure is only printed.
	 */
	static protected void jni_share(String Text) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);

			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getRes("app_name"));
			shareIntent.putExtra(Intent.EXTRA_TEXT, Text);

			mContext.startActivity(Intent.createChooser(shareIntent, "Share via"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * content is a file name in the app's internal files directory, which shareBoast copies to
	 * external storage before sharing.
	 */
	static public void jni_shareBoast(final String content) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.shareBoast(content);
			}
		});
	}

	static public void jni_openInterstitial() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.createInterstitial();
			}
		});
	}

	static public String jni_getPackageName() {
		return mContext.getPackageName();
	}

	static public String jni_getRes(String resName) {
		return mContext.getRes(resName);
	}
	static public int jni_getResInt(String resName) {
		return Integer.parseInt(mContext.getRes(resName));
	}

	static public void jni_openURL(String Url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
		mContext.startActivity(intent);
	}

	static public void jni_openUrl(String webUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
		mContext.startActivity(intent);
	}

	static public void jni_openMarket(String packagename) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
		mContext.startActivity(intent);
	}

	static public void jni_openMarketSearch(String search) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + search));
		mContext.startActivity(intent);
	}

	static public void jni_openScore(String strKey) {
		mContext.showLeaderboardsRequested(strKey);
	}
	static public void jni_openScoreAll() {
		mContext.openAllLeaderboards();
	}

	static public void jni_unlockAchievement(String id) {
		mContext.unlockAchievement(id);
	}

	static public void jni_openAchievement() {
		mContext.openAchievement();
	}
	
	static public void jni_openMarketDetailID(String appID) {
		// Builds the package name by prefixing "com.example." to appID, so appID "puzzle" opens
		// details for com.example.puzzle.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example." + appID));
		mContext.startActivity(intent);
	}

	static public void jni_sendEvent(final String eventName) {
		// Logged through Firebase Analytics, whose instance onCreate creates.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.sendEvent(eventName);
			}
		});
	}

	static public void jni_facebook_showInterstitial() {
		// The Facebook paths report IAD_CLOSED at once and facebookIAD_isReady is always false, so
		// native code continues as if the ad had been dismissed.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.facebook_showInterstitial();
			}
		});
	}

	static public String jni_facebookIAD_isReady() {
		if (mContext.facebookIAD_isReady())
			return "ok";
		return "no";
	}
    
	static public void jni_facebookIAD_show() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.facebook_showInterstitial();
			}
		});
	}

	/**
	 * AdColony interstitials are never ready; a show request only sends IAD_CLOSED so the caller
	 * can carry on.
	 */
	static public String jni_adcolonyIAD_isReady() {
		return "no";
	}
    
	static public void jni_adcolonyIAD_show() {
		mContext.NativeNotiJSon("IAD_CLOSED", "adcolony");
	}

	static public String jni_applovinIAD_isReady() {
		// Both AppLovin interstitial checks need applovinInit to have run; see applovinIADIsReady.
		if (mContext.applovinIADIsReady())
			return "ok";
		return "no";
	}
	static public void jni_applovinIAD_show() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.applovinIAD_show();
			}
		});
	}
	
	static public String jni_vungleIAD_isReady() {
		if (mContext.vungleIADIsReady())
			return "ok";
		return "no";
	}
	static public void jni_vungleIAD_show() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.vungleIAD_show();
			}
		});
	}
	
	static public String jni_admobIAD_isReady() {
		// Always returns "no" at once; when the interstitial is loaded, readiness arrives
		// afterwards as an IAD_LOADED "admob" notification from the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mContext.admobIAD_isReady()) {
					mContext.NativeNotiJSon("IAD_LOADED", "admob");
				}
			}
		});
		return "no";
	}
	
	static public void jni_admobIAD_show() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.createInterstitial();
			}
		});
	}

	static public void jni_purchaseIAB(final String productId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.purchaseIAB(productId);
			}
		});
	}

	static public void jni_initBilling(final String skuList) {
		// skuList is handed unchanged to the BillingManager constructor.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					mContext.initGoogleIABillingV3(skuList);
				}
			});
	}
	
	static public void jni_submitScore(String sKey, int nScore) {
		mContext.setScore(sKey, nScore);
	}

	static public void jni_showSmartBanner() {
		// The banner calls go through mHandler so that view changes happen on the main thread.
		mContext.sendMessage(SMART_BANNER_SHOW);
	}

	static public void jni_hideSmartBanner() {
		mContext.sendMessage(SMART_BANNER_HIDE);
	}

	static public void jni_pauseSmartBanner() {
		mContext.sendMessage(SMART_BANNER_PAUSE);
	}

	static public void jni_resumeSmartBanner() {
		mContext.sendMessage(SMART_BANNER_RESUME);
	}

	static public void jni_refreshSmartBanner() {
		mContext.sendMessage(SMART_BANNER_REFRESH);
	}

	static public void jni_showRectBanner() {
		mContext.sendMessage(RECT_BANNER_SHOW);
	}

	static public void jni_hideRectBanner() {
		mContext.sendMessage(RECT_BANNER_HIDE);
	}
	
	/////////////
    public void callLoginGoogle() {
    	// Clearing the pending action first means a plain login never reopens a leaderboard or a
    	// save screen left over from an earlier request.
    	LOGIN_OK_TYPE = LOGIN_OK_NONE;
    	Message mMsg = new Message(); 
    	mMsg.what = GOOGLE_LOGIN;
    	// mHandler must exist; the GOOGLE_LOGIN message runs onLoginGoogle on the main thread.
    	mHandler.sendMessage(mMsg);
    }
    
    public void loginGoogleToPopup(int nType, String requestId) {
    	// Example: a signed-out call to showLeaderboardsRequested("board") stores
    	// LOGIN_OK_LEADERBOARD and "board", and onSignInSucceeded later opens that leaderboard.
    	LOGIN_OK_TYPE = nType;
    	LOGIN_OK_REQUEST_ID = requestId;
    	
    	Message mMsg = new Message(); 
    	mMsg.what = GOOGLE_LOGIN;
    	mHandler.sendMessage(mMsg);
    }
    
	public void loginGoogle2() {
		// The first call creates the helper through onLoginGoogle, and later calls restart user
		// sign-in on the existing helper.
		if (mHelper == null) {
			onLoginGoogle();
		} else {
			beginUserInitiatedSignIn();
		}
	}

	public void loginOut() {
		signOut();
	}
    
    protected void onMpQuit() {
    	// The payload is an empty JSON object; only the type tells native code that the player
    	// left the waiting room.
    	NativeNotiJSon("GOOGLE_MP_QUIT", "{}");
    }
    
    protected void onResultGoogle(int resultCode) {
		// Only these three failure codes produce a notification; any other result, success
		// included, is left to GameHelper, which already received it in onActivityResult.
		switch (resultCode) {
			case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
				NotiStr("GOOGLE_PLAY_ERROR", "SIGN_IN_FAILED");
				break;
			
			case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
				NotiStr("GOOGLE_PLAY_ERROR", "LICENSE_FAILED");
				break;
			
			case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
				NotiStr("GOOGLE_PLAY_ERROR", "APP_MISCONFIGURED");
				break;
		}
    }

    protected void onResultLeadBoard(int resultCode) {
		// RESULT_SIGN_OUT arrives when the player signs out inside a Play Games screen.
		if (resultCode == GamesActivityResultCodes.RESULT_SIGN_OUT) {
			// the user signed out from the games UI
			nativeGoogleLogOut();
		}
    }
    
    public void nativeGoogleLogOut() {
    	JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("name", "");
			jsonObj.put("id", "");
			NotiJSon("GOOGLE_LOGOUT", jsonObj);
			
		} catch (JSONException e) {
		}
    	
		// Clearing sSignID lets the next sign-in of the same player be reported again.
		bSignOK = false;
		sSignID = "";
    }
    
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
	        Intent intent) {
	    super.onActivityResult(requestCode, responseCode, intent);
	    // The helper sees every result before the switch below, so a sign-in resolution started by
	    // GameHelper continues even for codes this class ignores.
	    if(mHelper != null) {
	    	mHelper.onActivityResult(requestCode, responseCode, intent);
	    }
	    
		switch (requestCode) {
			case RC_RESOLVE:
				break;
			// RC_UNUSED covers the leaderboard and achievement screens; after a sign-out there the
			// helper is disconnected if it is still connecting.
			case RC_UNUSED:
				onResultLeadBoard(responseCode);
		    	if ( responseCode == GamesActivityResultCodes.RESULT_SIGN_OUT) {
		    		if (mHelper != null && mHelper.isConnecting()) {
		    			mHelper.disconnect();
		    		}
	    		}
				break;
			case RC_SIGN_IN:
				onResultGoogle(responseCode);
				break;
			case RC_WAITING_ROOM:
				// A result such as RESULT_OK, when the room fills and the game starts, triggers
				// nothing here.
				if ((responseCode == RC_MP_QUIT) || (responseCode == RESULT_CANCELED)) {
					onMpQuit();
				}
				break;
			default:
				break;
		}
	}
    
	protected String getInvitationId() {
		// Requires mHelper, in the same way as isSignedIn.
		return mHelper.getInvitationId();
	}
	
	public GameHelper getGameHelper() {
		// Creates the helper on demand; mRequestedClients is read only here, while mDebugLog is
		// also pushed later by enableDebugLog.
		if (mHelper == null) {
			mHelper = new GameHelper(this, mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
		}
		return mHelper;
	}

	/**
	 * Enables debug logging.
	 * 
	 * @param enabled
	 *            Whether to print debug logs.
	 */
	protected void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}
	}

	/**
	 * Enables debug logging. This method is deprecated; use enableDebugLog(bool)
	 * instead.
	 * 
	 * @param enabled
	 *            Whether to print debug logs.
	 * @param tag
	 *            The tag to use for the logs (ignored).
	 */
	@Deprecated
	protected void enableDebugLog(boolean enabled, String tag) {
		Log.w(TAG, "BaseGameActivity.enabledDebugLog(bool,String) is deprecated. " + "Use enableDebugLog(boolean)");
		enableDebugLog(enabled);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Before the first login request there is no helper, so starting the activity does not
		// connect to Play Games.
		if (mHelper != null) {
			mHelper.onStart(this);
		}
	}

	@Override
	protected void onStop() { 
		super.onStop();
		if (mHelper != null) {
			mHelper.onStop();
		}
	}
	
	public void onConnected(Bundle connectionHint) { 
		Log.d(logTag, "onConnected: connected!");
		// The hint is only logged: invitation, game requests and turn-based match are read, and
		// none of them is passed to native code.
		if (connectionHint != null) {
			Log.d(logTag, "onConnected: connection hint provided. Checking for invite.");
			Invitation inv = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
			if (inv != null && inv.getInvitationId() != null) {
				Log.d(logTag, "onConnected: connection hint has a room invite!");
				Log.d(logTag, "Invitation ID: " + inv.getInvitationId());
			}
			
			ArrayList requests = Games.Requests.getGameRequestsFromBundle(connectionHint);
			if (!requests.isEmpty()) {
				Log.d(logTag, "onConnected: connection hint has " + requests.size() + " request(s)");
			}

			Log.d(logTag, "onConnected: connection hint provided. Checking for TBMP game.");
			TurnBasedMatch match = connectionHint.getParcelable(Multiplayer.EXTRA_TURN_BASED_MATCH);
		}
    }
	
	public void onConnectionSuspended(int cause) {
	}
	
	////////////////////////////////////////////////////////////////////////////////
	/*
     * MULTIPLAY
     */

    public static int 	mMinAutoPlayer = 1;
	public static int 	mMaxAutoPlayer = 1;
    /**
     * mRoomID is non-null while a room is joined; mpLeaveRoom uses it as its guard.
     */
    public String 		mRoomID = null;
    public String 		mMyID = null;
    public String 		tHomeNick = null;
    /**
     * Cached participant list, refreshed by mpUpdateRoom and onConnectedToRoom; mpSendMessage
     * needs it to be non-null.
     */
    ArrayList<Participant> mParticipants = null;
    boolean				bStart = false;
	
	public RoomUpdateListener thisRoomUpdateListener = new RoomUpdateListener() {
		@Override
		public void onJoinedRoom(int statusCode, Room room) {
			// Failed join or creation is ignored without telling native code; success opens the
			// waiting-room screen.
			if (statusCode != GamesStatusCodes.STATUS_OK) {
				return;
			}
			
			// show the waiting room UI
			mpShowWaitingRoom(room);
		}
		
		@Override
		public void onLeftRoom(int statusCode, String roomId) {
		}
		
		@Override
		public void onRoomConnected(int statusCode, Room room) {
			if (statusCode != GamesStatusCodes.STATUS_OK) {
				return;
			}
			mpUpdateRoom(room);
		}
		
		@Override
		public void onRoomCreated(int statusCode, Room room) {
			if (statusCode != GamesStatusCodes.STATUS_OK) {
				return;
			}
			// show the waiting room UI
			mpShowWaitingRoom(room);
		}
	};
	
	public RoomStatusUpdateListener thisRoomStatusUpdateListener = new RoomStatusUpdateListener() {
		@Override
		public void onConnectedToRoom(Room room) {
			// get room ID, participants and my ID:
			mRoomID = room.getRoomId();
			mParticipants = room.getParticipants();
			// Maps the signed-in player's ID to this room's participant ID, which is what the
			// other room calls use.
			mMyID = room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));
			
			tHomeNick = room.getParticipant(mMyID).getDisplayName();
			JSONArray jsonlist = null;
			JSONObject jsonObj = new JSONObject();
			try {
				// Sends
				// {"ACT":"CONNECT","myid":...,"myID":...,"roomID":...,"players":[{"id","name","icon"},...]},
				// where both ID keys hold the same value.
				jsonObj.put("ACT", "CONNECT");
				jsonObj.put("myid", mMyID);
				jsonObj.put("myID", mMyID);
				jsonObj.put("roomID", mRoomID);
				jsonlist = new JSONArray();
				for (int i = 0; i < mParticipants.size(); i++) {
					JSONObject tempObj = new JSONObject();
					tempObj.put("id", mParticipants.get(i).getParticipantId());
					tempObj.put("name", mParticipants.get(i).getDisplayName());
					tempObj.put("icon", mParticipants.get(i).getIconImageUrl());
					jsonlist.put(tempObj);
				}
				jsonObj.put("players", jsonlist);
				NotiJSon("MP", jsonObj);
			} catch (JSONException e) {
			}
		}
		
		@Override
		public void onDisconnectedFromRoom(Room room) {
			// Clearing the ID makes a later mpLeaveRoom skip the leave call.
			mRoomID = null;
		}
		
		@Override
		public void onP2PConnected(String participantId) {
		}
		
		@Override
		public void onP2PDisconnected(String participantId) {
		}
		
		@Override
		public void onPeerDeclined(Room room, List<String> participantIds) {
			mpUpdateRoom(room);
		}
		
		@Override
		public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
			mpUpdateRoom(room);
		}
		
		@Override
		public void onPeerJoined(Room room, List<String> participantIds) {
			mpUpdateRoom(room);
		}
		
		@Override
		public void onPeerLeft(Room room, List<String> peersWhoLeft) {
			// Sends a QUIT message for each cached entry that is joined and matches mMyID; the
			// "id" value is the list's toString, for example "[p_2]", inside quotes rather than a
			// JSON array.
			if (mParticipants == null) {
				return;
			}
			for (Participant p : mParticipants) {
				if (p.getStatus() == Participant.STATUS_JOINED) {
					if (p.getParticipantId().equals(mMyID)) {
						NativeNotiJSon("MP", "{\"ACT\":\"QUIT\", \"id\":\"" + peersWhoLeft.toString() + "\"}");
					}
				}
			}
		}
		
		@Override
		public void onPeersConnected(Room room, List<String> peers) {
		}
		
		@Override
		public void onPeersDisconnected(Room room, List<String> peers) {
			mpUpdateRoom(room);	
		}
		
		@Override
		public void onRoomAutoMatching(Room room) {
			trace("onRoomAutoMatching");
			mpUpdateRoom(room);
		}
		
		@Override
		public void onRoomConnecting(Room room) {
			mpUpdateRoom(room);
		}
	};
    
	public RealTimeMessageReceivedListener thisRTMessageReceivedListener = new RealTimeMessageReceivedListener() {
		@Override
		public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
			byte[] buf = realTimeMessage.getMessageData();
			// The bytes are decoded with the platform default charset, the same one mpSendMessage
			// encodes with, and the text is forwarded unchanged as an "MP" notification.
			NativeNotiJSon("MP", new String(buf));
		}
	};

	public void mpQuickStart() {
		// When not signed in, LOGIN_OK_MULTIPLAY makes onSignInSucceeded call this method again
		// after login.
		if( !isLogin())
		{
			loginGoogleToPopup(LOGIN_OK_MULTIPLAY, "");
			return;
		}
		// Leaves any current room first, so only one room is active at a time.
		mpLeaveRoom();
		// Auto-match between mMinAutoPlayer and mMaxAutoPlayer opponents, with exclusive bit mask
		// 0.
		Bundle am = RoomConfig.createAutoMatchCriteria(mMinAutoPlayer, mMaxAutoPlayer, 0);
		// build the room config:
		RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(thisRoomUpdateListener);
		roomConfigBuilder.setMessageReceivedListener(thisRTMessageReceivedListener);
		roomConfigBuilder.setRoomStatusUpdateListener(thisRoomStatusUpdateListener);
		roomConfigBuilder.setAutoMatchCriteria(am);
		RoomConfig roomConfig = roomConfigBuilder.build();
		// create room:
		Games.RealTimeMultiplayer.create(getApiClient(), roomConfig);
	}

	public void mpLeaveRoom() {
		if (mRoomID == null) {
			return;
		}
		Games.RealTimeMultiplayer.leave(getApiClient(), thisRoomUpdateListener, mRoomID);
		// The ID is cleared at once rather than in onLeftRoom, so a quick-start straight after a
		// leave does not try to leave twice.
		mRoomID = null;
    }

	public void mpUpdateRoom(Room room) {
		// A null room keeps the previous list.
		if (room != null) {
			mParticipants = room.getParticipants();
		}
		if (mParticipants == null) {
			return;
		}

		for (Participant p : mParticipants) {
			p.getStatus();
		}
    }
    
	void mpSendMessage(String playerID, String txt) {
		// Only a participant whose ID matches and whose status is STATUS_JOINED receives the
		// message; an unknown ID sends nothing, and the null callback means delivery is never
		// reported.
		for (Participant p : mParticipants) {
			if (p.getParticipantId().equals(playerID)) {
				if (p.getStatus() == Participant.STATUS_JOINED) {
					Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, txt.getBytes(), mRoomID, p.getParticipantId());
				}
			}
		}
    }
    
	public void mpShowWaitingRoom(Room room) {
		// everyone has to join before the game starts (signaled by Integer.MAX_VALUE)
		final int MIN_PLAYERS = Integer.MAX_VALUE;
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, MIN_PLAYERS);

		// show waiting room UI
		mActivity.startActivityForResult(i, RC_WAITING_ROOM);
	}
    
	void mpSendMessageAll(String message) {
		for (Participant p : mParticipants) {
			if (p.getParticipantId().equals(mMyID)) {
				continue;
			}
			p.getStatus();
		}
    }
    
	/////////// end multiplayer 
    public void trace(String str) {
    	// Sends debug text to native code under the type "TRACE".
    	NativeNotiJSon("TRACE", str);
    }
    
    public void onToast(String str) {
    	Message mMsg = new Message(); 
    	mMsg.what = 1;
    	mMsg.obj = str;
    }

    public void onLoginGoogle() {
    	// Order matters: the JM_Switch gate, then reuse of an existing helper, then creation;
    	// setup must install the listener before onStart starts connecting.
    	if( JM_Switch > 0) {
    		return;
    	}
    	
	    if (mHelper != null) {
	        beginUserInitiatedSignIn();
	        return;
    	} 
		getGameHelper();
	    
		GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
	        @Override
	        public void onSignInFailed() {
		    	nativeGoogleLogOut();
	        }

	        @Override
	        public void onSignInSucceeded() {
	        	JSONObject jsonObj = new JSONObject();
				String name;
				String photoUrl = ""; 
				Player p = Games.Players.getCurrentPlayer(getApiClient());

				// bSignOK is set before the duplicate check, so it is true even when the report is
				// skipped.
				bSignOK = true;
				if (p == null) {
    				Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");
    				// With no player object the name becomes "???", the id sent is "", and sSignID
    				// is not changed.
    				name = "???";
	    		} else {
	    			name = p.getDisplayName();
	    			if( sSignID.equals( p.getPlayerId() )  )
	    			{
	    				// Returning here skips the notification and the pending-action switch, and
	    				// leaves LOGIN_OK_TYPE as it was.
	    				return; 
	    			}
	    			sSignID = p.getPlayerId() ;
	    			photoUrl = p.getHiResImageUrl();
	    		}

            	try {
				// Sends {"id":...,"name":...,"imgurl":...} with the high-resolution avatar URL.
				jsonObj.put("id", p == null ? "" : p.getPlayerId());
				jsonObj.put("name", name);
				jsonObj.put("imgurl", photoUrl);
				NotiJSon("GOOGLE_LOGIN", jsonObj);
    			} catch (JSONException e) {
    			} 

   				switch (LOGIN_OK_TYPE) {
				case LOGIN_OK_LEADERBOARD:
					showLeaderboardsRequested(LOGIN_OK_REQUEST_ID);
					break;
				case LOGIN_OK_ALLLEADERBOARD:
					openAllLeaderboards();
					break;
				// The cloud cases only tell native code that it is ready; native code then issues
				// jni_cloudSave or jni_cloudLoad itself.
				case LOGIN_OK_CLOUD_SAVE:
					NativeNotiJSon("cloudSaveReady", "");
					break;
				case LOGIN_OK_CLOUD_LOAD:
					NativeNotiJSon("cloudLoadReady", "");
					break;
				case LOGIN_OK_ACHIEVEMENT:
					openAchievement();
					break;
				case LOGIN_OK_MULTIPLAY:
					mpQuickStart();
					break;
				default:
					break;
				}
    			// Reset so that a later sign-in, for example after a logout, does not repeat the
    			// action.
    			LOGIN_OK_TYPE = LOGIN_OK_NONE;
	        }
	    };

	    mHelper.setup( listener );
	    mHelper.onStart(this);
    }
    
    public void onGoogleSaveCloud(int nIndex, String strData) {
    }

    ////////////////////////////////////////////
    // CLOUD
    ////////////////////////////////////////////

    public void cloudSaveReady() {
	// The same pattern is used by cloudLoadReady, openAllLeaderboards and openAchievement: notify
	// or act when signed in, or else start login with the matching pending action.
	if( isLogin())
	    NativeNotiJSon("cloudSaveReady", "");
	else
	    loginGoogleToPopup(LOGIN_OK_CLOUD_SAVE, "");
    }

    public void cloudLoadReady() {
	if( isLogin())
	    NativeNotiJSon("cloudLoadReady", "");
	else
	    loginGoogleToPopup(LOGIN_OK_CLOUD_LOAD, "");
    }

    public void cloudLoad() {
	// Runs in an AsyncTask because await() blocks; all notifications from here are sent from that
	// background thread.
	new AsyncTask<Void, Void, Boolean>() {
		@Override
		protected Boolean doInBackground(Void... params) {
		    // Opens the snapshot named "defaultSnapshot", creating it if it is missing.
		    Snapshots.OpenSnapshotResult result = Games.Snapshots.open(getApiClient(), "defaultSnapshot", true).await();
		    // A conflict status is not treated as an error: the snapshot in the result is read
		    // anyway.
		    if (!result.getStatus().isSuccess()
			    && result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			NativeNotiJSon("cloudLoadResult", "error");
			return null;
		    }
		    Snapshot snapshot = result.getSnapshot();
		    try {
			byte[] data = snapshot.getSnapshotContents().readFully();
			// The bytes are inserted as text into {"result":"ok","data":...,"time":...}, with time
			// being the last-modified timestamp in milliseconds.
			NativeNotiJSon("cloudLoadResult",
				"{\"result\":\"ok\", \"data\":\"" + new String(data) + "\", \"time\":\""
				+ snapshot.getMetadata().getLastModifiedTimestamp() + "\"}");
		    } catch (IOException e) {
			NativeNotiJSon("cloudLoadResult", "fail");
		    }
		    return null;
		}
	    }.execute();
    }

    public void cloudSave(final String data) {
	// The string is converted once, in the default charset, before the background task starts.
	final byte[] aBytes = data.getBytes();
	new AsyncTask<Void, Void, Boolean>() {
		@Override
		protected Boolean doInBackground(Void... params) {
		    Snapshots.OpenSnapshotResult result = Games.Snapshots.open(getApiClient(), "defaultSnapshot", true).await();
		    if (!result.getStatus().isSuccess()) {
			// On conflict the conflicting snapshot is kept and a new task is started; with the
			// counter at 0, conflicts one to four retry, and the fifth conflict in a row reports
			// "timeout".
			if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			    // keep the conflicting snapshot and try again
			    Snapshot conflictingSnapshot = result.getConflictingSnapshot();
			    Games.Snapshots.resolveConflict(getApiClient(), result.getConflictId(), conflictingSnapshot).await();
			    cloudSaveRetryCount++;
			    if (cloudSaveRetryCount < MAX_cloudSaveRetryCount) {
				cloudSave(data);
			    } else {
				NativeNotiJSon("cloudSaveResult", "timeout");
			    }
			    return null;
			}
			NativeNotiJSon("cloudSaveResult", "fail");
			return null;
		    }
		    Snapshot snapshot = result.getSnapshot();
		    // Only a successful open resets the retry counter.
		    cloudSaveRetryCount = 0;
		    snapshot.getSnapshotContents().writeBytes(aBytes);
		    SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().setDescription("default").build();
		    // The new bytes are committed with the description "default"; the reported time is
		    // read from the metadata of the snapshot object that was opened.
		    Games.Snapshots.commitAndClose(getApiClient(), snapshot, metadataChange);
		    NativeNotiJSon("cloudSaveResult",
			    "{\"result\":\"ok\", \"time\":\"" + snapshot.getMetadata().getLastModifiedTimestamp() + "\"}");
		    return null;
		}
	    }.execute();
    }

    /**
     * Static, so retries started from new tasks share the same count.
     */
    static int cloudSaveRetryCount = 0;
    static int MAX_cloudSaveRetryCount = 5;

    public void unlockAchievement(final String id) {
	// While signed out the unlock is dropped without a login prompt; setScore behaves the same
	// way.
	runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    if (isLogin()) {
			Games.Achievements.unlock(getApiClient(), id);
		    }
		}
	    });
    }

    public void setScore(final String id, final int nScore) {
	runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    if (isLogin()) {
			Games.Leaderboards.submitScore(getApiClient(), id, nScore);
		    }
		}
	    });
    }

    public void openAllLeaderboards() {
	runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    if( isLogin() )
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RC_UNUSED);
		    else
			loginGoogleToPopup(LOGIN_OK_ALLLEADERBOARD, "");
		}
	    });
    }

    public void openAchievement() {
	runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    if (isLogin())
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RC_UNUSED);
		    else
			loginGoogleToPopup(LOGIN_OK_ACHIEVEMENT, "");
		}
	    });
    }

    public void showLeaderboardsRequested(String leaderboardId) {
	// Unlike the methods around it, this runs on the caller's thread rather than posting to the UI
	// thread.
	if (isLogin())
	    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId), RC_UNUSED);
	else
	    loginGoogleToPopup(LOGIN_OK_LEADERBOARD, leaderboardId);
    }

    public boolean isLogin() {
	// No helper means no sign-in has ever been started, so this is false.
	if (mHelper == null) {
	    return false;
	}
	return isSignedIn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// A second instance that is not the task root returns right after super.onCreate, without
	// creating the handler, reading configuration or creating ads.
	if (!isTaskRoot()) {
	    return;
	}
	
	mCocos2dActivity = this;
	mActivity = this;

	{
	mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    // Codes 0, 1 and 9 are bare numbers here, while the other named constants use 51 to 92.
		    // A new named code must not reuse 0, 1, 2 or 9, or it would run the login or
		    // interstitial branch instead.
		    switch (msg.what) {
		    case 9:
		    SaveGameActivity.this.loginGoogle2();
		    break;
		    case GOOGLE_LOGIN:
		    SaveGameActivity.this.onLoginGoogle();
		    break;
		    case 0:
		    SaveGameActivity.this.createInterstitial();
		    break;
			case 1:
				Toast.makeText(mContext, "///", Toast.LENGTH_SHORT).show();
				break;
			case SPLASH_SOUND:
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						Cocos2dxHelper.playBackgroundMusic(mSplashSound, false);
					}
				});
				break;
			case SMART_BANNER_SHOW:
				showSmartBanner();
				break;
			case SMART_BANNER_HIDE:
				hideSmartBanner();
				break;
			case SMART_BANNER_PAUSE:
				pauseSmartBanner();
				break;
			case SMART_BANNER_RESUME:
				resumeSmartBanner();
				break;
			case SMART_BANNER_REFRESH:
				refreshSmartBanner();
				break;
			case RECT_BANNER_SHOW:
				showRectBanner();
				break;
			case RECT_BANNER_HIDE:
				hideRectBanner();
				break;
		    }
		    super.handleMessage(msg);
		}
	    };
	}

	{
	    // A missing "requestedClients" resource keeps CLIENT_ALL instead of the 0 that getIntRes
	    // would give.
	    if (getRes("requestedClients") == null) {
		mRequestedClients = CLIENT_ALL;
	    } else {
		mRequestedClients = getIntRes("requestedClients");
	    }
	    // These statics must be read before splash() and the ad setup below, which use them.
	    JM_Switch = getIntRes("JM_Switch");
	    GameID = getRes("JSGame");
	    Pro = getIntRes("JSPro");

	    AdMobID = getRes("admobIAD");
	    AdMobAppID = getRes("admobAppID");
	    AdMobBannerID = getRes("admobBanner");
	    AdMobMidBannerID = getRes("admobMidBanner");

	    // A banner ID that is null or shorter than 2 characters falls back to the interstitial ID;
	    // for example, an empty "admobBanner" string makes AdMobBannerID equal AdMobID.
	    if ((AdMobID != null) &&
		    (((AdMobBannerID == null) || (AdMobBannerID.length() < 2)))) {
		AdMobBannerID = AdMobID;
	    }
		if ((AdMobID != null) &&
				(((AdMobMidBannerID == null) || (AdMobMidBannerID.length() < 2)))) {
	    AdMobMidBannerID = AdMobID;
		}
		
		AdMobMidGravity = getIntRes("admobMidGravity");
	if(AdMobMidGravity < 1) {
		AdMobMidGravity = Gravity.BOTTOM;
	}

	    // Must exist before any jni_sendEvent call, since sendEvent dereferences it.
	    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

	    // Adds the first splash image and schedules the next one; see splash().
	    splash();
	}

	// /////////////////// ADMOB
	if (AdMobAppID != null) {
	    // Rewarded video is only set up when "admobVAD" exists as well; its listener is static,
	    // and it is created and loaded in a post to the UI thread.
	    MobileAds.initialize(this, AdMobAppID );
		AdMobVideoID = getRes("admobVAD");
		if( AdMobVideoID != null )
		{
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						mAdmobReward = MobileAds.getRewardedVideoAdInstance(mActivity);
						mAdmobReward.setRewardedVideoAdListener(mAdmobRewardListener);
						loadAdmobRewardAd();
					} catch (Exception e) {
						Log.d(TAG, "admob error " + e.getLocalizedMessage() );
					}
				}
			} );
		}
	}

	if (AdMobID != null) {
	    mInterstitial = new InterstitialAd(mContext);
	    if (mInterstitial != null) {
		// The listener is attached before loadAd so the first IAD_LOADED or IAD_CLOSED event is
		// not missed; a NullPointerException leaves mInterstitial null, and createInterstitial
		// then reports IAD_CLOSED.
		setEventInterstitial();
		mInterstitial.setAdUnitId(AdMobID);
		try {
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mInterstitial.loadAd(adRequest);
		} catch (NullPointerException e) {
		    mInterstitial = null;
		}
	    }
	}
	// Both banners are created hidden, so they do not cover the splash image although they are
	// added after it.
	initSmartBanner();
	initRectBanner();
	
		// Each network initialiser returns early when its own ID resource is missing.
		vungleInit();
		applovinInit();
	}
	
    private int getSoftMenuHeight() {
	Resources resources = this.getResources();
	// Returns 0 when the system has no "navigation_bar_height" dimension.
	int resourceId = resources.getIdentifier("navigation_bar_height",
		"dimen", "android");
	int height = 0;
	if (resourceId > 0) {
	    height = resources.getDimensionPixelSize(resourceId);
	}
	return height;
    }

    public String getVersionName() {
	try {
	    return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	} catch (PackageManager.NameNotFoundException e) {
	    // Falls back to "1.0" if the package info cannot be found.
	    return "1.0";
	}
    }

    public void initSmartBanner() {
	// Idempotent: it needs a banner ID and does nothing once mSmartBanner exists, so the show and
	// pause paths can call it on every use.
	if (AdMobBannerID == null) {
	    return;
	}
	if (mSmartBanner != null) {
	    return;
	}
	try {
	    mSmartBanner = new AdView(this);
	    if (mSmartBanner == null) {
		return;
	    }
	    mSmartBanner.setAdSize(AdSize.SMART_BANNER);
	    mSmartBanner.setAdUnitId(AdMobBannerID);

	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.FILL_PARENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);
	    // Full width and wrap-content height, added to the content frame above the GL view.
	    addContentView(mSmartBanner, params);

	    // Starts hidden and paused; jni_showSmartBanner makes it visible.
	    hideSmartBanner();
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mSmartBanner.loadAd(adRequest);
	    mSmartBanner.setAdListener(new AdListener() {
		@Override
		public void onAdLoaded() {
		    super.onAdLoaded();
		    runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				// The black background is only applied once an ad has loaded.
				mSmartBanner.setBackgroundColor(Color.BLACK);
			    }
			});
		}
	    });
		
	} catch (Exception e) {
	}
    }

    public void showSmartBanner() {
		// Lazy init lets a show request succeed even if onCreate had no banner yet.
		initSmartBanner();
		if (mSmartBanner == null) {
			return;
		}
		mSmartBanner.setVisibility(View.VISIBLE);
		mSmartBanner.resume();
    }

	public void hideSmartBanner() {
		if (mSmartBanner == null) {
			return;	
		}
		// GONE removes the banner from layout, and pause stops ad refresh while it is hidden.
		mSmartBanner.setVisibility(View.GONE);
		mSmartBanner.pause();
	}

	public void pauseSmartBanner() {
		initSmartBanner();
		if (mSmartBanner == null) {
			return;
		}
		mSmartBanner.pause();
    }

    public void resumeSmartBanner() {
		if (mSmartBanner == null) {
			return;
		}
		mSmartBanner.resume();
    }

    public void refreshSmartBanner() {
		if (mSmartBanner == null) {
			return;
		}
		// Loads a new ad into the existing view without changing its visibility.
		AdRequest adRequest = new AdRequest.Builder().build();
		mSmartBanner.loadAd(adRequest);
    }
	
	public void initRectBanner() {
		// Like initSmartBanner, it runs at most once and needs an ID; the rectangle starts GONE
		// and paused.
		if (AdMobMidBannerID == null) {
			return;
		}
		if (mRectBanner != null) {
			return;
		}
		mRectBanner = new AdView(this);
		if (mRectBanner == null) {
			return;
		}

		mRectBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
		mRectBanner.setAdUnitId(AdMobMidBannerID);
		mRectBanner.setVisibility(View.GONE);
		mRectBanner.pause();		

		// full-screen container that positions the rectangle banner
		LinearLayout layout = new LinearLayout(this);
		FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Example: Gravity.BOTTOM | Gravity.CENTER keeps BOTTOM on the vertical axis and adds
		// horizontal centring, so the rectangle sits at the bottom middle; Gravity.TOP |
		// Gravity.CENTER places it at the top middle.
		params0.gravity = AdMobMidGravity | Gravity.CENTER;
		// A full-screen LinearLayout is added over the content and holds the rectangle.
		this.addContentView(layout, params0);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																 ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = AdMobMidGravity | Gravity.CENTER;

		layout.addView(mRectBanner, params);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		mRectBanner.loadAd(adRequest);
		mRectBanner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mRectBanner.setBackgroundColor(Color.BLACK);
					}
				});
			}
		});
	}
	
	public void showRectBanner() { 
		initRectBanner();
		if (mRectBanner == null) {
			return;
		} 
		mRectBanner.setVisibility(View.VISIBLE);		
		mRectBanner.resume();
	}
	
	public void hideRectBanner() {   
		// Hide also initialises lazily, so it can create the banner just to keep it hidden.
		initRectBanner();
		if (mRectBanner == null) {
			return;
		}
		mRectBanner.setVisibility(View.GONE);
		mRectBanner.pause();
	}
	
	LinearLayout layout;
	
	LinearLayout mainLayout;
    public void nativeLog(String n, String str2) {
	// Values are inserted as text into {"code":...,"log":...} and sent as "NATIVE_LOG".
	String str = "{\"code\":\"" + n + "\", \"log\":\"" + str2 + "\"}";
	NativeNotiJSon("NATIVE_LOG", str);
    }

    private boolean isInstalledApplication(String packageName) {
	PackageManager pm = getPackageManager();
	try {
	    // A NameNotFoundException means the package is not installed.
	    pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
	    return true;
	} catch (PackageManager.NameNotFoundException e) {
	    return false;
	}
    }

    protected File copyFile() {
	// Copies internal "highscore.jpg" into Pictures on external storage; the destination path is
	// returned in every case, including when the copy threw an IOException.
	File src = getFileStreamPath("highscore.jpg");
	File dst = new File(new File(Environment.getExternalStorageDirectory(), "Pictures"), "highscore.jpg");
	try (FileChannel inChannel = new FileInputStream(src).getChannel();
	     FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
	    outChannel.transferFrom(inChannel, 0, inChannel.size());
	} catch (IOException e) {
	}
	return dst;
    }

    protected File copyImage(String fileName) {
	// Same copy as copyFile, but for the given file name.
	File src = getFileStreamPath(fileName);
	File dst = new File(new File(Environment.getExternalStorageDirectory(), "Pictures"), fileName);
	try (FileChannel inChannel = new FileInputStream(src).getChannel();
	     FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
	    outChannel.transferFrom(inChannel, 0, inChannel.size());
	} catch (IOException e) {
	}
	return dst;
    }

    public void sendPostingImage(String packageName) throws PackageManager.NameNotFoundException {
	Intent intent = new Intent(Intent.ACTION_SEND);
	intent.setType("image/jpeg");
	intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(copyFile()));
	// Restricting the intent to packageName sends the image straight to that app, with no chooser.
	intent.setPackage(packageName);
	startActivity(intent);
    }

    protected void shareBoast(String fileName) {
	try {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("image/jpeg");
	    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(copyImage(fileName)));
	    // The read-permission flag lets the receiving app open the shared file URI; any exception
	    // is swallowed.
	    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    startActivity(Intent.createChooser(intent, "Share via"));
	} catch (Exception e) {
	}
    }

    /**
     * Set true by onRewardedVideoAdLoaded and cleared on close or failed load; it gates
     * jni_AdMob_show, jni_AdMob_isReady and loadAdmobRewardAd.
     */
    static boolean mAdmobRewardIsReady = false;
    /**
     * mAppLovinVid is the rewarded video and mAppLovinInters the interstitial; applovinInit
     * creates both together.
     */
    static AppLovinIncentivizedInterstitial mAppLovinVid = null;
    static AppLovinInterstitialAdDialog mAppLovinInters = null;

	private FirebaseAnalytics mFirebaseAnalytics;

	public void facebook_initInterstitialAd() {
    }

    public boolean facebookIAD_isReady() {
	return false;
    }

    public void facebook_showInterstitial() {
	NativeNotiJSon("IAD_CLOSED", "facebook");
    }

    static void adcolonyIntersLoad() {
    }
	
	static void adcolonyV4VCLoad() {
	}
    
    static public void jni_AdColony_init() {
    }

    static public void jni_AdColony_load() {
    }

    static public void jni_AdColony_show() {
    }

    static public String jni_AdColony_isReady() {
	return "no";
    }

    static public void jni_AdMob_init() {
    }

    static public void jni_AdMob_load() {
    }

    static public void jni_AdMob_show() {
		// The checks run on the native thread, and only the show call moves to the UI thread.
		if( mAdmobReward == null) return; // reward ad not created yet
		if( !mAdmobRewardIsReady) return; // reward ad not loaded yet
		
		mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdmobReward.show();
				}
			});
    }
	
	static public String jni_AdMob_isReady() {
		if (mAdmobReward != null && mAdmobRewardIsReady )
			return "ok";
		
		return "no";
	}

	static public String jni_AdVungle_isReady() {
		if (mContext.vungleIsReady())
			return "ok";
		return "no";
	}

	static public void jni_AdVungle_load() {
		// vungleInit returns early once VungleID is set, so repeated load calls do not initialise
		// again.
		mContext.vungleInit();
	}

	static public void jni_AdVungle_show() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.vungleShow();
			}
		});
	}

	static public String jni_AppLovin_isReady() {
		if (mContext.applovinIsReady())
			return "ok";
		return "no";
	}

	static public void jni_AppLovin_load() {
	}

	static public void jni_AppLovin_show() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.playAppLovinVideo();
			}
		});
	}

	protected void adcolonyInit() {
	}

	protected void adcolonyLoad() {
	}
	
    public void adcolonyResultJson(int nState) {
	// The payload has the form {"ad":0,"state":n}, the same shape that the AppLovin and Vungle
	// helpers use with their own network codes.
	String str = "{\"ad\":" + VAD_AdColony + ", \"state\":" + nState + "}";
	NativeNotiJSon("VIDEOAD", str);
    }
    
    public boolean applovinIADIsReady() {
	// mAppLovinVid stands in for "applovinInit ran", since both objects are created there;
	// readiness itself comes from the static interstitial check.
	if (mAppLovinVid == null) return false;
	return AppLovinInterstitialAd.isAdReadyToDisplay( mActivity );
    }
    
    public void applovinIAD_show() {
	if ((mAppLovinVid == null) ||
	    (!AppLovinInterstitialAd.isAdReadyToDisplay(mActivity))) {
	    mContext.NativeNotiJSon("IAD_CLOSED", "applovin");
	} else {
	    mAppLovinInters.show();
	}
    }
     
    AppLovinAdRewardListener mAppLovinVadListener = new AppLovinAdRewardListener() {
	    @Override public void userRewardVerified(AppLovinAd ad, Map response) {
		// A verified reward sends state VAD_REWARD, for example {"ad":2,"state":5}; each failure
		// case sends VAD_REWARD_FAIL.
		applovinResultJson(VAD_REWARD);
	    }

	    @Override public void userOverQuota(AppLovinAd ad, Map response) {
		applovinResultJson(VAD_REWARD_FAIL);
	    }

	    @Override public void userRewardRejected(AppLovinAd ad, Map response) {
		applovinResultJson(VAD_REWARD_FAIL);
	    }

	    @Override public void validationRequestFailed(AppLovinAd ad, int responseCode) {
		applovinResultJson(VAD_REWARD_FAIL);
	    }

	    @Override public void userDeclinedToViewAd(AppLovinAd ad) {
		applovinResultJson(VAD_REWARD_FAIL);
	    }
	};
    AppLovinAdDisplayListener mAppLovinVadDisplayListener = new AppLovinAdDisplayListener() {
	    @Override
	    public void adDisplayed(AppLovinAd appLovinAd) {
	    }
	    
	    @Override
	    public void adHidden(AppLovinAd appLovinAd) {
		// Each hidden video starts the preload of the next one.
		loadAppLovinVideo();
	    }
	};
    
    public void playAppLovinVideo() {
	if( mAppLovinVid == null ) return; 
	// When no video is ready nothing is shown and nothing is reported.
	if (mAppLovinVid.isAdReadyToDisplay()) {
		mAppLovinVid.show( mContext, mAppLovinVadListener, null, mAppLovinVadDisplayListener);
	} 
    }
    
    public void loadAppLovinVideo() {
	if (mAppLovinVid == null) {
	    return;
	}
	mAppLovinVid.preload(new AppLovinAdLoadListener() {
		@Override
		public void adReceived(AppLovinAd appLovinAd) {
		    // One successful preload feeds both the rewarded and the interstitial readiness paths
		    // on the native side; a failed preload is not reported.
		    NativeNotiJSon("VAD_LOADED", "applovin");
		    NativeNotiJSon("IAD_LOADED", "applovin");
		}

		@Override
		public void failedToReceiveAd(int errorCode) {
		}
	    });
    }

    public void applovinInit() {
	// Only the presence of "applovinID" is checked; its value is not used here.
	if (getRes("applovinID") == null) {
	    return;
	}

		AppLovinSdk.initializeSdk( mContext );
		mAppLovinVid = AppLovinIncentivizedInterstitial.create( mContext );
		loadAppLovinVideo();
		
		mAppLovinInters = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext), mActivity );
		
		mAppLovinInters.setAdDisplayListener(new AppLovinAdDisplayListener() {
			@Override
			public void adDisplayed(AppLovinAd ad) {
				NativeNotiJSon("IAD_DISPLAYED", "applovin");
			}

			@Override
			public void adHidden(AppLovinAd ad) {
				NativeNotiJSon("IAD_CLOSED", "applovin");
			}
		});
    }
 
    protected void applovinResultJson(int nState) {
	String str = "{\"ad\":" + VAD_AppLovin + ", \"state\":" + nState + "}";
	NativeNotiJSon("VIDEOAD", str);
    }

    public boolean applovinIsReady() {
	if (mAppLovinVid == null)
	    return false;
	return mAppLovinVid.isAdReadyToDisplay();
    }

    protected boolean adcolonyIsReady() {
	return false;
    }

    protected boolean adcolonyIADIsReady() {
	return false;
    }
    
	protected void vungleResultJson(int nState) {
		// Example: a skipped rewarded video sends {"ad":1,"state":7}.
		String str = "{\"ad\":" + VAD_Vungle + ", \"state\":" + nState + "}";
		NativeNotiJSon("VIDEOAD", str);
	}
	
	protected void vungleShow() {
		// If init has not succeeded, IAD_CLOSED lets the caller move on; otherwise the rewarded
		// placement is played.
		if (!VungleInitSuccess) {
			NativeNotiJSon("IAD_CLOSED", "vungle");
			return;
		}
		mVunglePub.playAd(VunglePlacementIDV4VC, null);
	}
	
	protected boolean vungleIsReady() {
		// Checks in order: init success, configured ID, network, and finally the SDK's own
		// playable check.
		if (!VungleInitSuccess) return false;
		if (VungleID == null) return false;
		if (!isNetworkAvailable()) return false;
		return mVunglePub.isAdPlayable(VunglePlacementIDV4VC);
	}
	
	protected boolean vungleIADIsReady() {
		if (!VungleInitSuccess) return false;
		if (VungleID == null) return false;
		if (!isNetworkAvailable()) return false;
		return mVunglePub.isAdPlayable(VunglePlacementIDInters);
	}
	
	public void vungleIAD_show() {
		if (!VungleInitSuccess) {
			NativeNotiJSon("IAD_CLOSED", "vungle");
			return;
		}
		mVunglePub.playAd(VunglePlacementIDInters, null);
		// IAD_DISPLAYED is sent right after the play call, not from an SDK callback; the matching
		// IAD_CLOSED comes from onAdEnd.
		NativeNotiJSon("IAD_DISPLAYED", "vungle");
	}

////////////////////////////////////////////////////////////////////////////////
// EVENT
	
    public void createInterstitial() {
		// A missing or unloaded ad is reported as IAD_CLOSED, so native code never waits for a
		// show that cannot happen.
		if ((mInterstitial == null) || (!mInterstitial.isLoaded())) {
			NativeNotiJSon("IAD_CLOSED", "admob");
			return;
		}
		mInterstitial.show(); 
		// The object being shown keeps its own listener and still reports IAD_CLOSED; the new one
		// is set up and loaded for the next request.
		mInterstitial = new InterstitialAd(mContext);
	if (mInterstitial != null) {
	    setEventInterstitial();

	    mInterstitial.setAdUnitId(AdMobID);
	    try {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
	    } catch (NullPointerException e) {
		nativeLog("Native", "mInterstitial.loadAd: " + e);
		mInterstitial = null;
	    }
	}
    }

    public void setEventInterstitial() {
	if (mInterstitial == null) {
	    return;
	}
	mInterstitial.setAdListener(new AdListener() {
		@Override
		public void onAdClosed() {
		    NativeNotiJSon("IAD_CLOSED", "admob");
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
		    // A failed load is reported as IAD_CLOSED as well.
		    NativeNotiJSon("IAD_CLOSED", "admob");
		}

		@Override
		public void onAdLeftApplication() {
		}

		@Override
		public void onAdLoaded() {
		NativeNotiJSon("IAD_LOADED", "admob");
		}

		@Override
		public void onAdOpened() {
		NativeNotiJSon("IAD_DISPLAYED", "admob");
		}
	    });
    }

	protected void sendEvent(String strEventName) {
		mFirebaseAnalytics.logEvent(strEventName, null);
	}

    public void displayInterstitial() {
	// Code 0 makes mHandler run createInterstitial on the main thread.
	Message mMsg = new Message(); 
	mMsg.what = 0;
	mHandler.sendMessage(mMsg);
    }

    public void removeSplash(int nTime) {
	// Without a splash view there is no fade and no SPLASH_CLOSE notification.
	if (mSplash == null)
	    return;

	// Fades from fully opaque to transparent over nTime milliseconds.
	AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
	anim.setDuration(nTime);
	Animation.AnimationListener animLis = new Animation.AnimationListener() {
	    public void onAnimationEnd(Animation animation) {
		if (mSplashSound != null) {
		    Cocos2dxHelper.unloadEffect(mSplashSound);
		}
		((ViewManager) mSplash.getParent()).removeView(mSplash);
		// The view is removed and the field cleared only when the animation ends, then native code
		// is told.
		mSplash = null;
		NativeNotiJSon("SPLASH_CLOSE", "");
	    }

	    public void onAnimationRepeat(Animation animation) {
	    }

	    public void onAnimationStart(Animation animation) {
	    }
	};

	anim.setAnimationListener(animLis);
	mSplash.startAnimation(anim);
    }

    LinearLayout mSplash = null;

    public void splash() {
	String dat;

	// Resource names follow the suffix: "splash", "splashSound" and "splashTime" for the first
	// image, then "splash2", "splashSound2", "splashTime2" and so on, until a "splash" name is
	// missing.
	dat = getRes("splash" + mSplashNo);
	if (dat == null) {
	    mSplashEnd = true;
	    NativeNotiJSon("SPLASH_END", "");
	    return;
	}

	// Each step replaces the previous image view.
	if (mSplash != null) {
	    ((ViewManager) mSplash.getParent()).removeView(mSplash);
	}
	mSplash = new LinearLayout(this);
	
	DisplayMetrics dm = new DisplayMetrics(); 
	getWindowManager().getDefaultDisplay().getMetrics(dm); 
 
	double dw = dm.widthPixels;
	double dh = dm.heightPixels; 
	double left = 0;

	Log.d(logTag, dw + "/" + dh);
	// fit a 480x800 image: stretch height or center horizontally
	if( dh/dw < 800.0/480.0 )
	{
	    // Example: a 1080x1600 screen has ratio 1.48, below 1.667, so dh becomes 1080/480*800 =
	    // 1800 and left stays 0.
	    dh = (dw/480.0)*800.0;
	}
	else
	{
	    // Example: a 1080x1920 screen has ratio 1.78, so dw becomes 1920/800*480 = 1152 and left
	    // becomes -(1152-1080)*0.5 = -36, cropping 36 pixels on each side.
	    dw = (dh/800.0)*480.0;
	    left = -(dw - dm.widthPixels)*0.5;
	}
	 
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)dw, (int)dh);
	params.leftMargin = (int)left;
    	mSplash.setOrientation(LinearLayout.VERTICAL);
	mSplash.setGravity(Gravity.CENTER);
	mContext.addContentView(mSplash, params);

	// The resource value is an asset path; if it cannot be opened, the view is faded out after 150
	// ms and the schedule below still runs.
	try (InputStream inputStream = mContext.getAssets().open(dat)) {
            Drawable drawable = Drawable.createFromStream(inputStream,
							  "image");
            // setBackground needs API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            	mSplash.setBackgroundDrawable(drawable);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            	mSplash.setBackground(drawable);
            } else {
            	mSplash.setBackground(drawable);
            }
	} catch (IOException e) {
	    removeSplash(150);
	    e.printStackTrace();
	}

        mSplashSound = getRes("splashSound" + mSplashNo);
	if( mSplashSound != null ) {
		// The sound is played through mHandler on the main thread.
		sendMessage(SPLASH_SOUND);
	}
	    
	mSplashEnd = false;
	// When the timer fires, the runnable clears its handler and calls splash() again for the next
	// image.
	mSplashRunnable = new Runnable() {
	public void run() {
	    mSplashHandler.removeCallbacks(mSplashRunnable);
	    mSplashHandler = null;
	    mSplashRunnable = null;
	    splash();
	}
	    };

	mSplashHandler = new Handler();
	// Each "splash" resource needs a matching numeric "splashTime" resource in milliseconds, since
	// parseInt is applied to it directly.
	mSplashHandler.postDelayed(mSplashRunnable, Integer.parseInt(getRes("splashTime" + mSplashNo)));
	if (mSplashNo == "")
	    mSplashNo = "2";
	else
	    mSplashNo = "" + (Integer.parseInt(mSplashNo) + 1);
    }
    
	@Override
	public void onPause() {
		super.onPause();
		// Ad views and the Vungle SDK are paused only if they were set up; Vungle counts as set up
		// once its interstitial placement ID is non-null.
		if( mSmartBanner != null ) {
			mSmartBanner.pause();
		}
		if( mRectBanner != null ) {
			mRectBanner.pause();
		}
		if( mAdmobReward != null ) {
			mAdmobReward.pause();
		}
		if( VunglePlacementIDInters != null ) {
			mVunglePub.onPause();
		}
	}

	@Override
	public void onResume() {
	    super.onResume();

	if( mSmartBanner != null ) {
	    mSmartBanner.resume();
	}
	if( mRectBanner != null ) {
		mRectBanner.resume();
	}
	if( mAdmobReward != null ) {
	    mAdmobReward.resume();
	}
	if( VunglePlacementIDInters != null ) {
		    mVunglePub.onResume();
		}

			// The billing manager is resumed here but is not paused in onPause.
			if( mBillingManager != null ) {
				mBillingManager.resume();
			}
	}

	@Override
	public void onDestroy() {
		// Ad and billing resources are released before super.onDestroy.
		if( mSmartBanner != null ) {
			mSmartBanner.destroy();
		}
		if( mRectBanner != null ) {
			mRectBanner.destroy();
		}
		if( VunglePlacementIDInters != null ) {
			mVunglePub.clearEventListeners();
		}
		if( mAdmobReward != null ) {
			mAdmobReward.destroy();
		}
		if( mBillingManager != null ) {
			mBillingManager.destroy();
		}
		
		super.onDestroy();
	}
	
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 with a 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
	// The engine renders into this surface.
	return glSurfaceView;
    }
    
    public boolean admobIAD_isReady() {
	// False until an interstitial object exists and has finished loading.
	if (mInterstitial == null)
	    return false;
	return mInterstitial.isLoaded();
    }
    
    public void purchaseIAB(String aProductId) {
    	if(mBillingManager != null) {
    		mBillingManager.purchaseIAB(aProductId);
    	} else {
    		// Calling this before jni_initBilling gives the notification "INAPP_IDS" with "ERROR".
    		NotiStr("INAPP_IDS", "ERROR");
    	}
    }

    public void initGoogleIABillingV3(String skuList) {
    	try {
			// The BillingManager reports through the listener, which forwards each (type, msg)
			// pair unchanged to native code.
			mBillingManager = new BillingManager(SaveGameActivity.this, skuList, new BillingManager.OnNotiListener() {
				@Override
				public void onNotiListener(String type, String msg) {
					mContext.NotiStr(type, msg);
				}

				@Override
				public void onConsumeFinished(String token, String jsonStr, Integer sum) {
					// Revenue goes to Adjust only when an "adjustEventToken" resource exists; the
					// sum is sent as an integer amount in KRW, with the purchase JSON as order ID.
					String adjustEventToken = mContext.getRes("adjustEventToken");
					if (adjustEventToken != null) {
						AdjustEvent adjustEvent = new AdjustEvent(adjustEventToken);
						adjustEvent.setRevenue(sum.intValue(), "KRW");
						adjustEvent.setOrderId(jsonStr);
						Adjust.trackEvent(adjustEvent);
					}
				}
			});
		} catch (NullPointerException e) {
    		mBillingManager = null;
		}
    }
 	
	public static String getUUID() {
       final TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

       final String tmDevice, tmSerial, androidId;
        // String concatenation turns a null return into the text "null", so hashCode is always
        // defined.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        
       // The most significant half is the Android ID hash; the least significant half combines the
       // device ID hash shifted into the upper 32 bits with the SIM serial hash.
       UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

       return deviceUuid.toString();
    } 

    // 네트웍이 연결되어 있는지 여부 확인
	public static boolean isNetworkAvailable()
	{
		// A switch value of exactly 1 bypasses the check; the connectivity scan below runs for any
		// other value.
		if (JM_Switch == 1) {
			return true;
		}
	    ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	       
	    NetworkInfo[] ni = cm.getAllNetworkInfo();
	       
	    int wifiConnected = 0;
	    int mobileConnected = 0;
	       
	    for (NetworkInfo networkInfo : ni) {
	        // Only networks named "WIFI" or "MOBILE" count, and one connected network of either
	        // type is enough.
	        if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")){
			    if (networkInfo.isConnected())
	                wifiConnected = 1;
			}
	        if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")){
				if (networkInfo.isConnected())
			            mobileConnected = 1;
			}
		}
		if (wifiConnected == 1 || mobileConnected == 1) { 
			return true;
		}

		return false;
	}

	public static String jni_getCountryCode() {
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the ISO country code of the current mobile network.
        return manager.getNetworkCountryIso();
	}

	public static String jni_getVersion() {
		return mContext.getVersionName();
	}
    
    // video ad states
    public static final int VAD_DISABLE			= 0;
    /**
     * State codes sent as "state" in VIDEOAD payloads.
     */
    public static final int VAD_LOAD			= 1;
    public static final int VAD_READY			= 2;
    public static final int VAD_START			= 3;
    public static final int VAD_FINISH			= 4;
    public static final int VAD_REWARD			= 5;
    public static final int VAD_REWARD_FAIL		= 6;
    public static final int VAD_REWARD_CANCEL	= 7;
    
    // video ad networks
    public static final int VAD_AdColony		= 0;
    /**
     * Network codes sent as "ad" in VIDEOAD payloads.
     */
    public static final int VAD_Vungle			= 1;
    public static final int VAD_AppLovin		= 2;
    public static final int VAD_AdMob			= 3;
    public static final int VAD_AdUnity			= 4;

	/////////////////////////////////////////////////////////////////////////////////
	private static RewardedVideoAd mAdmobReward = null;
	static RewardedVideoAdListener mAdmobRewardListener = new RewardedVideoAdListener() {
	@Override
	public void onRewardedVideoAdLoaded() {
		mContext.NativeNotiJSon("VAD_LOADED", "admob");
		// Sets the flag that gates showing, and tells native code that a rewarded video is ready.
		mAdmobRewardIsReady = true;
    }

	@Override
	public void onRewardedVideoAdOpened() {
	}
	
	@Override
	public void onRewardedVideoStarted() {
	}
	
	@Override
	public void onRewardedVideoAdClosed() {
		// Every close sends REWARD_CANCEL, even after onRewarded, so a completed view gives
		// {"ad":3,"state":5,"name":""} followed by {"ad":3,"state":7,"name":""}; closing also
		// starts the next load.
		mContext.NativeNotiJSon("VIDEOAD", "{\"ad\":" + VAD_AdMob + ", \"state\":" + VAD_REWARD_CANCEL + ", \"name\":\"\"}");
		mAdmobRewardIsReady = false;
		loadAdmobRewardAd();
	}
	
	@Override
	public void onRewarded(RewardItem reward) {
		mContext.NativeNotiJSon("VIDEOAD", "{\"ad\":" + VAD_AdMob + ", \"state\":" + VAD_REWARD + ", \"name\":\"\"}");
    }
		
	@Override
	public void onRewardedVideoAdLeftApplication() {
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// A failed load clears the flag but neither reloads nor notifies native code.
		mAdmobRewardIsReady = false;
    }
	
	@Override
	public void onRewardedVideoCompleted() {
    }
	};
	
	static private void loadAdmobRewardAd() {
		// Does nothing before the ad object exists or while a loaded ad is still unused.
		if( mAdmobReward == null) return; // reward ad not created yet
		if( mAdmobRewardIsReady) return; // already loaded
		mAdmobReward.loadAd( AdMobVideoID, new AdRequest.Builder().build());
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	//// VUNGLE
	protected static String VungleID = null;
	protected static String VunglePlacementIDInters = null;
	protected static String VunglePlacementIDV4VC = null;
	/**
	 * VungleInitSuccess is set only from the init success callback, so the show and ready checks
	 * fail until the SDK has answered.
	 */
	protected static Boolean VungleInitSuccess = false;

	protected void vungleInit(){
		// Vungle is only set up on API 21 and above; once VungleID is read, later calls return
		// here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
		if (VungleID != null) return;

		VungleID =  getRes("vungleID");
		// If "vungleID" is missing the field stays null, and a later call reads the resources
		// again.
		if (VungleID == null) return;
		VunglePlacementIDInters = getRes("vunglePlacementIDInters");
		VunglePlacementIDV4VC =  getRes("vunglePlacementIDV4VC");

		// Both placements are registered, but on success only the rewarded placement is loaded.
		mVunglePub.init( mContext, VungleID, new String[]{ VunglePlacementIDV4VC, VunglePlacementIDInters }, new VungleInitListener() {
			@Override
			public void onSuccess() { 
				mVunglePub.loadAd(VunglePlacementIDV4VC);
				VungleInitSuccess = true;
			}
			@Override
			public void onFailure(Throwable throwable) {
				Log.d(TAG, "==== vungle init error\uf06a:" + throwable.getLocalizedMessage() );
			}
		} );

       // The event listeners are installed straight away, before init reports success.
       mVunglePub.clearAndSetEventListeners(new VungleAdEventListener() {
           @Override
           public void onAdEnd(@NonNull String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
               // The interstitial placement ends with IAD_CLOSED. Any other placement is treated
               // as the rewarded one: wasSuccessfulView chooses REWARD or REWARD_CANCEL, and the
               // next rewarded ad is loaded.
               if (placementId.equals(VunglePlacementIDInters)) {
                   NativeNotiJSon("IAD_CLOSED", "vungle");
               } else {
                   if (wasSuccessfulView) vungleResultJson(VAD_REWARD);
                   else vungleResultJson(VAD_REWARD_CANCEL);
                   // load the next rewarded video
                   mVunglePub.loadAd(VunglePlacementIDV4VC);
               }
           }

           @Override
           public void onAdStart(@NonNull String placementId) {}

           @Override
           public void onUnableToPlayAd(@NonNull String placementId, String reason) {}

           @Override
           public void onAdAvailabilityUpdate(@NonNull String placementId, boolean isAdAvailable) {
               // Availability is mapped per placement: the interstitial sends IAD_LOADED and the
               // rewarded one sends VAD_LOADED.
               if( isAdAvailable ) {
                   if (placementId.equals(VunglePlacementIDInters)) {
                       NativeNotiJSon("IAD_LOADED", "vungle");
                   }
                   if (placementId.equals(VunglePlacementIDV4VC)) {
                       NativeNotiJSon("VAD_LOADED", "vungle");
                   }
               }
           }
       });
	}
}
