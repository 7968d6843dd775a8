// Stand-in for a Play Games real-time room: participants "p1", "p2", ... made by RealTimeMultiplayer.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Room is an interface in the library; here it is a class that only RealTimeMultiplayer creates.
 */
public class Room {
	final String id;
	final RoomConfig config;
	private final ArrayList<Participant> participants = new ArrayList<>();
	private final HashMap<String, String> byPlayer = new HashMap<>();

	Room(String id, RoomConfig config) {
		this.id = id;
		this.config = config;
	}

	/** Adds a joined participant; playerId null for a stand-in opponent. */
	void add(String playerId, String name) {
		String pid = "p" + (participants.size() + 1);
		participants.add(new RoomParticipant(pid, name));
		if (playerId != null) byPlayer.put(playerId, pid);
	}

	public String getRoomId() {
		return id;
	}

	public ArrayList<Participant> getParticipants() {
		return new ArrayList<>(participants);
	}

	public String getParticipantId(String playerId) {
		return byPlayer.get(playerId);
	}

	public Participant getParticipant(String participantId) {
		for (Participant p : participants) {
			if (p.getParticipantId().equals(participantId)) return p;
		}
		return null;
	}

	static class RoomParticipant implements Participant {
		final String id, name;
		int status = STATUS_JOINED;

		RoomParticipant(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getParticipantId() {
			return id;
		}

		public String getDisplayName() {
			return name;
		}

		public String getIconImageUrl() {
			return null;
		}

		public int getStatus() {
			return status;
		}
	}
}
