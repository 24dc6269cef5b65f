/*
 * Unchecked exception with two constructors; the int value is ignored.
 */
package unnamed;

public class UncheckedException extends RuntimeException {

        public UncheckedException(){
                super();
        }

        public UncheckedException(int value){
        }
}
