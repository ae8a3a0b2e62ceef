/*
 * Uploads one local file to a server in fixed-size chunks, sending one multipart POST per chunk,
 * and reports progress and the outcome to an UploadListener on the main thread. A Builder collects
 * the file, URL, MD5, start chunk and listener, and build() copies them into the uploader, which
 * is then run on a worker thread. run() splits the file, reads each chunk with readChunk and posts
 * it with an OkHttp client whose Host header and host name check use the stored DNS domain. It
 * advances chunkIndex after each accepted chunk. The volatile uploadStatus is shared with other
 * threads through setUploadStatus, and it decides both when the loop ends and which listener
 * callback postMessage triggers.
 */
package app.file.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selsatec.epc.common.util.CommonUtils;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

import app.wowchat.WowChatSdk;
import app.util2.AppLogger;
import app.util2.PreferenceHelper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 大文件分块上传工具。
 */
public class ChunkUploader implements Runnable
{
	/**
	 * 上传中（进行中）状态
	 */
	private static final int UPLOAD_STATUS_DOING = 1;
	/**
	 * 上传失败/暂停的状态
	 */
	private static final int UPLOAD_STATUS_PAUSE = -1;
	/**
	 * 停止上传状态（上传循环遇到此状态即结束）
	 */
	private static final int UPLOAD_STATUS_STOP = 2;
	/**
	 * 上传成功状态
	 */
	private static final int UPLOAD_STATUS_SUCCESS = 3;

	/**
	 * Builder this uploader came from. Its values are copied into the fields below by the
	 * constructor, and nothing reads it afterwards.
	 */
	private Builder config;

	/**
	 * getId falls back to url when this is empty, but run rejects an empty id.
	 */
	private String id;
	/**
	 * 上传服务器地址
	 */
	private String url;
	/**
	 * 文件名称
	 */
	private String fileName;
	/**
	 * 文件路径
	 */
	private String filePath;
	/**
	 * 文件MD5
	 */
	private String fileMd5;

	/**
	 * 最后一次响应的http code。默认值为<code>0</code>
	 */
	private int lastResponseCode = 0;
	/**
	 * 当前上传状态
	 */
	private volatile int uploadStatus;

	/** 分块总数 */
	private int chunkCount;
	/** 当前要上传的分块序号（从1开始） */
	private int chunkIndex;
	/**
	 * 上传回调 listener
	 */
	private UploadListener listener;
	/**
	 * 其它要附加的参数
	 */
	private HashMap<String, String> extraParams;

	/**
	 * Replaced by setClient, which also drops the host name check and the Host interceptor set up
	 * in the constructor.
	 */
	private OkHttpClient client;

	/**
	 * Set once per class load from the clock, so every uploader in the process shares it.
	 */
	static String boundary = "----------" + System.currentTimeMillis();

	/**
	 * Content type of each chunk's file part only. MultipartBody.Builder generates its own
	 * boundary for the body.
	 */
	public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("multipart/form-data;boundary=" + boundary);

	private static final String TAG = ChunkUploader.class.getSimpleName();

	private ChunkUploader(Builder builder)
	{
		this.config = builder;

		// Accepts the host if the platform verifier does. Otherwise it checks the certificate
		// against "css." plus the stored DNS domain, the same name the interceptor writes into the
		// Host header.
		HostnameVerifier hostnameVerifier = new HostnameVerifier() {

			@Override
			public boolean verify(String hostname, SSLSession session) {
				HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
				if (defaultVerifier.verify(hostname, session))
					return true;
				String domain = PreferenceHelper.getDnsHostDomain(WowChatSdk.getAppContext());
				return !TextUtils.isEmpty(domain) && defaultVerifier.verify("css." + domain, session);
			}
		};

		this.client = new OkHttpClient.Builder()
				.hostnameVerifier(hostnameVerifier)
				.addInterceptor(createHostInterceptor())
				.build();

		// The values are copied once, so a later setConfig does not change them.
		this.id = this.config.id;
		this.url = this.config.url;
		this.fileName = this.config.fileName;
		this.filePath = this.config.filePath;
		this.fileMd5 = this.config.fileMd5;
		this.extraParams = this.config.extraParams;
		this.uploadStatus = this.config.uploadStatus;
		// Chunks are numbered from 1. The Builder default of 0 fails validation in run, so a new
		// upload needs 1 and a resumed one needs the next unsent chunk.
		this.chunkIndex = this.config.startChunk;
		setListener(this.config.listener);
	}

	public String getUrl() {
		return url;
	}

