/*
 * Forwards a link card: readIntentData reads a MsgPluginMBean from the "link_data" extra, and
 * sendTo serialises it to JSON with Gson and sends it as a plugin message to a friend (type 4) or
 * a group (type 9) under a new fingerprint. shareMessage asks for confirmation before sending to a
 * recent chat and then closes the screen.
 */
package com.garmevex.wowchat.logic.repost;

import android.view.View;

import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendMessageSender;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageSender;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import com.zb.global.R;

import java.text.MessageFormat;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * Repost message in a link
 */
public class RepostLinkActivity extends RepostBaseActivity {
    /**
     * Stays null when the intent has no "link_data" extra; sendTo then sends nothing.
     */
    private MsgPluginMBean linkData;

    @Override
    public void shareMessage(AlarmsProvider.AlarmMessageDto alarmMessageDto) {
        // The message text puts the chat's title into the format string through MessageFormat.
        CustomConfirmDialog confirmDialog = CustomConfirmDialog.showConfirmDialog(
                RepostLinkActivity.this,
                $$(R.string.wc_str_hotchat_share_to_somebody),
                MessageFormat.format($$(R.string.wc_str_hotchat_sure_make_the_msg_share_to_somebody), alarmMessageDto.getTitle()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alarmMessageDto.getMessageType() == 4) {
                            RosterElementEntity rosterElementEntity = alarmMessageDto.getExtraObj_for_reviceMessage();
                            // Single chats are addressed by the roster entry's user uid, and group
                            // chats by the extra group id string.
                            sendTo(4, rosterElementEntity.getUser_uid());
                        } else if (alarmMessageDto.getMessageType() == 9) {
                            String gid = alarmMessageDto.getExtraObj_for_groupChatMessage();
                            sendTo(9, gid);
                        }

                        // Closes the screen after sending; for a chat type other than 4 or 9,
                        // nothing is sent but the screen still closes.
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        );
        // Labels the confirm button with the share string.
        confirmDialog.getBtnYes().setText($$(R.string.wc_general_share));

        confirmDialog.setTvColor();
    }

    @Override
    public void readIntentData() {
        linkData = (MsgPluginMBean) getIntent().getSerializableExtra("link_data");
    }

    @Override
    public void sendTo(int type, String target) {
        // Each send gets its own fingerprint, so forwarding to several targets makes distinct
        // messages.
        String fp = Protocal.genFingerPrint();

        if (linkData != null) {
            String msg = new Gson().toJson(linkData);
            if (type == 4) {
                FriendMessageSender.sendPluginMessage(this, target, msg, fp, null);
            } else if (type == 9) {
                GroupMessageSender.sendPluginMessage(this, target, msg, fp, null);
            }
        }
    }
}
