/*
 * Collects event identifiers as public static final String constants, grouped by area: connection,
 * OTA upgrade, scenes, device network configuration, message center, security page menus and
 * modes, home page clicks, panel and camera timings, and profile edits. The class is final and has
 * no fields besides these constants and no methods, so callers just read the constants by name.
 * The values are opaque string literals with no structure the code relies on, so each one means
 * only what its constant name and doc comment say. Several doc comments repeat, as the OTA
 * success, failure and timeout texts do over both the plain and _3 constants, yet those pairs
 * carry different values, so the constant name, not the comment, tells them apart. Because these
 * are compile-time constants, Java copies each literal into every class that reads it, and editing
 * a value here only reaches callers once they are recompiled.
 */
package com.tuya.smart;

/**
 * 公共的事件 ID 定义。
 */
public final class TuyaBaseEventIDLib {

    /**
     * MQTT 连接开始
     */
    public static final String TY_EVENT_MQTT_CONNECT_START = "015103896e0fee9bf42518e87ecf43f5";

    /**
     * MQTT 连接成功
     */
    public static final String TY_EVENT_MQTT_CONNECT_SUCCESS = "f1b6fe85ba9f18c6e58ac3ec4a80623f";

    /**
     * MQTT 连接失败
     */
    public static final String TY_EVENT_MQTT_CONNECT_FAILURE = "a952f1d6b5dadeb202d8794df1c60f7d";

    /**
     * MQTT 连接失败（网络）
     */
    public static final String TY_EVENT_MQTT_CONNECT_FAILURE_NETWORK = "7ff33bbc8ec019708cdb437ea12f9292";

    /**
     * OTA 升级开始
     */
    public static final String TY_EVENT_OTA_START = "21509ac378a6b179820ca81708ebd03b";

    /**
     * OTA 升级开始2
     */
    public static final String TY_EVENT_OTA_START2 = "f01ab1f291343732f219f802665b1a90";

    /**
     * OTA 升级成功
     */
    public static final String TY_EVENT_OTA_SUCCESS = "5e68662761a6479ad87d5e160152f8e7";

    /**
     * OTA 升级成功2
     */
    public static final String TY_EVENT_OTA_SUCCESS2 = "05e460346ce1c9eec2c687924f16ce26";

    /**
     * OTA 升级失败
     */
    public static final String TY_EVENT_OTA_FAILURE = "187c5ca008c171ce05f2ad7c365c2b38";

    /**
     * OTA 升级失败2
     */
    public static final String TY_EVENT_OTA_FAILURE2 = "4ed9207ad1f85fb45edcac80b8b354ce";

    /**
     * OTA 升级超时
     */
    public static final String TY_EVENT_OTA_TIMEOUT = "306a64a1546595875d7509ca0904306c";

    /**
     * OTA 升级超时2
     */
    public static final String TY_EVENT_OTA_TIMEOUT2 = "d5818f002592d438a39315f39d8de22f";

    /**
     * OTA 升级成功
     */
    public static final String TY_EVENT_OTA_SUCCESS_3 = "facd282afba47b1ba81f15549d4b0d86";

    /**
     * OTA 升级失败
     */
    public static final String TY_EVENT_OTA_FAILURE_3 = "07a9db555c9ec73d3839b5b6ad976c77";

    /**
     * OTA 升级超时
     */
    public static final String TY_EVENT_OTA_TIMEOUT_3 = "db321a2ba598ffa10d2f209eb2fc54a4";

    /**
     * 房间设备
     */
    public static final String TY_EVENT_ROOM_DEVICE = "36fe56169ff210f59a4875db5b0982a9";

    /**
     * 创建场景的点击
     */
    public static final String TY_EVENT_SCENE_CREATE_SMART = "f6c383d4a1d0664fe8aa36e9c15732e3";

    /**
     * 保存场景
     */
    public static final String TY_EVENT_SCENE_CREATE_SMART_SUCCESS = "3dc882b1117ac292453db90538944c24";

    /**
     * 场景排序成功
     */
    public static final String TY_EVENT_SCENE_SORT_SMART_SUCCESS = "6ca83b5de2e3b6f38cde7f067de9f314";

