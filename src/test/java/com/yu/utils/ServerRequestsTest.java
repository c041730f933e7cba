/*
 * Calls HttpConnectUtil and UploadUtil against a backend started before each test, then checks the
 * JSON each one answers. HttpConnectUtil reports through a callback, so each call gets its own
 * Answer and the test blocks on it; UploadUtil returns the response body directly. Answers share
 * one shape: resultState "1" with a data object on success, or "0" with a msg when the backend
 * refuses. The saved token lives in SharedPreferencesUtils under "cookie", so the GET test changes
 * a store that the rest of the app also reads.
 */
package com.yu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollerex.shanzhiwang.TestBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * 数智汇's request helpers against the backend stand-in (their absolute URLs sent to it through app.server):
 * HttpConnectUtil's form post, its GET with the token header, a non-200 answer; UploadUtil's multipart upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    /** What reached the callback: the body on success, "error: message" on error, "notNet". */
    private static class Answer implements HttpConnectUtil.HttpCallbackListener {
        /**
         * Completed by whichever callback fires first; a CompletableFuture completes only once, so
         * later calls cannot change the value.
         */
        final CompletableFuture<String> result = new CompletableFuture<>();

        @Override
        public void onSuccess(String responseString) {
            result.complete(responseString);
        }

        @Override
        public void onError(Exception e) {
            // Only the message is kept, so tests can compare the exact error text.
            result.complete("error: " + e.getMessage());
        }

        @Override
        public void notNet() {
            result.complete("notNet");
        }

        String get() throws Exception {
            // Waits at most ten seconds; if no callback arrives, get throws TimeoutException and
            // the test fails instead of hanging.
            return result.get(10, TimeUnit.SECONDS);
        }
    }

    @Before
    public void backend() {
        // Started before every test, since each test talks to it over the network.
        TestBackend.start();
    }

    @Test
    public void formPostIsStoredAndRefusedWhenIncomplete() throws Exception {
        Answer sent = new Answer();
        // Names and values are parallel arrays, so the name at index i is sent with the value at
        // index i. Here every field is filled.
        HttpConnectUtil.sendPost("http://www.app.example/ypw/feedbackApi/saveFeedback.app",
                new String[]{"userId", "title", "content", "userType", "imgPaths", "backType"},
                new String[]{"10001", "工资", "工资发晚了", "worker", "", "1"}, sent);
        JSONObject answer = new JSONObject(sent.get());
        assertEquals("1", answer.getString("resultState"));

        Answer empty = new Answer();
        // Only three fields are sent and the content is empty, so the backend refuses with
        // resultState "0" and its message.
        HttpConnectUtil.sendPost("http://www.app.example/ypw/feedbackApi/saveFeedback.app",
                new String[]{"userId", "title", "content"}, new String[]{"10001", "工资", ""}, empty);
        answer = new JSONObject(empty.get());
        assertEquals("0", answer.getString("resultState"));
        assertEquals("请填写完反馈信息", answer.getString("msg"));
    }

    @Test
    public void getSendsTheSavedTokenHeader() throws Exception {
        // Setting the saved "cookie" value here is enough for the next GET to carry it as the
        // token header.
        SharedPreferencesUtils.setParam("cookie", "shuzhi-token-10001");
        Answer bound = new Answer();
        HttpConnectUtil.sendGet("https://api.app.example/ypw/relation", null, bound);
        JSONObject answer = new JSONObject(bound.get());
        assertEquals("1", answer.getString("resultState"));
        assertEquals("shuzhi_company", answer.getJSONObject("data").getString("superAccount"));

        // An empty token counts as logged out, so the same request is refused.
        SharedPreferencesUtils.setParam("cookie", "");
        Answer anonymous = new Answer();
        HttpConnectUtil.sendGet("https://api.app.example/ypw/relation", null, anonymous);
        answer = new JSONObject(anonymous.get());
        assertEquals("0", answer.getString("resultState"));
        assertEquals("请先登录", answer.getString("msg"));
    }

    @Test
    public void nonOkAnswersReachOnError() throws Exception {
        Answer get = new Answer();
        HttpConnectUtil.sendGet("https://api.app.example/ypw/no-such-endpoint", null, get);
        // A GET that receives status 404 reports an error whose message ends with the status code.
        assertEquals("error: 请求超时404", get.get());

        Answer post = new Answer();
        HttpConnectUtil.sendPost("https://api.app.example/ypw/no-such-endpoint", new String[]{}, new String[]{}, post);
        // A failing POST reports a different, fixed message without the code.
        assertEquals("error: 访问失败", post.get());
    }

    @Test
    public void uploadAnswersTheStoredNamesAndServesTheFiles() throws Exception {
        // Two small text files in a fresh temporary directory make up the upload payload; their
        // content only has to be non-empty.
        File dir = Files.createTempDirectory("upload").toFile();
        File first = new File(dir, "a.txt");
        File second = new File(dir, "b.txt");
        Files.write(first.toPath(), "第一张".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "第二张".getBytes(StandardCharsets.UTF_8));

        // All files go under the one field name imgPathsFile, and the answer lists the stored
        // names in that field, separated by commas.
        String result = UploadUtil.batchUploadWithZom("https://www.app.example:9011/upload/img", new String[]{"userId"},
                new String[]{"10001"}, "imgPathsFile", Arrays.asList(first.getPath(), second.getPath()), 5);
        JSONObject answer = new JSONObject(result);
        assertEquals("1", answer.getString("resultState"));
        String[] names = answer.getJSONObject("data").getString("imgPathsFile").split(",");
        assertEquals(2, names.length);
        for (String name : names) {
            // Each stored name is fetched back from the same backend to prove the file was kept
            // with its content.
            try (InputStream in = new URL(System.getProperty("app.server") + "/images/" + name).openStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }

        // Here the list of field names pairs with the file list by index, so each file gets its
        // own field in data.
        result = UploadUtil.batchUplodMulti("https://www.app.example:9011/upload/img", new String[]{}, new String[]{},
                Arrays.asList("idCardZFile", "idCardFFile"), Arrays.asList(first.getPath(), second.getPath()), 2);
        JSONObject data = new JSONObject(result).getJSONObject("data");
        assertNotNull(data.getString("idCardZFile"));
        assertNotNull(data.getString("idCardFFile"));

        // nothing to upload: refused; no server: null
        answer = new JSONObject(UploadUtil.batchUplod("https://www.app.example:9011/upload/img", new String[]{},
                new String[]{}, "headImgFile", Collections.emptyList(), 80, 80));
        // An empty file list still gets an answer, with resultState "0".
        assertEquals("0", answer.getString("resultState"));
        // An upload path the backend does not serve makes batchUplod return null instead of a
        // body.
        assertNull(UploadUtil.batchUplod("https://www.app.example:9011/no-such-upload", new String[]{},
                new String[]{}, "headImgFile", Collections.singletonList(first.getPath()), 80, 80));
    }
}
