// Stand-in for the stencil's dps-at-a-time bean (com.tuyasmart.stencil.bean.DpTimerBean).
package com.tuyasmart.stencil.bean;

import java.util.Map;

public class DpTimerBean {
    private Map<String, Object> dps;
    private String time;

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
