/*
 * Builds a tree of HtmlNode objects from parser callbacks. onElementStart and onElementEnd open
 * and close nodes, onData decodes byte runs into text nodes with the shared CharsetDecoder, and
 * onValue decodes attributes, turning the class attribute into a style looked up in the schema
 * table. currentTag points to the node being filled, and text always goes into a type-1 child,
 * which both start and end step out of first. Bytes of a character split across onData calls wait
 * in byteBuffer until the rest arrives; ending an element drops them and resets the decoder. Calls
 * must come in document order, starting with the root element.
 */
package unnamed;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;

public class TextParser implements ElementListener {
    /**
     * A lookup table served by resolve; any index outside 0 to 19 gives null.
     */
    public static final Position[] ENTRIES = {
            new Position(0, 1), new Position(0,0), new Position(2,0), new Position(3,0),
            new Position(7,0), new Position(4,0), new Position(5,0), new Position(6,0),
            new Position(8,0), new Position(9, 0), new Position(10,0), new Position(1,1),
            new Position(2,1), new Position(12, 0), new Position(13,0), new Position(3,1),
            new Position(4,1), new Position(6,1), new Position(5, 1), new Position(0,2)
    };
    /**
     * The first node created and the top of the tree; onElementStart sets it once.
     */
    public Object root;
    /**
     * A ParseTable that gives styles by name, both for tag names and for class attributes.
     */
    public Object schema;
    /**
     * The node currently being filled; when it is of type 1 it is a text node and receives
     * appended text.
     */
    public Object currentTag;
    /**
     * Set when text is appended. It is cleared by closeOpenTags or by ending a type-10 element.
     * While it is set, opening or closing a listed element type first adds an end marker.
     */
    public boolean inTag;
    /**
     * The number of undecoded bytes kept at the front of byteBuffer from earlier input; zero when
     * nothing is pending.
     */
    public int pendingLength;
    /**
     * A ParseTable whose payload is the CharsetDecoder used for text and attribute values; the
     * decoder is reset whenever an element ends.
     */
    public Object decoderHolder;
    /* The styles ActionDispatcher.setupSymbolStyles hands the builder: a plain one and those of the
    private symbol font, plain, raised and lowered. */
    public ParagraphParams baseStyle;
    public ParagraphParams symbolStyle;
    public ParagraphParams supSymbolStyle;
    public ParagraphParams subSymbolStyle;
    /* A buffer we create, in order to be able to pass several array bytes to one decode function call,
    so that hopefully it doesn't split a multi byte character in half.
    Four bytes is the longest possible length for a multi byte character in UTF-8. */
    public final Serializable byteBuffer;

    public TextParser(ParseTable schema, ParseTable decoderHolder) {
        byteBuffer = new byte[4];
        this.schema = schema;
        this.decoderHolder = decoderHolder;
        inTag = false;
    }

    /**
     * Adds text to the current text node, first creating a type-1 child when the current node is
     * an element. Each call copies the old and new characters into a fresh array, so a node built
     * from n pieces is copied n times. Empty text changes nothing and does not set inTag.
     */
    public void appendText(String text) {
        // Text before any element has no node to go into, so it is reported and dropped.
        if (this.currentTag == null) {
            ErrorReporter.report("misplaced data");
            return;
        }
        if(text.length() == 0)
            return;
        // After this, currentTag stays on the text node, so later calls extend the same node
        // instead of making siblings.
        if(((HtmlNode) currentTag).type != 1)
            this.currentTag = ((HtmlNode) this.currentTag).createChild(1);
        this.inTag = true;
        // append the text to the chars of the current text node
        final HtmlNode textNode = (HtmlNode) this.currentTag;
        final int length = text.length();
        final char[] chars = textNode.text;
        // A new text node has no array yet, so the text fills a new array of exactly its length.
        if (chars == null) {
            Assert.check(textNode.type == 1);
            text.getChars(0, length, textNode.text = new char[length], 0);
            return;
        }
        final int oldLength = chars.length;
        final char[] joined = new char[oldLength + length];
        System.arraycopy(chars, 0, joined, 0, oldLength);
        text.getChars(0, length, joined, oldLength);
        textNode.text = joined;
    }

