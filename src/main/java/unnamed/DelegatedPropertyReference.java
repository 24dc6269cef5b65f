/*
 * Property reference usable as a one-argument function: invoke forwards to the abstract get, while
 * getDelegate forwards to the reflected object, which must itself be a DelegatedPropertyReference.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class DelegatedPropertyReference extends PropertyReferenceBase implements Function1 {

  public DelegatedPropertyReference() {
  }

  public Object getDelegate(Object obj) {
    return ((DelegatedPropertyReference)this.getReflected()).getDelegate(obj);
  }

  public PropertyGetter getGetter() {
    ((DelegatedPropertyReference)this.getReflected()).getGetter();
    return null;
  }

  public DelegatedPropertyReference(Object correctTStructJson, Class readerComposite, String name, String thriftProgram, int signature) {
    super(correctTStructJson, readerComposite, name, thriftProgram, signature);
  }

  @Override
  public ReflectedCallable computeReflected() {
    // getClass serves only as a null check on the factory; the reference stands as its own
    // reflected callable.
    Reflection.factory.getClass();
    return this;
  }

  @Override
  public Object invoke(Object obj) {
    return this.get(obj);
  }

  public PropertyGetterBase getGetterBase() {
    this.getGetter();
    return null;
  }

  public abstract Object get(Object obj);
}
