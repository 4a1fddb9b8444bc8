/*
 * Each constant pairs a code string with a fixed message, both read through the getters; the two
 * codes are distinct, 10001 and 10002.
 */
package com.tuya.sdk.device.standardproduct.exception;

/**
 * Why a standard-product dp conversion failed: a code and its message.
 */
public enum ErrorCode {
    ERROR_CODE_PRODUCT_NOT_COMPATIBLE("10001", "the product is not compatible with standard dp codes"),
    ERROR_CODE_DPCODE_NO_MATCH_STRATEGY("10002", "no strategy matches the dp code");

    private final String errorCode;
    private final String errorMessage;

    ErrorCode(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
