/*
 * Reads a block-structured dictionary file from a ByteStream. load parses the header from block 0,
 * and every other method requires that header. Lookups go through one shared ParserState, created
 * lazily and attached to the source. Each method reconfigures it with a collator and a record
 * table before calling it, so no call depends on settings left by the previous one. readEntry and
 * getEntries lazily build the collator from the word collator block; decompressBlock lazily builds
 * the style table from the styles block, then inflates an article block and parses it into an
 * HtmlNode tree.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Fields are typed as Object and cast to their concrete types at each use; each stays null until
 * load or a lazy initialiser sets it.
 */
public final class DictionaryReader {
    /**
     * The ByteStream set by load; every block read, load request and completeness check goes
     * through it.
     */
    public Object source;
    /**
     * The RawDocumentData parsed by load. It is set only after a successful parse, so the non-null
     * checks in the lookup methods also catch a failed or missing load.
     */
    public Object header;
    /**
     * BinaryCollator built from the header's word collator block by readEntry or getEntries; lookups that
     * run before either of those hand the ParserState a null collator.
     */
    public Object blocks;
    /**
     * BinaryCollator of the index, read only by getOffset, where it is paired with the index records.
     */
    public Object entries;
    /**
     * Shared ParserState, created on first use and attached to source; its collator and variants
     * are overwritten at the start of every lookup.
     */
    public Object decoder;
    /**
     * ParseTable of styles, built once by initTables the first time decompressBlock runs.
     */
    public Object table;

    /**
     * Emits a tag-9 element wrapping a tag-7 element that carries the x-variants key as data 0, a
     * query string as data 1, and the decoded text of entry i. For i = 5 the query is "?idx=5",
     * encoded in the header charset, while the key bytes use the platform default charset. Tags
     * are closed in reverse order of opening. The collator is taken from blocks as it stands.
     */
    public void writeVariantHeaders(int i, TextParser o) throws UnsupportedEncodingException, BlockNotLoadedException {
        o.onElementStart(9);
        byte[] bytesKey = "x-variants".getBytes();
        o.onValue(0, bytesKey.length, bytesKey);
        o.onElementStart(7);
        o.onValue(0, bytesKey.length, bytesKey);
        byte[] indexBytes = ("?idx=" + String.valueOf(i)).getBytes(((RawDocumentData) this.header).charset);
        o.onValue(1, indexBytes.length, indexBytes);
        ParserState parserState = (ParserState) this.decoder;
        BinaryCollator binaryCollator = (BinaryCollator) this.blocks;
        EntryRecord[] byteCursorArr = ((RawDocumentData) this.header).wordRecords;
        parserState.collator = binaryCollator;
        parserState.variants = byteCursorArr;
        o.appendText(parserState.decodeString(i, getEncoding()));
        o.onElementEnd(7);
        o.onElementEnd(9);
    }

    /**
     * Ensures block i is available. When it is missing and the source is still incomplete, a load
     * is requested and availability is checked again. If the block is still absent,
     * BlockNotLoadedException is thrown and the caller may retry later.
     */
    public void loadBlock(int i) throws BlockNotLoadedException {
        if (!((ByteStream) this.source).isLoaded(i)) {
            if (!((ByteStream) this.source).isComplete()) {
                ((ByteStream) this.source).load(i);
            }
            if (!((ByteStream) this.source).isLoaded(i)) {
                throw new BlockNotLoadedException();
            }
        }
    }

    /**
     * Falls back to the Cp1252 charset name when the header names none.
     */
    public String getEncoding() {
        String str = ((RawDocumentData) this.header).charset;
        return str == null ? "Cp1252" : str;
    }