	private Interceptor createHostInterceptor() {
		// Reads the domain again on each request, so a changed preference applies to the next
		// chunk. The Host header of every request is overwritten.
		Interceptor headerInterceptor = (chain) -> {
			String developerMode = PreferenceHelper.getDnsHostDomain(WowChatSdk.getAppContext());
			Request request = chain.request();
			Request.Builder builder = request.newBuilder();
			builder.header("host", "css." + developerMode);

			return chain.proceed(builder.build());
		};

		return headerInterceptor;
	}

	public void setConfig(Builder config) {
		this.config = config;
	}

	public void setListener(UploadListener listener)
	{
		this.listener = listener;
	}

	public void setClient(OkHttpClient client) {
		this.client = client;
	}

	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Shares the lock with the check in run's loop, so a STOP or PAUSE set here is seen before the
	 * next chunk starts. A chunk already being sent still completes.
	 */
	public synchronized void setUploadStatus(int uploadStatus)
	{
		this.uploadStatus = uploadStatus;
	}

	public String getId()
	{
		if (TextUtils.isEmpty(id))
			id = url;

		return id;
	}

	public int getUploadStatus()
	{
		return uploadStatus;
	}

	@Override
	public void run()
	{
		try
		{
			// A failed check throws inside the try, so the catch sets PAUSE and the listener gets
			// onUploadFailed with lastResponseCode still 0.
			if (CommonUtils.isStringEmpty(this.id, true)
					|| CommonUtils.isStringEmpty(this.url, true)
					|| CommonUtils.isStringEmpty(this.fileName, true)
					|| CommonUtils.isStringEmpty(this.filePath, true)
					|| CommonUtils.isStringEmpty(this.fileMd5, true)
					|| this.chunkIndex < 1)
			{
				String msg = "[id=" + this.id
						+ ", url=" + this.url
						+ ", fileName=" + this.fileName
						+ ", filePath=" + this.filePath
						+ ", fileMd5=" + this.fileMd5
						+ ", chunck=" + this.chunkIndex
						+ "]";
				AppLogger.info(TAG, "【大文件上传】各参数值：" + msg);
				throw new IllegalArgumentException("【大文件上传】无效的参数：" + msg);
			}

			File file = new File(this.filePath);

			if (file.length() <= 0)
				throw new IllegalArgumentException("无效的文件大小：fileName=" + this.fileName
						+ ", filePath=" + this.filePath
						+ ", id=" + this.id);

			// 分块大小（字节）：文件大于2M时每块1M，否则每块250K
			int chunkSize;
			// A 5,242,880-byte file is over 2 MB and gets 1,048,576-byte chunks. A 600,000-byte
			// file gets 256,000-byte chunks.
			if (file.length() > 2 * 1024 * 1024)
				chunkSize = 1024 * 1024;
			else
				chunkSize = 250 * 1024;

			// This is ceiling division. 600,000 / 256,000 is 2 with a remainder of 88,000, so
			// chunkCount is 3, while 5,242,880 / 1,048,576 divides evenly into 5.
			this.chunkCount = file.length() % chunkSize == 0 ? (int) (file.length() / chunkSize) : (int) (file.length() / chunkSize) + 1;

			AppLogger.info(TAG, "【大文件上传】本文要上传的文件：" + this.filePath + "，文件大小：" + file.length() + ", 分块数：" + this.chunkCount + ", 每块大小：" + chunkSize);

			// Cleared only by a failed chunk or read. A loop left early by STOP or PAUSE is caught
			// by the check after the loop.
			boolean finished = true;

			while ((this.chunkIndex <= this.chunkCount)
				&& (this.uploadStatus != UPLOAD_STATUS_STOP)
				&& (this.uploadStatus != UPLOAD_STATUS_PAUSE))
			{
				// Re-checks under the lock that setUploadStatus uses, because the status may have
				// changed since the while condition was read.
				synchronized (this)
				{
					if (this.uploadStatus == UPLOAD_STATUS_STOP || this.uploadStatus == UPLOAD_STATUS_PAUSE)
						break;
					this.uploadStatus = UPLOAD_STATUS_DOING;
				}

				RosterElementEntity loginInfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

				Map<String, String> params = new HashMap<String, String>();
				params.put("name", this.fileName);
				params.put("chunks", this.chunkCount + "");
				params.put("chunk", this.chunkIndex + "");
				params.put("totalLength", file.length() + "");
				if (this.fileMd5 != null && this.fileMd5.length() > 0)
				{
					params.put("totalFileMd5", this.fileMd5);
				}
				// 如果能获取当前登录信息
				if (loginInfo != null)
				{
					params.put("token", loginInfo.getToken());// 登录token（如果有的话）
					params.put("user_uid", loginInfo.getUser_uid()); // 当前登录人uid（如果有的话）
				}
				// Extra parameters are added last, so a key matching a standard field such as name
				// or token replaces it.
				if (this.extraParams != null)
				{
					for (String key : this.extraParams.keySet())
					{
						params.put(key, this.extraParams.get(key));
					}
				}

				// For chunk 3 of the 600,000-byte file the offset is 2 * 256,000 = 512,000, and
				// readChunk returns the last 88,000 bytes.
				byte[] byts = ChunkUploader.readChunk((long) (this.chunkIndex - 1) * chunkSize, file, chunkSize);
				if (byts != null)
				{
					MultipartBody.Builder requestBody = new MultipartBody.Builder()
							.setType(MultipartBody.FORM);

					addFormParams(requestBody, params);
					
					RequestBody requestFile2 = RequestBody.create(FORM_MEDIA_TYPE, byts);
					
					requestBody.addFormDataPart("mFile", this.fileName, requestFile2);
					
					Request request = new Request.Builder()
							.url(this.url).post(requestBody.build())
							.build();

					// This call blocks, so run belongs on a worker thread. An IOException here
					// reaches the catch and ends as PAUSE.
					Response responses = client.newCall(request).execute();
					boolean successful = responses.isSuccessful();
					String respStr = responses.body().string();
					if (successful) {
						AppLogger.info(TAG, "【大文件上传】大文件第" + this.chunkIndex + "\"块\"上传成功完成。(code=" + responses.code() + ",result=" + respStr + ")");
						// Progress is computed before the increment. After chunk 1 of 3 this gives
						// 1/3 = 33, and after chunk 3 it gives 100.
						postMessage(calculateProgress());

						this.chunkIndex++;
					} else {
						AppLogger.error(TAG, "【大文件上传】大文件上传失败：(code=" + responses.code() + ",result=" + respStr + ")");
						// The status is set before posting so the handler calls onUploadFailed
						// with this response code.
						this.uploadStatus = UPLOAD_STATUS_PAUSE;

						this.lastResponseCode = responses.code();
						postMessage(calculateProgress());

						finished = false;
						break;
					}
				}
				else
				{
					// readChunk returned null because of end of file, a read error or lack of
					// memory. The upload ends as PAUSE.
					finished = false;
					break;
				}
			}

			// A loop stopped by STOP or PAUSE leaves finished true with chunks remaining, so this
			// turns it into a failure.
			if (finished && this.chunkIndex <= this.chunkCount)
				finished = false;

			if (finished)
			{
				AppLogger.info(TAG, "【大文件上传】【！成功完成】文件" + this.fileName + "上传完成，chunck=" + (this.chunkIndex - 1) + ", chuncks=" + this.chunkCount + ", uploadStatus=" + this.uploadStatus);
				this.uploadStatus = UPLOAD_STATUS_SUCCESS;
			}
			else
			{
				AppLogger.debug(TAG, "【大文件上传】【！失败中断】文件" + this.fileName + "上传失败，chunck=" + (this.chunkIndex - 1) + ", chuncks=" + this.chunkCount + ", uploadStatus=" + this.uploadStatus);
				// STOP is kept so the final message goes to onUploadStop instead of
				// onUploadFailed.
				if (this.uploadStatus != UPLOAD_STATUS_STOP)
					this.uploadStatus = UPLOAD_STATUS_PAUSE;
			}
			// Posts the final status, which is SUCCESS, PAUSE or STOP, to the matching listener
			// callback.
			postMessage(calculateProgress());
		}
		catch (Exception e)
		{
			AppLogger.infoWithError(TAG, "【大文件上传】大文件上传中出错了，原因：" + e.getMessage(), e);
			this.uploadStatus = UPLOAD_STATUS_PAUSE;

			postMessage(calculateProgress());
			AppLogger.debugWithError(TAG, e.getMessage(), e);
		}
	}

