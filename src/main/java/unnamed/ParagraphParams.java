/*
 * One style of an article: what the styles block (BuilderState) and the engine's own styles set on
 * a tag or a "tag.class" name, and what HtmlNode.applyStyle gathers for a node from it and its
 * parents. what (with presentMask, setMask and mask as the styles block, the symbol styles and the
 * engine call it) holds a bit for each group of properties that is set. merge takes from a parent's
 * style, when it sets a group asked for in flags that is not yet set here, the properties still unset
 * (zero) here.
 */
package unnamed;

/**
 * Every property is an int or long where zero means unset: merge fills only zero fields and reset
 * returns all of them to zero, so a property deliberately given the value 0 cannot be told apart
 * from one never set and will be overwritten by a parent's value.
 */
public final class ParagraphParams {
    public int alignment;
    public int borderStyle;
    public int borderWidth;
    public int bottom;
    public int colorAlpha;
    public int colorBlue;
    public int colorGreen;
    public int colorRed;
    public int decoration;
    public int direction;
    public int display;
    public int firstLineIndent;
    /**
     * Cleared by reset, but merge takes its group selection from its own flags argument and does
     * not read this field.
     */
    public int flags;
    public int fontFamily;
    public int fontIndex;
    public int fontKind;
    public int fontSize;
    public int fontStyle;
    public int fontWeight;
    public int height;
    public int kind;
    public int left;
    public int leftIndent;
    public int level;
    public int lineHeight;
    public int lineSpacing;
    public int listStyle;
    public int marginBottom;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int maxLevel;
    public int minLevel;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    /**
     * Along with setMask, what and mask, one of the four bit sets whose union present() returns;
     * merge copies none of them from a parent, and only what is changed by merging.
     */
    public int presentMask;
    public int right;
    public int rightIndent;
    public int scriptPosition;
    public int setMask;
    public int size;
    public int textAlign;
    public int textDecoration;
    public int textIndent;
    public int top;
    public int verticalAlign;
    public int verticalAlignment;
    /**
     * The groups this style already has; merge both checks it, to skip groups already set, and
     * widens it with each group taken from a parent.
     */
    public int what;
    public int whiteSpace;
    public int width;
    /**
     * The colour fields and limit are longs, but merge and reset treat them like the ints: zero is
     * unset.
     */
    public long backgroundColor;
    public long borderColor;
    public long color;
    public long textColor;
    /**
     * Only the low 32 bits take part in present(), through the int cast; higher bits of mask do
     * not count as groups for merging.
     */
    public long mask;
    public long limit;

    /** Whether this style sets any property of the groups in flags. */
    private int present() {
        // The four masks are ORed, so a group counts as present when any one of them has its bit
        // set.
        return this.what | this.presentMask | this.setMask | (int) this.mask;
    }

