/*
 * Shows a GIF picked by imageDataType: 0 is a local path, 1 is a content URI string and 2 is a
 * network address downloaded first. Each source ends in loadGif, which decodes the file into the
 * GifImageView and records its size. initDataFromIntent fills the source fields from the launching
 * Intent before refreshToView reads them. initViews must bind the views before initListeners makes
 * this activity their click handler. The function button calls sendPicture, an empty hook for
 * subclasses, while the save button copies the file into the camera folder on a worker thread.
 */
package com.garmevex.wowchat.logic.chat_friend.sendgif;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.download.FileDownloadTask;
import com.selsatec.android.UriHelper;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;

import com.zb.global.R;
import app.util2.AppLogger;
import app.util2.IntentFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
* 显示和发送发GIF文件
*/

public class ImageViewGifActivity extends DataLoadableActivity implements View.OnClickListener {
    private final static String TAG = ImageViewGifActivity.class.getSimpleName();

    /**
     * Selects the loading branch in refreshToView; a value other than 0, 1 or 2 loads nothing and
     * shows no error.
     */
    protected int imageDataType = 0;
    protected String chatType;
    protected String imageDataSrc = null;
    /**
     * Given to FileDownloadTask together with the source in network mode; the preview subclass
     * reads it as the message target uid.
     */
    protected String extraData1;

    protected GifImageView gifImageView = null;
    protected Button saveButton = null;
    protected Button functionButton = null;

    protected ViewGroup functionBar = null;
    /**
     * Set only in loadGif from the decoded drawable's minimum size, so both stay 0 until a GIF has
     * loaded.
     */
    protected int imageWidth = 0;
    protected int imageHeight = 0;
    /**
     * Static, so one value is shared by every instance; the preview subclass sets it to the source
     * file's length just before sending.
     */
    protected static long lastFileLength = 0;


    /**
     * Any IOException from decoding becomes a toast, and the dialog is then dismissed either way;
     * other errors propagate to the caller's catch blocks.
     */
    private void loadGif(String data) {
        File gifFile = new File(data);
        try {
            GifDrawable drawable = new GifDrawable(gifFile);
            imageWidth = drawable.getMinimumWidth();
            imageHeight = drawable.getMinimumHeight();
            gifImageView.setImageDrawable(drawable);
            drawable.setLoopCount(65535);
        } catch (IOException e) {
            TipToast.show(this,"load failed");
        }
        // Closes the progress dialog that the download task's onPreExecute opens on the network
        // path.
        mProgressDialog.dismiss();
    }

    public Button getFunctionButton() {
        return functionButton;
    }

    @Override
    protected DataFromServer queryData(String... strings) {
        return null;
    }

