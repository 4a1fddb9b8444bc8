// Stand-in for the stencil's code-scan result event: the scanned text and the screen that asked for the scan.
package com.tuyasmart.stencil.event.type;

public class ScanEventModel {
    private String result;
    private String source;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
