/*
 * A boolean that a search through the links of an article sets: the end (or start) of the
 * document was reached.
 */
package unnamed;

public final class ResultFlag {
    public boolean value;
}
