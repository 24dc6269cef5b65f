/*
 * One entry of the countries_json raw resource: the ISO country code and its calling code.
 */
package unnamed;

public final class CountryData {
    public String iso;
    public int code;
}
