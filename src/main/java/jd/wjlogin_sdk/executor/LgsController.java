/*
 * Base for login request tasks. It holds the caller's ResultHandler, a request id for logs and the
 * command pair that each executor and each result report carries. execute hands a RequestTask for
 * this controller to NetworkThreadPool, and subclasses supply the executors through
 * buildExecutors. Results and errors go back through the main-thread Handler as PairNotifier or
 * ErrorNotifier. The static helpers take the controller as an argument so that other classes in
 * the package can report, log and notify for it.
 */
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

public abstract class LgsController {
    private static final String TAG = "WJLoginV2.LGSController";
    /**
     * Bound to the main looper, so notifiers run on the UI thread even though the request runs on
     * a pool thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    ResultHandler callback;
    /**
     * An empty id and a zero command pair are kept until setRequestId or applyCommandFrom changes
     * them.
     */
    String requestId = "";
    short command = 0;
    short subCommand = 0;

    /**
     * Errors from the helper are swallowed so that reporting cannot break the request flow.
     */
    static void reportLoginResult(LgsController controller, byte resultCode) {
        try {
            HelperAccessor.getHelper().reportNewLoginResult(resultCode, controller.command, controller.subCommand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void logResponse(LgsController controller, int code, Executor2 executor, int status, long duration) {
        try {
            // The message is formatted only when DebugLog.enabled is set, so with logging off only
            // the flag is read.
            if (DebugLog.enabled) {
                Log.i(TAG, String.format("<< %s >> %s, executor use %s, httpStatusCode is %s, httpService use %s, cost time %s",
                        controller.requestId, code, executor.getExecutorName(), status, executor.getRequestUrl(), duration));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null callback nothing is posted and the result is dropped.
     */
    static void notifyResult(LgsController controller, Pair result) {
        if (controller.callback != null) {
            controller.handler.post(new PairNotifier(controller, result));
        }
    }

    static void notifyError(LgsController controller, ErrorResult error) {
        if (controller.callback != null) {
            controller.handler.post(new ErrorNotifier(controller, error));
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
     * A null header leaves the earlier values; otherwise the header's status becomes command and
     * its flag becomes subCommand.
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
     * Each call builds new executors from the subclass's current fields.
     */
    abstract List<Executor2> buildExecutors();
}
