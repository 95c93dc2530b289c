/*
 * Provisions Wi-Fi credentials onto BLE devices over GATT: it scans for matching advertisements,
 * connects to a chosen device, discovers its service, optionally swaps public keys, then writes
 * SSID, password and related values and listens for the device's status reports. Outgoing data is
 * serialized as TLVs, split into frames, and written one frame per write completion, while
 * incoming indications are reassembled from numbered frames before TLV parsing. Frame sequencing,
 * timeouts and most callback delivery pass through a Handler on the main looper. Batch mode queues
 * devices and handles them one at a time, gated by mIsBleConfiguring. All per-connection state
 * assumes a single device in flight.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.ble.core.AdRecord;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleGattCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleGattCharacteristic;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleGattService;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BluetoothLeDevice;
import com.jd.smartcloudmobilesdk.confignet.ble.core.IBleGatt;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.lang.ref.WeakReference;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Receives GATT events through the BleGattCallback overrides below and drives IBleGatt in
 * response, so every step of provisioning is triggered by the previous event or by a handler
 * timeout.
 */
public class JDBleGattConfig extends BleGattCallback {
    /**
     * Must be set before scanning or configuring; while null, scans and disconnects are skipped
     * and a connect request does nothing.
     */
    private IBleGatt mBleGatt;
    /**
     * 配网的蓝牙设备，目标是进行一键配网
     */
    private BleDevice mBleDevice;
    /**
     * Bound to the main looper, so timeouts, frame sending and posted callbacks run there whatever
     * thread the GATT events arrive on.
     */
    private Handler mHandler;
    /**
     * 标记所是否已经开启扫描
     */
    private boolean isScanning;
    /**
     * Receives matching scan results, posted through MSG_SCAN_RESULT; cleared by
     * clearQueueAndRelease.
     */
    private BleScanCallback mScanCallback;
    /**
     * 当前所连接的蓝牙设备配网的网络连接
     */
    private String mWifiSSID;
    /**
     * 当前所连接的蓝牙设备配网的网络密码
     */
    private String mWifiPassword;
    /**
     * 蓝牙配网状态的回调
     */
    private BleConfigCallback mConfigCallback;
    /**
     * Overwritten by every scan result and GATT event, not only those from the device being
     * configured; frame writes, service lookups and disconnects all target this address.
     */
    private String mDeviceAddress;
    /**
     * 默认为批量配置（NET_TYPE_BATCH），单个配置时为NET_TYPE_ONE
     */
    private int mNetType = NET_TYPE_BATCH;
    /**
     * Kept across calls: bleConfig fills it from the device only when empty, batch calls replace
     * it only with a non-empty value. It is sent only when isNewBleConfig is true, and url below
     * follows the same rules.
     */
    private String token = "";
    private String url = "";
    private static final int NET_TYPE_ONE = 1;
    private static final int NET_TYPE_BATCH = 2;
    /**
     * True from a connect request until the connect attempt fails, the 20 s config timeout fires,
     * or the device confirms a disconnect with code 0; while true, configNextBleDevice will not
     * take another device from the queue.
     */
    private boolean mIsBleConfiguring;
    /**
     * True while mBleValueList is being written; write completions advance to the next frame only
     * while it is set.
     */
    private boolean mIsBleSending;
    /**
     * Pending devices for batch mode, drained in arrival order by configNextBleDevice.
     */
    private BlockingQueue<BleDevice> mBleDeviceQueue;


    /**
     * Only the handler and queue are created here; setBleGatt is still needed before anything is
     * sent.
     */
    public JDBleGattConfig() {
        mHandler = new BleGattHandler(this, Looper.getMainLooper());
        mBleDeviceQueue = new LinkedBlockingQueue<>();
    }

    public IBleGatt getBleGatt() {
        return mBleGatt;
    }

    public void setBleGatt(IBleGatt bleGatt) {
        mBleGatt = bleGatt;
    }

    /**
     * The flag is set even when mBleGatt is null, so later startScan calls do nothing until
     * stopScan clears it.
     */
    public void startScan() {
        if (!isScanning) {
            if (mBleGatt != null) {
                mBleGatt.startScan();
            }
            isScanning = true;
        }
    }

    /**
     * The flag is cleared in all cases, even when no scan was actually stopped.
     */
    public void stopScan() {
        if (mBleGatt != null && isScanning) {
            mBleGatt.stopScan();
        }
        isScanning = false;
    }

    /**
     * Cancels any pending frame timeout first, so a deliberate disconnect is not followed by a
     * send-timeout report.
     */
    private void disconnect(String mac) {
        removeMessages(MSG_SEND_TIMEOUT);
        if (mBleGatt != null) {
            mBleGatt.disconnect(mac);
        }
    }

    public void setBleScanCallback(BleScanCallback scanCallback) {
        mScanCallback = scanCallback;
    }

