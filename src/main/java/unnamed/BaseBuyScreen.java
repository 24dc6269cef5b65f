/*
 * Declares an abstract BaseActivity3 subclass that adds no members.
 */
package unnamed;

public abstract class BaseBuyScreen extends BaseActivity3 {
}
