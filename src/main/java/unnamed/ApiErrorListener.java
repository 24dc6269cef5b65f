/*
 * Callback for a failed API call, given the exception and whether the call was canceled.
 */
package unnamed;

import com.fenlerel.connect.common.io.ApiException;

public abstract interface ApiErrorListener {
	void onFailure(ApiException apiException, boolean canceled);
}
