/*
 * Forwards an existing chat message. Its content arrives as "msg_text" and its kind as "msg_type".
 * sendTo picks the friend senders (type 4) or the group senders (type 9), and within each it
 * switches on msgType. For images, files and GIFs it first adds a local message record and then
 * sends over the network, passing one fingerprint to both calls. Types not listed in the switch
 * are dropped with no error.
 */
package com.garmevex.wowchat.logic.repost;

import android.content.Intent;
import android.view.View;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendMessageSender;
import com.garmevex.wowchat.logic.chat_friend.meta.AtMsgMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.FileMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.GifMeta;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageSender;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import com.zb.global.R;
import app.wowchat.WowChatSdk;

import java.text.MessageFormat;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * Repost normal message
 *
 */
public class RepostMsgActivity extends RepostBaseActivity{
    /**
     * Raw text or image reference for text and image types; JSON for file, @ and GIF types, which
     * is parsed through the matching meta class.
     */
    private String msgText;
    private int msgType;

    @Override
    public void readIntentData() {
        Intent intent = getIntent();
        msgText = intent.getStringExtra("msg_text");
        // A missing "msg_type" reads as 0, which is treated as plain text.
        msgType = intent.getIntExtra("msg_type", 0);
    }
    /**
     * Single-chat branch of sendTo; each case pair (for example 0 and 2) is handled the same way.
     */
    private void sendByMsgType(String target) {
        String fp = Protocal.genFingerPrint();
        // The local user's uid, user type and label index go into the local message records below.
        RosterElementEntity loginUserinfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        String loginUserUid = loginUserinfo.getUser_uid();
        switch (msgType) {
            case 0:// 普通文本
            case 2:
                // Plain text is sent without the fingerprint made above, and with an empty second
                // argument.
                FriendMessageSender.sendTypeZero(this, target,"", msgText, null);
                break;
            case 4:
            case 5:
                // The local image record and the network send share fp.
                ChatMessageUtils.sendImageMsg(this, target, loginUserUid, msgText, fp, loginUserinfo.getUserType(), loginUserinfo.getShowLabelIndex());
                FriendMessageSender.sendTextMessage(this, target, msgText, fp, null);
                break;
            case 12:// 文件
            case 13:
                // The file's name, MD5, length and path all come from the JSON in msgText.
                FileMeta fileMeta = FileMeta.fromJSON(msgText);
                ChatMessageUtils.sendTransferFileMsg(this, target, loginUserUid, fileMeta.getFileName(), fileMeta.getFileMd5(), fileMeta.getFileLength(), fileMeta.getFilePath(), fp, loginUserinfo.getUserType(), loginUserinfo.getShowLabelIndex());
                FriendMessageSender.sendFile(this, target, fileMeta, fp, null);
                break;
            case 22:// @消息
            case 23:
                AtMsgMeta atMsgMeta = AtMsgMeta.fromJSON(msgText);
                // Only the text of an @ message is forwarded, and it goes as plain text.
                FriendMessageSender.sendTypeZero(this, target,"", atMsgMeta.getMsg(), null);
                break;
            case 29:// GIF
            case 30:
                GifMeta gifMeta = GifMeta.fromJSON(msgText);
                // The GIF's size and dimensions come from the parsed meta for the local record,
                // but the whole msgText JSON is what is sent.
                ChatMessageUtils.sendGifMsg(this, target, loginUserUid, gifMeta.getFileName(), gifMeta.getFileLength(), gifMeta.getImageHeight(), gifMeta.getImageWidth(), fp, loginUserinfo.getUserType(), loginUserinfo.getShowLabelIndex());
                FriendMessageSender.sendTypeTen(this, target, msgText, fp, null);
                break;
            case 26:
            case 27:
            case 31:
            case 32:
                // Plugin types send msgText unchanged.
                FriendMessageSender.sendPluginMessage(this, target, msgText, fp, null);
                break;
        }
    }

