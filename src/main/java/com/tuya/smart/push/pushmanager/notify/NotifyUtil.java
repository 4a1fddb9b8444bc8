/*
 * Supplies random notification ids: nextInt(1000) adds 0 to 999, giving 201491000 to 201491999.
 */
package com.tuya.smart.push.pushmanager.notify;

import java.util.Random;

/**
 * 通知相关的工具类，包含生成随机的notifyId
 *
 */
public class NotifyUtil {

    public static int getRandomNotifyId() {
        return new Random().nextInt(1000) + 201491000;
    }
}
