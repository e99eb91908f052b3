package com.obsalio.mobile;

/**
 * A {@link ObsalioRuntimeException} is thrown if a runtime error occurs during
 * usage of any method of Obsalio SDK.
 *
 */
public class ObsalioRuntimeException extends RuntimeException {

    /**
     * Default serial version id
     */
    private static final long serialVersionUID = 1594536436703105620L;

    /**
     * Constructor with detail description and previous thrown exception.
     *
     * @param message
     * @param cause
     */
    public ObsalioRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor with detail description.
     *
     * @param message
     */
    public ObsalioRuntimeException(String message) {
        super(message);
    }

    /**
     * Constructor with previous thrown exception
     *
     * @param cause
     */
    public ObsalioRuntimeException(Throwable cause) {
        super(cause);
    }

}
