/*
 * Runs setup callbacks under a tag, timing them and printing the outcome to standard output. Any
 * Throwable thrown by the callback is caught and replaced by a caller-supplied fallback, or null
 * in the shorter overloads. VoidCallback lets setup code without a result use the same path by
 * returning null from call.
 */
package com.fenlerel.connect.common.util;

public class Initializer {

    public static interface Callback<T> {
        T call() throws Throwable;
    }

    public static interface VoidCallback extends Callback<Void> {
        void vcall() throws Throwable;

        @Override
        default Void call() throws Throwable {
            vcall();
            return null;
        }
    }

    /**
     * Elapsed milliseconds are logged on both success and failure; catching Throwable means even
     * Errors yield the fallback instead of propagating.
     */
    public static <T> T init(String tag, Callback<T> callback, T fallback) {
        long start = System.currentTimeMillis();
        try {
            T result = callback.call();
            log(tag + " initialization successfull", System.currentTimeMillis() - start);
            return result;
        } catch (Throwable ex) {
            log(tag + " initialization failure", System.currentTimeMillis() - start, ex);
            return fallback;
        }
    }

    /**
     * Joins the arguments with tabs on one printed line, then prints the stack trace of any
     * Throwable among them.
     */
    private static void log(Object... args) {
        StringBuilder result = new StringBuilder();
        for (Object arg : args) {
            result.append(arg.toString()).append("\t");
        }

        System.out.println(result.toString().trim());
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                ((Throwable) arg).printStackTrace();
            }
        }
    }

    public static <T> T init(String tag, Callback<T> callback) {
        return init(tag, callback, null);
    }

    /**
     * The result is discarded because VoidCallback.call always returns null.
     */
    public static void init(String tag, VoidCallback callback) {
        init(tag, callback, null);
    }

}
