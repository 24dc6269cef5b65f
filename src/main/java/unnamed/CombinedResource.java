/*
 * Combines the ReadableSource and Disposable contracts into one type with no added members.
 */
package unnamed;

public interface CombinedResource extends ReadableSource, Disposable {

}