    /**
     * 编辑场景
     */
    public static final String TY_EVENT_SCENE_EDIT_SMART = "22bf0c5652589c4d9bb293da1c3fa9de";

    /**
     * 修改场景图片
     */
    public static final String TY_EVENT_SCENE_EDIT_COVERIMG = "5411ae13d06cf645b227f9b7cb116cb1";

    /**
     * 创建场景，添加条件页返回
     */
    public static final String TY_EVENT_SCENE_BACK_FROM_ADDCONDITION = "efa837b09dbfdfd8f1cc57088b32c71e";

    /**
     * 注册地区
     */
    public static final String TY_EVENT_TUTU_REGISTER_AREA = "df13a515d462baac58513f2541f20305";

    /**
     * 设备配网——长链接
     */
    public static final String TY_EVENT_TUYA_SMART_DEVICE_CONFIG_LINK = "4fe07b5de306e577c49baa22d9624e43";

    /**
     * WifiConfig : 1)开始配网 2)配网成功 3)配网失败
     *
     * @hide
     */
    public static final String TY_EVENT_WIFI_CONFIG_START = "bc78b0af622a504d8d1d7dc12bf84f0c";
    /**
     * Success member of the WifiConfig group whose doc comment above lists start, success and
     * failure in that order. That doc comment attaches only to the start constant, so this line
     * has no doc of its own and is not covered by its hide marker. Its value also differs from the
     * SUCCESS_NEW constant below, so code reporting configuration success has to pick one of the
     * two by name.
     */
    public static final String TY_EVENT_WIFI_CONFIG_SUCCESS = "e62b9d8225419cd23e5eefe8196c2002";
    /**
     * Failure member of the same WifiConfig trio, third in the listed order. The start, success
     * and failure values are unrelated literals, so none can be derived from another and code must
     * name each constant. Like its neighbour, it has no doc comment of its own.
     */
    public static final String TY_EVENT_WIFI_CONFIG_FAILURE = "f22f53893cedc95aa34844b792f341ba";

    /**
     * 配网成功（新）
     *
     * @hide
     */
    public static final String TY_EVENT_WIFI_CONFIG_SUCCESS_NEW = "3c99d3ab3debaf41d896296b490d2a85";

    /**
     * SDK API 调用统计
     *
     * @hide
     */
    public static final String TY_EVENT_SDK_API_STAT = "e612a6f7627049a4439afe539bfb3b88";

