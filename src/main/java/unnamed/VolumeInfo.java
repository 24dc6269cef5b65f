package unnamed;

/** What SubscriptionStatus keeps about a mounted storage volume: its label, by path. */
public final class VolumeInfo {
    public String label;
}
