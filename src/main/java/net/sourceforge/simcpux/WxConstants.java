/*
 * Holds the WeChat open platform AppID as one shared constant.
 */
package net.sourceforge.simcpux;

public class WxConstants {
    // 微信开放平台的 AppID(占位值)
    public static final String APP_ID = "wx_app_id";
}
