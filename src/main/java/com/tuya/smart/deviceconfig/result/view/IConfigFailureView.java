/*
 * View side of the failure screen: it opens a step help URL, or the more-help page with a title
 * and text.
 */
package com.tuya.smart.deviceconfig.result.view;

public interface IConfigFailureView {
    void gotoStepHelp(String url);

    void gotoMoreHelp(String title, String text);
}
