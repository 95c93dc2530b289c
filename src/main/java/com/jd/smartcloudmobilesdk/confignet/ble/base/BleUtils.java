/*
 * Translates between lists of tag-length-value records and the byte frames sent over BLE, and
 * reports whether the device can use BLE. byteArrayToBleTLVList parses a received payload into
 * BleTLV records. bleTLVToByteArray and bleTLVListToByteArray serialize records into a framed
 * message, writing every multi-byte field little-endian through ByteUtils. byteArrayToByteList
 * then cuts a payload into fixed 20-byte packets, each with a small header. All helpers are static
 * and share no state.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.utils.Md5Util;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BleUtils {
    private static final int STATUS_BLE_ENABLED = 0;
    private static final int STATUS_BLUETOOTH_NOT_AVAILABLE = 1;
    private static final int STATUS_BLE_NOT_AVAILABLE = 2;
    private static final int STATUS_BLUETOOTH_DISABLED = 3;

    /**
     * Checks in a fixed order and returns the first failure: BLE feature missing (2), no default
     * adapter (1), adapter switched off (3). It returns 0 only when all three checks pass. The
     * codes are private, so callers compare the raw ints.
     */
    public static int getBleStatus(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return STATUS_BLE_NOT_AVAILABLE;
        }

        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Checks if Bluetooth is supported on the device.
        if (adapter == null) {
            return STATUS_BLUETOOTH_NOT_AVAILABLE;
        }

        if (!adapter.isEnabled()) {
            return STATUS_BLUETOOTH_DISABLED;
        }

        return STATUS_BLE_ENABLED;
    }

    /**
     * Returns null for a null or empty key; otherwise returns the first 16 characters of the
     * string Md5Util.md5 produces for it.
     */
    public static String getLocalKey(String partner_key) {
        if (TextUtils.isEmpty(partner_key))
            return null;
        return Md5Util.md5(partner_key).substring(0, 16);
    }

    /**
     * Each record is a 2-byte little-endian tag, a 1-byte unsigned length and that many value
     * bytes. Parsing stops at allLength or at the array end, whichever comes first. Null or empty
     * input yields an empty mutable list; any other input yields an unmodifiable one.
     */
    public static List<BleTLV> byteArrayToBleTLVList(int allLength, byte[] decodeValues) {
        List<BleTLV> bleTLVArrayList = new ArrayList<>();
        if (decodeValues == null || decodeValues.length == 0) {
            return bleTLVArrayList;
        }
        for (int i = 0; i < allLength && i < decodeValues.length; ) {
            byte[] tag = Arrays.copyOfRange(decodeValues, i, i + 2);
            int tagInt = ByteUtils.bytesToInt(tag, ByteOrder.LITTLE_ENDIAN);
            i = i + 2;

            // A tag with no length byte after it ends parsing, so a trailing partial record is
            // dropped.
            if (i >= decodeValues.length) {
                break;
            }
            byte length = decodeValues[i];
            int lengthInt = ByteUtils.byteToInt(length);
            i = i + 1;

            // A zero tag with zero length ends parsing, and every byte after it is ignored.
            if (tagInt == 0 && lengthInt == 0) {
                // Skip error data.
                break;
            }

            byte[] value = Arrays.copyOfRange(decodeValues, i, i + lengthInt);
            BleTLV bleTLV = new BleTLV(tagInt, lengthInt, value);
            bleTLVArrayList.add(bleTLV);
            i = i + lengthInt;
        }

        return Collections.unmodifiableList(bleTLVArrayList);
    }

    /**
     * Frame layout is 0, cmdId, a 2-byte body length, the body (2-byte tag, 1-byte length, value),
     * then a 2-byte count of every byte before it. Example: tag 0x0102 with 3 value bytes gives a
     * 6-byte body, 8 bytes with its length, 9 with cmdId, 10 with the leading 0, then trailer 0A
     * 00, 12 bytes in total. A null record gives an empty array.
     */
    public static byte[] bleTLVToByteArray(int cmdId, BleTLV bleTLV) {
        byte[] result = new byte[0];
        if (bleTLV == null)
            return result;

        byte[] temp = ByteUtils.intToBytes(bleTLV.getTag(), 2, ByteOrder.LITTLE_ENDIAN);
        result = ByteUtils.byteMerger(result, temp);

        // Only the low byte of the length is written, so this field holds 0 to 255 and is not
        // checked against the value array.
        temp = ByteUtils.intToBytes(bleTLV.getLength(), 1, ByteOrder.LITTLE_ENDIAN);
        result = ByteUtils.byteMerger(result, temp);

        result = ByteUtils.byteMerger(result, bleTLV.getValue());

        temp = ByteUtils.intToBytes(result.length, 2, ByteOrder.LITTLE_ENDIAN);
        result = ByteUtils.byteMerger(temp, result);

        temp = ByteUtils.intToBytes(cmdId, 1, ByteOrder.LITTLE_ENDIAN);
        result = ByteUtils.byteMerger(temp, result);

        temp = ByteUtils.intToBytes(0, 1, ByteOrder.LITTLE_ENDIAN);
        result = ByteUtils.byteMerger(temp, result);

        // Taken after the leading 0 and cmdId are prepended, so this count covers the whole header
        // but not the trailer itself.
        temp = ByteUtils.intToBytes(result.length, 2, ByteOrder.LITTLE_ENDIAN);
        result = ByteUtils.byteMerger(result, temp);

        return result;
    }

    /**
     * Builds the same frame as bleTLVToByteArray, but the body is every record concatenated in
     * list order, and the 2-byte length covers that whole body. A null or empty list gives an
     * empty array rather than a frame with an empty body.
     */
    public static byte[] bleTLVListToByteArray(int cmdId, List<BleTLV> bleTLVList) {
        byte[] result = new byte[0];
        if (bleTLVList == null || bleTLVList.isEmpty())
            return result;

        byte[] temp = new byte[0];
        for (BleTLV bleTLV : bleTLVList) {
            byte[] temp0 = ByteUtils.intToBytes(bleTLV.getTag(), 2, ByteOrder.LITTLE_ENDIAN);
            temp = ByteUtils.byteMerger(temp, temp0);

            temp0 = ByteUtils.intToBytes(bleTLV.getLength(), 1, ByteOrder.LITTLE_ENDIAN);
            temp = ByteUtils.byteMerger(temp, temp0);

            temp = ByteUtils.byteMerger(temp, bleTLV.getValue());
        }
        result = temp;

        temp = ByteUtils.intToBytes(result.length, 2, ByteOrder.LITTLE_ENDIAN);
        result = ByteUtils.byteMerger(temp, result);

        temp = ByteUtils.intToBytes(cmdId, 1, ByteOrder.LITTLE_ENDIAN);
        result = ByteUtils.byteMerger(temp, result);

        temp = ByteUtils.intToBytes(0, 1, ByteOrder.LITTLE_ENDIAN);
        result = ByteUtils.byteMerger(temp, result);

        temp = ByteUtils.intToBytes(result.length, 2, ByteOrder.LITTLE_ENDIAN);
        result = ByteUtils.byteMerger(result, temp);

        return result;
    }

    /**
     * Splits data into 20-byte packets: byte 0 is the packet count, byte 1 the packet index, byte
     * 2 securityType, byte 3 zero, and bytes 4 to 19 carry up to 16 data bytes. Example: 40 bytes
     * give num = 3, with packets carrying 16, 16 and 8 bytes. Count and index are cast to byte.
     */
    public static List<byte[]> byteArrayToByteList(int securityType, byte[] data) {
        List<byte[]> result = new ArrayList<>();
        if (data == null || data.length == 0)
            return result;

        int len = data.length;
        int num = len % 16 == 0 ? len / 16 : (len / 16 + 1);
        for (int i = 0; i < num; i++) {
            byte[] temp = new byte[20];
            System.arraycopy(new byte[]{(byte) num, (byte) i, (byte) securityType}, 0, temp, 0, 3);
            temp[3] = 0;
            // The last packet copies only the remainder, so its unused tail stays zero.
            System.arraycopy(data, i * 16, temp, 4, (i + 1) * 16 > len ? (len - i * 16) : 16);
            result.add(temp);
        }
        return result;
    }
}
