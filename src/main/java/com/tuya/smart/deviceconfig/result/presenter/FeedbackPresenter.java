/*
 * Drives the feedback form. It builds its own repository and interactor, passes the form fields
 * through unchanged, and maps the interactor's success or failure onto the matching view method.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.FeedbackInteractor;
import com.tuya.smart.deviceconfig.result.view.IFeedbackView;

public class FeedbackPresenter {
    private final FeedbackInteractor mFedbackInteractor;
    /**
     * Holds the feedback view passed to the constructor.
     */
    private final IFeedbackView mIConfigFailureView;

    public FeedbackPresenter(IFeedbackView IConfigFailureView) {
        mIConfigFailureView = IConfigFailureView;
        FeedbackRepositiryImpl configRepositoryImpl = new FeedbackRepositiryImpl();
        mFedbackInteractor = new FeedbackInteractorImpl(configRepositoryImpl);

    }

    public void feedback(int mode, String telephone, String[] options, boolean[] isChecked, String feedBack) {
        // Nothing is returned here; the outcome reaches the view only through one of these two
        // callbacks, after the request finishes.
        mFedbackInteractor.feedback(mode, telephone, options, isChecked, feedBack, new FeedbackInteractor.FeedbackCallback() {
            @Override
            public void onFeedbackSuccess() {
                mIConfigFailureView.onFeedbackSuccess();
            }

            @Override
            public void onFeedbackFailure() {
                mIConfigFailureView.onFeedbackFailure();
            }
        });
    }


}
