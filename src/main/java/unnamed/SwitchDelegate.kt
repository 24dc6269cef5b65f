/*
 * Dispatches the results of the account service's sign-in calls through one class: the
 * constructor picks an integer kind and stores a target object, and each kind casts target to the
 * request it expects and forwards the result to it. The target is the only state; onDone runs it
 * when it is a Runnable.
 */
package unnamed

import android.widget.Toast
import com.fenlerel.connect.common.io.ApiErrorCode
import com.fenlerel.connect.common.io.ApiException

/** Shared implementation of several callbacks; [kind] selects the behavior and [target] holds its state. */
class SwitchDelegate : ApiErrorListener {

    /**
     * Selects the branch taken by the methods that serve several kinds; it is fixed once
     * construction finishes.
     */
    @JvmField
    val kind: Int

    /**
     * The object that every method delegates to; its runtime type must match the cast in whichever
     * method is called, or that method throws ClassCastException.
     */
    @JvmField
    var target: Any? = null

    /**
     * Each kind handles a different request object held in target, and ApiErrorMapper.getErrorCode
     * derives the error code from the exception (null on success).
     */
    override fun onFailure(exception: ApiException?, canceled: Boolean) {
        when (kind) {
            24 -> {
                val code = ApiErrorMapper.getErrorCode(exception)
                val request = target as EmailLoadRequest
                val callback = request.callback as ResultCallback
                // Only the could-not-load-email code is reported as a failure, with a toast and a
                // listener call; any other outcome, including other errors, is delivered as
                // success.
                if (code == ApiErrorCode.couldNotLoadEmail) {
                    callback.onResult(ApiErrorMapper(code))
                    Toast.makeText(BaseApplication.dictApp, R.string.switch_failed, Toast.LENGTH_LONG).show()
                    (request.listener as EmailLoadListener).onCouldNotLoadEmail()
                } else {
                    callback.onResult(ApiErrorMapper(true))
                }
                // Clearing the callback after delivery leaves the request with nothing to call a
                // second time.
                request.callback = null
            }
            25 -> {
                val code = ApiErrorMapper.getErrorCode(exception)
                ErrorLog.log("connectByXchangeCode, errorCode:", code)
                val request = target as SignInRequest
                val listener = request.listener
                val helper = request.helper
                // The helper is restored from the host's current state before branching, on both
                // success and failure.
                helper.setActivity(helper.dialogContext.getActivity())
                if (code != null) {
                    helper.clearSavedAccount()
                    ErrorLog.log("error getting xchange code", exception)
                    // On error, both of this request's keys are removed from the shared
                    // pendingRequests map; exception!! assumes that a non-null code comes with a
                    // non-null exception.
                    val pending = GoogleSignInHelper.pendingRequests
                    pending.remove(request.signInRequestCode)
                    pending.remove(request.authRequestCode)
                    listener.onResult(ApiErrorMapper(exception!!.apiErrorCode))
                    Toast.makeText(BaseApplication.dictApp, R.string.switch_unavailable, Toast.LENGTH_LONG).show()
                } else {
                    listener.onResult(ApiErrorMapper(true))
                }
            }
            else -> {
                // Same flow as kind 25, except that a failure goes through request.fail rather
                // than removing pending keys here.
                val code = ApiErrorMapper.getErrorCode(exception)
                ErrorLog.log("connectByXchangeCode, errorCode:", code)
                val request = target as SignInRequest
                val helper = request.helper
                helper.setActivity(helper.dialogContext.getActivity())
                if (code != null) {
                    helper.clearSavedAccount()
                    request.fail("error getting xchange code", exception)
                    Toast.makeText(BaseApplication.dictApp, R.string.switch_unavailable, Toast.LENGTH_LONG).show()
                } else {
                    request.listener.onResult(ApiErrorMapper(true))
                }
            }
        }
    }

    /**
     * Runs the stored action if there is one; a null target makes this a no-op.
     */
    fun onDone() {
        val action = target as Runnable?
        if (action != null) {
            action.run()
        }
    }

    /**
     * Pairs any kind with an existing target; the caller must ensure the target's type matches
     * that kind's casts.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Leaves target null, which onDone tolerates.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

}