    @Override
    public void sendTo(int type, String target) {
        // Any chat type other than 4 or 9 sends nothing.
        if (type == 4) {
            sendByMsgType(target);
        } else if (type == 9) {
            // Mirrors sendByMsgType using group senders. Plain text and @ text go through
            // sendType0Message, and plugin types go through sendPluginMessage.
            String fp = Protocal.genFingerPrint();
            RosterElementEntity loginUserinfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
            String loginUserUid = loginUserinfo.getUser_uid();
            switch (msgType) {
                case 0:// 普通文本
                case 2:
                    // Unlike the image, file and GIF cases, this send gets no fingerprint.
                    GroupMessageSender.sendType0Message(this, target, msgText, null);
                    break;
                case 4:
                case 5:
                    // The local group record and the group send share fp, as in the friend branch.
                    GroupMessageHelper.addImageMessage(this, target, loginUserUid, msgText, fp, loginUserinfo.getUserType(), loginUserinfo.getShowLabelIndex());
                    GroupMessageSender.sendType1Message(this, target, msgText, fp, null);
                    break;
                case 12:// 文件
                case 13:
                    FileMeta fileMeta = FileMeta.fromJSON(msgText);
                    GroupMessageHelper.addTransferFileMessage(this, target, loginUserUid, fileMeta.getFileName(), fileMeta.getFileMd5(), fileMeta.getFileLength(), fileMeta.getFilePath(), fp, loginUserinfo.getUserType(), loginUserinfo.getShowLabelIndex());
                    GroupMessageSender.sendFileMessage(this, target, fileMeta, fp, null);
                    break;
                case 22:// @消息
                case 23:
                    AtMsgMeta atMsgMeta = AtMsgMeta.fromJSON(msgText);
                    // As in the friend branch, only the @ message's text is sent.
                    GroupMessageSender.sendType0Message(this, target, atMsgMeta.getMsg(), null);
                    break;
                case 29:// GIF
                case 30:
                    GifMeta gifMeta = GifMeta.fromJSON(msgText);
                    GroupMessageHelper.addGifMessage(this, target, loginUserUid, gifMeta.getFileName(), gifMeta.getFileLength(), gifMeta.getImageHeight(), gifMeta.getImageWidth(), fp, loginUserinfo.getUserType(), loginUserinfo.getShowLabelIndex());
                    // The local record uses the parsed GIF fields; the send carries the full
                    // msgText.
                    GroupMessageSender.sendType10Message(this, target, msgText, fp, null);
                    break;
                case 26:
                case 27:
                case 31:
                case 32:
                    GroupMessageSender.sendPluginMessage(this, target, msgText, fp, null);
                    break;
            }
        }
    }

    /**
     * Same confirm flow as the link screen: confirming sends to the recent chat through sendTo and
     * closes the screen, and cancelling does nothing.
     */
    @Override
    public void shareMessage(AlarmsProvider.AlarmMessageDto alarmMessageDto) {
        CustomConfirmDialog confirmDialog = CustomConfirmDialog.showConfirmDialog(
                RepostMsgActivity.this,
                $$(R.string.wc_str_hotchat_share_to_somebody),
                MessageFormat.format($$(R.string.wc_str_hotchat_sure_make_the_msg_share_to_somebody), alarmMessageDto.getTitle()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alarmMessageDto.getMessageType() == 4) {
                            RosterElementEntity rosterElementEntity = alarmMessageDto.getExtraObj_for_reviceMessage();
                            // For single chats, the target uid comes from the roster entry
                            // attached to the alarm.
                            sendTo(4, rosterElementEntity.getUser_uid());
                        } else if (alarmMessageDto.getMessageType() == 9) {
                            String gid = alarmMessageDto.getExtraObj_for_groupChatMessage();
                            sendTo(9, gid);
                        }

                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        );
        // Replaces the confirm button label with the share string.
        confirmDialog.getBtnYes().setText($$(R.string.wc_general_share));

        confirmDialog.setTvColor();
    }

}
