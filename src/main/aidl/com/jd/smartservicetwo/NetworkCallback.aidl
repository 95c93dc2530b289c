package com.jd.smartservicetwo;

/**
 * 网络数据回调
 */
interface NetworkCallback {
    void netDataCallBack(String value);
}
