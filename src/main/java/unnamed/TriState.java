package unnamed;

/**
 * An alternative to Boolean that allows representing a three-state value {true, false, default}.
 */
public enum TriState {
  /** The explicit true value. */
  TRUE,

  /** The explicit false value. */
  FALSE,

  /** The default value indicating the explicit true or false is not set. */
  DEFAULT
}
