/*
 * Reposts a locally stored screen image to a friend or a group chosen from the repost list.
 * shareMessage asks for confirmation, then calls sendTo with category 4 (friend) or 9 (group) and
 * the target id taken from the chosen message. sendTo copies the image into the chat image
 * directory and hands the copy, together with a ShareObserver, to
 * PreviewAndSendActivity.renameToMd5. The observer's update receives a path string. It adds the
 * image message locally and starts a RepostSendTask. When that task completes, it sends the path
 * with the same fingerprint and closes the activity.
 */
package com.garmevex.wowchat.logic.repost;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selsatec.epc.common.file.FileHelper;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendMessageSender;
import com.garmevex.wowchat.logic.chat_friend.sendimg.ChatImageSender;
import com.garmevex.wowchat.logic.chat_friend.sendimg.PreviewAndSendActivity;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageSender;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import com.zb.global.R;
import app.wowchat.WowChatSdk;

import java.io.File;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public class RepostScreenImageActivity extends RepostBaseActivity {

    /**
     * Path of the image to repost, read from the "file_path" extra; when it is null or empty,
     * sendTo does nothing.
     */
    private String filePath;

    @Override
    public void readIntentData() {
        filePath = this.getIntent().getStringExtra("file_path");
    }

    /**
     * The fingerprint is generated once here and reused for the local message, the upload and the
     * final send, so all three carry the same value. renameToMd5 works on the copy in the chat
     * image directory, not on the file at filePath. A failed copy, whether copyFile returns false
     * or throws, shows a generic failure toast and sends nothing.
     */
    @Override
    public void sendTo(final int messageCategory, final String shareTo_u_id) {
        final RosterElementEntity me = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        final String myUID = me.getUser_uid();
        final String fingerPrint = Protocal.genFingerPrint();
        boolean copied = true;
        // An empty path returns silently, after the local user and the fingerprint have already
        // been fetched.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File src = new File(filePath);
        File dest = new File(ChatImageSender.getImageDirPath(RepostScreenImageActivity.this) + src.getName());
        //拷贝一份副本再预览发送
        try {
            copied = FileHelper.copyFile(src, dest);
        } catch (Exception e) {
            e.printStackTrace();
            copied = false;
        }
        if (copied) {
            PreviewAndSendActivity.renameToMd5(RepostScreenImageActivity.this,
                    dest,
                    new ShareObserver(RepostScreenImageActivity.this, messageCategory, shareTo_u_id, myUID, fingerPrint, me, src)
            );
        } else {
            Toast.makeText(getApplicationContext(), R.string.wc_general_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a confirm dialog naming the message title. On yes, type 4 takes the friend's roster
     * entry and type 9 takes the group id, then sendTo runs. finish() is called on yes for any
     * type, so another type closes the screen without sending anything.
     */
    @Override
    public void shareMessage(AlarmsProvider.AlarmMessageDto message) {
        //显示二次确认
        CustomConfirmDialog dialog = CustomConfirmDialog.showConfirmDialog(RepostScreenImageActivity.this,
                $$(R.string.wc_str_hotchat_share_to_somebody),
                MessageFormat.format($$(R.string.wc_str_hotchat_sure_make_the_msg_share_to_somebody), message.getTitle()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (message.getMessageType() == 4) {
                            //好友
                            RosterElementEntity shareToUser = message.getExtraObj_for_reviceMessage();
                            sendTo(4, shareToUser.getUser_uid());
                        } else if (message.getMessageType() == 9) {
                            //群聊
                            String shareToGid = message.getExtraObj_for_groupChatMessage();
                            sendTo(9, shareToGid);
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //什么也不干
                    }
                });
        // The yes button's label is replaced with the share string after the dialog has been
        // created.
        dialog.getBtnYes().setText($$(R.string.wc_general_share));
        dialog.setTvColor();
    }

    /**
     * Carries what the later steps need. type selects friend (4) or group (9) handling, target is
     * the friend uid or group id, and file is the original source rather than the copy. The class
     * is static, so it reaches the activity only through its field.
     */
    static class ShareObserver implements Observer {
        final RepostScreenImageActivity activity;
        final int type;
        final String target;
        final String userUid;
        final String fingerprint;
        final RosterElementEntity entity;
        final File file;

        ShareObserver(RepostScreenImageActivity activity,int type,String target,String userUid, String fingerprint, RosterElementEntity entity, File file){
            this.activity = activity;
            this.type = type;
            this.target = target;
            this.userUid = userUid;
            this.fingerprint = fingerprint;
            this.entity = entity;
            this.file = file;
        }

        @Override
        public void update(Observable o, Object arg) {
            // The observable's argument must be a String path; any other type throws
            // ClassCastException here.
            final String fpath = (String) arg;
            if (type == 4) {
                ChatMessageUtils.sendImageMsg(activity, target, userUid, fpath, fingerprint, entity.getUserType(), entity.getShowLabelIndex());
            } else if (type == 9) {
                GroupMessageHelper.addImageMessage(activity, target, userUid, fpath, fingerprint, entity.getUserType(), entity.getShowLabelIndex());
            }

            // The upload task starts for every type, but its onComplete only sends for types 4 and
            // 9. Its arguments are the processed path, the sender uid, the original file's
            // absolute path and the SDK's image upload URL.
            new RepostSendTask(this, activity, fpath).execute(fpath, userUid, file.getAbsolutePath(), WowChatSdk.msgImageUploadUrl);
        }

        /**
         * Reuses ImageSendTask but leaves its prepare hook empty. On completion it sends the
         * stored path as the message body with the observer's fingerprint, then finishes the
         * activity.
         */
        static class RepostSendTask extends ChatImageSender.ImageSendTask {
            final ShareObserver observer;
            final String result;
            RepostSendTask(ShareObserver observer,Activity activity, String result){
                super(activity);
                this.observer = observer;
                this.result = result;
            }

            @Override
            protected void onPrepare() {
                //什么也不干
            }

            /**
             * result is the path passed to the constructor, not a value produced by the upload.
             */
            @Override
            protected void onComplete() {
                if (observer.type == 4) {
                    FriendMessageSender.sendTextMessage(observer.activity
                            , observer.target
                            , result
                            , observer.fingerprint
                            , null);
                } else if (observer.type == 9) {
                    GroupMessageSender.sendType1Message(observer.activity
                            , observer.target
                            , result
                            , observer.fingerprint
                            , null);
                }
                observer.activity.finish();
            }
        }
    }
}
