/*
 * Matches a dictionary word against the search box's filter: '?' stands for one character, '*'
 * for any run of characters, and letters compare without regard to case. A filter without
 * wildcards matches the words that start with it. The caller hands over the dictionary's collator
 * and its flags; a null collator is allowed.
 */
package unnamed;

public final class WordMatcher {
    private WordMatcher() {
    }

    public static boolean matches(String word, String filter, BinaryCollator collator, int options) {
        if (word == null || filter == null) {
            return false;
        }
        String pattern = filter.toLowerCase();
        if (pattern.indexOf('?') < 0 && pattern.indexOf('*') < 0) {
            pattern = pattern + "*";
        }
        return matchAt(word.toLowerCase(), 0, pattern, 0);
    }

    private static boolean matchAt(String word, int w, String pattern, int p) {
        while (p < pattern.length()) {
            char c = pattern.charAt(p);
            if (c == '*') {
                for (int i = w; i <= word.length(); i++) {
                    if (matchAt(word, i, pattern, p + 1)) {
                        return true;
                    }
                }
                return false;
            }
            if (w >= word.length() || (c != '?' && c != word.charAt(w))) {
                return false;
            }
            w++;
            p++;
        }
        return w == word.length();
    }
}
