/*
 * What a FrameProcessor hands its camera frames to: the OCR screen's TextRecognizerHolder.
 */
package unnamed;

public interface FrameReceiver {
}
