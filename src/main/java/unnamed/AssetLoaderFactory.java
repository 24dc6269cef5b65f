/*
 * Creates asset-backed model loaders over the AssetManager given at construction and passes itself
 * to each loader.
 */
package unnamed;

import android.content.res.AssetManager;

/**
 * Factory for loaders that read from the given {@link AssetManager}.
 */
public final class AssetLoaderFactory
        implements ModelLoaderProvider {
    public final int factoryType;
    public final AssetManager assetManager;

    public AssetLoaderFactory(AssetManager manager, int factory) {
        factoryType = factory;
        assetManager = manager;
    }

    @Override
    public final Loader createLoader(Registry multiFactory) {
        // Both branches build the same AssetModelLoader, so every factoryType value yields the
        // same kind of loader.
        switch (factoryType) {
            case 0:
                return new AssetModelLoader(assetManager, this);
            default:
                return new AssetModelLoader(assetManager, this);
        }
    }
}
