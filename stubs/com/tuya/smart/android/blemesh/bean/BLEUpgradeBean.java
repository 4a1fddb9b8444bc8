// Stand-in for the mesh SDK's upgrade info of a mesh node (com.tuya.smart.android.blemesh.bean.BLEUpgradeBean): the
// cloud's upgrade info plus the firmware file's URL, size and Base64 MD5.
package com.tuya.smart.android.blemesh.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public class BLEUpgradeBean extends UpgradeInfoBean {
    private String url;
    private long fileSize;
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
