package unnamed;

/** Life-cycle state of SmartAdBanner, set by the banner itself and read by its refresh task and ad listener. */
public enum BannerState {
    NotInit,
    Initialized,
    Resumed,
    Paused,
    Stopped,
    Destroyed
}
