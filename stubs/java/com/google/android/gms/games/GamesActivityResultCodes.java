// Stand-in for the Play Games activity result codes (the public API's values).
package com.google.android.gms.games;

public interface GamesActivityResultCodes {
	int RESULT_SIGN_OUT = 10001;
	int RESULT_SIGN_IN_FAILED = 10002;
	int RESULT_LICENSE_FAILED = 10003;
	int RESULT_APP_MISCONFIGURED = 10004;
}
