// Stand-in for the Google API client: signs in with the device's first Google account, no server.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class GoogleApiClient {
	private final Context context;
	private volatile Account account;

	public GoogleApiClient(Context context) {
		this.context = context;
	}

	/** Signs in with the first "com.google" account; false when there is none. */
	public boolean connect() {
		Account[] a = AccountManager.get(context).getAccountsByType("com.google");
		account = a.length > 0 ? a[0] : null;
		return account != null;
	}

	public void disconnect() {
		account = null;
	}

	public boolean isConnected() {
		return account != null;
	}

	/** For the stand-ins: the player id; throws when not connected, as the real API does. */
	public String accountName() {
		Account a = account;
		if (a == null) throw new IllegalStateException("GoogleApiClient is not connected yet.");
		return a.name;
	}
}
