/*
 * Plain node holding firstChar, lastChar and a next link, null by default.
 */
package unnamed;

public final class CharMapping {
    public char firstChar;
    public char lastChar;
    public CharMapping next = null;
}
