/*
 * Previews one picture and, when the user sends it, compresses it at quality 90, renames the file
 * to the MD5 digest of its bytes, and passes the new file name to the friend or group image
 * sender. The send path runs from sendPic through compressAndSave and renameToMd5 to computeMd5.
 * The new name comes back through an Observer that renameToMd5 calls synchronously before it
 * returns true, so sendPic can read it as soon as compressAndSave returns. A failure at any step
 * is logged and turns into a false result, and the page closes either way.
 */
package com.garmevex.wowchat.logic.chat_friend.sendimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.selsatec.android.BitmapHelper;
import com.selsatec.android.UriHelper;
import com.selsatec.android.widget.ImageViewActivity;
import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.file.FileHelper;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import app.util2.AppLogger;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * 发给Ta/发给它的 大图预览显示、图片发送处理逻辑Activity类。
 */
public class PreviewAndSendActivity extends ImageViewActivity
{
    /**
     * Tag for every log line in this class, the static helpers included.
     */
    private static final String TAG = PreviewAndSendActivity.class.getSimpleName();

    /** md5重命名后的图片文件名. */
    private String renamedFileName = null;

    /**
     * Sends only when compression and renaming both succeed, and picks the sender by chatType. For
     * example, "0" goes to the friend sender, "2" goes to the group sender, and any other value
     * sends nothing. A warning toast appears only when compression or renaming fails.
     */
    @Override
    protected void sendPic()
    {
        // Receives the bare renamed file name. Because renameToMd5 calls this before it reports
        // success, renamedFileName is always set when optimizeSuccess is true.
        Observer o = new Observer()
        {
            public void update(Observable observable, Object data)
            {
                renamedFileName = (String) data;
            }
        };

        // 发送图片前先优化质量再发送（优化质量时已做了md5重命名文件操作）
        boolean optimizeSuccess = compressAndSave(PreviewAndSendActivity.this, imageDataType, imagePath, bitmap, 90, o);
        if (optimizeSuccess)
        {
            // 聊天对象的id
            String friendUid = this.targetId;
            // 聊天类型（"0"为好友，"2"为群组）
            String chatType = this.chatType;
            // 指纹
            String fp = Protocal.genFingerPrint();
            // 本地用户
            RosterElementEntity re = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
            String fromUid = re.getUser_uid();

            if ("0".equals(chatType))
            {
                ChatMessageUtils.sendImageMsg(this, friendUid, fromUid, renamedFileName, fp
                		, re.getUserType(), re.getShowLabelIndex());
            }
            else if ("2".equals(chatType))
            {
                GroupMessageHelper.addImageMessage(this, friendUid, fromUid, renamedFileName, fp
                		, re.getUserType(), re.getShowLabelIndex());
            }
        }
        else
        {
            TipToast.show(PreviewAndSendActivity.this, $$(R.string.chat_sendpic_preview_and_send_compressfailed), TipToast.Level.WARN);
        }

        // 无论发送与否，都直接退出此预览大图页面
        finish();
    }

    /**
     * 质量压缩并保存bitmap到指定的路径，保存成功后再以文件内容的md5值重命名该文件。
     *
     * @param ctx 环境上下文对象
     * @param _imageDataType 图片数据源类型，0表示本地绝对路径，1表示intent.data的Uri
     * @param _filePath 图片保存的完整路径（或Uri字串）
     * @param _b 图片bitmap对象（为null时直接返回false）
     * @param quality 图片质量，0-100，数字越小质量越小
     * @param compressOk_observer 重命名成功后的通知接口（可以为null），通知的值是重命名后的文件名
     * @return true表示压缩并保存ok，否则表示失败
     */
    public static boolean compressAndSave(Context ctx, int _imageDataType, String _filePath, Bitmap _b, int quality, Observer compressOk_observer)
    {
        // Starts false so that every early exit and every catch path reports failure unless
        // compression and renaming both finish.
        boolean savedOk = false;
        if (_b == null) return savedOk;

        File savedPath = null;
        try
        {
            // Type 0 treats the string as an absolute path and type 1 as a Uri string resolved to
            // a File. Any other type leaves savedPath null, which is logged below and returns
            // false.
            if (_imageDataType == 0)
                savedPath = new File(_filePath);
            else if (_imageDataType == 1)
                savedPath = UriHelper.getFileFromUri(ctx, Uri.parse(_filePath));
            else
                AppLogger.error(TAG, "无效的imageDataType=" + _imageDataType);

            if (savedPath != null)
            {
                // Compression targets savedPath itself, and renameToMd5 then reads that same file,
                // so the digest is taken over whatever this call wrote there.
                if (BitmapHelper.compressToFile(_b, quality, savedPath))
                {
                    savedOk = true;

                    AppLogger.verbose(TAG, "【SendPic】质量压缩完成，压缩质量为：" + quality + ", 临时文件保存路径是：" + savedPath);

                    // 图片重命名（采用md5的方式）并更新对象
                    if (renameToMd5(ctx, savedPath, compressOk_observer))
                    {
                        AppLogger.verbose(TAG, "【SendPic】要发送的图片重命名完成.");
                    }
                    else
                    {
                        AppLogger.debug(TAG, "【SendPic】要发送的图片重命名失败！");
                        // A successful compression still counts as a failure when renaming fails,
                        // because the caller needs the MD5 name to send anything.
                        savedOk = false;
                    }
                }
                else
                {
                    savedOk = false;
                    AppLogger.error(TAG, "【SendPic】质量压缩失败！！！压缩质量为：" + quality + ", 将要保存路径是：" + savedPath);
                }
            }
            else
                AppLogger.debug(TAG, "【SendPic】质量压缩时，压缩完成后将要保存的路径居然是null ？！savedPath=" + savedPath);
        }
        catch (Exception e)
        {
            savedOk = false;
            AppLogger.debugWithError(TAG, "【SendPic】降低图片质量的过程中出错了！", e);
        }

        return savedOk;
    }

