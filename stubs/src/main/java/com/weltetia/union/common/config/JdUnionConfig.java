// Stand-in for the union (affiliate) SDK's configuration (outside SDK, not in any registry):
// the builder setters UnionInfo calls.
package com.weltetia.union.common.config;

import android.content.Context;

import com.weltetia.union.dependency.IAdvertUtils;
import com.weltetia.union.dependency.IJumpDispatchCallBack;
import com.weltetia.union.dependency.ILoginUser;
import com.weltetia.union.dependency.IWebUa;

public class JdUnionConfig {
    final Context context;
    final String token;
    final String uuid;
    final boolean log;
    final IWebUa iWebUa;
    final IAdvertUtils iAdvertUtils;
    final ILoginUser iLoginUser;
    final IJumpDispatchCallBack iJumpDispatchCallBack;

    private JdUnionConfig(Builder b) {
        context = b.context;
        token = b.token;
        uuid = b.uuid;
        log = b.log;
        iWebUa = b.iWebUa;
        iAdvertUtils = b.iAdvertUtils;
        iLoginUser = b.iLoginUser;
        iJumpDispatchCallBack = b.iJumpDispatchCallBack;
    }

    public static class Builder {
        private Context context;
        private String token;
        private String uuid;
        private boolean log;
        private IWebUa iWebUa;
        private IAdvertUtils iAdvertUtils;
        private ILoginUser iLoginUser;
        private IJumpDispatchCallBack iJumpDispatchCallBack;

        public Builder setContext(Context v) { context = v; return this; }
        public Builder setToken(String v) { token = v; return this; }
        public Builder setUuid(String v) { uuid = v; return this; }
        public Builder setLog(boolean v) { log = v; return this; }
        public Builder setiWebUa(IWebUa v) { iWebUa = v; return this; }
        public Builder setiAdvertUtils(IAdvertUtils v) { iAdvertUtils = v; return this; }
        public Builder setiLoginUser(ILoginUser v) { iLoginUser = v; return this; }
        public Builder setiJumpDispatchCallBack(IJumpDispatchCallBack v) { iJumpDispatchCallBack = v; return this; }

        public JdUnionConfig build() { return new JdUnionConfig(this); }
    }
}
