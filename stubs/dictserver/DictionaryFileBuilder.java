/*
 * Stand-in data for the dictionary server, which can't be had here: builds a dictionary file in the
 * reader's format from a plain word list ("word<TAB>article text" per line, UTF-8). The file is a
 * PDB container whose records are:
 *   0        the header, a TLV root element 0 (see unnamed/RawDocumentData for the ids used)
 *   1        the collator block: "SORTRSCS", one level, flags 32|64 (UTF-8 keys, sparse ranges),
 *            with one range that gives A-Z the weights of a-z, so case is ignored
 *   2..      article blocks: byte 0 the shift s in its top three bits, byte 2 the prefix length n,
 *            then a prefix that is one empty non-final fixed-Huffman deflate block (10 bits, so
 *            n = 2 and s = 6); each article is its own raw deflate stream stored from its offset
 *            i2, so that the reader's shifting joins it bit for bit to the prefix
 *   then     index pages in the layout unnamed/ParserState reads, one EntryRecord per page in
 *            table 7 of the header; elements 3 and 2 of the header hold the cover and appendix texts
 *   last     when a contents list is given, the contents tree, a block like an article block with
 *            its tree at offset 5 (header values 28 and 29): body > ul > li per line of the list,
 *            an entry as li > a (href "rec://<block>/<offset>" of its article, its word as text),
 *            a folder ("title<TAB>word<TAB>word...") as li > (text title) (ul > an entry per word)
 * Articles are TLV: body > (p > text word) (p > text article), where <a href="...">label</a> in
 * the article text becomes an element a holding the href and the label.
 */
package dictserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;

public final class DictionaryFileBuilder {
    private static final int ARTICLES_PER_BLOCK = 4;
    private static final int ENTRIES_PER_PAGE = 5;
    /** A link in an article's text: <a href="?txt=word">label</a>, written as element a (href, text). */
    private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>");

    /** The collation the collator block encodes: A-Z weigh as a-z, every other character as itself. */
    public static int weight(char c) {
        return c >= 'A' && c <= 'Z' ? c + ('a' - 'A') : c;
    }

    public static int compare(String a, String b) {
        for (int i = 0; ; i++) {
            int wa = i < a.length() ? weight(a.charAt(i)) : 0;
            int wb = i < b.length() ? weight(b.charAt(i)) : 0;
            if (wa != wb || wa == 0) {
                return wa - wb;
            }
        }
    }

    /** The start of every article block: shift 6, prefix length 2, the prefix (see above). */
    private static final byte[] BLOCK_START = {(byte) (6 << 5), 0, 2, 2, 0};

    public static byte[] build(String title, List<String[]> words, List<String[]> contents) {
        List<String[]> sorted = new ArrayList<>(words);
        sorted.sort((x, y) -> compare(x[0], y[0]));
        List<byte[]> records = new ArrayList<>();
        records.add(null);
        records.add(collator());
        int[] blocks = new int[sorted.size()];
        int[] offsets = new int[sorted.size()];
        ByteArrayOutputStream block = null;
        for (int i = 0; i < sorted.size(); i++) {
            if (i % ARTICLES_PER_BLOCK == 0) {
                if (block != null) {
                    records.add(block.toByteArray());
                }
                block = new ByteArrayOutputStream();
                block.writeBytes(BLOCK_START);
            }
            blocks[i] = records.size();
            offsets[i] = block.size();
            byte[] article = deflate(article(sorted.get(i)[0], sorted.get(i)[1]));
            block.write(article, 0, article.length);
        }
        if (block != null) {
            records.add(block.toByteArray());
        }
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        int pages = (sorted.size() + ENTRIES_PER_PAGE - 1) / ENTRIES_PER_PAGE;
        writeTlv(table, 8, false, intBytes(pages));
        for (int p = 0; p < pages; p++) {
            int first = p * ENTRIES_PER_PAGE;
            int count = Math.min(ENTRIES_PER_PAGE, sorted.size() - first);
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            page.write(count >> 8);
            page.write(count);
            int position = 2 + 2 * count;
            List<byte[]> entries = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                byte[] key = utf8(sorted.get(first + j)[0]);
                ByteArrayOutputStream entry = new ByteArrayOutputStream();
                entry.write(key.length);
                entry.write(key, 0, key.length);
                entry.write(blocks[first + j] >> 8);
                entry.write(blocks[first + j]);
                entry.write(offsets[first + j] >> 8);
                entry.write(offsets[first + j]);
                entries.add(entry.toByteArray());
                page.write(position >> 8);
                page.write(position);
                position += entry.size();
            }
            for (byte[] entry : entries) {
                page.write(entry, 0, entry.length);
            }
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            writeTlv(record, 10, false, intBytes(records.size()));
            writeTlv(record, 11, false, intBytes(count));
            writeTlv(record, 12, false, utf8(sorted.get(first)[0]));
            writeTlv(table, 9, true, record.toByteArray());
            records.add(page.toByteArray());
        }
        ByteArrayOutputStream root = new ByteArrayOutputStream();
        if (contents != null) {
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            for (String[] line : contents) {
                ByteArrayOutputStream item = new ByteArrayOutputStream();
                if (line.length == 1) {
                    writeEntry(item, line[0], sorted, blocks, offsets);
                } else {
                    writeTlv(item, 19, false, utf8(line[0]));
                    ByteArrayOutputStream folder = new ByteArrayOutputStream();
                    for (int j = 1; j < line.length; j++) {
                        ByteArrayOutputStream entry = new ByteArrayOutputStream();
                        writeEntry(entry, line[j], sorted, blocks, offsets);
                        writeTlv(folder, 9, true, entry.toByteArray());
                    }
                    writeTlv(item, 8, true, folder.toByteArray());
                }
                writeTlv(list, 9, true, item.toByteArray());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            writeTlv(body, 8, true, list.toByteArray());
            ByteArrayOutputStream tree = new ByteArrayOutputStream();
            writeTlv(tree, 1, true, body.toByteArray());
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            record.writeBytes(BLOCK_START);
            record.writeBytes(deflate(tree.toByteArray()));
            writeTlv(root, 28, false, intBytes(records.size()));
            writeTlv(root, 29, false, intBytes(BLOCK_START.length));
            records.add(record.toByteArray());
        }
        writeTlv(root, 1, false, utf8(title));
        writeTlv(root, 15, false, "UTF-8".getBytes(StandardCharsets.US_ASCII));
        // a product's registration key, as every sold dictionary has (0 would mean "no key: registered")
        writeTlv(root, 25, false, new byte[] {7});
        writeTlv(root, 13, false, intBytes(1));
        writeTlv(root, 14, false, intBytes(0));
        writeTlv(root, 7, true, table.toByteArray());
        // the cover and appendix texts that the about page shows, in the articles' form
        writeTlv(root, 3, false, article(title, sorted.size() + " words"));
        writeTlv(root, 2, false, article("About", "A stand-in dictionary built from a word list."));
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeTlv(header, 0, true, root.toByteArray());
        records.set(0, header.toByteArray());
        return pdb(title, records);
    }

