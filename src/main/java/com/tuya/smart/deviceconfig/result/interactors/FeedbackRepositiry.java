/*
 * Data-layer feedback contract. It takes a mode, a list of integer ids and content text, and it
 * answers through a nested FeedbackCallback of its own.
 */
package com.tuya.smart.deviceconfig.result.interactors;

import java.util.List;

public interface FeedbackRepositiry {

    interface FeedbackCallback {
        void onFeedbackSuccess();

        void onFeedbackFailure();
    }

    void feedback(int mode, List<Integer> interactionIdListModel, String content, FeedbackCallback feedbackCallback);
}
