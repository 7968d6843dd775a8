// Stand-in for a Play Games player: made from the signed-in Google account.
package com.google.android.gms.games;

public class Player {
	private final String id;

	Player(String id) {
		this.id = id;
	}

	public String getPlayerId() {
		return id;
	}

	/** The account name before '@'. */
	public String getDisplayName() {
		return id.split("@")[0];
	}

	/** No images in the stand-in. */
	public String getHiResImageUrl() {
		return null;
	}
}