    public void merge(ParagraphParams parent, int flags) {
        // For example, parent what 0b0110 and mask 0x100000001L give present 0b0111; with flags
        // 0b0101 and this.what 0b0100, wanted is 0b0111 & 0b0101 & ~0b0100 = 0b0001.
        int wanted = parent.present() & flags & ~this.what;
        // Nothing is copied when the parent sets none of the requested groups or this style
        // already has all of them; then no field changes and what keeps its value.
        if (wanted == 0) {
            return;
        }
        // Once any group is wanted, each field that is still zero here takes the parent's value,
        // whichever group it belongs to; fields that are already non-zero are kept, so values set
        // here always win over the parent's.
        if (this.alignment == 0) {
            this.alignment = parent.alignment;
        }
        if (this.borderStyle == 0) {
            this.borderStyle = parent.borderStyle;
        }
        if (this.borderWidth == 0) {
            this.borderWidth = parent.borderWidth;
        }
        if (this.bottom == 0) {
            this.bottom = parent.bottom;
        }
        if (this.colorAlpha == 0) {
            this.colorAlpha = parent.colorAlpha;
        }
        if (this.colorBlue == 0) {
            this.colorBlue = parent.colorBlue;
        }
        if (this.colorGreen == 0) {
            this.colorGreen = parent.colorGreen;
        }
        if (this.colorRed == 0) {
            this.colorRed = parent.colorRed;
        }
        if (this.decoration == 0) {
            this.decoration = parent.decoration;
        }
        if (this.direction == 0) {
            this.direction = parent.direction;
        }
        if (this.display == 0) {
            this.display = parent.display;
        }
        if (this.firstLineIndent == 0) {
            this.firstLineIndent = parent.firstLineIndent;
        }
        if (this.fontFamily == 0) {
            this.fontFamily = parent.fontFamily;
        }
        if (this.fontIndex == 0) {
            this.fontIndex = parent.fontIndex;
        }
        if (this.fontKind == 0) {
            this.fontKind = parent.fontKind;
        }
        // As with every field here, a zero fontSize on both sides stays zero, which a caller must
        // read as unset rather than as size 0.
        if (this.fontSize == 0) {
            this.fontSize = parent.fontSize;
        }
        if (this.fontStyle == 0) {
            this.fontStyle = parent.fontStyle;
        }
        if (this.fontWeight == 0) {
            this.fontWeight = parent.fontWeight;
        }
        if (this.height == 0) {
            this.height = parent.height;
        }
        if (this.kind == 0) {
            this.kind = parent.kind;
        }
        if (this.left == 0) {
            this.left = parent.left;
        }
        if (this.leftIndent == 0) {
            this.leftIndent = parent.leftIndent;
        }
        if (this.level == 0) {
            this.level = parent.level;
        }
        if (this.lineHeight == 0) {
            this.lineHeight = parent.lineHeight;
        }
        if (this.lineSpacing == 0) {
            this.lineSpacing = parent.lineSpacing;
        }
        if (this.listStyle == 0) {
            this.listStyle = parent.listStyle;
        }
        if (this.marginBottom == 0) {
            this.marginBottom = parent.marginBottom;
        }
        if (this.marginLeft == 0) {
            this.marginLeft = parent.marginLeft;
        }
        if (this.marginRight == 0) {
            this.marginRight = parent.marginRight;
        }
        if (this.marginTop == 0) {
            this.marginTop = parent.marginTop;
        }
        if (this.maxLevel == 0) {
            this.maxLevel = parent.maxLevel;
        }
        if (this.minLevel == 0) {
            this.minLevel = parent.minLevel;
        }
        if (this.paddingBottom == 0) {
            this.paddingBottom = parent.paddingBottom;
        }
        if (this.paddingLeft == 0) {
            this.paddingLeft = parent.paddingLeft;
        }
        if (this.paddingRight == 0) {
            this.paddingRight = parent.paddingRight;
        }
        if (this.paddingTop == 0) {
            this.paddingTop = parent.paddingTop;
        }
        if (this.right == 0) {
            this.right = parent.right;
        }
        if (this.rightIndent == 0) {
            this.rightIndent = parent.rightIndent;
        }
        if (this.scriptPosition == 0) {
            this.scriptPosition = parent.scriptPosition;
        }
        if (this.size == 0) {
            this.size = parent.size;
        }
        if (this.textAlign == 0) {
            this.textAlign = parent.textAlign;
        }
        if (this.textDecoration == 0) {
            this.textDecoration = parent.textDecoration;
        }
        if (this.textIndent == 0) {
            this.textIndent = parent.textIndent;
        }
        if (this.top == 0) {
            this.top = parent.top;
        }
        if (this.verticalAlign == 0) {
            this.verticalAlign = parent.verticalAlign;
        }
        if (this.verticalAlignment == 0) {
            this.verticalAlignment = parent.verticalAlignment;
        }
        if (this.whiteSpace == 0) {
            this.whiteSpace = parent.whiteSpace;
        }
        if (this.width == 0) {
            this.width = parent.width;
        }
        // The long colour fields follow the same fill-if-zero rule as the ints above them.
        if (this.backgroundColor == 0) {
            this.backgroundColor = parent.backgroundColor;
        }
        if (this.borderColor == 0) {
            this.borderColor = parent.borderColor;
        }
        if (this.color == 0) {
            this.color = parent.color;
        }
        if (this.textColor == 0) {
            this.textColor = parent.textColor;
        }
        // limit is the last copied field; flags and the four masks are left out of the copying.
        if (this.limit == 0) {
            this.limit = parent.limit;
        }
        // The wanted groups are added to what, so when parents are merged nearest first, a later,
        // more distant parent offering only those groups returns early, and its values cannot
        // replace what the nearer one supplied.
        this.what |= wanted;
    }

    /**
     * Zeroes every field, the masks included, so the object can be reused for another node; after
     * a reset, merge treats every property as unset and every group as not yet taken.
     */
    public void reset() {
        this.alignment = 0;
        this.borderStyle = 0;
        this.borderWidth = 0;
        this.bottom = 0;
        this.colorAlpha = 0;
        this.colorBlue = 0;
        this.colorGreen = 0;
        this.colorRed = 0;
        this.decoration = 0;
        this.direction = 0;
        this.display = 0;
        this.firstLineIndent = 0;
        // flags is cleared along with the properties, although merge takes its selection from its
        // parameter.
        this.flags = 0;
        this.fontFamily = 0;
        this.fontIndex = 0;
        this.fontKind = 0;
        this.fontSize = 0;
        this.fontStyle = 0;
        this.fontWeight = 0;
        this.height = 0;
        this.kind = 0;
        this.left = 0;
        this.leftIndent = 0;
        this.level = 0;
        this.lineHeight = 0;
        this.lineSpacing = 0;
        this.listStyle = 0;
        this.marginBottom = 0;
        this.marginLeft = 0;
        this.marginRight = 0;
        this.marginTop = 0;
        this.maxLevel = 0;
        this.minLevel = 0;
        this.paddingBottom = 0;
        this.paddingLeft = 0;
        this.paddingRight = 0;
        this.paddingTop = 0;
        // Clearing presentMask, setMask, what and mask matters to merge: a stale what bit would
        // make it skip that group for this node, and stale presence bits would make present()
        // report groups this style no longer sets.
        this.presentMask = 0;
        this.right = 0;
        this.rightIndent = 0;
        this.scriptPosition = 0;
        this.setMask = 0;
        this.size = 0;
        this.textAlign = 0;
        this.textDecoration = 0;
        this.textIndent = 0;
        this.top = 0;
        this.verticalAlign = 0;
        this.verticalAlignment = 0;
        // With what back to zero, the next merge can take any requested group from a parent again.
        this.what = 0;
        this.whiteSpace = 0;
        this.width = 0;
        this.backgroundColor = 0;
        this.borderColor = 0;
        this.color = 0;
        this.textColor = 0;
        this.mask = 0;
        // limit, the last long, is cleared too, leaving no field that merge would treat as already
        // set.
        this.limit = 0;
    }
}
