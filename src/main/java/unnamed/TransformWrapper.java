/*
 * Adapts several unrelated callbacks to one Function1, choosing the behaviour by the kind code
 * fixed at construction. The source and target fields are cast to whatever types that kind expects
 * when invoke runs.
 */
package unnamed;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TransformWrapper implements Function1
{
	public final int kind;
	public final Object target;

	public final Object source;

	public TransformWrapper(int kind, Object source, Object target) {
		this.kind = kind;
		this.source = source;
		this.target = target;
	}

	@Override
	public final Object invoke(Object obj) {
		final var kind = this.kind;
		final var target = this.target;
		final var source = this.source;

		// Kind 0 removes the retry action from the holder's handler and returns Unit. Kinds 1 and
		// 2, and any other value, forward to Transformations helpers whose targets have different
		// types, so a kind that does not match the stored objects throws ClassCastException.
		switch (kind) {
			case 0: {
				final var throwable = (Throwable) obj;
				final var holder = (HandlerHolder) source;
				final var retryAction = (RetryAction) target;

				holder.handler.removeCallbacks(retryAction);
				return Unit.INSTANCE;
			}
			case 1:
				return Transformations.b((MediatorLiveData) source, (Function1) target, obj);
			case 2:
				return Transformations.d((MediatorLiveData) source, (GuardState) target, obj);
			default:
				return Transformations.c((MediatorLiveData) source, (Function) target, obj);
		}
	}
}
