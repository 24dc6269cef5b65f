/*
 * Kind 3: hands the token it is invoked with to the consumer (the user-refreshed broadcast's
 * ApiCallbackDispatcher).
 */
package unnamed;

import androidx.core.util.Consumer;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchingFunction1 implements Function1 {
  public final int kind;
  public final Object target;

  @Override
  public final Object invoke(Object obj) {
    int i = this.kind;
    Object receiver = this.target;
    switch (i) {
      case 3:
        ((Consumer) receiver).accept((ApiTokenAndExpiration) obj);
        return Unit.INSTANCE;
    }
    return Unit.INSTANCE;
  }

  public DispatchingFunction1(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }
}
