package unnamed;

import java.io.UnsupportedEncodingException;

public final class FieldDecoder implements TagVisitor {
    public int depth;
    public byte state;
    public int count;

    public byte[] buffer;

    public final RawDocumentData target;

    public FieldDecoder(RawDocumentData doc) {
        this.target = doc;
    }

    private static int readCount(int size, byte[] data) {
        int n = RawDocumentData.readInt(size, data);
        if (n < 0) {
            throw new LoadWrapperException(new FormatException());
        }
        return n;
    }

    private EntryRecord entryAt(EntryRecord[] records) {
        if (records == null || count < 0 || count >= records.length) {
            throw new LoadWrapperException(new FormatException());
        }
        return records[count];
    }

    @Override
    public void appendData(int offset, int size, byte[] data) {
        if (state != 2 && state != 3) {
            return;
        }
        int oldLength = buffer == null ? 0 : buffer.length;
        byte[] combined = new byte[oldLength + size];
        if (oldLength != 0) {
            System.arraycopy(buffer, 0, combined, 0, oldLength);
        }
        System.arraycopy(data, offset, combined, oldLength, size);
        buffer = combined;
    }

    @Override
    public Position getWireType(int id) {
        if (id >= 31) {
            return null;
        } else {
            return RawDocumentData.WIRE_TYPES[id];
        }
    }

    @Override
    public void onValue(int id, int size, byte[] data) {
        if (depth == 1 && state == 1) {
            if (id == 1) {
                Assert.check(target.title == null);
                try {
                    target.title = new String(data, 0, size, "utf-8");
                } catch (UnsupportedEncodingException ex) {
                    CallbackDispatcher.throwIllegalArgumentFor(ex);
                }
            } else if (id == 4) {
                Assert.check(size == 1);
                target.kind = data[0];
            } else if (id == 5) {
                Assert.check(size == 1);
                target.variant = data[0];
            } else if (id == 6) {
                Assert.check(size == 1);
                target.mode = data[0];
            } else if (id == 23) {
                target.dataOffset = RawDocumentData.readInt(size, data);
            } else {
                if (id == 24) {
                    RawDocumentData.readInt(size, data);
                } else if (id == 13) {
                    target.entryCount = RawDocumentData.readInt(size, data);
                } else if (id == 14) {
                    target.totalSize = RawDocumentData.readInt(size, data);
                } else if (id == 15) {
                    Assert.check(target.code == null);
                    try {
                        target.code = new String(data, 0, size, "ASCII");
                    } catch (UnsupportedEncodingException ex) {
                        CallbackDispatcher.throwIllegalArgumentFor(ex);
                    }
                } else if (id == 16) {
                    target.minValue = RawDocumentData.readInt(size, data);
                } else if (id == 17) {
                    target.maxValue = RawDocumentData.readInt(size, data);
                } else if (id == 18) {
                    Assert.check(target.key == null);
                    try {
                        target.key = new String(data, 0, size, "ASCII");
                    } catch (UnsupportedEncodingException ex) {
                        CallbackDispatcher.throwIllegalArgumentFor(ex);
                    }
                } else if (id == 19) {
                    Assert.check(target.identifier == null);
                    try {
                        target.identifier = new String(data, 0, size, "ASCII");
                    } catch (UnsupportedEncodingException ex) {
                        CallbackDispatcher.throwIllegalArgumentFor(ex);
                    }
                } else if (id != 25) {
                    if (id == 26) {
                        Assert.check(size == 1);
                        byte value = data[0];
                    } else if (id != 28) {
                        if (id == 29) {
                            target.endIndex = RawDocumentData.readInt(size, data);
                        } else if (id != 30) {
                            switch (id) {
                                case 20:
                                    target.enabled = RawDocumentData.readInt(size, data) != 0;
                                    return;
                                default:
                                    return;
                            }
                        } else {
                            Assert.check(target.extraData == null);
                            byte[] copy = new byte[size];
                            System.arraycopy(data, 0, copy, 0, size);
                            target.extraData = copy;
                        }
                    } else {
                        target.startIndex = RawDocumentData.readInt(size, data);
                    }
                } else {
                    Assert.check(size == 1);
                    byte value = data[0];
                }
            }
        } else if (depth == 2 && state == 4) {
            if (id == 8) {
                Assert.check(target.entries == null);
                EntryRecord[] records = new EntryRecord[readCount(size, data)];
                for (int i = 0; i < records.length; i++) {
                    records[i] = new EntryRecord();
                }
                target.entries = records;
            }
        } else if (depth == 2 && state == 6) {
            if (8 == id) {
                Assert.check(target.linkEntries == null);
                target.linkEntries = new EntryRecord[readCount(size, data)];
                for (int i = 0; i < target.linkEntries.length; i++) {
                    target.linkEntries[i] = new EntryRecord();
                }
            }
        } else if (depth == 2 && state == 10) {
            if (8 == id) {
                Assert.check(target.resourceEntries == null);
                target.resourceEntries = new EntryRecord[readCount(size, data)];
                for (int i = 0; i < target.resourceEntries.length; i++) {
                    target.resourceEntries[i] = new EntryRecord();
                }
            }
        } else if (depth == 2 && state == 8) {
            if (8 == id) {
                Assert.check(target.indexEntries == null);
                target.indexEntries = new EntryRecord[readCount(size, data)];
                for (int i = 0; i < target.indexEntries.length; i++) {
                    target.indexEntries[i] = new EntryRecord();
                }
            }
        } else if (depth == 3 && state == 5) {
            if (id == 10) {
                entryAt(target.entries).type = RawDocumentData.readInt(size, data);
            } else if (id == 11) {
                entryAt(target.entries).value = RawDocumentData.readInt(size, data);
            } else if (id == 12) {
                Assert.check(entryAt(target.entries).data == null);
                byte[] copy = new byte[size];
                System.arraycopy(data, 0, copy, 0, size);
                entryAt(target.entries).data = copy;
            }
        } else if (depth == 3 && state == 7) {
            if (id == 10) {
                entryAt(target.linkEntries).type = RawDocumentData.readInt(size, data);
            } else if (id == 11) {
                entryAt(target.linkEntries).value = RawDocumentData.readInt(size, data);
            } else if (id == 12) {
                EntryRecord record = entryAt(target.linkEntries);
                byte[] copy = new byte[size];
                System.arraycopy(data, 0, copy, 0, size);
                record.data = copy;
            }
        } else if (depth == 3 && state == 11) {
            if (id == 10) {
                entryAt(target.resourceEntries).type = RawDocumentData.readInt(size, data);
            } else if (id == 11) {
                entryAt(target.resourceEntries).value = RawDocumentData.readInt(size, data);
            } else if (id == 12) {
                EntryRecord record = entryAt(target.resourceEntries);
                byte[] copy = new byte[size];
                System.arraycopy(data, 0, copy, 0, size);
                record.data = copy;
            }
        } else if (depth == 3 && state == 9) {
            if (id == 10) {
                entryAt(target.indexEntries).type = RawDocumentData.readInt(size, data);
            } else if (id == 11) {
                entryAt(target.indexEntries).value = RawDocumentData.readInt(size, data);
            } else if (id == 12) {
                EntryRecord record = entryAt(target.indexEntries);
                byte[] copy = new byte[size];
                System.arraycopy(data, 0, copy, 0, size);
                record.data = copy;
            }
        }
    }

