/*
 * Factory for InputStream data. Each build casts its argument to InputStream and wraps it,
 * together with the shared ParserState, in a new SwitchDelegate.
 */
package unnamed;

import java.io.InputStream;

public final class InputStreamLoaderFactory implements DataFetcherFactory {
    public final ParserState decoderPool;

    public InputStreamLoaderFactory(ParserState p) {
        super();
        decoderPool = p;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataFetcher2 build(Object i) {
        // An argument that is not an InputStream throws ClassCastException.
        InputStream input = (InputStream) i;
        SwitchDelegate delegate = new SwitchDelegate(input, decoderPool);
        return delegate;
    }
}
