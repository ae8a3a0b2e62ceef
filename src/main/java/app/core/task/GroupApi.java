/*
 * Builds each server request from three numbers, a processor id, a job dispatch id and an action
 * id, plus a payload, and returns the raw DataFromServer reply to the caller. Most methods go
 * through send, which turns alternating key and value arguments into an ordered map used as the
 * payload. submitLogin and logout instead pass a DTO straight to sendData as the whole payload.
 * The parse methods are separate: they turn a reply's JSON text into entity objects with Gson. The
 * class keeps no state, so its calls need no order among themselves.
 */
package app.core.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo2;
import com.selsatec.framework.dto.LogoutInfo;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.http.logic.dto.OfflineMsgDTO;
import com.garmevex.wowchat.sdkinfo.bean.CurrencyHotChatBean;
import com.garmevex.wowchat.sdkinfo.bean.OrderInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's requests: each sends a DataFromClient with its processor, job and action ids
 * through the default service (POST <servletRootUrl>/rest_post) and returns the DataFromServer,
 * whose returnValue is a JSON text. newData is a JSON object with the keys named at each call.
 * The parse methods read those texts.
 */
public class GroupApi {
    /** Processors (MyProcessorConst). */
    private static final int LOGIC = 1008, GIFT = 1012, LOGIN_4ALL = 1013, FILE = 1015, GROUP_CHAT = 1016,
            VERIFICATION_CODE = 1017;

    /** Sends newData = {keysAndValues[0]: keysAndValues[1], …}. */
    private static DataFromServer send(int processorId, int jobDispatchId, int actionId, Object... keysAndValues) {
        // A LinkedHashMap keeps keys in argument order, so the payload lists them as the call site
        // writes them. A repeated key keeps its first place but takes the last value.
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        // The loop steps two at a time and runs only while a pair is complete, so an odd trailing
        // key without a value is dropped. For example, ("gid", "7", "uid") yields {"gid": "7"},
        // and no arguments at all yield an empty map.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // Keys must be Strings: any other object in an even position fails this cast with a
            // ClassCastException. Values go in as they are, null included.
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return sendData(processorId, jobDispatchId, actionId, data);
    }

    /**
     * newData can be any object: the map that send builds, or a DTO such as LoginInfo2 or
     * LogoutInfo passed whole.
     */
    private static DataFromServer sendData(int processorId, int jobDispatchId, int actionId, Object newData) {
        // The three ids pick the handler together, and the same job and action mean different
        // requests under different processors. For example, (1017, 1, 7) sends a code, (1008, 1,
        // 7) logs in and (1013, 1, 7) is the scan login.
        DataFromClient dfc = DataFromClient.n().setProcessorId(processorId).setJobDispatchId(jobDispatchId)
                .setActionId(actionId).setNewData(newData);
        // The reply comes back unchanged; nothing in this class checks it.
        return ServiceRegistry.getInstance().a("default_service").send(dfc, false);
    }

    // Login ---------------------------------------------------------------------------------------

    /** mobile: the area code and number as one string. */
    public static DataFromServer sendVerifyCode(String mobile) {
        return send(VERIFICATION_CODE, 1, 7, "mobile", mobile);
    }

    public static DataFromServer submitLogin(LoginInfo2 loginInfo) {
        // The LoginInfo2 object is the whole payload, not wrapped under a key, unlike the token
        // login below.
        return sendData(LOGIC, 1, 7, loginInfo);
    }

    /** The host's token check: token is the token that the host app holds for the user. */
    public static DataFromServer loginWithToken(Context context, String deviceToken, String osType, String nickname,
                                                String mobile, String avatarName, String token) {
        // context is not sent; only the six named strings go into the payload, in this order.
        return send(LOGIC, 1, 29, "deviceToken", deviceToken, "osType", osType, "nickname", nickname,
                "mobile", mobile, "avatarName", avatarName, "token", token);
    }

