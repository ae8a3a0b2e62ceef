/*
 * Manages one resumable download at a time for a file identified by its md5. startDownload first
 * cancels any earlier task, then records the file fields, builds a URL from the md5 and the
 * already-downloaded length, and runs a FileDownloadTask. That task's callbacks update the shared
 * status and forward events to the optional DownloadListener. pauseTask and cancelTask both stop
 * the task, but only cancelTask clears the file fields, so after a pause isSameFile and
 * getFileName still report the paused file.
 */
package app.file.download;

import android.content.Context;

import com.selsatec.android.download.FileDownloadTask;

import app.util2.AppLogger;

import com.garmevex.wowchat.logic.chat_friend.sendfile.SendFileUtils;

/**
 * 大文件下载管理类。
 *
 * 实现的功能：<br>
 *  实现了多种状态的管理：FILE_COMPLETE,FILE_DOWNLOADING,FILE_DOWNLOAD_PAUSE,FILE_NOT_COMPLETE<br>
 *
 */
public class FileDownloadManager {
    private final static String LOG_TAG = "a";

    private Context context = null;
    private String fileName;
    private String fileDir;
    private long fileLength;
    private String fileMd5;

    private DownloadListener listener = null;
    /**
     * Stays null until the first start, pause or cancel, so before then getStatus returns null and
     * isDownloading and isPaused both return false.
     */
    private DownloadStatus status = null;

    /**
     * The task currently running, or null after a cancel or pause; each startDownload call
     * replaces it with a new instance.
     */
    private FileDownloadTask task = null;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public FileDownloadManager(Context context) {
        this.context = context;
    }

