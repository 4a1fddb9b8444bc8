package com.tuya.smart.panel.newota.view;

/**
 * The firmware update page as the OTA presenters drive it: a subtitle, a description, a bottom
 * text, a progress bar with a left and a right text, one operation button, and the OTA status
 * (1 upgrading, 2 done, 3 failed).
 */
public interface IOtaUpdateView {
    void setSubTitle(String text);

    void setDescription(String text);

    void setBottomText(String text);

    void showProgressBar();

    void hideProgressBar();

    void setCurrentProgress(int progress);

    void setProgressBarLeftText(boolean show, String text);

    void setProgressBarRightText(boolean show, String text);

    void showOperationButton();

    void hideOperationButton();

    void setOperationButtonText(String text);

    void setOTAStatus(int status);

    void showStatusToast(String text);

    void finishActivity();
}