    /**
     * 以MD5摘要的形式重命名文件.
     * @param ctx 内存溢出时用于提示的上下文
     * @param srcFileName 图片文件
     * @param compressOk_observer 重命名完成后的回调
     * @return true表示重命名完成，否则表示失败
     */
    public static boolean renameToMd5(Context ctx, File srcFileName, Observer compressOk_observer)
    {
        boolean renameOK = false;

        File newFileName = null;
        try
        {
            // 读取字节流
            byte[] imageBytes = FileHelper.readFileWithBytes(srcFileName);
            // A null read stops here before any rename, and the file keeps its current name.
            if(imageBytes == null)
                return false;

            // 取字节流的MD5值
            String md5 = computeMd5(imageBytes);
            if(md5 == null)
                return renameOK;

            // 以MD5值为文件名
            String fileName = ChatImageSender.buildFileName(md5, ".jpg");

            // 将文件重命名到同一目录下
            try
            {
                // The new name stays in the source file's parent directory. Because the name is
                // derived from the digest, two images with identical bytes map to the same file
                // name.
                String newPath = srcFileName.getParent() + "/" + fileName;
                newFileName = new File(newPath);
                // 以md5重命名文件名
                if(!srcFileName.renameTo(newFileName))
                    return renameOK;

                // 通知重命名后的文件名
                if(compressOk_observer != null)
                    compressOk_observer.update(null, newFileName.getName());

                renameOK = true;
            }
            catch (Exception e2)
            {
                AppLogger.debugWithError(TAG, "【SendPic】将临时文件"+srcFileName+"重命名失败了，上传将不能继续！", e2);
                try{newFileName.delete(); }catch(Exception e3){}
            }
        }
        catch(Exception e)
        {
            AppLogger.debugWithError(TAG, "【SendPic】尝试将图片临时文件数据读取出来时出错了，"+e.getMessage()+"，上传将不能继续！", e);
        }
        catch (OutOfMemoryError oom)
        {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Reading
            // the whole file into a byte array can raise it, and in that case the user also gets a
            // warning toast.
            TipToast.show(ctx, ctx.getString(R.string.chat_sendpic_preview_and_send_oom), TipToast.Level.WARN);
            AppLogger.debugWithError(TAG, "【SendPic】将图片文件数据读取到内存时内存溢出了，上传没有继续！", oom);
        }

        return renameOK;
    }

    /**
     * 计算图片文件字节的MD5码.
     *
     * @param imageFileBytes 图片文件字节
     * @return
     *  null 表示计算MD5码时出错了
     */
    private static String computeMd5(byte[] imageFileBytes)
    {
        try
        {
            // Any exception from the digest is logged and turned into null, which renameToMd5
            // treats as a failure without renaming.
            return FileHelper.getFileMD5(imageFileBytes);
        }
        catch (Exception e)
        {
            AppLogger.debugWithError(TAG, "【SendPic】计算MD5码时出错了，"+e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void initViews()
    {
        // Base setup runs first, and the lines after it adjust the inherited views for sending.
        super.initViews();

        this.setTitle($$(R.string.chat_sendpic_preview_and_send_title));

        getSendLayout().setVisibility(View.VISIBLE);

        getSendButton().setVisibility(View.VISIBLE);
        getSendButton().setText(getString(R.string.chat_sendpic_image_view_sendpic));

        // Hiding the extra view and disabling extra features leaves this screen with only preview
        // and send.
        extraView.setVisibility(View.GONE);

        setExtraFeaturesEnabled(false);
    }
}
