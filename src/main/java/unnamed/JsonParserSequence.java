/*
 * Chains several JsonReader instances so they read as one token stream. The delegate field holds
 * the reader in use, and every accessor forwards to it. nextToken moves through the parsers array
 * and advances nextIndex whenever the current delegate runs out. createFlattened and
 * collectParsers merge nested sequences into one flat array, and close walks the remaining
 * readers, closing each in turn.
 */
package unnamed;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public final class JsonParserSequence extends JsonReader {
    /**
     * Starts as parsers[0] and is replaced as readers run dry or are closed.
     */
    public JsonReader delegate;
    public final JsonReader[] parsers;
    /**
     * Points at the next reader to switch to, so nextIndex - 1 is the index of delegate.
     */
    public int nextIndex;
    /**
     * When true, the next nextToken call returns the delegate's current token once without
     * advancing, then clears the flag.
     */
    public boolean pendingCurrent;

    /**
     * The array is used as given and must hold at least one reader; an empty array throws
     * ArrayIndexOutOfBoundsException at parsers[0].
     */
    public JsonParserSequence(JsonReader[] parsers) {
        this.delegate = parsers[0];
        this.pendingCurrent = false;
        this.parsers = parsers;
        this.nextIndex = 1;
    }

    /**
     * When second is itself a sequence, its unfinished readers are spliced in flat, so chained
     * sequences do not nest. For example, A plus a sequence over [B, C] still positioned on B
     * gives a sequence over [A, B, C].
     */
    public static JsonParserSequence createFlattened(ParserBase first, JsonReader second) {
        if (!(second instanceof JsonParserSequence)) {
            return new JsonParserSequence(new JsonReader[]{first, second});
        } else {
            ArrayList p = new ArrayList();
            p.add(first);
            if (second instanceof JsonParserSequence) {
                ((JsonParserSequence) second).collectParsers(p);
            } else {
                p.add(second);
            }

            return new JsonParserSequence((JsonReader[]) p.toArray(new JsonReader[p.size()]));
        }
    }

    public final void collectParsers(ArrayList listToUpdate) {
        // Starting at nextIndex - 1 keeps the reader in use and skips readers already finished;
        // nested sequences recurse the same way.
        int start = this.nextIndex - 1;

        for (int len = this.parsers.length; start < len; ++start) {
            JsonReader p = this.parsers[start];
            if (p instanceof JsonParserSequence) {
                ((JsonParserSequence) p).collectParsers(listToUpdate);
            } else {
                listToUpdate.add(p);
            }
        }

    }

    @Override
    public final void close() throws IOException {
        // Closes the current delegate and then each later reader in order, leaving delegate on the
        // last one; readers before the current one are not touched.
        while (true) {
            this.delegate.close();
            if (this.nextIndex >= this.parsers.length) {
                return;
            }
            this.delegate = this.parsers[this.nextIndex++];
        }
    }

    /**
     * This and the remaining methods forward to the active delegate, so their answers change when
     * nextToken or close switches readers.
     */
    @Override
    public final boolean isClosed() {
        return this.delegate.isClosed();
    }

    @Override
    public final FormatSchema getSchemaValue() {
        return this.delegate.getSchemaValue();
    }

    @Override
    public final JsonToken nextToken() {
        JsonToken t;
        // A null delegate reads as end of input.
        if (this.delegate == null) {
            return null;
        } else if (this.pendingCurrent) {
            this.pendingCurrent = false;
            return this.delegate.getCurrentToken();
        } else {
            t = this.delegate.nextToken();
            // The current reader is exhausted, so each following reader is tried until one yields
            // a token, and null is returned once all are used. For example, with [A, B, C] and B
            // empty, the end of A skips B and returns C's first token.
            if (t == null) {
                do {
                    if (this.nextIndex >= this.parsers.length) {
                        return null;
                    }
                    this.delegate = this.parsers[this.nextIndex++];

                    t = this.delegate.nextToken();
                } while (t == null);

                return t;
            } else {
                return t;
            }
        }
    }

    @Override
    public final ObjectCodec getCodec() {
        return this.delegate.getCodec();
    }

    @Override
    public final void setCurrentValue(Object v) {
        this.delegate.setCurrentValue(v);
    }

    @Override
    public boolean isNaN() {
        return this.delegate.isNaN();
    }

    @Override
    public final Object getObjectId() {
        return this.delegate.getObjectId();
    }

    @Override
    public final Object getTypeId() {
        return this.delegate.getTypeId();
    }

    @Override
    public final Object getCurrentValue() {
        return this.delegate.getCurrentValue();
    }

    @Override
    public final boolean canReadObjectId() {
        return this.delegate.canReadObjectId();
    }

    @Override
    public final boolean canReadTypeId() {
        return this.delegate.canReadTypeId();
    }

    @Override
    public final StreamContext getParsingContext() {
        return this.delegate.getParsingContext();
    }

    @Override
    public boolean hasTextCharacters() {
        return this.delegate.hasTextCharacters();
    }

    @Override
    public boolean isIntValue() { return this.delegate.isIntValue();}

    @Override
    public byte getByteValue() { return this.delegate.getByteValue();}

    @Override
    public short getShortValue() { return this.delegate.getShortValue();}

    @Override
    public int getNumberTypeTag() { return this.delegate.getNumberTypeTag();}

    @Override
    public NumberKind getNumberKind() {
        return this.delegate.getNumberKind();
    }

    @Override
    public Number getNumberValue() {
        return this.delegate.getNumberValue();
    }

    @Override
    public BigInteger getBigIntegerValue() {
        return this.delegate.getBigIntegerValue();
    }

    @Override
    public BigDecimal getDecimalValue() {
        return this.delegate.getDecimalValue();
    }

    @Override
    public double getDoubleValue() {
        return this.delegate.getDoubleValue();
    }

    @Override
    public float getFloatValue() {
        return this.delegate.getFloatValue();
    }

    @Override
    public int getIntValue() {
        return this.delegate.getIntValue();
    }

    @Override
    public long getLongValue() {
        return this.delegate.getLongValue();
    }

    @Override
    public Object getEmbeddedObject() {
        return this.delegate.getEmbeddedObject();
    }

    @Override
    public boolean getBooleanValue() {
        return this.delegate.getBooleanValue();
    }

    @Override
    public byte[] getBinaryValue(Base64Variant bv) {
        return this.delegate.getBinaryValue(bv);
    }

    @Override
    public String getValueAsString() {
        return this.delegate.getValueAsString();
    }

    @Override
    public String getCurrentName() {
        return this.delegate.getCurrentName();
    }

    @Override
    public String getTextValue() {
        return this.delegate.getTextValue();
    }

    @Override
    public char[] getTextCharacters() {
        return this.delegate.getTextCharacters();
    }

    @Override
    public int getTextLength() {
        return this.delegate.getTextLength();
    }

    @Override
    public int getTextOffset() {
        return this.delegate.getTextOffset();
    }

    @Override
    public final boolean isEmptyValue() {
        return this.delegate.isEmptyValue();
    }

    @Override
    public final boolean isExpectedStartObject() {
        return this.delegate.isExpectedStartObject();
    }

    @Override
    public ValueWriter getTokenLocation() {
        return this.delegate.getTokenLocation();
    }

    @Override
    public ValueWriter getCurrentLocation() {
        return this.delegate.getCurrentLocation();
    }

    @Override
    public JsonToken peekToken() { return this.delegate.peekToken(); }

    @Override
    public JsonToken getCurrentToken() {
        return this.delegate.getCurrentToken();
    }

    @Override
    public int getCurrentTokenId() {
        return this.delegate.getCurrentTokenId();
    }

    @Override
    public boolean hasToken(JsonToken token) {
        return this.delegate.hasToken(token);
    }

    @Override
    public boolean hasValue() {
        return this.delegate.hasValue();
    }

    @Override
    public String getText() {
        return this.delegate.getText();
    }

    @Override
    public int getRawIntValue() {
        return this.delegate.getRawIntValue();
    }

    @Override
    public long getRawLongValue() {
        return this.delegate.getRawLongValue();
    }

    @Override
    public int readBinaryValue(Base64Variant bv, WrappedOutputStream out)
            throws IOException {
        return this.delegate.readBinaryValue(bv, out);
    }

    @Override
    public void clearValue() {
        this.delegate.clearValue();
    }

    /**
     * Counts nesting through this sequence's own nextToken, so a skip can cross reader boundaries;
     * if the delegate is not on a start token, it returns at once.
     */
    @Override
    public final JsonReader skipChildren() {
        if (this.delegate.getCurrentToken() != JsonToken.START_OBJECT && this.delegate.getCurrentToken() != JsonToken.START_ARRAY) {
            return this;
        } else {
            // For example, START_ARRAY, END_ARRAY, END_OBJECT after the starting START_OBJECT
            // moves open from 1 to 2, back to 1, then 0, and stops there. Running out of tokens
            // also returns.
            int open = 1;

            while (true) {
                JsonToken t = this.nextToken();
                if (t == null) {
                    return this;
                }

                if (t.isStructStart) {
                    ++open;
                } else if (t.isStructEnd && --open == 0) {
                    return this;
                }
            }
        }
    }
}
