/*
 * Holds three public string constants and has no state or behavior.
 */
package com.tuya.smart.push;

public class UmengPushRouter {

    public static final String ACTIVITY_MESSAGE_CENTER = "messageCenter";

    public static final String ACTIVITY_ABOUT = "about";

    public static final String ACTIVITY_MATCH = "match";

}
