// Stand-in for the Play Games multiplayer constants: connection-hint keys.
package com.google.android.gms.games.multiplayer;

public interface Multiplayer {
	String EXTRA_INVITATION = "invitation";
	String EXTRA_TURN_BASED_MATCH = "turn_based_match";
}
