// Stand-in for the union (affiliate) SDK's entry point (outside SDK, not in any registry): keeps the
// configuration; the SDK's own web pages and server calls are not part of this app.
package com.weltetia.union.common.config;

public class JdUnionBase {
    private static JdUnionConfig sConfig;
    private static boolean sDebug;

    public static synchronized void init(JdUnionConfig config, boolean debug) {
        if (config == null || config.context == null) {
            throw new IllegalArgumentException("JdUnionBase needs a config with a context");
        }
        sConfig = config;
        sDebug = debug;
    }

    static synchronized JdUnionConfig getConfig() { return sConfig; }
}
