package com.jd.framework.network.file;

import android.content.Context;

import java.io.File;

/**
 * Where a download is saved: internalType 1 = the app's files dir, 2 = its external files dir,
 * otherwise its cache dir; then childDirName and fileName. availableSize is the free space the
 * download needs, totalSize its expected length (progress maximum when the server gives none);
 * an immutable file that already exists is not fetched again.
 */
public class JDFileGuider {

    /**
     * Zero or less skips the free-space check before a download.
     */
    private long availableSize;
    private long totalSize;
    private String childDirName;
    private String fileName;
    /**
     * Only honoured when not resuming; a resumed download is always fetched.
     */
    private boolean immutable;
    private int internalType;
    private int mode;

    public File getFile(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, so type 2 then
        // falls back to the cache dir.
        File base = internalType == 1 ? context.getFilesDir()
                : internalType == 2 ? context.getExternalFilesDir(null) : context.getCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        // A null or empty childDirName puts the file straight in the base dir; fileName must not
        // be null, since File(File, String) throws on a null child.
        File dir = childDirName == null || childDirName.isEmpty() ? base : new File(base, childDirName);
        return new File(dir, fileName);
    }

    public long getAvailableSize() {
        return availableSize;
    }

    public void setAvailableSize(long availableSize) {
        this.availableSize = availableSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getChildDirName() {
        return childDirName;
    }

    public void setChildDirName(String childDirName) {
        this.childDirName = childDirName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isImmutable() {
        return immutable;
    }

    public void setImmutable(boolean immutable) {
        this.immutable = immutable;
    }

    public int getInternalType() {
        return internalType;
    }

    public void setInternalType(int internalType) {
        this.internalType = internalType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
