/*
 * Wraps the JDLink, JDConfig, JDLinkSoftAp and JDLinkBle singletons in one singleton facade,
 * forwarding each call's arguments unchanged and returning that call's result. JDLink handles
 * commands, one-step config and logging, JDConfig handles handle-based Wi-Fi configuration,
 * JDLinkSoftAp handles AES, ECC keys, random bytes and CRC packing, and JDLinkBle handles BLE key
 * setup and payload encoding. The static block loads the JDLinklib library when the class is first
 * initialized, so every forwarded call runs after that load. The long handle returned by init is
 * the one that startWifiConfig, loop and release take.
 */
package com.jd.smartcloudmobilesdk.adapter;

import com.jd.smart.jdlink.JDConfig;
import com.jd.smart.jdlink.JDLink;
import com.jd.smart.jdlink.JDLinkBle;
import com.jd.smart.jdlink.JDLinkSoftAp;
import com.jd.smart.jdlink.model.EccKeyInfo;
import com.jd.smartcloudmobilesdk.utils.JLog;

public class JDSmartConfig {

    private static final String TAG = "JDSmartConfig";

    static {
        // Runs once at class initialization; if the library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError and the class fails to initialize, so none of these methods
        // become usable.
        System.loadLibrary("JDLinklib");
        // Calling getInstance inside the static block works because InstanceHolder is a separate
        // class that is initialized on demand; the log line asks JDLink for its version right
        // after the load.
        JLog.e(TAG, "loadLibrary --> JDLinklib: " + getInstance().version());
    }

    private JDSmartConfig() {
    }

    public static JDSmartConfig getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Holder idiom: the JVM initializes this class only on the first getInstance call, and does so
     * thread-safely, giving one lazily built instance without locking.
     */
    private static class InstanceHolder {
        private static final JDSmartConfig sInstance = new JDSmartConfig();
    }

    // 执行JDLink命令
    public String cmdExec(String cmd) {
        return JDLink.getInstance().CmdExec(cmd);
    }

    // 读取JDLink当前版本号
    public String version() {
        return JDLink.getInstance().Version();
    }

    // 启动进入快连流程的接口
    public int oneStepConfig(byte[] strBuffer) {
        int length;
        // A null buffer is forwarded as null with length 0, not replaced by an empty array.
        if (strBuffer != null) {
            length = strBuffer.length;
        } else {
            length = 0;
        }

        return JDLink.getInstance().OneStepConfig(strBuffer, length);
    }

    // 日志开关，用于打开/关闭JDLink库的日志
    public void logSwitch(int openClose) {
        JDLink.getInstance().LogSwitch(openClose);
    }

    // 获取版本号
    public String getVersion() {
        // Reads the version from JDConfig, unlike version(), which asks JDLink.
        return JDConfig.getInstance().getVersionWrapper();
    }

    // 初始化 传入ip和端口 返回初始化器标识
    public long init(int ip, int port) {
        // This class keeps no copy of the returned handle, so the caller owns it until release.
        return JDConfig.getInstance().initWrapper(ip, port);
    }

    // 释放初始化器
    public void release(long hand) {
        JDConfig.getInstance().releaseWrapper(hand);
    }

    // 驱动初始化器的处理循环
    public void loop(long hand) {
        JDConfig.getInstance().loopWrapper(hand);
    }

    /**
     * wifi配网接口
     *
     * @param hand          初始化器标识
     * @param ssid          wifi名称
     * @param ssidLength    wifi名称长度
     * @param password      wifi密码
     * @param passwordLen   wifi密码长度
     * @param dataAll       密钥
     * @param dataAllLength 密钥长度
     * @param serverCfg     附加参数
     */
    public void startWifiConfig(long hand, String ssid, int ssidLength, String password, int passwordLen, String dataAll, int dataAllLength, byte[] serverCfg) {
        // The lengths are passed as given and are not derived from the strings here, so the caller
        // must keep each length consistent with its value.
        JDConfig.getInstance().startWifiConfigWrapper(hand, ssid, ssidLength, password, passwordLen, dataAll, dataAllLength, serverCfg);
    }

    public byte[] aesEncode(byte[] pData, byte[] pKey) {
        return JDLinkSoftAp.getInstance().aesEncodeWrapper(pData, pKey);
    }

    public byte[] aesDecode(byte[] pData, byte[] pKey) {
        return JDLinkSoftAp.getInstance().aesDecodeWrapper(pData, pKey);
    }

    public EccKeyInfo uEccMakeKey(EccKeyInfo eccKeyInfo) {
        return JDLinkSoftAp.getInstance().uEccMakeKeyWrapper(eccKeyInfo);
    }

    public byte[] secretKey(byte[] srcPublicKey, byte[] pukey) {
        return JDLinkSoftAp.getInstance().secretKeyWrapper(srcPublicKey, pukey);
    }

    public byte[] sessionKey(byte[] publicKey, byte[] secretKey) {
        return JDLinkSoftAp.getInstance().sessionKeyWrapper(publicKey, secretKey);
    }

    public byte[] random32() {
        return JDLinkSoftAp.getInstance().random32Wrapper();
    }

    public byte[] packCRCZoomIN(byte[] strval) {
        return JDLinkSoftAp.getInstance().packCRCZoomINWrapper(strval);
    }

    public byte[] packCRCZoomOUT(byte[] strval) {
        return JDLinkSoftAp.getInstance().packCRCZoomOUTWrapper(strval);
    }

    public short packCRC(byte[] str, int len) {
        // The length travels separately from the array and is not checked against str.length here.
        return JDLinkSoftAp.getInstance().packCRCWrapper(str, len);
    }

    public void initKey(String pid, String deviceid) {
        JDLinkBle.getInstance().initKeyWrapper(pid, deviceid);
    }

    public void setLocalKey(String key) {
        JDLinkBle.getInstance().setLocalKeyWrapper(key);
    }

    public byte[] getPublicKey() {
        return JDLinkBle.getInstance().getPublicKeyWrapper();
    }

    public int sharedSecret(byte[] pubKey) {
        return JDLinkBle.getInstance().sharedSecretWrapper(pubKey);
    }

    public byte[] encodeForJdJoylink2Ble(byte[] data) {
        return JDLinkBle.getInstance().encodeForJdJoylink2BleWrapper(data);
    }

    public byte[] decodeForJdJoylink2Ble(byte[] data) {
        return JDLinkBle.getInstance().decodeForJdJoylink2BleWrapper(data);
    }

}
