/*
 * Resolves type names relative to the package of the base type's raw class. nameOf shortens the
 * class name of a value from that package to a form that begins with a dot, and findType turns
 * such dotted names back into full names before delegating to ResolverBase.findType. The two
 * fields are fixed in the constructor, and both methods depend on them.
 */
package unnamed;

public final class PackagePrefixedResolver extends ResolverBase {
    public final String packageName;
    public final String packagePrefix;

    public PackagePrefixedResolver(final JavaType2 baseType, final TypeBindings bindings,
            final TypeHints hints) {
        super(baseType, bindings, hints);

        final String className = baseType.rawClass.getName();
        final int packageIndex = className.lastIndexOf('.');
        // For a class in the default package the prefix is just ".", and no real class name starts
        // with it, so nameOf never shortens anything.
        if (packageIndex < 0) {
            this.packageName = "";
            this.packagePrefix = ".";
            return;
        }
        this.packagePrefix = className.substring(0, packageIndex + 1);
        this.packageName = className.substring(0, packageIndex);
    }

    @Override
    public final String nameOf(final Object value) {
        final String valueClassName = value.getClass().getName();
        if (valueClassName.startsWith(this.packagePrefix)) {
            // The cut keeps the package's trailing dot: with prefix "com.x.", "com.x.Foo" becomes
            // ".Foo" and "com.x.y.Bar" becomes ".y.Bar".
            return valueClassName.substring(this.packagePrefix.length() - 1);
        }
        return valueClassName;
    }

    @Override
    public final JavaType2 findType(final String typeName, final ResourceUtils c)
            throws TypeResolutionException {
        final String realName;

        if (typeName.startsWith(".")) {
            // convert relative to package-based
            final String rel = typeName;
            final StringBuilder real =
                    new StringBuilder(rel.length() + this.packageName.length());

            // In the default package only the dot is dropped, so ".Foo" becomes "Foo"; otherwise
            // "com.x" plus ".y.Bar" gives "com.x.y.Bar".
            if (this.packageName.isEmpty()) {
                real.append(rel.substring(1));
            } else {
                real.append(this.packageName);
                real.append(rel);
            }
            realName = real.toString();
        } else {
            realName = typeName;
        }
        return super.findType(realName, c);
    }

}
