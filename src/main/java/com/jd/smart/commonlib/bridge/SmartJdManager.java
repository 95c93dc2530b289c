/*
 * Static helpers that read the device's Ethernet MAC address from sysfs and inject remote-control
 * key events. Key injection through Instrumentation runs on a shared, bounded thread pool, because
 * sendKeySync cannot be called from the main application thread. simulateKey takes a different
 * path and only posts the key code to Joylink's handler.
 */
package com.jd.smart.commonlib.bridge;

import android.app.Instrumentation;
import android.view.KeyEvent;

import com.jd.smart.commonlib.utils.JLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import joylink.Joylink;

public class SmartJdManager {
    private static final String TAG = "SmartJdManager";
    private static ExecutorService executorService;

    static {
        // The pool has five core threads, a queue of five and at most ten threads. With
        // long-running tasks, the first five get threads, the next five wait in the queue, five
        // more get new threads, and the 21st is rejected with RejectedExecutionException under the
        // default policy.
        executorService = new ThreadPoolExecutor(5, 10, 10,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(5));
    }

    /**
     * @return MAC地址
     */
    public static String getMacAddress() {
        String macAddressHost = null;
        try {
            // mac地址
            macAddressHost = loadFileAsString("/sys/class/net/eth0/address").substring(0, 17);
        } catch (IOException ex) {
        }

        // Returns null when the file cannot be read.
        return macAddressHost;
    }

    /**
     * @param filePath 文件地址
     * @return 读取的文件, 多行信息
     * @throws IOException
     */
    private static String loadFileAsString(String filePath) throws IOException {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead = 0;
        // Reads in 1024-char chunks until read returns -1, and appends only numRead chars, so a
        // short final chunk adds no leftover data from the buffer.
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }

    /**
     * 电视关机
     */
    public static void powerOff() {
        if (executorService != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    Instrumentation inst = new Instrumentation();
                    try {
                        // Down and up are sent in order inside one task, so the pair reaches the
                        // system as one power-key press.
                        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_POWER);
                        inst.sendKeySync(downEvent);
                        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_POWER);
                        inst.sendKeySync(upEvent);
                    } catch (Exception ie) {
                        // Failures are only logged at verbose level, so the caller gets no signal
                        // that the power key did not go through.
                        JLog.v(TAG, "powerOff == " + ie.getMessage());
                    }
                }
            });
        }
    }


    public static void simulateKey(final int key) {
        JLog.v(TAG, "simulateKey == " + key);
        // No KeyEvent is built here. The key code becomes the what field of an empty message sent
        // to Joylink.mHandler, and that handler does the processing.
        Joylink.mHandler.sendEmptyMessage(key);

    }

    /**
     * Down and up are queued as separate pool tasks, so they can run on different threads with no
     * ordering between them.
     */
    private static void simulateKeyDown(final int keyCode) {
        if (executorService != null)
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Instrumentation inst = new Instrumentation();
                        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                        inst.sendKeySync(downEvent);
                    } catch (Exception e) {
                        JLog.v(TAG, "simulateKeyDown == " + e.getMessage());
                    }
                }
            });
    }

    private static void simulateKeyUp(final int keyCode) {
        if (executorService != null)
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Instrumentation inst = new Instrumentation();
                        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
                        inst.sendKeySync(upEvent);
                    } catch (Exception e) {
                        JLog.v(TAG, "simulateKeyUp == " + e.getMessage());
                    }
                }
            });
    }

}
