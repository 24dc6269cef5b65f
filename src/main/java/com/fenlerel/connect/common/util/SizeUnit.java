/*
 * Binary size units from bytes up to pebibytes, each holding its byte count as a power of two.
 * Values convert to bytes, format to compact or one-decimal text, and parse back from
 * space-separated unit tokens. Lookups always scan the units from largest to smallest, and the
 * value -1 passes through formatting and parsing unchanged.
 */
package com.fenlerel.connect.common.util;

public enum SizeUnit {

    b(0),
    kb(10),
    mb(20),
    gb(30),
    tb(40),
    pb(50);

    public long sizeInBytes;

    SizeUnit(int raiseTO) {
        // 2 raised to 10, 20 and so on, so kb is 1024 and mb is 1048576; up to 2^50 the double
        // result is exact.
        this.sizeInBytes = (long) Math.pow(2, raiseTO);
    }

    public long getSizeInBytes() {
        return sizeInBytes;
    }

    public long toBytes(long value) {
        return value * sizeInBytes;
    }

    /**
     * Tries an exact representation first, e.g. 3072 gives 3kb and 1536 gives 1536b, because b
     * divides every size evenly.
     */
    public static String format(Long size) {

        if (size != null && size == -1) {
            return "-1";
        } else if (size == null) {
            return null;
        }

        String result = format(size, true);
        if (result != null) {
            return result;
        } else {
            result = format(size, false);
            if (result != null) {
                return result;
            } else {
                return "0b";
            }
        }
    }

    public static String format(Long size, boolean exact) {

        if (size != null && size == -1) {
            return "-1";
        } else if (size == null) {
            return null;
        }

        for (int i=0 ; i < values().length; i++) {
            SizeUnit unit = values()[values().length - i -1];
            // In exact mode the first unit dividing evenly wins (b for 0); otherwise it is the
            // first unit with a nonzero quotient, truncated, so 1536 gives 1kb.
            if ((exact && size % unit.sizeInBytes == 0 && (size != 0 || unit == b)) || (!exact && size / unit.sizeInBytes != 0)) {
                return size / unit.sizeInBytes + unit.name();
            }
        }
        return null;
    }


    /**
     * Writes one truncated decimal with a comma and a space, e.g. 1536 gives 1,5 kb; below 1024 it
     * gives plain bytes like 512b, and any exception, such as a null size, gives n/a?.
     */
    public static String formatLoose(Long size) {
        try {
            for (int i=0 ; i < values().length; i++) {
                SizeUnit unit = values()[values().length - i -1];
                if (unit == b) {
                    return size + "b";
                }
                if (size / unit.sizeInBytes >= 1) {
                    // one decimal digit, truncated
                    int truncatedDecimals = (int) (size * 10 / unit.sizeInBytes);
                    return (truncatedDecimals / 10) + "," + (truncatedDecimals % 10) + " " + unit.name();
                }
            }
            return "0b";
        } catch (Throwable e) {
            return "n/a?";
        }
    }

    /**
     * Sums whitespace-separated tokens, so 1gb 512mb gives 1073741824 plus 536870912, which is
     * 1610612736.
     */
    public static Long parse(String s) {
        if (s != null && (s.equals("-1"))) {
            return -1l;
        } else if (s == null || s.isEmpty()) {
            return null;
        }

        String[] arr = s.split("\\s+");
        long result = 0;
        for (String a : arr) {
            a = a.trim();
            result += parseOne(a);
        }
        return result;
    }

    public static long parseOne(String a) {
        // Largest units are checked first because every other unit name also ends in b; with b
        // last, 1kb matches kb and is not read as 1k bytes.
        for (int i = 0; i < values().length; i++) {
            SizeUnit unit = values()[values().length - i - 1];
            if (a.endsWith(unit.name())) {
                // A prefix that is not a number throws NumberFormatException, while a token with
                // no known suffix adds 0.
                Long value = Long.valueOf(a.substring(0, a.length() - unit.name().length()));
                return value * unit.sizeInBytes;
            }
        }
        return 0;
    }
}
