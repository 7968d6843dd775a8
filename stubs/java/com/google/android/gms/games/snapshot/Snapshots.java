// Stand-in for Play Games saved games: bytes per player and name, in memory; one device, so no conflicts.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Hashtable;

public class Snapshots {
	private static final Hashtable<String, Snapshot> stored = new Hashtable<>();

	/** Missing and not createIfMissing: status 26570 (not found). */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing) {
		return open(client.accountName() + "/" + name, createIfMissing);
	}

	private static PendingResult<OpenSnapshotResult> open(String key, boolean create) {
		Snapshot s = stored.get(key);
		if (s == null && !create) return new PendingResult<>(new OpenSnapshotResult(26570, null));
		return new PendingResult<>(new OpenSnapshotResult(0, s == null ? new Snapshot(key, new byte[0], 0) : new Snapshot(key, s.data, s.time)));
	}

	/** Stores the snapshot's bytes, last modified now. */
	public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		stored.put(snapshot.key, new Snapshot(snapshot.key, snapshot.data, System.currentTimeMillis()));
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		commitAndClose(client, snapshot, null);
		return open(snapshot.key, true);
	}

	public static class OpenSnapshotResult {
		private final Status status;
		private final Snapshot snapshot;

		OpenSnapshotResult(int statusCode, Snapshot snapshot) {
			status = new Status(statusCode);
			this.snapshot = snapshot;
		}

		public Status getStatus() {
			return status;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}

		/** null: the stand-in never conflicts. */
		public Snapshot getConflictingSnapshot() {
			return null;
		}

		public String getConflictId() {
			return null;
		}
	}
}
