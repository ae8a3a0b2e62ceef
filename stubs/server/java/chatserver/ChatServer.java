/*
 * Stand-in for the chat server, which can't be had (README "Stand-ins"): plain Java, in memory.
 * HTTP on host:port (paths are matched by their last part, so any root before them works):
 *   POST <root>/rest_post                 the requests of Api (gaps/cross-cutting.md §B3)
 *   POST <root>/BigFileUploader           multipart: name, chunks, chunk (from 1), totalLength,
 *                                          totalFileMd5, token, user_uid, file part mFile; chunks
 *                                          are kept by md5 until all are in (resume: Api 1015-23-5)
 *   GET  <root>/BigFileDownloader?user_uid=&file_md5=&skip_length=
 *   POST <root>/BinaryUploader            multipart: user_uid, file_name and one file part (voice files)
 *   GET  <root>/BinaryDownloader?action=voice_d|image_d&user_uid=&file_name=&need_dump=
 *                                          (an image's thumbnail th_<name> is the image itself)
 *   GET  <root>/BinaryDownloader?action=user_avatar_d&user_uid=   the file that the user's avatar names
 *   GET  /s/<code>                        a short URL (redirect)
 * IM over UDP on the same port number (ImServer). Start: main(port [CURRENCY:OWNER_MOBILE[:MIN_HOLDING] ...]
 * [plugin:NAME ...]) or ChatServer.start(port); the operator's hot chats and order plug-ins come
 * from main's arguments or addHotChat / addPlugin.
 * Verification codes go out as SMS would: printed, and to an outbox file (target/sms.txt).
 */
package chatserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatServer {
    /** Where the stand-in puts the verification codes that it sends. */
    public static final String OUTBOX = "target/sms.txt";
    public final Store store = new Store();
    final String host = "127.0.0.1";
    final int port;
    final ImServer im;
    private final HttpServer http;
    private final Api api;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path outbox = Paths.get(OUTBOX);

    private ChatServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        this.port = http.getAddress().getPort();
        try {
            im = new ImServer(store, host, this.port);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        api = new Api(store, this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts HTTP on 127.0.0.1:port (0 = a free port) and UDP IM on the same port number. */
    public static ChatServer start(int port) throws IOException {
        for (int tries = 1; ; tries++) {
            try {
                return new ChatServer(port);
            } catch (BindException e) {
                // a free TCP port's number may be taken for UDP (a client's socket): another one is taken
                if (port != 0 || tries == 10) {
                    throw e;
                }
            }
        }
    }

    public int port() {
        return port;
    }

    /** The last verification code sent to mobile (area code and number joined), as a phone would show it. */
    public String lastCode(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    /** Sends a verification code as an SMS would: printed, and added to the outbox file. */
    void sendSms(String mobile, String code) {
        System.out.println("[chat-server] verification code for " + mobile + ": " + code);
        try {
            Files.writeString(outbox, mobile + " " + code + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.out.println("[chat-server] outbox: " + e);
        }
    }

    /** The last code in an outbox file for mobile, as the phone that gets the SMS shows it, or null. */
    public static String lastCode(Path outbox, String mobile) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(outbox))
            if (line.startsWith(mobile + " ")) code = line.substring(mobile.length() + 1);
        return code;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        im.stop();
    }

    /**
     * The operator's hot chat for a currency (group type 5, named after it), owned by the user with
     * that mobile (a new user if none has it yet); returns its gid.
     */
    public String addHotChat(String currency, String ownerMobile) {
        return addHotChat(currency, ownerMobile, "");
    }

    /** The same, with the holding of the currency that a member needs to join ("" for none). */
    public String addHotChat(String currency, String ownerMobile, String minHolding) {
        synchronized (store) {
            Store.User owner = store.findUser(ownerMobile);
            Store.Group g = api.newGroup(owner == null ? store.newUser(ownerMobile) : owner, "5", null);
            g.name = g.currencyId = g.currencyName = currency;
            g.minCount = minHolding;
            return g.gid;
        }
    }

    /**
     * The operator's order plug-in (the chat's help list): a template message card ("open_template_id_001")
     * titled with its name, which the server sends for the user who picks it; returns its id.
     */
    public String addPlugin(String name) {
        synchronized (store) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("pluginId", store.nextId());
            p.put("pluginName", name);
            p.put("pluginType", "order");
            p.put("templateId", "open_template_id_001");
            p.put("linkUrl", "");
            p.put("extendData", new Gson().toJson(Map.of("title", name, "desc", name)));
            store.plugins.add(p);
            return (String) p.get("pluginId");
        }
    }

    /** Arguments: the port, then a hot chat for each CURRENCY:OWNER_MOBILE[:MIN_HOLDING] and an order plug-in for each
     *  plugin:NAME, as the operator sets them up. */
    public static void main(String[] args) throws Exception {
        ChatServer s = start(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("plugin:")) {
                System.out.println("[chat-server] plug-in " + s.addPlugin(args[i].substring(7)));
                continue;
            }
            String[] hot = args[i].split(":");
            System.out.println("[chat-server] hot chat " + hot[0] + ": gid " + s.addHotChat(hot[0], hot[1], hot.length > 2 ? hot[2] : ""));
        }
        System.out.println("[chat-server] HTTP http://" + s.host + ":" + s.port + "/rest_post, IM udp " + s.host + ":" + s.port);
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String last = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/s/")) {
                String url;
                synchronized (store) {
                    url = store.shortUrls.get(last);
                }
                if (url == null) reply(ex, 404, "no such short URL".getBytes(StandardCharsets.UTF_8));
                else {
                    ex.getResponseHeaders().set("Location", url);
                    reply(ex, 302, new byte[0]);
                }
            } else if (last.equals("rest_post")) {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                reply(ex, 200, api.answer(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            } else if (last.equals("BigFileUploader") || last.equals("BinaryUploader")) {
                Map<String, Object> parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
                synchronized (store) {
                    if (!store.users.containsKey((String) parts.get("user_uid")) || parts.get("#file") == null)
                        reply(ex, 400, "user_uid and a file part needed".getBytes(StandardCharsets.UTF_8));
                    else if (last.equals("BinaryUploader")) {
                        store.binaryFiles.put((String) parts.get("file_name"), (byte[]) parts.get("#file"));
                        reply(ex, 200, "{\"code\":\"000000\"}".getBytes(StandardCharsets.UTF_8));
                    } else reply(ex, putChunk(parts) ? 200 : 400, "{\"code\":\"000000\"}".getBytes(StandardCharsets.UTF_8));
                }
            } else if (last.equals("BigFileDownloader") || last.equals("BinaryDownloader")) {
                byte[] data;
                synchronized (store) {
                    Store.BigFile f = store.bigFiles.get(q.get("file_md5"));
                    data = last.equals("BinaryDownloader") ? binaryFile(q) : f == null ? null : f.data;
                }
                int skip = q.get("skip_length") == null ? 0 : (int) Math.min(Long.parseLong(q.get("skip_length")), data == null ? 0 : data.length);
                if (data == null) reply(ex, 404, "no such file".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, Arrays.copyOfRange(data, skip, data.length));
            } else reply(ex, 404, "unknown path".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A binary download: a user's avatar (the uploaded file that their avatar names), or a file by
     *  name; an image's thumbnail "th_NAME" is the uploaded image NAME itself. */
    private byte[] binaryFile(Map<String, String> q) {
        if ("user_avatar_d".equals(q.get("action"))) {
            Store.User u = store.users.get(q.get("user_uid"));
            return u == null ? null : store.binaryFiles.get(u.avatar);
        }
        String name = String.valueOf(q.get("file_name"));
        byte[] data = store.binaryFiles.get(name);
        return data == null && name.startsWith("th_") ? store.binaryFiles.get(name.substring(3)) : data;
    }

    /** Keeps one chunk of a big file; the file is whole once chunks 1..chunks are all in. */
    private boolean putChunk(Map<String, Object> parts) {
        String md5 = (String) parts.get("totalFileMd5");
        int chunk = Integer.parseInt((String) parts.get("chunk")), chunks = Integer.parseInt((String) parts.get("chunks"));
        if (md5 == null || chunk < 1 || chunk > chunks) return false;
        Store.BigFile f = store.bigFiles.computeIfAbsent(md5, k -> new Store.BigFile());
        if (f.data != null) return true;
        f.name = (String) parts.get("name");
        f.chunks.put(chunk, (byte[]) parts.get("#file"));
        if (f.chunks.size() == chunks && f.chunks.lastKey() == chunks) {
            int total = 0;
            for (byte[] b : f.chunks.values()) total += b.length;
            f.data = new byte[total];
            int at = 0;
            for (byte[] b : f.chunks.values()) {
                System.arraycopy(b, 0, f.data, at, b.length);
                at += b.length;
            }
            f.chunks.clear();
        }
        return true;
    }

    private static void reply(HttpExchange ex, int status, byte[] b) throws IOException {
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** The text fields of a multipart/form-data body by name, and its file part under "#file". */
    private static Map<String, Object> multipart(byte[] body, String contentType) {
        Map<String, Object> parts = new HashMap<>();
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0 && pos + boundary.length + 2 <= body.length && body[pos + boundary.length] != '-') {
            int start = pos + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher n = NAME.matcher(head), f = FILE.matcher(head);
            if (f.find()) parts.put("#file", content);
            else if (n.find()) parts.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
