/*
 * Detects a GraalVM native image through its imagecode system property.
 */
package unnamed;

public abstract class NativeImageCheck {
    /**
     * Read once, when the class is initialized.
     */
    public static final boolean IS_NATIVE_IMAGE = System.getProperty("org.graalvm.nativeimage.imagecode") != null;

    /**
     * True only at native-image run time, for a class whose reflection reports no declared
     * methods, no declared constructors, and no fields unless it is a record.
     */
    public static boolean isNativeImageSafe(Class<?> cls) {
        return IS_NATIVE_IMAGE &&
                "runtime".equals(System.getProperty("org.graalvm.nativeimage.imagecode")) &&
                (cls.getDeclaredFields().length == 0 || TypeInspector.isRecord(cls)) &&
                cls.getDeclaredMethods().length == 0 &&
                cls.getDeclaredConstructors().length == 0;
    }
}
