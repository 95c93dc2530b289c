// Stand-in for the upgrade SDK facade's configuration (outside SDK, not in any registry): the
// values the SDK's UpgradeManager reads, with the builder's defaults.
package com.weltetia.sdk.jdupgrade;

import android.graphics.drawable.Drawable;

public class UpgradeConfig {
    private String uuid;
    private String userId;
    private String versionName;
    private String partner;
    private int versionCode = -1;
    private int acceptUpgradeType;
    private boolean autoCheckUpgrade;
    private boolean autoDownloadWithWifi;

    public void setUuid(String uuid) { this.uuid = uuid; }

    public String getUuid() { return uuid; }

    public void updateUserId(String userId) { this.userId = userId; }

    public String getUserId() { return userId; }

    public String getVersionName() { return versionName; }

    public int getVersionCode() { return versionCode; }

    public String getPartner() { return partner; }

    public int getAcceptUpgradeType() { return acceptUpgradeType; }

    public boolean isAutoCheckUpgrade() { return autoCheckUpgrade; }

    public boolean isAutoDownloadWithWifi() { return autoDownloadWithWifi; }

    public boolean isAutoInstallAfterDownload() { return false; }

    public boolean isUseCustomRemindView() { return false; }

    public boolean isUseCustomDownloadView() { return false; }

    public RemindView getCustomRemindView() { return null; }

    public DownloadView getCustomDownloadView() { return null; }

    public UpgradeEventListener getUpgradeEventListener() { return null; }

    public UpgradeDialogPopupRequest getDialogPopupRequest() { return null; }

    public Drawable getDialogBackgroundDrawable() { return null; }

    public Drawable getLoadingProgressBarDrawable() { return null; }

    public int getUpgradeHeaderResId() { return 0; }

    public int getUpgradeConfirmResId() { return 0; }

    public int getUpgradeCancelResId() { return 0; }

    public int getUpgradeDialogResId() { return 0; }

    public Class[] getWhitePages() { return null; }

    public Class[] getBlackPages() { return null; }

    public static class Builder {
        private final UpgradeConfig config = new UpgradeConfig();

        public Builder setUuid(String uuid) { config.uuid = uuid; return this; }

        public Builder setPartner(String partner) { config.partner = partner; return this; }

        public UpgradeConfig build() { return config; }
    }
}
