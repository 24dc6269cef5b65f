/*
 * Abstract base that stores a descriptor provider and a formatter and sets the name, using "g"
 * when none is given. Subclasses build the pending call (a ServiceProxy) for a list of actions.
 */
package unnamed;

import java.util.List;

public abstract class NamedSerializer {
    public final String name;
    public final DialogContext descriptorProvider;
    public final ApiClient formatter;

    public NamedSerializer(DialogContext descriptorProvider, ApiClient formatter, String str) {
        name = str == null ? "g" : str;
        this.descriptorProvider = descriptorProvider;
        this.formatter = formatter;
    }

    public abstract ServiceProxy buildFromList(List list);
}
