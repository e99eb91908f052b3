package com.obsalio.mobile;

/**
 * Generic exception class. 
 */
public class ObsalioException extends Exception {

	/**
	 * Generated serial version UID for serialization
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Set from ErrorCode.getValue(), or -1 when the exception wraps a Throwable.
     */
    private int code;

    /**
     * Constructs an <code>ObsalioException</code> with the given code and detail message.
     * 
     * @param errorCode  the error code to be assigned to the exception
     * @param detailMessage  the detail message associated with the exception
     */
    public ObsalioException(ErrorCode errorCode, String detailMessage) {
        super(detailMessage);
        // errorCode must not be null, since getValue() is called on it.
        this.code = errorCode.getValue();
    }

    /**
     * Constructs an <code>ObsalioException</code> with the given <code>Throwable</code>.
     * Sets <i>-1</i> as error code.
     * 
     * @param throwable  wrapped <code>Throwable</code> cause
     */
    public ObsalioException(Throwable throwable) {
        super(throwable);
        // -1 matches no ErrorCode value and marks a wrapped cause without a specific code.
        this.code = -1;
    }

    /**
     * Constructs an <code>ObsalioException</code> with the given detail message and throwable.
     * Sets <i>-1</i> as error code.
     * 
     * @param detailMessage  the detail message associated with the exception
     * @param throwable  wrapped <code>Throwable</code> cause
     */
    public ObsalioException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.code = -1;
    }
    
    /**
     * Gets the error code
     * 
     * @return code  the error code associated with the exception
     */
    public int getCode() {
        return code;
    }
    
    /**
     * Detailed enumeration for Obsalio error codes.
     */
    public enum ErrorCode {
        /**
         * getCode() returns these numbers, so callers compare against getValue(). Changing a
         * number changes what callers see.
         */
        EC_IO_EXCEPTION(101),
        EC_NULL_EXCEPTION(102),
        EC_HTTP_PROTOCOL_EXCEPTION(103),
        EC_INVALID_JSON(105),
        EC_UNSUPPORTED_ENCODING(109),
        EC_LIMIT_EXCEEDED(111),
        EC_ACCOUNT_TYPE_LIMIT(112),
        EC_REQUIRED_FIELD(131),
        EC_INVALID_KEY(133),
        EC_INVALID_LATITUDE(171),
        EC_INVALID_LONGITUDE(172),
        EC_PUSH_MESSAGE_EMPTY(201),
        EC_PUSH_MESSAGE_LIMIT(202),
        EC_PUSH_ERROR(203),
        EC_PUSH_DEVICE_NOT_REGISTERED(204);

        private final int errorCode;

        /**
         * Sets the error code value for {@link ObsalioException} creation
         * 
         * @param errorCode
         */
        ErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * Gets the error code
         * 
         * @return code  the error code associated with the exception
         */
        public int getValue() {
            return this.errorCode;
        }
    }	    
}