    /**
     * 个人中心——消息编辑
     */
    public static final String TY_EVENT_MESSAGE_BATCH_DELETE = "4550082fbacb9409548d89b6951f8c03";
    /**
     * 个人中心——向左滑动删除
     */
    public static final String TY_EVENT_MESSAGE_SLIDE_DELETE = "754f64fa51f7a0f9c77ea9e7ac401c8b";
    /**
     * 个人中心——消息收信
     */
    public static final String TY_EVENT_MESSAGE_RECEIVE = "3d373a2d9fe7aeca7334c07fbccd17a3";
    /**
     * 个人中心——消息发信
     */
    public static final String TY_EVENT_MESSAGE_SEND = "b8917fb0777177b67ac972681d2a765b";
    /**
     * 个人中心——摄像头消息
     */
    public static final String TY_EVENT_MESSAGE_CAMERA = "ca84eabc8441b2fbaeaccfc5e88050e4";
    /**
     * 个人中心——日历消息
     */
    public static final String TY_EVENT_MESSAGE_CALENDAR = "24d53654b38e82f6dfe033d37e921c95";
    /**
     * 个人中心——安防消息
     */
    public static final String TY_EVENT_MESSAGE_SECURITY = "1900b56546855dd7ead7be2cb174df53";
    /**
     * 个人中心——其它消息
     */
    public static final String TY_EVENT_MESSAGE_OTHER = "0b5b240a0281a668c06c83ce397065ec";
    /**
     * 安防页-头部菜单项
     */
    public static final String TY_EVENT_SECURITY_MENU = "cc4032664377b259c653f4829b2f6fed";
    /**
     * 安防页-头部菜单项-头像
     */
    public static final String TY_EVENT_SECURITY_MENU_HEAD = "d71770692f2c00ce6d5a2acef849f2c2";
    /**
     * 安防页-头部菜单项-设置
     */
    public static final String TY_EVENT_SECURITY_MENU_PERSONAL = "880ea3559f40c660f3878311df34c8e3";
    /**
     * 安防页-头部菜单项-模式设置
     */
    public static final String TY_EVENT_SECURITY_MENU_MODE_SETTING = "c3d3719281e7e6fc8faba1c8b063bc0b";
    /**
     * 安防页-头部菜单项-基站设置
     */
    public static final String TY_EVENT_SECURITY_MENU_LOCATION_SETTING = "5551e3dcd4a888d94e893ecf5dcd8427";
    /**
     * 安防页-头部菜单项-通知设置
     */
    public static final String TY_EVENT_SECURITY_MENU_NOTIFICATIN_SETTING = "1b1e927accad8b99f4a458c77a878d02";
    /**
     * 安防页-头部菜单项-服务套餐
     */
    public static final String TY_EVENT_SECURITY_MENU_SERVICE_PLAN = "e41bf683ad1903e75279cb72563fb30a";
    /**
     * 安防页-头部菜单项-帮助中心
     */
    public static final String TY_EVENT_SECURITY_MENU_HELP = "96893cce39b38260a710263d57bb919e";
    /**
     *安防页-头部菜单项-产品升级
     */
    public static final String TY_EVENT_SECURITY_MENU_PRODUCT_SHOP = "d6496aabe7abc73e05be54c18c3f5f93";
    /**
     * 安防页-头部菜单项-关于
     */
    public static final String TY_EVENT_SECURITY_MENU_ABOUT = "d0f86894c00b0f260930fd5f9097c53a";
    /**
     * 安防页-头部菜单项-退出
     */
    public static final String TY_EVENT_SECURITY_MENU_LOGOUT = "c28a9e21d5bb2bfc07d2303c44deca0f";
    /**
     * 安防页-基站按钮
     */
    public static final String TY_EVENT_SECURITY_LOCATION = "e78a4faf171b259df493594930726196";
    /**
     * 安防页SOS按钮
     */
    public static final String TY_EVENT_SECURITY_SOS = "47ba8a3bdfb2499c4fa142e5950a8508";
    /**
     * 安防页-异常设备状态展开箭头
     */
    public static final String TY_EVENT_SECURITY_ABNORMAL_ARROW = "09e561fae35fe4eff524f0c0e195be81";
    /**
     *安防页-基站管理
     */
    public static final String TY_EVENT_SECURITY_LOCATION_MANAGENT = "9003c9a83e200f7e66935de32932dc0d";
    /**
     * 安防页-中间banner
     */
    public static final String TY_EVENT_SECURITY_BANNER = "3baa85362f56549e06c8f8d612615d32";
    /**
     * 安防页-模式设置
     */
    public static final String TY_EVENT_SECURITY_MODE_SETTING = "826e5bb2aacbecf1d92f909a21a004d5";
    /**
     * 安防页-模式设置-离家布防
     */
    public static final String TY_EVENT_SECURITY_MODE_SETTING_MODE_AWAY = "8bb7e2cd71dbdbb4a088560809fc80d4";
    /**
     * 安防页-模式设置-离家布防-布防延时
     */
    public static final String TY_EVENT_SECURITY_MODE_SETTING_DELAY_AWAY = "fbf41e96584a52ec49d33f90ce04b327";
    /**
     *安防页-模式设置-在家布防
     */
    public static final String TY_EVENT_SECURITY_MODE_SETTING_MODE_STAY = "4bb9e790a680c141696a0549bb9d861a";
    /**
     *安防-模式设置-在家布防-布防延时
     */
    public static final String TY_EVENT_SECURITY_MODE_SETTING_DELAY_STAY = "e89abdfdce9b00c2723fae189007efa1";

    /**
     * 上报用户日志
     *
     * @hide
     */
    public static final String TY_EVENT_REPORT_USER_LOG = "497b67dac0ca0b7b4190fc75e5798981";

    /**
     * 配网全链路
     *
     * @hide
     */
    public static final String TY_EVENT_DEVICE_CONFIG_FULL_LINK = "9bdc5e88ec8589fbe7fd49847ef5bc61";