    /**
     * 注册事件监听器
     *
     * @param listener 监听器
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 开始下载
     *
     * @param _fileMd5       文件的md5
     * @param _currentLength 当前已经下载的长度（实现断点下载需要）
     * @param _fileDir       文件保存路径
     * @param _fileName      文件保存名称
     * @param _fileLength    文件的总长度
     */
    public void startDownload(String _fileMd5, long _currentLength, String _fileDir
            , String _fileName, long _fileLength) {
        // Any previous download is stopped and cleared here with notify true, so the listener
        // receives onCancel with the previous md5 (or with null when nothing was recorded yet)
        // before onStart fires for the new file.
        cancelTask(true);

        this.fileMd5 = _fileMd5;
        this.fileDir = _fileDir;
        this.fileName = _fileName;
        this.fileLength = _fileLength;

        // The URL depends on both the md5 and the current length, so two calls for the same file
        // at different offsets produce different URLs.
        String url = SendFileUtils.buildFileUrl(context, fileMd5, _currentLength);

        AppLogger.verbose(LOG_TAG, "[大文件下载管理器]马上开始从" + url +  "下载文件数据了。。。。。。。。");
        logStatus();

        task = new FileDownloadTask(context, url, fileDir, fileName,
                fileLength) {
            // The last progress value forwarded to the listener; starting at -1 ensures the first
            // real value, including 0, is always forwarded.
            int lastProgress = -1;
            @Override
            protected void onDownloadFailed(Exception e) {
                AppLogger.debugWithError(LOG_TAG, "[大文件下载管理器] onPostExecute_onException -------------",e);
                logStatus();
                // A failure drops the task but keeps the file fields and sets the paused state, so
                // the listener sees onPause before onError.
                FileDownloadManager.this.pauseTask();
                if (listener != null) {
                    listener.onError(fileMd5, e);
                }
            }

            @Override
            protected void onDownloadSucceeded(String result) {
                AppLogger.info(LOG_TAG	, "[大文件下载管理器] onPostExecute_onSucess(" + result
                        + ") -------------");
                logStatus();
                status = DownloadStatus.FILE_COMPLETE;
                if (listener != null) {
                    listener.onComplete(fileMd5, result);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Only changes in the first value reach the listener; for example, updates 5, 5, 6
                // deliver 5 and 6 once each.
                if(values[0]!= lastProgress) {
                    AppLogger.verbose(LOG_TAG
                            , "[大文件下载管理器] onProgressUpdate(" + values[0]
                                    + ") -------------");
                    if (listener != null) {
                        listener.onProgress(fileMd5, values);
                    }
                    lastProgress = values[0];
                }
            }

            @Override
            protected void onPreExecute() {
                AppLogger.verbose(LOG_TAG, "[大文件下载管理器] onPreExecute -------------");
                logStatus();
                lastProgress = -1;
                // The status is set before onStart, so a listener that calls isDownloading()
                // inside onStart already sees true.
                status = DownloadStatus.FILE_DOWNLOADING;
                if (listener != null) {
                    listener.onStart(fileMd5);
                }
            }
        };

        //文件已经下载完毕了：不需要再从网络下载
        if (_currentLength == _fileLength) {
            AppLogger.info(LOG_TAG, "[大文件下载管理器] 文件" + _fileName + "已经下载完成了，本次任务不需要真的从网络下载！(_currentLength="
                    + _currentLength + ", _fileLength=" + _fileLength + ")");
            task.completeDirectly();
        }
        //文件没有下载完整：继续下载剩下未下载下来的文件数据
        else

        {
            task.execute();
        }


    }

    /**
     * 取消下载
     * @param notify 是否通知监听器
     */
    public void cancelTask(boolean notify) {
        AppLogger.verbose(LOG_TAG, "[大文件下载管理器] cancelTask()已被调用。。");
        // Captured before the fields are cleared so that onCancel still receives the md5 of the
        // download being cancelled.
        final String cancelledMd5 = fileMd5;
        logStatus();

        if (task != null) {
            try {
                // If cancel throws, the catch only logs it and the fields below keep their values,
                // yet the status still becomes FILE_NOT_COMPLETE and the listener is still
                // notified.
                task.cancel(true);
                task = null;
                fileName = null;
                fileDir = null;
                fileMd5 = null;
                fileLength = 0;

                AppLogger.info(LOG_TAG, "[大文件下载管理器] cancelTask()成功【OK】");
            } catch (Exception e) {
                AppLogger.infoWithError(LOG_TAG, "[大文件下载管理器] cancelTask()时发生了异常【NO】", e);
            }
        }

        // Set even when no task existed, so calling cancelTask on an idle manager still moves the
        // status to FILE_NOT_COMPLETE.
        status = DownloadStatus.FILE_NOT_COMPLETE;
        if (notify && (listener != null)) {
            listener.onCancel(cancelledMd5);
        }
    }

    /**
     * 判断下载的是同一个文件！
     * @param fileMd5 文件的md5
     */
    public boolean isSameFile(String fileMd5) {
        // Compares case-insensitively and returns false when either md5 is null; after cancelTask
        // it returns false for every argument.
        return (this.fileMd5 != null &&
                fileMd5 != null &&
                this.fileMd5.toLowerCase().equals(fileMd5.toLowerCase()));
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public boolean isDownloading() {
        return status == DownloadStatus.FILE_DOWNLOADING;
    }

    public boolean isPaused() {
        return status == DownloadStatus.FILE_DOWNLOAD_PAUSE;
    }

    /**
     * 暂停下载
     */
    public void pauseTask() {
        // Unlike cancelTask, this keeps fileName, fileDir, fileMd5 and fileLength, and it always
        // notifies the listener with the current md5, which is null if nothing was started.
        AppLogger.verbose(LOG_TAG, "[大文件下载管理器] pauseTask()已被调用。。");
        logStatus();
        if (task != null) {
            try {
                task.cancel(true);
                task = null;
                AppLogger.info(LOG_TAG, "[大文件下载管理器] pauseTask()成功【OK】");
            } catch (Exception e) {
                AppLogger.infoWithError(LOG_TAG, "[大文件下载管理器] pauseTask()时发生了异常【NO】", e);
            }
        }

        status = DownloadStatus.FILE_DOWNLOAD_PAUSE;
        if (listener != null) {
            listener.onPause(fileMd5);
        }
    }

    /**
     * 打印本类的相关变量。
     */
    public void logStatus() {
        // Fields may be null between downloads, and they appear in the log as "null".
        final String s = "[大文件下载管理器] [fileStatus=" + status + ", isDownloading?" + this.isDownloading()
                + "]fileName=" + fileName + ", fileDir=" + fileDir
                + ", fileMd5=" + fileMd5 + ", fileLen=" + fileLength;

        AppLogger.error(LOG_TAG, s);
    }

    /**
     * 下载事件监听器定义
     *
     */
    public static abstract class DownloadListener {
        /**
         * Called from the task callbacks and from pauseTask and cancelTask, and only when a
         * listener has been set.
         */
        protected abstract void onStart(String fileMd5);

        protected abstract void onPause(String fileMd5);

        protected abstract void onProgress(String fileMd5, Integer... values);

        protected abstract void onComplete(String fileMd5, String result);

        protected abstract void onError(String fileMd5, Exception e);

        protected abstract void onCancel(String fileMd5);
    }

    /**
     * 下载状态：FILE_COMPLETE,FILE_DOWNLOADING,FILE_DOWNLOAD_PAUSE,FILE_NOT_COMPLETE
     *
     */
    public enum DownloadStatus {

        FILE_COMPLETE,//下载完成
        FILE_DOWNLOADING,//正在下载中
        FILE_DOWNLOAD_PAUSE,//下载暂停
        FILE_NOT_COMPLETE,//没有下载完成
    }

}
