/*
 * Runs a two-step soft-AP pairing exchange with a device on background threads. startUDPTask waits
 * for one UDP datagram, extracts the device public key through link.packCRCZoomOUT and hands it to
 * onUDPTaskDone. The caller then passes that key, the gateway address and an SSID/password pair to
 * startTCPTask. The TCP task derives a shared secret from a fresh key pair and sends an encrypted
 * random value plus its own public key. It then reads one reply, derives a session key and sends
 * the encrypted Wi-Fi credentials, so the UDP step must finish first. Both outgoing frames share
 * one layout: five header bytes, one length byte, the payload, then two CRC bytes with the low
 * byte first.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.os.AsyncTask;

import com.jd.smart.jdlink.model.EccKeyInfo;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Locale;

/**
 * 功能: 专门打造的 softAp 配网工具类
 */

public class JDSoftApUtil {

    private static final String    TAG    = "JDSoftApUtil";
    /**
     * Hex digit lookup table, indexed by a nibble value from 0 to 15.
     */
    private static final char[]    mChars = "0123456789ABCDEF".toCharArray();

    /**
     * Both callbacks are called from onPostExecute, so they run on the thread AsyncTask delivers
     * results to, not on the worker thread.
     */
    public interface ITransportTaskListener{
        void onUDPTaskDone(byte[] remotePubKey);
        void onTCPTaskDone(boolean result);
    }

    //接收udp数据包，取出设备公钥
    public static void startUDPTask(final ITransportTaskListener listener, final JDSmartConfig link) {

        // The result is either a non-empty key or an empty array, never null, so the listener must
        // treat length 0 as failure.
        AsyncTask<Void, Void, byte[]> udpTask = new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {
                DatagramSocket dsr = null;
                try {
                    // Binds local UDP port 9999; if the bind fails, the exception is caught below
                    // and the task yields an empty array.
                    dsr = new DatagramSocket(9999);
                    dsr.setReuseAddress(true);
                    byte[] bt = new byte[1024];
                    // The address and port set here matter only for sending; receive overwrites
                    // them with the sender's, so only the 1024-byte buffer is used.
                    DatagramPacket p = new DatagramPacket(bt, bt.length, InetAddress.getByName("255.255.255.255"), 4320);
                    //阻塞，等待udp数据包接收
                    dsr.receive(p);
                    // Copies only the bytes actually received; a longer datagram is cut to the
                    // 1024-byte buffer.
                    byte[] reData = new byte[p.getLength()];
                    System.arraycopy(p.getData(), 0, reData, 0, p.getLength());
                    byte[] rpk = new byte[33];
                    // The key is the 33 bytes after a 6-byte prefix; a datagram shorter than 39
                    // bytes makes arraycopy throw, which ends in an empty result.
                    System.arraycopy(reData, 6, rpk, 0, 33);
                    byte[] remotePubKey = link.packCRCZoomOUT(rpk);
                    if (remotePubKey != null && remotePubKey.length > 0) {
                        return remotePubKey;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JLog.e(e);
                } finally {
                    if (dsr != null) {
                        dsr.close();
                    }
                }
                return new byte[0];
            }

            @Override
            protected void onPostExecute(byte[] remotePubKey) {
                if (listener != null) {
                    listener.onUDPTaskDone(remotePubKey);
                }
            }
        };
        udpTask.execute();
    }

