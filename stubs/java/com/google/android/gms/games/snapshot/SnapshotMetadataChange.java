// Stand-in for a Play Games snapshot metadata change (the stand-in keeps no description).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
	private SnapshotMetadataChange() {
	}

	public static class Builder {
		public Builder setDescription(String description) {
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
