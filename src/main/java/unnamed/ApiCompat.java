/*
 * Gathers static one-call wrappers around Android APIs for window insets, audio attributes, audio
 * tracks and media-codec performance points. The setter-style methods change the builder passed in
 * and return nothing, so the caller keeps that builder and builds it later. The factory methods
 * return new builders or performance points.
 */
package unnamed;

import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public abstract class ApiCompat {
    public static WindowInsets.Builder newInsetsBuilder() {
	    return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets composedInsets) {
		// The new builder starts from the values of the given insets, so only fields set
		// afterwards differ from them.
		WindowInsets.Builder builder = new WindowInsets.Builder(composedInsets);
		return builder;
    }

    public static void doNothing() {
        // Intentionally empty.
    }

    public static void allowAllCapturePolicy(AudioAttributes.Builder builder) {
        // Lets any app capture this audio.
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }

    public static void disableOffloadPlayback(AudioTrack.Builder builder) {
        // Keeps the track on normal, non-offloaded playback.
        builder.setOffloadedPlayback(false);
    }

    public static void setSystemGestureInsets(
            WindowInsets.Builder builder, Insets cutout) {
        builder.setMandatorySystemGestureInsets(cutout);
    }

    public static void setDisplayCutoutInsets(
            WindowInsets.Builder builder, DisplayCutout cutout) {
        builder.setDisplayCutout(cutout);
    }

    public static void muteHapticChannels(AudioAttributes.Builder builder) {
        builder.setHapticChannelsMuted(true);
    }

    public static void setTappableInsets(WindowInsets.Builder builder, Insets cutout) {
        builder.setTappableElementInsets(cutout);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint create720pPerformancePoint() {
        // A fixed point of 1280 by 720 pixels at 60 frames per second, the same as
        // createPerformancePoint(1280, 720, 60).
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(
            int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }
}
