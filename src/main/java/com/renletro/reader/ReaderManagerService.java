/*
 * Holds one shared instance that keeps the reader servers, the login and the selected server,
 * picks the fastest reachable server, and uploads log files to it. getService starts a
 * ServerCheckThread per server, waits until each has reported through the callback, then keeps the
 * server with the lowest priority(). upload selects a server first if none is current. Uploads
 * retry connection failures for up to three attempts, sleeping on networkLock between them with a
 * doubling wait that a NetworkChangeReceiver can cut short. Setters, selection and the start of
 * upload share the instance lock, while the wait uses its own lock.
 */
package com.renletro.reader;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.yu.utils.AppServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * ReaderManager 背后的读卡服务：保存服务的地址和账号，检测各服务的网络选出最快的一个，上传读卡器日志
 */
public class ReaderManagerService {

    static final String TAG = "ReaderManagerService";
    /**
     * Milliseconds, used both for the probe sockets and for the upload connection.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    /**
     * Cap for the doubling wait in waitForNetwork, in milliseconds.
     */
    private static final int MAX_WAIT_TIME = 8000;

    private static ReaderManagerService instance;

    /**
     * Appended to by intManagerHost and never cleared here, so adding the same host twice checks
     * it twice.
     */
    private final List<ReaderServerInfo> servers = new ArrayList<>();
    private String user;
    private String password;
    /**
     * The selected server; null means upload must run getService first. Adding any host resets it.
     */
    private ReaderServerInfo current;

    /**上传中，网络检测等它结束*/
    volatile boolean busy = false;
    /**等网络的时间（毫秒），网络恢复时清零*/
    long waitTime = 0L;
    /**
     * The previous waitTime, saved before each doubling.
     */
    long lastWaitTime = 0L;
    /**
     * Monitor that waitForNetwork sleeps on; kept apart from the instance lock so a waiting upload
     * does not block setters or getService.
     */
    final Object networkLock = new Object();

    private ReaderManagerService() {
    }

    /**
     * Lazy creation under the class lock makes every caller share one instance.
     */
    public static synchronized ReaderManagerService getManager() {
        if (instance == null) {
            instance = new ReaderManagerService();
        }
        return instance;
    }

    public synchronized void intManagerAccess(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public synchronized void intManagerHost(String host, int port) {
        servers.add(new ReaderServerInfo(host, port));
        current = null;
    }

    /**网络恢复时唤醒等网络的上传*/
    public void registerNetworkReceiver(Context context) {
        context.registerReceiver(new NetworkChangeReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 检测所有服务，选网络最快的一个
     * @return ReaderManager.REP_SUCCESS_SERVICE、REP_NO_AVAILABLE_SERVICE、REP_VALIDATION_FAILURE 或 REP_CONNECT_FAILURE
     */
    public synchronized int getService() {
        if (servers.isEmpty()) {
            return ReaderManager.REP_NO_AVAILABLE_SERVICE;
        }
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            return ReaderManager.REP_VALIDATION_FAILURE;
        }
        // Countdown of servers still being checked, held in an array so the anonymous callback can
        // change it.
        final int[] left = {servers.size()};
        ServerCheckCallback callback = new ServerCheckCallback() {
            @Override
            public void onChecked() {
                left[0]--;
            }
        };
        // The threads are started and the count is awaited while holding the callback's monitor,
        // which is released only inside wait(); the count is tested again after each wake-up.
        synchronized (callback) {
            for (ReaderServerInfo info : servers) {
                new ServerCheckThread(this, info, callback).start();
            }
            while (left[0] > 0) {
                try {
                    callback.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and gives up without changing current.
                    Thread.currentThread().interrupt();
                    return ReaderManager.REP_CONNECT_FAILURE;
                }
            }
        }
        ReaderServerInfo best = null;
        for (ReaderServerInfo info : servers) {
            // The lowest priority wins, and on a tie the earlier server in list order stays.
            // Example: priorities 40, 12, 12 pick the second server.
            if (best == null || info.priority() < best.priority()) {
                best = info;
            }
        }
        // A best priority of Integer.MAX_VALUE is treated as every server being unreachable, so
        // current is cleared.
        if (best.priority() == Integer.MAX_VALUE) {
            current = null;
            return ReaderManager.REP_CONNECT_FAILURE;
        }
        current = best;
        return ReaderManager.REP_SUCCESS_SERVICE;
    }

    /**
     * 连接服务 times 次，返回平均连接毫秒数（至少 1），都连不上返回 -1
     */
    int checkServerNetWork(ReaderServerInfo info, int times) {
        long total = 0;
        int connected = 0;
        InetSocketAddress address = address(info);
        for (int i = 0; i < times; i++) {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(address, CONNECT_TIMEOUT);
                // Only successful connects add time; failures are logged and skipped.
                total += System.currentTimeMillis() - start;
                connected++;
            } catch (IOException e) {
                Logger.log(TAG, "连接失败 " + info.host() + " " + e.getMessage());
            }
        }
        // Integer average over the successful connects, floored at 1 so a reachable server never
        // reports 0. Example: times 3 with 5 ms, one failure and 0 ms gives 5 / 2 = 2; if every
        // connect fails the result is -1.
        return connected == 0 ? -1 : (int) Math.max(1, total / connected);
    }

    /**服务的地址，设置了 app.server 时为它*/
    private InetSocketAddress address(ReaderServerInfo info) {
        URI uri = URI.create(AppServer.url("http://" + info.host() + ":" + info.port() + "/"));
        // A URI without a port reports -1, and port 80 is used then.
        return new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort());
    }

