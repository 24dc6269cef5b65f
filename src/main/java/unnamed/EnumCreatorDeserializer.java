/*
 * Deserializes an enum by calling a factory method found on the enum class, using one of three
 * argument strategies chosen by the constructor. With no arguments, the JSON value is skipped and
 * the factory is called bare. With creator properties, a JSON object is read into a
 * PropertyBasedCreator. Otherwise, one scalar, or the result of a contextual delegate, is passed
 * as the single argument. createContextual produces the delegate-carrying copy, and deserialize
 * picks its path from delegateDeserializer, hasProperties and creatorProperties, in that order.
 */
package unnamed;

import java.io.IOException;

public final class EnumCreatorDeserializer extends EnumDeserializerBase implements ContextualDeserializer {
        private static final long serialVersionUID = 1;
        public final MethodMember factoryMethod;
        /**
         * True only when built by the five-argument constructor; false means the factory takes no
         * arguments.
         */
        public final boolean hasProperties;
        /**
         * Built on first use and kept for later calls; transient, so a deserialized instance
         * builds it again.
         */
        public transient volatile PropertyBasedCreator cachedBeanDeserializer;
        public final SettableBeanProperty[] creatorProperties;
        /**
         * Set only through the copying constructor used by createContextual.
         */
        public final Nullability delegateDeserializer;
        public final StdValueInstantiator valueInstantiator;
        /**
         * Null when the argument type is text, so createContextual finds no delegate and the raw
         * token text is passed instead.
         */
        public final JavaType2 valueType;

        /**
         * Zero-argument factory form: deserialize skips the input and calls the factory.
         */
        public EnumCreatorDeserializer(Class cls, MethodMember annotatedMethod) {
                super(cls);
                this.factoryMethod = annotatedMethod;
                this.hasProperties = false;
                this.valueType = null;
                this.delegateDeserializer = null;
                this.valueInstantiator = null;
                this.creatorProperties = null;
        }

        /**
         * Copies every setting except the delegate, which comes from the contextual lookup.
         */
        public EnumCreatorDeserializer(EnumCreatorDeserializer enumCreatorDeserializer, Nullability jsonDeserializer) {
                super(enumCreatorDeserializer.valueClass);
                this.valueType = enumCreatorDeserializer.valueType;
                this.factoryMethod = enumCreatorDeserializer.factoryMethod;
                this.hasProperties = enumCreatorDeserializer.hasProperties;
                this.valueInstantiator = enumCreatorDeserializer.valueInstantiator;
                this.creatorProperties = enumCreatorDeserializer.creatorProperties;
                this.delegateDeserializer = jsonDeserializer;
        }

        public EnumCreatorDeserializer(Class cls, MethodMember annotatedMethod, StdValueInstantiator stdValueInstantiator, JavaType2 javaType, SettableBeanProperty[] settableBeanPropertyArr) {
                super(cls);
                this.factoryMethod = annotatedMethod;
                this.hasProperties = true;
                this.valueType = (javaType.isTypeOf(String.class) || javaType.isTypeOf(CharSequence.class)) ? null : javaType;
                this.delegateDeserializer = null;
                this.valueInstantiator = stdValueInstantiator;
                this.creatorProperties = settableBeanPropertyArr;
        }

        public final int getAccessPattern() {
                return 9;
        }

        public final boolean isCachable() {
                return true;
        }

        public final Boolean supportsUpdate(AccessConfig deserializationConfig) {
                return Boolean.FALSE;
        }

        /**
         * Returns a new copy only when no delegate exists yet, a non-text argument type is known
         * and no creator properties are used; in every other case it returns this unchanged.
         */
        public final Nullability createContextual(DeserializationContext deserializationContext, TypeReference beanProperty) {
                if (this.delegateDeserializer == null && this.valueType != null && this.creatorProperties == null) {
                        return new EnumCreatorDeserializer(this, deserializationContext.findContextualValueDeserializer(this.valueType, beanProperty));
                }
                return this;
        }