    public static DataFromServer logout(LogoutInfo logoutInfo) {
        return sendData(LOGIC, 1, 8, logoutInfo);
    }

    public static DataFromServer scanLogin(String uuid) {
        // Only this request uses processor 1013, and its payload is just the scanned uuid.
        return send(LOGIN_4ALL, 1, 7, "uuid", uuid);
    }

    public static DataFromServer registerPushDevice(String platform, String deviceToken) {
        // Job 22, action 0, under the logic processor.
        return send(LOGIC, 22, 0, "platform", platform, "deviceToken", deviceToken);
    }

    // The user and friends -------------------------------------------------------------------------

    public static DataFromServer updateUserInfo(String avatarName, String nickname) {
        // Job 10 holds the user's own profile: action 1 sets avatar and nickname, 7 sets the
        // fields below, 8 the referrer, and 5 lists medals.
        return send(LOGIC, 10, 1, "avatarName", avatarName, "nickname", nickname);
    }

    public static DataFromServer updateZUserInfo(String realName, String vipLevel, String totalInRmb) {
        return send(LOGIC, 10, 7, "realName", realName, "vipLevel", vipLevel, "totalInRmb", totalInRmb);
    }

    public static DataFromServer updateReferrerUserUid(String uid) {
        return send(LOGIC, 10, 8, "uid", uid);
    }

    public static DataFromServer queryMedalList() {
        // No key pairs follow, so the payload is an empty object.
        return send(LOGIC, 10, 5);
    }

    /** uid: a uid, WowChat number or mobile; the reply is the user, or "0" if none. */
    public static DataFromServer queryFriendInfo(Boolean flag, String x, String uid) {
        // flag is a boxed Boolean and goes in first, before x and uid.
        return send(LOGIC, 2, 5, "flag", flag, "x", x, "uid", uid);
    }

    public static DataFromServer queryFriendInfo(String token) {
        // This overload looks a user up by token under action 7, rather than by uid under action
        // 5; both use job 2.
        return send(LOGIC, 2, 7, "token", token);
    }

    /** The friends of uid (RosterProvider.fetchFromServer). */
    public static DataFromServer queryFriendList(String uid) {
        return send(LOGIC, 2, 8, "uid", uid);
    }

    public static DataFromServer getCustomerList(String uid) {
        return send(LOGIC, 2, 9, "uid", uid);
    }

    public static DataFromServer queryWowInfoBySourceUid(String sourceUid) {
        return send(LOGIC, 2, 10, "sourceUid", sourceUid);
    }

    public static DataFromServer updateRemarkName(String uid, String remark, String friendUid) {
        // The parameters run uid, remark, friendUid, but the payload lists uid, friendUid, remark,
        // so callers must pass the remark second.
        return send(LOGIC, 2, 1, "uid", uid, "friendUid", friendUid, "remark", remark);
    }

    /** The favourite flag, 0 or 1. */
    public static DataFromServer submitIntegerRequest(String uid, String friendUid, Integer value) {
        // Shares the uid and friendUid keys with submitStringRequest: action 11 carries an Integer
        // value and action 12 a String text.
        return send(LOGIC, 2, 11, "uid", uid, "friendUid", friendUid, "value", value);
    }

    /** The customer remark. */
    public static DataFromServer submitStringRequest(String uid, String friendUid, String text) {
        return send(LOGIC, 2, 12, "uid", uid, "friendUid", friendUid, "text", text);
    }

    public static DataFromServer submitAddFriend(String uid, String name, String nickname, String avatarFile) {
        return send(LOGIC, 3, 0, "uid", uid, "name", name, "nickname", nickname, "avatarFile", avatarFile);
    }

    public static DataFromServer submitDeleteFriend(String uid, String friendUid) {
        return send(LOGIC, 5, 2, "uid", uid, "friendUid", friendUid);
    }

    public static DataFromServer queryShortUrl(String url) {
        return send(LOGIC, 3, 5, "url", url);
    }

