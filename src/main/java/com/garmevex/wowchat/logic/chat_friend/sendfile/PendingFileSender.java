/*
 * Checks a local file picked for a chat and starts sending it to a friend or a group. sendFile
 * runs checkFile, then works out the file's MD5 in a background task behind a loading dialog.
 * Unless an upload with that MD5 is already running, it creates the local chat message so it shows
 * at once and hands the upload to ChatFileSender.sendBigFile. The Observer passed along sends the
 * file message to the recipient only after the upload completes, reusing the local message's
 * fingerprint. chatType chooses between the friend and group helpers at both points.
 */
package com.garmevex.wowchat.logic.chat_friend.sendfile;

import android.app.Activity;
import android.content.Context;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.FileMeta;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendMessageSender;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageSender;

import app.wowchat.WowChatSdk;
import app.file.download.TaskManager;
import app.util2.AppLogger;
import app.util2.CommonUtils2;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * 文件发送校验类。
 *
 */
public class PendingFileSender
{
    private static final String logTag = "c";

    private Context context = null;
    private String filePath = null;
    private String toUid = null;
    /**
     * "0" selects the friend helpers and "2" the group helpers; any other value creates no local
     * message and sends no file message.
     */
    private String chatType = "";

    /**
     * <p>Title: 构造方法。</p>
     *
     * @param context
     * @param chatType
     * @param toUid
     * @param filePath
     */
    public PendingFileSender(Context context, String chatType, String toUid, String filePath)
    {
        this.context = context;
        this.chatType = chatType;
        this.toUid = toUid;
        this.filePath = filePath;
    }

    /**
     * 文件发送前的检查。
     *
     * @return true表示检查通过，否则不通过
     */
    public boolean checkFile()
    {
        // rs stays false unless every check passes. Each failing branch shows its own toast, and
        // any exception also returns false.
        boolean rs = false;
        try
        {
            File file = new File(this.filePath);

            if(this.filePath   == null
                    || !file.exists())
            {
                AppLogger.error(logTag, "【SendFile】要发送的文件"+this.filePath+"不存在，本地发送没有继续！");
                TipToast.show(context, "文件不存在，发送已被取消！", TipToast.Level.WARN);
            }
            else if(file.isDirectory())
            {
                AppLogger.error(logTag, "【SendFile】要发送的"+this.filePath+"不是文件，本地发送没有继续！");
                TipToast.show(context,
                        "不是文件，发送已被取消！", TipToast.Level.WARN);
            }
            else if(file.length() > 20971520L || file.length() <= 0)
            {
                // The limit is 20,971,520 bytes (20 × 1024 × 1024). Empty files fail the same test
                // and get the same message.
                AppLogger.error(logTag, "【SendFile】要发送的文件"+this.filePath+"大小非法，(MAX=20971520字节)，本地发送没有继续！");
                TipToast.showAlert(context,
                        "文件超限提示", "文件过大，当前允许最大发送"
                                + CommonUtils.getConvenientFileSize(2.097152E7, 0)
                                + "的文件，本次发送已取消！");
            }
            else
            {
                rs = true;
            }
        }
        catch (Exception e)
        {
            AppLogger.debugWithError(logTag,
                    "【SendFile】文件发送前的检查过程中出错了！", e);
            TipToast.show(context,
                    "文件发送失败，请重试！", TipToast.Level.WARN);
        }

        return rs;
    }

    /**
     * <p>Description: 发送文件。</p>
     * <p>
     * <p>先调用checkFile()检查，通过后计算文件md5并上传</p>
     */
    public void sendFile()
    {
        // The checks and their toasts run on the calling thread; only the MD5 work is moved to the
        // background.
        if(this.checkFile())
        {
            final File file = new File(this.filePath);

            // 异步计算文件md5码
            new DataLoadingAsyncTask<String, Integer, String>(context, "文件准备中，请稍候.."){

                @Override
                protected void onPostExecuteErrorImpl(DataFromServer result) {

                }

                @Override
                protected String doInBackground(String... params){
                    String md5 = null;
                    try
                    {
                        // Exceptions are logged and swallowed, so null comes back and
                        // onPostExecuteImpl treats it as an MD5 failure.
                        md5 = CommonUtils2.getFileMd5(filePath);
                    }
                    catch (Exception e)
                    {
                        AppLogger.errorWithThrowable(logTag, e);
                    }
                    return md5;
                }

                @Override
                protected void onPostExecuteImpl(Object result) {
                    if(result != null && result instanceof String)
                    {
                        String fileMd5 = (String)result;
                        // Name and size are read after hashing; these are the values shown in the
                        // local message and sent in the file message.
                        final String fileName = file.getName();
                        final long fileSize = file.length();

                        // 取得上传任务管理器的句柄引用
                        final TaskManager taskManager = WowChatSdk.getInstance().getMessageStore();
                        // This duplicate check gives the user a toast and creates no message.
                        // sendBigFile repeats the check and marks the entity failed instead. With
                        // no manager, the code falls through and sendBigFile shows the restart
                        // alert.
                        if(taskManager != null && taskManager.isRunning(fileMd5))
                        {
                            AppLogger.verbose(logTag, "【大文件上传】要上传大文件："+filePath+"， 已存在相同的上传任务，本次任务没有继续！");
                            TipToast.show(context,
                                    "文件"+fileName+"已经在发送中，无需重复发送！", TipToast.Level.WARN);
                        }
                        else
                        {
                            ChatMsgEntity chatEntity = null;
                            // One fingerprint is shared by the local message and the later file
                            // message, so both refer to the same chat entry.
                            String fingerPrint = Protocal.genFingerPrint();
                            RosterElementEntity localUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

                            if("0".equals(chatType))
                            {
                                // 加到本地显示的以便立即显示在界面中
                                chatEntity =
                                        ChatMessageUtils.newSentFileMsg(context, toUid, localUser.getUser_uid(),
                                                fileName, fileMd5, fileSize, filePath, fingerPrint, localUser.getUserType(),localUser.getShowLabelIndex());
                            }
                            else if("2".equals(chatType))
                            {
                                // 加到本地显示的以便立即显示在界面中
                                chatEntity =
                                        GroupMessageHelper.addFileMessage(context, toUid, localUser.getUser_uid(), fileName, fileMd5, fileSize,
                                                filePath, fingerPrint, localUser.getUserType(),localUser.getShowLabelIndex());
                            }


                            // This runs only from onUploadComplete, that is after the upload
                            // succeeds or the server reports the file already stored. Its
                            // arguments are ignored.
                            Observer observer = new Observer() {
                                @Override
                                public void update(Observable observable, Object o) {
                                    // 向对方发送好友文件信令
                                    FileMeta meta = new FileMeta(fileName, fileMd5, fileSize, null);

                                    if("0".equals(chatType))
                                    {
                                        FriendMessageSender.sendFile((Activity) context, toUid,
                                                meta, fingerPrint, null);
                                    }
                                    else if("2".equals(chatType))
                                    {
                                        // 向对方发送群的文件信令
                                        GroupMessageSender.sendFileMessage((Activity) context, toUid, meta,
                                                fingerPrint, null);
                                    }
                                }
                            };

                            // file.getName() is the same value as fileName, so the upload name
                            // matches the message's name.
                            ChatFileSender.sendBigFile(context, file.getName(), PendingFileSender.this.filePath, fileMd5, chatEntity, observer);
                        }
                    }
                    else
                    {
                        TipToast.show(context,
                                "文件的MD5码计算失败，发送已被取消！", TipToast.Level.WARN);
                    }
                }
            }.execute();

        }
    }
}
