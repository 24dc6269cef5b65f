/*
 * Holds two shared DomainMatcher constants, built with false and true once when the class loads.
 */
package unnamed;

public abstract class Defaults2 {
    public static final DomainMatcher NON_EMPTY_FALSE;
    public static final DomainMatcher NON_EMPTY_TRUE;

    static {
        DomainMatcher domainmatcher = new DomainMatcher(false);
        NON_EMPTY_FALSE = domainmatcher;
        DomainMatcher domainmatcher1 = new DomainMatcher(true);
        NON_EMPTY_TRUE = domainmatcher1;
    }
}
