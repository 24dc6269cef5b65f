/*
 * Canned results that CommandServer returns for blocked commands: a @Blockable names one of these
 * classes, which the server creates through its public no-arg constructor and caches per class.
 * Each builder returns a fixed value regardless of the request; only ApiToken overrides the Params
 * variant, though it too ignores the parameters.
 */
package com.fenlerel.connect.common.io;

import com.fenlerel.connect.common.api.Payments;
import com.fenlerel.connect.common.util.params.Params;

import java.util.ArrayList;

public class ResultBuilder {

    public static class ApiToken extends AbstractResultBuilder {
        @Override
        public Object buildResult(Params params) {
            return new com.fenlerel.connect.common.beans.ApiToken();
        }
    }

    public static class ValidPaymentStatus extends AbstractResultBuilder {
        @Override
        public Object buildResult() {
            return new Payments.ValidPaymentStatus(Payments.ValidPayment.no);
        }
    }

    public static class SavePaymentResult extends AbstractResultBuilder {
        @Override
        public Object buildResult() {
            return new Payments.SavePaymentResult(Payments.SavePaymentResult.Status.ok);
        }
    }

    public static class EmptyList extends AbstractResultBuilder {
        @Override
        public Object buildResult() {
            return new ArrayList<>();
        }
    }

    public static class LongZero extends AbstractResultBuilder {
        @Override
        public Object buildResult() {
            return 0L;
        }
    }

    public static class BooleanFalse extends AbstractResultBuilder {
        @Override
        public Object buildResult() {
            return false;
        }
    }

    public static class BooleanTrue extends AbstractResultBuilder {
        @Override
        public Object buildResult() {
            return true;
        }
    }

    /**
     * A null result leaves the result key out of the response built by CommandServer.
     */
    public static class Void extends AbstractResultBuilder {

        @Override
        public Object buildResult() {
            return null;
        }
    }

    /**
     * A subclass overrides either method: the Params variant forwards to the no-argument one,
     * whose default result is null.
     */
    public static abstract class AbstractResultBuilder {
        public Object buildResult(Params params) {
            return buildResult();
        }

        public Object buildResult() {
            return null;
        }
    }
}
