// Stand-in for the Play Games status codes (the public API's values).
package com.google.android.gms.games;

public interface GamesStatusCodes {
	int STATUS_OK = 0;
	int STATUS_SNAPSHOT_CONFLICT = 4004;
}
