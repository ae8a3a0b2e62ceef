/*
 * Base screen for forwarding content into a chat: it shows a friend picker button, a group picker
 * button and a list of recent chats taken from the SDK's alarm list. Subclasses load what is
 * forwarded in readIntentData, deliver it to one chat id in sendTo, and handle a tap on a recent
 * chat in shareMessage. onCreate calls readIntentData before the recent-chat adapter exists, so
 * sendTo can rely on the loaded data. Picker results come back through onActivityResult, which
 * calls sendTo once per selected id and then closes the screen. Theme colours from
 * ThemeColorLayout replace layout defaults only when they are set.
 */
package com.garmevex.wowchat.logic.repost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.widget.BitmapLoader;
import com.selsatec.android.DataLoadableActivity;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import app.util2.IntentFactory;

import java.util.ArrayList;

public abstract class RepostBaseActivity extends DataLoadableActivity {

    private LinearLayout repostBackground;
    /**
     * Holds the same list reference handed to the adapter, so a clicked adapter position indexes
     * this list directly.
     */
    ArrayList<AlarmsProvider.AlarmMessageDto> recentAlarms;
    private RecyclerView recentChatList;
    private RelativeLayout friendSelectButton;
    private RelativeLayout groupSelectButton;
    private TextView friendLabel;
    private TextView groupLabel;
    private TextView recentChatLabel;
    private View separator;