    /**
     * Single-device mode: the queue is bypassed and, because mNetType becomes NET_TYPE_ONE, queued
     * devices stay waiting until a batch call switches the mode back.
     */
    public void bleConfig(String ssid, String password, BleDevice bleDevice, BleConfigCallback callback) {
        mWifiSSID = ssid;
        mWifiPassword = password;
        mConfigCallback = callback;
        if (TextUtils.isEmpty(token)) {
            token = bleDevice.getToken();
        }
        if (TextUtils.isEmpty(url)) {
            url = bleDevice.getUrl();
        }
        mNetType = NET_TYPE_ONE;
        configBleDevice(bleDevice);
    }

    /**
     * Passes null token and url, so values stored by an earlier call remain in use.
     */
    public void bleConfigBatch(String ssid, String password, BleDevice bleDevice, BleConfigCallback callback) {
        bleConfigBatch(ssid, password, bleDevice, callback, null, null);
    }

    /**
     * The device is appended and the queue is only drained when nothing is being configured;
     * otherwise it is picked up after the current device finishes or times out.
     */
    public void bleConfigBatch(String ssid, String password, BleDevice bleDevice,
                               BleConfigCallback callback, String token, String url) {
        mWifiSSID = ssid;
        mWifiPassword = password;
        mConfigCallback = callback;
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
        }
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        mNetType = NET_TYPE_BATCH;
        addBleDeviceQueue(bleDevice);
        configNextBleDevice();
    }


    /**
     * Queues every device in the list; unlike the other entry points, token and url are left as
     * they are.
     */
    public void bleMultiConfig(String ssid, String password, List<BleDevice> devices, BleConfigCallback callback) {
        mWifiSSID = ssid;
        mWifiPassword = password;
        mConfigCallback = callback;
        mNetType = NET_TYPE_BATCH;
        addBleDeviceQueue(devices);
        configNextBleDevice();
    }

    /**
     * Null devices are ignored; the same device offered twice is queued twice.
     */
    private synchronized void addBleDeviceQueue(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        if (mBleDeviceQueue == null) {
            mBleDeviceQueue = new LinkedBlockingQueue<>();
        }
        mBleDeviceQueue.offer(bleDevice);
    }

    private synchronized void addBleDeviceQueue(List<BleDevice> devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }
        // 逐个加入配网队列
        for (BleDevice device : devices) {
            addBleDeviceQueue(device);
        }
    }

    private synchronized int getBleQueueCount() {
        return mBleDeviceQueue == null ? 0 : mBleDeviceQueue.size();
    }

    /**
     * Takes at most one device per call; the next call comes from a failure, a config timeout, or
     * the device's disconnect acknowledgement.
     */
    private void configNextBleDevice() {
        // 只有批量配网时才从队列中取下一个设备
        if (!mIsBleConfiguring && mNetType == NET_TYPE_BATCH && getBleQueueCount() > 0) {
            BleDevice bleDevice = mBleDeviceQueue.poll();

            configBleDevice(bleDevice);
        }
    }

    /**
     * Scanning is stopped and the link to the previous address dropped before the new connect, so
     * only one device is linked at a time.
     */
    private void configBleDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        stopScan();
        disconnect(mDeviceAddress);
        requestConnectBleDevice(bleDevice);
    }


    /**
     * Arms a 20 s overall timer and a 5 s connect timer before asking for the link. If the request
     * is refused, status 3 is reported straight to the callback (not via the handler), scanning
     * restarts, both timers are cancelled and the next queued device is tried. Returns true
     * without doing anything when mBleGatt or the device is null.
     */
    private boolean requestConnectBleDevice(BleDevice bleDevice) {
        if (mBleGatt == null || bleDevice == null) {
            return true;
        } else {
            mBleDevice = bleDevice;
            mIsBleConfiguring = true;
            removeMessages(MSG_CONFIG_TIMEOUT);
            // When this fires the handler only clears mIsBleConfiguring and moves to the next
            // queued device; the current link is not closed here.
            sendMessageDelayed(obtainMessage(MSG_CONFIG_TIMEOUT, null), TIMEOUT_CONFIG);
            // 请求中蓝牙连接超时5秒没有回调即认定该设备无法继续配网
            sendMessageDelayed(obtainMessage(MSG_BLUTOOTH_CONNECT_TIMEOUT, null), TIMEOUT_CONNECT);
            if (!mBleGatt.requestConnect(bleDevice.getAddress())) {
                removeMessages(MSG_BLUTOOTH_CONNECT_TIMEOUT);
                if (mConfigCallback != null) {
                    mConfigCallback.onWiFiStatus(mBleDevice, 3);
                }
                JLog.e(TAG, "请求连接失败：" + bleDevice.getAddress());
                sendDebugLogMessage("请求连接失败：" + bleDevice.getAddress());
                JLog.e("HOU", "JDBleGattAdapter 请求连接失败 startScan");
                startScan();
                disconnect(bleDevice.getAddress());
                mIsBleConfiguring = false;
                removeMessages(MSG_CONFIG_TIMEOUT);
                configNextBleDevice();
                return false;
            } else {
                JLog.e(TAG, "正在请求连接: " + bleDevice.getAddress());
                sendDebugLogMessage("正在请求连接：" + bleDevice.getAddress());
                // The device's security level decides later, at service discovery, whether keys
                // are exchanged before credentials are sent.
                mJDBleEncode.setSecurityLevel(bleDevice.getSecurity());
            }
        }
        return true;
    }

    @Override
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        super.onScanResult(device, rssi, scanRecord);
        handleBleDeviceFound(device, rssi, scanRecord);
    }

    /**
     * A result is reported only when a complete 16-bit UUID list (AD type 3) passes JDBleFilter
     * and manufacturer data (AD type 255) has at least 14 bytes. isNewBleConfig is taken from the
     * most recently accepted advertisement and later controls what is sent to the device being
     * configured.
     */
    private void handleBleDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        mDeviceAddress = device.getAddress();
        long timestamp = System.currentTimeMillis();
        BluetoothLeDevice bleDevice = new BluetoothLeDevice(device, rssi, scanRecord, timestamp);
        byte[] payLoad = null;
        boolean isJDLinkBle = false;
        Collection<AdRecord> records = bleDevice.getAdRecordStore().getRecordsAsCollection();
        // Advertisements with no parsed records are dropped, though mDeviceAddress has already
        // been overwritten above.
        if (records.size() <= 0) {
            return;
        }
        Iterator<AdRecord> itrRecords = records.iterator();
        while (itrRecords.hasNext()) {
            AdRecord record = itrRecords.next();
            // If several records share a type, the last one in the store wins.
            if (record.getType() == 3) {
                // 完整的16位服务UUID列表
                isJDLinkBle = JDBleFilter.isJDLinkBle(record.getData());
            } else if (record.getType() == 255) {
                // 厂商自定义数据
                payLoad = record.getData();

            }
        }

        if (isJDLinkBle && payLoad != null && payLoad.length >= 14) {
            BleDevice jdBle = new BleDevice(device, payLoad);
            isNewBleConfig = jdBle.hasActiveAbility();
            sendScanResultMessage(jdBle);
        }
    }

    @Override
    public void onConnected(BluetoothDevice device) {
        super.onConnected(device);
        // A completed connection cancels the 5 s connect timer; the 20 s config timer keeps
        // running.
        removeMessages(MSG_BLUTOOTH_CONNECT_TIMEOUT);
        handleBleGattConnected(device);
    }

    private void handleBleGattConnected(BluetoothDevice device) {
        JLog.e(TAG, "onConnected address = " + device.getAddress());
        sendDebugLogMessage("onConnected address = " + device.getAddress());
        mDeviceAddress = device.getAddress();
    }

    @Override
    public void onDisConnected(BluetoothDevice device) {
        super.onDisConnected(device);
        // Cancelling here keeps a disconnect from also producing a later connect-timeout report.
        removeMessages(MSG_BLUTOOTH_CONNECT_TIMEOUT);
        handleBleGattDisconnected(device);
    }

    private void handleBleGattDisconnected(BluetoothDevice device) {
        JLog.e(TAG, "onDisConnected address = " + device.getAddress());
        sendDebugLogMessage("onDisConnected address = " + device.getAddress());
        mDeviceAddress = device.getAddress();
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device) {
        super.onServicesDiscovered(device);
        JLog.e(TAG, "onServicesDiscovered address = " + device.getAddress());
        sendDebugLogMessage("onServicesDiscovered address = " + device.getAddress());
        mDeviceAddress = device.getAddress();
        handleBleServiceDiscovered(device);
    }

    /**
     * Indications are requested before anything is written so the device's replies can be
     * received. A missing service or write characteristic is only logged, leaving the 20 s config
     * timeout to move the queue on. ECDH devices get the app public key first; the others get the
     * credentials at once, encoded with the encoder's key type.
     */
    private void handleBleServiceDiscovered(BluetoothDevice device) {
        BleGattService service = mBleGatt.getService(device.getAddress(), JDBleFilter.UUID_JD_LINK_SERVICE);
        if (service == null) {
            JLog.e(new ClassCastException("ble gatt service is empty"));
            return;
        }
        BleGattCharacteristic indicates = service.getCharacteristic(JDBleFilter.UUID_JD_LINK_INDICATE);
        if (indicates != null) {
            mBleGatt.requestIndication(device.getAddress(), indicates);
        }
        mWriteCharacter = service.getCharacteristic(JDBleFilter.UUID_JD_LINK_WRITE);
        if (mWriteCharacter == null) {
            JLog.e(new ClassCastException("ble write character is empty"));
            return;
        }

        if (mJDBleEncode.isECDHSecurityLevel()) {
            // Without an app public key the flow stops here and nothing else is sent to the
            // device.
            byte[] appPubKey = JDSmartConfig.getInstance().getPublicKey();
            if (appPubKey == null) {
                JLog.e(TAG, "appPubKey is empty");
                return;
            }
            JLog.e(TAG, "发送 appPubKey = " + ByteUtils.bytesToHexStr(appPubKey));
            // 先发送APP公钥，不加密
            sendBleCommand(0, 3, new BleTLV(65273, appPubKey));
        } else {
            JLog.e(TAG, "发送WiFi的SSID和密码");
            sendBleValueForWiFi(mJDBleEncode.getKeyType(), 3);
        }
    }

    /**
     * 发送单个TLV数据
     */
    private void sendBleCommand(int encode, int operateType, BleTLV bleTLV) {
        // A null TLV sends nothing and leaves any send already in progress untouched; the encode
        // flag is passed to the framing step, where 0 is used for the unencrypted key-exchange
        // frames.
        if (bleTLV != null) {
            byte[] value = BleUtils.bleTLVToByteArray(operateType, bleTLV);
            List<byte[]> list = BleUtils.byteArrayToByteList(encode, value);
            sendBleValueList(list);
        }
    }

    /**
     * 发送多个TLV数据
     */
    private void sendBleCommand(int encode, int operateType, List<BleTLV> tlvs) {
        if (tlvs != null) {
            // All TLVs go into one buffer under a single operate type before framing, so the
            // device sees one logical message.
            byte[] value = BleUtils.bleTLVListToByteArray(operateType, tlvs);
            List<byte[]> list = BleUtils.byteArrayToByteList(encode, value);
            sendBleValueList(list);
        }
    }

    /**
     * Builds one message with SSID (tag 65271), password (65270) and the current time (65274),
     * each passed through invertArray; a null SSID or password is sent as an empty value. Token
     * (65275) and url (65277) are added only for isNewBleConfig devices and only when non-empty.
     */
    private void sendBleValueForWiFi(int encode, int operateType) {
        List<BleTLV> tlvs = new ArrayList<>();
        String ssid = mWifiSSID == null ? "" : mWifiSSID;
        // getBytes uses the platform default charset, which on Android is UTF-8.
        byte[] ssidArray = ByteUtils.invertArray(ssid.getBytes());
        tlvs.add(new BleTLV(65271, ssidArray));
        String password = mWifiPassword == null ? "" : mWifiPassword;
        byte[] passwordArray = ByteUtils.invertArray(password.getBytes());
        tlvs.add(new BleTLV(65270, passwordArray));

        // 下发当前的毫秒时间戳
        long timeMills = System.currentTimeMillis();
        // The timestamp is turned into 8 little-endian bytes and then passed through invertArray
        // like the other values.
        byte[] timeMillsbyteArray = ByteUtils.invertArray(ByteUtils.longToBytes(timeMills, ByteOrder.LITTLE_ENDIAN));
        tlvs.add(new BleTLV(65274, timeMillsbyteArray));

        if (isNewBleConfig) {
            // 新配网逻辑需要附带 token 和 url
            if (!TextUtils.isEmpty(token)) {
                byte[] tokenString = ByteUtils.invertArray(token.getBytes());
                tlvs.add(new BleTLV(65275, tokenString));
            }
            if (!TextUtils.isEmpty(url)) {
                byte[] urlString = ByteUtils.invertArray(url.getBytes());
                tlvs.add(new BleTLV(65277, urlString));
            }
        }
        byte[] value = BleUtils.bleTLVListToByteArray(operateType, tlvs);
        List<byte[]> list = BleUtils.byteArrayToByteList(encode, value);
        sendBleValueList(list);
    }

    /**
     * Frames of the message currently being written; replaced whole by each sendBleValueList call.
     */
    private List<byte[]> mBleValueList;
    /**
     * Index of the next frame to write; advanced only by a write completion.
     */
    private int mSendValuePosition;

    /**
     * Starting a new list discards any unfinished one and restarts at frame 0. An empty list
     * returns early and leaves mIsBleSending as it was.
     */
    private void sendBleValueList(List<byte[]> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mBleValueList = list;
        mIsBleSending = true;
        mSendValuePosition = 0;
        removeMessages(MSG_SEND_TIMEOUT);
        sendMessage(obtainMessage(MSG_SEND_COMMEND, null));
    }

    private BleGattCharacteristic mWriteCharacter;

    /**
     * Looks up the write characteristic lazily if service discovery did not cache it. If encoding
     * yields nothing, no write is issued, so no completion arrives and the send timeout armed by
     * the handler ends the sequence.
     */
    private void sendBleValue(byte[] value) {
        if (mWriteCharacter == null && mBleGatt != null) {
            UUID bleCharact = JDBleFilter.UUID_JD_LINK_WRITE;
            UUID bleService = JDBleFilter.UUID_JD_LINK_SERVICE;
            BleGattService service = mBleGatt.getService(mDeviceAddress, bleService);
            if (service != null) {
                mWriteCharacter = service.getCharacteristic(bleCharact);
            }
        }
        if (mWriteCharacter != null && mBleGatt != null) {
            // 分段数据编码在发送前进行
            byte[] sendValue = JDBleEncode.encode(value);
            if (sendValue == null || sendValue.length == 0) {
                JLog.e(TAG, "encode value is empty");
                return;
            }
            JLog.e(TAG, "发送蓝牙数据：" + ByteUtils.bytesToHexStr(sendValue));
            sendDebugLogMessage("发送蓝牙数据：" + ByteUtils.bytesToHexStr(sendValue));
            mWriteCharacter.setValue(sendValue);
            mBleGatt.requestWriteCharacteristic(mDeviceAddress, mWriteCharacter, "");
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothDevice device, byte[] value) {
        super.onCharacteristicWrite(device, value);
        handleBleCharacteristicWrite(device, value);
    }

    /**
     * Each completion advances to the next frame and re-posts the send step; the previous frame's
     * timeout is cancelled first so only the newest frame's timer is pending.
     */
    private void handleBleCharacteristicWrite(BluetoothDevice device, byte[] value) {
        JLog.e(TAG, "onCharacteristicWrite address = " + device.getAddress());
        mDeviceAddress = device.getAddress();
        // Completions that arrive after the list is finished or timed out are ignored.
        if (mIsBleSending) {
            mSendValuePosition++;
            removeMessages(MSG_SEND_TIMEOUT);
            sendMessage(obtainMessage(MSG_SEND_COMMEND, null));
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothDevice device, byte[] value) {
        super.onCharacteristicChanged(device, value);
        handleBleCharacteristicChanged(device, value);
    }

    /**
     * Reassembly state for incoming frames; -1 and null mean no message is in progress.
     */
    private int mTotalFrames = -1;
    private int mLastFrame = -1;
    private int mContentLength = -1;
    private int mOperateType = -1;
    private byte[] mBleValue = null;
    /**
     * Chooses between two flows: when true, token and url are sent and the app does not ask the
     * device to drop the link after credentials; when false, the app disconnects after a
     * successful write.
     */
    private boolean isNewBleConfig = false;
    /**
     * Its security level is set per connect request, and its key type is the encode flag for
     * credential and status frames.
     */
    private JDBleEncode mJDBleEncode = new JDBleEncode();

    /**
     * Frames are decoded first; raw values under 5 bytes and decoded data under 4 bytes are
     * dropped. Byte 1 is the frame number. Frame 0 carries an 8-byte header and later frames a
     * 4-byte header; their payloads are appended in order. For a 3-frame message, frames 0, 1 and
     * 2 arrive and the buffer is parsed at frame 2; a 1-frame message is parsed as soon as frame 0
     * arrives.
     */
    private void handleBleCharacteristicChanged(BluetoothDevice device, byte[] value) {
        JLog.e(TAG, "onCharacteristicChanged address = " + device.getAddress());
        mDeviceAddress = device.getAddress();
        if (value == null || value.length < 5) {
            return;
        }
        byte[] data = JDBleEncode.decode(value);
        if (data == null || data.length == 0) {
            JLog.e(TAG, "decode value is empty");
            return;
        }
        JLog.e(TAG, "接收蓝牙数据：" + ByteUtils.bytesToHexStr(data));
        sendDebugLogMessage("接收蓝牙数据：" + ByteUtils.bytesToHexStr(data));
        if (data.length < 4) {
            JLog.e(TAG, "decode value is too short");
            return;
        }

        int frameNumber = ByteUtils.byteToInt(data[1]);
        if (frameNumber == 0) {
            // 第一包：第一个字节是总包数，第二个字节是当前包序号，第六个字节是操作类型，第七、八个字节是内容长度
            if (data.length < 8) {
                JLog.e(TAG, "first frame is too short");
                mTotalFrames = -1;
                mLastFrame = -1;
                mOperateType = -1;
                mContentLength = -1;
                mBleValue = null;
                return;
            }
            // Frame 0 always starts a new message, even if an earlier one was unfinished.
            mLastFrame = frameNumber;
            mTotalFrames = ByteUtils.byteToInt(data[0]);
            mOperateType = ByteUtils.byteToInt(data[5]);
            byte[] len = Arrays.copyOfRange(data, 6, 8);
            mContentLength = ByteUtils.bytesToInt(len, ByteOrder.LITTLE_ENDIAN);
            // The payload is everything after the 8-byte header; content length is applied later
            // when the TLVs are parsed.
            mBleValue = Arrays.copyOfRange(data, 8, data.length);
        } else if (frameNumber == (mLastFrame + 1)) {
            // 收到连续的下一包，拼接数据
            mLastFrame = frameNumber;
            // Later frames skip a 4-byte header; byteMerger appends to what frame 0 began.
            byte[] srcData = Arrays.copyOfRange(data, 4, data.length);
            mBleValue = ByteUtils.byteMerger(mBleValue, srcData);
        } else {
            // A skipped or repeated frame number discards the whole message; frames arriving after
            // this are also dropped until a new frame 0.
            mTotalFrames = -1;
            mLastFrame = -1;
            mOperateType = -1;
            mContentLength = -1;
            mBleValue = null;
        }
        // After a reset mTotalFrames is -1, so this cannot match and nothing partial is parsed.
        if (frameNumber == (mTotalFrames - 1)) {
            // 最后一包，开始解析
            handleBleValueJoyLink(mBleValue, mOperateType, mContentLength);
        }
    }

    /**
     * 解析京东的蓝牙配网数据
     */
    private void handleBleValueJoyLink(byte[] data, int operateType, int contentLength) {
        // Without a config callback nothing is parsed, so no replies or follow-up frames are sent
        // either.
        if (data == null || data.length == 0) {
            return;
        }
        if (mConfigCallback == null) {
            return;
        }
        JLog.e(TAG, "operateType = " + operateType + " value = " + ByteUtils.bytesToHexStr(data));
        // Clamps the declared length to the bytes received: a declared 40 with 30 received parses
        // 30, and a negative length parses 0.
        int length = Math.min(Math.max(contentLength, 0), data.length);
        List<BleTLV> tlvList = BleUtils.byteArrayToBleTLVList(length, data);
        // Operate type 17 answers the device-key request; tag 65272 carries the key, the shared
        // secret is derived from it, and the credentials follow, encoded with the key type.
        if (operateType == 17) {
            // 握手阶段：读取到设备公钥
            for (BleTLV tlv : tlvList) {
                if (tlv.getTag() == 65272) {
                    byte[] devPubKey = tlv.getValue();
                    if (devPubKey == null) {
                        JLog.e(TAG, "devPubKey is empty");
                        return;
                    }
                    JLog.e(TAG, "devPubKey = " + ByteUtils.bytesToHexStr(devPubKey));
                    // 根据设备公钥计算通用秘钥
                    JDSmartConfig.getInstance().sharedSecret(devPubKey);
                    JLog.e(TAG, "发送WiFi的SSID和密码");
                    sendBleValueForWiFi(mJDBleEncode.getKeyType(), 3);
                    return;
                }
            }
        } else if (operateType == 19) {
            // 写入响应
            for (BleTLV tlv : tlvList) {
                // Tag 65273 acknowledges the app public key; the device key is then requested with
                // operate type 1, an empty tag 65272 TLV and no encoding.
                if (tlv.getTag() == 65273) {
                    // 该阶段，所有数据不需要加密
                    JLog.e(TAG, "APP公钥写入成功！读取设备公钥");
                    sendBleCommand(0, 1, new BleTLV(65272, 0, new byte[0]));
                    return;
                } else if (tlv.getTag() == 65271 ||
                        tlv.getTag() == 65270 ||
                        tlv.getTag() == 65275) {
                    // Result codes are little-endian; 0 means success and any other code is
                    // ignored as the loop continues to the next TLV.
                    int code = ByteUtils.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                    JLog.e(TAG, "收到写入WiFi信息响应:tag = " + tlv.getTag() + " value = " + code);
                    if (code == 0) {
                        // SUCCESS
                        if (!isNewBleConfig) {
                            // In batch mode a tag 65266 value 1 frame asks the device to drop the
                            // link, and the app disconnects right after.
                            if (mNetType == NET_TYPE_BATCH) {
                                JLog.e(TAG, "批量配网 -- APP发送指令，设备断开蓝牙");
                                int encode = mJDBleEncode.getKeyType();
                                sendBleCommand(encode, 3, new BleTLV(65266, new byte[]{0x01}));

                            }
                            disconnect(mDeviceAddress);
                        }
                        // Reported on success in both flows, after any disconnect above.
                        sendMessage(obtainMessage(MSG_WIFI_INFO_SEND, null));

                        return;
                    }
                } else if (tlv.getTag() == 65266) {
                    // The app disconnects whatever the code; only code 0 ends this device's run
                    // and starts the next queued one.
                    int code = ByteUtils.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                    JLog.e(TAG, "收到BLE断开连接响应:tag = " + tlv.getTag() + " value = " + code);
                    disconnect(mDeviceAddress);
                    if (code == 0) {
                        // 0表示APP主动断开连接
                        JLog.e(TAG, "收到BLE断开连接响应:APP断开连接BLE");
                        mIsBleConfiguring = false;
                        removeMessages(MSG_CONFIG_TIMEOUT);
                        configNextBleDevice();
                        return;
                    }
                }
            }
        } else if (operateType == 22 ||
                operateType == 23) {
            // 设备上报配网状态
            for (BleTLV tlv : tlvList) {
                // Tag 65265 carries the status, which is forwarded to the callback. Operate type
                // 23 expects an acknowledgement (operate type 7, tag 65265 value 0), and for
                // devices without the newer flow status 2 also adds a tag 65266 disconnect
                // request; both go into one list so the acknowledgement is written first.
                if (tlv.getTag() == 65265) {
                    int status = ByteUtils.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                    JLog.e(TAG, "tag = " + tlv.getTag() + " wifiStatus = " + status);
                    sendWiFiStatusMessage(mBleDevice, status, "");
                    List<byte[]> frames = new ArrayList<>();
                    int encode = mJDBleEncode.getKeyType();
                    if (operateType == 23) {
                        frames.addAll(BleUtils.byteArrayToByteList(encode,
                                BleUtils.bleTLVToByteArray(7, new BleTLV(65265, new byte[]{0x00}))));
                    }
                    if (!isNewBleConfig && status == 2) {
                        // 只考虑单个配置网的情况
                        JLog.e(TAG, "单个配网 -- APP发送指令，设备断开蓝牙");
                        frames.addAll(BleUtils.byteArrayToByteList(encode,
                                BleUtils.bleTLVToByteArray(3, new BleTLV(65266, new byte[]{0x01}))));
                    }
                    // When neither frame applies, the list is empty and nothing is written.
                    sendBleValueList(frames);
                } else if (tlv.getTag() == 65264) {
                    String hexString = ByteUtils.bytesToHexStr(tlv.getValue());
                    ByteUtils.hex2Str(hexString);
                } else if (tlv.getTag() == 65532) {
                    // The value is turned to hex and back into text, reported with status 9 and,
                    // being non-empty, stored on the device as its feed id.
                    String hexString = ByteUtils.bytesToHexStr(tlv.getValue());
                    String feedId = ByteUtils.hex2Str(hexString);
                    sendWiFiStatusMessage(mBleDevice, 9, feedId);
                }
            }
        }
    }

    @Override
    public void onNotSupportedBle() {
        super.onNotSupportedBle();
        // Only logged; no callback is told, so a caller waiting on provisioning hears nothing from
        // this path.
        JLog.e(new ClassCastException("not supported ble"));
    }

    @Override
    public void onNoBluetoothAdapter() {
        super.onNoBluetoothAdapter();
        JLog.e(new ClassCastException("no bluetooth adapter"));
    }


    /**
     * Handler message codes; the send, timeout and connect messages are removed by code, so each
     * must stay distinct.
     */
    private static final int MSG_SEND_COMMEND = 0x000001;
    private static final int MSG_SEND_SUCCESS = MSG_SEND_COMMEND + 1;
    private static final int MSG_SEND_TIMEOUT = MSG_SEND_COMMEND + 2;
    private static final int MSG_CONFIG_TIMEOUT = MSG_SEND_COMMEND + 3;
    private static final int MSG_SCAN_RESULT = MSG_SEND_COMMEND + 4;
    private static final int MSG_WIFI_STATUS = MSG_SEND_COMMEND + 5;
    private static final int MSG_DEBUG_LOG = MSG_SEND_COMMEND + 6;
    private static final int MSG_WIFI_INFO_SEND = MSG_SEND_COMMEND + 8;
    private static final int MSG_BLUTOOTH_CONNECT_TIMEOUT = MSG_SEND_COMMEND + 9;


    /**
     * 蓝牙精灵请求连接指定设备的等待超时
     */
    private static final int BLUTOOTH_CONNECT_TIMEOUT = 10;
    /**
     * 单次的蓝牙指令发送超时
     */
    private static final int TIMEOUT_SEND = 5 * 1000;
    /**
     * 整个蓝牙配网的等待超时
     */
    private static final int TIMEOUT_CONFIG = 20 * 1000;
    /**
     * 整个蓝牙连接的等待超时
     */
    private static final int TIMEOUT_CONNECT = 5 * 1000;


    /**
     * Holds the config weakly so pending delayed messages do not keep it alive; messages that
     * arrive after it is collected are dropped.
     */
    private static class BleGattHandler extends Handler {
        private WeakReference<JDBleGattConfig> configReference;

        BleGattHandler(JDBleGattConfig instance, Looper looper) {
            super(looper);
            configReference = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            JDBleGattConfig instance = configReference.get();
            if (instance != null) {
                instance.handleMessage(msg);
            }
        }

    }

    /**
     * The object is carried as Message.obj; the status, scan and log cases expect an Object[] of
     * fixed length.
     */
    private Message obtainMessage(int tag, Object innerParam) {
        return Message.obtain(mHandler, tag, innerParam);
    }

    private void removeMessages(int tag) {
        if (mHandler != null) {
            mHandler.removeMessages(tag);
        }
    }

    private void sendMessage(Message msg) {
        sendMessageDelayed(msg, 0);
    }

    /**
     * With no handler the message is handled inline at once and the delay ignored; otherwise it is
     * posted unless the calling thread's interrupt flag is set.
     */
    private void sendMessageDelayed(Message msg, long timeout) {
        if (mHandler == null) {
            handleMessage(msg);
        } else if (!(Thread.currentThread().isInterrupted())) {
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }


    /**
     * Runs on the main looper, so frame sending, timeouts and these callbacks are serialized with
     * one another.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_COMMEND:
                // Writes the frame at the current position and arms a 5 s timeout; when the
                // position equals the list size every frame is done. After a timeout the position
                // stays where it stopped.
                if (mSendValuePosition < mBleValueList.size()) {
                    sendBleValue(mBleValueList.get(mSendValuePosition));
                    sendMessageDelayed(obtainMessage(MSG_SEND_TIMEOUT, null), TIMEOUT_SEND);
                } else if (mSendValuePosition == mBleValueList.size()) {
                    sendMessage(obtainMessage(MSG_SEND_SUCCESS, null));
                }
                break;
            case MSG_SEND_SUCCESS:
                mIsBleSending = false;
                break;
            // Only devices using the newer flow report a timeout (status 3); for the others the
            // send just stops.
            case MSG_SEND_TIMEOUT:
                mIsBleSending = false;
                if (isNewBleConfig && mConfigCallback != null) {
                    JLog.e(TAG, "ble写入超时，需要通知业务层，需要走一键配置 JDBleGattConfig:" + this);
                    mConfigCallback.onWiFiStatus(mBleDevice, 3);
                }
                break;
            case MSG_CONFIG_TIMEOUT:
                mIsBleConfiguring = false;
                configNextBleDevice();
                break;
            // Status 3 is reported, but mIsBleConfiguring stays set, so the queue moves on only
            // when the 20 s config timeout fires.
            case MSG_BLUTOOTH_CONNECT_TIMEOUT:
                // 蓝牙连接超时，需要通知业务层，需要走一键配置
                JLog.e(TAG, "蓝牙连接超时，需要通知业务层，需要走一键配置");
                if (mConfigCallback != null) {
                    mConfigCallback.onWiFiStatus(mBleDevice, 3);
                }
                break;
            case MSG_SCAN_RESULT:
                // The length checks skip malformed posts instead of throwing on a missing element.
                Object[] objectResult = (Object[]) msg.obj;
                if (objectResult == null || objectResult.length != 1) {
                    JLog.e(TAG, "MSG_SCAN_RESULT didn't got enough params");
                    break;
                }
                if (mScanCallback != null) {
                    mScanCallback.onScanResult((BleDevice) objectResult[0]);
                }
                break;
            case MSG_WIFI_STATUS:
                Object[] objectStatus = (Object[]) msg.obj;
                if (objectStatus == null || objectStatus.length != 2) {
                    JLog.e(TAG, "MSG_WIFI_STATUS didn't got enough params");
                    break;
                }
                if (mConfigCallback != null) {
                    // The status was boxed into the array by sendWiFiStatusMessage and is unboxed
                    // here.
                    mConfigCallback.onWiFiStatus((BleDevice) objectStatus[0], (Integer) objectStatus[1]);
                }
                break;
            case MSG_DEBUG_LOG:
                Object[] objectParams = (Object[]) msg.obj;
                if (objectParams == null || objectParams.length != 1) {
                    JLog.e(TAG, "MSG_DEBUG_LOG didn't got enough params");
                    break;
                }
                if (mConfigCallback != null) {
                    mConfigCallback.onDebugLog((String) objectParams[0]);
                }
                break;
            case MSG_WIFI_INFO_SEND:
                if (mConfigCallback != null) {
                    JLog.e(TAG, "onWiFiInfoSendSuccess");
                    mConfigCallback.onWiFiInfoSendSuccess(mBleDevice);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removing all handler messages means no pending timeout or queued callback fires afterwards.
     * Callbacks are dropped last, so later GATT events still run but their posted messages find no
     * listener. Token, url and frame reassembly state are kept, and a fresh bleConfig call can
     * reuse the instance.
     */
    public void clearQueueAndRelease() {
        stopScan();
        mHandler.removeCallbacksAndMessages(null);
        mIsBleConfiguring = false;
        if (mBleGatt != null) {
            mBleGatt.resetRetryNum();
            disconnect(mDeviceAddress);
        }
        // getBleQueueCount is synchronized, but clear itself runs outside that lock.
        if (mBleDeviceQueue != null && getBleQueueCount() > 0) {
            mBleDeviceQueue.clear();
        }
        mConfigCallback = null;
        mScanCallback = null;
    }

    private void sendScanResultMessage(BleDevice device) {
        sendMessage(obtainMessage(MSG_SCAN_RESULT, new Object[]{device}));
    }

    /**
     * A non-empty imei marks the caller's BleDevice bound (1) and sets its feed id before posting,
     * so the device object the caller holds changes too.
     */
    private void sendWiFiStatusMessage(BleDevice device, int status, String imei) {
        if (device != null && !TextUtils.isEmpty(imei)) {
            device.setBindStatus(1);
            device.setFeedId(imei);
        }
        sendMessage(obtainMessage(MSG_WIFI_STATUS, new Object[]{device, status}));
    }

    /**
     * Delivered to onDebugLog on the main thread, and dropped when no config callback is set.
     */
    private void sendDebugLogMessage(String log) {
        sendMessage(obtainMessage(MSG_DEBUG_LOG, new Object[]{log}));
    }

}
