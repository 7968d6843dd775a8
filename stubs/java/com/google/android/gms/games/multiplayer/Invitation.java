// Stand-in for a Play Games multiplayer invitation (none arrive in the stand-in).
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Invitation extends Parcelable {
	String getInvitationId();
}
