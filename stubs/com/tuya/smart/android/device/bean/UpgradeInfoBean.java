// Stand-in for the device SDK's firmware upgrade info of one device module (com.tuya.smart.android.device.bean.UpgradeInfoBean).
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
    /** 0: no upgrade, 1: upgrade available, 2: upgrading. */
    private int upgradeStatus;
    private String version;
    private String currentVersion;
    /** Module type: 0 Wi-Fi module, 1 Bluetooth, 9 MCU, ... */
    private int type;
    private String typeDesc;
    private String desc;
    /** 0: remind, 2: forced, 3: checked by the device itself. */
    private int upgradeType;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String upgradingDesc;

    public String getUpgradingDesc() {
        return upgradingDesc;
    }

    public void setUpgradingDesc(String upgradingDesc) {
        this.upgradingDesc = upgradingDesc;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }
}