    /**
     * Inflates the layout and wires the title bar and both picker buttons; recentChatList gets
     * only its layout manager here, and onCreate sets its adapter later.
     */
    protected void initViews() {
        // titalbar reosurce
        customeTitleBarResId = R.id.wc_titlebar_repost_msg;
        // customeTitleBarResId is assigned first, before the layout is set and before
        // getCustomeTitleBar is called.
        setContentView(R.layout.wc_activity_repost_msg_to);
        getCustomeTitleBar().setMainTitle("选择一个聊天");
        // Back closes the screen without sending anything.
        getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        repostBackground = (LinearLayout) this.findViewById(R.id.wc_repost_msg_bg);
        recentChatList = (RecyclerView) this.findViewById(R.id.wc_listview_recent_chat);
        friendSelectButton = (RelativeLayout) this.findViewById(R.id.wc_btn_select_friend_list);
        groupSelectButton = (RelativeLayout) this.findViewById(R.id.wc_btn_select_group_list);
        friendLabel = (TextView) this.findViewById(R.id.wc_tv_my_friend);
        groupLabel = (TextView) this.findViewById(R.id.wc_tv_my_group);
        recentChatLabel = (TextView) this.findViewById(R.id.wc_tv_recent_chatting);
        separator = this.findViewById(R.id.wc_separator);

        recentChatList.setLayoutManager(new LinearLayoutManager(this));
        friendSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is matched in onActivityResult, which reads "select_friends" and
                // sends each entry as a single chat (type 4).
                Intent intent = IntentFactory.createGroupMemberIntent(RepostBaseActivity.this, 4, null, false);
                startActivityForResult(intent, 1);
            }
        });
        groupSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 2 is matched in onActivityResult, which reads "select_groups" and
                // sends each entry as a group chat (type 9).
                Intent intent = IntentFactory.createGroupSelectIntent(RepostBaseActivity.this,1);
                startActivityForResult(intent, 2);
            }
        });
        // Runs last because it touches every view found above.
        applyTheme();
    }

    /**
     * Each ThemeColorLayout value is checked separately; 0 for a colour or null for the drawable
     * means unset, and the view keeps its layout look.
     */
    private void applyTheme() {
        if (ThemeColorLayout.livenessRootColor != 0) {
            repostBackground.setBackgroundColor(ThemeColorLayout.livenessRootColor);
            groupSelectButton.setBackgroundColor(ThemeColorLayout.livenessRootColor);
            friendSelectButton.setBackgroundColor(ThemeColorLayout.livenessRootColor);
        }

        if (ThemeColorLayout.livenessChatTitleColor != 0) {
            getCustomeTitleBar().getLeftGeneralButton().setTextColor(ThemeColorLayout.livenessChatTitleColor);
        }

        // Setting a custom back drawable also forces the back button visible.
        if (ThemeColorLayout.livenessChatBackDrawable != null) {
            // back image
            getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
        }

        if (ThemeColorLayout.livenessEtInputBoxTxtColor != 0) {
            friendLabel.setTextColor(ThemeColorLayout.livenessEtInputBoxTxtColor);
            groupLabel.setTextColor(ThemeColorLayout.livenessEtInputBoxTxtColor);
            recentChatLabel.setTextColor(ThemeColorLayout.livenessEtInputBoxTxtColor);
        }

        if (ThemeColorLayout.livenessInfoFrameBgColor != 0) {
            recentChatLabel.setBackgroundColor(ThemeColorLayout.livenessInfoFrameBgColor);
            separator.setBackgroundColor(ThemeColorLayout.livenessInfoFrameBgColor);
        }
    }

    /**
     * @param type
     * 聊天对象类型：4=单聊，9=群聊
     * @param target
     * 目标用户或群组的id
     */
    public abstract void sendTo(int type, String target);

    /**
     * Called with the tapped recent chat; both subclasses ask for confirmation there before
     * calling sendTo.
     */
    public abstract void shareMessage(AlarmsProvider.AlarmMessageDto alarmMessageDto);

    /**
     * Called from onCreate after super.onCreate and before the adapter is built.
     */
    public abstract void readIntentData();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves the screen open so the user can choose again.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    // Friends and groups both come back as RepostEntity lists, and in both cases
                    // userId is used as the target id.
                    ArrayList<RepostEntity> users = (ArrayList<RepostEntity>) data.getSerializableExtra("select_friends");
                    for (RepostEntity user : users) {
                        sendTo(4, user.userId);
                    }
                    break;
                case 2:
                    ArrayList<RepostEntity> groups = (ArrayList<RepostEntity>) data.getSerializableExtra("select_groups");
                    for (RepostEntity group : groups) {
                        sendTo(9, group.userId);
                    }
                    break;
                // An unknown request code returns here and skips finish.
                default:
                    return;
            }

            // Reached only after every selected target has been sent to, so one pick can forward
            // to several chats.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs initViews, which creates recentChatList; it gets its adapter below.
        super.onCreate(savedInstanceState);
        readIntentData();
        recentAlarms  = WowChatSdk.getInstance().getImHelper().getAlarmsProvider().getAlarmsObservable().getDataList();
        RecentChatAdapter adapter = new RecentChatAdapter(this, recentAlarms);
        adapter.setItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                // position is the one captured when the row was bound, so it indexes recentAlarms
                // as it stood then.
                shareMessage(recentAlarms.get(position));
            }
        });
        recentChatList.setAdapter(adapter);
    }

    /**
     * Binds each recent chat to an avatar and a name; type 4 rows are single chats and type 9 rows
     * are group chats, and other types get no avatar and no name.
     */
    private class RecentChatAdapter extends RecyclerView.Adapter<RecentChatAdapter.ChatViewHolder> {
        private Context context;
        private ArrayList<AlarmsProvider.AlarmMessageDto> items;
        private OnItemClickListener2 itemClickListener;

        public class ChatViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarView;
            TextView nameView;
            View rootView;

            public ChatViewHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView) itemView.findViewById(R.id.wc_recent_chat_list_item_avator);
                nameView = (TextView) itemView.findViewById(R.id.wc_recent_chat_list_item_name);
                rootView = itemView;
            }
        }

        public RecentChatAdapter(Context context, ArrayList<AlarmsProvider.AlarmMessageDto> list) {
            this.context = context;
            items = list;
            new BitmapLoader(AvatarUtils.getAvatarCacheDir(context));
        }

        /**
         * Applies the same nonzero checks as applyTheme, but to one row.
         */
        private void applyThemeToHolder(final ChatViewHolder holder) {
            if (ThemeColorLayout.livenessRootColor != 0) {
                holder.rootView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
            }

            if (ThemeColorLayout.livenessEtInputBoxTxtColor != 0) {
                holder.nameView.setTextColor(ThemeColorLayout.livenessEtInputBoxTxtColor);
            }
        }

        @Override
        public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.wc_recent_chat_list_item, parent, false);
            return new ChatViewHolder(view);
        }

        public void setItemClickListener(OnItemClickListener2 itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(final ChatViewHolder holder, final int position) {
            AlarmsProvider.AlarmMessageDto alarm = items.get(position);
            // Rows are recycled, so the name is cleared first; a type 4 row with no roster entry,
            // or a row of another type, stays blank.
            holder.nameView.setText("");


            if (alarm.getMessageType() == 4) {
                // The default head image shows until loadImage replaces it, and it stays if there
                // is no roster entry.
                holder.avatarView.setImageResource(R.drawable.wc_head_avatar);

                RosterElementEntity rosterElementEntity = alarm.getExtraObj_for_reviceMessage();
                if (rosterElementEntity != null) {
                    // An empty or null remark name falls back to the chat title.
                    holder.nameView.setText(TextUtils.isEmpty(rosterElementEntity.getRemarkName()) ? alarm.getTitle() : rosterElementEntity.getRemarkName());

                    String url = AvatarUtils.getUserAvatarUrl(mActivity, rosterElementEntity.getUser_uid());

                    UserAvatarEntity userAvatarEntity = AvatarUpdateDao.getInstance(mActivity)
                            .loadAvatar(rosterElementEntity.getUser_uid());
                    // Takes the stored avatar update time, or -1 when there is no record or the
                    // record itself holds -1, and passes it to loadImage with the URL.
                    long v;
                    if (userAvatarEntity != null && userAvatarEntity.getUpdateTime() != -1) {
                        v = userAvatarEntity.getUpdateTime();
                    } else {
                        v = -1;
                    }

                    ImageLoadHelper.loadImage(mActivity, holder.avatarView,
                            R.drawable.wc_head_avatar, R.drawable.wc_head_avatar,
                            url, true, v);
                }
            } else if (alarm.getMessageType() == 9) {
                // Group rows always use the chat title; unlike single chats, there is no remark
                // name.
                holder.nameView.setText(alarm.getTitle());

                // For group chats the extra object is the group's id string, which is used for
                // both the avatar URL and the avatar record lookup.
                String groupUserUid = alarm.getExtraObj_for_groupChatMessage();

                String url = AvatarUtils.getGroupAvatarUrl(mActivity, groupUserUid);

                UserAvatarEntity userAvatarEntity = AvatarUpdateDao.getInstance(mActivity)
                        .loadAvatar(groupUserUid);
                long v;
                if (userAvatarEntity != null && userAvatarEntity.getUpdateTime() != -1) {
                    v = userAvatarEntity.getUpdateTime();
                } else {
                    v = -1;
                }

                ImageLoadHelper.loadImage(mActivity, holder.avatarView,
                        R.drawable.groupchat_groups_icon_default, R.drawable.groupchat_groups_icon_default,
                        url, true, v);


            } else {
                // Clears any avatar left from the previous binding of this recycled holder.
                holder.avatarView.setImageDrawable(null);
            }

            // A new listener is set on each bind, so a recycled holder never keeps a stale
            // position.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps do nothing.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });

            applyThemeToHolder(holder);
        }

        @Override
        public int getItemCount() {
            // Counts the list passed in the constructor, the same reference onCreate keeps in
            // recentAlarms.
            return items.size();
        }

    }

    /**
     * Callback that RecentChatAdapter uses to hand a tapped row's adapter position to the
     * activity.
     */
    public interface OnItemClickListener2 {
        public void onItemClick(int position);
    }

}
