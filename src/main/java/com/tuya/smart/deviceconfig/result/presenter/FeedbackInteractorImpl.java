/*
 * Turns the feedback form into one text string, a list of question codes and a network mode. It
 * then hands them to the repository and relays success or failure to an optional callback. The
 * text is built in order: telephone, checked option labels, free text, then a mode tag.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.FeedbackInteractor;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInteractorImpl implements FeedbackInteractor {

    private final FeedbackRepositiry mFeedbackRepositiry;

    /**
     * These codes go to the repository, not the labels; 0 stands for no question selected.
     */
    private static final int NO_QUESTION_CODE = 0;   //无选中
    private static final int HOW_RESET_DEVICE = 1;   //如何重置设备？
    private static final int LIGHT_FAST_FICKER = 2;  //指示灯快闪
    private static final int LIGHT_FLOW_FICKER = 3;  //指示灯慢闪
    private static final int WIFI_5G = 4;            //5G WiFi

    public FeedbackInteractorImpl(FeedbackRepositiry feedbackRepositiry) {
        mFeedbackRepositiry = feedbackRepositiry;
    }


    @Override
    public void feedback(int mode, String telephone, String[] options, boolean[] isChecked, String feedBack, final FeedbackCallback feedbackCallback) {
        List<Integer> codeNumbers = new ArrayList<Integer>();

        String content;
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(telephone + ": ");

        // Stays 0 for EZ and for any unknown mode; only AP changes it to 1.
        int networkMode = 0;
        // options is indexed in step with isChecked, so it must be at least as long. A null or
        // empty isChecked sends only code 0, while a non-empty array with nothing checked sends an
        // empty list.
        if (isChecked != null && isChecked.length > 0) {
            int checkNumbers = isChecked.length;
            for (int i = 0; i < checkNumbers; i++) {
                if (isChecked[i]) {
                    stringBuffer.append(options[i] + ", ");
                    // Position picks the code: index 0 means reset, index 1 depends on mode and
                    // index 2 means 5G. Later indexes add only their label. For example, telephone
                    // "123", options A, B, C, checks {true,true,false}, text "x" and mode 0 give
                    // "123: A, B, x [AP]" and codes [1,3].
                    if (i == 0) {
                        codeNumbers.add(HOW_RESET_DEVICE);
                    } else if (i == 1) {
                        // If mode is neither 0 nor 1, the label is still appended but no code is
                        // added.
                        if (mode == 1) {
                            codeNumbers.add(LIGHT_FAST_FICKER);
                        } else if (mode == 0) {
                            codeNumbers.add(LIGHT_FLOW_FICKER);
                        }
                    } else if (i == 2) {
                        codeNumbers.add(WIFI_5G);
                    }
                }
            }
        } else {
            codeNumbers.add(NO_QUESTION_CODE);
        }
        stringBuffer.append(feedBack);

        //切换网络方式 0-ap 1-ez
        if (mode == 1) {
            stringBuffer.append(" [EZ]");
        } else if (mode == 0) {
            stringBuffer.append(" [AP]");
            networkMode = 1;  //ap 模式传1 日志部按照ap模式处理
        }

        content = stringBuffer.toString();

        // Both results are null-checked, so a missing feedbackCallback just drops the outcome.
        mFeedbackRepositiry.feedback(networkMode, codeNumbers, content, new FeedbackRepositiry.FeedbackCallback() {
            @Override
            public void onFeedbackSuccess() {
                if (feedbackCallback != null) {
                    feedbackCallback.onFeedbackSuccess();
                }
            }

            @Override
            public void onFeedbackFailure() {
                if (feedbackCallback != null) {
                    feedbackCallback.onFeedbackFailure();
                }

            }
        });

    }
}
