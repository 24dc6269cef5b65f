package unnamed;

public interface ResultCallback
{
    /**
     * Receives a value.
     *
     * @param obj the value
     */
    void onResult(final Object obj);
}
