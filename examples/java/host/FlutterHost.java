package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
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

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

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
    /** The events sent on the event channels, in order. */
    public final List<Object> events = new ArrayList<>();
    private final Map<String, String> names = new HashMap<>();
    private final Deque<Activity> screens = new ArrayDeque<>();
    /** Each screen's lifecycle: a screen covered by another pauses, one that finishes ends. */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The screens whose task the app moved to the back (they are stopped until it comes back). */
    private final List<Activity> inBack = new ArrayList<>();
    /** The request code of each screen that its opener started for a result. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** What was printed since the last wait (after the line that it waited for). */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Intent lastStarted;
    private Reply lastReply = new Reply();
    private ChatServer server;
    private String hostToken;
    private int toastsSeen;
    private final Set<Notification> notificationsSeen = new HashSet<>();
    private ClipData clipSeen;

    public FlutterHost(Application application, Activity activity, PrintStream out) {
        this.application = application;
        this.activity = activity;
        this.out = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // whole lines, so that a character's bytes reach the console together
                out.write(b, off, len);
                synchronized (printed) {
                    printed.write(b, off, len);
                }
            }
        }, true, StandardCharsets.UTF_8);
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
                ((EventChannel.StreamHandler) e.getValue()).onListen(null, event -> {
                    events.add(event);
                    out.println("event " + channel + ": " + event);
                });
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
        lastReply = reply;
        return reply;
    }

    /** Runs the main looper's due work; prints each Activity started, each toast and notification
     *  shown and each text copied since the last look; a screen that finished leaves the stack and
     *  hands its result to its opener. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(application).getNextStartedActivity()) != null) {
            lastStarted = started;
            out.println("activity started: " + (started.getComponent() == null ? started.getAction()
                    : started.getComponent().getClassName()) + " " + extras(started.getExtras()));
        }
        List<Toast> toasts = shadowOf(application).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            StringBuilder text = new StringBuilder();
            if (toast.getView() != null) {
                collectText(toast.getView(), text, false);
            }
            out.println("toast: " + (toast.getView() == null ? ReflectionHelpers.getField(Shadow.extract(toast), "text")
                    : text.toString().trim().replace('\n', ' ')));
        }
        for (Notification n : notifications().getAllNotifications()) {
            if (notificationsSeen.add(n)) {
                out.println("notification: " + (n.extras.getCharSequence(Notification.EXTRA_TITLE) == null ? n.tickerText
                        : n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT))
                        + ((n.defaults & Notification.DEFAULT_SOUND) != 0 ? " (sound)" : ""));
            }
        }
        ClipData clip = ((ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip != null && clip != clipSeen) {
            clipSeen = clip;
            out.println("copied: " + clip.getItemAt(0).getText());
        }
        moveTasks();
        while (!screens.isEmpty() && screens.peek().isFinishing()) {
            Activity done = screens.pop();
            ActivityController<? extends Activity> controller = controllers.remove(done);
            (inBack.remove(done) ? controller : controller.pause().stop()).destroy();
            out.println("finished " + done.getClass().getSimpleName());
            Integer requestCode = requestCodes.remove(done);
            if (requestCode != null) {
                shadowOf(screen()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            if (!screens.isEmpty()) {
                controllers.get(screens.peek()).resume();
            }
            idle();
        }
    }

    /** Carries out the app's task moves as Android does: a screen that moved its task to the back
     *  is paused and stopped; when the app brings its task to the front, it restarts. */
    private void moveTasks() {
        Activity top = screen();
        if (controllers.containsKey(top) && shadowOf(top).isTaskMovedToBack() && !inBack.contains(top)) {
            inBack.add(top);
            controllers.get(top).pause().stop();
            out.println("moved to back " + top.getClass().getSimpleName());
        }
        if (!ShadowTaskMoves.toFront.isEmpty()) {
            ShadowTaskMoves.toFront.clear();
            for (Activity back : inBack) {
                ReflectionHelpers.setField(shadowOf(back), "isTaskMovedToBack", false);
                controllers.get(back).restart().resume();
                out.println("moved to front " + back.getClass().getSimpleName());
            }
            inBack.clear();
        }
    }

    /** A finger held on the view ID for ms, then lifted on it; while it is held the microphone
     *  hears the sound file (if one is named), which a recording then holds. */
    public void hold(String idName, long ms, String sound) throws InterruptedException {
        out.println("> hold " + idName + " " + ms + (sound == null ? "" : " " + sound));
        Microphone.hears = sound;
        View view = view(idName);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        idle();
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

    /** Runs the main looper for a while, as background work (HTTP, IM) posts its results to it,
     *  and the device's clock with it, so that delayed work comes due; with a text, only until a
     *  line that holds it has been printed since the last wait (then true); the lines printed after
     *  that one stay for the next wait. */
    public boolean waitFor(long millis, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        boolean seen = false;
        for (long last = System.currentTimeMillis(), now; !seen && (now = System.currentTimeMillis()) < end; last = now) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            idle();
            synchronized (printed) {
                seen = text != null && printed.toString(StandardCharsets.UTF_8).contains(text);
            }
            Thread.sleep(10);
        }
        idle();
        synchronized (printed) {
            String all = printed.toString(StandardCharsets.UTF_8);
            int next = seen ? all.indexOf('\n', all.indexOf(text) + text.length()) + 1 : 0;
            printed.reset();
            if (next > 0) {
                printed.writeBytes(all.substring(next).getBytes(StandardCharsets.UTF_8));
            }
        }
        return seen;
    }

    /**
     * The host app's own login of a user, by mobile and the verification code that the server
     * stand-in sends, as the app does before it hands the token to the SDK; later lines read the
     * user's token and uid as ${NAME.token} and ${NAME.uid}.
     */
    public void hostLogin(String name, String mobile) throws IOException, JSONException {
        serverRequest(1017, 1, 7, new JSONObject().put("mobile", "+86" + mobile));
        String code = server != null ? server.lastCode("+86" + mobile) : ChatServer.lastCode(Paths.get(ChatServer.OUTBOX), "+86" + mobile);
        JSONObject login = new JSONObject().put("areaCode", "+86").put("mobile", mobile).put("vcode", code);
        JSONObject user = new JSONObject(new JSONObject(serverRequest(1008, 1, 7, login)).getString("authed_info"));
        hostToken = user.getString("token");
        names.put(name + ".token", user.getString("token"));
        names.put(name + ".uid", user.getString("user_uid"));
        out.println("logged in " + name + ": uid " + user.getString("user_uid"));
    }

    /** The host app finds another user by mobile on the server, as the logged-in user
     *  (${NAME.token}, ${NAME.uid}, ${NAME.qrcode}), waiting up to a minute for them to sign up. */
    public void findUser(String name, String mobile) throws IOException, JSONException, InterruptedException {
        String found;
        // The other device may not have signed its user up yet: ask again for a while.
        for (int tries = 0; (found = serverRequest(1008, 2, 5, new JSONObject().put("uid", mobile))).equals("0") && tries < 600; tries++) {
            Thread.sleep(100);
        }
        JSONObject user = new JSONObject(found);
        names.put(name + ".token", user.getString("token"));
        names.put(name + ".uid", user.getString("user_uid"));
        names.put(name + ".qrcode", user.getString("qrcode"));
        out.println("found " + name + ": uid " + user.getString("user_uid") + ", nickname " + user.getString("nickname")
                + ", avatar " + user.optString("userAvatarFileName") + ", vipLevel " + user.optString("vipLevel")
                + ", referrer " + user.optString("sourceExtend"));
    }

    private String serverRequest(int processorId, int jobDispatchId, int actionId, JSONObject newData)
            throws IOException, JSONException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + names.get("server") + "/rest_post").openConnection();
        http.setDoOutput(true);
        JSONObject request = new JSONObject().put("processorId", processorId).put("jobDispatchId", jobDispatchId)
                .put("actionId", actionId).put("newData", newData.toString()).put("token", hostToken);
        http.getOutputStream().write(request.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JSONObject reply = new JSONObject(body.next());
            if (!"000000".equals(reply.getString("code"))) {
                throw new IOException(reply.getString("code") + " " + reply.optString("message"));
            }
            return reply.getString("returnValue");
        }
    }

    /** Dart's QR scanner reading a picture on this device: ${scan} is the code's text, and
     *  ${scan.qrcode} its qrcode parameter, as the host app reads its own links. */
    public void scan(String file) throws IOException, com.google.zxing.NotFoundException {
        BufferedImage image = ImageIO.read(new File(file));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        names.put("scan", text);
        Uri link = Uri.parse(text);
        String qrcode = link.isHierarchical() ? link.getQueryParameter("qrcode") : null;
        names.put("scan.qrcode", qrcode == null ? "" : qrcode);
        out.println("scanned " + text);
    }

    /** The value of ${NAME} (a user's token or uid, a value kept), null if none. */
    public String get(String name) {
        return names.get(name);
    }

    /** Keeps the last call's answer as ${name}, as Dart keeps what it was answered; path picks a
     *  part of a JSON answer: keys and list positions, dot-separated ("0.groupId"). */
    public void keep(String name, String path) throws JSONException {
        Object value = lastReply.value;
        for (String key : path.isEmpty() ? new String[0] : path.split("\\.")) {
            Object json = value instanceof String ? new JSONTokener((String) value).nextValue() : value;
            value = json instanceof JSONArray ? ((JSONArray) json).get(Integer.parseInt(key)) : ((JSONObject) json).get(key);
        }
        names.put(name, String.valueOf(value));
        out.println("kept " + name + ": " + value);
    }

    /** Opens the Activity that the last call started, as Android would (with its own copy of the
     *  intent's extras, which a device parcels), and makes it the screen (the one below pauses,
     *  and resumes when it finishes). */
    public Activity open() {
        ShadowActivity.IntentForResult request = shadowOf(screen()).peekNextStartedActivityForResult();
        if (!screens.isEmpty()) {
            controllers.get(screens.peek()).pause(); // the screen below, covered
        }
        Parcel parcel = Parcel.obtain();
        lastStarted.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(lastStarted), delivered).setup();
        Activity screen = controller.get();
        controllers.put(screen, controller);
        if (request != null && request.intent.filterEquals(lastStarted)) {
            shadowOf(screen()).getNextStartedActivityForResult();
            requestCodes.put(screen, request.requestCode);
        }
        screens.push(screen);
        out.println("opened " + screen.getClass().getName());
        idle();
        return screen;
    }

    /** The Activity that was started last (not yet opened, maybe). */
    public Intent started() {
        return lastStarted;
    }

    /** The screen on top, or the host's own Activity before any is opened. */
    public Activity screen() {
        return screens.isEmpty() ? activity : screens.peek();
    }

    /** What the user sees on top: a showing dialog, else a showing popup window, else the screen. */
    private View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(application).getLatestPopupWindow();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : popup != null && popup.isShowing() ? popup.getContentView() : screen().getWindow().getDecorView();
    }

    /** Answers the screen's last request for a result as the system's picker does (a content URI
     *  of the file in the data) or its camera (the file written to the EXTRA_OUTPUT URI); without
     *  a file, as the user who cancels. */
    public void result(String file) throws FileNotFoundException {
        ShadowActivity.IntentForResult request = shadowOf(screen()).getNextStartedActivityForResult();
        out.println("> result " + request.requestCode + (file == null ? " cancelled" : " " + file));
        if (file == null) {
            shadowOf(screen()).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        } else {
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (!new File(file).isFile()) {
                throw new FileNotFoundException(file);
            }
            Uri uri = output != null ? output : mediaItem(file);
            shadowOf(application.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            shadowOf(screen()).callOnActivityResult(request.requestCode, Activity.RESULT_OK, output != null ? null : new Intent().setData(uri));
        }
        idle();
    }

    /** The file as an item of the device's media store (which a picker offers), its copy written there. */
    private Uri mediaItem(String file) throws FileNotFoundException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(file).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(file));
        Uri uri = application.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        try (OutputStream copy = application.getContentResolver().openOutputStream(uri)) {
            Files.copy(Paths.get(file), copy);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return uri;
    }

    /** The user grants the permissions that the screen asked for last (answering that request),
     *  or the ones named before any request. */
    public void grant(String[] named) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen()).getLastRequestedPermission();
        String[] permissions = named.length > 0 || request == null ? named : request.requestedPermissions;
        out.println("> grant " + String.join(" ", permissions));
        shadowOf(application).grantPermissions(permissions);
        // Drawing over other apps is allowed in the system's settings rather than asked for.
        if (Arrays.asList(permissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            ShadowSettings.setCanDrawOverlays(true);
        }
        if (named.length == 0 && request != null) {
            screen().onRequestPermissionsResult(request.requestCode, permissions, new int[permissions.length]);
        }
        idle();
    }

    /** The user taps the notification shown last: its intent is sent. */
    public void tapNotification() throws PendingIntent.CanceledException {
        Notification last = null;
        for (Notification n : notifications().getAllNotifications()) {
            last = last == null || n.when >= last.when ? n : last;
        }
        out.println("> tap-notification " + (last.extras.getCharSequence(Notification.EXTRA_TITLE) == null ? last.tickerText
                : last.extras.getCharSequence(Notification.EXTRA_TITLE)));
        last.contentIntent.send();
        idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The list with that id, or the first one shown inside that view (a grid on the pager's page that shows). */
    private View list(String listId) {
        View view = view(listId);
        Deque<View> views = new ArrayDeque<>();
        for (views.add(view); !views.isEmpty() && !(view instanceof RecyclerView || view instanceof AdapterView); ) {
            view = views.poll();
            if (view instanceof ViewGroup && view.isShown()
                    && (!(view.getParent() instanceof ViewPager) || view.getGlobalVisibleRect(new Rect()))) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return view;
    }

    /** A position in the list; a negative one counts from its end (-1: the last row). */
    private static int at(View list, int position) {
        return position >= 0 ? position : position + (list instanceof RecyclerView
                ? ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getCount());
    }

    /** Row POS of a list (a ListView or a RecyclerView, or the first one in the view ID), scrolled into view. */
    public View row(String listId, int position) {
        View list = list(listId);
        position = at(list, position);
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
        } else {
            ((AdapterView<?>) list).setSelection(position);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView
                : ((AdapterView<?>) list).getChildAt(position - ((AdapterView<?>) list).getFirstVisiblePosition());
        if (row == null) {
            throw new IllegalArgumentException("no row " + position + " in " + listId);
        }
        return row;
    }

    /** Whether a finger can touch the view, as on a device: it shows and is enabled; if not, says
     *  that nothing happened. */
    private boolean touched(View view) {
        if (view.isShown() && view.isEnabled()) {
            return true;
        }
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        out.println("nothing happened: " + name + " is " + (view.isShown() ? "disabled" : "not shown"));
        return false;
    }

    /** A tap, or a long press, on row POS of a list, or on the view ID inside that row. */
    public void tapRow(String listId, int position, String idName, boolean longPress) {
        out.println("> " + (longPress ? "long-tap-row " : "tap-row ") + listId + " " + position + (idName == null ? "" : " " + idName));
        View row = row(listId, position);
        View target = idName == null ? row : row.findViewById(id(idName));
        if (touched(target)) {
            if (longPress) {
                target.performLongClick();
            } else if (idName == null && list(listId) instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) list(listId);
                position = at(list, position);
                if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
                    row.performClick(); // a list without an item listener: the row's own
                }
            } else {
                target.performClick();
            }
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view with the id of that name ("android:NAME" for the platform's) on top, one that shows
     *  first: in the dialog or popup that shows, else on the screen. */
    public View view(String idName) {
        View view = shown(top(), id(idName));
        if (view == null) {
            view = shown(screen().getWindow().getDecorView(), id(idName));
        }
        if (view == null) {
            view = top().findViewById(id(idName));
        }
        if (view == null) {
            view = screen().findViewById(id(idName));
        }
        for (View window : overlays()) {
            view = view == null ? window.findViewById(id(idName)) : view;
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + screen().getClass().getName());
        }
        return view;
    }

    /** The windows that the app shows over other apps (such as the floating call window). */
    private List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(application.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(window);
            }
        }
        return overlays;
    }

    private int id(String idName) {
        return application.getResources().getIdentifier(idName, "id", application.getPackageName());
    }

    /** The first view with that id that shows (of several, as in a pager's pages), or null. */
    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        } else if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text that the screen shows, one visible text view a line ([x] or [ ] before a checkable
     *  one; an image in sight as [its word], else as [picture] or, in a list's row, [its drawable's
     *  name]), then that of a dialog or popup on it. */
    public String screenText() {
        StringBuilder text = new StringBuilder();
        collectText(screen().getWindow().getDecorView(), text);
        if (top() != screen().getWindow().getDecorView()) {
            text.append("-- on top:\n");
            collectText(top(), text);
        }
        for (View window : overlays()) {
            text.append("-- over other apps:\n");
            collectText(window, text);
        }
        return text.toString();
    }

    private static boolean inList(View view) {
        return view != null && (view instanceof AdapterView || view instanceof RecyclerView
                || view.getParent() instanceof View && inList((View) view.getParent()));
    }

    private static void collectText(View view, StringBuilder text) {
        collectText(view, text, true);
    }

    /** The texts of a view tree: of what shows on the screen, or of a tree not on it (a toast's). */
    private static void collectText(View view, StringBuilder text, boolean onScreen) {
        if (onScreen ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CompoundButton) {
            text.append(((CompoundButton) view).isChecked() ? "[x] " : "[ ] ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getGlobalVisibleRect(new Rect())) {
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            if (view.getContentDescription() != null || res <= 0 || inList(view)) {
                text.append('[').append(view.getContentDescription() != null ? view.getContentDescription()
                        : res > 0 ? view.getResources().getResourceEntryName(res) : "picture").append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text, onScreen);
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
     *  "server" starts the chat server stand-in on 127.0.0.1, "server HOST:PORT" uses one started on
     *  its own; later lines read its address as ${server}. "login NAME MOBILE" is the host app's own
     *  login of a user (${NAME.token}, ${NAME.uid}); "user NAME MOBILE" finds another user.
     *  "wait MS [TEXT]" lets background work finish (with TEXT: until a printed line holds it).
     *  The user's part of a screen: "open" (the Activity last started), "tap ID", "long-tap ID",
     *  "tap-row LIST POS [ID]", "long-tap-row LIST POS [ID]" (POS -1: the last row), "type ID
     *  TEXT", "back", "grant [PERMISSION ...]", "result [FILE]" (a picker's or camera's answer),
     *  "screen" (prints its text) and "save-screen FILE". Taps reach a dialog or popup that shows
     *  first, and only a view that shows and is enabled. "scan FILE" is Dart's QR scanner reading a picture (${scan}, ${scan.qrcode}). "keep
     *  NAME [PATH]" keeps the last call's answer, or a part of its JSON, as ${NAME}.
     *  "tap-notification" taps the notification shown last; "hold ID MS [FILE]" holds a finger on
     *  a view (the microphone hearing FILE). "sms MOBILE" reads the last verification code that
     *  the phone got (${sms}); "done ID" is the keyboard's Done in a field. */
    public void run(Reader script) throws Exception {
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
                server = parts.length > 1 ? null : ChatServer.start(0);
                names.put("server", parts.length > 1 ? parts[1] : "127.0.0.1:" + server.port());
                out.println("server on " + names.get("server"));
            } else if (parts[0].equals("login")) {
                hostLogin(parts[1], parts[2]);
            } else if (parts[0].equals("user")) {
                findUser(parts[1], parts[2]);
            } else if (parts[0].equals("wait")) {
                String[] wait = rest.split("\\s+", 2);
                if (!waitFor(Long.parseLong(wait[0]), wait.length > 1 ? wait[1] : null) && wait.length > 1) {
                    out.println("waited " + wait[0] + " ms without: " + wait[1]);
                }
            } else if (parts[0].equals("open")) {
                open();
            } else if (parts[0].equals("tap") || parts[0].equals("long-tap")) {
                out.println("> " + line);
                View target = view(parts[1]);
                // A touch goes to the nearest view that takes clicks.
                while (parts[0].equals("tap") && !target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                if (touched(target)) {
                    if (parts[0].equals("tap")) {
                        target.performClick();
                    } else {
                        target.performLongClick();
                    }
                }
                idle();
            } else if (parts[0].equals("tap-row") || parts[0].equals("long-tap-row")) {
                String[] row = rest.split("\\s+");
                tapRow(row[0], Integer.parseInt(row[1]), row.length > 2 ? row[2] : null, parts[0].startsWith("long"));
            } else if (parts[0].equals("type")) {
                out.println("> type " + rest);
                TextView field = (TextView) view(parts[1]);
                field.setText(parts.length > 2 ? parts[2] : "");
                if (field instanceof android.widget.EditText) {
                    ((android.widget.EditText) field).setSelection(field.length()); // the cursor after the typed text
                }
                idle();
            } else if (parts[0].equals("back")) {
                out.println("> back");
                screen().onBackPressed();
                idle();
            } else if (parts[0].equals("grant")) {
                grant(rest.isEmpty() ? new String[0] : rest.split("\\s+"));
            } else if (parts[0].equals("result")) {
                result(rest.isEmpty() ? null : rest);
            } else if (parts[0].equals("scan")) {
                scan(parts[1]);
            } else if (parts[0].equals("screen")) {
                out.print("screen " + screen().getClass().getSimpleName() + ":\n" + screenText());
            } else if (parts[0].equals("save-screen")) {
                savePng(screen().getWindow().getDecorView(), parts[1], out);
            } else if (parts[0].equals("create-view")) {
                String[] view = parts[2].split("\\s+", 2);
                createView(parts[1], Integer.parseInt(view[0]), view.length > 1 ? decode(view[1]) : null);
            } else if (parts[0].equals("long-press")) {
                longPress(Integer.parseInt(parts[1]));
            } else if (parts[0].equals("save-png")) {
                savePng(Integer.parseInt(parts[1]), parts[2]);
            } else if (parts[0].equals("sms")) {
                String mobile = parts[1];
                names.put("sms", server != null ? server.lastCode(mobile) : ChatServer.lastCode(Paths.get(ChatServer.OUTBOX), mobile));
                out.println("sms to " + mobile + ": " + names.get("sms"));
            } else if (parts[0].equals("done")) {
                out.println("> " + line);
                ((TextView) view(parts[1])).onEditorAction(EditorInfo.IME_ACTION_DONE);
                idle();
            } else if (parts[0].equals("hold")) {
                String[] hold = rest.split("\\s+");
                hold(hold[0], Long.parseLong(hold[1]), hold.length > 2 ? hold[2] : null);
            } else if (parts[0].equals("keep")) {
                keep(parts[1], parts.length > 2 ? parts[2] : "");
            } else if (parts[0].equals("swipe")) {
                // "swipe ID": a finger's swipe to the left on the pager ID, which shows its next page.
                out.println("> " + line);
                ViewPager pager = (ViewPager) view(parts[1]);
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                idle();
            } else if (parts[0].equals("tap-notification")) {
                tapNotification();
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
