package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import chatserver.ChatServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The engine's part of a Flutter app, and no more: it attaches the plug-ins to an application
 * context, this messenger, the assets and a running Activity, listens on their event channels,
 * delivers Dart's calls on the main looper and prints all that comes back.
 */
public class FlutterHost implements BinaryMessenger, FlutterPlugin.FlutterAssets, PlatformViewRegistry {

    /** What a method call answered. */
    public static final class Reply {
        public String kind = "no answer";
        public Object value;
        private String late;

        private void set(String kind, Object value, PrintStream out) {
            this.kind = kind;
            this.value = value;
            if (late != null) {
                out.println("< " + late + " " + this);
            }
        }

        @Override
        public String toString() {
            return value == null ? kind : kind + ": " + value;
        }
    }

    private final Application application;
    private final Activity activity;
    private final PrintStream out;
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final Map<String, Object> dartReplies = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private final Deque<Activity> screens = new ArrayDeque<>();
    private Intent lastStarted;
    private ChatServer server;

    public FlutterHost(Application application, Activity activity, PrintStream out) {
        this.application = application;
        this.activity = activity;
        this.out = out;
    }

    /** Attaches each plug-in as the engine does, then opens every event stream they offer. */
    public void attach(FlutterPlugin... plugins) {
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(application, this, this, this);
        for (FlutterPlugin plugin : plugins) {
            plugin.onAttachedToEngine(binding);
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
            }
        }
        for (Map.Entry<String, Object> e : new ArrayList<>(handlers.entrySet())) {
            if (e.getValue() instanceof EventChannel.StreamHandler) {
                String channel = e.getKey();
                ((EventChannel.StreamHandler) e.getValue()).onListen(null, event -> out.println("event " + channel + ": " + event));
            }
        }
        idle();
    }

    /** Delivers one Dart call and prints its answer and the Activities that it started. */
    public Reply call(String channel, String method, Object arguments) {
        out.println("> " + channel + " " + method + " " + arguments);
        Reply reply = new Reply();
        Object handler = handlers.get(channel);
        if (!(handler instanceof MethodChannel.MethodCallHandler)) {
            reply.kind = "no handler";
        } else {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    reply.set("success", result, out);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.set("error", errorCode + " " + errorMessage + (errorDetails == null ? "" : " " + errorDetails), out);
                }

                @Override
                public void notImplemented() {
                    reply.set("notImplemented", null, out);
                }
            });
        }
        idle();
        out.println("< " + reply);
        reply.late = method;
        return reply;
    }

    /** Runs the main looper's due work and prints each Activity started since the last look. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(application).getNextStartedActivity()) != null) {
            lastStarted = started;
            out.println("activity started: " + (started.getComponent() == null ? started.getAction()
                    : started.getComponent().getClassName()) + " " + extras(started.getExtras()));
        }
    }

    /** Creates a platform view as the engine does for a Dart AndroidView, in the Activity's window. */
    public PlatformView createView(String viewType, int id, Object creationArguments) {
        out.println("> create-view " + viewType + " " + id);
        PlatformView view = viewFactories.get(viewType).create(activity, id, creationArguments);
        views.put(id, view);
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.onFlutterViewAttached(activity.getWindow().getDecorView());
        idle();
        out.println("< " + view.getView().getClass().getName());
        return view;
    }

    /** A finger held on the middle of a platform view past the long-press time, then lifted. */
    public void longPress(int id) {
        out.println("> long-press " + id);
        View view = views.get(id).getView();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 3f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 3f, 0));
        idle();
    }

    /** Draws a platform view into a PNG file. */
    public void savePng(int id, String file) throws IOException {
        savePng(views.get(id).getView(), file, out);
    }

    /** Runs the main looper for a while, as background work (HTTP, IM) posts its results to it. */
    public void waitFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /**
     * The host app's own login of a user, by mobile and the verification code that the server
     * stand-in sends, as the app does before it hands the token to the SDK; later lines read the
     * user's token and uid as ${NAME.token} and ${NAME.uid}.
     */
    public void hostLogin(String name, String mobile) throws IOException, JSONException {
        serverRequest(1017, 1, 7, new JSONObject().put("mobile", "+86" + mobile));
        JSONObject login = new JSONObject().put("areaCode", "+86").put("mobile", mobile)
                .put("vcode", server.lastCode("+86" + mobile));
        JSONObject user = new JSONObject(new JSONObject(serverRequest(1008, 1, 7, login)).getString("authed_info"));
        names.put(name + ".token", user.getString("token"));
        names.put(name + ".uid", user.getString("user_uid"));
        out.println("logged in " + name + ": uid " + user.getString("user_uid"));
    }

    private String serverRequest(int processorId, int jobDispatchId, int actionId, JSONObject newData)
            throws IOException, JSONException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + names.get("server") + "/rest_post").openConnection();
        http.setDoOutput(true);
        JSONObject request = new JSONObject().put("processorId", processorId).put("jobDispatchId", jobDispatchId)
                .put("actionId", actionId).put("newData", newData.toString());
        http.getOutputStream().write(request.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JSONObject reply = new JSONObject(body.next());
            if (!"000000".equals(reply.getString("code"))) {
                throw new IOException(reply.getString("code") + " " + reply.optString("message"));
            }
            return reply.getString("returnValue");
        }
    }

    /** Opens the Activity that the last call started, as Android would, and makes it the screen. */
    public Activity open() {
        Activity screen = Robolectric.buildActivity(activityClass(lastStarted), lastStarted).setup().get();
        screens.push(screen);
        idle();
        out.println("opened " + screen.getClass().getName());
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view of the screen with the id of that name. */
    public View view(String idName) {
        int id = application.getResources().getIdentifier(idName, "id", application.getPackageName());
        View view = screens.peek().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + screens.peek().getClass().getName());
        }
        return view;
    }

    /** The text that the screen shows, one visible text view a line. */
    public String screenText() {
        StringBuilder text = new StringBuilder();
        collectText(screens.peek().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void savePng(View view, String file, PrintStream out) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("saved " + file + " (" + view.getWidth() + "x" + view.getHeight() + ")");
    }

    /** A script: one call a line, "channel method [JSON arguments]"; blank and # lines are skipped.
     *  Platform views: "create-view TYPE ID [JSON]", "long-press ID", "save-png ID FILE".
     *  Dart's side: "reply METHOD [JSON]" answers that native-to-Dart call from then on.
     *  "server" starts the chat server stand-in on 127.0.0.1; later lines read its address as
     *  ${server}. "login NAME MOBILE" is the host app's own login of a user (${NAME.token}, ${NAME.uid}). "wait MS" lets background work finish. The user's part of a screen: "open" (the
     *  Activity last started), "tap ID", "type ID TEXT", "back", "screen" (prints its text) and
     *  "save-screen FILE". */
    public void run(Reader script) throws IOException, InterruptedException, JSONException {
        BufferedReader reader = new BufferedReader(script);
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            for (Map.Entry<String, String> name : names.entrySet()) {
                line = line.replace("${" + name.getKey() + "}", name.getValue());
            }
            String[] parts = line.split("\\s+", 3);
            String rest = line.substring(parts[0].length()).trim();
            if (parts[0].equals("reply")) {
                dartReplies.put(parts[1], parts.length > 2 ? decode(parts[2]) : null);
            } else if (parts[0].equals("server")) {
                server = ChatServer.start(0);
                names.put("server", "127.0.0.1:" + server.port());
                out.println("server on " + names.get("server"));
            } else if (parts[0].equals("login")) {
                hostLogin(parts[1], parts[2]);
            } else if (parts[0].equals("wait")) {
                waitFor(Long.parseLong(parts[1]));
            } else if (parts[0].equals("open")) {
                open();
            } else if (parts[0].equals("tap")) {
                out.println("> tap " + parts[1]);
                view(parts[1]).performClick();
                idle();
            } else if (parts[0].equals("type")) {
                out.println("> type " + rest);
                ((TextView) view(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                idle();
            } else if (parts[0].equals("back")) {
                out.println("> back");
                screens.peek().onBackPressed();
                idle();
                if (screens.peek().isFinishing()) {
                    screens.pop();
                }
            } else if (parts[0].equals("screen")) {
                out.print("screen " + screens.peek().getClass().getSimpleName() + ":\n" + screenText());
            } else if (parts[0].equals("save-screen")) {
                savePng(screens.peek().getWindow().getDecorView(), parts[1], out);
            } else if (parts[0].equals("create-view")) {
                String[] view = parts[2].split("\\s+", 2);
                createView(parts[1], Integer.parseInt(view[0]), view.length > 1 ? decode(view[1]) : null);
            } else if (parts[0].equals("long-press")) {
                longPress(Integer.parseInt(parts[1]));
            } else if (parts[0].equals("save-png")) {
                savePng(Integer.parseInt(parts[1]), parts[2]);
            } else {
                call(parts[0], parts[1], parts.length > 2 ? decode(parts[2]) : null);
            }
        }
    }

    /** Turns JSON into the values Flutter's standard codec gives: HashMap, ArrayList, Integer … */
    public static Object decode(String json) {
        try {
            return plain(new JSONTokener(json).nextValue());
        } catch (Exception e) {
            throw new IllegalArgumentException("bad JSON arguments: " + json, e);
        }
    }

    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        } else if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static Map<String, Object> extras(Bundle bundle) {
        Map<String, Object> map = new TreeMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        out.println("dart <- " + channel + " " + call.method + " " + call.arguments);
        if (callback != null && dartReplies.containsKey(call.method)) {
            Object reply = dartReplies.get(call.method);
            new Handler(Looper.getMainLooper()).post(() -> callback.success(reply));
        }
    }

    @Override
    public String getAssetFilePathByName(String assetFileName) {
        return "flutter_assets/" + assetFileName;
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return viewFactories.put(viewTypeId, factory) == null;
    }
}
