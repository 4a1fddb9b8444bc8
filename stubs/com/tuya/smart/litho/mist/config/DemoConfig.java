// Stand-in for the Litho Mist library's configuration (com.tuya.smart.litho.mist.config.DemoConfig).
package com.tuya.smart.litho.mist.config;

public class DemoConfig {
    private boolean created;

    public void create() {
        created = true;
    }

    public boolean isCreated() {
        return created;
    }
}
