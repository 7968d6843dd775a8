package com.daltavex.jsgame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Starts AppActivity as Android does, with a connected WIFI network, and reads the native game's notices. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startApp() {
		// static state outlives an activity in one test process
		SaveGameActivity.LOGIN_OK_TYPE = SaveGameActivity.LOGIN_OK_NONE;
		SaveGameActivity.VungleID = null;
		SaveGameActivity.VungleInitSuccess = false;
		SaveGameActivity.mAdmobRewardIsReady = false;
		Cocos2dxHelper.sBackgroundMusicPath = null;
		ShadowNativeGame.notices.clear();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		setNetwork("WIFI");
		idle();
	}

	/** Connects the network of that type name (WIFI, MOBILE or BLUETOOTH), or none for null. */
	protected void setNetwork(String connected) {
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		String[] names = { "MOBILE", "WIFI", "BLUETOOTH" };
		int[] types = { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_BLUETOOTH };
		for (int i = 0; i < names.length; i++) {
			boolean on = names[i].equals(connected);
			NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
					types[i], 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", names[i]);
			shadowOf(cm).setNetworkInfo(types[i], info);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The payloads of the notices of one type, in order. */
	protected static List<String> payloads(String type) {
		List<String> list = new ArrayList<>();
		synchronized (ShadowNativeGame.notices) {
			for (String[] notice : ShadowNativeGame.notices) {
				if (notice[0].equals(type)) list.add(notice[1]);
			}
		}
		return list;
	}

	/** The types of the notices with this payload, in order. */
	protected static List<String> types(String payload) {
		List<String> list = new ArrayList<>();
		synchronized (ShadowNativeGame.notices) {
			for (String[] notice : ShadowNativeGame.notices) {
				if (notice[1].equals(payload)) list.add(notice[0]);
			}
		}
		return list;
	}

	/** Waits for a notice sent from a background task, and returns its payload. */
	protected static String await(String type) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			List<String> list = payloads(type);
			if (!list.isEmpty()) return list.get(0);
			Thread.sleep(10);
		}
		fail("no " + type + " notice");
		return null;
	}
}
