/*
 * Stand-in for the chat server, which can't be had (README "Stand-ins"): the requests of
 * POST <root>/rest_post. The body is a DataFromClient in JSON; the request is chosen by
 * processorId-jobDispatchId-actionId (gaps/cross-cutting.md §B3) and newData is a JSON object with
 * the keys listed at each entry below. The reply is {code, message, returnValue}: code "000000" on
 * success, returnValue a JSON text inside a string (or a plain string where noted; "1" where a
 * request answers nothing else, as the callers check). Error codes:
 * 200001 token unknown, 200005 wrong verification code, 300001 not found, 300002 not allowed,
 * 300003 bad request, 400008 the currency must be bought first. Every request but the three logins needs the token that a login issued.
 */
package chatserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Api {
    static final String OK = "000000", BAD_TOKEN = "200001", BAD_CODE = "200005", NOT_FOUND = "300001",
            NOT_ALLOWED = "300002", BAD_REQUEST = "300003", MUST_BUY = "400008";

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: newData and the user whose token came with it. */
    class Call {
        JsonObject d;
        Store.User me;

        String s(String key) {
            JsonElement e = d.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        Store.Group group() {
            Store.Group g = store.groups.get(s("gid"));
            if (g == null) throw new Fail(NOT_FOUND, "no such group");
            return g;
        }

        /** The caller's membership of g, which must hold one of the roles given (0 = any). */
        Store.Member member(Store.Group g, int roles) {
            Store.Member m = g.members.get(me.uid);
            if (m == null) throw new Fail(NOT_ALLOWED, "not a member of this group");
            if (roles != 0 && (m.roles & roles) == 0) throw new Fail(NOT_ALLOWED, "not allowed in this group");
            return m;
        }

        Store.Member member(Store.Group g) {
            return member(g, 0);
        }
    }

    private interface Handler {
        Object handle(Call c);
    }

    private final Gson gson = new Gson();
    private final Store store;
    private final ChatServer server;
    private final Map<String, Handler> table = new HashMap<>();

    Api(Store store, ChatServer server) {
        this.store = store;
        this.server = server;
        users();
        friends();
        messages();
        groups();
        groupQueries();
        others();
    }

    /** Answers one rest_post body. */
    String answer(String body) {
        Map<String, Object> r = new LinkedHashMap<>();
        try {
            JsonObject dfc = JsonParser.parseString(body).getAsJsonObject();
            String path = dfc.get("processorId").getAsInt() + "-" + dfc.get("jobDispatchId").getAsInt() + "-" + dfc.get("actionId").getAsInt();
            Handler h = table.get(path);
            if (h == null) throw new Fail(BAD_REQUEST, "unknown request " + path);
            Call c = new Call();
            JsonElement nd = dfc.get("newData");
            if (nd != null && nd.isJsonPrimitive()) nd = JsonParser.parseString(nd.getAsString()); // newData sent as JSON text
            c.d = nd != null && nd.isJsonObject() ? nd.getAsJsonObject() : new JsonObject();
            String token = dfc.has("token") && !dfc.get("token").isJsonNull() ? dfc.get("token").getAsString() : null;
            Object value;
            synchronized (store) {
                c.me = store.userByToken(token);
                if (c.me == null && !path.equals("1017-1-7") && !path.equals("1008-1-7") && !path.equals("1008-1-29"))
                    throw new Fail(BAD_TOKEN, "please log in again");
                value = h.handle(c);
            }
            r.put("code", OK);
            r.put("message", "");
            r.put("returnValue", value == null ? "1" : value instanceof String ? value : gson.toJson(value));
        } catch (Fail f) {
            r.put("code", f.code);
            r.put("message", f.getMessage());
        } catch (RuntimeException e) {
            r.put("code", BAD_REQUEST);
            r.put("message", String.valueOf(e));
        }
        return gson.toJson(r);
    }

    private Map<String, Object> entity(Store.User u, Store.User viewer) {
        return store.userEntity(u, viewer, server.im.isOnline(u.uid));
    }

    private Store.User user(String key) {
        Store.User u = store.findUser(key);
        if (u == null) throw new Fail(NOT_FOUND, "no such user");
        return u;
    }

    private void users() {
        // sendVerifyCode {mobile}: the area code and number as one string
        table.put("1017-1-7", c -> {
            if (c.s("mobile").isEmpty()) throw new Fail(BAD_REQUEST, "mobile is empty");
            String code = store.newCode();
            store.codes.put(c.s("mobile"), code);
            server.sendSms(c.s("mobile"), code);
            return null;
        });
        // submitLogin: LoginInfo2 {mobile, vcode, areaCode, clientVersion, deviceInfo, osType}
        table.put("1008-1-7", c -> {
            String key = c.s("areaCode") + c.s("mobile");
            if (c.s("vcode").isEmpty() || !c.s("vcode").equals(store.codes.get(key)))
                throw new Fail(BAD_CODE, "wrong verification code");
            store.codes.remove(key);
            Store.User u = null;
            for (Store.User x : store.users.values()) if (c.s("mobile").equals(x.mobile)) u = x;
            if (u == null) u = store.newUser(c.s("mobile"));
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("androidUpgradeFlag", "0");
            version.put("latestClientAPKVercionCode", c.s("clientVersion"));
            Map<String, String> r = new LinkedHashMap<>();
            r.put("authed_info", gson.toJson(authed(u)));
            r.put("versionCheck_info", gson.toJson(version));
            return r;
        });
        // loginWithToken {deviceToken, osType, nickname, mobile, avatarName, token}: the host's token check
        table.put("1008-1-29", c -> {
            Store.User u = store.userByToken(c.s("token"));
            if (u == null) throw new Fail(BAD_TOKEN, "token not valid");
            if (!c.s("nickname").isEmpty()) u.nickname = c.s("nickname");
            if (!c.s("mobile").isEmpty()) u.mobile = c.s("mobile");
            if (!c.s("avatarName").isEmpty()) u.avatar = c.s("avatarName");
            u.deviceToken = c.s("deviceToken");
            Store.Group g = u.serviceGroup == null ? null : store.groups.get(u.serviceGroup);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("authed_info", authed(u));
            r.put("groupInfo", g == null ? new LinkedHashMap<>() : store.groupEntity(g, u.uid));
            return r;
        });
        // logout {uid, deviceInfo, osType}
        table.put("1008-1-8", c -> {
            c.me.deviceToken = "";
            server.im.logout(c.me.uid);
            return null;
        });
        // scanLogin {uuid}: the caller confirms a login shown as a QR code elsewhere
        table.put("1013-1-7", c -> {
            if (c.s("uuid").isEmpty() || store.scanLogins.containsKey(c.s("uuid"))) throw new Fail(BAD_REQUEST, "QR code used or empty");
            store.scanLogins.put(c.s("uuid"), c.me.uid);
            return null;
        });
        // registerPushDevice {platform, deviceToken}
        table.put("1008-22-0", c -> {
            c.me.deviceToken = c.s("deviceToken");
            return null;
        });
        // updateUserInfo {avatarName, nickname}
        table.put("1008-10-1", c -> {
            if (!c.s("avatarName").isEmpty()) c.me.avatar = c.s("avatarName");
            if (!c.s("nickname").isEmpty()) c.me.nickname = c.s("nickname");
            return null;
        });
        // updateZUserInfo {realName, vipLevel, totalInRmb}: what the host app knows of the caller
        table.put("1008-10-7", c -> {
            c.me.realName = c.s("realName");
            c.me.vipLevel = c.s("vipLevel");
            c.me.totalInRmb = c.s("totalInRmb");
            return null;
        });
        // updateReferrerUserUid {uid}: who brought the caller
        table.put("1008-10-8", c -> {
            c.me.referrer = user(c.s("uid")).uid;
            return null;
        });
    }

    private Map<String, Object> authed(Store.User u) {
        Map<String, Object> e = entity(u, u);
        e.put("imIpAndPort", List.of(server.host + ":" + server.port));
        e.put("rtcIpAndPort", new ArrayList<>());
        return e;
    }

    private void friends() {
        // queryFriendInfo {flag, x, uid}: uid may be a uid, WowChat number or mobile; "0" if none
        table.put("1008-2-5", c -> {
            Store.User u = store.findUser(c.s("uid"));
            return u == null ? "0" : entity(u, c.me);
        });
        // FriendApi.queryFriendInfo {token}
        table.put("1008-2-7", c -> entity(user(c.s("token")), c.me));
        // friend list {uid}
        table.put("1008-2-8", c -> {
            Store.User owner = user(c.s("uid"));
            List<Object> r = new ArrayList<>();
            for (String f : owner.friends.keySet())
                if (store.isFriend(owner, f)) r.add(entity(store.users.get(f), owner));
            return r;
        });
        // getCustomerList {uid}: the friends and the users that uid brought (friend "2": a customer only)
        table.put("1008-2-9", c -> {
            Store.User owner = user(c.s("uid"));
            List<Object> r = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                Map<String, Object> e = entity(u, owner);
                if (owner.uid.equals(u.referrer) && !store.isFriend(owner, u.uid)) e.put("friend", "2");
                if (store.isFriend(owner, u.uid) || owner.uid.equals(u.referrer)) r.add(e);
            }
            return r;
        });
        // queryWowInfoBySourceUid {sourceUid}
        table.put("1008-2-10", c -> entity(user(c.s("sourceUid")), c.me));
        // updateRemarkName {uid, friendUid, remark}
        table.put("1008-2-1", c -> {
            store.relation(c.me, user(c.s("friendUid")).uid).remark = c.s("remark");
            return null;
        });
        // submitIntegerRequest {uid, friendUid, value}: favourite 0/1
        table.put("1008-2-11", c -> {
            store.relation(c.me, user(c.s("friendUid")).uid).favourite = c.s("value");
            return null;
        });
        // submitStringRequest {uid, friendUid, text}: customer remark
        table.put("1008-2-12", c -> {
            store.relation(c.me, user(c.s("friendUid")).uid).customerInfo = c.s("text");
            return null;
        });
        // submitAddFriend {uid, name, nickname, avatarFile}: uid names the new friend (uid or token);
        // both become friends at once, and the other hears of it (typeu 10, or an offline type 11)
        table.put("1008-3-0", c -> {
            Store.User f = user(c.s("uid"));
            if (f == c.me) throw new Fail(NOT_ALLOWED, "cannot add yourself");
            String now = String.valueOf(System.currentTimeMillis());
            for (Store.User[] p : new Store.User[][]{{c.me, f}, {f, c.me}}) {
                Store.Friend r = store.relation(p[0], p[1].uid);
                if (!r.friend) r.addTime = now;
                r.friend = true;
            }
            if (!server.im.notify(f.uid, 10, gson.toJson(entity(c.me, f))))
                store.storeOffline(f.uid, c.me.uid, Map.of("ty", 11, "m", ""), "", 0, null);
            return entity(f, c.me);
        });
        // submitDeleteFriend {uid, friendUid}: on both sides; the other hears typeu 55
        table.put("1008-5-2", c -> {
            Store.User f = user(c.s("friendUid"));
            if (!store.isFriend(c.me, f.uid)) throw new Fail(NOT_FOUND, "not a friend");
            c.me.friends.remove(f.uid);
            f.friends.remove(c.me.uid);
            server.im.notify(f.uid, 55, c.me.uid);
            return null;
        });
    }

    private void messages() {
        // queryOfflineMessages {uid, lastHistoryMsgId, beginIndex}: the caller's messages after beginIndex
        table.put("1008-8-5", c -> {
            String from = !c.s("beginIndex").isEmpty() ? c.s("beginIndex") : c.s("lastHistoryMsgId");
            long after = from.isEmpty() ? 0 : Long.parseLong(from);
            List<Object> r = new ArrayList<>();
            for (Map<String, Object> m : store.offline)
                if (c.me.uid.equals(m.get("friend_user_uid")) && Long.parseLong((String) m.get("hisrotyMsgId")) > after) r.add(m);
            return r;
        });
        // submitQuad {fp, toUid, toGid, msgDate}: recall; friends hear typeu 54, members typeu 53,
        // and offline ones find a type 91 message
        table.put("1008-8-7", c -> {
            Map<String, Object> recall = new LinkedHashMap<>();
            recall.put("fromUid", c.me.uid);
            recall.put("toUid", c.s("toUid"));
            recall.put("groupId", c.s("toGid"));
            recall.put("msgId", c.s("fp"));
            String json = gson.toJson(recall);
            if (c.s("toGid").isEmpty()) {
                Store.User to = user(c.s("toUid"));
                if (!server.im.notify(to.uid, 54, json))
                    store.storeOffline(to.uid, c.me.uid, Map.of("ty", 91, "m", json), c.s("fp"), 0, null);
            } else {
                Store.Group g = store.groups.get(c.s("toGid"));
                if (g == null) throw new Fail(NOT_FOUND, "no such group");
                c.member(g);
                toMembers(g, c.me.uid, 53, 91, json);
            }
            return null;
        });
        // sendMsgPlugin {friendUid, groupId, pluginId}: the server sends the plugin's message (ty 9)
        table.put("1008-3-8", c -> {
            Map<String, Object> plugin = null;
            for (Map<String, Object> p : store.plugins) if (c.s("pluginId").equals(String.valueOf(p.get("pluginId")))) plugin = p;
            if (plugin == null) throw new Fail(NOT_FOUND, "no such plugin");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("templateId", plugin.get("templateId"));
            m.put("url", plugin.get("linkUrl"));
            m.put("data", plugin.get("extendData"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("fingerPrint", java.util.UUID.randomUUID().toString());
            r.put("toGroupId", c.s("groupId"));
            r.put("toUserUid", c.s("friendUid"));
            r.put("m", gson.toJson(m));
            Store.Group g = c.s("groupId").isEmpty() ? null : store.groups.get(c.s("groupId"));
            if (g == null && !c.s("groupId").isEmpty()) throw new Fail(NOT_FOUND, "no such group");
            if (g != null) c.member(g);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("f", c.me.uid);
            body.put("t", g == null ? user(c.s("friendUid")).uid : g.gid);
            body.put("m", r.get("m"));
            body.put("ty", 9);
            body.put("cy", g == null ? 0 : 2);
            body.put("nickName", c.me.nickname);
            server.im.sendChat(c.me.uid, (String) body.get("t"), g, body);
            return r;
        });
        // submitDeleteGroup {gid, fp}: a group message deleted for everyone (typeu 58, offline type 93)
        table.put("1016-24-21", c -> {
            Store.Group g = c.group();
            c.member(g, Store.OWNER | Store.MANAGER);
            Map<String, Object> recall = new LinkedHashMap<>();
            recall.put("fromUid", c.me.uid);
            recall.put("groupId", g.gid);
            recall.put("msgId", c.s("fp"));
            toMembers(g, c.me.uid, 58, 93, gson.toJson(recall));
            return null;
        });
        // submitMsgPin {gid, fp, text, value "1" pin / "0" unpin, msgType}: typeu 61 / 62 to the members
        table.put("1016-24-22", c -> {
            Store.Group g = c.group();
            c.member(g, Store.OWNER | Store.MANAGER);
            Map<String, Object> pin = new LinkedHashMap<>();
            pin.put("msgId", c.s("fp")); // PinEntity, which the members' clients read from topAbout
            pin.put("msgContent", c.s("text"));
            pin.put("msgType", c.s("msgType"));
            boolean on = "1".equals(c.s("value"));
            g.topAbout = on ? gson.toJson(pin) : "";
            for (String uid : g.members.keySet())
                if (!uid.equals(c.me.uid)) server.im.notify(uid, on ? 61 : 62, gson.toJson(body(g, gson.toJson(pin))));
            return null;
        });
    }

    /** MsgBodyRoot of a group notice: from the server, to the group, with m. */
    private Map<String, Object> body(Store.Group g, String m) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("f", "0");
        b.put("t", g.gid);
        b.put("m", m);
        b.put("ty", 90);
        b.put("cy", 2);
        return b;
    }

    /** A notice to each other member: typeu online, or an offline message of type ty. */
    private void toMembers(Store.Group g, String fromUid, int typeu, int ty, String m) {
        for (String uid : g.members.keySet())
            if (!uid.equals(fromUid) && !server.im.notify(uid, typeu, gson.toJson(body(g, m))))
                store.storeOffline(uid, fromUid, Map.of("ty", ty, "m", m), "", 2, g);
    }

    /** A member notice (a group system message, ty 90) to each member but those named, as typeu. */
    private void notice(Store.Group g, int typeu, String text, String... except) {
        for (String uid : g.members.keySet())
            if (!List.of(except).contains(uid) && !server.im.notify(uid, typeu, gson.toJson(body(g, text))))
                store.storeOffline(uid, "0", Map.of("ty", 90, "m", text), "", 2, g);
    }

    /** Typeu 46 to a user just put into g: the group as they see it and who put them there; offline,
     *  a group notice, which makes their client keep the group. */
    private void invited(Store.Group g, String uid, Store.User by) {
        Map<String, Object> e = store.groupEntity(g, uid);
        e.put("inviteBeUid", by.uid);
        e.put("initveBeNickName", by.nickname);
        if (!server.im.notify(uid, 46, gson.toJson(e))) // offline: a notice that brings the group with it
            store.storeOffline(uid, "0", Map.of("ty", 90, "m", nick(by.uid) + " invited you to the group"), "", 2, g);
    }

    private String nick(String uid) {
        Store.User u = store.users.get(uid);
        return "\"" + (u == null ? uid : u.nickname) + "\"";
    }

    Store.Group newGroup(Store.User owner, String type, JsonArray members) {
        Store.Group g = new Store.Group();
        g.gid = store.nextId();
        g.type = type;
        addMember(g, owner.uid, Store.OWNER);
        if (members != null) for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("user_uid") && store.users.containsKey(m.get("user_uid").getAsString())) addMember(g, m.get("user_uid").getAsString(), 0);
        }
        StringBuilder name = new StringBuilder();
        for (String uid : g.members.keySet()) if (name.length() < 30) name.append(name.length() > 0 ? "," : "").append(store.users.get(uid).nickname);
        g.name = name.toString();
        store.groups.put(g.gid, g);
        return g;
    }

    /** Tells each other member of a new group that inviter put them in it (typeu 46, see above). */
    private Store.Group invited(Store.Group g, Store.User inviter) {
        for (String uid : g.members.keySet()) if (!uid.equals(inviter.uid)) invited(g, uid, inviter);
        return g;
    }

    private void addMember(Store.Group g, String uid, int roles) {
        if (g.members.containsKey(uid) || g.blacklist.contains(uid)) return;
        Store.Member m = new Store.Member();
        m.uid = uid;
        m.roles = roles;
        g.members.put(uid, m);
    }

    /** Adds the users of rows [[gid, uid, nickname], …] to g. */
    private void addRows(Store.Group g, JsonArray rows) {
        for (JsonElement r : rows) {
            String uid = r.getAsJsonArray().get(1).getAsString();
            if (store.users.containsKey(uid)) addMember(g, uid, 0);
        }
    }

    private void groups() {
        // createGroup {uid, nickname, members: [GroupMemberEntity], groupType}
        table.put("1016-24-0", c -> store.groupEntity(invited(newGroup(c.me, c.s("groupType"), c.d.getAsJsonArray("members")), c.me), c.me.uid));
        // createGroupChat {order: OrderInfoBean, byOrderId}: the caller's service group with the counterparty
        table.put("1016-24-41", c -> {
            JsonObject order = c.d.getAsJsonObject("order");
            String orderId = order.has("orderId") ? order.get("orderId").getAsString() : "";
            for (Store.Group g : store.groups.values())
                if ("true".equals(c.s("byOrderId")) && !orderId.isEmpty() && g.orderInfo.contains("\"" + orderId + "\"") && g.members.containsKey(c.me.uid))
                    return store.groupEntity(g, c.me.uid);
            JsonArray members = new JsonArray();
            for (String k : new String[]{"otherUserUid", "counterpartyToken"}) {
                Store.User u = order.has(k) ? store.findUser(order.get(k).getAsString()) : null;
                if (u != null) {
                    JsonObject m = new JsonObject();
                    m.addProperty("user_uid", u.uid);
                    members.add(m);
                    break;
                }
            }
            Store.Group g = newGroup(c.me, "3", members);
            g.orderInfo = order.toString();
            invited(g, c.me);
            c.me.serviceGroup = g.gid;
            return store.groupEntity(g, c.me.uid);
        });
        // updateGroupName {name, gid, uid, nickname}
        table.put("1016-24-1", c -> {
            Store.Group g = c.group();
            c.member(g);
            if (c.s("name").isEmpty()) throw new Fail(BAD_REQUEST, "name is empty");
            g.name = c.s("name");
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("gid", g.gid);
            n.put("nnewGroupName", g.name);
            n.put("changedByUid", c.me.uid);
            n.put("notificationContent", nick(c.me.uid) + " changed the group name to " + g.name);
            for (String uid : g.members.keySet()) if (!uid.equals(c.me.uid)) server.im.notify(uid, 51, gson.toJson(n));
            return null;
        });
        // updateNickNameInGroup {nickname, gid, uid}
        table.put("1016-24-7", c -> {
            c.member(c.group()).nickIngroup = c.s("nickname");
            return null;
        });
        // updateGroupNotice / submitGroupNotice {notice, uid, gid}
        table.put("1016-24-8", c -> {
            Store.Group g = c.group();
            c.member(g, Store.OWNER | Store.MANAGER);
            g.notice = c.s("notice");
            g.noticeUid = c.me.uid;
            g.noticeNick = c.me.nickname;
            g.noticeTime = String.valueOf(System.currentTimeMillis());
            return null;
        });
        // submitInviteMembers {uid, nickname, gid, rows: [[gid, uid, nickname], …], extra}
        table.put("1016-24-33", c -> {
            Store.Group g = c.group();
            c.member(g);
            List<String> before = new ArrayList<>(g.members.keySet());
            addRows(g, c.d.getAsJsonArray("rows"));
            for (String uid : new ArrayList<>(g.members.keySet())) {
                if (before.contains(uid)) continue;
                invited(g, uid, c.me);
                notice(g, 47, nick(c.me.uid) + " invited " + nick(uid) + " to the group", c.me.uid, uid);
            }
            return null;
        });
        // removeGroupMembers / submitRemoveMembers / submitDeleteMembers / submitQuitGroup
        // {uid, nickname, gid, gname, rows}: rows holding only the caller is a quit
        table.put("1016-24-2", c -> {
            Store.Group g = c.group();
            JsonArray rows = c.d.getAsJsonArray("rows");
            boolean quit = rows.size() == 1 && c.me.uid.equals(rows.get(0).getAsJsonArray().get(1).getAsString());
            Store.Member me = quit ? c.member(g) : c.member(g, Store.OWNER | Store.MANAGER);
            if (quit && (me.roles & Store.OWNER) != 0) throw new Fail(NOT_ALLOWED, "the owner must hand the group on first");
            for (JsonElement r : rows) {
                Store.Member m = g.members.get(r.getAsJsonArray().get(1).getAsString());
                if (m != null && (quit || (m.roles & Store.OWNER) == 0)) {
                    if (!quit) server.im.notify(m.uid, 48, gson.toJson(body(g, "You were removed from the group")));
                    g.members.remove(m.uid);
                    notice(g, quit ? 50 : 47, nick(m.uid) + (quit ? " left the group" : " was removed from the group"), c.me.uid);
                }
            }
            return null;
        });
        // submitTransferOwner {uid, nickname, toUid, toNickname, gid, gname}
        table.put("1016-24-9", c -> {
            Store.Group g = c.group();
            Store.Member me = c.member(g, Store.OWNER), to = g.members.get(c.s("toUid"));
            if (to == null) throw new Fail(NOT_FOUND, "not a member of this group");
            me.roles = 0;
            to.roles = Store.OWNER;
            notice(g, 49, nick(to.uid) + " is now the group owner", c.me.uid);
            return null;
        });
        // submitDismissGroup {uid, nickname, gid, gname}
        table.put("1016-24-10", c -> {
            Store.Group g = c.group();
            c.member(g, Store.OWNER);
            for (String uid : g.members.keySet())
                if (!uid.equals(c.me.uid)) server.im.notify(uid, 48, gson.toJson(body(g, "The group was disbanded")));
            store.groups.remove(g.gid);
            return null;
        });
        // submitJoinGroup {uid, nickname, gid, rows, amount}: a hot chat of type 5 needs amount >= minCount
        table.put("1016-24-11", c -> {
            Store.Group g = c.group();
            if ("5".equals(g.type) && !g.minCount.isEmpty()
                    && (c.s("amount").isEmpty() || Double.parseDouble(c.s("amount")) < Double.parseDouble(g.minCount)))
                throw new Fail(MUST_BUY, "A holding of " + g.minCount + " " + g.currencyName + " is needed to join");
            if (g.blacklist.contains(c.me.uid)) throw new Fail(NOT_ALLOWED, "blacklisted in this group");
            addMember(g, c.me.uid, Store.MEMBER);
            g.members.get(c.me.uid).holdAmount = c.s("amount");
            notice(g, 47, nick(c.me.uid) + " joined the group", c.me.uid);
            return null;
        });
        // joinGroup {inviterUid, gid}: by an invitation (a scanned group QR code) of a member
        table.put("1016-24-12", c -> {
            Store.Group g = c.group();
            if (!g.members.containsKey(c.s("inviterUid"))) throw new Fail(NOT_ALLOWED, "the inviter has left this group");
            if (g.blacklist.contains(c.me.uid)) throw new Fail(NOT_ALLOWED, "blacklisted in this group");
            addMember(g, c.me.uid, 0);
            notice(g, 47, nick(c.me.uid) + " joined the group", c.me.uid);
            return null;
        });
        // updateGroupMsgMute {gid, value}: the caller's own message mute
        table.put("1016-24-13", c -> {
            c.member(c.group()).msgMute = c.s("value");
            return null;
        });
        // updateSpeakPermission {gid, value}: "1" only the owner and managers may speak
        table.put("1016-24-14", c -> {
            Store.Group g = c.group();
            c.member(g, Store.OWNER | Store.MANAGER);
            g.setting = c.s("value");
            return null;
        });
        // updateHoldMinCount {gid, minCount}
        table.put("1016-24-15", c -> {
            Store.Group g = c.group();
            c.member(g, Store.OWNER | Store.MANAGER);
            Double.parseDouble(c.s("minCount"));
            g.minCount = c.s("minCount");
            return null;
        });
        // updateCurrencyInfo {gid, amount}: the caller's holding in a hot chat; returnValue "000000"
        table.put("1016-24-16", c -> {
            c.member(c.group()).holdAmount = c.s("amount");
            return OK;
        });
        // submitUpdateGroup {gid, type: the role bit, 2 bigshot / 3 manager, uid, value "1" set / "0" unset};
        // the owner names managers, the owner and managers name bigshots
        table.put("1016-24-17", c -> {
            Store.Group g = c.group();
            int bit = 1 << Integer.parseInt(c.s("type"));
            if (bit != Store.BIGSHOT && bit != Store.MANAGER) throw new Fail(BAD_REQUEST, "no such role");
            c.member(g, bit == Store.MANAGER ? Store.OWNER : Store.OWNER | Store.MANAGER);
            Store.Member m = g.members.get(c.s("uid"));
            if (m == null || (m.roles & Store.OWNER) != 0) throw new Fail(NOT_FOUND, "not a member of this group");
            m.roles = "1".equals(c.s("value")) ? m.roles | bit : m.roles & ~bit;
            return null;
        });
        // submitAddMember / submitRemoveMember {gid, uid, value "0" into / "1" out of the blacklist, howlong}
        Handler blacklist = c -> {
            Store.Group g = c.group();
            c.member(g, Store.OWNER | Store.MANAGER);
            if (!store.users.containsKey(c.s("uid")) || g.members.get(c.s("uid")) != null && (g.members.get(c.s("uid")).roles & Store.OWNER) != 0)
                throw new Fail(NOT_ALLOWED, "cannot blacklist this user");
            g.blacklist.remove(c.s("uid"));
            if ("0".equals(c.s("value"))) g.blacklist.add(c.s("uid"));
            return null;
        };
        table.put("1016-24-18", blacklist);
        table.put("1016-24-19", blacklist);
        // ban {gid, uid, value "0" ban / "1" lift, howlong ms, 0 or -1 = until lifted}: typeu 59 / 60 to the member
        table.put("1016-24-20", c -> {
            Store.Group g = c.group();
            c.member(g, Store.OWNER | Store.MANAGER);
            Store.Member m = g.members.get(c.s("uid"));
            if (m == null || (m.roles & Store.OWNER) != 0) throw new Fail(NOT_ALLOWED, "cannot ban this member");
            m.banned = "0".equals(c.s("value"));
            long ms = c.s("howlong").isEmpty() ? 0 : Long.parseLong(c.s("howlong"));
            m.bannedUntil = m.banned && ms > 0 ? System.currentTimeMillis() + ms : 0;
            server.im.notify(m.uid, m.banned ? 59 : 60, gson.toJson(body(g, m.banned ? "You were muted in the group" : "You may speak in the group again")));
            return null;
        });
    }

    /** The members of newData's gid that hold one of the roles (0 = all). */
    private List<Object> members(Call c, int roles) {
        Store.Group g = c.group();
        List<Object> r = new ArrayList<>();
        for (Store.Member m : g.members.values())
            if (roles == 0 || (m.roles & roles) != 0) r.add(store.memberEntity(g, m, c.me));
        return r;
    }

    private void groupQueries() {
        // queryGroupList {uid}
        table.put("1016-25-5", c -> {
            List<Object> r = new ArrayList<>();
            for (Store.Group g : store.groups.values()) if (g.members.containsKey(c.s("uid"))) r.add(store.groupEntity(g, c.s("uid")));
            return r;
        });
        // queryGroupInfo {gid, uid}
        table.put("1016-25-7", c -> store.groupEntity(c.group(), c.s("uid").isEmpty() ? c.me.uid : c.s("uid")));
        // queryGroupMembers {gid}; queryGroupManagers {gid}; queryManagersAndBigshots {gid}
        table.put("1016-25-8", c -> members(c, 0));
        table.put("1016-25-9", c -> members(c, Store.MANAGER));
        table.put("1016-25-10", c -> members(c, Store.OWNER | Store.MANAGER | Store.BIGSHOT));
        // submitGroupRequest {gid, uid, keyword}: the member uid, or the members whose uid or nickname
        // holds keyword; "0" if the uid is no member
        table.put("1016-25-11", c -> {
            Store.Group g = c.group();
            List<Object> r = new ArrayList<>();
            for (Store.Member m : g.members.values()) {
                Store.User u = store.users.get(m.uid);
                boolean hit = c.s("uid").isEmpty() ? !c.s("keyword").isEmpty()
                        && (m.uid.contains(c.s("keyword")) || u.nickname.contains(c.s("keyword")) || m.nickIngroup.contains(c.s("keyword")))
                        : m.uid.equals(c.s("uid"));
                if (hit) r.add(store.memberEntity(g, m, c.me));
            }
            return r.isEmpty() && !c.s("uid").isEmpty() ? "0" : r;
        });
        // fetchGroupSettings {gid}
        table.put("1016-25-12", c -> store.hotChatEntity(c.group()));
        // queryCurrencyHotChatList {}: the hot chats (group type 5)
        table.put("1016-25-13", c -> {
            List<Object> r = new ArrayList<>();
            for (Store.Group g : store.groups.values()) if ("5".equals(g.type)) r.add(store.hotChatEntity(g));
            return r;
        });
        // getGroupQrcode {uid, gid}: a plain token; scanning it offers to join, invited by the caller
        table.put("1016-25-32", c -> {
            Store.Group g = c.group();
            c.member(g);
            String token = store.newToken();
            store.qrTokens.put(token, "g:" + g.gid + ":" + c.me.uid);
            return token;
        });
        // scanQrCode {code}: {dataType 1 user / 2 group, is_friend, data, inviteData}
        table.put("1016-25-36", c -> {
            String t = store.qrTokens.get(c.s("code"));
            if (t == null) throw new Fail(NOT_FOUND, "unknown QR code");
            String[] p = t.split(":");
            Map<String, Object> r = new LinkedHashMap<>();
            Map<String, Object> invite = new LinkedHashMap<>();
            if (p[0].equals("u")) {
                Store.User u = store.users.get(p[1]);
                r.put("dataType", 1);
                r.put("is_friend", store.isFriend(c.me, u.uid));
                r.put("data", entity(u, c.me));
            } else {
                Store.Group g = store.groups.get(p[1]);
                if (g == null) throw new Fail(NOT_FOUND, "the group is gone");
                Store.User inviter = store.users.get(p[2]);
                r.put("dataType", 2);
                r.put("is_friend", false);
                r.put("data", store.groupEntity(g, new Store.Member())); // the group as a new plain member has it, whoever scans
                invite.put("invite_uid", inviter.uid);
                invite.put("invite_nickName", inviter.nickname);
            }
            r.put("inviteData", invite);
            return r;
        });
    }

    private void others() {
        // queryMedalList {}; requestMsgPluginList {}
        table.put("1008-10-5", c -> store.medals);
        table.put("1008-3-7", c -> {
            Map<String, List<Object>> r = new LinkedHashMap<>();
            r.put("orderPluginList", new ArrayList<>());
            r.put("servicePluginList", new ArrayList<>());
            for (Map<String, Object> p : store.plugins) r.get("order".equals(p.get("pluginType")) ? "orderPluginList" : "servicePluginList").add(p);
            return r;
        });
        // queryShortUrl {url}: {shortUrl}, which the HTTP side redirects
        table.put("1008-3-5", c -> {
            if (c.s("url").isEmpty()) throw new Fail(BAD_REQUEST, "url is empty");
            String code = Long.toString(Long.parseLong(store.nextId()), 36);
            store.shortUrls.put(code, c.s("url"));
            return Map.of("shortUrl", "http://" + server.host + ":" + server.port + "/s/" + code);
        });
        // queryBigFileUploadInfo {md5, uid}: retCode 0 new, 1 stored, 2 resume (chunkCount = chunks held in a row from 1)
        table.put("1015-23-5", c -> {
            Store.BigFile f = store.bigFiles.get(c.s("md5"));
            int held = 0;
            while (f != null && f.chunks.containsKey(held + 1)) held++;
            String ret = f == null ? "0" : f.data != null ? "1" : held > 0 ? "2" : "0";
            return Map.of("retCode", ret, "chunkCount", String.valueOf(held));
        });
        // queryGiftHistory {ownerId, friendId}: the gift rows between the two
        table.put("1012-21-5", c -> {
            List<Object> r = new ArrayList<>();
            for (List<String> g : store.gifts)
                if (g.get(0).equals(c.s("friendId")) && g.get(8).equals(c.s("ownerId"))
                        || g.get(0).equals(c.s("ownerId")) && g.get(8).equals(c.s("friendId"))) r.add(g);
            return r;
        });
        // querySingle {id}: a red packet's detail
        table.put("1012-21-7", c -> redPacketDetail(redPacket(c), c.me));
        // queryPair {id, toGroupId}: grab a red packet once
        table.put("1012-21-8", c -> {
            Store.RedPacket r = redPacket(c);
            Map<String, Object> detail = redPacketDetail(r, c.me);
            Object status = ((Map<?, ?>) detail.get("redEnvelopeInfo")).get("status");
            if (!"1".equals(status)) throw new Fail(NOT_ALLOWED, "the red packet is not open");
            boolean mine = r.toGroupId.isEmpty() ? c.me.uid.equals(r.meta.get("toUserUid"))
                    : store.groups.containsKey(r.toGroupId) && store.groups.get(r.toGroupId).members.containsKey(c.me.uid);
            if (!mine) throw new Fail(NOT_ALLOWED, "not your red packet");
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("grabUserUid", c.me.uid);
            g.put("grabUserName", c.me.nickname);
            g.put("grabUserAvatarFileName", c.me.avatar);
            g.put("grabTime", String.valueOf(System.currentTimeMillis()));
            r.grabs.add(g);
            return redPacketDetail(r, c.me);
        });
    }

    private Store.RedPacket redPacket(Call c) {
        Store.RedPacket r = store.redPackets.get(c.s("id"));
        if (r == null) throw new Fail(NOT_FOUND, "no such red packet");
        return r;
    }

    /** RedPacketDetailEntity: the packet as its message carried it, with the grabs and the viewer's part. */
    private Map<String, Object> redPacketDetail(Store.RedPacket r, Store.User viewer) {
        Map<String, Object> info = new LinkedHashMap<>(r.meta);
        boolean grabbed = false;
        for (Map<String, Object> g : r.grabs) grabbed |= viewer.uid.equals(g.get("grabUserUid"));
        long expire = 0;
        try {
            expire = Long.parseLong(String.valueOf(r.meta.get("expireTime")));
        } catch (NumberFormatException ignored) {
        }
        String status = grabbed ? "3" : r.toGroupId.isEmpty() && !r.grabs.isEmpty() ? "0"
                : expire > 0 && System.currentTimeMillis() > expire ? "2" : "1";
        info.put("status", status);
        info.put("type", r.meta.get("redPacketType"));
        info.put("toGroupId", r.toGroupId);
        info.put("grabCount", String.valueOf(r.grabs.size()));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("redEnvelopeInfo", info);
        d.put("grabRedEnvelopeList", r.grabs);
        d.put("userGrabRedFlag", grabbed ? "1" : "0");
        return d;
    }

    /** The client's message-body cipher (AES/ECB/PKCS5, Base64, the client's default key), read where a body carries a red packet. */
    static String aesDecrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
