/*
 * Builds the single executor for a login request sent to a configurable URL. The constructor takes
 * the URL from the helper and falls back to a host chosen by the debug mode. Chained setters store
 * the body and retries, and buildExecutors wraps them in one V1Executor that carries the inherited
 * command pair.
 */
package jd.wjlogin_sdk.executor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.DevelopType;
import jd.wjlogin_sdk.common.HelperAccessor;
import jd.wjlogin_sdk.net.HttpRequest;
import jd.wjlogin_sdk.net.HttpRequestBuilder;
import jd.wjlogin_sdk.util.url.UrlHelper;

public final class LoginUrlTask extends LgsController {
    byte[] body;
    boolean encryptEnabled = true;
    int timeout = 15000;
    int retries = 1;
    boolean encrypted = true;
    String loginUrl;

    public LoginUrlTask(ResultHandler handler) {
        super(handler);
        String url = HelperAccessor.getHelper().getLoginURL();
        // A null or empty helper URL falls back by mode: 1 uses UrlHelper's base URL plus
        // applogin_v2, 2 a beta host, and any other value the production host; unlike
        // AppLoginTask, no formatUrl call is made.
        if (TextUtils.isEmpty(url)) {
            int mode = DevelopType.getDebugModel();
            url = mode == 1 ? UrlHelper.getBaseUrl() + "applogin_v2"
                    : mode == 2 ? "https://beta-wlogin.th.example/applogin_v2"
                    : "https://wlogin.th.example/applogin_v2";
        }
        loginUrl = url;
    }

    public final LoginUrlTask setBody(byte[] data) {
        body = data;
        return this;
    }

    public final LoginUrlTask setRetries(int count) {
        retries = count;
        return this;
    }

    private LoginUrlTask setEncryptEnabled(boolean state) {
        encryptEnabled = state;
        return this;
    }

    private LoginUrlTask setTimeout(int value) {
        timeout = value;
        return this;
    }

    @Override
    final List<Executor2> buildExecutors() {
        List<Executor2> list = new ArrayList<>();
        // There is only ever one executor. encrypted stays true because no method in this class
        // changes it.
        HttpRequest net = new HttpRequestBuilder().setUrl(loginUrl).setTimeout(timeout).setBody(body).setRetryCount(retries).setEncrypt(encrypted).build();
        list.add(new V1Executor(net, command, subCommand));
        return list;
    }

    /**
     * Appends the same single V1Executor into a list the caller supplies.
     */
    private void addExecutors(List<Executor2> list) {
        HttpRequest net = new HttpRequestBuilder().setUrl(loginUrl).setTimeout(timeout).setBody(body).setRetryCount(retries).setEncrypt(encrypted).build();
        list.add(new V1Executor(net, command, subCommand));
    }
}
