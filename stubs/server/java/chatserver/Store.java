/*
 * Stand-in for the chat server, which can't be had (README "Stand-ins"): its in-memory store.
 * Users, friends, groups, QR tokens, offline messages, files and red packets live here, and the
 * entity views below are the JSON shapes that the client's DTOs read (RosterElementEntity,
 * GroupEntity, GroupMemberEntity, OfflineMsgDTO, CurrencyHotChatBean, RedPacketDetailEntity).
 */
package chatserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Store {

    static class User {
        String uid, token, mobile, nickname, avatar = "", wowchatNo, qrcode, referrer = "", deviceToken = "";
        String whitelistLevel = "1"; // "1": a signed-up user, who may add friends and see their details
        String realName = "", vipLevel = "", totalInRmb = ""; // as the host app reports them (updateZUserInfo)
        String registerTime = String.valueOf(System.currentTimeMillis());
        String serviceGroup; // the group made for this user by createGroupChat, sent back on the token login
        final Map<String, Friend> friends = new LinkedHashMap<>();
    }

    /** What one user keeps about another: the friend flag and the remarks that only the owner sees. */
    static class Friend {
        boolean friend;
        String remark = "", favourite = "0", customerInfo = "", converStatus = "", addTime = "";
    }

    /** Member roles, the bits of memberType that the client tests (EnumMemberType.checkShiftOperation). */
    static final int OWNER = 1, BIGSHOT = 1 << 2, MANAGER = 1 << 3, MEMBER = 1 << 4;

    static class Member {
        String uid, nickIngroup = "";
        int roles; // OWNER, BIGSHOT, MANAGER, MEMBER bits; 0 = a plain member, MEMBER to the client
        boolean banned;
        long bannedUntil; // 0 = until lifted
        String msgMute = "0", holdAmount = "";
    }

    static class Group {
        String gid, name, type, notice = "", noticeUid = "", noticeNick = "", noticeTime = "";
        String setting = "0", minCount = "", orderInfo = "", topAbout = "", currencyId = "", currencyName = "";
        String createTime = String.valueOf(System.currentTimeMillis());
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<String> blacklist = new ArrayList<>();

        Member owner() {
            for (Member m : members.values()) if ((m.roles & OWNER) != 0) return m;
            return null;
        }
    }

    static class BigFile {
        final TreeMap<Integer, byte[]> chunks = new TreeMap<>();
        byte[] data; // set once every chunk is in
        String name;
    }

    static class RedPacket {
        Map<String, Object> meta; // the RedPacketMeta the sender sent with the message
        String toGroupId = "";
        final List<Map<String, Object>> grabs = new ArrayList<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    /** The last verification code sent to each mobile (area code and number, as the client joins them). */
    final Map<String, String> codes = new LinkedHashMap<>();
    /** QR token -> "u:uid" or "g:gid:inviterUid". */
    final Map<String, String> qrTokens = new LinkedHashMap<>();
    final Map<String, String> scanLogins = new LinkedHashMap<>();
    final Map<String, String> shortUrls = new LinkedHashMap<>();
    final List<Map<String, Object>> offline = new ArrayList<>();
    final Map<String, BigFile> bigFiles = new LinkedHashMap<>();
    final Map<String, byte[]> binaryFiles = new LinkedHashMap<>();
    final Map<String, RedPacket> redPackets = new LinkedHashMap<>();
    /** Catalogues that the server's operator keeps: MedalBean maps, PluginBean maps (with "pluginType" order/service), gift rows. */
    public final List<Map<String, Object>> medals = new ArrayList<>();
    public final List<Map<String, Object>> plugins = new ArrayList<>();
    public final List<List<String>> gifts = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private long seq = 400000;

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    /** A user named by uid, WowChat number, mobile or token, as the callers pass any of them. */
    User findUser(String key) {
        if (key == null || key.isEmpty()) return null;
        if (users.containsKey(key)) return users.get(key);
        for (User u : users.values())
            if (key.equals(u.wowchatNo) || key.equals(u.mobile) || key.equals(u.token)) return u;
        return null;
    }

    User newUser(String mobile) {
        User u = new User();
        u.uid = nextId();
        u.token = newToken();
        u.mobile = mobile;
        u.nickname = mobile;
        u.wowchatNo = "wc" + u.uid;
        u.qrcode = newToken();
        qrTokens.put(u.qrcode, "u:" + u.uid);
        users.put(u.uid, u);
        return u;
    }

    Friend relation(User owner, String otherUid) {
        return owner.friends.computeIfAbsent(otherUid, k -> new Friend());
    }

    boolean isFriend(User a, String bUid) {
        Friend f = a.friends.get(bUid);
        return f != null && f.friend;
    }

    /** RosterElementEntity of u as the viewer sees it (remarks and the friend flag are the viewer's). */
    Map<String, Object> userEntity(User u, User viewer, boolean online) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("user_uid", u.uid);
        e.put("nickname", u.nickname);
        e.put("mobile", u.mobile);
        e.put("userAvatarFileName", u.avatar);
        e.put("wowchat_no", u.wowchatNo);
        e.put("token", u.token);
        e.put("qrcode", u.qrcode);
        e.put("register_time", u.registerTime);
        e.put("sourceExtend", u.referrer);
        e.put("userType", "0");
        e.put("whitelistLevel", u.whitelistLevel);
        e.put("vipLevel", u.vipLevel);
        e.put("liveStatus", online ? 1 : 0);
        Friend f = viewer == null ? null : viewer.friends.get(u.uid);
        e.put("friend", f != null && f.friend ? "1" : "0");
        if (f != null) {
            e.put("remarkName", f.remark);
            e.put("favouriteStatus", f.favourite);
            e.put("customerInformation", f.customerInfo);
            e.put("converStatus", f.converStatus);
            e.put("addTime", f.addTime);
        }
        return e;
    }

    /** GroupEntity of g; the member fields are the viewer's. */
    Map<String, Object> groupEntity(Group g, String viewerUid) {
        return groupEntity(g, g.members.get(viewerUid));
    }

    /** GroupEntity of g; the member fields are me's (null: not in the group). */
    Map<String, Object> groupEntity(Group g, Member me) {
        Map<String, Object> e = new LinkedHashMap<>();
        Member owner = g.owner();
        User ou = owner == null ? null : users.get(owner.uid);
        e.put("g_id", g.gid);
        e.put("g_name", g.name);
        e.put("g_status", me != null && (isBanned(me) || "1".equals(g.setting) && !manages(me)) ? "0" : "1"); // "1": the viewer may speak
        e.put("group_type", g.type);
        e.put("create_time", g.createTime);
        e.put("g_member_count", String.valueOf(g.members.size()));
        e.put("max_member_count", "500");
        e.put("g_notice", g.notice);
        e.put("g_notice_updateuid", g.noticeUid);
        e.put("g_notice_updatenick", g.noticeNick);
        e.put("g_notice_updatetime", g.noticeTime);
        e.put("g_owner_user_uid", owner == null ? "" : owner.uid);
        e.put("g_owner_name", ou == null ? "" : ou.nickname);
        e.put("groupSetting", g.setting);
        e.put("openGroupId", g.gid);
        e.put("orderInfo", g.orderInfo);
        e.put("topAbout", g.topAbout);
        e.put("imIsInGroup", me != null ? "1" : "0");
        e.put("memberType", me != null ? memberType(me) : "0");
        e.put("nickname_ingroup", me != null ? me.nickIngroup : "");
        return e;
    }

    Map<String, Object> memberEntity(Group g, Member m, User viewer) {
        User u = users.get(m.uid);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("g_id", g.gid);
        e.put("user_uid", m.uid);
        e.put("nickname_ingroup", m.nickIngroup);
        e.put("nickname", u == null ? "" : u.nickname);
        e.put("userAvatarFileName", u == null ? "" : u.avatar);
        e.put("mobile", u == null ? "" : u.mobile);
        e.put("sourceUserUid", u == null ? "" : u.token); // the host app's id of the user, as the client sends it
        e.put("userType", "0");
        e.put("memberType", memberType(m));
        e.put("memberBannedFlag", isBanned(m));
        e.put("memberInBlacklistFlag", g.blacklist.contains(m.uid));
        e.put("friendType", viewer != null && isFriend(viewer, m.uid) ? "1" : "0");
        return e;
    }

    /** The client's member type: the role bits, or bit 4 for a plain member ("0" means not in the group). */
    static String memberType(Member m) {
        return String.valueOf(m.roles == 0 ? MEMBER : m.roles);
    }

    static boolean manages(Member m) {
        return (m.roles & (OWNER | MANAGER)) != 0;
    }

    boolean isBanned(Member m) {
        return m.banned && (m.bannedUntil == 0 || System.currentTimeMillis() < m.bannedUntil);
    }

    /** CurrencyHotChatBean of a hot chat. */
    Map<String, Object> hotChatEntity(Group g) {
        Map<String, Object> e = new LinkedHashMap<>();
        Member owner = g.owner();
        e.put("groupId", g.gid);
        e.put("groupName", g.name);
        e.put("groupNotice", g.notice);
        e.put("createTime", g.createTime);
        e.put("minCount", g.minCount);
        e.put("currencyId", g.currencyId);
        e.put("currencyName", g.currencyName);
        e.put("ownerUserUid", owner == null ? "" : owner.uid);
        e.put("groupMemberCount", String.valueOf(g.members.size()));
        return e;
    }

    /** Keeps a message for the offline query; the fields are OfflineMsgDTO's. */
    void storeOffline(String toUid, String fromUid, Map<String, Object> body, String fp, int chatType, Group g) {
        Map<String, Object> m = new LinkedHashMap<>();
        User from = users.get(fromUid);
        Object nick = body.get("nickName");
        m.put("user_uid", fromUid);
        m.put("nickName", nick != null ? nick : from == null ? "" : from.nickname);
        m.put("friend_user_uid", toUid);
        m.put("msg_type", body.get("ty") == null ? 0 : ((Number) body.get("ty")).intValue());
        m.put("msg_content", body.get("m"));
        m.put("history_time2", String.valueOf(System.currentTimeMillis()));
        m.put("chat_type", String.valueOf(chatType));
        if (g != null) {
            m.put("group_id", g.gid);
            m.put("group_name", g.name);
            m.put("openGroupId", g.gid);
        }
        m.put("fingerP", fp);
        m.put("readStatus", "0");
        m.put("hisrotyMsgId", nextId());
        m.put("version", body.get("version"));
        m.put("senderUserType", body.get("senderUserType"));
        m.put("showLabelIndex", body.get("showLabelIndex"));
        offline.add(m);
    }
}
