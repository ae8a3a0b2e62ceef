/*
 * Finalizes a recorded voice file and sends it as a chat message. send calls prepareVoiceFile,
 * which checks that the file exists and is long enough. renameVoiceFile then reads the file,
 * hashes it with MD5 and renames it in place to "<durationMillis>_<md5>.amr". The new name comes
 * back through an Observer into the fileName field, which send passes with a fresh fingerprint to
 * the private or group message helper chosen by chatType.
 */
package com.garmevex.wowchat.logic.chat_friend.voice;

import android.content.Context;

import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.file.FileHelper;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatSoundPlayer;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import app.util2.AppLogger;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * 语音留言功能相关的补充工具类。
 * 
 */
public class VoiceSender
{
	private static final String LOG_TAG = "c";

	private Context context = null;
	private String filePath = null;
	private String targetUid = null;
	private String chatType = "";
	/**
	 * Recording length in milliseconds; it is divided by 1000 for the minimum check and embedded
	 * as-is in the new file name.
	 */
	private long duration = 0;
	/**
	 * Set only by the Observer in send, once the rename succeeds.
	 */
	private String fileName = null;

	public VoiceSender(Context c, String ctype, String target_uid, String file_path, long audio_duration)
	{
		this.context = c;
		this.chatType = ctype;
		this.targetUid = target_uid;
		this.filePath = file_path;
		this.duration = audio_duration;
	}

	private static String
	computeFileMd5(byte[] data)
	{
		try
		{
			// A null return, including after an exception, makes renameVoiceFile give up.
			return FileHelper.getFileMD5(data);
		}
		catch (Exception e)
		{
			AppLogger.infoWithError(LOG_TAG, "【SendVoice】计算MD5码时出错了，"+ e.getMessage(), e);
		}
	
		return null;
	}

	public static boolean
	prepareVoiceFile(Context context, String fileName, long duration, final long MAX_VOICE_DURATION_SECOND, Observer callback)
	{
		boolean prepareOk = false;
		try
		{
			// 如果要发送的语音文件不存在，则通知用户
			if (fileName != null && new File(fileName).exists())
			{
				// ======================================================第1步：检查语音时长，时长不足不能发送的增加提示
				final long minDurationInSecond = MAX_VOICE_DURATION_SECOND;
				// MAX_VOICE_DURATION_SECOND acts as a minimum in whole seconds here. With send's
				// value of 1, integer division makes 999 ms give 0, which is refused, while 1500
				// ms gives 1 and passes.
				if ((duration / 1000) >= minDurationInSecond)
				{
					// ======================================================第2步：计算语音文件的MD5值，并据此重命名
					if(renameVoiceFile(new File(fileName), duration, callback))
					{
						AppLogger.verbose(LOG_TAG, "【SendVoice】要发送的声音文件重命名完成.");
						prepareOk = true;
					}
					else
					{
						AppLogger.debug(LOG_TAG, "【SendVoice】要发送的声音文件重命名失败！");
						// 提示用户本次发送不能完成
						TipToast.show(context
								, context.getString(R.string.chat_sendvoice_voice_rename_faild), TipToast.Level.WARN);
					}
				}
				else
				{
					AppLogger.error(LOG_TAG, "【SendVoice】要发送的声音文件" + fileName
							+ "时长太短duration=" + duration
							+ "毫秒(MIN=1秒)，本地发送没有继续！");
					// 提示用户本次发送不能完成
					TipToast.show(context, context.getString(R.string.chat_sendvoice_voice_is_small), TipToast.Level.WARN);
				}
			}
			else
			{
				AppLogger.error(LOG_TAG, "【SendVoice】要发送的声音文件" + fileName + "不存在，本地发送没有继续！");
				// 提示用户本次发送不能完成
				TipToast.show(context, context.getString(R.string.chat_sendvoice_voice_file_not_exists), TipToast.Level.WARN);
			}
		}
		catch (Exception e)
		{
			AppLogger.debugWithError(LOG_TAG, "【SendVoice】声音文件发送前处理的过程中出错了！", e);
			// 提示用户本次发送不能完成
			TipToast.show(context, context.getString(R.string.chat_sendvoice_voice_send_faild), TipToast.Level.WARN);
		}
		
		return prepareOk;
	}
	
	public static boolean
	renameVoiceFile(File file, long duration, Observer callback)
	{
		File newFileName = null;
		try
		{
			byte[] fileData;

			try
			{
				// The whole file is read into memory; an OutOfMemoryError is caught separately
				// below and gives false.
				fileData = FileHelper.readFileWithBytes(file);
				if (null == fileData)
				{
					return false;
				}

				String md5 = computeFileMd5(fileData);
				if (null == md5)
				{
					return false;
				}

				// 文件名格式为：语音时长_文件的MD5码
				String fixName = VoiceMessageUtil.buildVoiceFileName(duration, md5);
				// 更新文件名
				try
				{
					// The renamed file stays in the original directory, e.g. duration 2300 gives
					// 2300_<md5>.amr; identical content and duration give the same name.
					newFileName = new File(file.getParent() + "/" + fixName);
					if (!file.renameTo(newFileName))
					{
						AppLogger.debug(LOG_TAG, "【SendVoice】将临时文件" + file + "重命名失败了，上传将不能继续！");
						return false;
					}
					
					// Only the bare name, not the path, reaches the Observer, and this happens
					// before true is returned.
					if(callback != null)
						callback.update(null, newFileName.getName());// 将新文件名回传给调用者
					
					return true;
				}
				catch (Exception e)
				{
					AppLogger.debugWithError(LOG_TAG, "【SendVoice】将临时文件" + file + "重命名失败了，上传将不能继续！", e);

					// 重命名过程中出错时，及时清理重命名后的文件
					if (newFileName != null) {
						try {
							newFileName.delete();
						} catch (Exception e2) {
							// 只是临时清理而已，不应该影响到正常业务逻辑
						}
					}
				}
			}
			catch (OutOfMemoryError e)
			{
				AppLogger.debugWithError(LOG_TAG, "【SendVoice】将声音文件数据读取到内存时内存溢出了，上传没有继续！", e);
			}
		}
		catch (Exception e)
		{
			AppLogger.debugWithError(LOG_TAG, "【SendVoice】尝试将声音临时文件数据读取出来时出错了，" + e.getMessage()
					+ "，上传将不能继续！", e);
		}
		
		return false;
	}

	public void
	send()
	{
		// The Observer runs synchronously inside renameVoiceFile, so fileName is filled by the
		// time this branch builds the message.
		if(prepareVoiceFile(context, filePath, duration, 1, new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				fileName = (String)data;
			    }
		   }))
		{
			// 确认要发送
			ChatSoundPlayer.releaseVoiceSendSound(context);

			// 生成消息指纹（全局唯一）
			String fp = Protocal.genFingerPrint();
			// 取得当前用户信息
			RosterElementEntity myinfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
			// Local user info must be present here; it is used without a null check.
			String sender_uid = myinfo.getUser_uid();

			// Any chatType other than "0" or "2" leaves the renamed file unsent.
			if("0".equals(chatType)){
				ChatMessageUtils.sendVoiceMsg(context, targetUid, sender_uid, fileName, fp,
						myinfo.getUserType(), myinfo.getShowLabelIndex());
			}else if("2".equals(chatType)){
				GroupMessageHelper.addVoiceMessage(context, targetUid, sender_uid, fileName, fp,
						myinfo.getUserType(), myinfo.getShowLabelIndex());
			}
		}
	}
}
