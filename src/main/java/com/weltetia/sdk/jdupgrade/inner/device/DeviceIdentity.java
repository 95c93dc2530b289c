package com.weltetia.sdk.jdupgrade.inner.device;

import android.provider.Settings;
import android.text.TextUtils;

import com.weltetia.sdk.jdupgrade.inner.UpgradeManager;
import com.weltetia.sdk.jdupgrade.inner.util.PreferenceStore;

/**
 * Device id for upgrade requests when the app sets no uuid: the Android id, else a random id kept
 * in the SDK's store.
 */
public class DeviceIdentity {
    public static String getDeviceId() {
        String id = null;
        // Any failure while reading the Android id falls through to the stored id.
        try {
            id = Settings.Secure.getString(UpgradeManager.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            id = PreferenceStore.getString("DEVICE_ID", "");
            // Before PreferenceStore.init the read gives "" and the write is dropped, so each call
            // makes a new random id.
            if (TextUtils.isEmpty(id)) {
                id = java.util.UUID.randomUUID().toString();
                PreferenceStore.putString("DEVICE_ID", id);
            }
        }
        return id;
    }
}
