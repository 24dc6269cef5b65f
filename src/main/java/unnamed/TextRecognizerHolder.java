/*
 * Frame receiver that only holds a replaceable text recognizer reference.
 */
package unnamed;

import com.google.android.gms.vision.text.TextRecognizer;

public final class TextRecognizerHolder implements FrameReceiver {
    public TextRecognizer recognizer;
}
