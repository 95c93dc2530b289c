package jd.wjlogin_sdk.executor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.util.List;

import jd.wjlogin_sdk.common.HelperAccessor;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.net.NetworkThreadPool;
import jd.wjlogin_sdk.packet.PacketHeader;
import jd.wjlogin_sdk.tlvtype.TlvCollection;
import jd.wjlogin_sdk.util.DebugLog;

/**
 * Base for login tasks. It holds the callback, main-thread handler, request id and the command
 * pair that every result report carries. execute runs a RequestTask for this controller on the
 * network pool.
 */
public abstract class LgsController {
    private static final String TAG = "WJLoginV2.LGSController";
    /**
     * Bound to the main looper, so callbacks land on the main thread whichever thread finishes the
     * request.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    ResultHandler callback;
    String requestId = "";
    short command = 0;
    short subCommand = 0;

    /**
     * Static twins of the private methods below that take the controller explicitly. Keep their
     * behaviour identical.
     */
    static void access$6000(LgsController i1, byte b) {
        try {
            HelperAccessor.getHelper().reportNewLoginResult(b, i1.command, i1.subCommand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logging errors are swallowed so that logging never breaks a request.
     */
    static void access$6100(LgsController i1, int code, Executor2 executor, int status, long duration) {
        try {
            if (DebugLog.enabled) {
                Log.i(TAG, String.format("<< %s >> %s, executor use %s, httpStatusCode is %s, httpService use %s, cost time %s",
                        i1.requestId, code, executor.getExecutorName(), status, executor.getRequestUrl(), duration));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a callback nothing is posted.
     */
    static void access$6200(LgsController i1, Pair result) {
        if (i1.callback != null) {
            i1.handler.post(new PairNotifier(i1, result));
        }
    }

    static void access$6300(LgsController i1, ErrorResult error) {
        if (i1.callback != null) {
            i1.handler.post(new ErrorNotifier(i1, error));
        }
    }

    public LgsController(ResultHandler callback) {
        this.callback = callback;
    }

    public final LgsController setRequestId(String id) {
        requestId = id;
        return this;
    }

    /**
     * Header status becomes command and flag becomes subCommand, while null keeps the current
     * values. Call this before execute, because executors copy both when built.
     */
    public final LgsController applyCommandFrom(PacketHeader header) {
        if (header != null) {
            command = header.getStatus();
            subCommand = header.getFlag();
        }
        return this;
    }

    public final void execute() {
        NetworkThreadPool.getInstance();
        NetworkThreadPool.execute(new RequestTask(this));
    }

    private void reportLoginResult(byte resultCode) {
        try {
            HelperAccessor.getHelper().reportNewLoginResult(resultCode, command, subCommand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logResponse(int code, Executor2 executor, int status, long duration) {
        try {
            if (DebugLog.enabled) {
                Log.i(TAG, String.format("<< %s >> %s, executor use %s, httpStatusCode is %s, httpService use %s, cost time %s",
                        requestId, code, executor.getExecutorName(), status, executor.getRequestUrl(), duration));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyResult(Pair<Byte, TlvCollection> result) {
        if (callback != null) {
            handler.post(new PairNotifier(this, result));
        }
    }

    private void notifyError(ErrorResult error) {
        if (callback != null) {
            handler.post(new ErrorNotifier(this, error));
        }
    }

    /**
     * Subclasses build fresh requests from their current fields on every call.
     */
    abstract List<Executor2> buildExecutors();
}
