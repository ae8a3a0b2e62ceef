/*
 * Runs one group's chat screen: it shows the group's messages from the shared message store and
 * sends text, @-mention, plugin, image, video, file and voice content to the group.
 * initDataFromIntent fills the group id, type, name, history date and local user, and initViews
 * then depends on them to build the keyboard panels, the list adapter, the message load, the pin
 * bar and the connection banner in a fixed order. Several observers keep the screen current: one
 * on the message list, one on the connection status, one on the group list, and one attached only
 * while the screen is resumed. Typed @-mentions are tracked as text ranges that follow every edit
 * and become a uid list when the message is sent.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.CaptureHelper;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sj.keyboard.widget.EmoticonsEditText;
import com.sj.keyboard.widget.FuncLayout;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.ChatBaseActivity;
import com.garmevex.wowchat.logic.WebViewActivity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.ChatListAdapter;
import com.garmevex.wowchat.logic.chat_friend.history.BottomUnreadBadge;
import com.garmevex.wowchat.logic.chat_friend.history.GroupTransferButton;
import com.garmevex.wowchat.logic.chat_friend.history.TopUnreadBadge;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.NotificationHelper;
import com.garmevex.wowchat.logic.chat_friend.meta.AtMsgMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.PinEntity;
import com.garmevex.wowchat.logic.chat_friend.sendfile.ChatFileSender;
import com.garmevex.wowchat.logic.chat_friend.sendfile.PendingFileSender;
import com.garmevex.wowchat.logic.chat_friend.sendimg.ChatImageSender;
import com.garmevex.wowchat.logic.chat_friend.voice.VoiceBaseDialog;
import com.garmevex.wowchat.logic.chat_friend.voice.VoiceRecorder;
import com.garmevex.wowchat.logic.chat_friend.voice2.VoiceRealTimeActivity;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageSender;
import com.garmevex.wowchat.logic.emoticons_keyboard.EmoticonsPluginPanel;
import com.garmevex.wowchat.logic.emoticons_keyboard.FuncMenuView;
import com.garmevex.wowchat.logic.emoticons_keyboard.PluginHelpListView;
import com.garmevex.wowchat.logic.emoticons_keyboard.QqEmoticonsKeyBoard;
import com.garmevex.wowchat.logic.emoticons_keyboard.SendVoiceBoardView;
import com.garmevex.wowchat.logic.emoticons_keyboard.EmoticonsKeyboardUtils;
import com.garmevex.wowchat.logic.emoticons_keyboard.core.EmoticonsConstants;
import com.garmevex.wowchat.logic.emoticons_keyboard.core.EmoticonsKeyboardBase;
import com.garmevex.wowchat.logic.pluginlist.MenuPlusBean;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.logic.pluginlist.PluginBean;
import com.garmevex.wowchat.logic.pluginlist.SendMsgPluginTask;
import com.garmevex.wowchat.sdkinfo.MsgPinTask;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.sdkinfo.bean.OrderInfoBean;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;
import com.garmevex.wowchat.utils.view.OnItemClickListener;
import com.garmevex.wowchat.utils.view.OrderInfoTopLayout;

import app.chat.emoji.listener.EmoticonListener;
import app.chat.emoji.bean.EmoticonItem;
import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.GroupMemberDao;
import app.group.create.GroupInfoTask;
import app.group.create.QuadQueryTask;
import app.util2.AppLogger;
import app.util2.BroadcastUtil;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;
import app.util2.MessageBus;
import app.util2.RomUtil;
import com.selsatec.android.UriHelper;
import emoji.common.bean.EmojiBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import app.network.NetworkUtils;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks, so denied or granted requests come back to
 * onPermissionsDenied and onPermissionsGranted, which replay the menu action. It also implements
 * the keyboard function-layout listener: a() is empty and b() scrolls the list to the bottom.
 */
public class GroupChatActivity extends ChatBaseActivity implements EasyPermissions.PermissionCallbacks, FuncLayout.b_2 {
    private static final String TAG = GroupChatActivity.class.getSimpleName();
    private String groupId = null;
    private String groupName = null;
    private String memberCount = null;
    private String groupType = null;
    private OrderInfoBean orderInfo = null;
    private ListView listView;
    private MessageAdapter adapter;
    private TextView rightButton = null;
    private QqEmoticonsKeyBoard faceRelativeLayout = null;
    private View rootView;
    private EditText inputEditText;
    private Button sendButton;
    private RosterElementEntity rosterEntity;
    private BottomUnreadBadge unreadBalloon = null;
    private TopUnreadBadge scrollHelper = null;
    private GroupTransferButton memberCountHelper = null;
    /**
     * Position of the first unread message in the loaded list, set by loadMessages as size minus
     * unread count. For example, 30 loaded with 5 unread gives 25. When the screen opens at a
     * history date it is never set and stays 0.
     */
    private int firstUnreadIndex;
    private LinearLayout listRoot = null;
    private ChatImageSender imageSender = null;
    /**
     * Starts as an empty placeholder from initMessageList so the adapter has a list before
     * loading; loadMessages then replaces it with the store's list. The adapter reads this field
     * on every call, so it follows the replacement.
     */
    private ArrayListObservable<ChatMsgEntity> messages = null;
    private Observer messageObserver = null;
    /**
     * Built during field initialisation, before the adapter exists. That works because the adapter
     * is only read when update runs, and onResume attaches this observer to the message store only
     * for groups that are not world chat.
     */
    private Observer adapterObserver = createAdapterObserver();
    private GroupEntity groupEntity;
    private String targetUid;
    private Activity activity = null;

    /**
     * Mentions present in the input box, each holding the member uid and its [start, end)
     * character range. adjustAtMentions keeps the ranges in step with edits, and the list is
     * cleared once a send completes.
     */
    private ArrayList<AtMention> atList = new ArrayList<>();
    private ViewGroup netFailLayout = null;
    private Observer connectStatusObserver;
    private Observer groupsObserver = null;
    /**
     * History position from the intent; the default -1 means open at the newest messages, while
     * any other value makes loadMessages reload history around it.
     */
    private long msgDate;

    private VoiceBaseDialog optionsPopup;

    private ViewGroup pinLayout;
    private TextView repealPinView;
    private ImageView closePinView;

    private TextView pinDescView;
    private View topLine;

    private BroadcastReceiver receiver = null;

    /**
     * Parsed from the group's topAbout JSON by refreshPinView; the pin-bar click and repeal
     * handlers read it and do nothing while it is null.
     */
    private PinEntity pinEntity = null;


    /**
     * The title comes from the groupName field, which every caller sets from the new entity just
     * before calling; the argument itself is not read.
     */
    private void refreshTitle(GroupEntity responseData) {
        if (groupName != null) {
            getCustomeTitleBar().setLeftButton(groupName, null);
        }
    }

    /**
     * Looks up the group's observable list in the store again and detaches messageObserver from
     * it; onDestroy calls this so the store no longer calls back into a destroyed screen.
     */
    private void removeMessageObserver(String groupId) {
        messages = WowChatSdk.getInstance().getImHelper().getGroupMessageStore().getOrLoadObservable(GroupChatActivity.this, groupId);
        if (messages != null && messageObserver != null) {
            messages.removeObserver(messageObserver);
        }
    }

