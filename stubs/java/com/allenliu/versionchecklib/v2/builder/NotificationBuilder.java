/* Stand-in for AllenVersionChecker 2.x (com.allenliu.versionchecklib, not served here): settings of the download notification. */
package com.allenliu.versionchecklib.v2.builder;

public class NotificationBuilder {

    private int icon;

    public int getIcon() {
        return icon;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }
}
