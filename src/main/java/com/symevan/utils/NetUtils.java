/*
 * Performs blocking HTTP requests with Apache HttpClient and checks network state. The getString
 * overloads build fresh parameters, a client bound to a single scheme and port, and a URI with
 * optional UTF-8 query pairs, then issue a GET and return the trimmed body; getMap parses that
 * body as ampersand-separated key=value text. Before each GET, the current thread's StrictMode
 * policy is relaxed. postFile sends a file as a raw POST body through a separate default client,
 * and isNetworkAvailable reports on the active connection.
 */
package com.symevan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class NetUtils {
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    private static final String TAG = "NetUtils";
    private static final int BUFFER_SIZE = 8192;
    /**
     * Timeouts are in milliseconds, so connecting and each read may wait up to 60 seconds.
     */
    private static final int TIMEOUT_CONNECTION = 60000;
    private static final int TIMEOUT_SOCKET = 60000;

    /**
     * Registers exactly one scheme, bound to the given port: https with the default SSL factory
     * and browser-compatible hostname checks when the name matches case-insensitively, otherwise
     * plain http, including for null or unknown names. If building the https scheme throws, the
     * error is logged and the registry stays empty, so the later request has no scheme to connect
     * with. Each call creates a new connection manager, so requests share no connections.
     */
    private static DefaultHttpClient createHttpClient(String scheme, HttpParams params, int port) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        if (SCHEME_HTTPS.equalsIgnoreCase(scheme)) {
            try {
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                schemeRegistry.register(new Scheme(SCHEME_HTTPS, sf, port));
            } catch (Exception e) {
                Log.e(TAG, "Create SSLSocketFactory: " + e.getMessage());
            }
        } else {
            PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
            schemeRegistry.register(new Scheme(SCHEME_HTTP, sf, port));
        }
        ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(connManager, params);
    }

    private static HttpParams createHttpParams() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams.setUserAgent(params, "MeneameAndroid/0.1.6");
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
        ConnManagerParams.setMaxTotalConnections(params, 100);
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);
        HttpConnectionParams.setSocketBufferSize(params, BUFFER_SIZE);
        return params;
    }

    /**
     * A null or empty list yields a URI with no query; otherwise the pairs are URL-encoded in
     * UTF-8, so [(a, 1), (b, 2)] becomes a=1&b=2. No fragment is added.
     */
    private static URI createURI(String scheme, String host, int port, String path, List queryParams) throws URISyntaxException {
        if (queryParams == null || queryParams.isEmpty()) {
            return URIUtils.createURI(scheme, host, port, path, null, null);
        } else {
            return URIUtils.createURI(scheme, host, port, path,
                    URLEncodedUtils.format(queryParams, HTTP.UTF_8), null);
        }
    }

    /**
     * Splits the body on & and each piece on =, e.g. a=1&b=&c gives {a=1, b=null, c=null}, since
     * split drops the trailing empty part of b=. A piece such as x=1=2 splits into three parts and
     * is left out, and an empty body returns null rather than an empty map.
     */
    public static Map getMap(String scheme, String host, int port, String path, Map queryParams)
            throws IOException, URISyntaxException {
        String content = getString(scheme, host, port, path, queryParams);
        if (content == null || "".equals(content)) {
            return null;
        }
        content = content.trim();
        String[] params = content.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String[] str = param.split("=");
            if (str != null && str.length == 2) {
                map.put(str[0], str[1]);
            } else if (str != null && str.length == 1) {
                map.put(str[0], null);
            }
        }
        return map;
    }

    /**
     * The cast to List picks that overload; a bare null would match both the List and Map versions
     * and not compile.
     */
    public static String getString(String scheme, String host, int port, String path)
            throws IOException, URISyntaxException {
        return getString(scheme, host, port, path, (List) null);
    }

    public static String getString(String scheme, String host, int port, String path, List queryParams)
            throws IOException, URISyntaxException {
        initThreadPolicy();

        HttpParams params = createHttpParams();
        DefaultHttpClient httpclient = createHttpClient(scheme, params, port);
        URI uri = createURI(scheme, host, port, path, queryParams);
        HttpGet httpGet = new HttpGet(uri);

        // BasicResponseHandler returns the entity as text and throws HttpResponseException for
        // status codes of 300 or above, so error responses never reach the caller as content.
        String content = httpclient.execute(httpGet, new BasicResponseHandler());
        if (content == null || "".equals(content)) {
            return "";
        } else {
            return content.trim();
        }
    }

    public static String getString(String scheme, String host, int port, String path, Map queryParams)
            throws IOException, URISyntaxException {
        // A null or empty map, or one whose values are all empty, becomes null or an empty list,
        // and both give a URI without a query.
        return getString(scheme, host, port, path, toPairs(queryParams));
    }

    // Relaxes StrictMode via reflection so network calls are allowed on the current thread.
    private static void initThreadPolicy() {
        // Below API level 9 nothing is done; otherwise the LAX policy constant is fetched and
        // passed to setThreadPolicy by reflection, and any failure is swallowed, leaving the
        // thread's current policy in place.
        if (DeviceUtils.getSDKVersion() >= 9) {
            try {
                Class StrictModeClass = Class.forName("android.os.StrictMode");
                Class StrictModeThreadPolicyClass = Class.forName("android.os.StrictMode$ThreadPolicy");
                Field laxPolicyField = StrictModeThreadPolicyClass.getField("LAX");
                Object laxPolicyObject = laxPolicyField.get(null);
                Method method_setThreadPolicy;
                method_setThreadPolicy = StrictModeClass.getMethod("setThreadPolicy", new Class[]{StrictModeThreadPolicyClass});
                method_setThreadPolicy.invoke(null, new Object[]{laxPolicyObject});
            } catch (Exception e) {
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service or an active network is missing; otherwise
        // the active network's own availability flag decides.
        if (cm != null && cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isAvailable();
        } else {
            return false;
        }
    }

    /**
     * Upload file to a given url address.
     */
    public static boolean postFile(String urlAddress, File file) throws IOException {
        // Unlike getString, this uses a default client with neither createHttpParams nor
        // initThreadPolicy, so library default timeouts and the caller's thread policy apply.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = null;
        httpPost = new HttpPost(urlAddress);

        // The file's bytes form the whole request body with content type binary/octet-stream, not
        // a multipart form.
        FileEntity reqEntity = new FileEntity(file, "binary/octet-stream");
        httpPost.setEntity(reqEntity);
        HttpResponse response = null;
        response = httpClient.execute(httpPost);

        // Only status 200 counts as success, so 201 or 204 return false; transport errors
        // propagate as IOException.
        if (response != null && response.getStatusLine().getStatusCode() == 200) {
            return true;
        }
        return false;
    }

    /**
     * Keeps only entries with non-null, non-empty values, so {a=1, b=} gives [a=1]; pair order
     * follows the map's key iteration order.
     */
    private static List toPairs(Map queryParams) {
        if (queryParams == null || queryParams.isEmpty()) {
            return null;
        }
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        Set keys = queryParams.keySet();
        for (String key : (Set<String>) keys) {
            String value = (String) queryParams.get(key);
            if (value != null && !"".equals(value)) {
                pairs.add(new BasicNameValuePair(key, (String) queryParams.get(key)));
            }
        }
        return pairs;
    }
}
