/*
 * Drives voice recording for one chat. startRecord writes to a fresh temp_<millis>.amr file in the
 * voice directory and arms a 61-second TimeoutTask. finishAndSend, stopRecord and the timeout
 * handler end the recording through stopRecordingInternal, which cancels that timer first. A
 * finished path goes to VoiceSender together with targetUid and chatType, while the listener field
 * receives recording progress and the timeout notice. Each construction also starts a background
 * sweep of temp_ files older than an hour.
 */
package com.garmevex.wowchat.logic.chat_friend.voice;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.selsatec.android.AmrRecorder;
import com.selsatec.android.TimeoutTask;
import com.selsatec.epc.common.file.FileHelper;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import com.zb.global.R;
import app.util2.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;

/**
 * 封装了聊天信息中的语音控件的录音功能。
 */
public class VoiceRecorder
{
	private static final String LOG_TAG = "d";

	static
	{
		new SimpleDateFormat("ss");
	}

	private Activity activity = null;
	private String targetUid = null;  //无论是私聊还是群聊都在此uid中记录
	/**
	 * Passed unchanged to VoiceSender, which sends only for "0" (ChatMessageUtils) and "2"
	 * (GroupMessageHelper).
	 */
	private String chatType = "";
	private AmrRecorder recorder = null;

	private TimeoutTask countdownTimer = null;

	/**
	 * 录音机管理工具类的初始化.
	 * 
	 * @param context Activity对象.
	 * @param target_uid 聊天对象的uid.
	 * @param ctype 聊天类型.
	 */
	public VoiceRecorder(Activity context, String target_uid, String ctype)
	{
		this.activity = context;
		this.targetUid = target_uid;
		this.chatType = ctype;
		// 初始化录音机
		initRecorder();
		// 初始化工作交给子类处理
		onInitialize();
		// initRecorder runs before these hooks, so overrides of onInitialize and onPrepare can
		// already use recorder.
		onPrepare();
		//顺便清理下以前的遗留文件
		cleanTempFilesAsync(context, 60*60*1000, "temp_");
	}

	/**
	 * 子类可在这里进行必要的初始化处理.
	 */
	protected void onInitialize()
	{}
	
	protected void onPrepare(){}
	
	private RecordListener listener;

	public static interface
	RecordListener
	{
		public void
		onRecordProgress(long timeInMillis);

		public void
		onRecordTimeout();
	}

	public void
	setListener(RecordListener listener)
	{
		this.listener = listener;
	}

	/** 开始录音. */
	public void
	startRecord()
	{
		// Ends any recording still running, keeping its file, and cancels a leftover timer before
		// a new one is armed.
		stopRecordingInternal(false);
		recorder.g();

		createTimeoutTimer();

		// Each start gets a new name, temp_<currentTimeMillis>.amr; the temp_ prefix is what the
		// hourly cleanup matches.
		String tempFilePath = VoiceMessageUtil.getVoiceRootPath(activity)
				+ VoiceMessageUtil.toAmrFileName("temp_" + System.currentTimeMillis());
		try
		{
			recorder.d(tempFilePath);
		}
		catch (Exception e1)
		{
			// On failure the timer is cancelled so no timeout dialog follows. The prompt's confirm
			// button calls stopRecord(true), which deletes any partial file.
			e1.printStackTrace();

			// cleanup
			cancelTimer();

			// 启动录音机失败时的提示信息
			CustomConfirmDialog dialog = CustomConfirmDialog.showConfirmDialog(activity,
					activity.getResources().getString(R.string.wc_general_prompt),
					activity.getString(R.string.chat_sendvoice_startup_recorder_faild),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							stopRecord(true);
						}
					}, null);

