/*
 * Covers Google Play Games through SaveGameActivity: sign-in with a device Google account, sign-in
 * error results, leaderboards, achievements, the cloud snapshot and real-time multiplayer rooms.
 * Most tests add an account and call jni_ methods. They then idle the looper so the connection
 * completes, and check the GOOGLE_LOGIN, GOOGLE_LOGOUT or MP notices, or the games screens started
 * for result. Requests made while signed out, such as opening a board, the achievements or a
 * quick-start room, are expected to sign in first and then run.
 */
package com.daltavex.jsgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.example.games.basegameutils.GameHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

public class PlayGamesTest extends GameTestBase {
	/**
	 * Every games screen is started with this request code, and nextScreen checks for it.
	 */
	private static final int RC_GAMES_SCREEN = 5001;

	/**
	 * A Google-type account on the device is what sign-in connects with.
	 */
	private void addAccount() {
		shadowOf(AccountManager.get(activity)).addAccount(new Account("ann@example.com", "com.google"));
	}

	private void signIn() {
		addAccount();
		SaveGameActivity.jni_loginGoogle();
		idle();
	}

	/**
	 * Takes the next started-for-result intent off the queue and fails unless its request code
	 * matches.
	 */
	private Intent nextScreen(int requestCode) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	@Test
	public void signsInWithTheDeviceAccountAndOut() throws Exception {
		// With no account, a logout and a failed login attempt each send GOOGLE_LOGOUT, making
		// two.
		SaveGameActivity.jni_logoutGoogle();
		assertEquals(1, payloads("GOOGLE_LOGOUT").size());
		SaveGameActivity.jni_loginGoogle();
		idle();
		assertEquals(2, payloads("GOOGLE_LOGOUT").size());

		addAccount();
		SaveGameActivity.jni_loginGoogle2();
		idle();
		// The account name becomes the player id, and the part before the at sign becomes the
		// player name.
		JSONObject player = new JSONObject(payloads("GOOGLE_LOGIN").get(0));
		assertEquals("ann@example.com", player.getString("id"));
		assertEquals("ann", player.getString("name"));
		assertTrue(activity.isLogin());

		SaveGameActivity.jni_logoutGoogle();
		assertEquals(3, payloads("GOOGLE_LOGOUT").size());
		assertFalse(activity.isLogin());
	}

	@Test
	public void reportsASignInWhoseCurrentPlayerIsUnknown() throws Exception {
		signIn();
		// Firing the success callback after disconnecting leaves no current player. That case is
		// reported as a second GOOGLE_LOGIN with an empty id and the name ???.
		activity.getApiClient().disconnect();
		GameHelper.GameHelperListener listener = ReflectionHelpers.getField(activity.mHelper, "listener");
		listener.onSignInSucceeded();
		JSONObject player = new JSONObject(payloads("GOOGLE_LOGIN").get(1));
		assertEquals("", player.getString("id"));
		assertEquals("???", player.getString("name"));
	}

	@Test
	public void reportsSignInErrorResults() {
		// Each failure code on request 9001 is reported as GOOGLE_PLAY_ERROR with its name, in
		// call order.
		activity.onActivityResult(9001, GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, null);
		activity.onActivityResult(9001, GamesActivityResultCodes.RESULT_LICENSE_FAILED, null);
		activity.onActivityResult(9001, GamesActivityResultCodes.RESULT_APP_MISCONFIGURED, null);
		assertEquals(Arrays.asList("SIGN_IN_FAILED", "LICENSE_FAILED", "APP_MISCONFIGURED"), payloads("GOOGLE_PLAY_ERROR"));
	}

	@Test
	public void signingOutInAGamesScreenDropsASignInUnderWay() {
		addAccount();
		activity.onLoginGoogle();
		assertTrue(activity.mHelper.isConnecting());
		// A sign-out result from a games screen sends GOOGLE_LOGOUT and stops the pending
		// connection, so idling afterwards produces no login.
		activity.onActivityResult(RC_GAMES_SCREEN, GamesActivityResultCodes.RESULT_SIGN_OUT, null);
		assertEquals(1, payloads("GOOGLE_LOGOUT").size());
		assertFalse(activity.mHelper.isConnecting());
		idle();
		assertTrue(payloads("GOOGLE_LOGIN").isEmpty());
	}

	@Test
	public void submitsScoresOnlyWhenSignedInAndShowsTheBest() {
		// The score of 70 sent before sign-in is dropped. The board then shows 50, the higher of
		// the two signed-in scores.
		SaveGameActivity.jni_submitScore("board-submit", 70);
		signIn();
		SaveGameActivity.jni_submitScore("board-submit", 40);
		SaveGameActivity.jni_onSetScore("board-submit", 50);
		SaveGameActivity.jni_openScore("board-submit");
		Intent board = nextScreen(RC_GAMES_SCREEN);
		assertEquals("board-submit", board.getStringExtra("leaderboardId"));
		assertEquals(50L, board.getLongExtra("score", 0));
	}

