// Stand-in for the stencil's battery-changed event: the level, scale and charging state of the phone's battery.
package com.tuyasmart.stencil.event.type;

public class BatteryEventModel {
    private int level;
    private int scale;
    private boolean charging;

    public BatteryEventModel() {
    }

    public BatteryEventModel(int level, int scale, boolean charging) {
        this.level = level;
        this.scale = scale;
        this.charging = charging;
    }

    public int getLevel() {
        return level;
    }

    public int getScale() {
        return scale;
    }

    public boolean isCharging() {
        return charging;
    }
}
