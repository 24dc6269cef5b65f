/*
 * Collects the parts of a bean serializer as loosely typed fields and assembles a BeanSerializer
 * in build, casting each field to its expected type there. build first applies the access-override
 * setting to the accessor, the any-getter member and each property member. It then converts the
 * property list to an array.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public final class BeanBuilder
{
    public final static Serializer[] NO_PROPERTIES = new Serializer[0];
    public Object mapperConfig;
    public Object classInfo;
    public Serializable accessor;
    public Object anyGetterWriter;
    public Object filterId;

    public List properties;
    public Serializable filteredProperties;
    public Object objectIdInfo;


    public BeanSerializer build()
    {
        if (accessor != null && ((MapperConfig) mapperConfig).isEnabled(Feature.CAN_OVERRIDE_ACCESS_MODIFIERS)) {
            ((AnnotatedMember) accessor).setAccessible(((MapperConfig) mapperConfig).isEnabled(Feature.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
        }

        if (anyGetterWriter != null) {
            MapperConfig config = (MapperConfig) mapperConfig;
            CollationTable anyWriter = (CollationTable) anyGetterWriter;
            ((AnnotatedMember) anyWriter.member).setAccessible(config.isEnabled(Feature.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
        }

        Serializer[] props;
        // With no properties, a serializer is still built when an any-getter writer or a filter id
        // is present, using the shared empty array; with neither, build returns null.
        if (properties == null || properties.isEmpty())
        {
            if ((anyGetterWriter == null) && (filterId == null)) { // has nothing either...
                return null;
            }
            props = NO_PROPERTIES;
        } else {
            props = (Serializer[]) properties.toArray(new Serializer[properties.size()]);

            if (((MapperConfig) mapperConfig).isEnabled(Feature.CAN_OVERRIDE_ACCESS_MODIFIERS)) {
                for (Serializer bpw : props) {
                    bpw.member.setAccessible(((MapperConfig) mapperConfig).isEnabled(Feature.OVERRIDE_PUBLIC_ACCESS_MODIFIERS));
                }
            }
        }
        // filteredProperties, when set, must have exactly one entry per property, otherwise
        // IllegalStateException is thrown.
        if (filteredProperties != null && ((Serializer[]) filteredProperties).length != properties.size()) {
            throw new IllegalStateException(String.format("Mismatch between `properties` size (%d), `filteredProperties` (%s): should have as many (or `null` for latter)",
                            properties.size(), ((Serializer[]) filteredProperties).length));
        }

        return new BeanSerializer(((BeanDescription) classInfo).beanType, this, props, (Serializer[]) filteredProperties);
    }
}
