/*
 * A request configured through chained setters for body, type, header command and function name,
 * and run as a Runnable. run() asks the controller for its executors and tries them in order,
 * logging each attempt's code and duration. It stops at the first 200 with a result; otherwise it
 * reports the last code as an error with a localized message.
 */
package jd.wjlogin_sdk.executor;

import android.util.Pair;

import java.util.List;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.packet.PacketHeader;
import jd.wjlogin_sdk.tlvtype.TlvCollection;
import jd.wjlogin_sdk.util.LanguageToast;

/**
 * Two roles: as a Runnable it runs one LgsController's executors in turn until one gets a parsed
 * reply (HTTP 200), then posts the reply or the last error to the controller's callback; as an
 * LgsController it is a request by kind (1: sign-in URL, 2: also the V2 debug executor).
 */
public final class RequestTask extends LgsController implements Runnable {
    private final LgsController controller;
    private byte[] body;
    private int requestType = 1;

    /**
     * Runs another controller's executors and has no handler of its own.
     */
    RequestTask(LgsController controller) {
        super(null);
        this.controller = controller;
    }

    /**
     * Here the task is its own controller, so run() uses buildExecutors below.
     */
    public RequestTask(ResultHandler handler) {
        super(handler);
        this.controller = this;
    }

    public final RequestTask setBody(byte[] data) {
        body = data;
        return this;
    }

    public final RequestTask setRequestType(int type) {
        requestType = type;
        return this;
    }

    public final RequestTask setHeader(PacketHeader header) {
        applyCommandFrom(header);
        return this;
    }

    public final RequestTask setFunctionName(String name) {
        setRequestId(name);
        return this;
    }

    @Override
    final List<Executor2> buildExecutors() {
        // Type 2 selects AppLoginTask and any other value selects LoginUrlTask. The command pair
        // is copied so that either one builds executors for the same command.
        LgsController task = requestType == 2
                ? new AppLoginTask(callback).setBody(body)
                : new LoginUrlTask(callback).setBody(body);
        task.command = command;
        task.subCommand = subCommand;
        return task.buildExecutors();
    }

    @Override
    public final void run() {
        // -102 is reported when there are no executors or the first one throws. Otherwise the
        // error carries the last code returned.
        int code = -102;
        try {
            for (Executor2 executor : controller.buildExecutors()) {
                long start = System.currentTimeMillis();
                code = executor.execute();
                Pair<Byte, TlvCollection> result = executor.getResult();
                LgsController.logResponse(controller, code, executor, code, System.currentTimeMillis() - start);
                // A 200 without a result counts as a failure, and the next executor is tried.
                if (code == 200 && result != null) {
                    LgsController.reportLoginResult(controller, result.first);
                    LgsController.notifyResult(controller, result);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LgsController.notifyError(controller, new ErrorResult(code, LanguageToast.getToast(code), null));
    }
}
