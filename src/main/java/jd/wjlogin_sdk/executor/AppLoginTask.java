/*
 * Builds the executors for the app-login request from settings kept in fields. The chained setters
 * store the body, retries, timeout and login URL. buildExecutors turns those values into one
 * HttpRequest per executor. When debugEnabled is set and LoginConfig reports V2 enabled, a
 * V2Executor aimed at debugUrl comes first in the list, and a V1Executor aimed at loginUrl always
 * comes last. Each executor gets the command and subCommand inherited from LgsController, as they
 * stand when buildExecutors runs.
 */
package jd.wjlogin_sdk.executor;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.DevelopType;
import jd.wjlogin_sdk.config.LoginConfig;
import jd.wjlogin_sdk.net.HttpRequest;
import jd.wjlogin_sdk.net.HttpRequestBuilder;
import jd.wjlogin_sdk.util.url.UrlHelper;

public final class AppLoginTask extends LgsController {
    byte[] body;
    boolean debugEnabled = true;
    String debugUrl;
    int timeout = 15000;
    int retries = 1;
    boolean encrypted = true;
    String loginUrl;

    public AppLoginTask(ResultHandler handler) {
        super(handler);
        // Default target for the V1 executor; setLoginUrl can replace it.
        loginUrl = UrlHelper.buildUrl("applogin_v2");
        int mode = DevelopType.getDebugModel();
        // The debug mode picks the V2 host: 1 uses UrlHelper's base URL, 2 a beta host, and any
        // other value the production host; each is passed through UrlHelper.formatUrl.
        debugUrl = mode == 1 ? UrlHelper.formatUrl(UrlHelper.getBaseUrl() + "applogin")
                : mode == 2 ? UrlHelper.formatUrl("http://beta-wlogin.m.example/cgi-bin/wlogin/" + "applogin")
                : UrlHelper.formatUrl("https://wlogin.m.example/cgi-bin/wlogin/" + "applogin");
    }

    public final AppLoginTask setBody(byte[] data) {
        body = data;
        return this;
    }

    public final AppLoginTask setRetries(int count) {
        retries = count;
        return this;
    }

    /**
     * The argument is ignored: every call sets debugEnabled to false, so later buildExecutors
     * calls leave out the V2 executor.
     */
    public final AppLoginTask disableDebugExecutor(boolean state) {
        debugEnabled = false;
        return this;
    }

    public final AppLoginTask setLoginUrl(String url) {
        loginUrl = url;
        return this;
    }

    public final AppLoginTask setTimeout(int value) {
        timeout = value;
        return this;
    }

    @Override
    final List<Executor2> buildExecutors() {
        List<Executor2> list = new ArrayList<>();
        // Both checks must pass for the V2 executor to be added. For example, with debugEnabled
        // true and V2 enabled the list is [V2Executor, V1Executor]; otherwise it is just
        // [V1Executor].
        if (debugEnabled && LoginConfig.getInstance().isV2Enabled()) {
            // Only the debug request is built with setMode(2); the V1 request keeps the builder's
            // default mode.
            HttpRequest debugNet = new HttpRequestBuilder().setUrl(debugUrl).setTimeout(timeout).setBody(body).setRetryCount(retries).setEncrypt(encrypted).setMode(2).build();
            list.add(new V2Executor(debugNet, command, subCommand));
        }
        HttpRequest net = new HttpRequestBuilder().setUrl(loginUrl).setTimeout(timeout).setBody(body).setRetryCount(retries).setEncrypt(encrypted).build();
        list.add(new V1Executor(net, command, subCommand));
        return list;
    }

    /**
     * Appends the same executors as buildExecutors, in the same order, into a list the caller
     * supplies.
     */
    private void addExecutors(List<Executor2> list) {
        if (debugEnabled && LoginConfig.getInstance().isV2Enabled()) {
            HttpRequest debugNet = new HttpRequestBuilder().setUrl(debugUrl).setTimeout(timeout).setBody(body).setRetryCount(retries).setEncrypt(encrypted).setMode(2).build();
            list.add(new V2Executor(debugNet, command, subCommand));
        }
        HttpRequest net = new HttpRequestBuilder().setUrl(loginUrl).setTimeout(timeout).setBody(body).setRetryCount(retries).setEncrypt(encrypted).build();
        list.add(new V1Executor(net, command, subCommand));
    }
}