    /**
     * 配网页面：帮助中心, 使用5G WiFi, 目标设备, 输入密码显隐, 开始搜索设备, 5G警告
     */
    public static final String TY_EVENT_DEVICE_CONFIG_HELP = "551194ee14a2c54185b0d579b5550d3c";
    /**
     * Second entry of the configuration-page list in the doc comment above, the use-5G-WiFi
     * action. The list's first entry, the help center, belongs to the constant just before this
     * one, and the remaining entries map in the same order to the lines that follow.
     */
    public static final String TY_EVENT_DEVICE_CONFIG_USE_5G_WIFI = "8b2b755c1371405c2be398b8c155d70e";
    /**
     * Third list entry: choosing the target device on the configuration page.
     */
    public static final String TY_EVENT_DEVICE_CONFIG_TARGET_DEVICE = "3ea258a845b3b71fcaf82834d5fa673e";
    /**
     * Fourth list entry: the toggle that shows or hides the typed password. One ID covers both
     * directions, so any show or hide distinction has to be carried outside the event ID.
     */
    public static final String TY_EVENT_DEVICE_CONFIG_PASSWORD_SHOW = "fef14f49977e6aaa22729f5018e0e3a6";
    /**
     * Fifth list entry: starting the device search.
     */
    public static final String TY_EVENT_DEVICE_CONFIG_START_SEARCH = "fe7bc51cf80a6e1e530d5164c4414d4d";
    /**
     * Sixth and last list entry: the 5G warning alert. It is separate from the use-5G-WiFi ID
     * above, which marks the user's action rather than the alert.
     */
    public static final String TY_EVENT_DEVICE_CONFIG_ALERT_NOT_SUPPORT_5G = "ed91aca05b712658626d59e3dc67d94e";

    /**
     * 首页天气
     */
    public static final String TY_EVENT_CLICK_HOME_WEATHER = "41b7b6fc7ec6a6c4ea486f1e5af55e87";

    /**
     * 首页-Cell弹框-类型
     */
    public static final String TY_EVENT_CLICK_HOME_POP_CELL_TYPE = "3e001bec6c2c38a5f65d04a164af63d9";

    /**
     * 首页语音
     */
    public static final String TY_EVENT_CLICK_HOME_VOICE = "d077b17f40473eecb363881a6404faec";

    /**
     * 首页-Cell弹框-排序
     */
    public static final String TY_EVENT_CLICK_HOME_POP_SORT = "3e9c21353d80a01330171d2c63fc1492";

    /**
     * 首页-Cell弹框-家庭管理
     */
    public static final String TY_EVENT_CLICK_HOME_POP_HOME_MANAGER = "2ec6bf7d398f63b1bab56d5746bf1549";

    /**
     * 首页展示弹框选项
     */
    public static final String TY_EVENT_CLICK_HOME_SHOW_POP_OPTIONS = "3cfa25e20fc51de6a614d2dca99441b6";

    /**
     * 首页场景子项点击
     */
    public static final String TY_EVENT_CLICK_HOME_SCENE_ITEM = "763800377cfbd4fec48bc7538752010f";

    /**
     * 首页设备item开关
     */
    public static final String TY_EVENT_CLICK_HOME_DEVICE_ITEM_SWITCH = "edffd7f343789da1ff93a0e4277aacd8";

    /**
     * 首页展开单设备按钮点击
     */
    public static final String TY_EVENT_CLICK_HOME_UNFOLD_DEVICE_ACTION = "6dfa046915ea3795c8b7c349e0ed380d";

    /**
     * 面板下载失败
     */
    public static final String TY_EVENT_PANEL_DOWNLOAD_FAILURE = "9baae8b912d52d3c3c24f42026388e9a";

    /**
     * 摄像头错误码
     */
    public static final String TY_EVENT_CAMERA_ERROR_CODE = "d7fb0d29e34a4f3b3c9f90fdb9fff253";

    /**
     * 应用启动
     */
    public static final String TY_EVENT_APP_LAUNCH = "0c8f6addbe9678138904f12722c9a724";

    /**
     * 热启动
     */
    public static final String TY_EVENT_APP_LAUNCH_HOT = "6f38b3c41c4702c6aa51db66520ad3c6";

    /**
     * 应用启动耗时
     */
    public static final String TY_EVENT_APP_LAUNCH_TIME = "0b2cca8f89350ce0e83ae38c9a8eda54";

