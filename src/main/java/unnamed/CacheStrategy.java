/*
 * Three constant strategies that use kind to decide whether a DataOrigin is accepted: 0 accepts
 * none, 1 accepts any origin except the disk and memory caches, and 2 accepts only REMOTE.
 */
package unnamed;

public final class CacheStrategy {
		public static final CacheStrategy NONE;
		public static final CacheStrategy NOT_CACHED;
		public static final CacheStrategy REMOTE_ONLY;
		public final int kind;

		public CacheStrategy(final int kind) {
			this.kind = kind;
		}

		public final boolean allowsSource(final DataOrigin dataSource) {
			switch (this.kind) {
				case 0:
					return false;
				case 1:
					if (dataSource != DataOrigin.DATA_DISK_CACHE && dataSource != DataOrigin.MEMORY_CACHE) {
						return true;
					}

					return false;
				// Any kind other than 0 or 1 acts as remote-only.
				default:
					return dataSource == DataOrigin.REMOTE;
			}
		}

		static {
			NONE = new CacheStrategy(0);
			NOT_CACHED = new CacheStrategy(1);
			REMOTE_ONLY = new CacheStrategy(2);
		}
	}
