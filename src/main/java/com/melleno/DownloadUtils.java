/*
 * Downloads a file over HTTP into a fixed folder on external storage, resuming from a byte offset
 * saved in a SQLite table. download and resumeDownload look up the saved row for a URL, then queue
 * either an InitRunnable or a MyRunnable on one shared thread pool. InitRunnable learns the
 * content length, sizes the local file, records the row and queues a MyRunnable. MyRunnable
 * requests the missing byte range and writes it in at the saved offset. Entities are kept in
 * mEntityMap by URL, so stopDownload, resumeDownload and cancelDownload can set the isStop flag
 * that MyRunnable polls between reads; progress is saved to the table only when a worker stops or
 * completes.
 */
package com.melleno;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import com.yu.utils.AppServer;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadUtils {


    /**
     * Each of its methods opens and closes the database on every call.
     */
    private ThreadDAOImpl dao;

    /**
     * Every download lands directly in this folder under the text after the URL's last slash, so
     * URLs ending in the same segment map to the same local file.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SolleRexDownloads";

    /**
     * Built on the first getInstance call; the Context of that call opens the database, and later
     * contexts are ignored.
     */
    private static DownloadUtils sUtils;

    private DownloadUtils(Context context) {
        this.dao = new ThreadDAOImpl(context);
        mEntityMap = new HashMap<>();
    }

    public static DownloadUtils getInstance(Context context){
        if (sUtils == null) {
            sUtils = new DownloadUtils(context);
        }

        return sUtils;
    }


    /**
     * Listener from the most recent download call; InitRunnable copies it into the entity, while
     * resumeDownload and cancelDownload report through this field directly.
     */
    DownloadListener mListener;

    /**
     * With no saved row, a new entity goes to InitRunnable; a row whose finished equals end (say
     * 5000 of 5000 bytes) is fetched again from byte 0; any other row resumes in MyRunnable at its
     * saved offset. An empty path only reports onFail.
     */
    public void download(final String path, final DownloadListener listener){
        if (TextUtils.isEmpty(path)){
            if (listener != null){
                listener.onFail();
            }
            return;
        }
        mListener = listener;
        // Only the first row returned for the URL is used.
        List<DownloadEntity> list = dao.queryTask(path);
        DownloadEntity entity = null;
        if (list.size() <= 0){
            entity = new DownloadEntity(path);
            mThreadPool.execute(new InitRunnable(entity));
        }else {
            entity = list.get(0);
            if (entity.finished == entity.end){
                // 已下载完成的任务重新下载
                mThreadPool.execute(new InitRunnable(entity));
            }else {
                //开启业务线程
                mThreadPool.execute(new MyRunnable(entity));
            }
        }

        // Registered after the task is queued so that stop, resume and cancel can reach it; a
        // second call for the same URL replaces the entry.
        mEntityMap.put(entity.url, entity);
    }

    /**
     * Callbacks from the runnables arrive on pool threads, but onComplete from resumeDownload and
     * onCancel from cancelDownload arrive on the caller's thread.
     */
    public interface DownloadListener{
        void onPreDownload(HttpURLConnection connection);
        /**
         * Called after each buffer of up to 4096 bytes is written, with the running byte count and
         * end.
         */
        void onProgress(long progress, long total);
        void onStop(long progress);
        void onComplete(String path);
        void onFail();
        void onCancel();
    }

    /**
     * Used only by the public methods, never by the runnables; entries stay after completion or
     * failure and leave only through cancelDownload.
     */
    Map<String,DownloadEntity> mEntityMap;


    /**
     * 恢复下载
     */
    public void resumeDownload(String path) {
        // With no in-memory entity, for example after a process restart, state is rebuilt from the
        // database as download does, except that a finished row just reports onComplete with the
        // local path instead of downloading again.
        DownloadEntity entity = mEntityMap.get(path);
        if (entity == null){
            List<DownloadEntity> list = dao.queryTask(path);
            DownloadEntity tempEntity = null;
            if (list.size() <= 0){
                tempEntity = new DownloadEntity(path);
                mThreadPool.execute(new InitRunnable(tempEntity));
            }else {
                tempEntity = list.get(0);
                if (tempEntity.finished == tempEntity.end){
                   //已经下载完毕(刷新UI)
                   if (mListener != null){
                       mListener.onComplete(DownloadUtils.DOWNLOAD_PATH +"/"+ getFileName(path));
                   }
                }else {
                    mThreadPool.execute(new MyRunnable(tempEntity));
                }
            }
            mEntityMap.put(tempEntity.url, tempEntity);
        }else {
            // A running entity has isStop false and is left alone, so repeated resume calls do not
            // queue a second worker; both runnables also set isStop on errors, so this branch
            // retries a failed task.
            if(entity.isStop){
                entity.isStop = false;
                // A stopped entity with bytes left continues at its offset, while one that reached
                // end is fetched again from scratch.
                mThreadPool.execute(entity.finished < entity.end ? new MyRunnable(entity) : new InitRunnable(entity));
            }
        }

    }

    /**
     * The worker sees the flag before writing its next buffer, then reports onStop and saves its
     * count; a URL not in the map is ignored.
     */
    public  void stopDownload(String path){
        DownloadEntity entity = mEntityMap.get(path);
        if (entity != null){
            entity.isStop = true;
        }
    }

    /**
     * Stops any worker, forgets the entity and removes the saved row and the local file, then
     * reports onCancel even if nothing was found.
     */
    public void cancelDownload(String path) {
        DownloadEntity entity = mEntityMap.get(path);
        if (entity != null){
            entity.isStop = true;
            mEntityMap.remove(path);
        }
        //数据库删除
        List<DownloadEntity> list = dao.queryTask(path);
        if (list.size()>0){
            // The id 0 matches the task_id written at insert, because the shown code never assigns
            // DownloadEntity.id.
            dao.deleteTask(0,path);
        }

        File file = new File(DOWNLOAD_PATH,getFileName(path));
        if (file.exists()){
            file.delete();
        }

        if (mListener != null){
            mListener.onCancel();
        }
    }

    /**
     * Returns where the file for url is or will be stored, without checking that it exists, or
     * null for an empty url.
     */
    public String getDownloadPathByUrl(String url){
        if (!TextUtils.isEmpty(url)){
            return DownloadUtils.DOWNLOAD_PATH +"/"+ getFileName(url);
        }
        return null;
    }

    /**
     * For "a/b/c.apk" this gives "c.apk"; a url with no slash is returned whole, since lastIndexOf
     * yields -1 and substring starts at 0.
     */
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/")+1);
    }

    /**
     * Mutable state shared by the public methods and the worker threads: finished counts bytes
     * written from start, end is the file length, and isStop is the flag MyRunnable polls.
     */
    public static class DownloadEntity {

        String url;
        /**
         * Stays at its default of 0 in the shown code and is used as task_id in insert, update and
         * delete.
         */
        int id;
        long end;
        long start;
        long finished;
        File tempFile;

        public DownloadEntity(String url) {
            this.url = url;
        }

        boolean isStop;
        DownloadListener listener;// 发起这次下载的监听
    }



    /**
     * Sends a plain GET only to read the status and length; the body is never read, and the
     * connection is dropped before MyRunnable makes its own ranged request.
     */
    class InitRunnable implements Runnable{

        private DownloadEntity mEntity;
        private DownloadListener mListener;
        public InitRunnable(DownloadEntity entity) {
            mEntity = entity;
            // Captures the listener current at construction and stores it in the entity, so a
            // later download call does not redirect this task's callbacks.
            mListener = entity.listener = DownloadUtils.this.mListener;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile raf = null;
            try {

                URL url = new URL(AppServer.url(mEntity.url));
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(6000);
                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();
                if (responseCode == 200){
                    // getContentLength returns -1 when the server sends no length, so a task of
                    // unknown size fails here.
                    int total = connection.getContentLength();
                    if (total <= 0){
                        if (mListener != null){
                            mListener.onFail();
                        }
                        return;
                    }
                    if (mListener != null){
                        mListener.onPreDownload(connection);
                    }
                    File file = new File(DOWNLOAD_PATH);
                    if (!file.exists()){
                        file.mkdir();
                    }

                    mEntity.tempFile = new File(file, getFileName(mEntity.url));
                    raf = new RandomAccessFile(mEntity.tempFile,"rwd");
                    // Reserves the full size so later ranged writes can seek anywhere inside the
                    // file.
                    raf.setLength(total);

                    mEntity.start = 0;
                    mEntity.end = total;
                    mEntity.finished = 0;
                    // An existing row, such as a finished task being refetched, is not rewritten,
                    // so its stored finished value stays until MyRunnable updates it.
                    if (!dao.isExists(mEntity.url)) {
                        dao.insertTask(mEntity);
                    }

                    //开启业务线程
                    mThreadPool.execute(new MyRunnable(mEntity));
                }else {
                    if (mListener != null){
                        mListener.onFail();
                    }
                }

            }catch (Exception e){
                // Marking the entity stopped lets resumeDownload queue it again.
                mEntity.isStop = true;
                if (mListener != null){
                    mListener.onFail();
                }
                e.printStackTrace();
            } finally {
                try {
                    if (connection != null){
                        connection.disconnect();
                    }

                    if (raf != null){
                        raf.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * With an unbounded queue, ThreadPoolExecutor never grows past its 12 core threads, so a
     * thirteenth concurrent task waits in the queue.
     */
    private ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(12, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new LinkedBlockingDeque<>());

    /**
     * Requests bytes from start plus finished through end and writes each buffer at the matching
     * file offset.
     */
    private class MyRunnable implements Runnable{

        DownloadEntity mEntity;
        DownloadListener mListener;

        public MyRunnable(DownloadEntity entity) {
            mEntity = entity;
            // Entities loaded from the database carry no listener and fall back to the shared one.
            mListener = entity.listener != null ? entity.listener : DownloadUtils.this.mListener;
        }

        @Override
        public void run() {
            InputStream is = null;
            HttpURLConnection connection = null;
            RandomAccessFile raf = null;
            try {
                // Only a partial range passes; with start 0, end 1000 and finished 1000 this
                // fails, which is why finished tasks are sent to InitRunnable.
                if (mEntity.start < 0 || mEntity.start >= mEntity.end || mEntity.finished < mEntity.start || mEntity.finished >= mEntity.end) {
                    if (mListener != null){
                        mListener.onFail();
                    }
                    return;
                }

                // With start 0 and finished 3000, the Range header asks for bytes 3000 through
                // end.
                long startIndex = mEntity.start + mEntity.finished;
                URL url = new URL(AppServer.url(mEntity.url));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.addRequestProperty("Range", "bytes=" + startIndex + "-" + mEntity.end);

                int responseCode = connection.getResponseCode();
                // 206 means the server honoured the range; 200 means it sent the whole body.
                if (responseCode == 206|| responseCode == 200){
                    if (mEntity.tempFile == null) {
                        File dir = new File(DownloadUtils.DOWNLOAD_PATH);
                        if (!dir.exists()){
                            dir.mkdir();
                        }
                        mEntity.tempFile = new File(dir, getFileName(mEntity.url));
                    }
                    raf = new RandomAccessFile(mEntity.tempFile, "rwd");
                    // RandomAccessFile has already created a missing file, so the length check
                    // decides; a partial file keeps its bytes for the resume.
                    if (!mEntity.tempFile.exists() || mEntity.tempFile.length() == 0){
                        raf.setLength(mEntity.end);
                    }
                    // A 200 reply carries the file from byte 0, so a resume at 3000 that gets 200
                    // rewrites from offset 0 and resets the count.
                    if (responseCode == 200 && startIndex > 0){
                        startIndex = 0;
                        mEntity.finished = 0;
                    }
                    raf.seek(startIndex);
                    is = connection.getInputStream();
                    int ch = 0;
                    byte[] buff = new byte[1024 * 4];
                    while ((ch=is.read(buff))!=-1) {
                        // Checked after a read but before its write, so the last buffer read is
                        // dropped and finished counts only bytes on disk.
                        if (mEntity.isStop){
                            if (mListener != null){
                                mListener.onStop(mEntity.finished);
                            }
                            // Saving here lets a later resume, even one rebuilt from the database,
                            // start at this offset.
                            dao.updateTask(mEntity.id, mEntity.url, mEntity.finished);
                            return;
                        }
                        raf.write(buff, 0, ch);
                        mEntity.finished += ch;
                        if (mListener != null){
                            mListener.onProgress(mEntity.finished, mEntity.end);
                        }
                    }
                    if (mListener != null){
                        mListener.onComplete(mEntity.tempFile.getAbsolutePath());
                    }
                    // Once finished equals end, a later resume reports completion, while a later
                    // download refetches the file.
                    dao.updateTask(mEntity.id, mEntity.url, mEntity.finished);
                }else {
                    if (mListener != null){
                        mListener.onFail();
                    }
                }
            }catch (Exception e){
                // The in-memory offset was not saved, so a retry through resumeDownload continues
                // from it, but a rebuild from the database starts at the last saved value.
                mEntity.isStop = true;
                if (mListener != null){
                    mListener.onFail();
                }
                e.printStackTrace();
            }finally {
                try {
                    if (is != null){
                        is.close();
                    }

                    if (raf != null){
                        raf.close();
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every method is synchronized on this object and opens and closes the database itself, so
     * calls through it from pool threads and callers run one at a time.
     */
    private class ThreadDAOImpl{
        private DBHelper dbHelper;
        public ThreadDAOImpl(Context context) {
            dbHelper = DBHelper.getInstance(context);
        }

        /**
         * SQLite fills the autoincrement _id column; start, end and finished come from the entity.
         */
        public synchronized void insertTask(DownloadEntity entity){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "insert into task_info" +
                    "(task_id,task_url,task_start,task_end,task_finished)" +
                    " values(?,?,?,?,?)";
            db.execSQL(sql,
                    new Object[]{entity.id,entity.url,entity.start,entity.end,entity.finished});
            db.close();
        }

        public synchronized void deleteTask(int id,String url){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "delete from task_info where task_id = ? and task_url = ?";
            db.execSQL(sql,
                    new Object[]{id,url});
            db.close();
        }

        /**
         * Only task_finished changes; start and end stay as inserted.
         */
        public synchronized void updateTask(int id,String url,long  finished){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "update task_info set task_finished = ? where task_id = ? and task_url = ?";
            db.execSQL(sql,
                    new Object[]{finished,id,url});
            db.close();
        }

        /**
         * Copies only start, end and finished into each entity; id, tempFile, listener and isStop
         * keep their defaults, so MyRunnable rebuilds tempFile from the url.
         */
        public synchronized List<DownloadEntity> queryTask(String url){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "select * from task_info where task_url = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{url});
            List<DownloadEntity> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                String path = url;
                DownloadEntity entity = new DownloadEntity(path);
                long start = cursor.getLong(cursor.getColumnIndex(DBHelper.TASK_START));
                long end = cursor.getLong(cursor.getColumnIndex(DBHelper.TASK_END));
                long finished = cursor.getLong(cursor.getColumnIndex(DBHelper.TASK_FINISHED));
                entity.start = start;
                entity.end = end;
                entity.finished = finished;
                list.add(entity);
            }
            cursor.close();
            db.close();
            return list;
        }


        /**
         * True when at least one row has this url.
         */
        public synchronized boolean isExists(String url){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "select * from task_info where task_url = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{url});
            boolean exist = cursor.moveToNext();
            cursor.close();
            db.close();
            return exist;
        }

    }

    static class DBHelper extends SQLiteOpenHelper{
        public static final String TABLE_NAME = "task_info";
        public static final String TASK_URL = "task_url";
        public static final String TASK_ID = "task_id";
        public static final String TASK_START = "task_start";
        public static final String TASK_END = "task_end";
        public static final String TASK_FINISHED = "task_finished";
        private static final String SQL_CREATE = "create table " + TABLE_NAME + "(" +
                "_id integer primary key autoincrement," +
                TASK_ID + " integer," +
                TASK_URL + " text," +
                TASK_START + " long," +
                TASK_END + " long," +
                TASK_FINISHED + " long" +
                ")";
        private static final String SQL_DROP = "drop table if exists " + TABLE_NAME;
        /**
         * volatile so the double-checked getInstance sees a fully built helper.
         */
        private static volatile DBHelper dbHelper;
        public static final String DB_NAME = "download.db";
        public static final int VERSION = 1;
        private DBHelper(Context context) {
            super(context,DB_NAME,null,VERSION);
        }

        /**
         * Built once under the class lock and holds the application context, not the caller's.
         */
        public static DBHelper getInstance(Context context){
            if (dbHelper == null){
                synchronized (DBHelper.class){
                    if (dbHelper == null){
                        dbHelper = new DBHelper(context.getApplicationContext());
                    }
                }
            }
            return dbHelper;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(SQL_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            sqLiteDatabase.execSQL(SQL_DROP);
            sqLiteDatabase.execSQL(SQL_CREATE);
        }
    }
}
