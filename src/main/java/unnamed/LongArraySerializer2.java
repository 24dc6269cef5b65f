/*
 * Writes a long[] through gen. An empty array counts as empty, and a single element is written
 * bare when p(provider) allows. Otherwise the elements are placed between gen.k0(value) and
 * gen.O().
 */
package unnamed;

public final class LongArraySerializer2 extends qw1 {
    static {
        v32.d.getClass();
        v32.m(long.class);
    }

    public final boolean d(as1 provider, Object obj) {
        long[] value = (long[]) obj;
        return value.length == 0;
    }

    public final void f(Object obj, eq0 gen, as1 provider) {
        long[] value = (long[]) obj;
        int len = value.length;
        int i = 0;
        // Only one-element arrays can skip the wrapper; longer arrays always take the wrapped path
        // below.
        if (len == 1 && p(provider)) {
            len = value.length;

            while (i < len) {
                long lvalue = value[i];
                gen.W(lvalue);
                ++i;
            }
            return;
        }

        len = value.length;
        int needWrap = value.length;
        gen.getClass();
        long lvalue;
        eq0.c(needWrap, len);
        gen.k0(value);

        while (i < len) {
            lvalue = value[i];
            gen.W(lvalue);
            ++i;
        }
        gen.O();
    }

    /**
     * Returns a new serializer carrying the given type and unwrapSingle.
     */
    public final rs0 q(gb type, Boolean unwrapSingle) {
        return new LongArraySerializer2(this, type, unwrapSingle);
    }

    /**
     * Writes the elements one by one with no wrapper calls, even for an empty array.
     */
    public final void r(Object value, eq0 gen, as1 provider) {
        long[] ls = (long[]) value;

        for(long l : ls){
            gen.W(l);
        }
    }

    public LongArraySerializer2(g6 src, gb ref, Boolean unwrapSingle) {
        super(src, ref, unwrapSingle);
    }

    public LongArraySerializer2(Class unused) {
        super(unused);
    }
}
