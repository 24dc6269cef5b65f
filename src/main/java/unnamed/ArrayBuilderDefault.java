/*
 * Both constructors pass 0 to ListUtils; expectedSize is not used.
 */
package unnamed;

public class ArrayBuilderDefault extends ListUtils {
	
	public ArrayBuilderDefault() {
		super(0);
	}
	
	public ArrayBuilderDefault(int expectedSize) {
		super(0);
	}
	
}