    /**
     * Looks up key through the shared ParserState; exact and offsetHolder are passed through
     * unchanged. The collator is built from the whole word collator block on the first call. If that block
     * cannot be loaded, loadBlock throws before anything is cached, so the next call tries again.
     */
    public boolean readEntry(byte[] key, boolean exact, LongRef offsetHolder) throws IOException, LoadException {
        boolean hasHeader;
        if (((RawDocumentData) this.header) != null) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
        // load must have succeeded first; the same precondition opens every lookup method below.
        Assert.check(hasHeader);
        if (((BinaryCollator) this.blocks) == null) {
            int i = ((RawDocumentData) this.header).wordCollatorBlock;
            loadBlock(i);
            byte[] data = new byte[((ByteStream) this.source).size(i)];
            ((ByteStream) this.source).readInto(i, 0, data);
            // Cached, so later calls and the other lookup methods reuse the same collator.
            this.blocks = new BinaryCollator(data);
        }
        if (((ParserState) this.decoder) == null) {
            ParserState parserState = new ParserState();
            this.decoder = parserState;
            parserState.attach((ByteStream) this.source);
        }
        ParserState parserState2 = (ParserState) this.decoder;
        BinaryCollator binaryCollator = (BinaryCollator) this.blocks;
        EntryRecord[] byteCursorArr = ((RawDocumentData) this.header).wordRecords;
        // Reassigned on every call because getOffset and getRangeIterator leave the shared state
        // pointing at other collators or record tables.
        parserState2.collator = binaryCollator;
        parserState2.variants = byteCursorArr;
        return parserState2.readEntry(key, exact, offsetHolder);
    }

    /**
     * Fills offsetHolder and offsetHolder2 with the two bounds that locateRange finds for entry i
     * in the word records.
     */
    public void locate(int i, LongRef offsetHolder, LongRef offsetHolder2) throws BlockNotLoadedException {
        boolean hasHeader;
        if (((RawDocumentData) this.header) != null) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
        Assert.check(hasHeader);
        if (((ParserState) this.decoder) == null) {
            ParserState parserState = new ParserState();
            this.decoder = parserState;
            parserState.attach((ByteStream) this.source);
        }
        ParserState parserState2 = (ParserState) this.decoder;
        BinaryCollator binaryCollator = (BinaryCollator) this.blocks;
        EntryRecord[] byteCursorArr = ((RawDocumentData) this.header).wordRecords;
        parserState2.collator = binaryCollator;
        parserState2.variants = byteCursorArr;
        parserState2.locateRange(i, offsetHolder, offsetHolder2, null, null);
    }

    /**
     * Returns the decoded text of entry i after the first occurrence of the header's suffix
     * marker. It returns the whole text when there is no marker or it does not occur. For
     * "abc|def" with marker "|" the result is "def"; a marker at the very end gives an empty
     * string. Content under a licence lock gives no word: ContentLockedException.
     */
    public String extractSuffix(int i) throws UnsupportedEncodingException, DictionaryException {
        if (((ByteStream) this.source).isLocked()) {
            throw new ContentLockedException();
        }
        boolean hasHeader;
        if (((RawDocumentData) this.header) != null) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
        Assert.check(hasHeader);
        if (((ParserState) this.decoder) == null) {
            ParserState parserState = new ParserState();
            this.decoder = parserState;
            parserState.attach((ByteStream) this.source);
        }
        ParserState parserState2 = (ParserState) this.decoder;
        BinaryCollator binaryCollator = (BinaryCollator) this.blocks;
        EntryRecord[] byteCursorArr = ((RawDocumentData) this.header).wordRecords;
        parserState2.collator = binaryCollator;
        parserState2.variants = byteCursorArr;
        String decodeString = parserState2.decodeString(i, getEncoding());
        RawDocumentData documentData = (RawDocumentData) this.header;
        if (documentData.suffix != null) {
            String str = new String(documentData.suffix, documentData.charset);
            int indexOf = decodeString.indexOf(str);
            if (indexOf >= 0) {
                return decodeString.substring(str.length() + indexOf);
            }
        }
        return decodeString;
    }

