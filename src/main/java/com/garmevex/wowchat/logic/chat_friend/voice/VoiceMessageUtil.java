/*
 * Names, locates and uploads voice message files. File names take the form
 * "<durationMillis>_<id>.amr", and parseDurationMillis reads the leading number back. Paths, URLs
 * and the uploader's user id come from the WowChatSdk singleton's voice directory, upload URLs and
 * local user info. sendVoice checks the file size and the login, then hands four string arguments
 * to UploadVoiceTask. That task's background upload result becomes a processOk or processFaild
 * call on the caller's callback.
 */
package com.garmevex.wowchat.logic.chat_friend.voice;

import android.app.Activity;
import android.content.Context;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;

import app.wowchat.WowChatSdk;
import app.core.task.VoiceUploader;
import com.zb.global.R;
import app.util2.AppLogger;

import java.io.File;
import java.util.HashMap;

/**
 * 语音消息发送相关的工具类。
 */
public class VoiceMessageUtil
{
	private static final String TAG = "b";

	/**
	 * Example: 3500 and "abc" give "3500_abc.amr"; a null name is logged and yields null.
	 */
	public static String
	buildVoiceFileName(long durationMillis, String fileNameNoExt)
	{
		if(fileNameNoExt == null)
		{
			AppLogger.error(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(durationMillis).append("_").append(fileNameNoExt).append(".amr");
		
		return sb.toString();
	}

	public static String
	getVoiceDirPath(Context context)
	{
		String dirPath = getVoiceBaseDir(context);
		// The trailing '/' lets callers append a bare file name; the result is null when the SDK
		// has no voice directory.
		return (dirPath == null) ? null : (dirPath + "/");
	}
	
	public static String
	buildVoiceDownloadUrl(Context context, String filename, boolean needDump)
	{
		RosterElementEntity myinfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		// Builds binaryDownloadUrl?action=voice_d&user_uid=<uid>&file_name=<filename>&need_dump=1
		// (or 0); returns null when no local user is logged in.
		if(myinfo != null)
			return new StringBuilder().append(WowChatSdk.binaryDownloadUrl).append("?action=voice_d").append("&user_uid=")
					.append(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid()).append("&file_name=")
					.append(filename).append("&need_dump=").append(needDump ? "1" : "0").toString();
		else
			return null;
	}
	
	/**
	 * 为不带扩展名的文件名加上".amr"扩展名。
	 * 
	 * @param fileNameWithoutExtName 不带扩展名的文件名（也可理解为是音频的唯一标识）。
	 * @return 返回包括扩展名的文件名，如果返回null则标识出错了！
	 */
	public static String
	toAmrFileName(String fileNameWithoutExtName)
	{
		if(fileNameWithoutExtName == null)
		{
			AppLogger.error(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(fileNameWithoutExtName).append(".amr");
		
		return sb.toString();
	}

	public static void
	sendVoice(final Context context, String pFilePath
			, final ChatMsgEntity.SendStatusSecondaryResult callback, boolean fromMy)
	{
		// processing is reported before any check. The no-local-user path below reports
		// processFaild after it.
		if(callback != null) callback.processing();
		
		if (pFilePath != null)
		{
			try
			{
				// fromMy selects both this directory and the upload URL passed to execute below,
				// so the two stay paired.
				File voiceFile = new File((fromMy? getVoiceDirPath(context) : getVoiceRootPath(context)) + pFilePath);

				/*1048576=1MB=1024*1024*/
				final long URI_LOCAL_VOICE_FILE_MAX_SIZE = 1024*1024;

				// 检查一下文件大小是否超过上限
				try
				{
					// Files over 1 MB (1,048,576 bytes) are refused before any upload, with a
					// toast and processFaild.
					final long voiceFileSize = voiceFile.length();
					if (voiceFileSize > URI_LOCAL_VOICE_FILE_MAX_SIZE)
					{
						TipToast.show(context, context.getString(R.string.chat_sendvoice_voice_is_so_big), TipToast.Level.WARN);
						AppLogger.debug(TAG, "【SendVoice】要发送的语音留言大小大于"
								+ URI_LOCAL_VOICE_FILE_MAX_SIZE
								+ "字节，上传（到服务端）没有继续！");

						if(callback != null) callback.processFaild();
						return;
					}
				}
				catch (Exception e)
				{
					AppLogger.debugWithError(TAG, "【SendVoice】尝试将音留言临时文件数据读取出来时出错了，"
							+e.getMessage()+"，上传将不能继续！", e);
				}

				// 取得当前用户信息
				RosterElementEntity myinfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
				
				AppLogger.verbose(TAG, "【SendVoice】========================filePath=" + voiceFile.getAbsolutePath());

				if(myinfo != null)
				{
					// 上传语音留言文件到服务器
					new UploadVoiceTask((Activity)context)
					{
						@Override
						protected void
						onUploadFailed()
						{
							if(callback != null) callback.processFaild();
						}

						@Override
						protected void
						onUploadSuccess()
						{
							if(callback != null) callback.processOk();
						}
					}.execute(pFilePath, myinfo.getUser_uid(), voiceFile.getAbsolutePath()
								, (fromMy ? WowChatSdk.myVoiceUploadUrl : WowChatSdk.msgVoiceUploadUrl));
				}
				else
				{
					if(callback != null) callback.processFaild();
				}
			}
			catch (Exception e)
			{
				if(callback != null) callback.processFaild();

				AppLogger.debugWithError(TAG, "【SendVoice】出错了。", e);
			}
		}
		else
		{
			AppLogger.verbose(TAG, "【SendVoice】要上传的语音留言文件名居然是null!");
			if(callback != null) callback.processFaild();
		}
	}

	private static abstract class
	UploadVoiceTask extends DataLoadingAsyncTask<Object, Integer, Boolean>
	{
		public UploadVoiceTask(Activity context)
		{
			super(context, false);
		}

		@Override
		protected Boolean
		doInBackground(Object... pParams)
		{
			Boolean res = false;
			// Exactly four non-null String arguments are expected. Any other shape is logged and
			// yields false, which onPostExecuteImpl turns into onUploadFailed.
			if (null != pParams && pParams.length == 4)
			{
				String serverFilename = (String) pParams[0];
				String userUid = (String) pParams[1];
				String filePath = (String) pParams[2];
				String serverURL = (String) pParams[3];
				
				if(serverFilename == null || userUid == null || filePath == null || serverURL == null)
				{
					AppLogger.debug(UploadVoiceTask.class.getSimpleName(), "无效的参数：fileName=" + serverFilename
							+ ", localUserUid=" + userUid + ", filePath=" + filePath
							+ ", serverURL=" + serverURL);
				}
				else
				{
					// The uid and server file name are passed to VoiceUploader.upload as a map,
					// alongside the local file path and URL.
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("user_uid", userUid);//即filePath的所有者
					params.put("file_name", serverFilename);
					
					res = VoiceUploader.upload(context, filePath, serverFilename, serverURL, params);

					return res;
				}
			}
			else
			{
				AppLogger.debug(UploadVoiceTask.class.getSimpleName(), "无效的参数个数："
						+ (pParams != null? pParams.length : 0));
			}
	
			return res;
		}
	
		@Override
		protected void
		onPostExecuteImpl(Object data)
		{
			// A null result fires neither onUploadSuccess nor onUploadFailed, so the caller's
			// callback then has seen only processing.
			if (null != data)
			{
				Boolean uploadOK = (Boolean) data;
				if(uploadOK.booleanValue())
					onUploadSuccess();
				else
					onUploadFailed();
			}
		}

		@Override
		protected void
		onPostExecuteErrorImpl(DataFromServer errorDfs)
		{
		}
		
		protected abstract void
		onUploadSuccess();

		protected abstract void
		onUploadFailed();
	}

	/** 从"时长毫秒_xxx"格式的文件名中解析出语音时长（单位：秒），解析失败时返回0. */
	public static int parseDurationMillis(String amrname){
		// Example: "3500_abc.amr" gives "3500", then 3500/1000 = 3 seconds. The division
		// truncates, so 3999 also gives 3. A name without '_' or with a non-numeric prefix gives
		// 0.
		String duration = "0";
		if (amrname != null && amrname.contains("_"))
		{
			int index = amrname.indexOf("_");
			duration = amrname.substring(0, index);
		}

		int res = 0;
		try{
			res = (int) (Long.parseLong(duration) / 1000);
		}catch (Exception e){
			res = 0;
		}

		return res;
	}

	public static String
	getVoiceBaseDir(Context context)
	{
		// Both path helpers here and VoiceRecorder's temp-file cleanup resolve through this value.
		return WowChatSdk.getInstance().workDirs.voiceDir;
	}

	public static String
	getVoiceRootPath(Context context)
	{
		String dirPath = getVoiceBaseDir(context);
		return (dirPath == null) ? null : (dirPath + "/");
	}
}
