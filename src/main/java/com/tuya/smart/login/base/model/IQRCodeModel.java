package com.tuya.smart.login.base.model;

/**
 * The QR-code login approval: what asked to sign in, and the approval.
 */
public interface IQRCodeModel {
    void getInfo(String transactionId);

    void tokenLogin(long homeId, String transactionId);

    void onDestroy();
}