    /**
     * Decompresses article block i and parses it into an HtmlNode, using the styles the
     * dispatcher merges with the document table. i2 is the offset where the bit-shifted remainder
     * of the compressed stream begins; it must lie in [4, size).
     */
    public HtmlNode decompressBlock(int i, int i2, ParseTable styles, ActionDispatcher dispatcher) throws IOException, BlockNotLoadedException, ParseException {
        boolean inRange;
        boolean validShift;
        // The style table comes from the styles block, which is loaded here because initTables
        // only asserts that it is present.
        if (((ParseTable) this.table) == null) {
            loadBlock(((RawDocumentData) this.header).stylesBlock);
            initTables();
        }
        loadBlock(i);
        int size = ((ByteStream) this.source).size(i);
        byte[] data = new byte[size];
        ((ByteStream) this.source).readInto(i, 0, data);
        // nowrap mode: the block holds raw deflate data with no zlib header or checksum.
        Inflater inflater = new Inflater(true);
        if (i2 >= 4 && i2 < size) {
            inRange = true;
        } else {
            inRange = false;
        }
        Assert.check(inRange);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        // The top three bits of the first byte give the bit offset of the compressed stream
        byte read = (byte) (byteArrayInputStream.read() >> 5);
        if (read != -1) {
            validShift = true;
        } else {
            validShift = false;
        }
        Assert.check(validShift);
        // Bytes 1 and 2 give i5, the number of bytes fed to the inflater first, starting at offset
        // 3. After the 255 mask only byte 2 contributes.
        int i5 = ((byteArrayInputStream.read() << 8) | byteArrayInputStream.read()) & 255;
        inflater.reset();
        // Completes the last byte of the first window, data[i5 + 2], by ORing in the low read bits
        // of data[i2] moved to the top of the byte. With read = 3 and data[i2] = 0x05, the bits
        // 101 become 0xA0.
        data[i5 + 2] = (byte) (((byte) (data[i2] & (byte) ((1 << read) - 1))) << (8 - read) | data[i5 + 2]);
        int i6 = i2;
        inflater.setInput(data, 3, i5);
        // Output is gathered in 256-byte chunks because the final size is unknown until the
        // inflater finishes.
        Vector vector = new Vector();
        int total;
        // Each pass fills one chunk, and the loop repeats while a chunk comes back full. total
        // therefore ends as the byte count of the last, partial chunk, which may be 0.
        do {
            byte[] chunk = new byte[256];
            int offset = 0;
            total = 0;
            int free = 256;
            try {
                while (true) {
                    int inflate = inflater.inflate(chunk, offset, free);
                    total += inflate;
                    offset += inflate;
                    free -= inflate;
                    // Stops when the chunk is full or the stream has ended; otherwise the inflater
                    // has used up its input and needs the next window.
                    if (free <= 0 || inflater.finished()) {
                        break;
                    }
                    byte b = (byte) ((1 << read) - 1);
                    // Windows are at most 64 bytes and are clipped at the end of the block.
                    int i8 = i6 + 64;
                    if (i8 > data.length) {
                        i8 = data.length;
                    }
                    // Realign the next input window by the bit offset, pulling the low bits from the following byte
                    for (int i9 = i6; i9 < i8; i9++) {
                        // Each byte becomes itself shifted right by read, with the low read bits
                        // of the next byte filling its top; the last byte of the block gets no
                        // fill. The shift runs in place in ascending order, so the next byte is
                        // still unmodified when its bits are taken.
                        byte b2 = (byte) (((char) (((char) (data[i9] & 255)) >>> read)));
                        data[i9] = b2;
                        int i10 = i9 + 1;
                        if (i10 < data.length) {
                            data[i9] = (byte) (b2 | (byte) ((data[i10] & b) << (8 - read)));
                        }
                    }
                    inflater.setInput(data, i6, i8 - i6);
                    i6 = i8;
                }
            } catch (DataFormatException e) {
                // A corrupt stream is reported as ParseException carrying the inflater's message.
                throw new ParseException(e.toString());
            }
            vector.addElement(chunk);
        } while (total >= 256);
        if (total < 0) {
            total = 0;
        }
        // For example, 600 output bytes give chunks of 256, 256 and 88, so size2 = 2 * 256 + 88 =
        // 600. Exactly 512 bytes give a third chunk with total 0, and size2 = 512.
        int size2 = ((vector.size() - 1) * 256) + total;
        byte[] output;
        if (size2 == 0) {
            output = null;
        } else {
            output = new byte[size2];
            int position = 0;
            for (int i11 = 0; i11 < vector.size() - 1; i11++) {
                System.arraycopy((byte[]) vector.elementAt(i11), 0, output, position, 256);
                position += 256;
            }
            System.arraycopy((byte[]) vector.elementAt(vector.size() - 1), 0, output, position, total);
            try {
                byteArrayInputStream.close();
            } catch (IOException e) {
            }
        }
        // The decoder reports into the context built by the dispatcher. A false result from decode
        // is treated as success and the context root is returned; true is raised as
        // ParseException.
        TextParser context = ActionDispatcher.setupSymbolStyles((ParseTable) this.table, styles);
        TableParser blockDecoder = new TableParser();
        blockDecoder.setListener(context);
        if (!blockDecoder.decode(output.length, output)) {
            return (HtmlNode) context.root;
        }
        throw new ParseException();
    }

