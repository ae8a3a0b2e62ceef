/*
 * Downloads a URL to a local file on an AsyncTask worker thread, publishing percent progress, then
 * calls onDownloadSucceeded or onDownloadFailed on the UI thread. doInBackground returns either
 * the file path or the caught IOException, and onPostExecute picks the callback by the result's
 * type. A positive fileLength turns on resume mode: the file is opened for append, and progress is
 * measured against fileLength starting from the bytes already on disk. completeDirectly skips the
 * network and reports the existing file.
 */
package com.selsatec.android.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.selsatec.epc.common.file.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载任务：把 url 的内容存到本地，下载中以百分比发布进度，结束时回调 onDownloadSucceeded(本地路径)
 * 或 onDownloadFailed(异常).
 * 给出 fileLength 时为续传：内容接在已有的文件后面，进度按 fileLength 计算.
 */
public abstract class FileDownloadTask extends AsyncTask<Object, Integer, Object> {
    private static final int TIMEOUT = 30000;

    private final String url;
    private final File file;
    private final long fileLength;

    /**
     * 下载到目录 fileDir（为空时用应用的缓存目录）中，文件名取 url 的 file_name 参数，没有时取 url 的 MD5 码.
     */
    public FileDownloadTask(Context context, String url, String fileDir) {
        // A null or empty fileDir falls back to the cache directory, and fileLength 0 means a
        // fresh download that overwrites the file.
        this(context, url, (fileDir == null || fileDir.length() == 0) ? context.getCacheDir().getAbsolutePath() : fileDir,
                fileNameOf(url), 0);
    }

    public FileDownloadTask(Context context, String url, String fileDir, String fileName, long fileLength) {
        this.url = url;
        this.file = new File(fileDir, fileName);
        this.fileLength = fileLength;
    }

    private static String fileNameOf(String url) {
        String name = Uri.parse(url).getQueryParameter("file_name");
        // Without a file_name parameter the name is the MD5 of the URL bytes, so the same URL
        // always maps to the same file.
        return name != null ? name : FileHelper.getFileMD5(url.getBytes());
    }

    /** 文件已完整存在于本地，不再下载，直接回调成功. */
    public void completeDirectly() {
        onDownloadSucceeded(file.getAbsolutePath());
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Integer division turns any non-2xx status into an IOException (404/100 is 4), which
            // reaches onDownloadFailed.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            boolean resume = fileLength > 0;
            // Example: fileLength 1000 with 400 bytes already on disk starts done at 400, and
            // after 100 more bytes the progress is 50.
            long done = resume && file.exists() ? file.length() : 0;
            // getContentLength is -1 when the server sends no length; total is then not positive,
            // so no progress is published.
            long total = resume ? fileLength : conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file, resume);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                // A cancelled task returns null, and AsyncTask then calls onCancelled instead of
                // onPostExecute, so neither callback here runs.
                if (isCancelled()) {
                    return null;
                }
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // done is a long, so done * 100 cannot overflow for large files before the
                    // division.
                    publishProgress((int) (done * 100 / total));
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return e;
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof String) {
            onDownloadSucceeded((String) result);
        } else {
            // Any result that is not a String is taken to be the IOException returned by
            // doInBackground.
            onDownloadFailed((Exception) result);
        }
    }

    protected abstract void onDownloadSucceeded(String filePath);

    protected abstract void onDownloadFailed(Exception e);
}
