package unnamed;

/**
 * Callback that receives one ItemData value through accept.
 */
public interface ItemCallback {
    void accept(ItemData item);
}