    /**
     * API DNS
     */
    public static final String TY_EVENT_API_DNS = "87076e150d7ae50adbf2e47e4fb1efb8";

    /**
     * 面板桥接启动耗时
     */
    public static final String TY_EVENT_PANEL_BRIDGE_STARTUP_DURATION = "25a34577024c0354260420d454760c63";

    /**
     * 面板脚本执行耗时
     */
    public static final String TY_EVENT_PANEL_SCRIPT_EXECUTE_DURATION = "7959979a4579d4d45d28001f067717f8";

    /**
     * 面板点击
     */
    public static final String TY_EVENT_PANEL_CLICKED = "3e37eb7af82e97c76e89a22050650af1";

    /**
     * IPC 配置信息
     */
    public static final String TY_EVENT_IPC_CONFIG_INFO = "c38600ee9d351c501d331287ea2d1d29";

    /**
     * IPC SDK 附加数据
     */
    public static final String TY_EVENT_IPC_CXX_SDK_EXTRA_DATA = "6373a341d61c14a618387a409549afa6";

    /**
     * P2P 服务信息
     */
    public static final String TY_EVENT_P2P_SERVICE_INFO = "35b243122241e8c0da9208a028c33f45";

    /**
     * 摄像头 SDK 初始化耗时
     */
    public static final String TY_EVENT_CAMERA_SDK_INIT_TIME = "23d7e25fda2d72a719829f248c6668c1";
    /**
     * Second camera SDK init-time ID, with its own value, declared right after the documented one.
     * The doc comment above attaches only to the first, so the suffix is the only mark of how the
     * two differ, and code recording this timing must choose one by name.
     */
    public static final String TY_EVENT_CAMERA_SDK_INIT_TIME_2 = "bd57f37ad5551f3c1a729fd38ff5b9bc";

    /**
     * P2P 连接
     */
    public static final String TY_EVENT_P2P_CONNECT = "c3f2aba12f74e1be8772569b2504bbd9";
    /**
     * Second P2P connect ID, following the same pattern as the camera pair: a distinct value and
     * no doc comment of its own.
     */
    public static final String TY_EVENT_P2P_CONNECT_2 = "7943c75166e7585d58e646911a1893f2";

    /**
     * P2P 连接耗时
     */
    public static final String TY_EVENT_P2P_CONNECT_TIME = "0cf19c29c70a0e7461c14f275be2ab7a";
    /**
     * Second P2P connect-time ID, paired with the one above like the other _2 constants. The
     * connect pair and the connect-time pair are separate, so a connection event and its duration
     * have different IDs.
     */
    public static final String TY_EVENT_P2P_CONNECT_TIME_2 = "f303423eeac96d97c40d7842dfbb622e";

    /**
     * 修改或者上传图片入口点击
     */
    public static final String TY_EVENT_MY_MODIFY_PIC_CLICK = "3188fddfce75dc5f8d25caa71ac5cd9f";

    /**
     * 修改或者上传图片成功
     */
    public static final String TY_EVENT_MY_MODIFY_PIC_SUCCESS = "a9de872a3abc1b8b325d93014dc5c3ad";

    /**
     * 修改昵称入口点击
     */
    public static final String TY_EVENT_MY_MODIFY_USERNAME_CLICK = "bf1e513e3e2123b144d0a70096092e03";

    /**
     * 修改昵称成功
     */
    public static final String TY_EVENT_MY_MODIFY_USERNAME_SUCCESS = "affdca716d8518f40e13874189dc5a4b";

    /**
     * 扫一扫入口点击
     */
    public static final String TY_EVENT_MY_SCAN_CLICK = "5f41264617d4e0abbe955c91be405b15";

    /**
     * 帮助中心入口点击
     */
    public static final String TY_EVENT_MY_HELPCENTER = "3d3afeb5377d0eb737f1bbb164f76ec4";

    /**
     * 切换语言埋点
     */
    public static final String TY_EVENT_APP_CHANGE_LANGUAGE = "4f472f9159e7fb624bc1dc388fe0951f";

    /**
     * MESH配网
     */
    public static final String TY_EVENT_MESH_CONFIG = "e6b5236772babeeddbe2f95e5b760eae";

}
