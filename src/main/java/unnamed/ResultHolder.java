/*
 * Factory that ignores the call context and always returns the same non-null PickResult given at
 * construction; toString shows that result.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public final class ResultHolder extends HandlerFactory {
	public final PickResult result;

	public ResultHolder(PickResult result) {
		this.result = Preconditions.checkNotNull(result, "result");
	}

	@Override
	public final PickResult create(CallDescriptor context) {
		return this.result;
	}

	@Override
	public final String toString() {
		return MoreObjects.toStringHelper(ResultHolder.class).add("result", this.result).toString();
	}
}
