/*
 * Sends unknown key/value pairs into a Map held by the bean. The member is called to read the map,
 * and the map is created and stored on first use.
 */
package unnamed;

import java.util.Map;

public final class AnySetterProperty
        extends SettableProperty
{
    private static final long serialVersionUID = 1;

    public final MapCreator mapCreator;

    public AnySetterProperty(PropertyName role, AnnotatedMember2 am,
                             JavaType2 type, PropertyMetadata metadata,
                         Nullability deser, TypeSerializer typeDeser, MapCreator mapCreator) {
        super(role, am, type, metadata, deser, typeDeser);
        this.mapCreator = mapCreator;
    }

    @Override
    public final void setAnyProperty(Object bean, Object key, Object value) throws BaseException {
        AnnotatedMethod2 setter = (AnnotatedMethod2) this.member;
        Map map = (Map) setter.callOn(bean);
        // A missing map is created through mapCreator and written back with setMapValue before the
        // put, so later calls reuse it. With no mapCreator, a BaseException naming the type and
        // the property is thrown.
        if (map == null) {
            if (this.mapCreator == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Cannot create an instance of ");
                sb.append(ClassUtil.nameOf(this.type.rawType));
                sb.append(" for use as \"any-setter\" '");
                sb.append(this.propertyName.name.value);
                sb.append("'");
                BaseException ex = new BaseException(null, sb.toString());
                throw ex;
            }

            map = (Map) this.mapCreator.createMap(null);
            setter.setMapValue(bean, map);
        }

        map.put(key, value);
    }

    /**
     * Copies every setting except the value deserializer.
     */
    @Override
    public final SettableProperty withValueDeserializer(Nullability deser) {
        return
                new AnySetterProperty(
                        this.propertyName, this.member, this.type, this.metadata, deser, this.typeDeserializer, this.mapCreator);
    }
}