	@Test
	public void opensABoardAfterSigningInFirstAndOnlyOnce() {
		addAccount();
		SaveGameActivity.jni_openScore("board-later");
		idle();
		assertEquals(1, payloads("GOOGLE_LOGIN").size());
		assertEquals("board-later", nextScreen(RC_GAMES_SCREEN).getStringExtra("leaderboardId"));
		// The pending open request is used up, so the later sign-in at 784 opens no screen.
		assertEquals(SaveGameActivity.LOGIN_OK_NONE, SaveGameActivity.LOGIN_OK_TYPE);

		SaveGameActivity.jni_logoutGoogle();
		SaveGameActivity.jni_loginGoogle2();
		idle();
		assertEquals(2, payloads("GOOGLE_LOGIN").size());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void opensAllBoardsAfterSigningIn() {
		addAccount();
		// Opening all boards while signed out signs in and opens them. The score submitted
		// afterwards shows up, as a long, in the scores map of the next all-boards screen.
		SaveGameActivity.jni_openScoreAll();
		idle();
		SaveGameActivity.jni_submitScore("board-all", 9);
		nextScreen(RC_GAMES_SCREEN);
		SaveGameActivity.jni_openScoreAll();
		Map<?, ?> scores = (Map<?, ?>) nextScreen(RC_GAMES_SCREEN).getSerializableExtra("scores");
		assertEquals(9L, scores.get("board-all"));
	}

	@Test
	public void unlocksAchievementsOnlyWhenSignedInAndShowsThem() {
		// An unlock sent while signed out is not recorded; the unlock after sign-in is.
		SaveGameActivity.jni_unlockAchievement("ach-early");
		addAccount();
		SaveGameActivity.jni_openAchievement();
		idle();
		nextScreen(RC_GAMES_SCREEN);
		SaveGameActivity.jni_unlockAchievement("ach-1");
		SaveGameActivity.jni_openAchievement();
		List<String> unlocked = nextScreen(RC_GAMES_SCREEN).getStringArrayListExtra("unlocked");
		assertTrue(unlocked.contains("ach-1"));
		assertFalse(unlocked.contains("ach-early"));
	}

	@Test
	public void savesAndLoadsTheCloudSnapshot() throws Exception {
		addAccount();
		// The save request signs in before its notice, so idling is needed. The load request, made
		// while already signed in, sends its notice at once.
		SaveGameActivity.jni_cloudSaveReady();
		idle();
		assertEquals(1, payloads("cloudSaveReady").size());
		SaveGameActivity.jni_cloudLoadReady();
		assertEquals(1, payloads("cloudLoadReady").size());

		SaveGameActivity.jni_cloudSave("level=7");
		// Save and load run as background tasks, so await polls the looper with short sleeps until
		// the result notice arrives.
		assertEquals("ok", new JSONObject(await("cloudSaveResult")).getString("result"));
		SaveGameActivity.jni_cloudLoad();
		JSONObject loaded = new JSONObject(await("cloudLoadResult"));
		assertEquals("ok", loaded.getString("result"));
		assertEquals("level=7", loaded.getString("data"));
	}

	@Test
	public void playsAQuickStartRoom() throws Exception {
		signIn();
		// Asking for two to three players opens waiting room 11004. The CONNECT notice lists three
		// players, with this player's own id first.
		SaveGameActivity.jni_mpQuickStart("{\"minPlayer\":2,\"maxPlayer\":3}");
		idle();
		nextScreen(11004);
		JSONObject connect = new JSONObject(payloads("MP").get(0));
		assertEquals("CONNECT", connect.getString("ACT"));
		JSONArray players = connect.getJSONArray("players");
		assertEquals(3, players.length());
		assertEquals(connect.getString("myid"), players.getJSONObject(0).getString("id"));
		String room = connect.getString("roomID");
		String peer = players.getJSONObject(1).getString("id");

		List<String[]> sent = Games.RealTimeMultiplayer.sent;
		int before = sent.size();
		SaveGameActivity.jni_mpSend(peer, "{\"move\":1}");
		// A send to an id outside the room goes nowhere, so only the first send is recorded, as
		// room, peer and payload.
		SaveGameActivity.jni_mpSend("nobody", "{\"move\":2}");
		assertEquals(before + 1, sent.size());
		assertArrayEquals(new String[] { room, peer, "{\"move\":1}" }, sent.get(before));

		// Incoming bytes pass through as the MP payload unchanged. A departing peer produces QUIT,
		// and later sends to that peer are dropped.
		Games.RealTimeMultiplayer.deliverMessage(room, peer, "{\"hit\":2}".getBytes());
		assertEquals("{\"hit\":2}", payloads("MP").get(1));
		Games.RealTimeMultiplayer.peerLeft(room, peer);
		assertEquals("QUIT", new JSONObject(payloads("MP").get(2)).getString("ACT"));
		SaveGameActivity.jni_mpSend(peer, "{\"move\":3}");
		assertEquals(before + 1, sent.size());

		// Cancelling the waiting room sends GOOGLE_MP_QUIT. Leaving the room clears its id, after
		// which incoming messages produce no MP notice.
		activity.onActivityResult(11004, Activity.RESULT_CANCELED, null);
		assertEquals(1, payloads("GOOGLE_MP_QUIT").size());
		SaveGameActivity.jni_mpLeaveRoom();
		assertNull(activity.mRoomID);
		Games.RealTimeMultiplayer.deliverMessage(room, peer, "{\"hit\":4}".getBytes());
		assertEquals(3, payloads("MP").size());
	}

	@Test
	public void quickStartSignsInFirstAndBadOptionsFallBackToOne() throws Exception {
		SaveGameActivity.mMinAutoPlayer = 5;
		addAccount();
		// The options lack a closing brace, so both the minimum and maximum auto players fall back
		// to 1. The room then holds this player plus one other, and sign-in happens first.
		SaveGameActivity.jni_mpQuickStart("{\"minPlayer\":3");
		idle();
		assertEquals(1, SaveGameActivity.mMinAutoPlayer);
		assertEquals(1, SaveGameActivity.mMaxAutoPlayer);
		assertEquals(1, payloads("GOOGLE_LOGIN").size());
		assertEquals(2, new JSONObject(payloads("MP").get(0)).getJSONArray("players").length());
	}
}