    boolean isNetWorkEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 上传日志文件到选中的服务，连不上时等网络（最多重试 3 次）
     * @return ReaderManager.REP_UPLOAD_*
     */
    public int upload(File file) {
        ReaderServerInfo server;
        synchronized (this) {
            // Runs under the instance lock, so a host change cannot swap current between the check
            // and the copy; getService reenters the same lock.
            if (current == null && getService() != ReaderManager.REP_SUCCESS_SERVICE) {
                return ReaderManager.REP_UPLOAD_NO_SERVICE;
            }
            server = current;
        }
        // Set after a server is chosen and cleared in finally on every exit path.
        busy = true;
        try {
            // Attempts 0, 1 and 2: the first two connection failures wait for the network and
            // loop, and the third returns REP_UPLOAD_CONN_FAILURE.
            for (int attempt = 0; ; attempt++) {
                try {
                    return post(server, file);
                } catch (ConnectException | SocketTimeoutException | UnknownHostException e) {
                    Logger.logError(TAG, "上传连接失败", e);
                    if (attempt == 2) {
                        return ReaderManager.REP_UPLOAD_CONN_FAILURE;
                    }
                    waitForNetwork();
                } catch (IOException e) {
                    Logger.logError(TAG, "上传失败", e);
                    return ReaderManager.REP_UPLOAD_RECEIVE_FAILURE;
                } catch (Exception e) {
                    Logger.logError(TAG, "上传错误", e);
                    return ReaderManager.REP_UPLOAD_ERROR;
                }
            }
        } finally {
            busy = false;
        }
    }

    private int post(ReaderServerInfo server, File file) throws IOException {
        String url = AppServer.url("http://" + server.host() + ":" + server.port() + "/btreader/log/upload?name="
                + URLEncoder.encode(file.getName(), "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // 账号放在请求头里，不进地址（地址会记进服务器和代理的日志）
            conn.setRequestProperty("Authorization", "Basic "
                    + Base64.encodeToString((user + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
            try (OutputStream out = conn.getOutputStream()) {
                // Reads the whole file into memory and sends it as the request body.
                out.write(Files.readAllBytes(file.toPath()));
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return ReaderManager.REP_UPLOAD_SUCESS;
            }
            // 401 and 403 mean the login was rejected; every other non-200 code counts as a
            // receive failure.
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
                return ReaderManager.REP_UPLOAD_NOT_ALLOWED;
            }
            return ReaderManager.REP_UPLOAD_RECEIVE_FAILURE;
        } finally {
            conn.disconnect();
        }
    }

    /**等网络：每次等的时间加倍（最长 8 秒），网络恢复的广播会提前唤醒*/
    private void waitForNetwork() {
        synchronized (networkLock) {
            lastWaitTime = waitTime;
            // Wait sequence from zero: 1000, 2000, 4000, 8000, then 8000 each time after; waitTime
            // is never reset here.
            waitTime = waitTime == 0 ? 1000 : Math.min(waitTime * 2, MAX_WAIT_TIME);
            try {
                networkLock.wait(waitTime);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the upload loop then retries straight away.
                Thread.currentThread().interrupt();
            }
        }
    }
}
