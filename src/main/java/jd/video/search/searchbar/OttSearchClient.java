/*
 * Keeps one TCP connection to a server and forwards each line it receives to a Handler as a search
 * keyword message. initOttReceiver creates and starts the single instance, whose run connects,
 * sends the device GUID, a timestamp and its TempleDelphi.getMagicNum value, then starts
 * OttHeartbeat before reading lines. The heartbeat thread sends a line every 5 s, and when stopped
 * it sends END and closes the streams and socket, which ends the blocked read in run.
 * stopOttReceiver detaches the handler, stops the heartbeat and waits for the reader.
 */
package jd.video.search.searchbar;

import android.os.Handler;
import android.os.Message;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import jd.video.log.VLog;
import jd.video.ui.HandlerMsgType;
import jd.video.util.HandlerMsgTypeUtil;

/**
 * Client链接java OTT的服务器，为SearchBar接收搜索关键词
 *
 */
public class OttSearchClient extends Thread {
    private final static String TAG = OttSearchClient.class.getSimpleName();
    /**
     * The one running client, or null when none has been started.
     */
    private static OttSearchClient sInstance;

    private final String mOttServer;
    private final int mOttPort;

    private Handler mHandler;
    private Socket mSocket;
    private PrintWriter mOut;
    private BufferedReader mIn;
    private OttHeartbeat mHeartbeat;
    /**
     * Set by stopHeartbeat and checked after connecting, so a stop requested while the connect is
     * still pending closes the socket instead of starting a heartbeat.
     */
    private boolean mStopped;

    private OttSearchClient(Handler handler, String ottServer, int ottPort) {
        this.mHandler = handler;
        this.mOttServer = ottServer;
        this.mOttPort = ottPort;
    }

    /**
     * Running it twice does nothing the second time, since mHeartbeat is then null. The interrupt
     * wakes the heartbeat's sleep, and the join waits until it has sent END and closed the socket.
     */
    private synchronized void stopHeartbeat() {
        mStopped = true;
        if (mHeartbeat != null) {
            try {
                mHeartbeat.exec = false;
                mHeartbeat.interrupt();
                mHeartbeat.join();
            } catch (InterruptedException ex) {
            }
            mHeartbeat = null;
        }
    }

    @Override
    public void run() {
        String fromServer = null;

        try {
            VLog.i(TAG, "Connect to " + mOttServer + " on port " + mOttPort
                    + " ...");

            // Blocks until connected; a failure goes to the catch blocks and then to
            // stopHeartbeat.
            mSocket = new Socket(mOttServer, mOttPort);
            mIn = new BufferedReader(new InputStreamReader(
                    mSocket.getInputStream()));
            mOut = new PrintWriter(mSocket.getOutputStream(), true);

            // 告诉服务器设备的GUID
            mOut.println(NetworkUtil.getGuid(JDSmartSDK.getInstance().getContext()));
            // 发送时间戳及其校验码
            long ts = System.currentTimeMillis();
            // The server gets three lines in this order: GUID, timestamp, then sign.
            int sign = TempleDelphi.getMagicNum(ts);
            mOut.println(ts);
            mOut.println(sign);
            mOut.flush();

            VLog.i(TAG, "Connect to " + mOttServer + " on port " + mOttPort
                    + " OK!");

            // Holds the same monitor as stopHeartbeat, so a stop and the heartbeat start cannot
            // interleave.
            synchronized (this) {
                if (mStopped) {
                    mSocket.close();
                } else {
                    mHeartbeat = new OttHeartbeat();
                    mHeartbeat.start();
                }
            }

            while ((fromServer = mIn.readLine()) != null) {
                // Heartbeat replies are skipped, and lines that arrive while no handler is set are
                // dropped.
                if (mHandler == null || "CMD-HEARTBEAT-DOWN".equals(fromServer))
                    continue;

                VLog.i(TAG, "Received from server: [" + fromServer + "]");

                Message msg = new Message();
                msg.what = HandlerMsgTypeUtil
                        .getMsgValueByType(HandlerMsgType.SEARCH_KEYWORD_FROM_SERVER);
                msg.obj = fromServer;
                mHandler.sendMessage(msg);
            }
            VLog.i(TAG, "Last received from server: [" + fromServer + "]");

        } catch (UnknownHostException e) {
            VLog.i(TAG, "Don't know about host: " + mOttServer);
        } catch (IOException e) {
            VLog.i(TAG, "Couldn't get I/O for the connection to: " + mOttServer);
        }

        // Reached on every exit path, so the heartbeat is stopped after a failed connect or a
        // closed stream too.
        stopHeartbeat();
        VLog.i(TAG, "OttSearchClient Thread Running Over!");
    }

    /**
     * Waits at most 5 s for the reader, then clears sInstance anyway, so a later init starts a
     * fresh client.
     */
    public static synchronized void stopOttReceiver() {
        VLog.i(TAG, "stopOttReceiver() ...");
        if (sInstance != null) {
            sInstance.mHandler = null;
            sInstance.stopHeartbeat();
            try {
                sInstance.join(5000);
            } catch (InterruptedException e) {
            }
            sInstance = null;
        }

        VLog.i(TAG, "stopOttReceiver() ... Done!");
    }

    /**
     * Ignored while a client exists, so new server arguments only apply after stopOttReceiver.
     */
    public static synchronized void initOttReceiver(Handler handler, String ottServer, int ottPort) {
        if (sInstance == null) {
            sInstance = new OttSearchClient(handler, ottServer, ottPort);
            sInstance.start();
        }
    }

    public static synchronized void setOttHandler(Handler handler) {
        if (sInstance != null) {
            sInstance.mHandler = handler;
        }
    }

    private class OttHeartbeat extends Thread {

        /**
         * Cleared by stopHeartbeat; the interrupt that follows ends the sleep, so the loop exits
         * within one cycle.
         */
        private boolean exec = true;

        @Override
        public void run() {
            while (exec) {
                try {
                    // Send errors are swallowed so the heartbeat keeps running until told to stop.
                    mOut.println("CMD-HEARTBEAT-UP");
                    mOut.flush();
                } catch (Exception e) {
                }

                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                }
            }

            // Closing the socket here is what unblocks readLine in the reader thread.
            mOut.println("END");
            mOut.flush();

            mOut.close();
            try {
                mIn.close();
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            VLog.i(TAG, "OttHeartbeat Thread Running Over!");
        }

    }
}
