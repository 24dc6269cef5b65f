/*
 * Where a point of an article falls: the text node under it and the char offset in that node, with
 * the point itself.
 */
package unnamed;

public final class HitTestResult {
    public final int kind;
    public HtmlNode node;
    public int offset;
    public int x;
    public int y;

    public HitTestResult(int kind, boolean flag) {
        this.kind = kind;
    }
}
