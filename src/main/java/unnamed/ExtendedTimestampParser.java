/*
 * A two-argument callback run per zip extra field, given its header id and data size. For the
 * extended timestamp field it reads a flags byte and then one 4-byte seconds value per set flag.
 * It stores the modified, access and creation times in milliseconds into three shared holders.
 * Fields with any other header id are skipped without reading input, and Unit is returned.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExtendedTimestampParser extends FunctionBase implements Function2 {
    public final ByteSource input;
    public final ObjectHolder modifiedTime;
    public final ObjectHolder accessTime;
    public final ObjectHolder createTime;

    public ExtendedTimestampParser(ByteSource byteSource, ObjectHolder modifiedTime, ObjectHolder accessTime, ObjectHolder createTime) {
        super(2);
        this.input = byteSource;
        this.modifiedTime = modifiedTime;
        this.accessTime = accessTime;
        this.createTime = createTime;
    }

    @Override
    public final Object invoke(Object headerIdObj, Object dataSizeObj) {
        boolean hasModified;
        boolean hasAccess;
        boolean hasCreate;
        int headerId = ((Number) headerIdObj).intValue();
        long dataSize = ((Number) dataSizeObj).longValue();
        // 0x5455: extended timestamp extra field
        if (headerId == 21589) {
            int timesSize = 0;
            // The flags byte itself needs one byte, so a data size of 0 fails before anything is
            // read.
            if (dataSize < 1) {
                // If fail returns instead of throwing, the callback returns null rather than Unit
                // and sets no times.
                Preconditions3.fail("bad zip: extended timestamp extra too short");
                return null;
            }
            ByteSource byteSource = this.input;
            byte readByte = byteSource.readByte();
            // Bit 0 marks a modified time, bit 1 an access time and bit 2 a creation time. Higher
            // bits are ignored.
            if ((readByte & 1) == 1) {
                hasModified = true;
            } else {
                hasModified = false;
            }
            if ((readByte & 2) == 2) {
                hasAccess = true;
            } else {
                hasAccess = false;
            }
            if ((readByte & 4) == 4) {
                hasCreate = true;
            } else {
                hasCreate = false;
            }
            if (hasModified) {
                timesSize = 4;
            }
            if (hasAccess) {
                timesSize += 4;
            }
            if (hasCreate) {
                timesSize += 4;
            }
            // For flags 0b011 (modified and access), timesSize is 8 and requiredSize is 9, so a
            // data size of 5 fails before any time is read.
            int requiredSize = 1 + timesSize;
            if (dataSize < requiredSize) {
                Preconditions3.fail("bad zip: extended timestamp extra too short");
                return null;
            }
            if (hasModified) {
                // Times are read in flag order. Multiplying by 1000L happens in long arithmetic,
                // so 1,000,000 seconds becomes 1,000,000,000 ms without int overflow.
                this.modifiedTime.value = byteSource.readInt() * 1000L;
            }
            if (hasAccess) {
                this.accessTime.value = byteSource.readInt() * 1000L;
            }
            if (hasCreate) {
                this.createTime.value = byteSource.readInt() * 1000L;
            }
        }
        return Unit.a;
    }
}
