/*
 * Picks a chat icon for a file by its extension, opens a single-selection file picker, and runs
 * the resumable chunked upload used when a file is sent in chat. sendBigFile checks its inputs and
 * the shared upload task manager. A background task then asks the server how much of the file,
 * keyed by its MD5 and the local user's uid, is already stored. From that answer it either reports
 * success at once or submits a ChunkUploader that starts at the right chunk. Upload events go to
 * UploadCallback, which writes status and progress into the chat message entity and notifies the
 * message store's observer so the UI can redraw. On success it also calls the caller's observer so
 * the file message can go to the other side.
 */
package com.garmevex.wowchat.logic.chat_friend.sendfile;

import android.app.Activity;
import android.content.Context;

import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.file.FileHelper;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import app.core.task.CatchingAsyncTask;
import app.core.task.GroupApi;
import app.file.download.ChunkUploader;
import app.file.download.TaskManager;
import app.file.download.UploadListener;
import app.util2.AppLogger;
import lib.filepicker.api.FilePicker;

import java.util.HashMap;
import java.util.Observer;

/**
 * 文件发送工具类。
 *
 */
public class ChatFileSender
{
	public static final String logTag = "b";

	/**
	 * The extension is lower-cased before matching, so "Report.XLSX" becomes "xlsx" and gets the
	 * Excel icon. A null or unlisted extension keeps the generic icon set on the first line.
	 */
	public static int getFileIcon(String path) {
		int fileResId = R.drawable.icon_send_other_file;
		String fileEx = FileHelper.getFileExName(path);
		if (fileEx != null)
		{
			fileEx = fileEx.toLowerCase();
			if ("xls".equals(fileEx) || "xlsx".equals(fileEx) ) {
				fileResId = R.drawable.icon_send_excel_file;
			}
			else if("jpg".equals(fileEx) || "jpeg".equals(fileEx) || "png".equals(fileEx)
					|| "bmp".equals(fileEx) || "gif".equals(fileEx) || "png".equals(fileEx)
					 || "tiff".equals(fileEx) || "psd".equals(fileEx) || "swf".equals(fileEx)
					|| "svg".equals(fileEx)) {
				fileResId = R.drawable.icon_send_image_file;
			}
			else if("mp4".equals(fileEx) || "3gp".equals(fileEx) || "avi".equals(fileEx)
					|| "m4u".equals(fileEx) || "m4v".equals(fileEx) || "mov".equals(fileEx)
					|| "mpe".equals(fileEx) || "mpeg".equals(fileEx) || "mpg".equals(fileEx)
					|| "mpg4".equals(fileEx) || "rmvb".equals(fileEx) || "mkv".equals(fileEx)
					|| "divx".equals(fileEx) || "flv".equals(fileEx)) {
				fileResId = R.drawable.icon_send_video_file;
			}
			else if("m3u".equals(fileEx) || "m4a".equals(fileEx) || "m4b".equals(fileEx)
					|| "m4p".equals(fileEx) || "mp2".equals(fileEx) || "mp3".equals(fileEx)
					|| "mpga".equals(fileEx) || "ogg".equals(fileEx) || "wav".equals(fileEx)
					|| "wma".equals(fileEx) || "wmv".equals(fileEx) || "aac".equals(fileEx)
					|| "flac".equals(fileEx) || "tak".equals(fileEx) || "tta".equals(fileEx)
					|| "wv".equals(fileEx)) {
				fileResId = R.drawable.icon_send_music_file;
			}
			else if("pdf".equals(fileEx)) {
				fileResId = R.drawable.icon_send_pdf_file;
			}
			else if("ppt".equals(fileEx) || "pptx".equals(fileEx) || "pps".equals(fileEx)) {
				fileResId = R.drawable.icon_send_ppt_file;
			}
			else if("doc".equals(fileEx) || "docx".equals(fileEx) ) {
				fileResId = R.drawable.icon_send_word_file;
			}
			else if("zip".equals(fileEx) || "7z".equals(fileEx) || "gz".equals(fileEx)
					|| "tar".equals(fileEx) || "rar".equals(fileEx)) {
				fileResId = R.drawable.icon_send_zip_file;
			}
		}
		return fileResId;
	}