    @Override
    public void onData(int charsetDecoderIndex, int length, byte[] data) {
        final ParseTable parseTable = (ParseTable) decoderHolder;
        final CharsetDecoder decoder = (CharsetDecoder) parseTable.payload;
        final byte[] byteBuffer = (byte[]) this.byteBuffer;

        if (this.currentTag == null) {
            ErrorReporter.report("misplaced data");
            return;
        }

        // Zero bytes leave any pending bytes untouched.
        if (length == 0)
            return;
        do {
            // Pending bytes come first: one new byte is added and the whole group is retried.
            // Example: with two bytes of a three-byte character pending, pendingLength becomes 3,
            // one char is decoded, the position is 3, and pendingLength drops to 0.
            if (pendingLength > 0) {
                byteBuffer[pendingLength++] = data[charsetDecoderIndex++];
                length--;
                final Selection output = Selection.obtain(pendingLength);
                final ByteBuffer byteInput = ByteBuffer.wrap(byteBuffer, 0, pendingLength);
                byteInput.position(0);
                final CharBuffer outputBuffer = CharBuffer.wrap((char[]) output.chars, 0, output.capacity);
                outputBuffer.position(output.length);

                decoder.decode(byteInput, outputBuffer, false);

                final int newCharsetDecoderIndex = byteInput.position();
                output.length = outputBuffer.position();

                if (output.length > 0) {
                    appendText(output.toString());

                    // move remaining pending bytes to the front of the queue
                    for (int j = newCharsetDecoderIndex; j < pendingLength; ++j)
                        byteBuffer[j - newCharsetDecoderIndex] = byteBuffer[j];

                    // Only the consumed bytes are dropped; any the decoder left unread stay
                    // pending for the next added byte.
                    pendingLength -= newCharsetDecoderIndex;
                }
            } else {
                // With no pending bytes, decoding reads straight from data at the current index.
                final Selection output = Selection.obtain(length);
                final ByteBuffer byteInput = ByteBuffer.wrap(data, charsetDecoderIndex, length);
                byteInput.position(charsetDecoderIndex);
                final CharBuffer outputBuffer = CharBuffer.wrap((char[]) output.chars, 0, output.capacity);
                outputBuffer.position(output.length);

                decoder.decode(byteInput, outputBuffer, false);

                final int newCharsetDecoderIndex = byteInput.position();
                output.length = outputBuffer.position();

                // Nothing came out, so the remaining bytes are kept as an incomplete character.
                // Runs longer than byteBuffer can hold are reported as bad encoding and dropped.
                if (output.length <= 0) {
                    // nothing decoded: keep the bytes until more data arrives
                    if (byteBuffer.length < length) {
                        ErrorReporter.report("bad encoding");
                        return;
                    }
                    for (int j = 0; j < length; ++j)
                        byteBuffer[j] = data[charsetDecoderIndex + j];
                    pendingLength = length;
                    return;
                }

                appendText(output.toString());
                // Advances only past the bytes the decoder consumed. Example: 10 bytes at index 5,
                // whose last two start a split character, leave the position at 13. That makes
                // length 2 and the index 13, and the next pass keeps those two bytes as pending.
                length -= newCharsetDecoderIndex - charsetDecoderIndex;
                charsetDecoderIndex = newCharsetDecoderIndex;
            }
        } while (length > 0);
    }

    @Override
    public void onElementEnd(int tagInt) {
        if(currentTag == null) {
            ErrorReporter.report("Unexpected");
            return;
        }
        // Bytes pending at an element boundary are discarded and the decoder is reset, so a split
        // character never carries into the next element's text.
        pendingLength = 0;
        final ParseTable parseTable = (ParseTable) decoderHolder;
        ((CharsetDecoder) parseTable.payload).reset();

        final HtmlNode current = (HtmlNode) currentTag;
        if(current != null && current.type == 1) {// current node is a text node, switching to the parent
            currentTag = current.parent;
        }
        // Tag numbers of 26 and above are folded into 26, as in onElementStart, so any such end
        // tag matches any such open element.
        if(tagInt >= 26) {
            tagInt = 26;
        }
        final HtmlNode open = (HtmlNode) currentTag;
        if(open != null && tagInt == open.type) {
            // Ending a type-10 element clears inTag, so later elements get no end marker until new
            // text is appended.
            if(tagInt == 10) {
                inTag = false;
            }
            closeOpenTags(tagInt);
            currentTag = ((HtmlNode) currentTag).parent;
        } else {// the closing tag must match the current open tag
            ErrorReporter.report("Misplaced tag");
        }
    }

    @Override
    public Position resolve(int index) {
        return (index < 0 || index >= ENTRIES.length) ? null : ENTRIES[index];
    }