    public static DataFromServer requestMsgPluginList() {
        return send(LOGIC, 3, 7);
    }

    public static DataFromServer sendMsgPlugin(String friendUid, String groupId, String pluginId) {
        return send(LOGIC, 3, 8, "friendUid", friendUid, "groupId", groupId, "pluginId", pluginId);
    }

    // Messages, gifts, red packets and files ------------------------------------------------------

    public static DataFromServer queryOfflineMessages(String uid, String lastHistoryMsgId, String beginIndex) {
        // All three paging values go as strings; job 8 also carries the recall below as action 7.
        return send(LOGIC, 8, 5, "uid", uid, "lastHistoryMsgId", lastHistoryMsgId, "beginIndex", beginIndex);
    }

    /** Recalls the message fp. */
    public static DataFromServer submitQuad(String fp, String toUid, String toGid, String msgDate) {
        return send(LOGIC, 8, 7, "fp", fp, "toUid", toUid, "toGid", toGid, "msgDate", msgDate);
    }

    public static DataFromServer queryGiftHistory(String ownerId, String friendId) {
        // Gift processor 1012, job 21: action 5 is the history, 7 one red packet and 8 a grab. The
        // red packet id goes under the key "id".
        return send(GIFT, 21, 5, "ownerId", ownerId, "friendId", friendId);
    }

    /** A red packet's detail. */
    public static DataFromServer querySingle(String redEnvelopeId) {
        return send(GIFT, 21, 7, "id", redEnvelopeId);
    }

    /** Grabs a red packet. */
    public static DataFromServer queryPair(String redEnvelopeId, String toGroupId) {
        return send(GIFT, 21, 8, "id", redEnvelopeId, "toGroupId", toGroupId);
    }

    /** {"retCode": "0" new, "1" stored, "2" partly stored, "chunkCount": n}. */
    public static DataFromServer queryBigFileUploadInfo(String md5, String uid) {
        // File processor 1015, job 23; the file is identified by its md5 together with the
        // uploader's uid.
        return send(FILE, 23, 5, "md5", md5, "uid", uid);
    }

    // Groups --------------------------------------------------------------------------------------

    public static DataFromServer createGroup(String uid, String nickname, ArrayList<GroupMemberEntity> members, String groupType) {
        // Group processor 1016: job 24 holds changes to a group and job 25 the queries. members
        // goes in as the list object itself.
        return send(GROUP_CHAT, 24, 0, "uid", uid, "nickname", nickname, "members", members, "groupType", groupType);
    }

    public static DataFromServer createGroupChat(OrderInfoBean order, boolean byOrderId) {
        // order is a whole OrderInfoBean under one key, and the primitive byOrderId is boxed to a
        // Boolean in the map.
        return send(GROUP_CHAT, 24, 41, "order", order, "byOrderId", byOrderId);
    }

    public static DataFromServer updateGroupName(String name, String gid, String uid, String nickname) {
        return send(GROUP_CHAT, 24, 1, "name", name, "gid", gid, "uid", uid, "nickname", nickname);
    }

    public static DataFromServer updateNickNameInGroup(String nickname, String gid, String uid) {
        return send(GROUP_CHAT, 24, 7, "nickname", nickname, "gid", gid, "uid", uid);
    }

    public static DataFromServer updateGroupNotice(String notice, String uid, String gid) {
        return send(GROUP_CHAT, 24, 8, "notice", notice, "uid", uid, "gid", gid);
    }

    /** rows: [[gid, uid, nickname], …]. */
    public static DataFromServer submitInviteMembers(String uid, String nickname, String gid, ArrayList rows, String extra) {
        // rows is a raw ArrayList whose inner lists follow the documented [gid, uid, nickname]
        // shape; extra goes in as given, null included.
        return send(GROUP_CHAT, 24, 33, "uid", uid, "nickname", nickname, "gid", gid, "rows", rows, "extra", extra);
    }

