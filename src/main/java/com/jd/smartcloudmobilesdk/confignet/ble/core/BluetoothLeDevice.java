/*
 * Turns a raw advertisement scan record into AdRecord entries, reachable through getAdRecordStore.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A scanned BLE device with its advertisement records, parsed from the raw scan record
 * (length, type, data; a zero length ends the record).
 */
public class BluetoothLeDevice {

    private final AdRecordStore mAdRecordStore;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        mAdRecordStore = new AdRecordStore(parse(scanRecord));
    }

    public AdRecordStore getAdRecordStore() {
        return mAdRecordStore;
    }

    private static List<AdRecord> parse(byte[] scanRecord) {
        List<AdRecord> records = new ArrayList<>();
        int index = 0;
        while (scanRecord != null && index < scanRecord.length) {
            // Each length byte L counts the type byte plus the data, so the data is the L-1 bytes
            // after the type. For example, bytes 02 01 06 give type 0x01 and data [06], and the
            // next structure starts at index 3.
            int length = scanRecord[index] & 0xff;
            // A structure that runs past the end stops parsing and keeps the records read so far.
            // A null record gives an empty list.
            if (length == 0 || index + length > scanRecord.length - 1) {
                break;
            }
            int type = scanRecord[index + 1] & 0xff;
            records.add(new AdRecord(type, Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length)));
            index += length + 1;
        }
        return records;
    }

    public static class AdRecordStore {
        private final List<AdRecord> mRecords;

        AdRecordStore(List<AdRecord> records) {
            mRecords = records;
        }

        public Collection<AdRecord> getRecordsAsCollection() {
            return mRecords;
        }
    }
}
