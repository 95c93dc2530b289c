/*
 * Holds a download's destination settings, but only childDirName and fileName can be set here. The
 * other fields stay at their defaults: sizes 0, immutable false, mode 0, and internalType 0, which
 * JDFileGuider.getFile maps to the app's cache dir.
 */
package com.jd.lib.devkit.network;

/**
 * Where a download (type 500) is saved; see com.jd.framework.network.file.JDFileGuider, which the
 * group copies it into.
 */
public class FileGuider {

    private long availableSize;
    private long totalSize;
    private String childDirName;
    private String fileName;
    private boolean immutable;
    private int internalType;
    private int mode;

    public long getAvailableSize() {
        return availableSize;
    }

    public long getTotalSize() {
        return totalSize;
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

    public int getInternalType() {
        return internalType;
    }

    public int getMode() {
        return mode;
    }
}