    @Override
    protected void refreshToView(Object obj) {
        // Only a warning: a null source still reaches the branches below, and for type 0 new
        // File(null) throws a NullPointerException that the last catch turns into the invalid-data
        // toast.
        if (this.imageDataSrc == null) {
            TipToast.show(this, $$(R.string.chat_sendpic_image_view_file_path_not_valid));
        }

        try {
            // 本地文件
            if (imageDataType == 0) {
                loadGif(imageDataSrc);
            }
            // 本地的URI
            else if (imageDataType == 1) {
                Uri inputUri = Uri.parse(imageDataSrc);
                // A null result means the URI could not be resolved to a file, which is reported
                // rather than thrown.
                File localFile = UriHelper.getFileFromUri(this, inputUri);
                if (localFile != null) {
                    loadGif(localFile.getAbsolutePath());
                } else {
                    AppLogger.debug(TAG, "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff1aimageDataSrc=" + imageDataSrc + ", \u89e3\u6790\u51fa\u7684uri=" + inputUri
                            + ", \u6700\u7ec8\u89e3\u6790\u7684filePath=" + localFile);
                    TipToast.show(this, $$(R.string.chat_sendpic_image_view_image_not_valid));
                }
            }
            // 网络
            else if (imageDataType == 2) {
                // The download runs asynchronously, so refreshToView returns before it ends and
                // the catch blocks below never see errors from its callbacks; onDownloadSucceeded
                // therefore wraps loadGif in its own try/catch.
                new FileDownloadTask(this, imageDataSrc, extraData1) {
                    @Override
                    protected void onDownloadFailed(Exception e) {
                        TipToast.show(ImageViewGifActivity.this,
                                $$(R.string.chat_sendpic_image_view_image_not_valid));
                    }

                    @Override
                    protected void onDownloadSucceeded(String localFilePath) {
                        try {
                            loadGif(localFilePath);
                        } catch (Exception ee) {
                            AppLogger.debugWithError(TAG, "\u4ece\u7f51\u7edc\u52a0\u8f7d\u56fe\u7247\u65f6\u5931\u8d25\uff1aimageDataSrc=" + imageDataSrc
                                    + ", exData1=" + extraData1 + "\uff1a", ee);
                            TipToast.show(ImageViewGifActivity.this,
                                    $$(R.string.chat_sendpic_image_view_image_not_valid));
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        mProgressDialog.show();
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                    }
                }.execute();
            }
        } catch (OutOfMemoryError e) {
            AppLogger.debugWithError(TAG, e.getMessage(), e);
            // Clearing the drawable drops the view's reference to any earlier image after a decode
            // runs out of memory.
            gifImageView.setImageDrawable(null);
            TipToast.show(this, $$(R.string.chat_sendpic_image_view_imagebig_for_memery));
        } catch (Exception e) {
            AppLogger.debugWithError(TAG, e.getMessage(), e);
            gifImageView.setImageDrawable(null);
            TipToast.show(this, $$(R.string.chat_sendpic_image_view_imagedata_not_valid));
        }
    }

    @Override
    protected void initDataFromIntent() {
        // Arguments are positional: 0 type, 1 source, 2 and 3 size, 4 extra data, 5 chat type,
        // then four credential strings. The casts fail with ClassCastException if the writer's
        // order differs.
        ArrayList arrayList = IntentFactory.readImageArgs(getIntent());
        this.imageDataType = (int) arrayList.get(0);
        this.imageDataSrc = (String) arrayList.get(1);
        // These locals shadow the fields of the same name, so the fields stay 0 here.
        int imageWidth = (int) arrayList.get(2);
        int imageHeight = (int) arrayList.get(3);
        this.extraData1 = (String) arrayList.get(4);
        this.chatType = (String) arrayList.get(5);
        String auth_token_value = (String) arrayList.get(6);
        String token_key = (String) arrayList.get(7);
        String uid = (String) arrayList.get(8);
        String appkey = (String) arrayList.get(9);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wc_btn_common_image_view_save_to_galery) {
            // The copy does file I/O, so it runs off the main thread; saveGifToFile posts its
            // toasts back to the main looper.
            new Thread(new Runnable() {
                public void run() {
                    String path = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator
                            + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                    // The file name is the current time in milliseconds plus .gif, so each save
                    // gets a new name instead of overwriting.
                    String fileName = path + System.currentTimeMillis() + ".gif";
                    saveGifToFile(imageDataSrc, fileName);
                    System.out.println("\u4fdd\u5b58\u5730\u5740\uff1b" + fileName);
                    // Asks the media scanner to index the new file so the gallery lists it.
                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    localIntent.setData(Uri.fromFile(new File(fileName)));
                    sendBroadcast(localIntent);
                }
            }).start();
        } else if (v.getId() == R.id.wc_common_image_view_layout_btnFunction) {
            sendPicture();
        } else if (v.getId() == R.id.wc_common_imageview_gif) {
            // Tapping the image itself closes the viewer.
            finish();
        }
    }

    protected void sendPicture() {

    }

    @Override
    protected void initListeners() {
        // Needs initViews to have run first, or these calls throw NullPointerException on the null
        // fields.
        super.initListeners();
        functionButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        gifImageView.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.wc_common_imageview_gif_layout);
        ViewGroup view = (ViewGroup) findViewById(R.id.ll_imageview_activity);

        ViewGroup mainLayout = (ViewGroup) findViewById(R.id.wc_common_image_view_layout_viewImageFL);
        gifImageView = (GifImageView) findViewById(R.id.wc_common_imageview_gif);
        saveButton = (Button) findViewById(R.id.wc_btn_common_image_view_save_to_galery);
        functionButton = (Button) findViewById(R.id.wc_common_image_view_layout_btnFunction);
        functionBar = (ViewGroup) findViewById(R.id.wc_ll_common_image_view_layout_function_bar);
    }

    public ViewGroup getFunctionBar() {
        return functionBar;
    }

    /**
     * 文件拷贝
     */
    public void saveGifToFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        byte[] buffer = new byte[1444];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            // The running total is only printed and does not affect the copy.
                            bytesum += byteread; //字节数 文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            } else {
                throw new IOException(oldPath);
            }
            // Reached only when the copy finished without an exception.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TipToast.show(ImageViewGifActivity.this, $$(R.string.wc_chat_image_save_to_album_successful), TipToast.Level.OK);
                }
            });
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TipToast.show(ImageViewGifActivity.this, $$(R.string.wc_common_sava_error), TipToast.Level.WARN);
                }
            });
        }
    }
}
