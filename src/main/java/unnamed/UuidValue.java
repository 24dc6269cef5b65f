/*
 * Externalizable carrier for a 128-bit value held as two longs, written and read with the most
 * significant half first. After reading, readResolve puts a Uuid128 in its place, returning the
 * NIL constant when both halves are zero.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class UuidValue implements Externalizable {
    private static final long serialVersionUID = 0L;
    public long mostSigBits;
    public long leastSigBits;

    private final Object readResolve() {
        final long mostSigBits = this.mostSigBits;
        final long leastSigBits = this.leastSigBits;
        return (mostSigBits == 0L && leastSigBits == 0L) ? Uuid128.NIL : new Uuid128(mostSigBits, leastSigBits);
    }

    @Override
    public final void readExternal(final ObjectInput objectInput) throws IOException {
        // Must read the halves in the same order writeExternal writes them.
        this.mostSigBits = objectInput.readLong();
        this.leastSigBits = objectInput.readLong();
    }

    @Override
    public final void writeExternal(final ObjectOutput objectOutput) throws IOException {
        objectOutput.writeLong(this.mostSigBits);
        objectOutput.writeLong(this.leastSigBits);
    }
}
