package com.obsalio.mobile;

import android.os.AsyncTask;

/** Runs a task as AsyncTask and responds to application with callback functions. */
abstract class BackgroundService<T> extends AsyncTask<Void, Void, Void> {


    private ObsalioCallback<T> obsalioCallback;
    private ObsalioException obsalioException;
    private T result;

    BackgroundService(ObsalioCallback<T> listener) {
        obsalioCallback = listener;
        obsalioException = null;
        result = null;
    }

    public abstract T run() throws ObsalioException;

    /** Executes given BackgroundService. */
    static void execute(BackgroundService<?> backgroundService) {
        // An AsyncTask instance runs only once, so each call needs a new BackgroundService.
        backgroundService.execute(new Void[0]);
    }

    /**
     * Runs the task and keeps its result or exception.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Only ObsalioException is kept for the callback; other exceptions propagate.
            result = run();
        } catch (ObsalioException exception) {
            this.obsalioException = exception;
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread. A null callback discards both the result and the exception.
        if(obsalioCallback != null) {
            ObsalioInternalCallback.innerCallback(obsalioCallback, result, obsalioException);
        }
    }

}