			dialog.getBtnYes().setText(activity.getResources().getString(R.string.wc_general_yes));
			dialog.setTvColor();
		}
	}

	/**
	 * 取消本次录音：needCallback为true时停止录音并删除录音文件.
	 */
	public void
	cancelRecord(boolean needCallback)
	{
		// With false nothing happens. The timeout dialog passes false because the recording is
		// already stopped there, and its kept temp_ file is left for the expired-file sweep.
		if(needCallback) {
			stopRecord(true);
		}
	}

	/**
	 * 停止录音并发送录音文件.
	 */
	public void
	finishAndSend()
	{
		// stopRecord yields null when nothing could be stopped; sendRecordedFile then only logs.
		String finalFilePath = stopRecord(false);

		sendRecordedFile(finalFilePath);
	}

	private void
	sendRecordedFile(String finalFilePath)
	{
		if (finalFilePath != null)
		{
			new VoiceSender(activity, chatType,
					targetUid, finalFilePath, recorder.a()).send();
		}
		else
		{
			AppLogger.info(LOG_TAG, "无效的语音文件路径，发送失败！");
		}
	}

	/**
	 * 停止录音并返回录音文件路径，needCallback为true时同时删除该录音文件.
	 */
	public String
	stopRecord(boolean needCallback)
	{
		return stopRecordingInternal(needCallback);
	}

	/**
	 * 创建录音超时计时器（语音留言的录音最大时长限制）.
	 */
	private void
	createTimeoutTimer()
	{
		cancelTimer();
		// 61000 ms caps a recording at about 61 seconds. listener is called without a null check,
		// so setListener must come before any recording that can reach the limit.
		this.countdownTimer = new TimeoutTask(61000)
		{
			@Override
			protected void onTimeout()
			{
				listener.onRecordTimeout();

				// The path is captured before the dialog so its send button can still deliver the
				// file after the recorder has stopped.
				final String finalFilePath = stopRecord(false);//停止计时器和录音，并取得录音文件路径

				CustomConfirmDialog dialog = CustomConfirmDialog.showConfirmDialog(activity,
						activity.getResources().getString(R.string.wc_general_prompt),
						activity.getString(R.string.chat_playvoice_send_for_at_max_hint),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								sendRecordedFile(finalFilePath);
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								cancelRecord(false);
							}
						});
				dialog.getBtnYes().setText(activity.getResources().getString(R.string.chat_playvoice_send_for_at_max));
				dialog.setTvColor();
			}
		};
	}

	private void
	cancelTimer()
	{
		if (countdownTimer != null)
		{
			countdownTimer.cancel();
			// Nulling the field makes repeated cancelTimer calls no-ops.
			countdownTimer = null;
		}
	}

	protected void
	initRecorder()
	{
		// The anonymous subclass forwards the recorder's millisecond progress to listener and
		// skips it while no listener is set.
		this.recorder = new AmrRecorder(activity)
		{
			@Override
			protected void b(long timeInMillis)
			{
				if(listener != null)
					listener.onRecordProgress(timeInMillis);
			}
		};
	}

	private String
	stopRecordingInternal(boolean deleteFile)
	{
		cancelTimer();

		if (recorder.f())
		{
			try
			{
				String filePath = recorder.i();

				// When deleteFile is true, the path is still returned, now naming a removed file;
				// a failed delete is only logged.
				if (deleteFile)
				{
					try
					{
						FileHelper.deleteFile(filePath);
					}
					catch (Exception e)
					{
						AppLogger.debugWithError(LOG_TAG, e.getMessage(), e);
					}
				}

				return filePath;
			}
			catch (Exception e)
			{
				AppLogger.debugWithError(LOG_TAG, "停止录音时出错了：" + e.getMessage(), e);
			}
		}

		return null;
	}

	/**
	 * 清空所有存在的、遵循命名规则的已超过最大生存期的语音临时文件.
	 * 
	 * @param context
	 * @param maxFileLiftInMillis 文件最大生存期
	 * @param tempNamePrefix 文件命名前缀
	 */
	public static void
	cleanExpiredTempFiles(Context context, final long maxFileLiftInMillis, final String tempNamePrefix)
	{
		try
		{
			// A missing voice directory makes new File(null) throw a NullPointerException, which
			// the outer catch only logs.
			File root = new File(VoiceMessageUtil.getVoiceBaseDir(context));
			if (root.exists())
			{
				File[] files = root.listFiles(new PrefixFilenameFilter(tempNamePrefix));
				if (files != null && files.length > 0)
				{
					for (File f : files)
					{
						if (f.isFile())
						{
							if (f.exists())
							{
								// Age is measured from the last modification. With the
								// constructor's limit of 3,600,000 ms, a file touched two hours
								// ago (7,200,000 ms) is deleted and one touched ten minutes ago is
								// kept.
								long timeLifed = System.currentTimeMillis() - f.lastModified();
								if (timeLifed >= maxFileLiftInMillis)
								{
									AppLogger.verbose(LOG_TAG, "文件" + f.getAbsolutePath() 
											+ "距今已" + timeLifed 
											+ "毫秒(超过了最大生存期" + maxFileLiftInMillis + ")了，即将被删除！");
									
									f.delete();
								}
								else
								{
									AppLogger.verbose(LOG_TAG, "文件" + f.getAbsolutePath() 
											+ "距今只有" + timeLifed 
											+ "毫秒(没有超过最大生存期" + maxFileLiftInMillis + ")，无需被删除.");
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			AppLogger.verboseWithError(LOG_TAG, "清理目录" + VoiceMessageUtil.getVoiceBaseDir(context)
					+ "下的临时语音文件时出错了，" + e.getMessage(), e);
		}
	}

	/** 清空所有存在的、遵循命名规则的已超过最大生存期的语音临时文件，这个方法将以异步方式在另一个线程中工作. */
	public static void
	cleanTempFilesAsync(final Context context, final long maxFileLiftInMillis, final String tempNamePrefix)
	{
		new AsyncTask<Object, Object, Object>()
		{
			@Override
			protected Object
			doInBackground(Object... params)
			{
				// Runs the sweep on an AsyncTask background thread, so directory listing and
				// deletion stay off the caller's thread.
				cleanExpiredTempFiles(context, maxFileLiftInMillis, tempNamePrefix);
				return null;
			}
		}.execute();
	}

	/**
	 * 文件名称筛选器.
	 * <p>
	 * 本类主要用于仅抓出符合指定前缀的文件.
	 */
	public static class PrefixFilenameFilter implements FilenameFilter
	{
		/** 对文件名进行过虑的匹配文件名前缀. */
		private String prefix = null;

		/**
		 * 初始化需要过虑的文件名前缀.
		 * 
		 * @param prefix 配置文件名前缀.
		 */
		public PrefixFilenameFilter(String prefix)
		{
			this.prefix = prefix;
		}

		/**
		 * 判断指定的文件名中指定的前缀匹配情况.
		 * 
		 * @param filename 需要鉴别的文件名.
		 * @return true表示鉴别成功,否则鉴别失败.
		 */
		public boolean
		matchesPrefix(String filename)
		{
			return (filename != null && filename.startsWith(this.prefix));
		}

		@Override
		public boolean
		accept(File dir, String filename)
		{
			return matchesPrefix(filename);
		}
	}
}
