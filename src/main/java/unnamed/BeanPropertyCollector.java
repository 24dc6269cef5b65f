/*
 * Gathers the settable properties, ignored names and special members of one bean type, and build
 * turns them into a BuiltDeserializer. addProperty registers properties by simple name. build then
 * fixes member access, collects aliases, chooses case sensitivity, lays the properties into a
 * PropertyTable and numbers them. Access problems go through reportProblem, which always throws,
 * so build stops at the first one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BeanPropertyCollector {
    /**
     * Kept in insertion order and keyed by simple name; its values are what build places in the
     * table.
     */
    public final LinkedHashMap<String, SettableProperty> propertyMap;
    public final BeanDescription classDesc;
    public final DeserializationContext builderConfig;
    public final AccessConfig config;
    public HashSet<String> ignoredNames;
    public HashSet<String> ignoredProps;
    public boolean ignoreUnknown;
    public AnySetterProperty anySetter;
    public AnyGetterMember anyGetter;
    public IdInfo objectIdInfo;
    public IdReader typeIdResolver;
    public ArrayList creators;
    public HashMap refProperties;

    public BeanPropertyCollector(final BeanDescription classDesc, final DeserializationContext builderConfig) {
        this.propertyMap = new LinkedHashMap<String, SettableProperty>();
        this.classDesc = classDesc;
        this.builderConfig = builderConfig;
        this.config = builderConfig.config;
    }

    public final Map<String, List<PropertyName>> collectAliases(final Collection<SettableProperty> collection) {
        // Only properties with at least one alias get an entry, keyed by simple name. When there
        // are none, the shared empty map is returned, and callers must not modify it.
        final BaseException2 introspector = this.config.getIntrospector();
        Map<String, List<PropertyName>> aliases = null;
        for (final SettableProperty property : collection) {
            final List<PropertyName> names = introspector.findAliases(property.getMember());
            if (names == null || names.isEmpty()) {
                continue;
            }
            if (aliases == null) {
                aliases = new HashMap<String, List<PropertyName>>();
            }
            aliases.put(property.name.simpleName, names);
        }
        if (aliases == null) {
            return Collections.emptyMap();
        }
        return aliases;
    }

    public final void fixAccess(final Collection<SettableProperty> collection) {
        final AccessConfig config = this.config;
        // Ordinary properties are opened only when CAN_OVERRIDE_ACCESS_MODIFIERS is on. The
        // any-setter and any-getter always pass through setAccessible, with
        // OVERRIDE_PUBLIC_ACCESS_MODIFIERS as the flag.
        if (config.isEnabled(Feature.CAN_OVERRIDE_ACCESS_MODIFIERS)) {
            final Iterator<SettableProperty> iterator = collection.iterator();
            while (iterator.hasNext()) {
                try {
                    iterator.next().fixAccess(config);
                }
                catch (IllegalArgumentException ex) {
                    // reportProblem always throws, so the first failure ends both this loop and
                    // build.
                    this.reportProblem(ex);
                }
            }
        }
        final AnySetterProperty anySetter = this.anySetter;
        if (anySetter != null) {
            try {
                anySetter.member.setAccessible(config.isEnabled(Feature.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
            }
            catch (IllegalArgumentException ex) {
                this.reportProblem(ex);
            }
        }
        final AnnotatedMember2 anyGetter = this.anyGetter;
        if (anyGetter != null) {
            try {
                anyGetter.setAccessible(config.isEnabled(Feature.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
            }
            catch (IllegalArgumentException ex) {
                this.reportProblem(ex);
            }
        }
    }

    public final void reportProblem(final IllegalArgumentException ex) {
        try {
            try {
                if (false) {
                    throw (MappingException) null;
                }
                this.builderConfig.reportBadDefinition(this.classDesc, ex.getMessage());
                throw null;
            }
            catch (MappingException mappingException) {
                // The original IllegalArgumentException becomes the cause unless one is already
                // set.
                if (mappingException.getCause() == null) {
                    mappingException.initCause(ex);
                }
                throw mappingException;
            }
        }
        catch (Throwable thrown) {
            // If reportBadDefinition returns, throw null raises a NullPointerException, which also
            // lands here, so the method never returns normally. The RuntimeException return type
            // lets this line be written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    public final void addIgnored(final String s) {
        if (this.ignoredNames == null) {
            this.ignoredNames = new HashSet<String>();
        }
        this.ignoredNames.add(s);
    }

    public final void addProperty(final SettableProperty property) {
        final PropertyName name = property.name;
        // put replaces before the check, so on a duplicate the new property is already in the map
        // when Errors.fail runs. Adding the same instance twice is allowed.
        final SettableProperty previous = this.propertyMap.put(name.simpleName, property);
        if (previous == null || previous == property) {
            return;
        }
        Errors.fail("Duplicate property '", name.simpleName, "' for ", this.classDesc.type);
    }

    public final BuiltDeserializer build() {
        final Collection<SettableProperty> values = this.propertyMap.values();
        this.fixAccess(values);
        final Map<String, List<PropertyName>> aliases = this.collectAliases(values);
        final ConfigBase config = this.config;
        final Locale locale = config.baseConfig.locale;
        final Boolean caseInsensitive = this.classDesc.findFormat().getFeature(FormatOption.ACCEPT_CASE_INSENSITIVE_PROPERTIES);
        // A setting in the bean's own format wins; the global feature applies only when the format
        // leaves it unset.
        final boolean ignoreCase = (caseInsensitive == null) ? config.isEnabled(Feature.ACCEPT_CASE_INSENSITIVE_PROPERTIES) : caseInsensitive;
        int i = 0;
        PropertyTable properties = new PropertyTable(ignoreCase, values, aliases, locale);
        // Properties sit in the odd slots of hashArea, and numbering them in slot order gives
        // table order, not insertion order. Example: with slots 1 and 5 filled and slot 3 empty,
        // the indices are 0 and 1.
        for (int j = 1; j < properties.hashArea.length; j += 2) {
            final SettableProperty property = (SettableProperty)properties.hashArea[j];
            if (property != null) {
                property.assignIndex(i);
                ++i;
            }
        }
        // With default view inclusion off, hasViews is true without looking at any property.
        // Otherwise it is true only if some property declares views.
        final boolean noViewInclusion = config.isEnabled(Feature.DEFAULT_VIEW_INCLUSION) ^ true;
        boolean hasViews = noViewInclusion;
        if (!noViewInclusion) {
            final Iterator<SettableProperty> iterator = values.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().hasViews()) {
                    hasViews = true;
                    break;
                }
            }
        }
        if (this.typeIdResolver != null) {
            // Added after numbering, so the id property gets no index from the loop above.
            properties = properties.withProperty(new IdValueProperty(this.typeIdResolver, PropertyInfo.STANDARD));
        }
        return new BuiltDeserializer(this, this.classDesc, properties, this.refProperties, this.ignoredNames, this.ignoreUnknown, this.ignoredProps, hasViews);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
