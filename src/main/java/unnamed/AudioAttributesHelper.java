/*
 * Static helpers that configure an AudioAttributes.Builder so its audio is not treated as
 * spatialized.
 */
package unnamed;

public abstract class AudioAttributesHelper {
    public static void disableSpatialization(android.media.AudioAttributes.Builder builder) {
        builder.setSpatializationBehavior(android.media.AudioAttributes.SPATIALIZATION_BEHAVIOR_NEVER);
    }

    public static void disableContentSpatialized(android.media.AudioAttributes.Builder builder) {
        // Marks the content as not already spatialized.
        builder.setIsContentSpatialized(false);
    }
}
