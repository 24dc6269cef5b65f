package unnamed;

/**
 * A source of values that are delivered to a collector.
 */
public interface ResultCollector {
    Object collect(FlowCollector collector, Continuation2 continuation);
}
