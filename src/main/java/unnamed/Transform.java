/*
 * A one-method contract that maps a model object to another object.
 */
package unnamed;

public interface Transform {
    Object apply(Object model);

}
