/*
 * A HandlerFactory whose create result depends on mode. Mode 0 builds a PickResult from a
 * Context2. Mode 1 returns one fixed PickResult. Any other mode asks a wrapped HandlerFactory.
 * When that result has a selection, it is rebuilt with a RequestContext pairing the RequestInfo
 * stored under RequestKeys.INFO_KEY and the result's original context. The one-argument
 * constructor always gives mode 1.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class ResultPicker extends HandlerFactory {
    public final int mode;
    public final Object source;

    public ResultPicker(PickResult result) {
        super();
        this.mode = 1;
        // checkNotNull throws NullPointerException with the message "result" when given null.
        this.source = Preconditions.checkNotNull(result, "result");
    }

    @Override
    public final PickResult create(CallDescriptor descriptor) {
        int i = this.mode;
        Object obj = this.source;
        switch (i) {
            case 0:
                return PickResult.forContext((Context2) obj);
            case 1:
                return (PickResult) obj;
            default:
                PickResult pickResult = ((HandlerFactory) obj).create(descriptor);
                GroupedSelection groupedSelection = pickResult.selection;
                if (groupedSelection != null) {
                    IdentityMapWrapper selectionModel = groupedSelection.getSelectionModel();
                    CacheKey key = RequestKeys.INFO_KEY;
                    return PickResult.withSelection(
                        groupedSelection,
                        new RequestContext((RequestInfo) selectionModel.map.get(key), pickResult.context));
                }
                return pickResult;
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 1:
                // Only mode 1 overrides toString. Other modes use the base class text.
                return "FixedResultPicker(" + ((PickResult) this.source) + ")";
            default:
                return super.toString();
        }
    }

    /**
     * The caller picks the mode, and source must suit the cast that mode performs. Nothing checks
     * this here.
     */
    public ResultPicker(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }
}
