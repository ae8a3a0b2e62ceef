package com.garmevex.wowchat.logic.chat_friend.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.zb.global.R;

/**
 * The "human service" button of a service group chat (group type "3"). When the service member
 * has left, the group is down to two members and the button shows; a tap opens the human service
 * chat.
 */
public class GroupTransferButton {
    private final Activity activity;
    private final String groupType;
    private final View button;

    public GroupTransferButton(Activity activity, String memberCount, String groupType) {
        this.activity = activity;
        this.groupType = groupType;
        this.button = activity.findViewById(R.id.wc_groupchat_transfer_human_service);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = WowChatSDKManager.getInstance(GroupTransferButton.this.activity)
                            .enterHumanServiceChat(GroupTransferButton.this.activity);
                    if (intent != null) {
                        GroupTransferButton.this.activity.startActivity(intent);
                    }
                }
            });
        }
        showTransferButton(memberCount);
    }

    /** Shows the button in a service group that has two members left, hides it otherwise. */
    public void showTransferButton(String memberCount) {
        if (button != null) {
            button.setVisibility("3".equals(groupType) && "2".equals(memberCount) ? View.VISIBLE : View.GONE);
        }
    }
}
