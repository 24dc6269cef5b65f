/*
 * Callback that receives a single String result.
 */
package unnamed;

public interface ResultListener2{

        void onResult(String result);
}
