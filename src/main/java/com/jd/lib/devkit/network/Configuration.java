package com.jd.lib.devkit.network;

import java.io.InputStream;
import java.util.Properties;

/**
 * The network settings of the app: keys host, ngwHost, client, partner and hostRewrite, read from
 * the bundled assets/config.properties; a system property of the same name wins.
 * hostRewrite, when set (e.g. http://127.0.0.1:8080), sends every request of the app to that
 * server, path and query kept.
 */
public class Configuration {

    /**
     * Empty when the asset is missing or fails to load; then only system properties and defaults
     * answer.
     */
    private static final Properties PROPERTIES = new Properties();

    static {
        try (InputStream in = Configuration.class.getResourceAsStream("/assets/config.properties")) {
            // getResourceAsStream gives null for a missing asset; that is skipped, not an error.
            if (in != null) {
                PROPERTIES.load(in);
            }
        } catch (Exception e) {
            // A broken file is printed and ignored, so the class still loads.
            e.printStackTrace();
        }
    }

    public static String getProperty(String key) {
        return getProperty(key, null);
    }

    public static String getProperty(String key, String defaultValue) {
        // Lookup order is system property, then the file, then defaultValue.
        return System.getProperty(key, PROPERTIES.getProperty(key, defaultValue));
    }

    public static String getNgwHost() {
        return getProperty("ngwHost");
    }

    /** The url on the server that hostRewrite names, or the url itself when it is not set. */
    public static String rewrite(String url) {
        String target = getProperty("hostRewrite");
        // An empty hostRewrite is treated as unset, so url passes through.
        if (url == null || target == null || target.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int path = url.indexOf('/', start < 0 ? 0 : start + 3);
        // Trailing slashes of the target are cut, so no '//' forms. A url with no path gets "/".
        return target.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }
}
