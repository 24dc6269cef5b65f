/*
 * Loads collation tables and compares byte strings by per-character weights, table by table, and
 * also reuses the same four fields as a cursor over HtmlNode text and as a size-bounded name
 * cache. Input that begins with the 8-byte signature is parsed in the constructor as a binary
 * layout; anything else goes to load, which drives a TableParser with a ParserState listener.
 * Tables form a singly linked chain from firstTable, each holding a descending key list, a
 * char-mapping list and a sorted weight-range list. addTable must run before addMapping, addEntry
 * or addRange, which assert a current table. compareRange and hasPrefix read flags bits to choose
 * key decoding, number stripping and pair matching, and count limits how many tables they consult.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class BinaryCollator {
   /**
    * Compared byte by byte against the first 8 input bytes to choose the binary parser over load.
    */
   private static final byte[] magic = new byte[] {83, 79, 82, 84, 82, 83, 67, 83};
   /**
    * Option bits in collation mode (8 rejects the data, 1 adds the '(' to ')' mapping, 2 and 4
    * drive matchSpecialPair, 16 picks leading numbers over parenthesized ones, 32 means two-byte
    * UTF-8 keys, 64 means ranged weights); the offset into the current node in cursor mode; the
    * size limit in cache mode.
    */
   public int flags;
   /**
    * Number of tables consulted when levels are limited in collation mode, total characters
    * skipped in cursor mode, or the current total item size in cache mode.
    */
   public int count;
   /**
    * Head of the table chain, the current HtmlNode, or the Vector of cached names oldest first,
    * depending on the mode.
    */
   public Object firstTable = null;
   /**
    * Table receiving new entries, the end HtmlNode passed to InlineSpan.next, or the Hashtable of
    * cached items, depending on the mode.
    */
   public Object currentTable = null;

   public BinaryCollator(byte[] data) throws LoadException {
      // Data shorter than the signature falls back to load; otherwise the loop below checks the
      // signature and reaches the binary branch only once all 8 bytes match.
      if (data.length < 8) {
         this.load(data);
      } else {
         int i = 0;

         while(true) {
            if (i == 8) {
               // Header fields are big-endian 16-bit values and every offset counts from the byte
               // after the signature, so the signature is dropped first.
               byte[] newData = copyBytes(8, data.length - 8, data);
               // Header word 0 is the level count, word 1 the table count, word 2 the flags and
               // word 3 the offset of the table descriptors.
               this.count = 0;
               this.count <<= 8;
               this.count |= newData[0] & 255;
               this.count <<= 8;
               this.count |= newData[1] & 255;
               int tableCount = 0;
               tableCount <<= 8;
               tableCount |= newData[2];
               tableCount <<= 8;
               tableCount |= newData[3] & 0xFF;
               this.flags = 0;
               this.flags <<= 8;
               this.flags |= newData[4];
               this.flags <<= 8;
               this.flags |= newData[5];
               // Flag bit 8 is refused outright with FormatException.
               if ((this.flags & 8) != 0) {
                  throw new FormatException();
               }

               int tablesOffset = 0;
               tablesOffset <<= 8;
               tablesOffset |= newData[6] & 255;
               tablesOffset <<= 8;
               tablesOffset |= newData[7] & 255;
               int t = 0;

               while(true) {
                  if (t >= tableCount) {
                     return;
                  }

                  // Each table gets its own node, so the mapping, entries and weights read below
                  // all land in the table just added.
                  this.addTable();
                  // With flag bit 1 every table maps '(' to ')', so nextMappedChar drops
                  // parenthesized groups.
                  if ((this.flags & 1) != 0) {
                     this.addMapping('(', ')');
                  }

                  // Each table has a 4-byte descriptor holding its entries offset, then its
                  // weights offset; with tablesOffset 8, table 2's descriptor starts at 16.
                  int tableOffset = tablesOffset + t * 4;
                  int entriesOffset = 0;
                  entriesOffset <<= 8;
                  entriesOffset |= newData[tableOffset] & 255;
                  entriesOffset <<= 8;
                  entriesOffset |= newData[tableOffset + 1] & 255;
                  // The entry block starts with a 16-bit count, followed by that many records of a
                  // key char (one byte, or two with flag bit 32) and a 16-bit value offset.
                  int entryCount = 0;
                  entryCount <<= 8;
                  entryCount |= newData[entriesOffset] & 255;
                  entryCount <<= 8;
                  entryCount |= newData[entriesOffset + 1] & 255;
                  int keyOffset = entriesOffset + 2;

                  int e;
                  for(e = 0; e != entryCount; ++e) {
                     char keyChar = 0;
                     keyChar = (char)(keyChar << 8);
                     keyChar = (char)(keyChar | newData[keyOffset++] & 255);
                     byte[] key;
                     if ((this.flags & 32) != 0) {
                        // two-byte character, stored as its UTF-8 encoding
                        keyChar = (char)(keyChar << 8);
                        keyChar = (char)(keyChar | newData[keyOffset++] & 255);
                        if (keyChar < 128) {
                           key = new byte[]{(byte)keyChar};
                        } else if (keyChar < 2048) {
                           key = new byte[]{(byte)(192 | keyChar >> 6), (byte)(128 | keyChar & 63)};
                        } else {
                           key = new byte[]{(byte)(224 | keyChar >> 12), (byte)(128 | keyChar >> 6 & 63), (byte)(128 | keyChar & 63)};
                        }
                     } else {
                        key = new byte[]{(byte)keyChar};
                     }

                     // This field is used as the start of a zero-terminated value, which runs from
                     // there to the next zero byte or the end of the data.
                     int valueLength = 0;
                     valueLength <<= 8;
                     valueLength |= newData[keyOffset++] & 255;
                     valueLength <<= 8;
                     valueLength |= newData[keyOffset++] & 255;
                     // With flag bit 1, entries keyed by '(' or ')' are read but not stored,
                     // leaving those chars to the mapping.
                     if ((this.flags & 1) == 0 || keyChar != '(' && keyChar != ')') {
                        int valueStart;
                        for(valueStart = valueLength; valueStart < newData.length && newData[valueStart] != 0; ++valueStart) {
                        }

                        byte[] value = copyBytes(valueLength, valueStart - valueLength, newData);
                        this.addEntry(key, value);
                     }
                  }

                  // The table's weights start here as consecutive big-endian 16-bit values.
                  int widthsOffset = 0;
                  widthsOffset <<= 8;
                  widthsOffset |= newData[tableOffset + 2] & 255;
                  widthsOffset <<= 8;
                  widthsOffset |= newData[tableOffset + 3] & 255;
                  int j;
                  // With flag bit 64 the range list sits right after the last table descriptor and
                  // is shared by every table, while each table reads its own weights. Each range
                  // is a start char and a length, and weights are taken in order across all
                  // ranges, so with ranges of lengths 3 and 2 the second range uses weights 3 and
                  // 4.
                  if ((this.flags & 64) != 0) {
                     int tableOffset2 = tablesOffset + 4 * tableCount;
                     int rangesOffset = 0;
                     rangesOffset <<= 8;
                     rangesOffset |= newData[tableOffset2] & 255;
                     rangesOffset <<= 8;
                     rangesOffset |= newData[tableOffset2 + 1] & 255;
                     int rangeCount = 0;
                     rangeCount <<= 8;
                     rangeCount |= newData[rangesOffset] & 255;
                     rangeCount <<= 8;
                     rangeCount |= newData[rangesOffset + 1] & 255;
                     rangesOffset += 2;
                     int rangeLength = 0;

                     for(j = 0; j < rangeCount; j++) {
                        char start = 0;
                        start = (char)(start << 8);
                        start = (char)(start | newData[rangesOffset] & 255);
                        start = (char)(start << 8);
                        start = (char)(start | newData[rangesOffset + 1] & 255);
                        rangesOffset += 2;
                        int length = 0;
                        length <<= 8;
                        length |= newData[rangesOffset] & 255;
                        length <<= 8;
                        length |= newData[rangesOffset + 1] & 255;
                        rangesOffset += 2;

                        for(int ai = 0; ai < length; ++ai) {
                           int widthOffset = widthsOffset + (rangeLength + ai) * 2;
                           long width = 0L;
                           width <<= 8;
                           width |= (long)(newData[widthOffset] & 255);
                           width <<= 8;
                           width |= (long)(newData[widthOffset + 1] & 255);
                           // Chars are added singly; addRange merges neighbors whose symbols and
                           // weights both run consecutively.
                           this.addRange((char)(start + ai), width, 1);
                        }

                        rangeLength += length;
                     }
                  } else {
                     // Without flag bit 64, chars 0 to 254 each take the next weight in the table.
                     for(j = 0; j < 255; ++j) {
                        int widthOffset = widthsOffset + j * 2;
                        long width = 0L;
                        width <<= 8;
                        width |= (long)(newData[widthOffset] & 255);
                        width <<= 8;
                        width |= (long)(newData[widthOffset + 1] & 255);
                        this.addRange((char)j, width, 1);
                     }
                  }

                  ++t;
               }
            }

            // Any mismatch in the first 8 bytes sends the input to the text-format parser.
            if (magic[i] != data[i]) {
               this.load(data);
               return;
            }

            ++i;
         }
      }
   }

   /**
    * Walks the ascending range list; a symbol inside a run gets the run's base weight plus its
    * distance from the run start, so for a run at 'a' with count 26 and value 1000, 'c' gets 1002.
    * Symbols outside every run weigh their own code.
    */
   public static long weightOf(CollationTable table, char symbol) {
      for(ValueNode node = (ValueNode)table.ranges; node != null; node = node.next) {
         // Runs are sorted by symbol, so once the symbol falls below a run start no later run can
         // hold it.
         if (symbol < node.symbol) {
            break;
         }

         if (symbol < node.symbol + node.count) {
            return node.value + (char)(symbol - node.symbol);
         }
      }

      return (long)symbol;
   }

   /**
    * Decodes one UTF-8 char of up to 3 bytes into value[0] and returns the bytes used, or 0 at the
    * end of data without touching value. For bytes C3 A9, one extra leading bit gives i = 1, the
    * lead keeps 0x03, and 0x03 << 6 | 0x29 gives 0xE9 with 2 returned.
    */
   public static int decodeUtf8(byte[] data, int offset, char[] value) {
      if (offset == data.length) {
         return 0;
      } else if ((data[offset] & 128) != 128) {
         value[0] = (char)(data[offset] & 255);
         return 1;
      } else {
         int i;
         // Counts the 1 bits after the top bit of the lead byte, which is the number of
         // continuation bytes.
         for(i = 0; (64 >> i & data[offset]) != 0; ++i) {
         }

         // A truncated sequence, a bare continuation byte (i = 0), a longer sequence or a bad
         // continuation byte each fall back to the raw lead byte as the char, consuming 1.
         if (offset + 1 + i > data.length) {
            value[0] = (char)(data[offset] & 255);
            return 1;
         } else if (i != 0 && i <= 2) {
            // The mask 127 >> i keeps only the payload bits of the lead byte.
            value[0] = (char)(127 >> i);
            value[0] = (char)(data[offset] & value[0]);

            for(int j = 1; j <= i; ++j) {
               if ((data[offset + j] & 192) != 128) {
                  value[0] = (char)(data[offset] & 255);
                  return 1;
               }

               value[0] = (char)(value[0] << 6);
               value[0] = (char)(value[0] | data[offset + j] & 63);
            }

            return i + 1;
         } else {
            value[0] = (char)(data[offset] & 255);
            return 1;
         }
      }
   }

   /**
    * Strips a trailing parenthesized integer from the length.value bytes at offset: num gets the
    * integer and length the bytes before the last '('. For "ab(12)", '(' is at 2, the digits give
    * 12, and length becomes 2. Without such a suffix, or if a non-digit appears, length keeps the
    * full range and num stays 1.
    */
   public static void parseParenNumber(byte[] data, int offset, LongRef length, LongRef num) {
      int end = offset + (int)length.value;
      int p = 0;
      length.value = 0L;
      num.value = 1L;
      int opParen = end;

      int n;
      // Keeps the last '(' in the range; the loop leaves n at the end, which restores the full
      // length.
      for(n = offset; n < end; ++n) {
         if (data[n] == 40) {
            opParen = n;
         }
      }

      length.value = (long)(n - offset);
      --n;
      p = n;
      // Needs more than 3 bytes, a '(' and a final ')'; an optional '-' right after '(' makes the
      // number negative.
      if (length.value > 3L && opParen < end && data[n] == 41) {
         n = opParen + 1;
         boolean neg = false;
         if (data[n] == 45) {
            neg = true;
            ++n;
         }

         // Empty parentheses leave num at 1 and the length at the full range.
         if (n != p) {
            int num32 = 0;

            do {
               if (data[n] < 48 || data[n] > 57) {
                  return;
               }

               num32 *= 10;
               num32 += data[n] - 48;
               ++n;
            } while(n < p);

            num.value = (long)(neg ? -num32 : num32);
            length.value = (long)(opParen - offset);
         }
      }
   }

   /**
    * Strips a leading decimal integer followed by '.': offset moves past the '.', length shrinks
    * to match and num gets the integer. For "12.abc" at offset 0 with length 6 this gives num 12,
    * offset 3, length 3. Without a leading digit, or if the digits meet a non-digit or the end
    * first, only num is set to 1; an empty range changes nothing.
    */
   public static void parseLeadingNumber(byte[] data, LongRef offset, LongRef length, LongRef num) {
      if (length.value >= 1L) {
         int end = (int)(offset.value + length.value);
         int n = (int)offset.value;
         num.value = 1L;
         if (data[n] >= 48 && data[n] <= 57) {
            int num32 = data[n] - 48;

            while(true) {
               ++n;
               if (n >= end) {
                  return;
               }

               if (data[n] == 46) {
                  offset.value = (long)(n + 1);
                  length.value = (long)(end - (n + 1));
                  num.value = (long)num32;
                  return;
               }

               if (data[n] < 48 || data[n] > 57) {
                  return;
               }

               num32 *= 10;
               num32 += data[n] - 48;
            }
         }
      }
   }

   /**
    * Returns the next char outside every mapped group: a char equal to a mapping's firstChar opens
    * a group, and chars up to its lastChar are dropped. With the '(' to ')' mapping, "a(xy)b"
    * yields 'a' and then 'b'. A 0 met inside a group is returned at once, which callers take as
    * the end.
    */
   public static char nextMappedChar(CharIterator data, CharMapping mappings) {
      char nextChar = 0;
      boolean needNext = false;

      while(true) {
         char c = data.next();
         if (c >= '\ud800' && c <= '\udfff') {
            Assert.check(false);
            char low = data.next();
            if (c <= '\udbff' && low >= '\udc00' && low <= '\udfff') {
               c = (char)((char)((char)(c & 1023) << 10) | low & 1023);
            } else {
               Assert.check(false);
            }
         }

         // inside a mapped group, skip characters until its closing character
         if (needNext) {
            if (c == 0) {
               return c;
            }

            if (c == nextChar) {
               needNext = false;
               continue;
            }
         }

         // A char inside a group that matches another firstChar replaces the awaited closing char.
         for(CharMapping mapping = mappings; mapping != null; mapping = mapping.next) {
            if (mapping.firstChar == c) {
               nextChar = mapping.lastChar;
               needNext = true;
               break;
            }
         }

         if (!needNext) {
            return c;
         }
      }
   }

   /**
    * Copies length bytes starting at offset into a new array; indices outside data throw
    * ArrayIndexOutOfBoundsException.
    */
   public static byte[] copyBytes(int offset, int length, byte[] data) {
      byte[] newData = new byte[length];

      for(int i = 0; i < newData.length; ++i) {
         newData[i] = data[offset + i];
      }

      return newData;
   }

   public BinaryCollator() {
   }

   /**
    * Prepends a mapping to the current table; a second mapping for the same opening char raises
    * FormatException.
    */
   public void addMapping(char from, char to) throws FormatException {
      Assert.check((CollationTable)this.currentTable != null);

      for(CharMapping mapping = (CharMapping)((CollationTable)this.currentTable).mappings; mapping != null; mapping = mapping.next) {
         if (mapping.firstChar == from) {
            throw new FormatException();
         }
      }

      CharMapping mapping = new CharMapping();
      mapping.firstChar = from;
      mapping.lastChar = to;
      mapping.next = (CharMapping)((CollationTable)this.currentTable).mappings;
      ((CollationTable)this.currentTable).mappings = mapping;
   }

   /**
    * Appends a new table to the chain and makes it current; the first call also sets the head,
    * which must still be null then.
    */
   public void addTable() {
      if ((CollationTable)this.currentTable == null) {
         Assert.check((CollationTable)this.firstTable == null);
         this.firstTable = new CollationTable(10);
         this.currentTable = this.firstTable;
      } else {
         ((CollationTable)this.currentTable).nextTable = new CollationTable(10);
         this.currentTable = ((CollationTable)this.currentTable).nextTable;
      }

   }

   /**
    * Inserts into the current table's entry list, kept in descending order by unsigned byte
    * comparison, where a key that is a prefix of another sorts lower; a duplicate key raises
    * FormatException.
    */
   public void addEntry(byte[] key, byte[] value) throws FormatException {
      Assert.check((CollationTable)this.currentTable != null);
      AudioPlaybackView node = null;
      AudioPlaybackView nextNode = (AudioPlaybackView)((CollationTable)this.currentTable).entries;

      while(nextNode != null) {
         byte[] nextKey = (byte[])nextNode.key;
         int cmp;
         int s = 0;

         while(true) {
            if (s >= key.length || s >= nextKey.length) {
               cmp = key.length - nextKey.length;
               break;
            }

            cmp = (key[s] & 255) - (nextKey[s] & 255);
            if (cmp != 0) {
               break;
            }

            ++s;
         }

         // Stops at the first key smaller than the new one, so with "a" present, "ab" compares as
         // 2 - 1 = 1 and goes before it.
         if (cmp > 0) {
            break;
         }

         if (cmp == 0) {
            throw new FormatException();
         }

         node = nextNode;
         nextNode = (AudioPlaybackView)nextNode.next;
      }

      AudioPlaybackView newNode = new AudioPlaybackView();
      newNode.next = nextNode;
      newNode.key = key;
      newNode.value = value;
      if (node == null) {
         ((CollationTable)this.currentTable).entries = newNode;
      } else {
         node.next = newNode;
      }
   }

   /**
    * Adds length symbols from start with weights from num to the current table's range list,
    * sorted by symbol. A run that continues the previous node in both symbol and weight extends
    * it, possibly joining the next node; one ending just before the next node in both extends that
    * node backwards; anything else becomes a new node. Adding 'a' at 100 then 'b' at 101 leaves
    * one node with count 2.
    */
   public void addRange(char start, long num, int length) {
      Assert.check((CollationTable)this.currentTable != null);
      ValueNode node = null;

      ValueNode nextNode;
      // node ends as the last run starting before start + length, and nextNode as the first run
      // after it.
      for(nextNode = (ValueNode)((CollationTable)this.currentTable).ranges; nextNode != null && start + length > nextNode.symbol; nextNode = nextNode.next) {
         node = nextNode;
      }

      if (node != null && node.symbol + node.count == start && node.value + (long)node.count == num) {
         node.count += length;
         if (nextNode != null && node.symbol + node.count == nextNode.symbol && node.value + (long)node.count == nextNode.value) {
            node.count += nextNode.count;
            node.next = nextNode.next;
         }
      } else if (nextNode != null && start + length == nextNode.symbol && num + (long)length == nextNode.value) {
         nextNode.count += length;
         nextNode.symbol = start;
         nextNode.value = num;
      } else {
         Object newNode = new ValueNode();
         ((ValueNode)newNode).next = nextNode;
         ((ValueNode)newNode).symbol = start;
         ((ValueNode)newNode).value = num;
         ((ValueNode)newNode).count = length;
         if (node == null) {
            ((CollationTable)this.currentTable).ranges = (ValueNode)newNode;
         } else {
            node.next = (ValueNode)newNode;
         }
      }

   }

   /**
    * Cursor mode: firstTable becomes the current node, currentTable the end node for
    * InlineSpan.next, flags the offset inside the node and count the total skipped. Nodes with no
    * text are passed over; the result tells whether any text node remains.
    */
   public boolean initialize(HtmlNode first, HtmlNode last) {
      this.currentTable = last;
      this.firstTable = first;
      this.flags = 0;
      this.count = 0;

      while((HtmlNode)this.firstTable != null && ((HtmlNode)this.firstTable).getTextLength() == 0) {
         this.firstTable = InlineSpan.next((HtmlNode)this.firstTable, (HtmlNode)this.currentTable);
      }

      return (HtmlNode)this.firstTable != null;
   }

   /**
    * Text-format fallback: a ParserState tied to this collator listens to TableParser.decode,
    * starting in state 0 with empty list heads.
    */
   public void load(byte[] data) throws LoadException {
      TableParser table = new TableParser();
      ParserState state = new ParserState();
      state.owner = this;
      state.state = 0;
      state.entries = new AudioPlaybackView();
      state.mappings = new CharMapping();
      state.ranges = new ValueNode();
      table.setListener(state);

      try {
         boolean result = table.decode(data.length, data);
         // A true result from decode is treated as a format failure.
         if (result) {
            throw new FormatException();
         }
      } catch (LoadWrapperException e) {
         // Rethrows the LoadException carried by the wrapper so callers see that exception itself.
         throw e.cause;
      }
   }

   /**
    * Requires flag bit 2. Tests whether the keyLength bytes at keyNum are exactly X, comma, space
    * (or 160 with UTF-8 keys), Y, where X and Y are the same letter ignoring case, two codes
    * between 0x391 and 969 that differ by 32, or both from 338 and 339. On a match the range
    * narrows to Y with flag bit 4, else to X at the same offset, so "a, A" without bit 4 gets
    * length 1; otherwise false is returned with the refs unchanged.
    */
   public boolean matchSpecialPair(byte[] key, LongRef keyNum, LongRef keyLength) {
      Assert.check((this.flags & 2) != 0);
      int keyOffset = (int)keyNum.value;
      char[] c0 = new char[1];
      char[] c1 = new char[1];
      int u0Size = 0;
      int u1Size = 0;
      // u0Size totals the bytes decoded so far, and each check makes sure bytes remain in the
      // range before the next char is decoded.
      if ((this.flags & 32) != 0) {
         int n = decodeUtf8(key, keyOffset, c0);
         if ((long)n >= keyLength.value) {
            return false;
         }

         u0Size = n;
         keyOffset = n + keyOffset;
         n = decodeUtf8(key, keyOffset, c1);
         u0Size = n + u0Size;
         if ((long)u0Size >= keyLength.value || c1[0] != ',') {
            return false;
         }

         keyOffset = n + keyOffset;
         n = decodeUtf8(key, keyOffset, c1);
         u0Size = n + u0Size;
         if ((long)u0Size >= keyLength.value) {
            return false;
         }

         if (c1[0] != ' ' && c1[0] != 160) {
            return false;
         }

         keyOffset = n + keyOffset;
         u1Size = decodeUtf8(key, keyOffset, c1);
      } else {
         // Single-byte keys need exactly 4 bytes, which the end check below enforces.
         if (keyLength.value < 4L) {
            return false;
         }

         c0[0] = (char)key[keyOffset];
         if (key[keyOffset + 1] != 44 || key[keyOffset + 2] != 32) {
            return false;
         }

         keyOffset += 3;
         u1Size = 1;
         c1[0] = (char)key[keyOffset];
      }

      // Y must end exactly at the end of the range, so trailing bytes defeat the match.
      if ((long)(keyOffset + u1Size) != keyNum.value + keyLength.value) {
         return false;
      }

      if (c0[0] != 338 && c0[0] != 339) {
         if (c0[0] >= '\u0391' && c0[0] <= 969) {
            int diff = c0[0] - c1[0];
            if (diff < 0) {
               diff = -diff;
            }

            if (diff != 32) {
               return false;
            }
         } else if (!Character.isLowerCase(c0[0]) && !Character.isUpperCase(c0[0]) || !Character.isLowerCase(c1[0]) && !Character.isUpperCase(c1[0]) || Character.toLowerCase(c0[0]) != Character.toLowerCase(c1[0])) {
            return false;
         }
      } else if (c1[0] != 338 && c1[0] != 339) {
         return false;
      }

      if ((this.flags & 4) != 0) {
         keyNum.value = (long)keyOffset;
         keyLength.value = (long)u1Size;
      } else {
         keyLength.value = 1L;
         if ((this.flags & 32) != 0) {
            keyLength.value = (long)decodeUtf8(key, (int)keyNum.value, c0);
         }
      }

      return true;
   }

   /**
    * Advances the cursor by up to amount chars across nodes, keeping the in-node offset in flags.
    * With node lengths 3 and 5 from offset 0, skip(4) consumes 3, moves on, and leaves offset 1.
    * If nodes run out first, count grows only by the chars actually passed.
    */
   public void skip(int amount) {
      int skipped;
      for(skipped = 0; skipped < amount && (HtmlNode)this.firstTable != null; ) {
         // When the rest of this node fits in what remains it is consumed whole and the cursor
         // moves to the next node with text; otherwise only the offset moves.
         if (((HtmlNode)this.firstTable).getTextLength() - this.flags <= amount - skipped) {
            skipped += ((HtmlNode)this.firstTable).getTextLength() - this.flags;
            this.flags = 0;

            do {
               this.firstTable = InlineSpan.next((HtmlNode)this.firstTable, (HtmlNode)this.currentTable);
            } while((HtmlNode)this.firstTable != null && ((HtmlNode)this.firstTable).getTextLength() == 0);
         } else {
            this.flags += amount - skipped;
            skipped = amount;
         }
      }

      this.count += skipped;
   }

   /**
    * True when, in each of the first count tables, key's mapped weights equal prefix's for as many
    * chars as prefix has bytes, or until prefix's chars end or a shared weight is zero or less. A
    * key with fewer bytes than prefix fails at once.
    */
   public boolean hasPrefix(byte[] key, byte[] prefix) {
      int n = 0;

      for(CollationTable table = (CollationTable)this.firstTable; table != null; table = (CollationTable)table.nextTable) {
         ++n;
         // Tables beyond the first count are treated as matching.
         if (n > this.count) {
            return true;
         }

         boolean matches = true;
         if (key.length < prefix.length) {
            matches = false;
         } else {
            CharIterator prefixStream = new CharIterator((AudioPlaybackView)table.entries, prefix, 0, prefix.length, (this.flags & 32) != 0);
            CharIterator keyStream = new CharIterator((AudioPlaybackView)table.entries, key, 0, key.length, (this.flags & 32) != 0);
            long prefixWeight = 0L;
            long keyWeight = 0L;
            int i = 0;

            while(true) {
               if (i < prefix.length) {
                  char prefixChar = nextMappedChar(prefixStream, (CharMapping)table.mappings);
                  char keyChar = nextMappedChar(keyStream, (CharMapping)table.mappings);
                  if (prefixChar == 0) {
                     break;
                  }

                  // After a nonzero weight, char 12293 lowers it by one and 'ー' raises it by one;
                  // other chars take twice their weightOf, so a single step lands on an odd value
                  // between two base weights. A char of weight 5 gives 10, and a following 'ー'
                  // gives 11.
                  if (prefixWeight != 0L && prefixChar == 12293) {
                     --prefixWeight;
                  } else if (prefixWeight != 0L && prefixChar == 'ー') {
                     ++prefixWeight;
                  } else {
                     prefixWeight = weightOf(table, prefixChar);
                     prefixWeight <<= 1;
                  }

                  if (keyWeight != 0L && keyChar == 12293) {
                     --keyWeight;
                  } else if (keyWeight != 0L && keyChar == 'ー') {
                     ++keyWeight;
                  } else {
                     keyWeight = weightOf(table, keyChar);
                     keyWeight <<= 1;
                  }

                  // Equal weights of zero or less end the scan as a match.
                  if (prefixWeight == keyWeight) {
                     if (!(0L < prefixWeight)) {
                        break;
                     }

                     ++i;
                     continue;
                  }

                  matches = false;
                  break;
               }

               matches = true;
               break;
            }
         }

         if (!matches) {
            return false;
         }
      }

      return true;
   }

   /**
    * Compares u0 from 0 and u1 from u1Start table by table, returning the first nonzero weight
    * difference, so weights 20 and 22 give -2. Numbers stripped from the keys, or -1 after a
    * special pair, break ties only when useSecondaryLevel is set; otherwise equal ranges give 0.
    */
   public int compareRange(byte[] u0, int u0Length, byte[] u1, int u1Start, int u1Length, boolean ignoreProgressiveStimuliLevel, boolean useSecondaryLevel) {
      LongRef n0 = new LongRef();
      LongRef n1 = new LongRef();
      LongRef lengthRef = new LongRef();
      LongRef offsetRef = new LongRef();
      int u0Start;
      // Flag bit 16 strips a leading "N." number; otherwise a trailing "(N)" is stripped. Absent
      // numbers count as 1.
      if ((this.flags & 16) != 0) {
         offsetRef.value = 0L;
         lengthRef.value = (long)u0Length;
         parseLeadingNumber(u0, offsetRef, lengthRef, n0);
         u0Length = (int)lengthRef.value;
         u0Start = (int)offsetRef.value;
         offsetRef.value = (long)u1Start;
         lengthRef.value = (long)u1Length;
         parseLeadingNumber(u1, offsetRef, lengthRef, n1);
         u1Length = (int)lengthRef.value;
         u1Start = (int)offsetRef.value;
      } else {
         lengthRef.value = (long)u0Length;
         parseParenNumber(u0, 0, lengthRef, n0);
         u0Length = (int)lengthRef.value;
         lengthRef.value = (long)u1Length;
         parseParenNumber(u1, u1Start, lengthRef, n1);
         u1Length = (int)lengthRef.value;
         u0Start = 0;
      }

      // With flag bit 2 each side may narrow to one letter of a special pair, and its number
      // becomes -1.
      if ((this.flags & 2) != 0) {
         lengthRef.value = (long)u0Length;
         offsetRef.value = (long)u0Start;
         if (this.matchSpecialPair(u0, offsetRef, lengthRef)) {
            u0Start = (int)offsetRef.value;
            u0Length = (int)lengthRef.value;
            n0.value = -1L;
         }

         lengthRef.value = (long)u1Length;
         offsetRef.value = (long)u1Start;
         if (this.matchSpecialPair(u1, offsetRef, lengthRef)) {
            u1Start = (int)offsetRef.value;
            u1Length = (int)lengthRef.value;
            n1.value = -1L;
         }
      }

      CollationTable table = (CollationTable)this.firstTable;
      int level = 0;

      while(table != null) {
         // While this is false only the first count tables are consulted, and a tie up to there
         // returns 0 without the number tie-break.
         if (!ignoreProgressiveStimuliLevel) {
            ++level;
            if (level > this.count) {
               return 0;
            }
         }

         CharIterator u0Stream = new CharIterator((AudioPlaybackView)table.entries, u0, u0Start, u0Length, (this.flags & 32) != 0);
         CharIterator u1Stream = new CharIterator((AudioPlaybackView)table.entries, u1, u1Start, u1Length, (this.flags & 32) != 0);
         long u0Weight = 0L;
         long u1Weight = 0L;
         int r;

         while(true) {
            char u0Char = nextMappedChar(u0Stream, (CharMapping)table.mappings);
            char u1Char = nextMappedChar(u1Stream, (CharMapping)table.mappings);
            // Chars 12293 and 'ー' adjust the previous weight as in hasPrefix; other chars take
            // twice their weightOf.
            if (u0Weight != 0L && u0Char == 12293) {
               --u0Weight;
            } else if (u0Weight != 0L && u0Char == 'ー') {
               ++u0Weight;
            } else {
               u0Weight = weightOf(table, u0Char) << 1;
            }

            if (u1Weight != 0L && u1Char == 12293) {
               --u1Weight;
            } else if (u1Weight != 0L && u1Char == 'ー') {
               ++u1Weight;
            } else {
               u1Weight = weightOf(table, u1Char);
               u1Weight <<= 1;
            }

            if (u0Weight != u1Weight) {
               r = (int)(u0Weight - u1Weight);
               break;
            }

            // Equal weights of zero or less mean both sides ended together, so this table ties.
            if (!(0L < u0Weight)) {
               r = 0;
               break;
            }
         }

         if (r != 0) {
            return r;
         }

         table = (CollationTable)table.nextTable;
      }

      return useSecondaryLevel ? (int)(n0.value - n1.value) : 0;
   }

   /**
    * Compares whole arrays with the table limit and without the number tie-break.
    */
   public int compare(byte[] u0, byte[] u1) {
      return this.compareRange(u0, u0.length, u1, 0, u1.length, false, false);
   }

   /**
    * Cache mode: currentTable is the Hashtable of items by name, firstTable the Vector of names
    * oldest first, count the loaded total and flags the limit. The name's old size is dropped,
    * older items are unloaded to fit the new one, and the name goes to the end of the order.
    */
   public void put(String name, CachedItem item) {
      synchronized ((Hashtable)this.currentTable) {
         // Dropping the old size before evict keeps a replaced item from being counted twice.
         CachedItem old = (CachedItem)((Hashtable)this.currentTable).remove(name);
         if (old != null) {
            this.count -= old.getSize();
         }

         this.evict(item.getSize());
         this.count += item.getSize();
         int i = 0;

         while(true) {
            int size = ((Vector)this.firstTable).size();
            Vector names = (Vector)this.firstTable;
            if (i >= size) {
               names.addElement(name);
               ((Hashtable)this.currentTable).put(name, item);
               return;
            }

            if (((String)names.elementAt(i)).compareTo(name) == 0) {
               ((Vector)this.firstTable).removeElementAt(i);
            }

            ++i;
         }
      }
   }

   /**
    * Unloads items in name order, oldest first, until the incoming size fits under the limit;
    * unloaded items stay in the table with loaded false and data null, and items of size 0 or less
    * are passed over. put calls it while holding the table lock.
    */
   public void evict(int size) {
      Vector names = (Vector)this.firstTable;

      // Stops once count plus the incoming size is within flags, or when names run out, which can
      // leave the total over the limit.
      for(int i = 0; i < names.size() && this.count + size > this.flags; ++i) {
         String name = (String)names.elementAt(i);
         CachedItem item = (CachedItem)((Hashtable)this.currentTable).get(name);
         if (item != null && item.getSize() > 0) {
            this.count -= item.getSize();
            item.loaded = false;
            item.offset = 0;
            item.data = null;
         }
      }
   }
}
