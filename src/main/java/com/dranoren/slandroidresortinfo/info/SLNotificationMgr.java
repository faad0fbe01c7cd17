/*
 * Keeps two lists. The resort notifications are replaced whole by setNotificationList.
 * Notifications built on the device as SLNotificationMgrObj are added by addDeviceNotification at
 * the front of their own list. The single instance is made on the first getInstance call.
 */
package com.dranoren.slandroidresortinfo.info;

import java.util.ArrayList;
import java.util.List;

/**
 * The resort's notifications and the ones shown on this device, newest device ones first.
 */
public class SLNotificationMgr {
    private static SLNotificationMgr smpInstance = null;

    /**
     * A notification as the app lists it.
     */
    public static class SLNotificationMgrObj {
        public final int type;
        public final String title;
        public final String message;
        public final String link;
        public final String guid;
        public final String timestamp;

        public SLNotificationMgrObj(int type, String title, String message, String link, String guid, String timestamp) {
            this.type = type;
            this.title = title;
            this.message = message;
            this.link = link;
            this.guid = guid;
            this.timestamp = timestamp;
        }
    }

    private List<SLNotificationObj> notificationList = new ArrayList<>();
    /**
     * Final and only ever added to, so it lasts for the life of the instance; a new resort list
     * never clears it.
     */
    private final List<SLNotificationMgrObj> deviceNotifications = new ArrayList<>();

    public static SLNotificationMgr getInstance() {
        if (smpInstance == null)
            smpInstance = new SLNotificationMgr();
        return smpInstance;
    }

    public void setNotificationList(List<SLNotificationObj> notifications) {
        notificationList = notifications;
    }

    public void addDeviceNotification(SLNotificationMgrObj notification) {
        // Index 0 puts the latest addition at the head, so adding X and then Y gives Y, X.
        deviceNotifications.add(0, notification);
    }
}