    private void addAtMention(String uid, String name, int offset) {
        if (!TextUtils.isEmpty(name)) {
            AtMention atMention = new AtMention(uid, name);
            atMention.setStart(offset - name.length());
            atMention.setEnd(offset);
            atList.add(atMention);
        }
    }

    /**
     * Inserts at the selection start, which moves the caret to the end of the inserted text; the
     * @-mention callers rely on that caret position right after this call.
     */
    private void insertText(String text) {
        if (!TextUtils.isEmpty(text)) {
            int offset = inputEditText.getSelectionStart();
            Editable editable = inputEditText.getText();
            editable.insert(offset, text);
        }
    }

    /**
     * On MIUI the video is requested through ACTION_PICK with a video MIME type; elsewhere the
     * document picker is limited to openable video files. Either result returns under request code
     * 21, where onActivityResult turns the Uri into a file path.
     */
    private void openVideoPicker() {
        Intent intent;
        if (RomUtil.isMiui()) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
        }
        startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.chat_sendvideo_select_video_title)), 21);
    }

    /**
     * Redraws the list whenever the message store signals a change; it is attached and detached in
     * onResume and onPause.
     */
    private Observer createAdapterObserver() {
        return new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                adapter.notifyDataSetChanged();
            }
        };
    }

    private void onAtInput() {
        // The member picker (usedFor 5) answers request 2 with the picked name and uid.
        startActivityForResult(IntentFactory.createGroupMemberIntent(this, 5, groupId, false), 2);
    }

    /**
     * Hooks the text watcher that drives the send button state and mention tracking, and the list
     * touch listener that closes the keyboard's function panel.
     */
    private void bindInputListeners() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                updateSendButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateSendButton();
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                updateSendButton();
                // Opens the member picker only when exactly one character was added and it is '@'.
                // Pasting text that contains '@', or the picker's own name insertion, does not
                // reopen it.
                if (count == 1 && s.charAt(start) == '@') {
                    onAtInput();
                }
                // Passes the watcher's start, removed count and added count, so mention ranges
                // move with every edit, including the programmatic inserts made for mentions.
                adjustAtMentions(start, before, count);
            }

            // Enables the send button for any non-empty text, whitespace included; sendMessage
            // trims the text and stops on an empty result.
            private void updateSendButton() {
                String text = inputEditText.getText().toString();
                if (text == null || text.length() <= 0) {
                    faceRelativeLayout.setBtnSendState(false);
                } else {
                    faceRelativeLayout.setBtnSendState(true);
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        faceRelativeLayout.hideFuncLayout();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks after the panel is hidden.
                return false;
            }
        });
    }

    /**
     * Needs rosterEntity and groupType from initDataFromIntent, and runs in initViews before the
     * adapter is created. Every adapter use here sits inside a listener that only runs later.
     */
    private void setupKeyboard() {

        EmoticonsKeyboardUtils.setupEmoticonEditText(faceRelativeLayout.getEtChat());
        faceRelativeLayout.setAdapter(EmoticonsKeyboardUtils.getKeyboardConfig(this, emoticonClickListener));
        faceRelativeLayout.setFuncChangeListener(this);

        // The same "2" type string is passed to the image and file senders for this group.
        VoiceRecorder voiceRecorder = new VoiceRecorder(this, groupId, "2");
        SendVoiceBoardView sendVoiceView = new SendVoiceBoardView(this, null, voiceRecorder);
        sendVoiceView.setViewSendVoicePrompt(faceRelativeLayout.getmTvSendVoicePrompt());
        sendVoiceView.setSendVoiceBoardListener(new SendVoiceBoardView.SendVoiceListener() {
            @Override
            public void onVoiceStart() {
                adapter.stopPlayingVoice();
            }
        });
        faceRelativeLayout.addFuncView(8, sendVoiceView);

        // Entries 4, 3, 13 and 12 are always present. 17 is added only when message plugins exist,
        // 2 only when the order plugin list is non-empty, and 14 only for whitelist level "1" in
        // group type "4" or "5". The list size is later passed to showPluginView.
        ArrayList<MenuPlusBean> list = new ArrayList<MenuPlusBean>();
        list.add(new MenuPlusBean(4));
        list.add(new MenuPlusBean(3));

        list.add(new MenuPlusBean(13));
        if (WowChatSdk.getInstance().getMsgPlugins() != null) {
            list.add(new MenuPlusBean(17));
        }
        list.add(new MenuPlusBean(12));
        if (WowChatSdk.getInstance().getPluginList() != null && WowChatSdk.getInstance().getPluginList().getOrderPluginList() != null &&
                WowChatSdk.getInstance().getPluginList().getOrderPluginList().size() > 0) {
            list.add(new MenuPlusBean(2));
        }
        // For example, whitelist level "1" with group type "5" adds entry 14, while the same user
        // in group type "1" does not get it.
        if("1".equals(rosterEntity.getWhitelistLevel()) && ( "4".equals(groupType) || "5".equals(groupType))) {
            list.add(new MenuPlusBean(14));
        }
        FuncMenuView menuView = new FuncMenuView(this, list);
        menuView.bindAdapter(new EmoticonListener() {
            @Override
            public void onItemSelected(Object object, int type, boolean isDelete) {
                if (object == null) return;
                switch (type) {
                    case 10:
                        TipToast.show(GroupChatActivity.this, activity.getResources().getString(R.string.wc_common_coming_soon));
                        break;

                    case 2:
                        faceRelativeLayout.showHelpQuestion();
                        break;
                    case 17:
                        faceRelativeLayout.showZappList();
                        break;
                    case 4:
                        // Taking a photo needs storage and camera permissions plus
                        // CaptureHelper.canTakePhoto. Otherwise request code 122 is issued, and
                        // onPermissionsGranted takes the photo only when all three permissions
                        // come back granted.
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        if (!EasyPermissions.hasPermissions(GroupChatActivity.this, perms) || !CaptureHelper.canTakePhoto()) {
                            EasyPermissions.requestPermissions(GroupChatActivity.this, activity.getResources().getString(R.string.wc_common_grant_app_permission), 122, perms);
                        } else {
                            imageSender.takePhoto();
                            faceRelativeLayout.hideFuncLayout();
                        }
                        break;

                    case 3:

                        // Picking an image needs both storage permissions; the request uses code
                        // 121, which onPermissionsGranted replays once both are granted.
                        if (!EasyPermissions.hasPermissions(GroupChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            EasyPermissions.requestPermissions(GroupChatActivity.this, activity.getResources().getString(R.string.wc_common_grant_app_permission), 121, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            imageSender.pickImage();
                            faceRelativeLayout.hideFuncLayout();
                        }
                        break;

                    case 13:
                        // Opening the video picker uses code 128 when permission is missing;
                        // unlike the photo cases, the function panel is not hidden here.
                        if (!EasyPermissions.hasPermissions(GroupChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            EasyPermissions.requestPermissions(GroupChatActivity.this, activity.getResources().getString(R.string.wc_common_grant_app_permission), 128, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            openVideoPicker();
                        }
                        break;

                    case 11:
                        ChatFileSender.showFilePicker(GroupChatActivity.this);
                        break;

                    case 9:
                        // A voice call needs only RECORD_AUDIO; code 124 is replayed by
                        // onPermissionsGranted without checking the count.
                        if (!EasyPermissions.hasPermissions(GroupChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            EasyPermissions.requestPermissions(GroupChatActivity.this, activity.getResources().getString(R.string.wc_common_grant_app_permission), 124, Manifest.permission.RECORD_AUDIO);
                        } else {

                            startVoiceCall();
                            faceRelativeLayout.hideFuncLayout();
                        }
                        break;
                    case 12:

                        // Cases 12 and 14 make the same call with the current member count and
                        // differ only in the boolean passed.
                        reportChatStats(0, groupId, false, groupEntity.getG_member_count());
                        break;
                    case 14:

                        reportChatStats(0, groupId, true, groupEntity.getG_member_count());
                        break;
                    default:
                        break;

                }
                AppLogger.debug("gj", "menu click == " + type);
            }
        });
        // Registers the menu as the function view under key 7, which the tool action 7 below
        // opens.
        faceRelativeLayout.addFuncView(7, menuView.view);
        // Tool 8 opens voice recording and needs storage plus microphone under code 123; tool 7
        // shows the plugin menu sized to the entries built above.
        faceRelativeLayout.setKeyBoardListener(new QqEmoticonsKeyBoard.KeyBoardListener() {
            @Override
            public void onToolAction(int type) {

                switch (type) {
                    case 8:
                        if (!EasyPermissions.hasPermissions(GroupChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
                            EasyPermissions.requestPermissions(GroupChatActivity.this, activity.getResources().getString(R.string.wc_common_grant_app_permission), 123, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                        } else {
                            faceRelativeLayout.showSendVoice();
                        }
                        break;
                    case 7:
                        faceRelativeLayout.showPluginView(list.size());
                        break;
                }
            }
        });
        // The order-plugin panel is added only for a non-empty order plugin list. A selection that
        // is not a PluginBean, or that has an empty id, sends nothing; otherwise SendMsgPluginTask
        // runs with a null first argument, the group id and the plugin id.
        if (WowChatSdk.getInstance().getPluginList() != null && WowChatSdk.getInstance().getPluginList().getOrderPluginList() != null && WowChatSdk.getInstance().getPluginList().getOrderPluginList().size() > 0) {
            faceRelativeLayout.getBtnPlug().setVisibility(View.VISIBLE);
            PluginHelpListView pluginHelpListView = new PluginHelpListView(this, WowChatSdk.getInstance().getPluginList().getOrderPluginList());
            pluginHelpListView.bindAdapter(new EmoticonListener() {
                @Override
                public void onItemSelected(Object object, int type, boolean isDelete) {
                    if (object == null) return;
                    PluginBean pluginBean;
                    String pluginId = null;
                    if (object instanceof PluginBean) {
                        pluginBean = (PluginBean) object;
                        pluginId = pluginBean.getPluginId();
                    }
                    if (TextUtils.isEmpty(pluginId)) return;
                    new SendMsgPluginTask(GroupChatActivity.this, rosterEntity.getUser_uid()).
                            execute(new String[]{null, groupId, pluginId});
                }
            });
            faceRelativeLayout.addFuncView(2, pluginHelpListView.view);
        }
        // Each message-plugin selection is serialised with Gson and sent as a plugin message under
        // a fresh protocol fingerprint, so every send gets its own fingerprint.
        if (WowChatSdk.getInstance().getMsgPlugins() != null && WowChatSdk.getInstance().getMsgPlugins().size() > 0) {
            faceRelativeLayout.getBtnPlug().setVisibility(View.VISIBLE);
            EmoticonsPluginPanel pluginPanel = new EmoticonsPluginPanel(this, WowChatSdk.getInstance().getMsgPlugins());
            pluginPanel.bindList(new EmoticonListener() {
                @Override
                public void onItemSelected(Object object, int type, boolean isDelete) {
                    if (object == null) return;
                    MsgPluginMBean msgPluginMBean = null;
                    if (object instanceof MsgPluginMBean) {
                        msgPluginMBean = (MsgPluginMBean) object;
                    }
                    Gson gson = new Gson();
                    String msg = gson.toJson(msgPluginMBean);
                    String fingerPrint = Protocal.genFingerPrint();
                    GroupMessageSender.sendPluginMessage(mActivity, groupId, msg, fingerPrint, null);
                }
            });
            faceRelativeLayout.addFuncView(17, pluginPanel.rootView);
        }
        // When the input box changes size, for example when it grows a line, the list is scrolled
        // back to the bottom so the newest message stays in view.
        faceRelativeLayout.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.b_2() {
            @Override
            public void a(int w, int h, int oldw, int oldh) {

                adapter.scrollToBottom();
            }
        });
        faceRelativeLayout.getEmoticonsToolBarView().a(false, R.drawable.keyboard_add, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.debug(TAG, "=====ADD");
            }
        });
    }

    /**
     * Must run before loadMessages, which reads the adapter, the unread badges and listView set up
     * here.
     */
    private void initMessageList() {
        if (messages == null) {
            messages = new ArrayListObservable<ChatMsgEntity>();
        }
        unreadBalloon = new BottomUnreadBadge(this, R.id.wc_btn_chatting_list_view_unread_ballon) {
            @Override
            protected void onBadgeClick() {
                if (adapter != null) {
                    adapter.scrollToBottom();
                }
            }
        };
        // The top badge jumps to the first unread message. The firstUnreadIndex >= 0 guard skips
        // the jump when more messages were unread than loaded: 20 loaded with 25 unread gives -5.
        this.scrollHelper = new TopUnreadBadge(this) {
            @Override
            protected void onBadgeClick() {
                if (firstUnreadIndex >= 0) {
                    listView.setSelection(firstUnreadIndex);
                }
            }
        };
        adapter = new MessageAdapter(this, listView);
        adapter.setLinkClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                String url = (String) object;
                if (url.contains("web://")) {
                    Intent i = new Intent(GroupChatActivity.this, WebViewActivity.class);
                    i.putExtra("__url__", url.replaceFirst("web://", ""));
                    startActivity(i);
                } else if (url.contains("native://")) {
                    WowChatSDKManager.getInstance(GroupChatActivity.this.getApplicationContext()).mMsgLinkOnClickListener.onItemClick(url);
                } else if (url.contains("flutter://")) {
                }
            }
        });
        this.listView.setAdapter(adapter);
    }

    /**
     * Binds the pin-bar and network-failure views that applyThemeColors and refreshPinView use
     * later, so initViews calls this first.
     */
    private void initPinAndStatus() {
        netFailLayout = (ViewGroup) findViewById(R.id.wc_main_alarms_list_netFaildRL);
        pinLayout = (ViewGroup) findViewById(R.id.wc_rl_pin_layout);
        repealPinView = (TextView) findViewById(R.id.wc_tv_repeal_pin);
        closePinView = (ImageView) findViewById(R.id.wc_tv_close_pin);
        pinDescView = (TextView) findViewById(R.id.wc_tv_pin_desc);
        netFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        connectStatusObserver = new Observer() {
            @Override
            public void update(Observable o, Object id) {
                updateConnectStatus();
            }
        };
        // The client core keeps a single connection-status observer, so this replaces whatever was
        // set before; onDestroy clears it only while it is still this one.
        ClientCoreSDK.getInstance().setConnectStatusObserver(connectStatusObserver);
        // Seeds the core's network flag from current connectivity; when offline, the SDK is also
        // marked uninitialised.
        if (NetworkUtils.isNetworkConnected(this)) {
            ClientCoreSDK.getInstance().setLocalDeviceNetworkOk(true);
        } else {
            WowChatSdk.getInstance().setInitialized(false);
            ClientCoreSDK.getInstance().setLocalDeviceNetworkOk(false);
        }
        // The transfer button exists only when a group type was passed; the leave-group broadcast
        // handler checks it for null.
        if (!TextUtils.isEmpty(groupType)) {
            memberCountHelper = new GroupTransferButton(this, this.memberCount, this.groupType);
        }

        if (orderInfo != null) {
            OrderInfoTopLayout orderInfoTopLayout = findViewById(R.id.wc_groupchat_orderinfo_layout);
            orderInfoTopLayout.setVisibility(View.VISIBLE);
            orderInfoTopLayout.setData(orderInfo);
        }
        // Draws the current connection state once now, because the observer fires only on later
        // changes.
        updateConnectStatus();
    }

    /**
     * Builds the list observer, loads messages either at the newest point or around msgDate, then
     * attaches the observer and hands the list to the adapter.
     */
    private void loadMessages() {
        messageObserver = new Observer() {
            @Override
            public void update(Observable o, Object event) {
                // Every change redraws the list. If the event carries a message, the list scrolls
                // to the bottom for outgoing messages or when already at the bottom. An incoming
                // add while the user is scrolled up adds one to the bottom unread badge instead.
                adapter.notifyDataSetChanged();
                if (event != null) {
                    ArrayListObservable.UpdateData eventArgs = (ArrayListObservable.UpdateData) event;
                    if (eventArgs.getData() != null) {
                        if (((ChatMsgEntity) eventArgs.getData()).isOutgoing()) {
                            if (adapter == null) {
                                return;
                            }
                            adapter.scrollToBottom();
                            return;
                        } else if (adapter.isAtBottom()) {
                            if (adapter == null) {
                                return;
                            }
                            adapter.scrollToBottom();
                            return;
                        } else if (eventArgs != null && eventArgs.getType() == ArrayListObservable.UpdateType.add && unreadBalloon != null) {
                            unreadBalloon.addUnreadCount(1);
                            return;
                        } else {
                            return;
                        }
                    }
                }
            }
        };
        // Stays 0 in the newest-message branch; the history branch sets it to the list position to
        // show.
        int selection = 0;
        if (msgDate == -1) {
            int unread = WowChatSdk.getInstance().getImHelper().getAlarmsProvider().getUnreadCount(groupId);
            scrollHelper.setUnreadCount(unread);
            // The unread count is passed to the store together with the group, and the top badge
            // shows that count.
            messages = WowChatSdk.getInstance().getImHelper().getGroupMessageStore().getOrLoadMessages(this, groupId, unread);
            // Example: 40 messages returned with 6 unread gives 34, the index that the top badge
            // and onScrolled compare against.
            firstUnreadIndex = messages.size() - unread;
        } else {
            // The returned map's key is the list position to select and its value is the loaded
            // list; the loop keeps the last key seen, which for a single-entry map is its only
            // key.
            HashMap<Integer, ArrayListObservable<ChatMsgEntity>> map = WowChatSdk.getInstance().getImHelper().getGroupMessageStore().reloadHistoryWithCount(this, groupId, msgDate);
            for (Integer integer : map.keySet()) {
                selection = integer;
            }
            messages = map.get(selection);
        }
        // Attached after the store's list replaces the placeholder, so the observer is registered
        // on the list that actually changes.
        messages.addObserver(messageObserver);
        adapter.setListData(messages.getDataList());
        if (msgDate == -1) {
            adapter.scrollToBottom();
        } else {
            listView.setSelection(selection);
        }
    }

    private boolean isWorldChat() {
        return GroupEntity.isWorldChat(this.groupId);
    }

    /**
     * Prefers the provider's in-memory member list. Only when that list exists but is empty does
     * it read the members from the DAO, which is closed in finally; in that case it returns null
     * if the lookup threw.
     */
    private ArrayList<GroupMemberEntity> loadGroupMembers() {
        ArrayListObservable<GroupMemberEntity> members = WowChatSdk.getInstance().getImHelper().getGroupsProvider().getMembers(groupEntity.getG_id());
        if (members != null && members.size() < 1) {
            GroupMemberDao MemberDao = null;
            ArrayList<GroupMemberEntity> list = null;
            try {
                MemberDao = GroupMemberDao.getInstance(GroupChatActivity.this);
                MemberDao.open();
                list = MemberDao.findByGroupId(groupEntity.getG_id());
            } catch (Exception e) {
                AppLogger.debug(TAG, e.getMessage());
            } finally {
                if (MemberDao != null) {
                    try {
                        MemberDao.close();
                    } catch (Exception e2) {
                    }
                }
            }
            return list;
        } else {
            return members.getDataList();
        }
    }

    /**
     * CONNECTING shows a "connecting" title with a loading drawable, started if it is an
     * AnimationDrawable. CONNECTED restores the group name and clears the drawable. DISCONNECT
     * shows a failure title and the banner that opens system settings when tapped.
     */
    private void updateConnectStatus() {

        ClientCoreSDK.CONNECT_STATUS connectStatus = ClientCoreSDK.getInstance().getConnectStatus();
        switch (connectStatus) {
            case CONNECTING: {
                getCustomeTitleBar().setLeftButton(activity.getResources().getString(R.string.wc_general_connecting), null);
                netFailLayout.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.wc_common_loading_small1);
                getCustomeTitleBar().getTitleView().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            }
            break;
            case CONNECTED: {
                getCustomeTitleBar().setLeftButton(groupName, null);
                netFailLayout.setVisibility(View.GONE);
                getCustomeTitleBar().getTitleView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            break;
            case DISCONNECT: {
                getCustomeTitleBar().setLeftButton(getResources().getString(R.string.wc_general_reachability_link_failure), null);
                netFailLayout.setVisibility(View.VISIBLE);
            }
            break;
        }

    }

    /**
     * start, before and count come from onTextChanged. A pure deletion (count 0) moves offset to
     * the end of the deleted span and marks it as a delete. A mention whose end equals that offset
     * is dropped, and its remaining text is erased afterwards. An edit strictly inside a mention
     * drops the mention but leaves its text. Mentions after the edit shift by the length change.
     */
    private void adjustAtMentions(int offset, int before, int count) {
        boolean del = false;
        // Example: "hi @Ann" plus a no-break space holds a mention at 3..8. A backspace sends
        // start 7, before 1 and count 0, so offset becomes 8, which matches the end and deletes
        // the mention.
        if (count == 0) {
            offset += before;
            del = true;
        }
        AtMention deleteAtMention = null;
        for (int i = 0; i < atList.size(); i++) {
            AtMention atMention = atList.get(i);
            // i-- re-examines the element that moved into the removed slot, so no mention is
            // skipped after a removal.
            if (del && atMention.getEnd() == offset) {
                atList.remove(i);
                i--;
                deleteAtMention = atMention;
            } else if (atMention.containsOffset(offset)) {
                atList.remove(i);
                i--;
            } else if (offset < atMention.getEnd()) {
                atMention.shiftBy(del ? -before : (count - before));
            }
        }
        // Continuing the example, this deletes from 3 to the caret at 7, leaving "hi ". The nested
        // delete fires the watcher again; the mention is already out of atList, so that call only
        // shifts later mentions by the extra 4 characters.
        if (deleteAtMention != null) {
            Editable editable = inputEditText.getText();
            editable.delete(deleteAtMention.getStart(), inputEditText.getSelectionStart());
        }
    }

    public void sendPlainMessage(String text, Observer observer) {
        GroupMessageSender.sendType0Message(this, groupId, text, observer);
    }

    /**
     * The click handler has already disabled the send button, so the empty-text path re-enables it
     * here; otherwise the observer passed in re-enables it once sending reports back.
     */
    protected void sendMessage(Observer observer) {
        String text = inputEditText.getText().toString().trim();
        if (text.length() == 0) {
            sendButton.setEnabled(true);
            return;
        }
        // With mentions present, the trimmed text and the comma-joined uids go into an AtMsgMeta
        // that is sent as a type-7 message. Mentions of u1 and u2 give "u1,u2", and a member
        // mentioned twice appears twice.
        if (atList.size() > 0) {
            AtMsgMeta atMsg = new AtMsgMeta();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < atList.size(); i++) {
                buffer.append(atList.get(i).getUid());
                if (i != (atList.size() - 1)) {
                    buffer.append(",");
                }
            }
            atMsg.setMsg(text);
            atMsg.setAt(buffer.toString());
            Gson gson = new Gson();
            String msg = gson.toJson(atMsg);
            GroupMessageSender.sendType7Message(this, groupId, msg, observer);
        } else {
            sendPlainMessage(text, observer);
        }
    }

    /**
     * Listens for the custom broadcast that reports a service member leaving a group; it is
     * registered from initViews and unregistered in onDestroy.
     */
    protected void registerGroupOutReceiver() {
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String gid = intent.getStringExtra("gid");
                String gMemberCount = intent.getStringExtra("gMemberCount");
                AppLogger.info(TAG, "收到客服退出群聊的广播！】");
                // Acts only for this group's id with a non-empty member count, and only when a
                // transfer button was created because a group type was given.
                if (!TextUtils.isEmpty(gid)) {
                    if (groupId.equals(gid)) {
                        if (!TextUtils.isEmpty(gMemberCount) && memberCountHelper != null) {
                            memberCountHelper.showTransferButton(gMemberCount);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("__bc_action_human_service_out_group__");
        BroadcastUtil.registerReceiver(this, intentFilter, receiver);
    }

    /**
     * Part of the keyboard function-layout listener; nothing needs to happen here.
     */
    @Override
    public void a() {
    }

    /**
     * Created during field initialisation, so it is set before setupKeyboard passes it into the
     * keyboard config. Delete removes the emoticon before the caret, big-image items are ignored,
     * and emoji or emoticon text is inserted at the caret.
     */
    EmoticonListener emoticonClickListener = new EmoticonListener() {
        @Override
        public void onItemSelected(Object object, int type, boolean isDelete) {
            if (isDelete) {
                EmoticonsKeyboardBase.deleteEmoticon(faceRelativeLayout.getEtChat());
            } else {
                if (object == null) return;
                if (type == EmoticonsConstants.TYPE_BIG_IMAGE) {

                    if (object instanceof EmoticonItem) {
                    }
                } else {
                    String content = null;
                    if (object instanceof EmojiBean) {
                        content = ((EmojiBean) object).emoji;
                    } else if (object instanceof EmoticonItem) {
                        content = ((EmoticonItem) object).getContent();
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    int index = faceRelativeLayout.getEtChat().getSelectionStart();
                    faceRelativeLayout.getEtChat().getText().insert(index, content);
                }

            }
        }
    };

    /**
     * Picks the call target once and caches it in targetUid. If a real-time voice request is
     * already in progress, a dialog is shown instead of starting another call.
     */
    protected void startVoiceCall() {

        // Keeps the last member who is neither the group owner nor the local user. With members
        // [owner, me, A, B] the target becomes B.
        if (TextUtils.isEmpty(targetUid)) {
            for (GroupMemberEntity temp : loadGroupMembers()) {
                if ((!temp.getUser_uid().equals(this.groupEntity.getG_owner_user_uid())) && (!temp.getUser_uid().equals(this.rosterEntity.getUser_uid()))) {
                    this.targetUid = temp.getUser_uid();
                }
            }
        }
        if (VoiceRealTimeActivity.requestSent) {
            CustomConfirmDialog dialog = CustomConfirmDialog.showConfirmDialog(mActivity, $$(R.string.wc_general_faild),
                    $$(R.string.real_time_chat_request_at_real_time_voice_chating_for_source),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, null);
            dialog.getBtnYes().setText($$(R.string.wc_general_got_it));
            dialog.setTvColor();
        } else {
            // Starts the real-time voice screen for the chosen uid, stamped with the current time.
            startActivity(IntentFactory.createRealTimeVoiceIntent(GroupChatActivity.this, this.targetUid, 1, false, System.currentTimeMillis()));
        }

    }
    /**
     * Called when the keyboard's function layout changes, so the newest message stays visible.
     */
    @Override
    public void b(int selection) {
        adapter.scrollToBottom();
    }

    /**
     * Saves the trimmed input as the group's draft, even when it is empty, before closing;
     * initViews restores it on the next open only if it is non-empty.
     */
    @Override
    public void finish() {
        String draft = inputEditText.getText().toString().trim();
        WowChatSdk.getInstance().getImHelper().getAlarmsProvider().saveDraft(this, 9, groupId, draft);
        super.finish();
    }

    /**
     * Must run before initViews, which reads every field set here. msgDate defaults to -1 and
     * orderInfo may be null when the extras are absent.
     */
    @Override
    protected void initDataFromIntent() {
        groupId = getIntent().getStringExtra("__gid__");
        groupName = getIntent().getStringExtra("__gname__");
        memberCount = getIntent().getStringExtra("__gMemberCount__");
        groupType = getIntent().getStringExtra("__groupType__");
        // -1 selects the newest-messages branch in loadMessages.
        msgDate = getIntent().getLongExtra("__gMsgDate__", -1);
        orderInfo = (OrderInfoBean) getIntent().getSerializableExtra("__orderInfoBean__");
        this.rosterEntity = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
    }

    /**
     * Joins the denied permissions one per line for the message text, and acts only when at least
     * one was permanently denied, showing a toast and a dialog that points to app settings.
     * Otherwise nothing is shown and the user can retry from the menu.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        StringBuffer buffer = new StringBuffer();
        for (String permission : perms) {
            buffer.append(permission).append("\n");
        }
        // drop the trailing line break
        buffer.replace(buffer.length() - 1, buffer.length(), "");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, MessageFormat.format(getResources().getString(R.string.wc_common_refuse_permission), buffer), Toast.LENGTH_SHORT).show();
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setRationale(MessageFormat.format(getResources().getString(R.string.wc_common_need_permission), buffer)).setPositiveButton(getResources().getString(R.string.wc_general_yes)).setNegativeButton(getResources().getString(R.string.wc_general_no)).build().show();
        }
    }

    /**
     * Routes each result by request code: 991 and 996 to the image sender, 999 for chosen file
     * paths, 2 for the member picker, 21 for the video picker, and 1, where result 901 or 902
     * closes this chat and 903 scrolls to the bottom.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 991 || requestCode == 996) {
            imageSender.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 999) {
            if (data == null) {
                AppLogger.error(TAG, "没有选中有效的文件路径，发送没有继续！");
                return;
            }
            List<String> list = data.getStringArrayListExtra("paths");
            if (list == null || list.size() <= 0) return;
            AppLogger.info(TAG, "【文件选择】选中了发送的文件" + list.get(0));
            PendingFileSender fileSender = new PendingFileSender(GroupChatActivity.this, "2", groupId, list.get(0));
            fileSender.sendFile();
        } else if (requestCode == 2 && data != null) {
            String pName = data.getStringExtra("__selectPersonName__");
            String nickUid = data.getStringExtra("__selectPersonId__");
            // The user already typed the '@' that opened the picker, so only the name and no-break
            // space are inserted, while the range passed on includes the '@'. For example, '@' at
            // 0 plus "Ann" gives a caret at 5 and a mention at 0..5.
            insertText(pName + "\u00A0");
            addAtMention(nickUid, "@" + pName + "\u00A0", inputEditText.getSelectionStart());
        } else if (requestCode == 21 && data != null) {
            java.io.File picked = UriHelper.getFileFromUri(GroupChatActivity.this, data.getData());
            String videoPath = picked == null ? null : picked.getAbsolutePath();
            AppLogger.debug("gj", "videoPath = " + videoPath);
            if (TextUtils.isEmpty(videoPath)) {
                return;
            }
            PendingFileSender pendingFileSender = new PendingFileSender(GroupChatActivity.this, "2", groupId, videoPath);
            pendingFileSender.sendFile();
        } else if (requestCode == 1) {
            if (resultCode == 901 || resultCode == 902) {
                finish();
                return;
            }
            if (resultCode == 903) {
                adapter.scrollToBottom();
            }
        }
    }

    /**
     * Returning false keeps the options menu from showing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return false;
    }

    /**
     * Releases voice playback and detaches every observer this screen registered; Glide's
     * pauseRequests is wrapped so any exception it throws does not stop the rest of teardown.
     */
    @Override
    protected void onDestroy() {
        if (optionsPopup != null) {
            optionsPopup.dismiss();
            optionsPopup = null;
        }
        // The adapter is null if initViews failed before creating it.
        if(adapter != null) {
            adapter.releaseVoice();
        }
        removeMessageObserver(groupId);
        // Detaches from the same group list that initViews subscribed to.
        if (groupsObserver != null) {
            WowChatSdk.getInstance().getImHelper().getGroupsProvider().getGroups(this, false).removeObserver(groupsObserver);
        }
        // A chat screen opened in this one's place may have set its own observer already.
        if (ClientCoreSDK.getInstance().getConnectStatusObserver() == connectStatusObserver) {
            ClientCoreSDK.getInstance().setConnectStatusObserver(null);
        }
        BroadcastUtil.unregisterReceiver(this, receiver);
        try {
            com.bumptech.glide.Glide.with(mActivity).pauseRequests();
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    /**
     * Undoes what onResume set up: the current-chat group id, the store observer for groups other
     * than world chat, and the "staying here" bus message.
     */
    @Override
    protected void onPause() {

        super.onPause();
        WowChatSdk.getInstance().getImHelper().setCurrentChattingGroupId(null);
        // Mirrors onResume, which attaches the store observer only for groups that are not world
        // chat.
        if (!isWorldChat()) {
            WowChatSdk.getInstance().getMessageStore().setObserver(null);
        }

        if (optionsPopup != null) {
            optionsPopup.hide();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("isStayHere", false);
        param.put("viewName", "GroupChatActivity");
        // Tells bus listeners that this screen is no longer in front.
        MessageBus.postMessage201(param);
    }


    /**
     * Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantedResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantedResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, perms, grantedResults, this);
    }

    /**
     * Marks this group as the one being viewed, clears its unread count, and reloads the group
     * from the provider so the title, adapter, info button, ban state and pin bar reflect changes
     * made while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WowChatSdk.getInstance().getImHelper().setCurrentChattingGroupId(this.groupId);
        if (!isWorldChat()) {
            WowChatSdk.getInstance().getMessageStore().setObserver(adapterObserver);
        }
        WowChatSdk.getInstance().getImHelper().getAlarmsProvider().clearUnread(this.groupId);
        GroupEntity newGroup = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(this, groupId);
        if (newGroup != null) {
            groupEntity = newGroup;
            groupName = groupEntity.getG_name();
            refreshTitle(this.groupEntity);
            adapter.setGroup(groupEntity);
            // Member type "0" hides the info button.
            if ("0".equals(groupEntity.getMemberTypeInGroup())) {
                rightButton.setVisibility(View.GONE);
            }
            // The ban state is applied only when the member type passes neither
            // checkShiftOperation 0 nor 3; such members keep the input unchanged.
            if (!EnumMemberType.checkShiftOperation(this.groupEntity.getMemberTypeInGroup(), 0)
                    && !EnumMemberType.checkShiftOperation(this.groupEntity.getMemberTypeInGroup(), 3)) {
                faceRelativeLayout.setGroupBanning("1".equals(this.groupEntity.getG_status()));
            }
            refreshPinView();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("isStayHere", true);
        param.put("viewName", "GroupChatActivity");
        MessageBus.postMessage201(param);
    }

    /**
     * Binds the shared chat-list adapter to this screen's messages field and wires its scroll,
     * send, mention, share and recall callbacks back to the activity.
     */
    private class MessageAdapter extends ChatListAdapter {
        public MessageAdapter(Activity activity, ListView listView) {
            super(activity, listView, null, false, GroupChatActivity.this.groupType);
        }

        @Override
        protected ArrayListObservable<ChatMsgEntity> getMessageList() {
            return messages;
        }

        @Override
        protected void onReachBottom() {
            if (unreadBalloon != null) {
                unreadBalloon.hide();
            }
        }

        /**
         * Loads older history into the store when the list reaches the top; only a positive
         * position is applied, so 0 leaves the list where it is.
         */
        @Override
        protected void onTopReached() {
            int selection = WowChatSdk.getInstance().getImHelper().getGroupMessageStore().loadMoreHistory(GroupChatActivity.this, groupId);
            if (selection > 0) {
                GroupChatActivity.this.listView.setSelection(selection);
            }

        }

        /**
         * Maps adapter send statuses 4, 6 and 29 to type 1, 2 and 10 group messages, passing the
         * message and packet id; any other status sends nothing.
         */
        @Override
        protected void onSendComplete(int status, String msg, String packetId) {

            if (status == 4) {
                GroupMessageSender.sendType1Message((Activity) context, groupId, msg, packetId, null);
            } else if (status == 6) {
                GroupMessageSender.sendType2Message((Activity) context, groupId, msg, packetId, null);
            } else if (status == 29) {
                GroupMessageSender.sendType10Message((Activity) context, groupId, msg, packetId, null);
            }
        }

        /**
         * Long-pressing a message inserts a mention of its sender. Here no '@' was typed, so both
         * the inserted text and the range include it.
         */
        @Override
        protected void onMessageLongClick(ChatMsgEntity msgEntity) {
            insertText("@" + msgEntity.getName() + "\u00A0");
            addAtMention(msgEntity.getUidForBBSCome(), "@" + msgEntity.getName() + "\u00A0", inputEditText.getSelectionStart());
        }

        @Override
        protected void shareMessage(ChatMsgEntity msgEntity) {
            handleChatMessage(msgEntity);
        }

        /**
         * The recall request is sent with the fingerprint, an empty string, the group id and the
         * message date. On success the message is recalled in the store, and on failure the
         * server's message is shown if it has one.
         */
        @Override
        protected void recallMessage(ChatMsgEntity message) {
            final ChatMsgEntity entity = message;
            new QuadQueryTask(context, context.getResources().getString(R.string.wc_common_msg_recalling)) {
                @Override
                protected void onPostExecuteImpl(Object o) {
                    super.onPostExecuteImpl(o);
                    WowChatSdk.getInstance().getImHelper().getGroupMessageStore().recallGroupMessage(GroupChatActivity.this, groupId, entity.getFingerPrintOfProtocal(), 20, true);
                }

                @Override
                protected void onPostExecuteErrorImpl(DataFromServer data) {
                    super.onPostExecuteErrorImpl(data);
                    if (data.getMessage() != null) {
                        TipToast.show(GroupChatActivity.this, data.getMessage(), TipToast.Level.FAIL);
                    }
                }
            }.execute(new String[]{message.getFingerPrintOfProtocal(), "", groupId, message.getDate() + ""});
        }

        /**
         * Reaching the first unread position clears the top badge.
         */
        @Override
        protected void onScrolled(int index) {
            if (index == firstUnreadIndex) {
                scrollHelper.reset();

            }
        }

        /**
         * Out-of-range positions get type -1 and no view instead of being passed to the base
         * adapter.
         */
        @Override
        public int getItemViewType(int i) {
            if (isValidPosition(i)) {
                return super.getItemViewType(i);
            }
            return -1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (isValidPosition(i)) {
                return super.getView(i, view, viewGroup);
            }
            return null;
        }

        /**
         * A position is valid only when it lies in 0..size-1; an empty list accepts none.
         */
        private boolean isValidPosition(int i) {
            return getMessageList() != null && i >= 0 && i <= getMessageList().getDataList().size() - 1;
        }
    }


    /**
     * A mention's range in the input text, end exclusive; the name passed to the constructor is
     * not stored.
     */
    class AtMention {
        private String uid;
        int start = 0;
        int end = 0;

        public AtMention(String uid, String name) {
            this.uid = uid;
        }

        public int getEnd() {
            return end;
        }

        /**
         * Both bounds are exclusive. For 3..8, offsets 4 to 7 are inside, while 3 and 8 are not,
         * so edits at either edge are handled by the end-match or shift rules.
         */
        public boolean containsOffset(int offset) {
            return offset > start && offset < end;
        }

        public int getStart() {
            return start;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public String getUid() {
            return uid;
        }

        public void shiftBy(int shift) {
            start += shift;
            end += shift;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }

    /**
     * Wires the send, back and info buttons, then the input listeners; needs the views that
     * initViews set.
     */
    @Override
    protected void initListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the send observer reports back, so a double tap cannot send the
                // same text twice.
                sendButton.setEnabled(false);
                // After the send reports back, mentions and text are cleared together so no stale
                // ranges remain for the empty box.
                sendMessage(new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        atList.clear();
                        inputEditText.setText("");
                        sendButton.setEnabled(true);
                    }
                });
            }
        });
        getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Requests group info only when the local user is known.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rosterEntity != null) {
                    new GroupInfoTask(GroupChatActivity.this).execute(groupId, rosterEntity.getUser_uid());
                }
            }
        });
        bindInputListeners();
    }

    /**
     * The order of steps matters: the keyboard must exist before the send button and input box are
     * read from it, the list setup before loadMessages, and initPinAndStatus before
     * applyThemeColors, which colours the pin views it binds.
     */
    @Override
    protected void initViews() {
        customeTitleBarResId = R.id.wc_groupchat_widget_title_bar;
        setContentView(R.layout.wc_groupchat_chatting_list_view);
        activity = this;

        faceRelativeLayout = findViewById(R.id.ek_group_bar);
        rootView = findViewById(R.id.wc_groupchat_activity_root);
        topLine = findViewById(R.id.wc_v_top_line);
        // Builds the panels first, because the send button and input box below are taken from this
        // keyboard widget.
        setupKeyboard();
        sendButton = faceRelativeLayout.getBtnSend();
        inputEditText = faceRelativeLayout.getEtChat();
        getCustomeTitleBar().getLeftGeneralButton();
        rightButton = getCustomeTitleBar().getRightGeneralButton();


        listView = (ListView) findViewById(R.id.wc_groupchat_multi_chatting_list_view);
        // Creates the badges and adapter that loadMessages uses a few lines later.
        initMessageList();
        listRoot = (LinearLayout) findViewById(R.id.wc_ll_multi_chatting_list_view_root);
        // 图片选择控件
        imageSender = new ChatImageSender(this, listRoot, groupId, "2");

        loadMessages();

        // Binds the pin and banner views that applyThemeColors below expects to be set.
        initPinAndStatus();
        setLoadDataOnCreate(false);
        registerGroupOutReceiver();

        // Restores a saved draft and enables the send button at once, because setting the text
        // here happens before initListeners attaches the watcher that would do it.
        AlarmsProvider.AlarmMessageDto alarmMessageDto = WowChatSdk.getInstance().getImHelper().getAlarmsProvider().getAlarmMessage(groupId);
        if (alarmMessageDto != null && !TextUtils.isEmpty(alarmMessageDto.getDraft())) {
            inputEditText.setText(alarmMessageDto.getDraft());//显示草稿
            faceRelativeLayout.setBtnSendState(true);
        }
        // Clears any pending notification for this group now that it is open.
        NotificationHelper.removeNotification(groupId);
        applyThemeColors();
        // The info button shows for group types "1", "4" and "5"; onResume and the group observer
        // may still hide it.
        if ("1".equals(groupType) || "4".equals(groupType) || "5".equals(groupType)) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        // For updates that carry this group, it refreshes the cached entity, title, ban state and
        // pin bar. When the local member type becomes "0", the group is also left through the
        // provider and the info button is hidden.
        groupsObserver = new Observer() {
            @Override
            public void update(Observable observable, Object arg) {
                if (arg != null) {
                    ArrayListObservable.UpdateData eventArgs = (ArrayListObservable.UpdateData) arg;
                    if (eventArgs.getData() != null) {
                        GroupEntity groupEntity = (GroupEntity) eventArgs.getData();
                        if (groupEntity != null && groupId.equals(groupEntity.getG_id())) {
                            GroupChatActivity.this.groupEntity = groupEntity;
                            GroupChatActivity.this.groupName = GroupChatActivity.this.groupEntity.getG_name();
                            refreshTitle(GroupChatActivity.this.groupEntity);
                            if (!EnumMemberType.checkShiftOperation(GroupChatActivity.this.groupEntity.getMemberTypeInGroup(), 0)
                                    && !EnumMemberType.checkShiftOperation(GroupChatActivity.this.groupEntity.getMemberTypeInGroup(), 3)) {
                                faceRelativeLayout.setGroupBanning(GroupChatActivity.this.groupEntity.getG_status().equals("1"));
                            }
                            if ("0".equals(GroupChatActivity.this.groupEntity.getMemberTypeInGroup())) {
                                WowChatSdk.getInstance().getImHelper().getGroupsProvider().leaveGroup(mActivity, groupEntity.getG_id());
                                rightButton.setVisibility(View.GONE);
                            }
                            refreshPinView();
                        }
                    }
                }
            }
        };
        // Subscribes to the provider's group list; onDestroy removes the same observer.
        WowChatSdk.getInstance().getImHelper().getGroupsProvider().getGroups(this, false).addObserver(groupsObserver);

    }

    /**
     * 置顶相关布局
     */
    public void refreshPinView() {
        // Shows the pin bar only when the group has topAbout JSON. Members passing
        // checkShiftOperation 0 or 3 get the repeal action and others get a local close button. A
        // JSON or number parse failure is logged and leaves the bar as it was. The listeners are
        // rebound on every call.
        if (this.groupEntity != null && !TextUtils.isEmpty(this.groupEntity.getTopAbout())) {
            try {
                Gson gson = new Gson();
                this.pinEntity = gson.fromJson(this.groupEntity.getTopAbout(), PinEntity.class);
                // The pinned content is shown as a digest for its numeric message type.
                pinDescView.setText(ChatMessageUtils.getMsgDigest(this.activity, this.pinEntity.getMsgContent(), Integer.parseInt(this.pinEntity.getMsgType())));
                if (EnumMemberType.checkShiftOperation(this.groupEntity.getMemberTypeInGroup(), 0)
                        || EnumMemberType.checkShiftOperation(this.groupEntity.getMemberTypeInGroup(), 3)) {
                    repealPinView.setVisibility(View.VISIBLE);
                } else {
                    closePinView.setVisibility(View.VISIBLE);
                }
                pinLayout.setVisibility(View.VISIBLE);
            } catch (JsonSyntaxException | NumberFormatException e) {
                CommonUtils2.logError(e);
            }
        } else {
            pinLayout.setVisibility(View.GONE);
        }
        pinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to act on until a pin has been parsed.
                if (pinEntity == null) return;
                int msgType = Integer.parseInt(pinEntity.getMsgType());
                if (msgType == 0) {

                    CustomConfirmDialog dialog = CustomConfirmDialog.showConfirmDialog(mActivity, $$(R.string.wc_str_pinned_message), pinEntity.getMsgContent(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, null);
                    dialog.getContentView().setMovementMethod(ScrollingMovementMethod.getInstance());
                    dialog.getBtnYes().setText($$(R.string.wc_general_got_it));
                    dialog.setTvColor();

                }
                else if (msgType == 9) {
                    // The pinned content for type 9 is the same MsgPluginMBean JSON that the
                    // plugin panel sends.
                    Gson gson = new Gson();
                    MsgPluginMBean msgPluginMBean = gson.fromJson(pinEntity.getMsgContent(), MsgPluginMBean.class);
                    Map<String, Object> param = new HashMap<>();
                    param.put("jumpUrl", msgPluginMBean.getUrl());
                    // Web and community links are opened while this chat stays in place; any other
                    // target closes the chat first.
                    if (!msgPluginMBean.getUrl().startsWith("web://") && !msgPluginMBean.getUrl().startsWith("flutter://Community/")) {
                        mActivity.finish();
                    }
                    MessageBus.postMessage203(param);
                }

            }
        });
        // After confirmation, the unpin request is sent with the group id, message id, an empty
        // string, "0" and the message type. On success the group's topAbout is cleared and saved
        // through the provider, and the bar is hidden.
        repealPinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomConfirmDialog dialog = CustomConfirmDialog.showConfirmDialog(mActivity, $$(R.string.wc_general_prompt),
                        $$(R.string.wc_str_repeal_prompt),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (pinEntity != null) {
                                    // The callback reports success before the group is updated, so
                                    // a failed request leaves the pin in place.
                                    new MsgPinTask(mActivity, (success, result) -> {
                                        if (success) {
                                            AppLogger.debug("gj", "取消置顶成功");
                                            groupEntity.setTopAbout("");
                                            WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroupInfo(mActivity, groupEntity);
                                            pinLayout.setVisibility(View.GONE);
                                        }
                                    }).execute(groupEntity.getG_id(), pinEntity.getMsgId(),"","0",pinEntity.getMsgType());
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                dialog.setTvColor();
            }
        });
        // Only hides the bar on this screen; the next refreshPinView, from onResume or a group
        // update, shows it again while topAbout is set.
        closePinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each theme value is applied only when it has been set: a non-zero colour or a non-null
     * drawable. Otherwise the layout's own styling stays.
     */
    public void applyThemeColors() {
        if (ThemeColorLayout.livenessChatTitleColor != 0) {
            getCustomeTitleBar().getLeftGeneralButton().setTextColor(ThemeColorLayout.livenessChatTitleColor);
        }
        if (ThemeColorLayout.livenessChatBackDrawable != null) {
            getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
        }
        if (ThemeColorLayout.livenessRootColor != 0) {
            rootView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
            getCustomeTitleBar().setBackgroundColor(ThemeColorLayout.livenessRootColor);
            listRoot.setBackgroundColor(ThemeColorLayout.livenessRootColor);
        }
        if (ThemeColorLayout.livenessBottomRootColor != 0) {
            faceRelativeLayout.setBackgroundColor(ThemeColorLayout.livenessBottomRootColor);

        }
        // The input background is cast to GradientDrawable to tint it, so the layout must give the
        // input box a shape background.
        if(ThemeColorLayout.livenessEtInputBoxBgColor != 0) {
            ((GradientDrawable) faceRelativeLayout.getEtChat().getBackground()).setColor(ThemeColorLayout.livenessEtInputBoxBgColor);
        }
        if (ThemeColorLayout.livenessEtInputBoxTxtColor != 0) {
            faceRelativeLayout.getEtChat().setTextColor(ThemeColorLayout.livenessEtInputBoxTxtColor);
            faceRelativeLayout.getTvHelpHint().setTextColor(ThemeColorLayout.livenessEtInputBoxTxtColor);
        }
        if (ThemeColorLayout.livenessChatTopLineColor != 0) {
            topLine.setBackgroundColor(ThemeColorLayout.livenessChatTopLineColor);
        }
        if (ThemeColorLayout.livenessMoreInfoDrawable != null) {
            getCustomeTitleBar().setRightButton("", ThemeColorLayout.livenessMoreInfoDrawable);
        }
        if (ThemeColorLayout.livenessItemDividerColor != 0) {
            pinLayout.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
        }
        if (ThemeColorLayout.livenessSecondaryTitleColor != 0) {
            pinDescView.setTextColor(ThemeColorLayout.livenessSecondaryTitleColor);
        }
    }

    /**
     * Replays the action that was waiting for permission, keyed by request code. EasyPermissions
     * passes only the granted permissions, so the size checks require every requested permission:
     * 3 for codes 122 and 123, and 2 for 121 and 128.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Example: granting storage but refusing the camera on code 122 gives a size of 2, so no
        // photo is taken.
        if (requestCode == 122 && perms.size() == 3) {
            imageSender.takePhoto();
            faceRelativeLayout.hideFuncLayout();
        } else if (requestCode == 121 && perms.size() == 2) {
            imageSender.pickImage();
            faceRelativeLayout.hideFuncLayout();
        } else if (requestCode == 123 && perms.size() == 3) {
            faceRelativeLayout.showSendVoice();
        } else if (requestCode == 124) {
            startVoiceCall();
            faceRelativeLayout.hideFuncLayout();
        } else if (requestCode == 128 && perms.size() == 2) {
            openVideoPicker();
        }
    }
}
