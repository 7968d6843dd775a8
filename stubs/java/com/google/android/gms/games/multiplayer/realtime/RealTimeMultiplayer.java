// Stand-in for Play Games real-time multiplayer: in-memory rooms with stand-in opponents, no network.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class RealTimeMultiplayer {
	/** What sendReliableMessage sent: {roomId, recipientParticipantId, text}. */
	public final ArrayList<String[]> sent = new ArrayList<>();
	private final HashMap<String, Room> rooms = new HashMap<>();
	private int roomCount, token;

	/** The player plus the auto-match minimum of opponents; answers on the main looper. */
	public void create(GoogleApiClient client, RoomConfig config) {
		Room room = new Room("room-" + ++roomCount, config);
		room.add(client.accountName(), Games.Players.getCurrentPlayer(client).getDisplayName());
		int n = config.autoMatch == null ? 0 : config.autoMatch.getInt("min");
		for (int i = 1; i <= n; i++) room.add(null, "Opponent " + i);
		rooms.put(room.id, room);
		post(() -> config.updates.onRoomCreated(GamesStatusCodes.STATUS_OK, room));
		post(() -> {
			if (config.statuses != null) config.statuses.onConnectedToRoom(room);
		});
		post(() -> config.updates.onRoomConnected(GamesStatusCodes.STATUS_OK, room));
	}

	public int sendReliableMessage(GoogleApiClient client, Object callback, byte[] data, String roomId, String recipientParticipantId) {
		sent.add(new String[] {roomId, recipientParticipantId, new String(data)});
		return ++token;
	}

	public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
		rooms.remove(roomId);
		post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
	}

	/** Extra "roomId". */
	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
		return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM").putExtra("roomId", room.getRoomId());
	}

	/** Test hook: an incoming message from a peer, given to the room's message listener. */
	public void deliverMessage(String roomId, String senderParticipantId, byte[] data) {
		Room room = rooms.get(roomId);
		if (room != null && room.config.messages != null) room.config.messages.onRealTimeMessageReceived(new RealTimeMessage(data));
	}

	/** Test hook: a peer leaves; it is marked left and the room's status listener hears onPeerLeft. */
	public void peerLeft(String roomId, String participantId) {
		Room room = rooms.get(roomId);
		if (room == null || room.getParticipant(participantId) == null) return;
		((Room.RoomParticipant) room.getParticipant(participantId)).status = Participant.STATUS_LEFT;
		if (room.config.statuses != null) room.config.statuses.onPeerLeft(room, Arrays.asList(participantId));
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
