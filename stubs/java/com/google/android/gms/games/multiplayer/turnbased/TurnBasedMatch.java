// Stand-in for a Play Games turn-based match (none arrive in the stand-in).
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcelable;

public interface TurnBasedMatch extends Parcelable {
}
