/*
 * Fixed string values used for local notifications: a tag, a notification channel id and a channel
 * display name.
 */
package com.obtetro.coloringbynumber.notificationComponent;

/**
 * description ：通知常量类
 */
public class NotificationConstant {

    public static final String LOCAL_NOTIFICATION_TAG = "local_push";
    public static final String LOCAL_NOTIFICATION_CHANNEL_ID = "10000";
    public static final String LOCAL_NOTIFICATION_CHANNEL_NAME = "梦幻涂色";

}
