/*
 * Contract for sending pairing feedback. It takes a mode, a telephone, option labels with
 * index-matched checked flags and free text, and it answers through its own FeedbackCallback.
 */
package com.tuya.smart.deviceconfig.result.interactors;

public interface FeedbackInteractor {

    interface FeedbackCallback {
        void onFeedbackSuccess();

        void onFeedbackFailure();
    }

    void feedback(int mode, String telephone, String[] options, boolean[] isChecked, String feedBack, FeedbackCallback feedbackCallback);
}
