/*
 * Abstract base that stores a descriptor provider and a formatter and sets the inherited name,
 * using "g" when none is given. Subclasses build a UserProfile2 from a list.
 */
package unnamed;

import java.util.List;

public abstract class NamedSerializer extends AnnotatedCollector {
    public final DialogContext descriptorProvider;
    public final ApiClient formatter;

    public NamedSerializer(DialogContext descriptorProvider, ApiClient formatter, String str) {
        name = str == null ? "g" : str;
        this.descriptorProvider = descriptorProvider;
        this.formatter = formatter;
    }

    public abstract UserProfile2 buildFromList(List list);
}
