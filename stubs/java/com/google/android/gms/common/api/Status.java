// Stand-in for the Google API call status.
package com.google.android.gms.common.api;

public class Status {
	private final int code;

	public Status(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public int getStatusCode() {
		return code;
	}
}