    @Override
    public void onValue(int attrInt, int valueLength, byte[] multibyteValue) {
        final ParseTable parseTable = (ParseTable) schema;
        final ParseTable parseTable2 = (ParseTable) decoderHolder;
        final HtmlNode current = (HtmlNode) currentTag;
        if(current == null || current.type == 1) {
            ErrorReporter.report("Unexpected");
            return;
        }
        if(attrInt == 0) { // Attribute is class
            // Sized for the value plus ten more characters, for the tag name and dot written
            // first.
            final Selection style = Selection.obtain(valueLength + 10);
            final String tagName = HtmlNode.tagName(((HtmlNode) currentTag).type);
            final char[] chars = (char[]) style.chars;
            final int offset = 0;
            if (tagName != null) {
                tagName.getChars(offset, tagName.length(), chars, offset);
                style.length = tagName.length();
            }
            int offset2 = style.length;
            chars[offset2] = '.';
            style.length = offset2 + 1;

            {
                final Selection styleOutput = style;
                final ByteBuffer inputBuffer = ByteBuffer.wrap(multibyteValue, offset, valueLength);
                inputBuffer.position(offset);
                final CharBuffer outputBuffer = CharBuffer.wrap((char[]) styleOutput.chars, offset, styleOutput.capacity);
                outputBuffer.position(styleOutput.length);
                ((CharsetDecoder) parseTable2.payload).decode(inputBuffer, outputBuffer, false);
                inputBuffer.position();
                styleOutput.length = outputBuffer.position();
            }

            ParagraphParams paragraphParams = parseTable.getStyle(style.toString());
            if(paragraphParams == null) {
                paragraphParams = parseTable.getStyle(new String((char[]) style.chars, offset2, style.length - offset2));
            }
            // With no matching style, the element keeps the style it was given when it was opened.
            if(paragraphParams != null) {
                ((HtmlNode) currentTag).setStyle(paragraphParams);
            }
            return;
        } else {
            // Other attributes are decoded and stored as strings under their number; an empty
            // value is stored as the empty string.
            if (valueLength > 0) {
                final Selection value = Selection.obtain(valueLength);
                final int offset = 0;
                {
                    final Selection styleOutput = value;
                    final ByteBuffer inputBuffer = ByteBuffer.wrap(multibyteValue, offset, valueLength);
                    inputBuffer.position(offset);
                    final CharBuffer outputBuffer = CharBuffer.wrap((char[]) styleOutput.chars, offset, styleOutput.capacity);
                    outputBuffer.position(styleOutput.length);
                    ((CharsetDecoder) parseTable2.payload).decode(inputBuffer, outputBuffer, false);
                    inputBuffer.position();
                    styleOutput.length = outputBuffer.position();
                }
                ((HtmlNode) currentTag).setAttribute(attrInt, value.toString());
            } else {
                current.setAttribute(attrInt, "");
            }

        }
    }

    /**
     * Acts only when text has been added since the last marker and the next tag is one of the
     * listed types. It appends a type-11 end marker under the deepest last descendant of the
     * current node, going no lower than a text node, then clears inTag. Other tag types leave
     * inTag set, so the marker waits for a later listed tag.
     */
    public void closeOpenTags(int nextTag) {
        if (!inTag) return;
        switch (nextTag) {
            case 0:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 12:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                break;
            default:
                return;
        }
        // append an end marker (type 11) to the deepest last descendant
        HtmlNode nn = (HtmlNode) currentTag;
        // Example: current element to its last child element to that child's text node; the marker
        // is created under the text node.
        while (true) {
            if (nn.lastChild != null && nn.type != 1) {
                nn = nn.lastChild;
            } else {
                break;
            }
        }
        nn.createChild(11);
        inTag = false;
    }

    @Override
    public void onElementStart(int nextTag) {
        // Tag numbers above 26 are folded into 26, as in onElementEnd.
        if(nextTag >= 26) {
            nextTag = 26;
        }
        if(root == null) {
            final HtmlNode htmlNode = new HtmlNode();
            htmlNode.type = nextTag;
            root = htmlNode;
            currentTag = htmlNode;
        } else {
            if(((HtmlNode) currentTag).type == 1) {
                currentTag = ((HtmlNode) currentTag).parent;
            }
            closeOpenTags(nextTag);
            currentTag = ((HtmlNode) currentTag).createChild(nextTag);//this is the new one
        }
        final String styleName = HtmlNode.tagName(nextTag);
        if(styleName != null) {
            ((HtmlNode) currentTag).setStyle(((ParseTable)schema).getStyle(styleName));
        }
    }
}