    /**
     * short 转 2个字节 byte[] 低位在前
     */
    private static byte[] shortToBytes(short num) {
        // Shifts by 0 and then 8 bits, e.g. 0x1234 gives {0x34, 0x12}.
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (num >>> 8 * i);
        }
        return b;
    }

    /**
     * Emits two uppercase hex digits per byte for the first l bytes, e.g. {0x0A, 0xFF} with l = 2
     * gives "0AFF".
     */
    private static String bytes2HexStr(byte[] d, int l) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l; i++) {
            sb.append(mChars[(d[i] & 0xFF) >> 4]);
            sb.append(mChars[d[i] & 0x0F]);
        }
        return sb.toString().trim().toUpperCase(Locale.US);
    }

    //向网关ip发送tcp连接并进行数据通讯
    public static void startTCPTask(final ITransportTaskListener listener, final byte[] remotePubKey,
                                    final String ipAddress, final String[] wifiParams,
                                    final JDSmartConfig link) {

        AsyncTask<String, Void, Boolean> tcpTask = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... st) {
                // st is the wifiParams array given to execute: SSID at index 0, password at index
                // 1.
                String ssid = st[0];
                String password = st[1];
                Socket socket = null;
                // str_32 is used through the whole exchange: it is encrypted here as R1, then
                // serves as the AES key for the reply and as input to sessionKey.
                byte[] str_32 = link.random32();
                JLog.e(TAG, "str_32 length = " + str_32.length);
                EccKeyInfo info = new EccKeyInfo();
                // A fresh key pair per call; its private key with the device key gives secret_key,
                // and its public key goes into the frame.
                info = link.uEccMakeKey(info);
                byte[] secret_key = link.secretKey(remotePubKey, info.getPrikey());
                JLog.e(TAG, "secret_key length = " + secret_key.length);
                byte[] R1 = link.aesEncode(str_32, secret_key);
                JLog.e(TAG, "R1 = "+bytes2HexStr(R1, R1.length));
                //数据分解处理
                byte[] head = {0x4a, 0x59, 0x41, 0x50, 0x02};
                byte[] data_len = new byte[1];
                // The payload is R1 followed by the packed public key. For example, 48 bytes plus
                // 35 gives data_size 83 and an 89-byte frame before the CRC; the length byte keeps
                // only the low 8 bits.
                int data_size = R1.length + link.packCRCZoomIN(info.getPubkey()).length;
                data_len[0] = (byte) data_size;
                byte[] data_content = new byte[data_size];
                byte[] r1_byte = R1;
                byte[] crcIn = link.packCRCZoomIN(info.getPubkey());
                System.arraycopy(r1_byte, 0, data_content, 0, r1_byte.length);
                System.arraycopy(crcIn, 0, data_content, r1_byte.length, data_size - r1_byte.length);
                // The 6 extra bytes are the 5 header bytes and the length byte.
                int sum_length = data_size + 6;
                byte[] buffer = new byte[sum_length];
                //拼接数据
                System.arraycopy(head, 0, buffer, 0, 5);
                System.arraycopy(data_len, 0, buffer, 5, 1);
                System.arraycopy(data_content, 0, buffer, 6, data_size);
                //数字CRC校验位
                short crc = link.packCRC(buffer, sum_length);
                byte[] crcByteArray = shortToBytes(crc);
                byte data[] = new byte[sum_length + 2];
                //拼接所有数据
                System.arraycopy(buffer, 0, data, 0, sum_length);
                System.arraycopy(crcByteArray, 0, data, sum_length, 2);

                try {
                    //创建socket，设置服务端网关ip和端口号
                    socket = new Socket(ipAddress, 3000);
                    OutputStream out = socket.getOutputStream();
                    BufferedOutputStream bout = new BufferedOutputStream(out);
                    JLog.e(TAG, "写入数据 "+bytes2HexStr(data, data.length));
                    bout.write(data);
                    bout.flush();
                    // loadData catches its own exceptions and closes the socket, so true is
                    // returned once the first frame is written, whatever happens to the reply or
                    // the second send.
                    loadData(socket, str_32, ssid, password);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    JLog.e(TAG, e.getMessage());
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean res) {
                if (listener != null) {
                    listener.onTCPTaskDone(res);
                }
            }

            // Handles only the first chunk a read returns, then sends the credential frame on the
            // same socket.
            private void loadData(Socket socket, byte[] str_32, String ssid, String password) {
                try {
                    boolean flag = true;
                    InputStream inputStream = socket.getInputStream();
                    DataInputStream input = new DataInputStream(inputStream);
                    byte[] b = new byte[10000];
                    //循环等待接收服务器返回数据
                    while (flag) {
                        // With a 10000-byte buffer, read blocks until at least one byte arrives or
                        // returns -1 at end of stream, so the loop ends after one read.
                        int length = input.read(b);
                        if (length < 0) {
                            //连接已关闭
                            break;
                        }
                        if (length > 0) {
                            //网关返回数据，关闭循环
                            flag = false;
                            byte[] reData = new byte[length];
                            System.arraycopy(b, 0, reData, 0, length);
                            // Drops the 6-byte prefix and the 2 trailing bytes, e.g. a 40-byte
                            // reply leaves 32 ciphertext bytes from offset 6.
                            byte[] R2_DATA = new byte[length - 8];
                            System.arraycopy(reData, 6, R2_DATA, 0, length - 8);
                            //aes解码
                            byte[] r2_decode = link.aesDecode(R2_DATA, str_32);
                            JLog.e(TAG, "r2_decode length " + r2_decode.length);
                            //生成会话密钥
                            byte[] sessionKey = link.sessionKey(str_32, r2_decode);
                            //打包家庭WIFI的SSID和密码
                            byte[] head = {0x4a, 0x59, 0x41, 0x50, 0x04};
                            // getBytes uses the platform default charset, so the lengths below
                            // count encoded bytes, not characters.
                            byte[] sid = ssid.getBytes();
                            byte[] psd = password.getBytes();
                            // Layout: SSID length, password length, SSID bytes, password bytes;
                            // e.g. "home"/"12345678" gives 2 + 4 + 8 = 14 bytes.
                            byte[] content = new byte[2 + sid.length + psd.length];
                            byte[] sid_l = new byte[1];
                            sid_l[0] = (byte) sid.length;
                            byte[] psd_l = new byte[1];
                            psd_l[0] = (byte) psd.length;
                            System.arraycopy(sid_l, 0, content, 0, 1);
                            System.arraycopy(psd_l, 0, content, 1, 1);
                            System.arraycopy(sid, 0, content, 2, sid.length);
                            System.arraycopy(psd, 0, content, 2 + sid.length, psd.length);
                            byte[] encode_data = link.aesEncode(content, sessionKey);
                            byte[] data_len = new byte[1];
                            // The same one-byte length as the first frame, here for the encrypted
                            // credentials.
                            data_len[0] = (byte) encode_data.length;
                            byte[] buffer = new byte[6 + encode_data.length];
                            //开始拼接传输数据
                            System.arraycopy(head, 0, buffer, 0, 5);
                            System.arraycopy(data_len, 0, buffer, 5, 1);
                            System.arraycopy(encode_data, 0, buffer, 6, encode_data.length);
                            //计算CRC校验位
                            short crc = link.packCRC(buffer, 6 + encode_data.length);
                            byte[] crcByteArray = shortToBytes(crc);
                            byte[] send_data = new byte[buffer.length + 2];
                            //拼接最终传输数据
                            System.arraycopy(buffer, 0, send_data, 0, buffer.length);
                            System.arraycopy(crcByteArray, 0, send_data, buffer.length, 2);
                            OutputStream out = socket.getOutputStream();
                            BufferedOutputStream bout = new BufferedOutputStream(out);
                            //将最终数据写入socket的输出流发给服务端
                            bout.write(send_data);
                            bout.flush();
                            JLog.e(TAG, "写入数据完成");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JLog.e(TAG, e.getMessage());
                } finally {
                    // Closes the socket after success or failure, which also ends both of its
                    // streams.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // The wifiParams array becomes the st argument of doInBackground.
        tcpTask.execute(wifiParams);
    }
}