    /**
     * Builds a ChunkReader over the byte range located for entry i in the data records,
     * from the first located value to the second, both narrowed to int. The reader gets its own
     * TableParser with itself as listener, reset, with cursor set to -1 and done cleared.
     */
    public ChunkReader getRangeIterator(int i) throws BlockNotLoadedException {
        boolean hasHeader;
        if (((RawDocumentData) this.header) != null) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
        Assert.check(hasHeader);
        if (((ParserState) this.decoder) == null) {
            ParserState parserState = new ParserState();
            this.decoder = parserState;
            parserState.attach((ByteStream) this.source);
        }
        ParserState parserState2 = (ParserState) this.decoder;
        BinaryCollator binaryCollator = (BinaryCollator) this.blocks;
        EntryRecord[] byteCursorArr = ((RawDocumentData) this.header).dataRecords;
        parserState2.collator = binaryCollator;
        parserState2.variants = byteCursorArr;
        LongRef offsetHolder = new LongRef();
        LongRef offsetHolder2 = new LongRef();
        parserState2.locateRange(i, offsetHolder, offsetHolder2, null, null);
        ByteStream dataSource = (ByteStream) this.source;
        int i2 = (int) offsetHolder.value;
        int i3 = (int) offsetHolder2.value;
        ChunkReader chunkReader = new ChunkReader();
        TableParser chunkDecoder = chunkReader.decoder = new TableParser();
        chunkReader.cursor = -1;
        chunkReader.source = dataSource;
        chunkDecoder.setListener(chunkReader);
        chunkReader.start = i2;
        chunkReader.blockIndex = i2;
        chunkReader.end = i3;
        chunkReader.done = false;
        chunkReader.decoder.reset();
        return chunkReader;
    }

    /**
     * Replaces table with a new ParseTable(6). When the header names a styles block, it fills the
     * table by streaming that block through a TableParser into a BuilderState. A styles block of 0
     * means none, which leaves the table empty and without the extra styles. The block must
     * already be loaded.
     */
    public void initTables() {
        this.table = new ParseTable(6);
        int i = ((RawDocumentData) this.header).stylesBlock;
        if (i != 0) {
            if (!((ByteStream) this.source).isLoaded(i)) {
                Assert.check(false);
            }
            byte[] buffer = new byte[1000];
            TableParser tableDecoder = new TableParser();
            Object types = BuilderState.TYPES;
            BuilderState builderState = new BuilderState(0);
            builderState.primary = (ParseTable) this.table;
            builderState.secondary = new ParagraphParams();
            tableDecoder.setListener(builderState);
            int offset = 0;
            while (true) {
                // Reads the block in 1000-byte windows, advancing offset by the count actually
                // read, and keeps going while decode returns true.
                int readInto = ((ByteStream) this.source).readInto(((RawDocumentData) this.header).stylesBlock, offset, buffer);
                if (!tableDecoder.decode(1000, buffer)) {
                    break;
                }
                offset += readInto;
            }
            // Three fixed styles for a, li and body, keyed to the x-variants name that
            // writeVariantHeaders writes; they are added after the decoded styles.
            ParagraphParams linkStyle = new ParagraphParams();
            linkStyle.kind = 2;
            linkStyle.level = 2;
            linkStyle.size = 1;
            linkStyle.mask = 3563409L;
            linkStyle.flags = 8784;
            ((ParseTable) this.table).addStyle("a.x-variants", linkStyle);
            ParagraphParams itemStyle = new ParagraphParams();
            itemStyle.left = 2;
            itemStyle.right = 2;
            itemStyle.flags = 16384;
            ((ParseTable) this.table).addStyle("li.x-variants", itemStyle);
            ParagraphParams bodyStyle = new ParagraphParams();
            bodyStyle.left = 2;
            bodyStyle.right = 2;
            bodyStyle.top = 2;
            bodyStyle.bottom = 2;
            bodyStyle.flags = 16384;
            ((ParseTable) this.table).addStyle("body.x-variants", bodyStyle);
        }
    }

