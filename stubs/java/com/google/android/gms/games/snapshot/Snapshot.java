// Stand-in for a Play Games saved-game snapshot: a working copy of the stored bytes and their time.
package com.google.android.gms.games.snapshot;

public class Snapshot {
	final String key;
	byte[] data;
	final long time;

	Snapshot(String key, byte[] data, long time) {
		this.key = key;
		this.data = data.clone();
		this.time = time;
	}

	public Contents getSnapshotContents() {
		return new Contents();
	}

	public Metadata getMetadata() {
		return new Metadata();
	}

	public class Contents {
		Contents() {
		}

		public byte[] readFully() throws java.io.IOException {
			return data.clone();
		}

		public boolean writeBytes(byte[] content) {
			data = content.clone();
			return true;
		}
	}

	public class Metadata {
		Metadata() {
		}

		public long getLastModifiedTimestamp() {
			return time;
		}
	}
}