	// 调起打开目录，打开文件的页面。
	public static void showFilePicker(Activity activity) {
		// 文件选择器
		FilePicker uc = new FilePicker();
		uc.setActivity(activity);
		uc.setRequestCode(999);
		uc.setIconStyle(1);
		uc.setTitle("选择文件");
		uc.setBackStyle(0);
		uc.setMultiMode(false);
		uc.start();		// 打开文件选择器
	}

	// 文件上传回调实现
	private static abstract class UploadCallback implements UploadListener
	{
		/**
		 * The chat message whose secondary status and progress each upload event changes; the UI
		 * only learns of those changes through notifyUploadObserver, which every handler except
		 * onUploadStop calls after setting them.
		 */
		private ChatMsgEntity entity = null;

		/**
		 * 构造方法。
		 *
		 * @param entity 要被进行进度更新的实体
		 */
		public UploadCallback(Context context, ChatMsgEntity entity)
		{
			this.entity = entity;
		}

		/**
		 * 通知发送界面的进度条控件刷新之上传进度！
		 */
		private void notifyUploadObserver(String fileName, String fileMd5, String filePath)
		{
			// The observer is looked up on every call rather than stored, so whichever observer
			// the message store holds at that moment gets the update. With none registered, the
			// entity changes still stand but nobody is told. The observable argument is null and
			// the payload is name, MD5 and path in that order.
			Observer observer = WowChatSdk.getInstance().getMessageStore().getObserver();
			if(observer!=null)
			{
				observer.update(null, new Object[]{fileName, fileMd5, filePath});
			}
		}

		@Override
		public void onUploadProgress(String fileName, String fileMd5, String filePath, int progress, int currentChunk, int chunksCount)
		{
			// currentChunk is logged minus one, so a report of chunk 3 of 10 appears as [2/10].
			AppLogger.error(logTag, "【大文件上传-onUploading-["+(currentChunk-1)+"/"+chunksCount +"]-%"+progress+"】" + fileName + ",上传进度："+progress);
			// 预设置发送状态
			entity.setSendStatusSecondary(2);
			// 预设置发送百分比
			entity.setSendStatusSecondaryProgress(progress);

			// 通知观察者同步刷新进度
			notifyUploadObserver(fileName, fileMd5, filePath);
		}

		@Override
		public void onUploadFailed(String fileName, String fileMd5, String filePath, int errorCode, int currentChunk, int chunksCount)
		{
			AppLogger.error(logTag, "【大文件上传-onError】errorCode="+errorCode+",file="+fileName+", chunk/chunks="+(currentChunk-1)+"/"+chunksCount);
			// 预设置发送状态
			entity.setSendStatusSecondary(4);
			// 预设置发送状态为失败
			entity.setSendStatus(2);

			notifyUploadObserver(fileName, fileMd5, filePath);
		}

		@Override
		public void onUploadSuccess(String fileName, String fileMd5, String filePath, int currentChunk, int chunksCount)
		{
			AppLogger.error(logTag, "【大文件上传-onUploadSuccess】" + fileName+", chunk/chunks="+(currentChunk-1)+"/"+chunksCount);
			// 预设置发送状态
			entity.setSendStatusSecondary(3);
			// 预设置发送百分比
			entity.setSendStatusSecondaryProgress(100);

			// The UI is notified before onUploadComplete, so the message already shows 100% when
			// the caller's observer sends the file message.
			notifyUploadObserver(fileName, fileMd5, filePath);

			// 大文件上传成功后，用回调机制去通知业务层
			onUploadComplete();

			AppLogger.debug(logTag, "TODO 【大文件上传成功了，该向对方发送文件消息了！！！！！！】");

		}

