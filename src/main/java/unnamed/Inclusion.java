/*
 * Lists seven inclusion policies, ALWAYS to USE_DEFAULTS, in fixed ordinal order.
 */
package unnamed;

public enum Inclusion {
  ALWAYS, NON_NULL, NON_ABSENT, NON_EMPTY, NON_DEFAULT, CUSTOM, USE_DEFAULTS;
}
