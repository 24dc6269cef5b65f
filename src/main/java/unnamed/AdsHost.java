/*
 * Marks the activity that hosts the ad-bearing home screen; HomeFragment keeps its host under
 * this type and reaches the premium offer through it.
 */
package unnamed;

public interface AdsHost {
}
