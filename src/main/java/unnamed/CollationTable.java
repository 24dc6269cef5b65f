/*
 * Two roles, chosen by the constructor. As an msdict URL, "[scheme:]dictionary?query#anchor",
 * resolve reads one relative to a base: a missing dictionary comes from the base, and so does the
 * query when the dictionary is the same and the text gives none. As a collation level (kind 10),
 * it holds the expansions (entries), the ignorable bracket pairs (mappings), the character weight
 * ranges (ranges) and the next level.
 */
package unnamed;

public final class CollationTable {
    public final int kind;
    public String scheme;
    public String dictionaryName;
    public String query;
    public String anchor;
    public Object entries;
    public Object mappings;
    public Object ranges;
    public Object nextTable;

    public CollationTable(int kind) {
        this.kind = kind;
    }

    public static CollationTable resolve(CollationTable base, String text) {
        CollationTable url = new CollationTable(0);
        int hash = text.indexOf('#');
        if (hash >= 0) {
            url.anchor = text.substring(hash + 1);
            text = text.substring(0, hash);
        }
        int question = text.indexOf('?');
        if (question >= 0) {
            url.query = text.substring(question + 1);
            text = text.substring(0, question);
        }
        int colon = text.indexOf(':');
        if (colon >= 0) {
            url.scheme = text.substring(0, colon);
            text = text.substring(colon + 1);
        }
        if (text.length() > 0) {
            url.dictionaryName = text;
        }
        if (base != null) {
            if (url.scheme == null) {
                url.scheme = base.scheme;
            }
            if (url.query == null && (url.dictionaryName == null || url.dictionaryName.equals(base.dictionaryName))) {
                url.query = base.query;
            }
            if (url.dictionaryName == null) {
                url.dictionaryName = base.dictionaryName;
            }
        }
        return url;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (this.scheme != null) {
            text.append(this.scheme).append(':');
        }
        if (this.dictionaryName != null) {
            text.append(this.dictionaryName);
        }
        if (this.query != null) {
            text.append('?').append(this.query);
        }
        if (this.anchor != null) {
            text.append('#').append(this.anchor);
        }
        return text.toString();
    }
}
