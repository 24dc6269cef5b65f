/*
 * The word index of an audio server (VariantHolder kind 26): the collator of its word list and 256
 * checkpoints (SmsTokenInfo: label a word, count its position), read from AWL.dat around a word.
 */
package unnamed;

public final class LookupTable {
    public Object collator;
    public Object buckets;
}
