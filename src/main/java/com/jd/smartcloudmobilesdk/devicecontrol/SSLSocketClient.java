/*
 * Maintains one TLS socket to a fixed host and port for DeviceService. A pool task connects,
 * completes the handshake, sends the listener's auth frame and starts a ReadWork loop that hands
 * each received line to the listener. sendMsg appends CRLF to each write and records lastConnTime
 * and resetTime. After the auth reply, sendHeartBeat starts a Handler loop that every 25 s sends a
 * heartbeat when nothing has been written for 25 s. The same loop rebuilds the link when a write
 * went 5 s without any line being read, and tears everything down on close or after 10 idle
 * minutes. Rebuilds through mRestartRunnable proceed only on Wi-Fi.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.content.Context;
import android.os.Handler;

import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.ThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

class SSLSocketClient {

    private static final String TAG = "SSLSocketClient";
    /**
     * Static, so it is shared by every instance; cleared after the auth frame is written and set
     * again on teardown and restart.
     */
    public static boolean IS_OPEN = true;
    /**
     * Set only by close(); it makes the next heartbeat run take the teardown branch.
     */
    private boolean closed;
    private int seqNum = 100;
    private ReadWork mReadWork;
    private SSLSocket mSocket;
    private String address_ = "live.devicecloud.example";
    private int port = 2000;
    private Context mContext;
    public static final String heartbeat = "heartbeat";

    /**
     * Serves both as the heartbeat loop's period and as the quiet time required before a heartbeat
     * is sent.
     */
    private long HEART_BEAT_RATE = 25 * 1000;//每隔25s向服务器发送心跳包
    /**
     * Time of the last successful write.
     */
    private long lastConnTime = 0;//前一次连接时间
    private long FREE_TIME = 10 * 60 * 1000;//socket空闲10分钟退出
    /**
     * 0 means the idle clock is stopped; DeviceService starts it and clears it, and the heartbeat
     * loop compares it against FREE_TIME.
     */
    public long freeConnTime = 0;//从快照返回时开始计时
    /**
     * True from a successful write until the next line is read; together with resetTime it detects
     * a write that got no reply.
     */
    public boolean RESET;
    private long resetTime = 0;


    /**
     * Every frame ends in CRLF, which matches the reader's readLine framing.
     */
    private String CRLF = "\r\n";

    /**
     * Only stores its arguments; initSocket has to be called before anything can be sent.
     */
    public SSLSocketClient(EventCallBackListener listener, Context context) {
        mListener = listener;
        mContext = context;

    }

    public void initSocket() {
        ThreadPool.execRunnable(mInitSocketRunnable);

    }

    private Runnable mInitSocketRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears RESET before each connect attempt so a stale pending write cannot trigger a
            // restart as soon as the heartbeat resumes.
            seqNum = 100;
            RESET = false;
            initAuthSocket();
        }
    };

    /**
     * Does nothing when the factory is null. Any failure sleeps 1 s on the pool thread and then
     * queues a restart, which reconnects only on Wi-Fi, so a failing link is retried about once
     * per second while Wi-Fi stays up.
     */
    private void initAuthSocket() {
        try {
            SSLSocketFactory factory = SCSSLSocketFactory.getSocketFactory(mContext);
            if (factory != null) {
                //建立socket连接
                mSocket = (SSLSocket) factory.createSocket();
                InetSocketAddress socketAddress = SCSSLSocketFactory.getSocketAddress(address_, port);
                mSocket.connect(socketAddress);//连接server
                mSocket.setKeepAlive(true);
                mSocket.setTcpNoDelay(true);
                // A linger time of 0 makes close reset the connection at once and discard any
                // unsent data.
                mSocket.setSoLinger(true, 0);
                // Running the handshake explicitly makes TLS errors surface here, inside the retry
                // path, rather than on the first write.
                mSocket.startHandshake();
                JLog.e(TAG, "socket===========" + mSocket.toString());
                // Auth is written before the reader starts; the reply waits in the socket buffer
                // until ReadWork reads it.
                sendMsg(mListener.initAuth());
                IS_OPEN = false;

                // The reader keeps its own socket reference, so its release closes that socket
                // even after mSocket has been replaced.
                mReadWork = new ReadWork(mSocket);
                ThreadPool.execRunnable(mReadWork);
            }

        } catch (Exception e) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            restartService();

            e.printStackTrace();
        }
    }


    /**
     * Returns false without a restart when there is no socket or it is closed or shut down for
     * output. On an IOException it sleeps 1 s, queues a restart and returns false. Callers include
     * the pool, the reader thread and DeviceService.
     */
    public boolean sendMsg(String body) {
        if (mSocket == null) {
            return false;
        }
        if (mSocket.isClosed() || mSocket.isOutputShutdown()) {
            JLog.e(TAG, mSocket.getInetAddress() + ":" + mSocket.getPort() + "socket通讯过程中发生异常");
            return false;
        }
        try {
            OutputStream os = mSocket.getOutputStream();
            body += CRLF;
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            os.write(body.getBytes());
            os.flush();
            // The stream is left open: closing the stream returned by an SSLSocket closes the socket itself.
            JLog.e(TAG, "数据已发送");
            RESET = true;
            resetTime = System.currentTimeMillis();
        } catch (IOException e) {
            JLog.e(TAG, "数据发送失败" + e.toString());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
            }
            restartService();
            e.printStackTrace();
            return false;
        }
        lastConnTime = System.currentTimeMillis();
        return true;
    }

    public void sendHeartBeat() {
        // The first run comes 25 s later; each call starts another chain that keeps reposting
        // itself.
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
    }


    /**
     * new Handler() binds to the looper of the thread that creates the client; DeviceService
     * creates it in onCreate on the main thread, so network work in the loop is pushed to the
     * pool.
     */
    private Handler mHandler = new Handler();
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: freeConnTime set at t and a check at t+10 min gives teardown. This branch
            // does not repost, so the loop ends here.
            if (closed || (freeConnTime != 0 && (System.currentTimeMillis() - freeConnTime) >= FREE_TIME)) {

                ThreadPool.execRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeCallbacks(heartBeatRunnable);

                        if (mReadWork != null) {
                            mReadWork.release();
                        }

                        releaseLastSocket(mSocket);
                        IS_OPEN = true;
                        freeConnTime = 0;
                        JLog.e(TAG, "退出长连接");
                    }
                });
            } else {
                // Example: a write at t with no line read by t+5 s makes the next check rebuild
                // the link. This branch also does not repost; the heartbeat resumes after the next
                // auth_resp.
                if (RESET && System.currentTimeMillis() - resetTime >= 5000) {
                    restartService();
                } else {
                    if (System.currentTimeMillis() - lastConnTime >= HEART_BEAT_RATE) {
                        ThreadPool.execRunnable(new Runnable() {
                            @Override
                            public void run() {
                                String msg = mListener.connectionMsg("", heartbeat);
                                // sendMsg queues its own restart when the write throws on an open socket.
                                SSLSocket socket = mSocket;
                                boolean usable = socket != null && !socket.isClosed() && !socket.isOutputShutdown();

                                boolean isSuccess = sendMsg(msg);
                                // This direct rebuild bypasses the Wi-Fi check in
                                // mRestartRunnable.
                                if (!isSuccess && !usable) {
                                    mHandler.removeCallbacks(heartBeatRunnable);
                                    mReadWork.release();
                                    releaseLastSocket(mSocket);
                                    ThreadPool.execRunnable(mInitSocketRunnable);
                                }
                            }
                        });

                    }
                    // Only this branch reposts, so any restart or teardown stops the loop.
                    mHandler.postDelayed(this, HEART_BEAT_RATE);
                }

            }

        }
    };

    /**
     * Accepts a null or already closed socket; a close failure is only printed.
     */
    private void releaseLastSocket(SSLSocket openSocket) {
        try {
            if (openSocket != null && !openSocket.isClosed()) {
                openSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void restartService() {
        ThreadPool.execRunnable(mRestartRunnable);
    }

    private Runnable mRestartRunnable = new Runnable() {
        @Override
        public void run() {
            if (!CommonUtil.isWifiConnected()) {
                return;
            }
            IS_OPEN = true;
            RESET = false;
            freeConnTime = 0;
            // Stops the heartbeat, then the reader, then closes the socket before reconnecting, so
            // no old task can write to or restart the new socket.
            mHandler.removeCallbacks(heartBeatRunnable);
            if (mReadWork != null) {
                mReadWork.release();
            }
            releaseLastSocket(mSocket);
            ThreadPool.execRunnable(mInitSocketRunnable);
        }
    };

    /**
     * Runs the heartbeat once with closed set so that it takes the teardown branch. That branch
     * skips mReadWork.release when no reader was started.
     */
    public void close() {
        closed = true;
        // post without delay makes the teardown check run on the handler's next turn; the teardown
        // itself then runs on the pool.
        mHandler.post(heartBeatRunnable);
    }

    /**
     * Reads lines from one socket until release or end of stream; release clears isStart and
     * closes the socket, which also unblocks a pending readLine.
     */
    class ReadWork implements Runnable {
        private SSLSocket socket;
        private boolean isStart = true;

        public ReadWork(SSLSocket mSocket) {
            socket = mSocket;
        }

        public void release() {
            isStart = false;
            releaseLastSocket(socket);
        }

        @Override
        public void run() {
            if (socket != null) {
                try {
                    InputStream inputStream = socket.getInputStream();
                    // Decodes with the platform default charset, which matches how sendMsg
                    // encodes.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String msg;

                    // Any line counts as a reply and clears RESET before being dispatched. When
                    // the loop ends it triggers no reconnect itself; the heartbeat's checks or a
                    // failed write do that.
                    while (!socket.isClosed() && !socket.isInputShutdown() && isStart
                            && (msg = bufferedReader.readLine()) != null) {
                        //读取的数据
                        RESET = false;
                        mListener.readMsg(msg);
                    }
                } catch (Throwable throwable) {
                    // Any throwable, including one from listener.readMsg, ends the read loop.
                    throwable.printStackTrace();
                }
            }
        }
    }

    EventCallBackListener mListener;

    /**
     * Implemented by DeviceService: initAuth and connectionMsg build frames, and readMsg receives
     * each line on the reader thread.
     */
    public interface EventCallBackListener {
        String initAuth();

        void readMsg(String msg);

        String connectionMsg(String feed_id, String code);

    }
}