    static byte[] collator() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("SORTRSCS".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // after the magic: levels, tableCount, flags (32 UTF-8 keys, 64 sparse ranges), tablesOffset;
        // table 0: entriesOffset 14, widthsOffset 16; the range list pointer; at 14 no entries
        int[] head = {1, 1, 32 | 64, 8, 14, 16, 0, 0};
        for (int w : head) {
            body.write(w >> 8);
            body.write(w);
        }
        // widths at 16: 26 weights for A..Z
        for (int i = 0; i < 26; i++) {
            int w = 'a' + i;
            body.write(w >> 8);
            body.write(w);
        }
        // the range list: the pointer at tablesOffset + 4 (byte 12) must name it; it follows here
        int rangesAt = body.size();
        body.write(0);
        body.write(1);
        body.write(0);
        body.write('A');
        body.write(0);
        body.write(26);
        byte[] b = body.toByteArray();
        b[12] = (byte) (rangesAt >> 8);
        b[13] = (byte) rangesAt;
        out.writeBytes(b);
        return out.toByteArray();
    }

    private static byte[] article(String word, String text) {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        writeTlv(head, 19, false, utf8(word));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeTlv(body, 2, true, head.toByteArray());
        ByteArrayOutputStream sense = new ByteArrayOutputStream();
        Matcher link = LINK.matcher(text);
        int at = 0;
        while (link.find()) {
            if (link.start() > at) {
                writeTlv(sense, 19, false, utf8(text.substring(at, link.start())));
            }
            ByteArrayOutputStream a = new ByteArrayOutputStream();
            writeTlv(a, 11, false, utf8(link.group(1)));
            writeTlv(a, 19, false, utf8(link.group(2)));
            writeTlv(sense, 4, true, a.toByteArray());
            at = link.end();
        }
        if (at < text.length()) {
            writeTlv(sense, 19, false, utf8(text.substring(at)));
        }
        writeTlv(body, 2, true, sense.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTlv(out, 1, true, body.toByteArray());
        return out.toByteArray();
    }

    /** An entry of the contents: a link to the article of word, labelled with the word. */
    private static void writeEntry(ByteArrayOutputStream out, String word, List<String[]> sorted, int[] blocks, int[] offsets) {
        int i = 0;
        while (!sorted.get(i)[0].equals(word)) {
            i++;
        }
        ByteArrayOutputStream a = new ByteArrayOutputStream();
        writeTlv(a, 11, false, utf8("rec://" + blocks[i] + "/" + offsets[i]));
        writeTlv(a, 19, false, utf8(word));
        writeTlv(out, 4, true, a.toByteArray());
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Identifier: class 01 (application), constructed bit, tag (31 = long form); then the length in base 128. */
    public static void writeTlv(ByteArrayOutputStream out, int tag, boolean constructed, byte[] content) {
        int identifier = 0x40 | (constructed ? 0x20 : 0);
        if (tag < 31) {
            out.write(identifier | tag);
        } else {
            out.write(identifier | 31);
            writeBase128(out, tag);
        }
        writeBase128(out, content.length);
        out.write(content, 0, content.length);
    }

    private static void writeBase128(ByteArrayOutputStream out, int value) {
        int shift = 28;
        while (shift > 0 && (value >>> shift) == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write(0x80 | ((value >>> shift) & 0x7f));
        }
        out.write(value & 0x7f);
    }

    private static byte[] intBytes(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] pdb(String name, List<byte[]> records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] nameBytes = new byte[32];
        byte[] given = utf8(name);
        System.arraycopy(given, 0, nameBytes, 0, Math.min(31, given.length));
        out.writeBytes(nameBytes);
        out.writeBytes(new byte[4 + 9 * 4]);
        out.writeBytes(new byte[4]);
        out.write(records.size() >> 8);
        out.write(records.size());
        int offset = 78 + 8 * records.size() + 2;
        for (int i = 0; i < records.size(); i++) {
            out.writeBytes(intBytes(offset));
            out.writeBytes(intBytes(i));
            offset += records.get(i).length;
        }
        out.writeBytes(new byte[2]);
        for (byte[] record : records) {
            out.writeBytes(record);
        }
        return out.toByteArray();
    }
}
