/*
 * Receives the outcome of a feedback submission, with one method for success and one for failure.
 */
package com.tuya.smart.deviceconfig.result.view;

public interface IFeedbackView {
    void onFeedbackSuccess();

    void onFeedbackFailure();
}
