/*
 * Wraps each string between a fixed prefix and suffix: prefix "[" and suffix "]" turn "a" into
 * "[a]". toString lists both parts in a bracketed, quoted form.
 */
package unnamed;

public final class PrefixSuffixTransformer extends StringTransform
{
    public final String prefix;
    public final String suffix;

    public PrefixSuffixTransformer(String prefix, String suffix)
    {
        super(0);
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public final String transform(String s)
    {
        // Java string concatenation renders a null prefix, suffix or input as the text "null".
        return prefix + s + suffix;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder("[PreAndSuffixTransformer('");
        sb.append(prefix);
        sb.append("','");
        return TextHelper.appendTwoStrings(sb, suffix, "')]");
    }
}
