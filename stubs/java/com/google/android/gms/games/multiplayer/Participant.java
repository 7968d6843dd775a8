// Stand-in for a Play Games room participant (the public API's status values).
package com.google.android.gms.games.multiplayer;

public interface Participant {
	int STATUS_JOINED = 2;
	int STATUS_LEFT = 3;

	String getParticipantId();

	String getDisplayName();

	String getIconImageUrl();

	int getStatus();
}