	private void addFormParams(MultipartBody.Builder requestBody, Map<String, String> params) {
		if (params != null && !params.isEmpty()) {
			for(String key : params.keySet()){
				// Each parameter becomes its own UTF-8 text part named by its key in the
				// Content-Disposition header.
				String value = new StringBuilder().append("form-data; name=\"").append(key).append("\"").toString();
				RequestBody requestBody1 = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), params.get(key));
				requestBody.addPart(Headers.of(new String[]{"Content-Disposition", value}), requestBody1);
			}
		}
	}

	/**
	 * Runs on the main thread and reads the chunk and file fields when the message is handled, not
	 * when it was posted, so the worker may already have advanced them.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			int progress = msg.arg1;

			switch (what)
			{
				case UPLOAD_STATUS_SUCCESS:
					listener.onUploadSuccess(fileName, fileMd5, filePath, chunkIndex, chunkCount);
					break;
				case UPLOAD_STATUS_STOP:
					listener.onUploadStop(fileName, fileMd5, filePath, chunkIndex, chunkCount);
					break;
				case UPLOAD_STATUS_PAUSE:
					listener.onUploadFailed(fileName, fileMd5, filePath, lastResponseCode, chunkIndex, chunkCount);
					break;
				case UPLOAD_STATUS_DOING:
					listener.onUploadProgress(fileName, fileMd5, filePath, progress, chunkIndex, chunkCount);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 计算本文件的当前上传进度。
	 * <p>
	 * 进度百分比=已上传块数/总块数。说明：每块的大小是固定的。
	 */
	private int calculateProgress(){
		// When chunkIndex has reached chunkCount, the result is 100. For example, with 3 chunks
		// and chunkIndex 2 it returns (int)(2/3*100) = 66.
		if(this.chunkIndex >= this.chunkCount)
			return 100;

		double total = this.chunkCount * 1.0D;
		if(total > 0)
			return (int)((this.chunkIndex * 1.0D/total) * 100);

		return 0;
	}

	private void postMessage(int progress)
	{
		Message msg = new Message();
		// The status at posting time selects the callback, and the handler ignores any value other
		// than the four constants.
		msg.what = uploadStatus;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}

	/**
	 * 读取文件块。
	 */
	private static byte[] readChunk(long offset, File file, int chunkSize)
	{
		byte[] bs = new byte[chunkSize];
		RandomAccessFile raf = null;

		try{
			int len = 0;

			raf = new RandomAccessFile(file, "r");

			raf.seek(offset);

			// A single read fills the buffer. It returns -1 only when the offset is at or past the
			// end of the file.
			len = raf.read(bs);

			// -1表示已经读到文件尾了。返回null就结束当前文件的上传了。
			if (len == -1)
				return null;
			else if (len == chunkSize)
				return bs;

			// The last chunk is usually shorter than chunkSize, so only the bytes actually read
			// are sent.
			byte[] temp_bs = new byte[len];
			System.arraycopy(bs, 0, temp_bs, 0, len);
			
			return temp_bs;
		}
		catch (Exception e)
		{
			AppLogger.debugWithError(TAG, e.getMessage(), e);
			return null;
		}
		catch (OutOfMemoryError e)
		{
			AppLogger.debugWithError(TAG, e.getMessage(), e);
			return null;
		}
		finally
		{
			if (raf != null)
			{
				try
				{
					raf.close();
				}
				catch (Exception e)
				{
					AppLogger.debugWithError(TAG, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * {@link ChunkUploader}的构建器。
	 */
	public static class Builder{
		/** 文件ID */
		private String id;
		/** 服务端上传处理url */
		private String url;
		/** 要上传的文件名 */
		private String fileName;
		/** 要上传的文件路径 */
		private String filePath;
		/** 文件md5 */
		private String fileMd5;
		/** 当前上传状态 */
		private int uploadStatus = 0;
		/** 当前需要上传的分块 */
		private int startChunk;
		/** 文件上传回调监听器 */
		private UploadListener listener;
		/** 要附加的表单参数 */
		private HashMap<String,String> extraParams;

		public Builder()
		{
		}
		
		public Builder setStartChunk(int startChunk)
		{
			this.startChunk = startChunk;
			return this;
		}
		
		public Builder setListener(UploadListener listener)
		{
			this.listener = listener;
			return this;
		}
		
		public Builder setFileMd5(String fileMd5)
		{
			this.fileMd5 = fileMd5;
			return this;
		}
		
		/**
		 * Sets the initial status. A value of -1 or 2 keeps run's loop from starting, so a valid
		 * upload ends at once as failed or stopped.
		 */
		public Builder setUploadStatus(int uploadStatus)
		{
			this.uploadStatus = uploadStatus;
			return this;
		}
		
		public Builder setFileName(String fileName)
		{
			this.fileName = fileName;
			return this;
		}
		
		public Builder setFilePath(String filePath)
		{
			this.filePath = filePath;
			return this;
		}
		
		public Builder setId(String id)
		{
			this.id = id;
			return this;
		}
		
		public Builder setUrl(String url)
		{
			this.url = url;
			return this;
		}

		/**
		 * Nothing is validated here. run checks the values when it starts.
		 */
		public ChunkUploader build(){
			return new ChunkUploader(this);
		}
	}
}
