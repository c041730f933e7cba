/*
 * Builds and sends a multipart POST by hand. Each public entry point turns image paths into byte
 * arrays, either scaled to fit a box or decoded at a reduced sample size and re-encoded as JPEG,
 * or read raw when the file is not a decodable image, then passes them with their field names to
 * upload. upload writes the text fields, then the files, then the closing boundary, adds the
 * stored cookie as a token header when present, and returns the body only for HTTP 200. The URL
 * passes through AppServer.url first.
 */
package com.yu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 图片上传（multipart/form-data），同步执行，返回服务器的json；失败返回null。调用方自己开线程
 */
public class UploadUtil {

    private static final int OUT_TIME = 30000;
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * 多张图片用同一个字段上传，每张缩放到 width*height 以内
     */
    public static String batchUplod(String url, String[] keys, String[] values, String fileKey, List<String> paths,
                                    int width, int height) {
        // fileKeys, paths and files are filled in step, so index i names the same image in all
        // three lists.
        List<String> fileKeys = new ArrayList<>();
        List<byte[]> files = new ArrayList<>();
        for (String path : paths) {
            fileKeys.add(fileKey);
            // An unreadable file yields null here and is skipped during upload without shifting
            // the other indices.
            files.add(scaleImage(path, width, height));
        }
        return upload(url, keys, values, fileKeys, paths, files);
    }

    /**
     * 多张图片用同一个字段上传，按 zoom 倍数缩小后上传
     */
    public static String batchUploadWithZom(String url, String[] keys, String[] values, String fileKey, List<String> paths,
                                            int zoom) {
        List<String> fileKeys = new ArrayList<>();
        List<byte[]> files = new ArrayList<>();
        for (String path : paths) {
            fileKeys.add(fileKey);
            // zoom below 1 is raised to 1, which means full size.
            files.add(zoomImage(path, zoom));
        }
        return upload(url, keys, values, fileKeys, paths, files);
    }

    /**
     * 每张图片对应自己的字段（fileKeys 与 paths 一一对应），按 zoom 倍数缩小后上传
     */
    public static String batchUplodMulti(String url, String[] keys, String[] values, List<String> fileKeys,
                                         List<String> paths, int zoom) {
        // fileKeys must have at least as many entries as paths, since upload reads fileKeys.get(i)
        // for every file.
        List<byte[]> files = new ArrayList<>();
        for (String path : paths) {
            files.add(zoomImage(path, zoom));
        }
        return upload(url, keys, values, fileKeys, paths, files);
    }

    private static String upload(String url, String[] keys, String[] values, List<String> fileKeys, List<String> paths,
                                 List<byte[]> files) {
        // A random UUID boundary makes it practically impossible for file bytes to contain the
        // delimiter.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            // Only the connection target is rewritten; the log line below reports the url as
            // passed in.
            conn = (HttpURLConnection) new URL(AppServer.url(url)).openConnection();
            conn.setConnectTimeout(OUT_TIME);
            conn.setReadTimeout(OUT_TIME);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            // The boundary in this header must match the one written between the parts below.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            // The token header is sent only when a non-empty cookie is stored; otherwise the
            // request goes out without it.
            String cookie = SharedPreferencesUtils.getParam("cookie", "");
            if (cookie != null && !cookie.isEmpty()) {
                conn.setRequestProperty("token", cookie);
            }
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // 文本参数
            if (keys != null && values != null) {
                // Mismatched arrays are paired up to the shorter length and the extras ignored; a
                // null value is sent as the text "null".
                for (int i = 0; i < keys.length && i < values.length; i++) {
                    // Each part is "--" plus the boundary, a CRLF, its headers, an empty line, the
                    // value and a closing CRLF; e.g. key "id" with value "7" becomes a part named
                    // "id" whose body is 7.
                    String part = PREFIX + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + keys[i] + "\"" + LINE_END
                            + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                            + values[i] + LINE_END;
                    out.write(part.getBytes(StandardCharsets.UTF_8));
                }
            }
            // 文件
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i) == null) {
                    continue;
                }
                // The filename is the original file name even when the bytes are a re-encoded
                // JPEG, and every file part is labeled application/octet-stream.
                String head = PREFIX + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + fileKeys.get(i) + "\"; filename=\""
                        + new File(paths.get(i)).getName() + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END;
                out.write(head.getBytes(StandardCharsets.UTF_8));
                out.write(files.get(i));
                // The CRLF after the bytes ends the part so the next delimiter starts on its own
                // line.
                out.write(LINE_END.getBytes(StandardCharsets.UTF_8));
            }
            // The final delimiter ends with an extra "--", which marks the end of the body.
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(StandardCharsets.UTF_8));
            out.flush();
            out.close();
            int code = conn.getResponseCode();
            LogUtil.d("上传:" + url + " 结果码:" + code);
            // Only 200 counts as success; e.g. 201 or 500 both return null.
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("UploadUtil", "上传失败:" + e);
            return null;
        } finally {
            // Runs on every path, including the early null return for non-200 codes.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 缩放到 width*height 以内，不是图片时原样上传
     */
    private static byte[] scaleImage(String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Non-image files fail to decode, so their raw bytes are sent unscaled.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return readFile(path);
        }
        // Capped at 1 so small images are never enlarged; e.g. 4000x3000 into 800x800 gives
        // min(0.2, 0.2667) = 0.2, i.e. 800x600, while 600x400 stays as is.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        // Math.max keeps each side at least one pixel when a tiny or zero box would round it to 0,
        // a size createScaledBitmap rejects.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        return compress(scaled);
    }

    /**
     * 按 zoom 倍数缩小，不是图片时原样上传
     */
    private static byte[] zoomImage(String path, int zoom) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at roughly 1/zoom of each side, e.g. zoom 4 reads a 4000x3000 photo as about
        // 1000x750, using far less memory than a full decode.
        options.inSampleSize = Math.max(1, zoom);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return readFile(path);
        }
        return compress(bitmap);
    }

    private static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 JPEG; any transparency in the source image is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    private static byte[] readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            LogUtil.e("UploadUtil", "读取文件失败:" + path);
            // The null return makes upload skip this file.
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // readAll closes the stream it reads, including the connection's input stream.
        in.close();
        return out.toByteArray();
    }
}
