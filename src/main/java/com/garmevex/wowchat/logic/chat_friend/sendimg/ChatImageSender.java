package com.garmevex.wowchat.logic.chat_friend.sendimg;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;

import app.core.task.VoiceUploader;
import app.util2.AppLogger;
import app.util2.IntentFactory;
import app.wowchat.WowChatSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Image messages: picks a picture from the album (request 991) or the camera (request 996),
 * copies it into the image directory and opens the preview screen that sends it; the static part
 * names, uploads and downloads the image files.
 */
public class ChatImageSender
{
	private static final String TAG = ChatImageSender.class.getSimpleName();

	private final Activity activity;
	/** Chat target: a friend uid or a group id. */
	private final String targetUid;
	/** "0" friend chat, "2" group chat. */
	private final String chatType;
	/** Where the camera writes the photo being taken. */
	private Uri cameraUri = null;

	public ChatImageSender(Activity activity, ViewGroup root, String targetUid, String chatType)
	{
		this.activity = activity;
		this.targetUid = targetUid;
		this.chatType = chatType;
	}

	public void pickImage()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 991);
	}

	public void takePhoto()
	{
		cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		activity.startActivityForResult(intent, 996);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		Uri source = requestCode == 996 ? cameraUri : (data == null ? null : data.getData());
		if (resultCode != Activity.RESULT_OK || source == null)
			return;
		String type = activity.getContentResolver().getType(source);
		boolean gif = "image/gif".equals(type) || source.toString().toLowerCase().endsWith(".gif");
		File copy = new File(getImageDirPath(activity), System.currentTimeMillis() + (gif ? ".gif" : ".jpg"));
		if (!copyTo(source, copy))
			return;
		Intent preview = gif
				? IntentFactory.createPreviewGifIntent(activity, 0, copy.getAbsolutePath(), targetUid, chatType)
				: IntentFactory.createPreviewImageIntent(activity, 0, copy.getAbsolutePath(), targetUid, chatType);
		activity.startActivity(preview);
	}

	private boolean copyTo(Uri source, File dest)
	{
		try {
			dest.getParentFile().mkdirs();
			try (InputStream in = activity.getContentResolver().openInputStream(source);
					OutputStream out = new FileOutputStream(dest)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; )
					out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			AppLogger.debugWithError(TAG, "【SendPic】copying the chosen image failed", e);
			return false;
		}
	}

	/** The image directory, or null when the work directories are not set. */
	public static String getImageBaseDir(Context context)
	{
		return WowChatSdk.getInstance().workDirs.photoDir;
	}

	/** The image directory with a trailing '/', so that a file name can be appended. */
	public static String getImageDirPath(Context context)
	{
		String dirPath = getImageBaseDir(context);
		return (dirPath == null) ? null : (dirPath + "/");
	}

	/** An image file's name: its content's md5 and the extension (with its dot). */
	public static String buildFileName(String md5, String extName)
	{
		return md5 + extName;
	}

	public static String buildImageDownloadUrl(Context context, String fileName, boolean needDump)
	{
		RosterElementEntity myinfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		if (myinfo == null)
			return null;
		return new StringBuilder().append(WowChatSdk.binaryDownloadUrl).append("?action=image_d").append("&user_uid=")
				.append(myinfo.getUser_uid()).append("&file_name=").append(fileName)
				.append("&need_dump=").append(needDump ? "1" : "0").toString();
	}

	/**
	 * Uploads the image file fileName of the image directory; callback hears processing, then
	 * processOk or processFaild.
	 */
	public static void sendImage(Context context, String fileName
			, final ChatMsgEntity.SendStatusSecondaryResult callback, boolean fromMy)
	{
		if (callback != null) callback.processing();
		RosterElementEntity myinfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		if (fileName == null || myinfo == null) {
			if (callback != null) callback.processFaild();
			return;
		}
		File imageFile = new File(getImageDirPath(context) + fileName);
		new ImageSendTask((Activity) context)
		{
			@Override
			protected void onPrepare()
			{
			}

			@Override
			protected void onComplete()
			{
				if (callback != null) callback.processOk();
			}

			@Override
			protected void onFailed()
			{
				if (callback != null) callback.processFaild();
			}
		}.execute(fileName, myinfo.getUser_uid(), imageFile.getAbsolutePath(), WowChatSdk.msgImageUploadUrl);
	}

	/**
	 * Uploads an image; execute(fileName on the server, owner uid, local file path, upload URL).
	 */
	public static abstract class ImageSendTask extends DataLoadingAsyncTask<Object, Integer, Boolean>
	{
		public ImageSendTask(Activity context)
		{
			super(context, false);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			onPrepare();
		}

		@Override
		protected Boolean doInBackground(Object... params)
		{
			if (params == null || params.length != 4)
				return false;
			String serverFilename = (String) params[0];
			String userUid = (String) params[1];
			String filePath = (String) params[2];
			String serverURL = (String) params[3];
			if (serverFilename == null || userUid == null || filePath == null || serverURL == null)
				return false;
			HashMap<String, String> form = new HashMap<String, String>();
			form.put("user_uid", userUid);
			form.put("file_name", serverFilename);
			return VoiceUploader.upload(context, filePath, serverFilename, serverURL, form);
		}

		@Override
		protected void onPostExecuteImpl(Object data)
		{
			if (Boolean.TRUE.equals(data))
				onComplete();
			else
				onFailed();
		}

		@Override
		protected void onPostExecuteErrorImpl(DataFromServer result)
		{
			onFailed();
		}

		/** Runs on the UI thread before the upload. */
		protected abstract void onPrepare();

		/** Runs on the UI thread once the upload succeeded. */
		protected abstract void onComplete();

		/** Runs on the UI thread when the upload failed. */
		protected void onFailed()
		{
		}
	}
}
