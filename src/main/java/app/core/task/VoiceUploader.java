/*
 * Sends one local file to a server as a multipart form POST, with each params entry as a text
 * field and the file in the part named "file". It answers true only for a 2xx reply.
 */
package app.core.task;

import android.content.Context;

import app.util2.AppLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a voice file: one multipart POST with the given text fields and the file as name.
 */
public class VoiceUploader {
    private static final String TAG = VoiceUploader.class.getSimpleName();

    /** @return true when the server answers 2xx */
    public static boolean upload(Context context, String filePath, String name, String url, HashMap<String, String> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        // The file goes as raw octet-stream bytes, and name is the filename the server sees.
        body.addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath)));
        // The try closes the response; any failure in sending is logged with the URL and gives
        // false.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            AppLogger.debugWithError(TAG, "【SendVoice】上传失败：" + url, e);
            return false;
        }
    }
}
