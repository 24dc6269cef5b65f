/*
 * Glide-style model loader for android.net.Uri models. handles accepts only the file, content and
 * android.resource schemes. buildLoadData pairs a UriKey for the Uri with a fetcher picked by the
 * factory's type.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriModelLoader implements Loader {
    public static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("file", "content", "android.resource")));

    public final UriLoaderFactory factory;

    public UriModelLoader(final UriLoaderFactory factory) {
        this.factory = factory;
    }

    @Override
    public final boolean handles(final Object model) {
        // A Uri with no scheme gives null, which the set does not contain, so it is rejected.
        return SUPPORTED_SCHEMES.contains(((Uri) model).getScheme());
    }

    @Override
    public final Holder buildLoadData(final Object model, final int width, final int height,
            final Context3 options) {
        final Uri uri = (Uri) model;
        final UriKey key = new UriKey(uri);
        final UriLoaderFactory factory = this.factory;

        // the factory's type selects the fetcher
        final UriDataFetcher fetcher;
        // Types 0 and 1 both use ContentUriFetcher and differ only in the mode passed last. Any
        // other type, negatives included, uses AssetUriFetcher.
        switch (factory.type) {
            case 0:
                fetcher = new ContentUriFetcher(factory.contentResolver, uri, factory.flag, 0);
                break;
            case 1:
                fetcher = new ContentUriFetcher(factory.contentResolver, uri, factory.flag, 1);
                break;
            default:
                fetcher = new AssetUriFetcher(factory.contentResolver, uri, factory.flag);
                break;
        }

        final Holder result = new Holder(key, fetcher);

        return result;
    }
}
