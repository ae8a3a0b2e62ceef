/*
 * Two file helpers: one creates a chain of directories from the first missing ancestor downward,
 * the other writes a Bitmap to a file as a JPEG.
 */
package app.util2;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件操作工具类
 */
public class FileUtil2 {


    /**
     * 根据路径递归创建文件夹
     */
    public static void mkdirs(File file) {
        if (null == file)
            return;
        File p = file.getParentFile();
        // Recursion climbs to the first existing ancestor (or the root), then each mkdir runs on
        // the way back down. mkdir results are not checked.
        if (null == p || p.exists())
            file.mkdir();
        else {
            mkdirs(p);
            file.mkdir();
        }
    }

    /**
     * 保存bitmap到本地，本方法保存的图片都为jpg
     *
     * @return 保存成功true, 失败false
     */
    public static boolean saveBitmap(Bitmap mBitmap, File file) {

        boolean saveOk = false;

        if (file.exists()) {
            file.delete();
        }


        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Compresses at quality 90 of 100. saveOk comes from compress alone and is set before
            // flush and close run.
            saveOk = mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            CommonUtils2.logError(e);
        } finally {
            // Closes again after the close in the try block. This covers the case where an
            // exception was thrown before that close ran.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    CommonUtils2.logError(e);
                }
            }
        }
        return saveOk;
    }

}
