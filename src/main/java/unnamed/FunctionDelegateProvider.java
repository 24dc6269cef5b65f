/*
 * Contract for objects that hand out a FunctionDelegate through one accessor.
 */
package unnamed;

public interface FunctionDelegateProvider {
    FunctionDelegate getFunctionDelegate();
}
