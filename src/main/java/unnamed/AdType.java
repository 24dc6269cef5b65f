package unnamed;

/**
 * The kinds of ad a SmartAdBanner shows, named as in its dash-separated config ("admob-huawei").
 * loadAd2 acts on the ordinal: 1 the AdMob banner, 2 an AdMob native ad, 3 the placeholder, 4 a
 * restart of the walk; none (0) is where each walk starts.
 */
public enum AdType {
    none,
    admob,
    admob_n,
    ms,
    huawei
}
