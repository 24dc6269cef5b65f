/*
 * Stores the resumed value, sets the sign bit of label, re-enters Prefs.runSuspend with this same
 * object and returns its result.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationImpl {
   public Object result;
   public int label;

   public SuspendContinuation2(Continuation2 completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return Prefs.runSuspend(this);
   }
}
