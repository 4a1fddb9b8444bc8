/*
 * Unchecked exception for standard-product control failures that can carry a string error code
 * next to its message; the code stays null unless it comes from an ErrorCode, from the
 * code-and-message constructor or from setErrorCode.
 */
package com.tuya.sdk.device.standardproduct.exception;

public class StandardProductControlException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    /**
     * Null after the message-only, cause-only, message-and-cause and no-argument constructors.
     */
    private String errorCode;

    public StandardProductControlException(String message) {
        super(message);
    }

    public StandardProductControlException(ErrorCode errorCode) {
        super(errorCode.getErrorMessage());
        this.errorCode = errorCode.getErrorCode();
    }

    public StandardProductControlException() {
        super();
    }

    public StandardProductControlException(String message, Throwable cause) {
        super(message, cause);
    }

    public StandardProductControlException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public StandardProductControlException(Throwable cause) {
        super(cause);
    }
}
