/*
 * Checked exception that carries an integer error code, with or without a message.
 */
package unnamed;

public final class ErrorCodeException extends Exception {

   public final int errorCode;

   public ErrorCodeException(int errorCode) {
      this.errorCode = errorCode;
   }

   public ErrorCodeException(int errorCode, String errorMessage) {
      super(errorMessage);
      this.errorCode = errorCode;
   }
}
