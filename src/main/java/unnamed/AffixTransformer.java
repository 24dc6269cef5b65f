/*
 * Builds file names by joining a fixed affix to them: mode 0 puts the affix in front of the name
 * and any other mode puts it after. toString uses the same choice to label the instance as a
 * prefix or suffix transformer and shows the affix.
 */
package unnamed;

public final class AffixTransformer extends NameTransformer {
    public final int mode;
    public final String affix;
    public AffixTransformer(String fileNameAffix, int code) {
        super(0);
        mode = code;
        affix = fileNameAffix;
    }

    @Override
    public final String transform(final String filename) {
        // Example: with affix "old_" and name "a.txt", mode 0 gives "old_a.txt" and mode 1 gives
        // "a.txtold_".
        switch (mode) {
            case 0:
                final StringBuilder sb = new StringBuilder();
        return TextHelper.appendTwoStrings(sb, affix, filename);
        default:
        return StringFormatter.newBuilder(filename).append(affix).toString();

    }}

    @Override
    public final String toString() {
        switch (mode) {
            case 0: return TextHelper.appendTwoStrings(new StringBuilder("[PrefixTransformer('"), affix, "')]");
            default: return TextHelper.appendTwoStrings(new StringBuilder("[SuffixTransformer('"), affix, "')]");
        }
    }
}
