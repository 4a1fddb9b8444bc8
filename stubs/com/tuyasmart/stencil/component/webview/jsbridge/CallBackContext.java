// Stand-in for the JS bridge's answer channel: it keeps the last answer.
package com.tuyasmart.stencil.component.webview.jsbridge;

public class CallBackContext {
    private String result;
    private boolean success;

    public void success(String result) {
        this.success = true;
        this.result = result;
    }

    public void error(String result) {
        this.success = false;
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    private com.tuyasmart.stencil.component.webview.webview.TuyaWebView webView;

    public CallBackContext() {
    }

    /** A context that also hands each answer to the page in the web view. */
    public CallBackContext(com.tuyasmart.stencil.component.webview.webview.TuyaWebView webView) {
        this.webView = webView;
    }

    public void success() {
        success(new Result());
    }

    public void success(Result result) {
        success(result.toJson());
        toPage("tyBridgeCallback", "true," + result.toJson());
    }

    public void error(Result result) {
        error(result.toJson());
        toPage("tyBridgeCallback", "false," + result.toJson());
    }

    public void fireEvent(String event, String data) {
        fireEvent(webView, event, data);
    }

    /** Sends an event to the page: window.tyBridgeEvent(event, data). */
    public static void fireEvent(com.tuyasmart.stencil.component.webview.webview.TuyaWebView webView, String event, String data) {
        if (webView != null) {
            webView.evaluateJavascript("window.tyBridgeEvent && window.tyBridgeEvent(" + org.json.JSONObject.quote(event)
                    + "," + org.json.JSONObject.quote(data) + ")", null);
        }
    }

    private void toPage(String function, String args) {
        if (webView != null) {
            webView.evaluateJavascript("window." + function + " && window." + function + "(" + args + ")", null);
        }
    }
}
