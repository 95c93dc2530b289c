// Stand-in for the upgrade SDK facade's download callback (outside SDK, not in any registry).
package com.weltetia.sdk.jdupgrade;

public interface ApkDownloadCallback {
    void onStart();

    void onProgress(int progress, long downloadedSize, long totalSize);

    void onSuccess(String filePath);

    void onError();
}