    @Override
    public void onStart(int id) {
        depth++;
        if (depth != 1) {
            if (depth != 2) {
                if (depth == 3) {
                    if (id == 2 || id == 3) {
                        throw new LoadWrapperException(new FormatException());
                    }
                    if (id == 9) {
                        byte current = state;
                        if (current == 4) {
                            state = 5;
                        } else if (current == 6) {
                            state = 7;
                        } else if (current == 8) {
                            state = 9;
                        } else if (current == 10) {
                            state = 11;
                        } else {
                            Assert.check(false);
                        }
                    }
                }
            } else if (id == 2) {
                state = 2;
            } else if (id == 3) {
                state = 3;
            } else if (id == 7) {
                count = 0;
                state = 4;
            } else if (id == 27) {
                count = 0;
                state = 10;
            } else if (id == 21) {
                count = 0;
                state = 6;
            } else if (id == 22) {
                count = 0;
                state = 8;
            }
        } else if (id == 0) {
            state = 1;
        } else {
            throw new LoadWrapperException(new FormatException());
        }
    }

    @Override
    public void onEnd(int id) {
        depth--;
        if (depth == 1) {
            byte current = state;
            if (current == 2) {
                Assert.check(target.appendixData == null);
                target.appendixData = buffer;
                buffer = null;
            } else if (current == 3) {
                Assert.check(target.coverData == null);
                target.coverData = buffer;
                buffer = null;
            }
            state = 1;
            return;
        }
        if (depth == 2) {
            byte current = state;
            if (current == 5) {
                state = 4;
                count++;
            } else if (current == 7) {
                state = 6;
                count++;
            } else if (current == 9) {
                state = 8;
                count++;
            } else if (current == 11) {
                state = 10;
                count++;
            }
        }
    }
}
