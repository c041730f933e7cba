/*
 * Checks the codes ReaderManager.getService returns as host and access are set, and its log
 * upload, against a local HTTP server started before each test. The server's upload handler
 * accepts only a query naming a reader log file together with one exact Basic credential. It
 * always reads the request body into a shared buffer and answers 200 or 403. The app.server system
 * property is cleared for each test and restored afterwards if it was set.
 */
package com.renletro.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * The reading service behind ReaderManager: which answers getService gives as hosts and access are set, and the
 * upload of the reader's log to the service found (a local HTTP server stands for the service).
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderManagerTest {

    private String appServer;
    private HttpServer service;
    /**
     * Collects every upload body the handler receives; the test resets it just before the upload
     * it inspects.
     */
    private final ByteArrayOutputStream uploaded = new ByteArrayOutputStream();

    @Before
    public void directHosts() throws Exception {
        // the hosts given here are reached as given
        appServer = System.getProperty("app.server");
        System.clearProperty("app.server");
        // Port 0 lets the system choose a free port, which the test reads back later from the
        // server's address.
        service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/btreader/log/upload", exchange -> {
            // Both the log-name prefix in the query and the exact Basic header must match; if
            // either fails the answer is 403.
            boolean allowed = exchange.getRequestURI().getQuery().startsWith("name=btreader_log-")
                    && ("Basic " + Base64.getEncoder().encodeToString("reader:secret".getBytes(StandardCharsets.UTF_8)))
                    .equals(exchange.getRequestHeaders().getFirst("Authorization"));
            // The body is read even for rejected requests, so the response is sent only after the
            // upload has been consumed.
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(uploaded);
            }
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(allowed ? 200 : 403, -1);
            exchange.close();
        });
        service.start();
    }

    @After
    public void restore() {
        service.stop(0);
        // A property is restored only if one was set before; if it was absent, it stays cleared.
        if (appServer != null) {
            System.setProperty("app.server", appServer);
        }
    }

    /**
     * Binds a free port and closes it at once, leaving a port with nothing listening on it.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void theServiceIsFoundOnceHostAndAccessAreSet() throws Exception {
        ReaderManager manager = ReaderManager.getManager();
        // With nothing set, the manager reports that no service is available.
        assertEquals(ReaderManager.REP_NO_AVAILABLE_SERVICE, manager.getService());
        manager.intManagerHost("127.0.0.1", closedPort());
        // A host set without access gives the validation failure code.
        assertEquals(ReaderManager.REP_VALIDATION_FAILURE, manager.getService());
        manager.intManagerAccess("reader", "wrong");
        // Once access is set, the closed port gives a connection failure.
        assertEquals(ReaderManager.REP_CONNECT_FAILURE, manager.getService());

        manager.intManagerHost("127.0.0.1", service.getAddress().getPort());
        // Pointing the manager at the running server succeeds.
        assertEquals(ReaderManager.REP_SUCCESS_SERVICE, manager.getService());

        // the failed checks were logged to today's file, which goes to the service found
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // A date that has no log file is reported as a missing file.
        assertEquals(ReaderManager.REP_UPLOAD_FILE_NOT_EXISTS, manager.upload("2018-01-21"));
        // The wrong password makes the server answer 403, which is reported as not allowed.
        assertEquals(ReaderManager.REP_UPLOAD_NOT_ALLOWED, manager.upload(today));
        manager.intManagerAccess("reader", "secret");
        uploaded.reset();
        assertEquals(ReaderManager.REP_UPLOAD_SUCESS, manager.upload(today));
        // The uploaded log holds the connection-failure entry for the local host, written during
        // the earlier check against the closed port.
        assertTrue(uploaded.toString(StandardCharsets.UTF_8.name()).contains("连接失败 127.0.0.1"));
    }
}
