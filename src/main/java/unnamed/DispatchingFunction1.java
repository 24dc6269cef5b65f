package unnamed;

import androidx.core.util.Consumer;
import androidx.datastore.core.CorruptionException;

import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.google.firebase.sessions.SessionDataSerializer;
import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchingFunction1 implements Function1 {
  public final int kind;
  public final Object target;

  public DispatchingFunction1(CompletionTarget completionTarget, CompletionHandle handle) {
    this.kind = 4;
    this.target = completionTarget;
  }

  @Override
  public final Object invoke(Object obj) {
    int i = this.kind;
    Object receiver = this.target;
    switch (i) {
      case 0:
        return obj == (BaseCollection) receiver ? "(this Collection)" : String.valueOf(obj);
      case 1:
        return FirebaseSessionsComponent.MainModule.Companion.d((SessionDataSerializer) receiver, (CorruptionException) obj);
      case 2:
        return ((IndexedLookup) receiver).get((Integer) obj);
      case 3:
        ((Consumer) receiver).accept((ApiTokenAndExpiration) obj);
        return Unit.INSTANCE;
      case 4:
        CompletionTarget completionTarget = (CompletionTarget) receiver;
        completionTarget.complete(null);
        return Unit.INSTANCE;
      case 5:
        AnnotatedSerializer serializer = (AnnotatedSerializer) receiver;
        DescriptorBuilder builder = (DescriptorBuilder) obj;
        AnnotationList descriptor = serializer.annotations;
        builder.annotations = descriptor;
        return Unit.INSTANCE;
      case 6:
        IndexedDescriptor indexedDescriptor = (IndexedDescriptor) receiver;
        int intValue = ((Integer) obj).intValue();
        return indexedDescriptor.elementNames[intValue] + ": " + indexedDescriptor.getElementDescriptor(intValue).getSerialName();
      case 7:
        PolymorphicTypeSerializer polymorphicSerializer = (PolymorphicTypeSerializer) receiver;
        DescriptorBuilder builder2 = (DescriptorBuilder) obj;
        BuiltinSerializers.serializerFor(StringCompanion.INSTANCE);
        DescriptorBuilder.element(builder2, "type", TextSerializer.descriptor);
        String name = "kotlinx.serialization.Polymorphic<" + ((RegetModule) polymorphicSerializer.baseClass).getSimpleName() + ">";
        Descriptor[] typeParameters = new Descriptor[0];
        DescriptorBuilder.element(builder2, "value", Descriptors.build(name, DescriptorKind.CONTEXTUAL, typeParameters));
        AnnotationList annotations = polymorphicSerializer.annotations;
        builder2.annotations = annotations;
        return Unit.INSTANCE;
      default:
        ArrayBackedDescriptor arrayDescriptor = (ArrayBackedDescriptor) receiver;
        int intValue2 = ((Integer) obj).intValue();
        return arrayDescriptor.elementNames[intValue2] + ": " + arrayDescriptor.elementDescriptors[intValue2].getSerialName();
    }
  }

  public DispatchingFunction1(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }
}
