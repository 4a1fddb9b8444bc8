// Stand-in for the camera/video library's media kind (com.tuya.smart.video.bean.MediaType).
package com.tuya.smart.video.bean;

public enum MediaType {
    NA, PIC, ENCRYPT_PIC, VIDEO
}
