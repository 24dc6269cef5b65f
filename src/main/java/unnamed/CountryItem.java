/*
 * An entry of the country spinner: the calling code and the country name in the default locale.
 * The spinner shows toString, and the list is sorted by name.
 */
package unnamed;

public final class CountryItem implements Comparable<CountryItem> {
    public int code;
    public String name;

    @Override
    public int compareTo(CountryItem other) {
        return name.compareTo(other.name);
    }

    @Override
    public String toString() {
        return name + " (+" + code + ")";
    }
}
