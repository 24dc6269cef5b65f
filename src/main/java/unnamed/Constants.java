/*
 * Holds one shared default VariantHolder, built with 27, for reuse.
 */
package unnamed;

public abstract class Constants {

    public static final VariantHolder DEFAULT = new VariantHolder(27);
}
