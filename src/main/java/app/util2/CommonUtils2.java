/*
 * Static Android helpers that work independently of each other. They cover dp-to-pixel conversion,
 * JSON text via Gson, a toast with a success or failure icon, clipboard copy, saving a bitmap into
 * the camera folder and registering it with the media store, screen size, a device identifier
 * built from build properties, file-name ordering, file deletion, foreground detection and file
 * MD5 hashing. The only state they share is the log tag. saveImageToGallery calls the private
 * ensureDirectory before writing. The clipboard, gallery and MD5 helpers catch their failures and
 * report them through a silent no-op, false, null or a log entry instead of throwing.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.widget.TipToast;
import com.google.gson.Gson;

import com.zb.global.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;

public class CommonUtils2 {
	/**
	 * Tag passed to every AppLogger call in this class.
	 */
	public static final String TAG = "w";

	public static int dpToPx(Context context, float valueInDp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
		// example, 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
		int result =(int)(valueInDp* displayMetrics.density+ 0.5f);
		return result;
	}

	/**
	 * 返回统一的时间戳
	 */
	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static String toJsonString(Object obj) {
		// A null object gives null, and a String is returned unchanged, so neither goes through
		// Gson. Passing a String through Gson would wrap it in JSON quotes.
		if (obj == null) {
			return null;
		} else if (obj instanceof String) {
			return (String) obj;
		} else {
			return new Gson().toJson(obj);
		}
	}

	/**
	 * Returns path when it already names a directory or mkdirs creates it, otherwise an empty
	 * string. A path that exists as a plain file makes mkdirs fail and yields "".
	 * saveImageToGallery ignores the result, so a missing folder surfaces later as the
	 * FileOutputStream constructor throwing.
	 */
	private static String ensureDirectory(final String path) {
		String _path = "";
		File file = new File(path);
		if (file.exists() == true && file.isDirectory() == true){
			_path = path;
		}else{
			boolean mdir_ok = file.mkdirs();
			if(!mdir_ok)
				_path = "";
			else
				_path = path;
		}
		return _path;
	}

	public static void showToast(Context context, boolean isSuccess, int messageId, int length) {
		// Inflated with a null parent because the view is handed to the Toast rather than to a
		// layout.
		View toastView = LayoutInflater.from(context).inflate(R.layout.wc_common_toast, null);
		TextView textView = (TextView) toastView.findViewById(R.id.wc_common_toast_text);
		textView.setText(messageId);
		int imageId = isSuccess ? R.drawable.common_toast_image_right : R.drawable.common_toast_image_wrong;
		Drawable drawable = context.getResources().getDrawable(imageId);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// from its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
		// Places the check or cross icon above the message text.
		textView.setCompoundDrawables(null, drawable, null, null);

		Toast imgToast = new Toast(context);
		imgToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		// length goes straight to setDuration, so callers pass Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		imgToast.setDuration(length);
		imgToast.setView(toastView);
		imgToast.show();
	}

	public static void logError(Exception e) {
		Log.e("debug", e.getMessage(), e);
	}

	public static void copyToClipboard(String text, Context context) {
		try {
			ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// The text is trimmed before copying. The success tip shows only when setText returns
			// normally. Any exception, such as null text, skips the tip and is swallowed, so the
			// caller gets no signal.
			clip.setText(text.trim());
			TipToast.show(
					context
					, context.getResources().getString(R.string.wc_user_fzcg)
					, TipToast.Level.OK
			);
		}
		catch (Exception ee) {

		}
	}

	public static boolean saveImageToGallery(Context context, Bitmap bmp) {
		// Ends with a separator, so the folder is external storage/DCIM/Camera/.
		final String firstImageFilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
		FileOutputStream fos = null;
		boolean isSaveSuccessed = false;
		try {
			ensureDirectory(firstImageFilePath);

			// The name is the current millisecond count plus .jpg. Two saves within the same
			// millisecond get the same name, and the second overwrites the first.
			final File file = new File(firstImageFilePath, System.currentTimeMillis() + ".jpg");
			final String item_path = file.toString();

			fos = new FileOutputStream(item_path);
			// A failed compress returns false at once; the finally block still closes the stream.
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100 /*ignored for PNG*/, fos)) {
				return false;
			}

			final ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			// Registers the file with the media provider by its absolute path. If the
			// external-storage insert throws, the internal table is tried instead; a throw from
			// that second insert reaches the outer catch.
			try{
				context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			catch (Exception e) {
				context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
			}
			// The scan broadcast asks the media scanner to index the new file so gallery apps list
			// it.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(file));
			context.sendBroadcast(intent);
			// Reached only after the write, the provider insert and the broadcast all succeed; any
			// exception before this leaves the result false.
			isSaveSuccessed = true;

		} catch (Exception e) {
			AppLogger.errorWithThrowable(TAG, e);
		}
		finally {
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					AppLogger.errorWithThrowable(TAG, e);
				}
			}
		}

		return isSaveSuccessed;
	}

	public static int[] getScreenSize(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point outSize = new Point();
		// Fills outSize with the display's width and height in pixels, returned as {width,
		// height}.
		display.getSize(outSize);
		return new int[]{outSize.x, outSize.y};
	}

	public static String getDeviceId(){
		// After the fixed prefix, each of the 13 build fields adds the last decimal digit of its
		// string length. For example, a BRAND of length 7 adds 7 and a MODEL of length 12 adds 2.
		// Identical builds therefore produce identical strings.
		String m_szDevIDShort = "35" +
				Build.BOARD.length()%10 + Build.BRAND.length()%10 +
				Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
				Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
				Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
				Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
				Build.TAGS.length()%10 + Build.TYPE.length()%10 +
				Build.USER.length()%10; //13 digits
		String deviceSerial;
		try {
			// SERIAL is read by reflection; any failure falls back to the constant "serial".
			Field field = Build.class.getField("SERIAL");
			deviceSerial = field.get(null).toString();//Build.SERIAL;
		} catch (Exception e) {
			deviceSerial = "serial";
		}
		// The two int hash codes are widened to long to form the UUID's high and low halves. A
		// negative hash is sign-extended, so its upper 32 bits are all ones.
		UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), deviceSerial.hashCode());
		return deviceUuid.toString();
	}

	public static class FileNameComparator implements Comparator<File> {
		@Override
		public int compare(File arg0, File arg1) {
			// A null file or null name compares equal to anything; otherwise names are ordered
			// case-insensitively.
			if (arg0 == null || arg0.getName() == null || arg1 == null || arg1.getName() == null)
				return 0;
			return arg0.getName().compareToIgnoreCase((arg1.getName()));
		}
	}

	public static void deleteFile(String fileName) {
		File file = new File(fileName);
		// Only an existing regular file is deleted; directories and missing paths are left alone,
		// and the result of delete is discarded.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		// A null process list counts as background.
		if (infos == null) {
			AppLogger.verbose(TAG, "runningAppProcessInfoList is null!");
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : infos) {
			// Only a process whose name equals the package name exactly counts; the app's other
			// named processes do not. It must also have foreground importance.
			if (info.processName.equals(context.getPackageName()) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取文件的md5码
	 */
	public static String getFileMd5(final String filePath) {
		// Streams the file through DigestUtils.md5Hex, which returns the digest as lowercase hex.
		// Any failure, such as a missing file, is logged and leaves the result null. The start of
		// the work and the elapsed milliseconds are logged.
		AppLogger.info(TAG,"【开始计算MD5】文件的md5码：" + filePath);
		FileInputStream fileInputStream = null;
		String md5 = null;
		try{
			long start = System.currentTimeMillis();
			fileInputStream = new FileInputStream(filePath);
			md5 = DigestUtils.md5Hex(fileInputStream);
			AppLogger.info(TAG,"【开始计算MD5】计算文件" + filePath + "的md5码完成，md5=" + md5 + "，耗时：" + (System.currentTimeMillis() - start) + " ms!");
		}catch (Exception e) {
			AppLogger.debugWithError(TAG, e.getMessage(), e);
		}
		finally{
			if(fileInputStream != null){
				try {
					fileInputStream.close();
				} catch (IOException e) {
					AppLogger.debugWithError(TAG, e.getMessage(), e);
				}
			}
		}
		return md5;
	}
}
