package com.obsalio.mobile;

/**
 * Receives the result of an operation that runs in the background.
 *
 * @param <T> type of the result
 */
public interface ObsalioCallback<T> {

    void onSuccess(T result);

    void onFail(ObsalioException exception);
}