    /** rows: [[gid, uid, nickname], …]; the caller's own row alone is a quit. */
    public static DataFromServer removeGroupMembers(String uid, String nickname, String gid, String gname, ArrayList rows) {
        return send(GROUP_CHAT, 24, 2, "uid", uid, "nickname", nickname, "gid", gid, "gname", gname, "rows", rows);
    }

    public static DataFromServer submitTransferOwner(String uid, String nickname, String toUid, String toNickname,
                                                     String gid, String gname) {
        // Both the current and the new owner go with their nicknames, plus the group id and name:
        // six keys in all.
        return send(GROUP_CHAT, 24, 9, "uid", uid, "nickname", nickname, "toUid", toUid, "toNickname", toNickname,
                "gid", gid, "gname", gname);
    }

    public static DataFromServer submitDismissGroup(String uid, String nickname, String gid, String gname) {
        return send(GROUP_CHAT, 24, 10, "uid", uid, "nickname", nickname, "gid", gid, "gname", gname);
    }

    public static DataFromServer submitJoinGroup(String uid, String nickname, String gid, ArrayList rows, String amount) {
        // Same rows shape as an invite, plus an amount string. This is action 11, distinct from
        // joinGroup's action 12, which needs only the inviter and the group.
        return send(GROUP_CHAT, 24, 11, "uid", uid, "nickname", nickname, "gid", gid, "rows", rows, "amount", amount);
    }

    public static DataFromServer joinGroup(String inviterUid, String gid) {
        return send(GROUP_CHAT, 24, 12, "inviterUid", inviterUid, "gid", gid);
    }

    public static DataFromServer updateGroupMsgMute(String gid, String value) {
        // value, like minCount below, is a string and is sent as given.
        return send(GROUP_CHAT, 24, 13, "gid", gid, "value", value);
    }

    /** value "1": only the owner and managers may speak. */
    public static DataFromServer updateSpeakPermission(String gid, String value) {
        return send(GROUP_CHAT, 24, 14, "gid", gid, "value", value);
    }

    public static DataFromServer updateHoldMinCount(String gid, String minCount) {
        return send(GROUP_CHAT, 24, 15, "gid", gid, "minCount", minCount);
    }

    /** The caller's holding in a hot chat; returnValue "000000" on success. */
    public static DataFromServer updateCurrencyInfo(String gid, String amount) {
        return send(GROUP_CHAT, 24, 16, "gid", gid, "amount", amount);
    }

    /** Sets ("1") or unsets ("0") the role bit type ("2" bigshot, "3" manager) of member uid. */
    public static DataFromServer submitUpdateGroup(String gid, String type, String uid, String value) {
        return send(GROUP_CHAT, 24, 17, "gid", gid, "type", type, "uid", uid, "value", value);
    }

    /** Blacklist: value "0" puts uid in, "1" takes it out. */
    public static DataFromServer submitAddMember(String gid, String uid, String value, Long howlong) {
        return send(GROUP_CHAT, 24, 18, "gid", gid, "uid", uid, "value", value, "howlong", howlong);
    }

    public static DataFromServer submitRemoveMember(String gid, String uid, String value, Long howlong) {
        // Same four keys as submitAddMember; only action 19 instead of 18 tells the two apart.
        return send(GROUP_CHAT, 24, 19, "gid", gid, "uid", uid, "value", value, "howlong", howlong);
    }

    /** Ban: value "0" stops uid speaking for howlong ms (-1 until lifted), "1" lifts it. */
    public static DataFromServer submitBanMember(String gid, String uid, String value, Long howlong) {
        // howlong is a boxed Long in milliseconds, so 600000 stops the member speaking for ten
        // minutes.
        return send(GROUP_CHAT, 24, 20, "gid", gid, "uid", uid, "value", value, "howlong", howlong);
    }

    /** Deletes the group message fp for everyone. */
    public static DataFromServer submitDeleteGroup(String gid, String fp) {
        return send(GROUP_CHAT, 24, 21, "gid", gid, "fp", fp);
    }

