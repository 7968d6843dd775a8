// Stand-in for a Play Games room configuration: its listeners and auto-match bounds.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public class RoomConfig {
	final RoomUpdateListener updates;
	RealTimeMessageReceivedListener messages;
	RoomStatusUpdateListener statuses;
	Bundle autoMatch;

	private RoomConfig(RoomUpdateListener updates) {
		this.updates = updates;
	}

	/** Keeps min and max under "min" and "max". */
	public static Bundle createAutoMatchCriteria(int minPlayers, int maxPlayers, long exclusiveBitMask) {
		// The exclusive bit mask is ignored here, whereas Play Games also keeps it in the criteria
		// bundle.
		Bundle b = new Bundle();
		b.putInt("min", minPlayers);
		b.putInt("max", maxPlayers);
		return b;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(new RoomConfig(listener));
	}

	public static class Builder {
		private final RoomConfig config;

		private Builder(RoomConfig config) {
			this.config = config;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			config.messages = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			config.statuses = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			config.autoMatch = criteria;
			return this;
		}

		public RoomConfig build() {
			return config;
		}
	}
}