		@Override
		public void onUploadStop(String fileName, String fileMd5, String filePath, int currentChunk, int chunksCount)
		{
			// A stopped upload is only logged; the entity's status and the UI are left as they
			// were.
			AppLogger.error(logTag, "【大文件上传-onPause】" + fileName+", chunk/chunks="+(currentChunk-1)+"/"+chunksCount);
		}

		/**
		 * 文件上传任务完成后的回调通知。
		 */
		protected abstract void onUploadComplete();
	}

	/**
	 * 大文件上传逻辑的具体实现。
	 *
	 *
	 */
	public static void sendBigFile(final Context context, final String fileName, final String filePath, final String fileMd5, ChatMsgEntity chatEntity, final Observer observer)
	{
		// 定义文件上传回调监听
		UploadCallback uc = new UploadCallback(context, chatEntity)
		{
			// The upload's arguments are not passed on: the caller's observer is called with two
			// nulls and must already hold everything it needs to send the file message.
			@Override
			protected void onUploadComplete()
			{
				// 回调向对方发送文件信令！！
				if(observer != null)
					observer.update(null, null);
			}
		};

		// 取得上传任务管理器的句柄引用
		final TaskManager taskManager = WowChatSdk.getInstance().getMessageStore();

		// Every early exit below reports through uc.onUploadFailed with -1 for the error code and
		// chunk fields, so the entity is marked failed the same way as after a real upload error.
		if(taskManager != null){

			// 根据fileMd5来判断该文件是否正在上传中，如果是就退出上传逻辑，
			// 因为fileMd5是根据文件内容计算出来的，内容相同的文件100%具有相同的md5
			if(taskManager.isRunning(fileMd5))
			{
				// A running task with this MD5 means the same content is already uploading; this
				// call marks its own entity failed instead of starting a second upload.
				AppLogger.error(logTag, "【大文件上传】要上传大文件："+filePath+"， 已存在相同的上传任务，本次任务没有继续！");

				uc.onUploadFailed(fileName, fileMd5, filePath, -1, -1, -1);
				return;
			}

			if(filePath == null || fileName == null || fileMd5 == null)
			{
				AppLogger.error(logTag, "【大文件上传】相关参数不能为空，本次上传取消（filePath="+filePath+", fileName="+fileName+", fileMd5="+fileMd5+"）!");
				uc.onUploadFailed(fileName, fileMd5, filePath, -1, -1, -1);
				return;
			}

			final RosterElementEntity localUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
			if(localUser == null){
				AppLogger.error(logTag, "【SendPic】上传大文件时，localUser不应为null，本次上传取消!");
				uc.onUploadFailed(fileName, fileMd5, filePath, -1, -1, -1);
				return;
			}

			// The server lookup runs in doInBackground. Its result goes to onPostExecuteToCatch,
			// which decides whether to upload and from which chunk.
			CatchingAsyncTask<String, Integer, DataFromServer> httpAsyncTask = new CatchingAsyncTask<String, Integer, DataFromServer>()
			{
				@Override
				protected DataFromServer doInBackground(String... params)
				{
					return GroupApi.queryBigFileUploadInfo(fileMd5, localUser.getUser_uid());
				}
				@Override
				protected void onPostExecuteToCatch(DataFromServer ret)
				{
					if(ret != null && ret.isSuccess())
					{
						if(ret.getReturnValue() != null)
						{
							Gson gson = new Gson();
							// The return value is a JSON object of string fields. A missing key
							// gives null, so an absent retCode falls through to the upload from
							// chunk 1.
							HashMap<String, String> map = gson.fromJson((String)ret.getReturnValue(), new TypeToken<HashMap<String, String>>(){}.getType());


							String retCode = map.get("retCode");
							String chunkCountInServer = map.get("chunkCount");
							AppLogger.error(logTag, "【大文件上传】从服务端查询该文件的断点续传信息成功返回，数据结果：retCode="+retCode+", chunkCountInServer="
								+chunkCountInServer+"（filePath="+filePath+", fileName="+fileName+", fileMd5="+fileMd5+"）");

							int startChunk = 1;	// 默认从第1块开始上传

							// 服务端返回 1 表示文件已经存在，不需要再上传
							if ("1".equals(retCode))
							{
								AppLogger.info(logTag, "【大文件上传】大文件："+filePath+"已经存在于服务器，本次不需要重复上传文件了！【END】");


								// The success path is reused even though no bytes move, so the
								// entity shows complete and the caller's observer still sends the
								// file message. The chunk fields are -1 here.
								uc.onUploadSuccess(fileName, fileMd5, filePath, -1, -1);

								return;
							}
							// 服务端返回 2 表示文件存在一部分了，续传
							else if ("2".equals(retCode))
							{
								// The server's chunk count is used directly as the start chunk:
								// "5" starts the upload at chunk 5, while null or unparsable text
								// falls back to 1.
								startChunk = CommonUtils.getIntValue(chunkCountInServer, 1);
								AppLogger.info(logTag, "【大文件上传】大文件："+filePath+"的第"+chunkCountInServer+"块已经上传，本次将从第"+startChunk+"块续传。。。");
							}
							// 其它的都从头开始
							else
							{
								AppLogger.verbose(logTag, "【大文件上传】大文件："+filePath+"从未上传过，本次将从第1块开始从头上传。。。。。。");
							}

							if (taskManager != null)
							{
								AppLogger.info(logTag, "【大文件上传】要上传的大文件路径是："+filePath+"， 上传马上开始.......");

								ChunkUploader.Builder builder = new ChunkUploader.Builder();
								builder.setFileName(fileName);  // 上传后的文件名
								// The task id is the MD5, the same key that isRunning is later
								// given, so a second send of identical content sees this task.
								builder.setId(fileMd5);
								builder.setUrl(WowChatSdk.bigFileUploadUrl);
								builder.setFilePath(filePath);  // 本地文件路径
								builder.setStartChunk(startChunk);  // 开始上传的块
								builder.setFileMd5(fileMd5);
								builder.setListener(uc);
								taskManager.submitTask(builder.build());   // 提交上传任务
							}
							else
							{
								AppLogger.error(logTag, "【大文件上传】UploadManager不能是null，本次上传取消!");
								uc.onUploadFailed(fileName, fileMd5, filePath, -1, -1, -1);
							}
						}
						else
						{
							AppLogger.error(logTag, "【大文件上传】从服务端查询该文件的断点续传信息成功返回了，但返回结果为空，，本次任务没有继续！（filePath="+filePath+", fileName="+fileName+", fileMd5="+fileMd5+"）");
							uc.onUploadFailed(fileName, fileMd5, filePath, -1, -1, -1);
						}
					}
					else
					{
						AppLogger.error(logTag, "【大文件上传】从服务端查询该文件的信息失败了，原因是："+(ret != null ? ret.getReturnValue() : null)+"，本次任务没有继续！（filePath="+filePath+", fileName="+fileName+", fileMd5="+fileMd5+"）");
						uc.onUploadFailed(fileName, fileMd5, filePath, -1, -1, -1);
					}
				}
			};
			// execute returns at once; the caller learns the outcome only through uc's callbacks
			// and, on success, the observer.
			httpAsyncTask.execute();
		}
		else
		{
			// 上传任务管理器未就绪，提示重启APP
			uc.onUploadFailed(fileName, fileMd5, filePath, -1, -1, -1);
			// The alert is shown as well as the failure mark because no upload can start without
			// the manager.
			TipToast.showAlert(context, "提示", "文件上传失败，请重启APP后再试！");
		}
	}
}
