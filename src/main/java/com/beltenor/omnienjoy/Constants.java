/*
 * Holds the app's shared preference keys, broadcast action names, intent extras, page addresses
 * and request codes as compile-time constants, plus two mutable process-wide values. The
 * activities read some keys from here and, in places, repeat the same value as a literal, so
 * renaming a value here does not update those literals. The foreground flag and the log-push time
 * live in private static fields reached through getters and setters on INSTANCE. Nothing here
 * synchronises them, so callers on several threads get plain field reads and writes.
 */
package com.beltenor.omnienjoy;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class Constants {
    @NotNull
    public static final Constants INSTANCE = new Constants();

    @NotNull
    public static final String BROADCAST_CONNECT_CODE = "com.beltenor.omnienjoy.connectCode";

    @NotNull
    public static final String BROADCAST_CONNECT_CODE_RESULT = "connect_code";

    @NotNull
    public static final String BROADCAST_STATE="isForeground";

    @NotNull
    public static final String BROADCAST_FOREGROUND = "com.beltenor.omnienjoy.foreground";

    /**
     * Static, so every caller shares one value. It stays false until setIS_FOREGROUND is called.
     */
    private static boolean IS_FOREGROUND = false;

    /**
     * Intent extra read as a boolean by the consent screen. When it is true, that screen shows a
     * send-file hint dialog on top.
     */
    @NotNull
    public static final String MAIN_START = "main_start";

    @NotNull
    public static final String lenovoAppId = "YOUR_LENOVO_APP_ID";

    @NotNull
    public static final String spName = "OMUIEnjoy";

    @NotNull
    public static final String SAVE_USER_TOKEN = "save_user_token";

    @NotNull
    public static final String SAVE_LENOVO_USER_TOKEN = "lenovoUserToken";

    @NotNull
    public static final String SAVE_LENOVO_USER_INFO = "save_lenovo_user_info";

    @NotNull
    public static final String SAVE_VERSION_TIME = "save_versionShowTime";

    /**
     * Preference key that marks onboarding as done. The consent screen runs first-time
     * initialisation only while it is false, and the module screen sets it true before opening the
     * main screen.
     */
    @NotNull
    public static final String isShowLauncher = "is_show_launcher";

    @NotNull
    public static final String SAVE_MEMBER_INFO = "save_member_info";

    @NotNull
    public static final String SAVE_NATIVE_AD_INFO = "save_native_ad_info";

    @NotNull
    public static final String SAVE_SPLASH_AD_INFO = "save_splash_ad_info";

    @NotNull
    public static final String SAVE_SCREEN_RECODE = "save_screen_recode";

    @NotNull
    public static final String SAVE_SCREEN_RECODE_MAC_LIST = "save_screen_recode_mac_list";

    @NotNull
    public static final String SAVE_SMART_CLIPBOARD = "save_smart_clipboard";

    @NotNull
    public static final String SAVE_NOTIFICATION_SHOW = "save_notification_show";

    @NotNull
    public static final String MEMBER_AGREEMENT = "https://static.example/omnienjoy/pages/OMNIEnjoyMembershipAgreement.pdf";

    @NotNull
    public static final String PRIVACY_STATEMENT_URL = "https://static.example/omnienjoy/pages/Privacy.html";

    @NotNull
    public static final String LICENSE_AGREEMENT_URL = "https://static.example/omnienjoy/pages/EULA.html";

    @NotNull
    public static final String SCAN_LOGIN_WEB = "https://login.example";
    @NotNull
    public static final String SCAN_COMPARISON2 = "https://static.example/omnienjoy/app.html";
    @NotNull
    public static final String FEEDBACK="https://static.example/omnienjoy/feedback.html";
    @NotNull
    public static final String HELP_CENTER="https://static.example/omnienjoy/helpcenter.html";
    @NotNull
    public static final String ICPLINK = "https://beian.miit.gov.cn/";

    @NotNull
    public static final String SCAN_PEER = "https://static.example";
    @NotNull
    public static final String SCAN_COMPARISON = "https://static.example/OMNIEnjoy/res/download-page/OMNIEnjoy.html";

    @NotNull
    public static final String LICENSE = "https://static.example/omnienjoy/pages/open_source_infos_android.html";

    @NotNull
    public static final String DEVICE_CONNECTED = "device_connected";

    @NotNull
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    @NotNull
    public static final String KILL_APP_UNL1013 = "kill_app_unl1013";

    /**
     * Activity request codes. Each one differs from the others, so their results can be told apart
     * when they come back.
     */
    public static final int REQUEST_CODE = 123;

    public static final int REQUEST_WRITE_EXTERNAL = 122;

    public static final int REQUEST_NOTIFICATION_EXTERNAL = 124;

    public static final int OPEN_BT = 100;
    //悬浮窗权限
    public static final int REQUEST_OVERLAY_PERMISSION = 1002;

    //管理所有文件权限
    public static final int REQUEST_MANAGE_ALL_FILES_PERMISSION = 1003;
    public static final int REQUEST_PERMISSION_SET = 104;
    public static final int REQUEST_BT_PAIR = 1004;

    public static final int REQUEST_CODE_SCAN = 1005;
    //send file
    public static final int SEND_FILE = 0x2;
    //send picture
    public static final int SEND_PICTURE = 1;
    public static final int WIFI_STATE = 1234;

    /**
     * Zero means no push time has been stored yet. Nothing here reads a clock, so the unit is
     * whatever callers store.
     */
    private static long PUSH_LOGS_TIME = 0L;

    /**
     * Same key that the consent screen writes as a literal when the user toggles data collection.
     */
    @NotNull
    public static final String DATA_BURIAL_POINT = "data_burial_point";
    @NotNull
    public static final String RECEIVE = "receive";

    public static final int $stable = 8;


    /**
     * Private, so INSTANCE stays the only instance.
     */
    private Constants() {
    }

    public final boolean getIS_FOREGROUND() {
        return IS_FOREGROUND;
    }
    /**
     * Writes the static field through this, so every caller sees the change, not only INSTANCE.
     */
    public final void setIS_FOREGROUND(boolean IS_FOREGROUND) {
        this.IS_FOREGROUND = IS_FOREGROUND;
    }
    public final long getPUSH_LOGS_TIME() {
        return PUSH_LOGS_TIME;
    }

    public final void setPUSH_LOGS_TIME(long PUSH_LOGS_TIME) {
        this.PUSH_LOGS_TIME = PUSH_LOGS_TIME;
    }
}