    public static DataFromServer submitMsgPin(String gid, String fp, String text, String value, String msgType) {
        // Five string keys in this order: gid, fp, text, value, msgType.
        return send(GROUP_CHAT, 24, 22, "gid", gid, "fp", fp, "text", text, "value", value, "msgType", msgType);
    }

    public static DataFromServer queryGroupList(String uid) {
        // Job 25 actions: 5 is the user's groups, 7 one group, 8 members, 9 managers, 10 managers
        // with bigshots, 11 member search, 12 settings, 13 hot chats, 32 and 36 QR codes.
        return send(GROUP_CHAT, 25, 5, "uid", uid);
    }

    public static DataFromServer queryGroupInfo(String gid, String uid) {
        return send(GROUP_CHAT, 25, 7, "gid", gid, "uid", uid);
    }

    public static DataFromServer queryGroupMembers(String gid) {
        return send(GROUP_CHAT, 25, 8, "gid", gid);
    }

    public static DataFromServer queryGroupManagers(String gid) {
        return send(GROUP_CHAT, 25, 9, "gid", gid);
    }

    public static DataFromServer queryManagersAndBigshots(String gid) {
        return send(GROUP_CHAT, 25, 10, "gid", gid);
    }

    /** The member uid, or (uid empty) the members matching keyword; "0" if none. */
    public static DataFromServer submitGroupRequest(String gid, String uid, String keyword) {
        return send(GROUP_CHAT, 25, 11, "gid", gid, "uid", uid, "keyword", keyword);
    }

    public static DataFromServer fetchGroupSettings(String gid) {
        return send(GROUP_CHAT, 25, 12, "gid", gid);
    }

    public static DataFromServer queryCurrencyHotChatList() {
        // No key pairs, so an empty payload under job 25, action 13.
        return send(GROUP_CHAT, 25, 13);
    }

    /** A plain token that the group's QR code carries. */
    public static DataFromServer getGroupQrcode(String uid, String gid) {
        return send(GROUP_CHAT, 25, 32, "uid", uid, "gid", gid);
    }

    public static DataFromServer scanQrCode(String code) {
        return send(GROUP_CHAT, 25, 36, "code", code);
    }

    // Parsers -------------------------------------------------------------------------------------

    private static <T> T parse(String json, Type type) {
        // A null text gives null rather than an exception, and each call builds a fresh Gson. A
        // reply that is not JSON of the target shape, such as the "0" that some lookups return
        // when nothing matches, makes Gson throw a JsonSyntaxException, so check for it before
        // parsing.
        return json == null ? null : new Gson().<T>fromJson(json, type);
    }

    public static RosterElementEntity parseRosterElement(String json) {
        return parse(json, RosterElementEntity.class);
    }

    public static ArrayList<RosterElementEntity> parseFriendList(String json) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds
        // RosterElementEntity objects; a plain ArrayList.class would give a list of generic maps.
        return parse(json, new TypeToken<ArrayList<RosterElementEntity>>() {}.getType());
    }

    public static GroupEntity parseGroupEntity(String json) {
        return parse(json, GroupEntity.class);
    }

    public static ArrayList<GroupEntity> parseGroupList(String json) {
        return parse(json, new TypeToken<ArrayList<GroupEntity>>() {}.getType());
    }

    public static ArrayList<GroupMemberEntity> parseGroupMembers(String json) {
        return parse(json, new TypeToken<ArrayList<GroupMemberEntity>>() {}.getType());
    }

    public static ArrayList<OfflineMsgDTO> parseOfflineMessages(String json) {
        // Same TypeToken pattern: a JSON null gives null, and an empty array gives an empty list.
        return parse(json, new TypeToken<ArrayList<OfflineMsgDTO>>() {}.getType());
    }

    public static ArrayList<CurrencyHotChatBean> parseCurrencyHotChatList(String json) {
        return parse(json, new TypeToken<ArrayList<CurrencyHotChatBean>>() {}.getType());
    }
}
