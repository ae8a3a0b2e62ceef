/*
 * Resolves an image URL to the file Glide caches for it, either returning that file's path
 * synchronously or copying it to a destination path on a new thread.
 */
package app.util2;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.renvovan.rainbowav.sdk.util.FileUtil;

/**
 * 读取glide缓存工具类
 */
public class ImageCacheHelper {

    /**
     * 同步获取glide缓存文件路径，失败时返回null
     */
    public static String getCachedPath(Context context, String url) {
        // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the cached file is
        // the unresized download.
        Future future = com.bumptech.glide.Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            // get() blocks the calling thread until the download finishes; a failed load surfaces
            // as ExecutionException and leads to the null return.
            File cacheFile = (File) future.get();
            return cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 复制glide缓存文件路径
     *
     * @param destPath 复制到指定的路径
     */
    public static void copyCachedFile(final Context context, final String url, final String destPath) {

        // Runs on a new thread because getCachedPath blocks; copyCachedFile returns without
        // waiting for the copy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.copyFile(ImageCacheHelper.getCachedPath(context, url), destPath);
            }
        }).start();

    }
}
