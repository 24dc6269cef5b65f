/*
 * Callback that receives an Item together with an int index.
 */
package unnamed;

public interface IndexedConsumer {
    public void accept(Item item, int i);
}