        public final Object deserialize(JsonReader jsonParser, DeserializationContext deserializationContext) {
                try {
                        Object deserialize;
                        if (this.delegateDeserializer != null) {
                                // The delegate's result becomes the single factory argument at the
                                // invoke below.
                                deserialize = this.delegateDeserializer.deserialize(jsonParser, deserializationContext);
                        } else if (this.hasProperties) {
                                boolean featureEnabled;
                                JsonToken token;
                                if (this.creatorProperties != null) {
                                        if (jsonParser.isExpectedStartObjectToken()) {
                                                PropertyBasedCreator propertyBasedCreator = this.cachedBeanDeserializer;
                                                if (propertyBasedCreator == null) {
                                                        // Property-name matching follows the config's
                                                        // case-insensitivity setting.
                                                        propertyBasedCreator = PropertyBasedCreator.construct(deserializationContext, this.valueInstantiator, this.creatorProperties, deserializationContext.config.isEnabled(Feature.ACCEPT_CASE_INSENSITIVE_PROPERTIES));
                                                        this.cachedBeanDeserializer = propertyBasedCreator;
                                                }
                                                // Moves past START_OBJECT so the loop starts on the
                                                // first FIELD_NAME, or ends at once on an empty
                                                // object.
                                                jsonParser.nextToken();
                                                PropertyValueBuffer startBuilding = propertyBasedCreator.startBuilding(jsonParser, deserializationContext, null);
                                                // The loop runs while the current token is a field
                                                // name and stops at the closing END_OBJECT.
                                                for (JsonToken fieldToken = jsonParser.currentToken(); fieldToken == JsonToken.FIELD_NAME; fieldToken = jsonParser.nextToken()) {
                                                        String currentName = jsonParser.currentName();
                                                        // Advances to the field's value before it is
                                                        // deserialized or skipped.
                                                        jsonParser.nextToken();
                                                        SettableBeanProperty findCreatorProperty = propertyBasedCreator.findCreatorProperty(currentName);
                                                        if (startBuilding.hasParameter(currentName) && findCreatorProperty == null) {
                                                                continue;
                                                        } else if (findCreatorProperty != null) {
                                                                Object propertyValue;
                                                                try {
                                                                        propertyValue = findCreatorProperty.deserialize(jsonParser, deserializationContext);
                                                                } catch (Exception e) {
                                                                        Class cls = this.valueClass;
                                                                        String str = findCreatorProperty.name.simpleName;
                                                                        Throwable rootCause = ClassUtil.getRootCause(e);
                                                                        ClassUtil.throwIfIOE(rootCause);
                                                                        // Wrapping counts as enabled when there is no
                                                                        // context or WRAP_EXCEPTIONS is on.
                                                                        if (deserializationContext == null || deserializationContext.isEnabled(DeserializationFeature.WRAP_EXCEPTIONS)) {
                                                                                featureEnabled = true;
                                                                        } else {
                                                                                featureEnabled = false;
                                                                        }
                                                                        // An I/O root cause is rethrown as is unless
                                                                        // wrapping is on and it is a RecoverableIOException.
                                                                        // A non-I/O Error is rethrown when wrapping is off.
                                                                        // Anything else is wrapped with a path naming the
                                                                        // enum class and the property.
                                                                        if (rootCause instanceof IOException) {
                                                                                if (!featureEnabled || !(rootCause instanceof RecoverableIOException)) {
                                                                                        throw ((IOException) rootCause);
                                                                                }
                                                                        } else if (!featureEnabled) {
                                                                                ClassUtil.throwIfError(rootCause);
                                                                        }
                                                                        throw BaseException.wrapWithPath(rootCause, new PathReference(cls, str));
                                                                }
                                                                startBuilding.assignParameter(findCreatorProperty, propertyValue);
                                                        } else {
                                                                // Values of names that match no creator property are
                                                                // skipped whole, so the next token is the following
                                                                // field name.
                                                                jsonParser.skipChildren();
                                                        }
                                                }
                                                // The enum value is produced by the creator from the
                                                // buffered parameters rather than by the invoke
                                                // below.
                                                return propertyBasedCreator.build(deserializationContext, startBuilding);
                                        } else if (this.factoryMethod.method.getParameterTypes().length != 1) {
                                                deserializationContext.reportInputMismatch("Input mismatch reading Enum %s: properties-based `@JsonCreator` (%s) expects JSON Object (JsonToken.START_OBJECT), got JsonToken.%s", ClassUtil.classNameOf(handledType(deserializationContext)), this.factoryMethod, jsonParser.currentToken());
                                                throw null;
                                        }
                                }
                                // Scalar path; with UNWRAP_SINGLE_VALUE_ARRAYS on, a one-element
                                // array such as ["X"] is read as "X".
                                token = jsonParser.currentToken();
                                if (token != JsonToken.START_ARRAY || !deserializationContext.isEnabled(DeserializationFeature.UNWRAP_SINGLE_VALUE_ARRAYS)) {
                                        featureEnabled = false;
                                } else {
                                        featureEnabled = true;
                                }
                                if (featureEnabled) {
                                        token = jsonParser.nextToken();
                                }
                                // A structured value is skipped and the factory gets an empty text
                                // argument; a scalar passes its text.
                                if (token == null || !token.isScalarValue) {
                                        jsonParser.skipChildren();
                                        deserialize = "";
                                } else {
                                        deserialize = jsonParser.getText();
                                }
                                // After the unwrapped element, the next token must close the
                                // array; two elements go to handleMissingEndArrayForSingle.
                                if (featureEnabled && jsonParser.nextToken() != JsonToken.END_ARRAY) {
                                        handleMissingEndArrayForSingle(deserializationContext);
                                        throw null;
                                }
                        } else {
                                // The current value is skipped so the parser ends past it even
                                // though the factory reads nothing.
                                jsonParser.skipChildren();
                                try {
                                        return this.factoryMethod.call();
                                } catch (Exception e2) {
                                        Throwable rootCause2 = ClassUtil.getRootCause(e2);
                                        // Runtime exceptions propagate unchanged; other causes are
                                        // wrapped by the context together with the enum class.
                                        ClassUtil.throwIfRTE(rootCause2);
                                        deserializationContext.wrapAndThrow(this.valueClass, rootCause2);
                                        throw null;
                                }
                        }
                        try {
                                // valueClass is passed as the receiver; reflection ignores the
                                // receiver when the method is static.
                                return this.factoryMethod.method.invoke(this.valueClass, new Object[]{deserialize});
                        } catch (Exception e3) {
                                Throwable rootCause3 = ClassUtil.getRootCause(e3);
                                // An IllegalArgumentException from the factory yields null only
                                // when READ_UNKNOWN_ENUM_VALUES_AS_NULL is enabled; otherwise it
                                // is wrapped and thrown.
                                if ((rootCause3 instanceof IllegalArgumentException) && deserializationContext.isEnabled(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL)) {
                                        return null;
                                }
                                ClassUtil.throwIfRTE(rootCause3);
                                deserializationContext.wrapAndThrow(this.valueClass, rootCause3);
                                throw null;
                        }
                } catch (Throwable th) {
                        // Checked exceptions thrown above leave through the unchecked rethrow
                        // helper.
                        throw rethrow(th);
                }
        }

        public final Object deserializeWithType(JsonReader jsonParser, DeserializationContext deserializationContext, TypeSerializer typeDeserializer) {
                // Polymorphic reading is left entirely to the type deserializer.
                return typeDeserializer.deserializeTyped(jsonParser, deserializationContext);
        }

        public final ValueInstantiator getValueInstantiator() {
                return this.valueInstantiator;
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
                throw (T) th;
        }
}
