/*
 * Renders a shareable view into a bitmap, shows it as a preview and lets the user send, copy or
 * save it. onCreate sets the theme and layout, then calls the subclass's readIntentData before
 * initViews, because initViews calls buildShareView, which needs that data. Each share button
 * records its channel in selectedChannel and calls shareImage. shareImage first checks both
 * storage permissions; if either is missing, it requests them, and the grant callback repeats the
 * call with the stored channel and saveToAlbum flag. shareImage then writes the current bitmap to
 * a new file and routes it by channel.
 */
package com.garmevex.wowchat.logic.share;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selsatec.android.ImageFileHelper;
import app.util2.LoadingDialog;
import com.selsatec.android.widget.TipToast;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;

import com.zb.global.R;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;
import app.util2.FileUtil2;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

//分享对话界面基类
public abstract class ShareBaseActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    ImageView previewView;
    View shareZbButton;
    View shortUrlButton;
    View wxButton;
    View wxMomentsButton;
    View qqButton;
    View weiboButton;
    View moreButton;
    View downloadButton;
    /**
     * Set to this at the very start of onCreate; captureView and shareImage use it as their
     * context.
     */
    public Context activityContext;
    /**
     * Text copied to the clipboard by the share_url channel; it stays empty until a subclass calls
     * setShareText.
     */
    protected String shareText = "";
    protected String shareUrl;
    /**
     * The image written to disk by shareImage; it is replaced whenever initViews or renderPreview
     * recaptures the view.
     */
    private Bitmap shareBitmap;
    /**
     * Channel of the last share request, kept so the permission grant callback can repeat it; the
     * download button leaves it unchanged.
     */
    private String selectedChannel;
    private Dialog loadingDialog;

    /**
     * Stored before the permission check so that a retry after the grant keeps album mode.
     */
    private boolean saveToAlbum;


    public abstract MsgPluginMBean buildPluginBean();

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * Hook called by shareImage after a successful save for every non-album share, including
     * zb_chat and share_url after they have called finish; it does nothing here.
     */
    public void onImageShared(String filePath, String plat) {

    }


    /**
     * Called once from initViews after all buttons are bound, so a subclass may use button fields
     * such as shortUrlButton.
     */
    public abstract View buildShareView();

    /**
     * Lets a subclass recapture the share view after filling it asynchronously, so that the
     * preview and the saved file show the new content.
     */
    protected void renderPreview(View shareView) {
        shareBitmap = captureView(shareView);
        previewView.setImageBitmap(shareBitmap);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * When true, the zb_chat channel sends the plugin bean from buildPluginBean; returning false
     * sends the saved image file path instead.
     */
    public boolean supportsNativeChat() {
        return true;
    }

    public abstract void readIntentData();

    protected void initViews() {
        previewView = findViewById(R.id.iv_pic);
        shareZbButton = findViewById(R.id.img_share_zb);
        shortUrlButton = findViewById(R.id.img_share_short_url);
        wxButton = findViewById(R.id.img_share_wx);
        wxMomentsButton = findViewById(R.id.img_share_wxpyq);
        qqButton = findViewById(R.id.img_share_qq);
        weiboButton = findViewById(R.id.img_share_wb);
        moreButton = findViewById(R.id.img_share_more);
        downloadButton = findViewById(R.id.img_share_download);
        shareZbButton.setOnClickListener(this);
        findViewById(R.id.tvClose).setOnClickListener(this);

        shortUrlButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        wxMomentsButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        // The first capture happens here, with only the content that buildShareView set
        // synchronously.
        View childView = buildShareView();
        shareBitmap = captureView(childView);
        previewView.setImageBitmap(shareBitmap);
    }

    /**
     * Measures the view with the screen size as an upper bound, lays it out at its measured size
     * and draws it into an RGB_565 bitmap of that size. On a 1080x1920 screen, for example, the
     * result is at most 1080 by 1920. The layout step is needed because getWidth and getHeight
     * stay zero until layout. A view that still measures to zero makes createBitmap throw.
     */
    public Bitmap captureView(View v) {
        final int[] wh = CommonUtils2.getScreenSize(activityContext);
        v.measure(View.MeasureSpec.makeMeasureSpec(wh[0], View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(wh[1], View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        final Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        v.draw(canvas);
        return bitmap;
    }

    private void shareImage(String plat, boolean isSaveToAlbum) {
        this.saveToAlbum = isSaveToAlbum;
        // If either storage permission is missing, it is requested with code 0x79 and nothing is
        // saved on this call; onPermissionsGranted repeats the call.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, activityContext.getResources()
                    .getString(R.string.wc_common_grant_app_permission), 0x79, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        final String filePath = ImageFileHelper.newImageFilePath();
        if(loadingDialog==null) {
            loadingDialog = new LoadingDialog(activityContext, "");
        }
        loadingDialog.show();
        // The save runs on the calling thread while the loading dialog is shown. If saveBitmap
        // returns false, all routing is skipped and only the failure toast appears.
        final boolean ok = FileUtil2.saveBitmap(shareBitmap, new File(filePath));
        loadingDialog.dismiss();
        if (ok) {
            // zb_chat and share_url call finish, but execution continues to onImageShared below,
            // because finish does not return early.
            if ("zb_chat".equals(plat)) {
                Intent intent;
                if (supportsNativeChat()) {
                    intent = IntentFactory.createRepostLinkIntent(activityContext, this.buildPluginBean());
                } else {
                    intent = IntentFactory.createScreenImageIntent(activityContext, filePath);
                }
                activityContext.startActivity(intent);
                finish();
            } else if ("share_url".equals(plat)) {
                CommonUtils2.copyToClipboard(shareText, activityContext);
                finish();
            }
            // Non-album shares return here without a toast. Only album saves reach the media
            // scanner broadcast, which asks the system to index the new file, and then the success
            // toast.
            if (!isSaveToAlbum) {
                onImageShared(filePath, plat);
                return;
            }
            activityContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(filePath))));
        }
        TipToast.show(activityContext, ok ? activityContext.getResources().getString(R.string.wc_share_save_success)
                : activityContext.getResources().getString(R.string.wc_share_save_failed), ok ? TipToast.Level.OK : TipToast.Level.FAIL);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // EasyPermissions answers with onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, perms, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a grant of both permissions under code 0x79, in a single callback, retries the
        // share; a partial grant does nothing here.
        if (requestCode != 0x79 || perms.size() != 2) {
            return;
        }
        shareImage(selectedChannel, saveToAlbum);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Lists the denied permissions one per line and removes the final newline, so two
        // permissions give two lines with no trailing break. Only a permanent denial shows the
        // toast and the app-settings dialog; an ordinary denial stays silent.
        StringBuffer sb = new StringBuffer();
        for (String perm : perms) {
            sb.append(perm).append("\n");
        }
        sb.replace(sb.length() - 1, sb.length(), "");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, MessageFormat.format(getResources().getString(R.string.wc_common_refuse_permission), sb),
                    Toast.LENGTH_SHORT).show();
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setRationale(MessageFormat.format(getResources().getString(R.string.wc_common_need_permission), sb));
            builder.setPositiveButton(getResources().getString(R.string.wc_general_yes));
            builder.setNegativeButton(getResources().getString(R.string.wc_general_no));
            builder.build().show();
        }
    }

    @Override
    public void onClick(View itemView) {
        // Each named branch sets selectedChannel before shareImage reads it, and the download
        // button passes a null channel in album mode. Any other bound view, which here means the
        // QQ and Weibo buttons, reuses the previous channel. That channel is null if nothing was
        // chosen yet.
        if (itemView.getId()==R.id.tvClose) finish();
        else if (itemView.getId() == R.id.img_share_wx) {
            shareImage(selectedChannel = "Wechat", false);
        } else if (itemView.getId() == R.id.img_share_wxpyq) {
            shareImage(selectedChannel = "WechatMoments", false);
        } else if (itemView.getId() == R.id.img_share_more) {
            shareImage(selectedChannel = "More", false);
        } else if (itemView.getId() == R.id.img_share_download) {
            shareImage(null, true);
        } else if (itemView.getId() == R.id.img_share_zb) {
            selectedChannel = "zb_chat";
            shareImage(selectedChannel, false);
        } else if (itemView.getId() == R.id.img_share_short_url) {
            selectedChannel = "share_url";
            shareImage(selectedChannel, false);
        } else {
            //其它按钮沿用上次选择的渠道
            shareImage(selectedChannel, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The context and the theme are set before super.onCreate so that the window is created
        // with this theme.
        activityContext = this;
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setContentView(R.layout.wc_activity_share);
        readIntentData();
        initViews();
    }
}
