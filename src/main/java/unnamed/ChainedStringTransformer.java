/*
 * Composes two string transforms: transform applies second, then first, so "x" becomes
 * first.transform(second.transform("x")).
 */
package unnamed;

import java.io.Serializable;

public final class ChainedStringTransformer extends StringTransform implements Serializable {
        private static final long serialVersionUID = 1;
        public final StringTransform first;
        public final StringTransform second;

        public ChainedStringTransformer(StringTransform stringTransform, StringTransform stringTransform2) {
                super(0);
                this.first = stringTransform;
                this.second = stringTransform2;
        }

        public String transform(String s) {
                return this.first.transform(this.second.transform(s));
        }

        public String toString() {
                // Shows both parts in the order they are stored, first then second, which is the
                // reverse of the order they run in.
                return "[ChainedTransformer(" + this.first + ", " + this.second + ")]";
        }
}
