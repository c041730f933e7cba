/*
 * Exposes a single process-wide card reader facade whose methods hand their work to the
 * ReaderManagerService singleton and pass back its int status codes. intManagerAccess and
 * intManagerHost return this, so credentials and host can be chained before getService or upload
 * is called. upload builds a log file path from the storage base path and a date string, and
 * reaches the service only when that file exists.
 */
package com.renletro.reader;

import java.io.File;

/**
 * 读卡器的封装
 */
public class ReaderManager {

    /**
     * 每个方法都会判断调用service的结果，结果包括以下几种状态
     */

    public static final int REP_CONNECT_FAILURE = -1;//连接失败

    public static final int REP_VALIDATION_FAILURE = -2;//非授权
    public static final int REP_NO_AVAILABLE_SERVICE = -3;//没有可用读卡服务

    public static final int REP_SUCCESS_SERVICE = 0;


    /**
     * The upload codes reuse the same negative values as the service codes above, with different
     * meanings, so a caller has to know which method produced a value before reading it.
     */
    public static final int REP_UPLOAD_NO_SERVICE = -1; //未找到可用服务
    public static final int REP_UPLOAD_CONN_FAILURE = -2;//连接异常
    public static final int REP_UPLOAD_ERROR = -3;//错误
    public static final int REP_UPLOAD_NOT_ALLOWED = -4;//非授权
    public static final int REP_UPLOAD_RECEIVE_FAILURE = -5;//上传异常
    public static final int REP_UPLOAD_FILE_NOT_EXISTS = -6;//无上传日志文件
    public static final int REP_UPLOAD_SUCESS = 0;




    /**
     * Created lazily by the first getManager call; the private constructor means getManager is the
     * only place an instance comes from.
     */
    private static ReaderManager instance;

    private ReaderManager() {
    }

    public static ReaderManager getManager() {
        if (instance == null) {
            instance = new ReaderManager();
        }
        return instance;
    }

    /**
     * @return 每个方法都会判断调用service的结果，结果包括以下几种状态几种状态
     * REP_CONNECT_FAILURE = -1; //连接失败
     * REP_VALIDATION_FAILURE = -2;//非授权
     * REP_NO_AVAILABLE_SERVICE = -3;//没有可用读卡服务
     * REP_SUCCESS_SERVICE = 0;
     */
    public int getService() {
        return ReaderManagerService.getManager().getService();
    }

    /**
     * 设置访问服务的用户名和密码
     */
    public ReaderManager intManagerAccess(String user, String password) {
        ReaderManagerService.getManager().intManagerAccess(user, password);
        return this;
    }

    /**设置访问服务的host和端口*/
    public ReaderManager intManagerHost(String url, int port) {
        ReaderManagerService.getManager().intManagerHost(url, port);
        return this;
    }

    /**
     * 上传指定日志文件
     * @param fileDate 文件名的日期部分
     *                 文件名：.../sunrise/btreader/logs/btreader_log-2018-01-21.txt 取日期部分2018-01-21
     */
    public int upload(String fileDate) {
        // The directory is the base path followed by sunrise/btreader/logs; for a fileDate d, the
        // target is btreader_log-d.txt inside it.
        File uploadPath = new File(StoragePaths.getBasePath()+File.separator+"sunrise" + File.separator + "btreader" + File.separator + "logs");
        String uploadFileName = "btreader_log-" + fileDate + ".txt";
        File uploadFile = new File(uploadPath, uploadFileName);
        // A missing file returns -6 without contacting the service at all.
        if (!uploadFile.exists()) {
            return REP_UPLOAD_FILE_NOT_EXISTS;
        }
        return ReaderManagerService.getManager().upload(uploadFile);
    }
}
