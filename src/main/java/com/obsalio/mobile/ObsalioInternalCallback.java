/*
 * Reports an outcome to a callback: onSuccess with the result when the exception is null,
 * otherwise onFail.
 */
package com.obsalio.mobile;

abstract class ObsalioInternalCallback {

    static final <T> void innerCallback(ObsalioCallback<T> callback, T result, ObsalioException e) {
        if (e == null) {
            callback.onSuccess(result);
        } else {
            callback.onFail(e);
        }

    }
}
