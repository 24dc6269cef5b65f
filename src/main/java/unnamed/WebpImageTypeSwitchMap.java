/*
 * Builds a static int table indexed by the ordinals of Glide's ImageHeaderParser.ImageType, so a
 * switch can branch on small case numbers. WEBP maps to 1, WEBP_A to 2 and ANIMATED_WEBP to 3, and
 * every other slot stays 0.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

/**
 * Maps the WebP image types to their switch case indices.
 */
public abstract class WebpImageTypeSwitchMap {
    /**
     * Sized to the enum's full length so every ordinal is a valid index, even for types that get
     * no case number.
     */
    public static final int[] $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType = new int[ImageHeaderParser.ImageType.values().length];

    static {
        // Each assignment has its own NoSuchFieldError guard, so a constant missing from the
        // loaded enum leaves only its own slot at 0.
        try {
            $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType[ImageHeaderParser.ImageType.WEBP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType[ImageHeaderParser.ImageType.WEBP_A.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType[ImageHeaderParser.ImageType.ANIMATED_WEBP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
