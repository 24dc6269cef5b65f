/*
 * Builds four shared Base64Variant constants when the class loads. MIME uses the standard
 * alphabet. Two further variants are built from MIME, reuse its paddingMode and differ only in
 * name and final limit. The URL variant uses the same alphabet with two symbols swapped.
 */
package unnamed;

public abstract class Base64Variants {
  public static final Base64Variant MIME =
          new Base64Variant("MIME", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/", true, '=', 76);
  public static final Base64Variant MIME_NO_LINEFEEDS;
  public static final Base64Variant PEM;
  public static final Base64Variant MODIFIED_FOR_URL;

  static {
    // MIME is initialised in its declaration, which runs before this static block, so reading its
    // paddingMode here is valid.
    int mimeInt = MIME.paddingMode;
    MIME_NO_LINEFEEDS = new Base64Variant(MIME, "MIME-NO-LINEFEEDS", true, '=', mimeInt, Integer.MAX_VALUE);
    int pemInt = MIME.paddingMode;
    PEM = new Base64Variant(MIME, "PEM", true, '=', pemInt, 64);
    StringBuilder modifiedAlphabet = new StringBuilder("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
    // Each indexOf finds the only occurrence, so '+' becomes '-' and '/' becomes '_' while the
    // other 62 symbols stay in place.
    modifiedAlphabet.setCharAt(modifiedAlphabet.indexOf("+"), '-');
    modifiedAlphabet.setCharAt(modifiedAlphabet.indexOf("/"), '_');
    String modifiedAlphabetString = modifiedAlphabet.toString();
    MODIFIED_FOR_URL = new Base64Variant("MODIFIED-FOR-URL", modifiedAlphabetString, false, '\0', Integer.MAX_VALUE);
  }
}
