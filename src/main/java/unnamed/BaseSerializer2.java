/*
 * SignInDialog base whose constructor always passes null to the parent.
 */
package unnamed;

public abstract class BaseSerializer2 extends SignInDialog {
    protected BaseSerializer2() {
        super(null);
    }
}
