// Stand-in for the BaseGameUtils GameHelper, written from its callers: signs the games client in and out for an activity.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesActivityResultCodes;

public class GameHelper {
	private static final int RC_SIGN_IN = 9001;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private boolean debug;
	private GameHelperListener listener;
	private GoogleApiClient client;
	private Runnable pending;
	private SignInFailureReason error;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static class SignInFailureReason {
		final int resultCode;

		SignInFailureReason(int resultCode) {
			this.resultCode = resultCode;
		}
	}

	public GameHelper(Activity activity, int requestedClients) {
		// requestedClients is ignored here; in BaseGameUtils it chooses which APIs the client is
		// built with.
		this.activity = activity;
	}

	public void enableDebugLog(boolean enabled) {
		debug = enabled;
	}

	private void log(String message) {
		if (debug) Log.d("GameHelper", message);
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
		client = new GoogleApiClient(activity);
	}

	public void onStart(Activity activity) {
		this.activity = activity;
		connect();
	}

	/** Connects on the main looper; nothing when connecting or connected. */
	private void connect() {
		if (pending != null || client.isConnected()) return;
		log("connecting");
		pending = () -> {
			pending = null;
			if (client.connect()) {
				error = null;
				log("signed in");
				listener.onSignInSucceeded();
			} else {
				fail(GamesActivityResultCodes.RESULT_SIGN_IN_FAILED);
			}
		};
		handler.post(pending);
	}

	private void fail(int resultCode) {
		error = new SignInFailureReason(resultCode);
		log("sign-in failed: " + resultCode);
		listener.onSignInFailed();
	}

	public void onStop() {
		disconnect();
	}

	public void disconnect() {
		if (pending != null) handler.removeCallbacks(pending);
		pending = null;
		if (client != null) client.disconnect();
		log("disconnected");
	}

	public boolean isConnecting() {
		return pending != null;
	}

	public void beginUserInitiatedSignIn() {
		if (isSignedIn()) {
			listener.onSignInSucceeded();
			return;
		}
		error = null;
		connect();
	}

	public void signOut() {
		// Unlike BaseGameUtils, this does not turn off connecting on start, so the next onStart
		// signs in again.
		client.disconnect();
		log("signed out");
	}

	public void reconnectClient() {
		disconnect();
		connect();
	}

	public boolean isSignedIn() {
		return client != null && client.isConnected();
	}

	public boolean hasSignInError() {
		return error != null;
	}

	public SignInFailureReason getSignInError() {
		return error;
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	/** null: the stand-in receives no invitations. */
	public String getInvitationId() {
		return null;
	}

	/** Only the sign-in request (9001): RESULT_OK connects, anything else gives up. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN) return;
		// Any result other than RESULT_OK counts as a failure here, including a cancel, which
		// BaseGameUtils ends with no sign-in error.
		if (resultCode == Activity.RESULT_OK) connect();
		else fail(resultCode);
	}

	public Dialog makeSimpleDialog(String message) {
		return makeSimpleDialog(null, message);
	}

	public Dialog makeSimpleDialog(String title, String message) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
	}
}
