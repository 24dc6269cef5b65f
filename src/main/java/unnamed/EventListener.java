/*
 * Callback that receives an AudioPlaybackView each time an event fires.
 */
package unnamed;

public interface EventListener {
    void onEvent(AudioPlaybackView event);
}
