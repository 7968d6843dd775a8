// Stand-in for the Play Games services API: in-memory, per player id, no server.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;
import java.util.HashMap;

public final class Games {
	public static final Players Players = new Players();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	public static final Requests Requests = new Requests();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
	public static final Snapshots Snapshots = new Snapshots();

	public static class Players {
		/** null when not connected. */
		public Player getCurrentPlayer(GoogleApiClient client) {
			return client.isConnected() ? new Player(client.accountName()) : null;
		}

		public String getCurrentPlayerId(GoogleApiClient client) {
			return client.isConnected() ? client.accountName() : null;
		}
	}

	/** Keeps each player's best (highest) score per board. */
	public static class Leaderboards {
		private static final HashMap<String, HashMap<String, Long>> best = new HashMap<>();

		private static HashMap<String, Long> of(GoogleApiClient client) {
			return best.computeIfAbsent(client.accountName(), k -> new HashMap<>());
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			of(client).merge(leaderboardId, score, Math::max);
		}

		/** Extras: "leaderboardId", and "score" (long) when the player has one there. */
		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Intent i = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
			Long score = of(client).get(leaderboardId);
			return score == null ? i : i.putExtra("score", score.longValue());
		}

		/** Extra "scores": a HashMap<String, Long> board -> best score. */
		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS").putExtra("scores", new HashMap<>(of(client)));
		}
	}

	/** Keeps each player's unlocked achievement ids, once each, in order. */
	public static class Achievements {
		private static final HashMap<String, ArrayList<String>> unlocked = new HashMap<>();

		private static ArrayList<String> of(GoogleApiClient client) {
			return unlocked.computeIfAbsent(client.accountName(), k -> new ArrayList<>());
		}

		public void unlock(GoogleApiClient client, String id) {
			if (!of(client).contains(id)) of(client).add(id);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putStringArrayListExtra("unlocked", new ArrayList<>(of(client)));
		}
	}

	public static class Requests {
		/** The bundle's parcelable list under "requests", or an empty list. */
		public ArrayList<Parcelable> getGameRequestsFromBundle(Bundle bundle) {
			ArrayList<Parcelable> list = bundle.getParcelableArrayList("requests", Parcelable.class);
			return list == null ? new ArrayList<>() : list;
		}
	}
}
