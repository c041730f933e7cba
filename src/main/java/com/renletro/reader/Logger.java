/*
 * Sends each message to logcat and appends it, with any stack trace, to a text file for the
 * current day under external storage. Both public methods pass through one synchronized writer, so
 * lines from different threads do not mix inside the file.
 */
package com.renletro.reader;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 读卡器日志：写 logcat，也按天追加到 .../sunrise/btreader/logs/btreader_log-yyyy-MM-dd.txt（ReaderManager.upload 上传的文件）
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
        write(tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
        write(tag, msg, e);
    }

    private static synchronized void write(String tag, String msg, Throwable e) {
        Date now = new Date();
        // The folder path is rebuilt on every call. If the folder cannot be made, the message
        // reaches logcat only.
        File dir = new File(StoragePaths.getBasePath() + File.separator + "sunrise" + File.separator + "btreader" + File.separator + "logs");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // The date in the file name comes from the current day in the default time zone, so a new
        // file starts each day.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        // Append mode keeps earlier lines. try-with-resources closes the file after every single
        // write.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "btreader_log-" + day + ".txt"), true))) {
            out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + " " + msg);
            if (e != null) {
                e.printStackTrace(out);
            }
        } catch (IOException ignored) {
            Log.w(tag, "日志写入失败");
        }
    }
}
