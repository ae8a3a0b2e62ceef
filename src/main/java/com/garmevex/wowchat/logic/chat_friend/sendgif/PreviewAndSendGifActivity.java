/*
 * Turns the viewer into a send preview: the function button becomes a send button and the save
 * button is hidden. On send, prepareImage resolves the source to a File (types 0 and 1 only) and
 * renameByMd5 reads the whole file, rejects large files, and renames it in place to a name built
 * from its MD5. The new name comes back through an Observer into savedPath. sendPicture then hands
 * it, with lastFileLength and the size found by loadGif, to the one-to-one or group sender chosen
 * by chatType.
 */
package com.garmevex.wowchat.logic.chat_friend.sendgif;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.selsatec.android.UriHelper;
import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.file.FileHelper;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.sendimg.ChatImageSender;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;

import com.zb.global.R;
import app.wowchat.WorkDirectory;
import app.wowchat.WowChatSdk;

import app.util2.AppLogger;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * 预览即将要发送的GIF图片，发送前将图片按其MD5重命名。
 */
public class PreviewAndSendGifActivity extends ImageViewGifActivity {
    /** for debug only */
    private final static String TAG2 = PreviewAndSendGifActivity.class.getSimpleName();

    /**
     * Set synchronously by the Observer inside renameByMd5, so it holds the bare new file name by
     * the time prepareImage returns true.
     */
    private String savedPath = null;


    /**
     * 取得要发送的图片文件，并将其按MD5重命名。
     */
    public static boolean prepareImage(Context context, int imageDataType, String imageDataSrc, int imageQuality, Observer c) {
        boolean ret = false;

        try {
            File imgFile = null;
            if (imageDataType == 0) {
                // 说明是本地文件系统图片文件的具体目录
                imgFile = new File(imageDataSrc);
            }
            else if (imageDataType == 1) {
                // 转换uri到真正的文件路径
                Uri inputUri = Uri.parse(imageDataSrc);
                imgFile = UriHelper.getFileFromUri(context, inputUri);
            } else {
                AppLogger.error(TAG2, "\u65e0\u6548\u7684imageDataType=" + imageDataType);
            }

            if (imgFile != null) {
                if (PreviewAndSendGifActivity.renameByMd5(context, imgFile, c)) {
                    ret = true;
                    AppLogger.verbose(TAG2, "\u3010SendPic\u3011\u8981\u53d1\u9001\u7684\u56fe\u7247\u91cd\u547d\u540d\u5b8c\u6210.");
                } else {
                    AppLogger.debug(TAG2, "\u3010SendPic\u3011\u8981\u53d1\u9001\u7684\u56fe\u7247\u91cd\u547d\u540d\u5931\u8d25\uff01");
                }

            } else {
                AppLogger.debug(TAG2, "\u3010SendPic\u3011\u8def\u5f84\u5c45\u7136\u662fnull \uff1f\uff01savedPath=" + imgFile);
            }
        } catch (Exception e) {
            AppLogger.debugWithError(TAG2, "\u3010SendPic\u3011\u964d\u4f4e\u56fe\u7247\u8d28\u91cf\u7684\u8fc7\u7a0b\u4e2d\u51fa\u9519\u4e86\uff01", e);
        }
        return ret;
    }


