/*
 * Builds a RawDocumentData from a stream of nested element callbacks, keeping depth, a state byte
 * and an entry counter between calls. The root element opens the header, whose values set document
 * properties. Its children either open blob sections, whose raw bytes onData gathers, or open
 * record lists. A list first receives its entry count, which allocates blank records, and each
 * nested entry element then fills the record at count. The ends of elements hand blobs over,
 * return to the enclosing state and advance count, so callbacks must arrive properly nested.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class FieldDecoder implements ElementListener {
    /**
     * This is the nesting level. It is raised at the start of each element and lowered at the end
     * before anything else runs, so the root element is seen at depth 1.
     */
    public int depth;
    /**
     * State 1 is the header, and states 2 and 3 are the blob sections. States 4, 6, 8 and 10 are
     * the word, key, index and data lists, and states 5, 7, 9 and 11 are one entry inside each of
     * those lists. An entry state is always its list state plus one.
     */
    public byte state;
    /**
     * Index of the entry being filled in the current list. It is reset to 0 when a list starts and
     * raised each time an entry element ends.
     */
    public int count;

    /**
     * Bytes gathered for the open blob section. onData grows it, and onElementEnd hands it to the
     * target and clears it, so each section starts empty.
     */
    public byte[] buffer;

    public final RawDocumentData target;

    public FieldDecoder(RawDocumentData doc) {
        this.target = doc;
    }

    /**
     * Rejects a negative count with a format error, so a list array is never sized from a negative
     * value.
     */
    private static int readCount(int size, byte[] data) {
        int n = RawDocumentData.readInt(size, data);
        if (n < 0) {
            throw new LoadWrapperException(new FormatException());
        }
        return n;
    }

    /**
     * Fails with a format error when the list was never sized or when more entries arrive than its
     * declared count. For example, a count of 2 allows count values 0 and 1 only.
     */
    private EntryRecord entryAt(EntryRecord[] records) {
        if (records == null || count < 0 || count >= records.length) {
            throw new LoadWrapperException(new FormatException());
        }
        return records[count];
    }

    @Override
    public void onData(int offset, int size, byte[] data) {
        // Only the two blob sections collect raw bytes; data arriving in any other state is
        // dropped.
        if (state != 2 && state != 3) {
            return;
        }
        // Each call copies the whole buffer into a new array that is one chunk longer. For
        // example, chunks of 10 and then 6 bytes give a 10-byte buffer and then a 16-byte one.
        int oldLength = buffer == null ? 0 : buffer.length;
        byte[] combined = new byte[oldLength + size];
        if (oldLength != 0) {
            System.arraycopy(buffer, 0, combined, 0, oldLength);
        }
        System.arraycopy(data, offset, combined, oldLength, size);
        buffer = combined;
    }

    @Override
    public Position resolve(int id) {
        // Ids below 31 index WIRE_TYPES directly; ids from 31 up have no wire type and resolve to
        // null.
        if (id >= 31) {
            return null;
        } else {
            return RawDocumentData.WIRE_TYPES[id];
        }
    }

    @Override
    public void onValue(int id, int size, byte[] data) {
        // Header values: each id sets one document property. String properties are asserted to be
        // set only once, and one-byte properties must be exactly one byte long.
        if (depth == 1 && state == 1) {
            if (id == 1) {
                Assert.check(target.title == null);
                try {
                    // UTF-8 and ASCII are always available, so these catches only satisfy the
                    // checked exception of the String constructor.
                    target.title = new String(data, 0, size, "utf-8");
                } catch (UnsupportedEncodingException ex) {
                    throw new IllegalArgumentException(ex.toString());
                }
            } else if (id == 4) {
                Assert.check(size == 1);
                target.flags = data[0];
            } else if (id == 5) {
                Assert.check(size == 1);
                target.revision = data[0];
            } else if (id == 6) {
                Assert.check(size == 1);
                target.recordFormat = data[0];
            } else if (id == 23) {
                target.tocOffset = RawDocumentData.readInt(size, data);
            } else {
                if (id == 24) {
                    RawDocumentData.readInt(size, data);
                } else if (id == 13) {
                    target.wordCollatorBlock = RawDocumentData.readInt(size, data);
                } else if (id == 14) {
                    target.stylesBlock = RawDocumentData.readInt(size, data);
                } else if (id == 15) {
                    Assert.check(target.charset == null);
                    try {
                        target.charset = new String(data, 0, size, "ASCII");
                    } catch (UnsupportedEncodingException ex) {
                        throw new IllegalArgumentException(ex.toString());
                    }
                } else if (id == 16) {
                    target.indexCollatorBlock = RawDocumentData.readInt(size, data);
                } else if (id == 17) {
                    target.tocBlock = RawDocumentData.readInt(size, data);
                } else if (id == 18) {
                    Assert.check(target.key == null);
                    try {
                        target.key = new String(data, 0, size, "ASCII");
                    } catch (UnsupportedEncodingException ex) {
                        throw new IllegalArgumentException(ex.toString());
                    }
                } else if (id == 19) {
                    Assert.check(target.identifier == null);
                    try {
                        target.identifier = new String(data, 0, size, "ASCII");
                    } catch (UnsupportedEncodingException ex) {
                        throw new IllegalArgumentException(ex.toString());
                    }
                } else if (id != 25) {
                    if (id == 26) {
                        Assert.check(size == 1);
                        byte value = data[0];
                    } else if (id != 28) {
                        if (id == 29) {
                            target.contentsOffset = RawDocumentData.readInt(size, data);
                        } else if (id != 30) {
                            // Of the remaining ids only 20 is used, where any nonzero integer sets
                            // enabled; all other ids are ignored.
                            switch (id) {
                                case 20:
                                    target.enabled = RawDocumentData.readInt(size, data) != 0;
                                    return;
                                default:
                                    return;
                            }
                        } else {
                            Assert.check(target.suffix == null);
                            // Copying exactly size bytes keeps the stored value separate from the
                            // caller's array, whatever its length.
                            byte[] copy = new byte[size];
                            System.arraycopy(data, 0, copy, 0, size);
                            target.suffix = copy;
                        }
                    } else {
                        target.contentsBlock = RawDocumentData.readInt(size, data);
                    }
                } else {
                    Assert.check(size == 1);
                    target.dictionaryId = data[0];
                }
            }
        } else if (depth == 2 && state == 4) {
            if (id == 8) {
                Assert.check(target.wordRecords == null);
                // For example, a count of 3 creates three empty EntryRecords at indexes 0 to 2,
                // ready for the entries that follow.
                EntryRecord[] records = new EntryRecord[readCount(size, data)];
                for (int i = 0; i < records.length; i++) {
                    records[i] = new EntryRecord();
                }
                target.wordRecords = records;
            }
        } else if (depth == 2 && state == 6) {
            if (8 == id) {
                Assert.check(target.recordKeys == null);
                target.recordKeys = new EntryRecord[readCount(size, data)];
                for (int i = 0; i < target.recordKeys.length; i++) {
                    target.recordKeys[i] = new EntryRecord();
                }
            }
        } else if (depth == 2 && state == 10) {
            if (8 == id) {
                Assert.check(target.dataRecords == null);
                target.dataRecords = new EntryRecord[readCount(size, data)];
                for (int i = 0; i < target.dataRecords.length; i++) {
                    target.dataRecords[i] = new EntryRecord();
                }
            }
        } else if (depth == 2 && state == 8) {
            if (8 == id) {
                Assert.check(target.indexRecords == null);
                target.indexRecords = new EntryRecord[readCount(size, data)];
                for (int i = 0; i < target.indexRecords.length; i++) {
                    target.indexRecords[i] = new EntryRecord();
                }
            }
        } else if (depth == 3 && state == 5) {
            if (id == 10) {
                entryAt(target.wordRecords).type = RawDocumentData.readInt(size, data);
            } else if (id == 11) {
                entryAt(target.wordRecords).value = RawDocumentData.readInt(size, data);
            } else if (id == 12) {
                // Word entries assert that id 12 appears once; the other three lists keep the last
                // copy they receive.
                Assert.check(entryAt(target.wordRecords).data == null);
                byte[] copy = new byte[size];
                System.arraycopy(data, 0, copy, 0, size);
                entryAt(target.wordRecords).data = copy;
            }
        } else if (depth == 3 && state == 7) {
            if (id == 10) {
                entryAt(target.recordKeys).type = RawDocumentData.readInt(size, data);
            } else if (id == 11) {
                entryAt(target.recordKeys).value = RawDocumentData.readInt(size, data);
            } else if (id == 12) {
                EntryRecord record = entryAt(target.recordKeys);
                byte[] copy = new byte[size];
                System.arraycopy(data, 0, copy, 0, size);
                record.data = copy;
            }
        } else if (depth == 3 && state == 11) {
            if (id == 10) {
                entryAt(target.dataRecords).type = RawDocumentData.readInt(size, data);
            } else if (id == 11) {
                entryAt(target.dataRecords).value = RawDocumentData.readInt(size, data);
            } else if (id == 12) {
                EntryRecord record = entryAt(target.dataRecords);
                byte[] copy = new byte[size];
                System.arraycopy(data, 0, copy, 0, size);
                record.data = copy;
            }
        } else if (depth == 3 && state == 9) {
            if (id == 10) {
                entryAt(target.indexRecords).type = RawDocumentData.readInt(size, data);
            } else if (id == 11) {
                entryAt(target.indexRecords).value = RawDocumentData.readInt(size, data);
            } else if (id == 12) {
                EntryRecord record = entryAt(target.indexRecords);
                byte[] copy = new byte[size];
                System.arraycopy(data, 0, copy, 0, size);
                record.data = copy;
            }
        }
    }

    @Override
    public void onElementStart(int id) {
        // Depth is raised before the checks, so the root is seen at depth 1 and must have id 0, or
        // loading fails.
        depth++;
        if (depth != 1) {
            if (depth != 2) {
                if (depth == 3) {
                    // Blob sections are allowed only directly under the root, never inside a list.
                    if (id == 2 || id == 3) {
                        throw new LoadWrapperException(new FormatException());
                    }
                    // An entry element moves a list state to its entry state. An entry element
                    // outside any list trips the assertion.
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
                // Direct children of the root choose the section. Ids not listed leave the header
                // state in place, and since header values are only read at depth 1, their values
                // are ignored.
                state = 2;
            } else if (id == 3) {
                state = 3;
            } else if (id == 7) {
                // Each list resets count so that its entries are numbered from 0, independently of
                // earlier lists.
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
    public void onElementEnd(int id) {
        // Depth is lowered first, so depth 1 here means that a direct child of the root has just
        // closed.
        depth--;
        if (depth == 1) {
            byte current = state;
            if (current == 2) {
                // A closing blob section stores whatever was gathered, which is null if no data
                // arrived. Closing any root child then returns to the header state.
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
            // Closing an entry returns to its list state and moves on to the next record. For
            // example, after the first word entry closes, count goes from 0 to 1.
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
