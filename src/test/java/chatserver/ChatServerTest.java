package chatserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ChatServerTest {
    private ChatServer server;
    private final Gson gson = new Gson();

    @Before
    public void start() throws Exception {
        server = ChatServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private byte[] http(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body);
            }
        }
        assertEquals(200, c.getResponseCode());
        return c.getInputStream().readAllBytes();
    }

    private JsonObject post(int p, int j, int a, Object newData, String token) throws Exception {
        Map<String, Object> dfc = Map.of("processorId", p, "jobDispatchId", j, "actionId", a, "newData", newData, "token", token == null ? "" : token);
        byte[] r = http("/wowchat/rest_post", "application/json", gson.toJson(dfc).getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(r, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject value(JsonObject reply) {
        assertEquals(reply.toString(), "000000", reply.get("code").getAsString());
        return JsonParser.parseString(reply.get("returnValue").getAsString()).getAsJsonObject();
    }

    /** A user logged in by mobile and verification code; returns its authed_info. */
    private JsonObject login(String mobile) throws Exception {
        post(1017, 1, 7, Map.of("mobile", "86" + mobile), null);
        String code = server.lastCode("86" + mobile);
        JsonObject r = value(post(1008, 1, 7, Map.of("mobile", mobile, "areaCode", "86", "vcode", code), null));
        return JsonParser.parseString(r.get("authed_info").getAsString()).getAsJsonObject();
    }

    @Test
    public void codeLoginIssuesTokenThatTheTokenCheckAccepts() throws Exception {
        JsonObject me = login("1301");
        JsonObject checked = value(post(1008, 1, 29, Map.of("token", me.get("token").getAsString(), "nickname", "Ann"), null));
        assertEquals(me.get("user_uid"), checked.getAsJsonObject("authed_info").get("user_uid"));
        assertEquals("127.0.0.1:" + server.port(), checked.getAsJsonObject("authed_info").getAsJsonArray("imIpAndPort").get(0).getAsString());

        post(1017, 1, 7, Map.of("mobile", "861301"), null);
        String wrong = server.lastCode("861301").equals("000000") ? "000001" : "000000";
        assertEquals("200005", post(1008, 1, 7, Map.of("mobile", "1301", "areaCode", "86", "vcode", wrong), null).get("code").getAsString());
        assertEquals("200001", post(1008, 1, 29, Map.of("token", "nobody"), null).get("code").getAsString());
    }

    @Test
    public void messageToAnOfflineUserComesBackFromTheOfflineQuery() throws Exception {
        JsonObject a = login("1401"), b = login("1402");
        try (DatagramSocket udp = new DatagramSocket()) {
            udp.setSoTimeout(3000);
            InetSocketAddress to = new InetSocketAddress("127.0.0.1", server.port());
            String loginData = gson.toJson(Map.of("loginUserId", a.get("user_uid").getAsString(), "loginToken", a.get("token").getAsString()));
            assertEquals("{\"code\":0}", exchange(udp, to, Map.of("type", 0, "dataContent", loginData)).get("dataContent").getAsString());
            String body = gson.toJson(Map.of("f", a.get("user_uid").getAsString(), "t", b.get("user_uid").getAsString(), "m", "hi", "ty", 0, "cy", 0));
            JsonObject ack = exchange(udp, to, Map.of("type", 2, "dataContent", body, "to", b.get("user_uid").getAsString(), "fp", "fp-1", "QoS", true, "typeu", 3));
            assertEquals(4, ack.get("type").getAsInt());
            assertEquals("fp-1", ack.get("dataContent").getAsString());
        }
        JsonObject r = post(1008, 8, 5, Map.of("uid", b.get("user_uid").getAsString(), "beginIndex", ""), b.get("token").getAsString());
        JsonArray msgs = JsonParser.parseString(r.get("returnValue").getAsString()).getAsJsonArray();
        assertEquals(1, msgs.size());
        JsonObject m = msgs.get(0).getAsJsonObject();
        assertEquals("hi", m.get("msg_content").getAsString());
        assertEquals(a.get("user_uid"), m.get("user_uid"));
        assertEquals("fp-1", m.get("fingerP").getAsString());
        r = post(1008, 8, 5, Map.of("uid", b.get("user_uid").getAsString(), "beginIndex", m.get("hisrotyMsgId").getAsString()), b.get("token").getAsString());
        assertEquals("[]", r.get("returnValue").getAsString());
    }

    private JsonObject exchange(DatagramSocket udp, InetSocketAddress to, Map<String, Object> packet) throws Exception {
        byte[] b = gson.toJson(packet).getBytes(StandardCharsets.UTF_8);
        udp.send(new DatagramPacket(b, b.length, to));
        DatagramPacket in = new DatagramPacket(new byte[65536], 65536);
        udp.receive(in);
        return JsonParser.parseString(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void chunkedUploadResumesFromTheChunksHeld() throws Exception {
        JsonObject me = login("1501");
        String uid = me.get("user_uid").getAsString(), token = me.get("token").getAsString();
        Map<String, String> query = Map.of("md5", "abc", "uid", uid);
        assertEquals("0", value(post(1015, 23, 5, query, token)).get("retCode").getAsString());
        upload(uid, 1, "one-");
        JsonObject info = value(post(1015, 23, 5, query, token));
        assertEquals("2", info.get("retCode").getAsString());
        assertEquals("1", info.get("chunkCount").getAsString());
        upload(uid, 2, "two-");
        upload(uid, 3, "three");
        assertEquals("1", value(post(1015, 23, 5, query, token)).get("retCode").getAsString());
        byte[] tail = http("/wowchat/BigFileDownloader?user_uid=" + uid + "&file_md5=abc&skip_length=4", null, null);
        assertEquals("two-three", new String(tail, StandardCharsets.UTF_8));
    }

    private void upload(String uid, int chunk, String data) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        Map<String, String> fields = Map.of("name", "f.txt", "chunks", "3", "chunk", String.valueOf(chunk), "totalFileMd5", "abc", "user_uid", uid);
        for (Map.Entry<String, String> f : fields.entrySet())
            b.write(("--XB\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"\r\n\r\n" + f.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        b.write(("--XB\r\nContent-Disposition: form-data; name=\"mFile\"; filename=\"f.txt\"\r\n\r\n" + data + "\r\n--XB--\r\n").getBytes(StandardCharsets.UTF_8));
        http("/wowchat/BigFileUploader", "multipart/form-data; boundary=XB", b.toByteArray());
    }
}
