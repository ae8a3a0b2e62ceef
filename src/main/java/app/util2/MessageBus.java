/*
 * Wraps a map in an android.os.Message whose what code (201, 202, 203, 204 or 206) tags the event,
 * and posts it on the default EventBus. Matching isMessage checks let subscribers tell the codes
 * apart. Post failures are only logged, so callers never see an exception.
 */
package app.util2;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class MessageBus {


	public static void postMessage203(Map<String, Object> map) {
		// EventBus delivers by parameter type, so every subscriber taking a Message receives all
		// five codes and has to filter with the isMessage checks.
		Message mes = new Message();
		mes.what = 203;
		mes.obj = map;
		try {
			EventBus.getDefault().post(mes);
		} catch (Exception e) {
			AppLogger.debug("zb_debug", e.getMessage());
		}
	}

	public static void postMessage206(Map<String, Object> map) {
		Message mes = new Message();
		mes.what = 206;
		mes.obj = map;
		try {
			EventBus.getDefault().post(mes);
		} catch (Exception e) {
			AppLogger.debug("zb_debug", e.getMessage());
		}
	}

	public static void postMessage204(Map<String, Object> map) {
		Message mes = new Message();
		mes.what = 204;
		mes.obj = map;
		try {
			EventBus.getDefault().post(mes);
		} catch (Exception e) {
			AppLogger.debug("zb_debug", e.getMessage());
		}
	}


	public static void postMessage202(Map<String, Object> map) {
		Message mes = new Message();
		mes.what = 202;
		mes.obj = map;
		try {
			EventBus.getDefault().post(mes);
		} catch (Exception e) {
			AppLogger.debug("zb_debug", e.getMessage());
		}
	}


	public static boolean isMessage203(Message m) {
		// A null message counts as no match rather than throwing.
		return m == null ? false : m.what == 203;
	}

	public static boolean isMessage206(Message m) {
		if (m != null && m.what == 206) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isMessage204(Message m) {
		return m == null ? false : m.what == 204;
	}


	public static boolean isMessage202(Message m) {
		return m == null ? false : m.what == 202;
	}

	public static boolean isMessage201(Message m) {
		return m == null ? false : m.what == 201;
	}


	public static void postMessage201(Map<String, Object> map) {
		Message mes = new Message();
		mes.what = 201;
		mes.obj = map;
		try {
			EventBus.getDefault().post(mes);
		} catch (Exception e) {
			AppLogger.debug("zb_debug", e.getMessage());
		}
	}

}
