/*
 * Runs BLE scanning and GATT connections for clients that bind to it. A client gets the instance
 * through LocalBinder, sets a BleGattCallback, then drives the service through the IBleGatt
 * methods. Platform scan and GATT events are forwarded to that callback. Open connections are kept
 * per device address in mGatts, and a retry counter caps how many connect calls pass until
 * resetRetryNum is called.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * BLE 服务：用系统蓝牙扫描、连接设备，把结果交给 setBleGattCallback 设置的回调。
 */
@SuppressLint("MissingPermission")
public class BleService extends Service implements IBleGatt {

    /**
     * Standard Client Characteristic Configuration descriptor, written to turn indications on at
     * the device.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * requestConnect counts each call that gets past the adapter and address checks. With
     * mRetryNum at 0, 1 and 2 the calls go on; the fourth call sees 3 and returns false until
     * resetRetryNum.
     */
    private static final int MAX_RETRY = 3;

    private final IBinder mBinder = new LocalBinder();
    /**
     * One BluetoothGatt per device address. requestConnect adds entries, disconnect removes and
     * closes them, and onDestroy closes all.
     */
    private final Map<String, BluetoothGatt> mGatts = new HashMap<>();
    private BluetoothAdapter mAdapter;
    /**
     * May be null. Each forwarding checks it, so events that arrive before setBleGattCallback are
     * dropped.
     */
    private BleGattCallback mCallback;
    private int mRetryNum;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public IBleGatt getBleGatt() {
        return this;
    }

    public void setBleGattCallback(BleGattCallback callback) {
        mCallback = callback;
    }

    private BluetoothAdapter getAdapter() {
        if (mAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            // Cached after the first successful lookup; when there is no Bluetooth manager it
            // stays null and is looked up again on the next call.
            mAdapter = manager == null ? null : manager.getAdapter();
        }
        return mAdapter;
    }

    /**
     * The same instance is given to startScan and stopScan, since the platform stops a scan by its
     * callback. Results without a scan record are dropped.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mCallback != null && result.getScanRecord() != null) {
                mCallback.onScanResult(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            }
        }
    };

    @Override
    public void startScan() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (mCallback != null) {
                mCallback.onNotSupportedBle();
            }
            return;
        }
        BluetoothAdapter adapter = getAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // The scanner is null when there is no adapter or Bluetooth is off; both cases are
        // reported as onNoBluetoothAdapter.
        if (scanner == null) {
            if (mCallback != null) {
                mCallback.onNoBluetoothAdapter();
            }
            return;
        }
        // The scan runs until stopScan is called.
        scanner.startScan(mScanCallback);
    }

    @Override
    public void stopScan() {
        BluetoothAdapter adapter = getAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    @Override
    public void disconnect(String address) {
        // Removing first means getService and the request methods find nothing for this address
        // afterwards.
        BluetoothGatt gatt = address == null ? null : mGatts.remove(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    @Override
    public boolean requestConnect(String address) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || address == null || mRetryNum++ >= MAX_RETRY) {
            return false;
        }
        // Drops an earlier connection to the same address, so the map holds at most one per
        // device.
        disconnect(address);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothGatt gatt = device.connectGatt(this, false, mGattCallback);
        if (gatt == null) {
            return false;
        }
        // True means only that the connect request was made; onConnected follows later through
        // mGattCallback.
        mGatts.put(address, gatt);
        return true;
    }

    @Override
    public BleGattService getService(String address, UUID uuid) {
        BluetoothGatt gatt = address == null ? null : mGatts.get(address);
        // Null when the address is not connected or the service is not known, as before service
        // discovery finishes.
        BluetoothGattService service = gatt == null ? null : gatt.getService(uuid);
        return service == null ? null : new BleGattService(service);
    }

    @Override
    public boolean requestIndication(String address, BleGattCharacteristic characteristic) {
        BluetoothGatt gatt = mGatts.get(address);
        if (gatt == null || characteristic == null) {
            return false;
        }
        BluetoothGattCharacteristic c = characteristic.getGattCharacteristic();
        // Enables delivery on the phone side, then asks the device to send indications by writing
        // to its configuration descriptor. Without that descriptor only the local switch is set
        // and true is returned.
        gatt.setCharacteristicNotification(c, true);
        BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    @Override
    public boolean requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark) {
        BluetoothGatt gatt = mGatts.get(address);
        // Sends the value set earlier through BleGattCharacteristic.setValue. True means only that
        // the write was started; its result arrives at onCharacteristicWrite.
        return gatt != null && characteristic != null && gatt.writeCharacteristic(characteristic.getGattCharacteristic());
    }

    @Override
    public void resetRetryNum() {
        mRetryNum = 0;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Without a callback nothing runs, not even service discovery, so the callback must be
            // set before connecting.
            if (mCallback == null) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mCallback.onConnected(gatt.getDevice());
                // Discovery starts right after connecting, and its end arrives at
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mCallback.onDisConnected(gatt.getDevice());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Failed discovery is not reported.
            if (mCallback != null && status == BluetoothGatt.GATT_SUCCESS) {
                mCallback.onServicesDiscovered(gatt.getDevice());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mCallback != null) {
                // Reports the characteristic's value whatever the write status was.
                mCallback.onCharacteristicWrite(gatt.getDevice(), characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (mCallback != null) {
                mCallback.onCharacteristicChanged(gatt.getDevice(), characteristic.getValue());
            }
        }
    };

    @Override
    public void onDestroy() {
        for (BluetoothGatt gatt : mGatts.values()) {
            gatt.close();
        }
        mGatts.clear();
        super.onDestroy();
    }
}
