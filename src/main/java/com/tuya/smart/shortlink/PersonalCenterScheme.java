/*
 * Holds only string constants: short-link target names for the feedback, message and help centers,
 * media viewing, settings, about, personal info, account and safety, more services and gesture
 * pages. Each target is followed by the parameter key strings grouped under its name prefix.
 */
package com.tuya.smart.shortlink;

public class PersonalCenterScheme {
    /**
     * 招呼服务中心配置
     */
    public static final String ADD_FEEDBACK = "add_feedback";
    /**
     * The two keys below go with ADD_FEEDBACK by their prefix. Values are case-sensitive strings
     * such as hdId.
     */
    public static final String ADD_FEEDBACK_PARAM_HDID = "hdId";
    public static final String ADD_FEEDBACK_PARAM_HDTYPE = "hdType";
    public static final String MESSAGECENTER = "messageCenter";
    public static final String HELPCENTER = "helpCenter";
    public static final String HELPCENTER_PARAM_ID = "id";
    public static final String HELPCENTER_PARAM_BIZCODE = "bizCode";
    public static final String HELPCENTER_PARAM_KEY = "key";
    /**
     * The media target carries two keys: one for the media URL and one for the media type.
     */
    public static final String VIDEO_OR_PIC = "video_or_pic";
    public static final String VIDEO_OR_PIC_PARAM_MESSAGE_MEDIA_URL = "message_media_url";
    public static final String VIDEO_OR_PIC_PARAM_MESSAGE_MEDIA_TYPE = "message_media_type";

    /**
     * 帮助与反馈
     */
    public static final String HELPANDFEEDBACK = "helpAndFeedBack";

    /**
     * 设置
     */
    public static final String SETTING = "setting";

    /**
     * 关于
     */
    public static final String ABOUT = "about";

    /**
     * 个人信息
     */
    public static final String PERSONAL_INFO = "personal_info";
    /**
     * 账号与安全
     */
    public static final String ACCOUNT_AND_SAFETY = "account_and_safety";

    //更多服务
    public static final String MORE_SERVICE = "more_service";

    /**
     * The gesture targets have no parameter keys in this class.
     */
    public static final String GESTURE_GUIDE = "gesture_guide";
    public static final String CHANGE_GESTURE = "change_gesture";
}