    /** computeMD5 */
    private static String computeMd5(byte[] src) {
        try {
            return FileHelper.getFileMD5(src);
        } catch(Exception e) {
            AppLogger.infoWithError(TAG2, "\u3010SendPic\u3011\u8ba1\u7b97MD5\u7801\u65f6\u51fa\u9519\u4e86\uff0c" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 将指定的文件按其MD5重命名。
     *
     * @param c    重命名成功时，以新文件名回调该方法
     * @return 如果重命名成功为true,否则将为false
     */
    private static boolean renameByMd5(Context context, File srcFile, Observer c) {
        try {
            // Recorded before the size check, so it is updated even when the file is then
            // rejected.
            PreviewAndSendGifActivity.lastFileLength = srcFile.length();

            /** 目标文件完整路径（加扩展名） */
            File targetFile = null;
            /** 重命名后的文件名 */
            String rebuiltFile = null;

            if (srcFile != null) {
                // 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly that size passes, and one
                // byte more is rejected with a toast.
                long limitSize = 5 * 1024 * 1024;
                WorkDirectory workDirectory = WowChatSdk.getInstance().workDirs;
                if (srcFile.length() > limitSize) {
                    TipToast.show(context, context.getString(R.string.chat_sendpic_gif_image_is_so_big), TipToast.Level.WARN);
                    WorkDirectory limitWorkDirectory = WowChatSdk.getInstance().workDirs;
                    AppLogger.debug(TAG2, "\u3010SendPic\u3011\u8981\u53d1\u9001\u7684\u56fe\u7247\u5927\u5c0f\u5927\u4e8e" + limitSize
                            + "\u5b57\u8282\uff0c\u4e0a\u4f20\uff08\u5230\u670d\u52a1\u7aef\uff09\u6ca1\u6709\u7ee7\u7eed\uff01");
                    return false;
                }
            }

            // 读取原始数据
            byte[] src = FileHelper.readFileWithBytes(srcFile);
            if(src == null)
                return false;
            // 计算 MD5 名 string
            String md5Str = computeMd5(src);
            if (md5Str == null){
                return false;
            }

            /** 新文件名 */
            String newFileName = ChatImageSender.buildFileName(md5Str, ".gif");

            // 将文件重命名
            {
                try {
                    // Identical content yields the same MD5 and so the same target name in the
                    // same directory.
                    targetFile = new File(srcFile.getParent() + "/" + newFileName);
                    if (!srcFile.renameTo(targetFile)) {
                        AppLogger.debug(TAG2, "[SendPic] rename of " + srcFile + " to " + targetFile + " failed.");
                        return false;
                    }

                    rebuiltFile = targetFile.getName();  // 设置最终确定的文件名

                    // The observer receives only the file name without its directory, and a null
                    // Observable.
                    if(c != null)
                        c.update(null,rebuiltFile);
                    // 图片重命名完成
                    return true;
                }
                // 将临时文件重命名失败了
                catch (Exception e) {
                    AppLogger.debugWithError(TAG2, "\u3010SendPic\u3011\u5c06\u4e34\u65f6\u6587\u4ef6" + srcFile + "\u91cd\u547d\u540d\u5931\u8d25\u4e86\uff0c\u4e0a\u4f20\u5c06\u4e0d\u80fd\u7ee7\u7eed\uff01", e);
                }
            }

            // 重命名失败时删除目标文件
            try {
                // Reached only when the rename block threw, and it removes any target file left
                // behind.
                if (targetFile != null) {
                    targetFile.delete();
                }
            }
            // 删除临时文件失败了，这个错误不影响
            catch (Exception ee) {
            }
        } // 将图片文件数据读取到内存时内存溢出了
        catch (OutOfMemoryError ee) {
            TipToast.show(context, context.getString(R.string.chat_sendpic_preview_and_send_oom), TipToast.Level.WARN);
            // 提示记录错误日志
            AppLogger.debugWithError(TAG2, "\u3010SendPic\u3011\u5c06\u56fe\u7247\u6587\u4ef6\u6570\u636e\u8bfb\u53d6\u5230\u5185\u5b58\u65f6\u5185\u5b58\u6ea2\u51fa\u4e86\uff0c\u4e0a\u4f20\u6ca1\u6709\u7ee7\u7eed\uff01", ee);
        }
        // 试图将图片临时文件数据读取到内存时出错了，上传不能继续
        catch (Exception e) {
            AppLogger.debugWithError(TAG2, "\u3010SendPic\u3011\u5c1d\u8bd5\u5c06\u56fe\u7247\u4e34\u65f6\u6587\u4ef6\u6570\u636e\u8bfb\u53d6\u51fa\u6765\u65f6\u51fa\u9519\u4e86\uff0c" + e.getMessage()
                    + "\uff0c\u4e0a\u4f20\u5c06\u4e0d\u80fd\u7ee7\u7eed\uff01", e);
        }

        return false;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // 标题栏标题
        setTitle($$(R.string.chat_sendpic_preview_and_send_title));

        getFunctionBar().setVisibility(View.VISIBLE);
        getFunctionButton().setVisibility(View.VISIBLE);
        getFunctionButton().setText(getString(R.string.chat_sendpic_image_view_sendpic));

        // 在预览编辑页面是不显示“保存到相册”按钮
        saveButton.setVisibility(View.GONE);
    }

    @Override
    protected void sendPicture() {
        // 记下重命名后的文件名
        final Observer callback = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // Stores the bare file name passed by renameByMd5.
                savedPath = (String) o;
            }
        };

        /** 重要步骤：重命名将要上传的图片 */
        if(PreviewAndSendGifActivity.prepareImage(this, imageDataType, imageDataSrc, 100, callback)) {
            String imageTargetUid = this.extraData1;
            String chatType = this.chatType;

            // A new fingerprint is made for each send and passed along with the message.
            String fingerPrint = Protocal.genFingerPrint();
            RosterElementEntity u = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
            String sendUserUid = u.getUser_uid();

            // "0" goes to the one-to-one sender and "2" to the group helper; any other value sends
            // nothing.
            if("0".equals(chatType)) {
                ChatMessageUtils.sendGifMsg(this, imageTargetUid, sendUserUid, savedPath, ImageViewGifActivity.lastFileLength,
                        imageHeight, imageWidth, fingerPrint, u.getUserType(), u.getShowLabelIndex());
            }
            else if("2".equals(chatType)) {
                GroupMessageHelper.addGifMessage(this, imageTargetUid, sendUserUid, savedPath, ImageViewGifActivity.lastFileLength,
                        imageHeight, imageWidth, fingerPrint, u.getUserType(), u.getShowLabelIndex());
            }
        }

        // Runs whether or not sending happened, so a failed preparation still closes the preview.
        finish();
    }
}