    // Reads and parses the document header stored in block 0
    public void load(ByteStream dataSource) {
        // Everything runs inside a try that rethrows any Throwable through sneakyThrow. Checked IO
        // and parse failures therefore reach the caller even though load declares none.
        try {
            this.source = dataSource;
            loadBlock(0);
            int size = ((ByteStream) this.source).size(0);
            byte[] data = new byte[size];
            ((ByteStream) this.source).readInto(0, 0, data);
            // Starts from defaults: no charset, tables or suffix, block numbers 0, and each
            // maximum at 65535.
            RawDocumentData documentData = new RawDocumentData();
            documentData.charset = null;
            documentData.flags = 0;
            documentData.revision = 0;
            documentData.wordRecords = null;
            documentData.indexRecords = null;
            documentData.dataRecords = null;
            documentData.wordCollatorBlock = 0;
            documentData.stylesBlock = 0;
            documentData.suffix = null;
            documentData.indexCollatorBlock = 65535;
            documentData.tocBlock = 65535;
            documentData.tocOffset = 65535;
            documentData.contentsBlock = 65535;
            documentData.contentsOffset = 65535;
            FieldDecoder fieldDecoder = new FieldDecoder(documentData);
            fieldDecoder.state = 0;
            fieldDecoder.depth = 0;
            fieldDecoder.buffer = null;
            TableParser headerDecoder = new TableParser();
            headerDecoder.setListener(fieldDecoder);
            try {
                // The whole block is supplied at once, so a true result, which initTables treats
                // as a request for more input, counts as a parse failure here. A field decoder
                // that did not reach state 1 also fails.
                if (headerDecoder.decode(size, data)) {
                    throw new ParseException();
                }
                if (fieldDecoder.state != 1) {
                    throw new ParseException();
                }
            } catch (LoadWrapperException wrapper) {
                // Listener failures arrive wrapped. A wrapped ParseException is rethrown as
                // itself, and a LoadException fails the precondition check.
                try {
                    throw wrapper.cause;
                } catch (ParseException e) {
                    throw e;
                } catch (LoadException e2) {
                    Assert.check(false);
                }
            }
            fieldDecoder.buffer = null;
            // Published last, so a failed parse leaves header unchanged.
            this.header = documentData;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the decoded text of entry i before the first occurrence of the suffix marker. It
     * returns null when the header has no marker, the marker is absent, or it starts the text. For
     * "abc|def" with marker "|" the result is "abc"; for "|def" it is null.
     */
    public String getPrefix(int i) throws UnsupportedEncodingException, BlockNotLoadedException {
        boolean hasHeader;
        if (((RawDocumentData) this.header) != null) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
        Assert.check(hasHeader);
        if (((RawDocumentData) this.header).suffix == null) {
            return null;
        }
        if (((ParserState) this.decoder) == null) {
            ParserState parserState = new ParserState();
            this.decoder = parserState;
            parserState.attach((ByteStream) this.source);
        }
        ParserState parserState2 = (ParserState) this.decoder;
        BinaryCollator binaryCollator = (BinaryCollator) this.blocks;
        RawDocumentData documentData = (RawDocumentData) this.header;
        EntryRecord[] byteCursorArr = documentData.wordRecords;
        parserState2.collator = binaryCollator;
        parserState2.variants = byteCursorArr;
        String decodeString = parserState2.decodeString(i, documentData.charset);
        String str = new String(documentData.suffix, documentData.charset);
        int indexOf = decodeString.indexOf(str);
        if (indexOf > 0) {
            return decodeString.substring(0, indexOf);
        }
        return null;
    }

    /**
     * Locates entry i in the index records using the index collator, then packs the two
     * located values into one int, with the first in the high 16 bits. For 3 and 40 the result is
     * 3 * 65536 + 40 = 196648. i must be below the variant count.
     */
    public int getOffset(int i) throws BlockNotLoadedException {
        boolean hasHeader;
        boolean inRange = true;
        if (((RawDocumentData) this.header) != null) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
        Assert.check(hasHeader);
        if (!(i < ParserState.countOf(((RawDocumentData) this.header).indexRecords))) {
            inRange = false;
        }
        Assert.check(inRange);
        if (((ParserState) this.decoder) == null) {
            ParserState parserState = new ParserState();
            this.decoder = parserState;
            parserState.attach((ByteStream) this.source);
        }
        ParserState parserState2 = (ParserState) this.decoder;
        BinaryCollator binaryCollator = (BinaryCollator) this.entries;
        EntryRecord[] byteCursorArr = ((RawDocumentData) this.header).indexRecords;
        parserState2.collator = binaryCollator;
        parserState2.variants = byteCursorArr;
        LongRef offsetHolder = new LongRef();
        LongRef offsetHolder2 = new LongRef();
        parserState2.locateRange(i, offsetHolder, offsetHolder2, null, null);
        return (((int) offsetHolder.value) << 16) + (int) offsetHolder2.value;
    }

    /**
     * Only the low 8 bits are kept, so a stored value of 0x1234 yields 0x34.
     */
    public short getFlags() {
        return (short) (((RawDocumentData) this.header).flags & 255);
    }

    /**
     * The dictionary's id, the key its registration is kept under; same 8-bit truncation as
     * getFlags.
     */
    public short getDictionaryId2() {
        return (short) (((RawDocumentData) this.header).dictionaryId & 255);
    }

    /**
     * Same 8-bit truncation as getFlags.
     */
    public short getRevision() {
        return (short) (((RawDocumentData) this.header).revision & 255);
    }

    /**
     * Maps entry i to the block that holds it and asks the source to run runnable once that block
     * is loaded. When the source is already complete, nothing is registered and this method does
     * not run runnable; isPresent is the check for that case.
     */
    public void onReady(int i, Runnable runnable) {
        boolean hasHeader;
        if (((RawDocumentData) this.header) != null) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
        Assert.check(hasHeader);
        if (((ParserState) this.decoder) == null) {
            ParserState parserState = new ParserState();
            this.decoder = parserState;
            parserState.attach((ByteStream) this.source);
        }
        ParserState parserState2 = (ParserState) this.decoder;
        BinaryCollator binaryCollator = (BinaryCollator) this.blocks;
        EntryRecord[] byteCursorArr = ((RawDocumentData) this.header).wordRecords;
        parserState2.collator = binaryCollator;
        parserState2.variants = byteCursorArr;
        int index = parserState2.toIndex(i);
        if (!parserState2.source.isComplete()) {
            parserState2.source.notifyWhenLoaded(index, runnable);
        }
    }

    /**
     * Reports whether the block holding entry i is loaded, using the same entry-to-block mapping
     * as onReady.
     */
    public boolean isPresent(int i) {
        boolean hasHeader;
        if (((RawDocumentData) this.header) != null) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
        Assert.check(hasHeader);
        if (((ParserState) this.decoder) == null) {
            ParserState parserState = new ParserState();
            this.decoder = parserState;
            parserState.attach((ByteStream) this.source);
        }
        ParserState parserState2 = (ParserState) this.decoder;
        BinaryCollator binaryCollator = (BinaryCollator) this.blocks;
        EntryRecord[] byteCursorArr = ((RawDocumentData) this.header).wordRecords;
        parserState2.collator = binaryCollator;
        parserState2.variants = byteCursorArr;
        int index = parserState2.toIndex(i);
        return parserState2.source.isLoaded(index);
    }

    /**
     * Prepares the collator and ParserState as readEntry does, then returns the header's own
     * variant array rather than a copy.
     */
    public EntryRecord[] getEntries() throws IOException, LoadException {
        boolean hasHeader;
        if (((RawDocumentData) this.header) != null) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
        Assert.check(hasHeader);
        if (((BinaryCollator) this.blocks) == null) {
            int i = ((RawDocumentData) this.header).wordCollatorBlock;
            loadBlock(i);
            byte[] data = new byte[((ByteStream) this.source).size(i)];
            ((ByteStream) this.source).readInto(i, 0, data);
            this.blocks = new BinaryCollator(data);
        }
        if (((ParserState) this.decoder) == null) {
            ParserState parserState = new ParserState();
            this.decoder = parserState;
            parserState.attach((ByteStream) this.source);
        }
        return ((RawDocumentData) this.header).wordRecords;
    }

    /**
     * The bytes of the dictionary at hand: the sum of the sizes of the loaded blocks.
     */
    public int getSize() {
        ByteStream stream = (ByteStream) this.source;
        int total = 0;
        try {
            for (int i = 0; i < stream.count(); i++) {
                if (stream.isLoaded(i)) {
                    total += stream.size(i);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return total;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so nothing is checked at runtime. Callers write throw
        // sneakyThrow(t), which lets the compiler see the path end while the original exception
        // propagates unchanged.
        throw (T) thrown;
    }
}
