package unnamed;

public final class DecodeException extends RuntimeException {

  /** Creates a DecodeException without a message. */
  public DecodeException() {}

  /**
   * Creates a DecodeException with a message.
   *
   * @param message The message.
   */
  public DecodeException(String message) {
    super(message);
  }
}
