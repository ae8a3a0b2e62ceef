/*
 * Loads image files into bitmaps, and saves a bitmap as a JPEG that it then registers with the
 * device's media gallery. saveBitmap writes the file and passes it to addImageToGallery only when
 * compression succeeds. addImageToGallery inserts the file into MediaStore, optionally shows a
 * toast and asks the media scanner to index it.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Returns null when the path does not exist or decoding throws. The exception is swallowed, so
     * callers cannot tell which case happened.
     */
    public static Bitmap loadBitmap(String imageFile) {
        Bitmap bm = null;
        try {
            File file = new File(imageFile);
            if (file.exists()) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Asks the decoder for a bitmap that callers can draw on or change in place.
                opt.inMutable = true; // 可以修改

                bm= BitmapFactory.decodeFile(imageFile,opt);
            }
        } catch (Exception ex) {

        }
        return bm;
    }

    /**
     * Unlike loadBitmap, lets decoding exceptions reach the caller. A null result still means the
     * file could not be decoded.
     */
    public static Bitmap decodeBitmap(String bitmapPath, BitmapFactory.Options opts)
            throws Exception {
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(bitmapPath, opts);
        } catch (Exception e) {
            throw e;
        }
        return bm;
    }

    public static void addImageToGallery(Context context,File fileName, boolean isShowTip) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    fileName.getAbsolutePath(), fileName.getName(), null);
            if (isShowTip) {
                Toast.makeText(context, "save success", Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            if (isShowTip) {
                Toast.makeText(context, "save failed", Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileName)));
    }

    public static String saveBitmap(Context context, Bitmap bitmap, boolean isShowTip) {
        String storagePath = PathUtils.getStoragePath(context, "ZB");
        File appDir = new File(storagePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current epoch milliseconds plus .jpg, so each save made in a different
        // millisecond gets a new file.
        String fileName = System.currentTimeMillis() + ".jpg";

        File file = new File(appDir, fileName);
        boolean saveFileRes = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 60 on the 0–100 scale. compress returns false without throwing when
                // encoding fails, and that leads to the empty-string result.
                saveFileRes = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            if(saveFileRes){
                addImageToGallery(context,file, isShowTip);
                return file.getAbsolutePath();
            }
            return  "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
