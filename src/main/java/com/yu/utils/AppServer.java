/*
 * Rewrites the origin of a URL from a system property, read on every call, so a changed property
 * affects the next request at once.
 */
package com.yu.utils;

/**
 * 服务器地址：设置了系统属性 app.server（如 http://127.0.0.1:8080）时，
 * 请求的 scheme、host、port 换成它，路径不变；未设置时地址保持原样。
 */
public class AppServer {

    public static String url(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}
