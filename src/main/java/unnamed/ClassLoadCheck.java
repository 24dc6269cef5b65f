package unnamed;

/**
 * Class initialization sets VERSION to 0 and then inspects this class.
 */
public abstract class ClassLoadCheck {
	public static final int VERSION;

	static {
		VERSION = 0;

		try {
			// A non-null inspection result turns into a ClassCastException, so it and any other
			// failure both end up in handleFailure.
			if (ClassInspector.inspect(ClassLoadCheck.class, false) != null) {
				throw new ClassCastException();
			}
		} catch (Throwable t) {
			DescriptorFactory.handleFailure(t);
		}
	}
}
