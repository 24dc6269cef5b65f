/*
 * Holds a storage maximum and a current size as long values, with a toString labelled Storage.
 */
package com.fenlerel.connect.common.files;

import com.fenlerel.connect.common.util.SizeUnit;

public class FilesStorage {
    private long maximum;
    private long size;

    /**
     * Sets maximum from SizeUnit.mb for 1024, then sets size to half of it. This order is required
     * because size reads maximum, and integer division rounds an odd maximum down.
     */
    public FilesStorage(String id) {
        this.maximum = SizeUnit.mb.toBytes(1024L);
        this.size = this.maximum / 2;
    }

    public long getMaximum() {
        return maximum;
    }

    public long getSize() {
        return size;
    }

    public void setMaximum(long maximum) {
        this.maximum = maximum;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "Storage{" +
                "maximum=" + maximum +
                ", size=" + size +
                '}';
    }

    public FilesStorage() {
    }

    public FilesStorage(long maximum, long size) {
        this.maximum=maximum;
        this.size=size;
    }
}
