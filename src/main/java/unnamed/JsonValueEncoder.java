/*
 * Value encoder whose kind selects a static routine on JsonDataEncoderBuilder: kind 0 casts the
 * value to String, and any other kind casts it to Boolean.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonValueEncoder implements ValueEncoder {
    /**
     * Must agree with the value type later passed to encode, or the cast there throws
     * ClassCastException.
     */
    public final int kind;

    public JsonValueEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                JsonDataEncoderBuilder.c((String) obj, (ValueEncoderContext) obj2);
                return;
            }
            default: {
                JsonDataEncoderBuilder.a((Boolean) obj, (ValueEncoderContext) obj2);
                return;
            }
        }
    }
}
