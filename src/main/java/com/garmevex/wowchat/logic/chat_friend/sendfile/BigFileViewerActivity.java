/*
 * Shows one large file's icon, name and size, and lets the user download it, pause or resume it,
 * or open it in another app, all through the download manager shared via the SDK singleton.
 * initDataFromIntent fills the file fields. initViews checks them, builds the views and the
 * download callback, then picks the first button state. Most state decisions compare the local
 * file's length with the expected length and ask the manager whether it currently holds this
 * file's md5. The callback is attached in onResume and removed in onPause, so progress reaches
 * this screen only while it is in front.
 */
package com.garmevex.wowchat.logic.chat_friend.sendfile;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.FileOpenUtils;
import com.selsatec.android.widget.TipToast;
import com.selsatec.android.widget.dialog.AppAlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import app.wowchat.WowChatSdk;
import app.file.download.FileDownloadManager;
import com.zb.global.R;
import app.util2.IntentFactory;
import com.zb.zb_wowchat.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 大文件下载保存和查看界面。
 */
public class BigFileViewerActivity extends DataLoadableActivity {
	private final static String TAG = BigFileViewerActivity.class.getSimpleName();
	
	/** 目标大文件的文件名。 */
	private String fileName;
	/** 目标大文件的本地存储目录路径。 */
	private String fileDir;
	/** 目标大文件的md5码。 */
	private String fileMd5;
	/** 目标大文件的字节大小。 */
	private long fileLength;
	/**
	 * When false the file is taken as already available: refreshFileStatus shows the open button
	 * and a click opens the file without asking the manager.
	 */
	private boolean needsCheck = false;
	
	private ImageView fileIcon = null;
	private TextView fileNameView = null;
	private TextView fileSizeView = null;
	private RoundCornerProgressBar progressBar = null;
	private Button actionButton = null;
	private View rootView;
	private View topLine;
	private RelativeLayout downloadLayout;
	private TextView pauseText;
	private TextView progressText;
	
	/** 此回调用来更新界面UI. */
	private FileDownloadManager.DownloadListener downloadCallback = null;
	
	@Override
	protected DataFromServer queryData(String... dataToServer) {
		// Nothing is fetched from a server; all data arrives through the intent.
		return null;
	}

	@Override
	protected void refreshToView(Object retoreObj) {}

	@Override
	protected void initDataFromIntent() {
		// Extras are read by position (name, directory, md5, length, needsCheck), so a caller must
		// pack them in exactly this order and with these types, or the casts fail.
		ArrayList<Object> params = IntentFactory.readFileExtras(getIntent());
		fileName = (String)params.get(0);
		fileDir = (String)params.get(1);
		fileMd5 = (String)params.get(2);
		fileLength = (Long)params.get(3);
		needsCheck = (Boolean)params.get(4);
		LogUtils.i(TAG, "【文件查看】Intent传进来的参数：fileName="+fileName+", fileDir="+fileDir+", fileMd5="+fileMd5+", fileLen="+fileLength);
		// A negative length becomes 0, which checkArguments then rejects.
		if(fileLength < 0)
			fileLength = 0L;
	}

	@Override
	protected void onPause() {
		super.onPause();
		FileDownloadManager fdm = WowChatSdk.getInstance().getFileDownloadManager();
		// The manager is shared, so the listener is removed to stop callbacks from reaching this
		// screen while it is in the background.
		fdm.setListener(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		FileDownloadManager fdm = WowChatSdk.getInstance().getFileDownloadManager();
		// Reattaches the callback built in initViews so updates resume when the screen returns.
		fdm.setListener(downloadCallback);
	}
	
	@Override
	protected void initListeners() {
		// 下载或打开文件
		actionButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// For the manager's current file that is not yet complete locally, the action
				// follows the manager's status and returns early. For any other file that is
				// incomplete, a download is requested. In every remaining case, including
				// needsCheck false, the file is opened.
				if(needsCheck) {
					FileDownloadManager fdm = WowChatSdk.getInstance().getFileDownloadManager();
					if(fdm.isSameFile(fileMd5)) {
						if(!isFileComplete()) {
							LogUtils.d(TAG, "【文件查看-当前任务】[isFileCompelte=false]initListeners调用中。。（bfdm.getFileStatus()="+fdm.getStatus()+")");
							switch(fdm.getStatus())
							{
								case FILE_NOT_COMPLETE:
									requestDownload();
									break;
								case FILE_COMPLETE:
									openLocalFile();
									break;
								default:
									break;
							}
							
							// The status is read again after the action, because requestDownload
							// may already have changed it.
							updateActionButtons(fdm.getStatus());
							return;
						}
						else
						{
							LogUtils.d(TAG, "【文件查看-当前任务】[isFileCompelte=true]initListeners调用中。。");
						}
					}
					else if(!isFileComplete()) {
						LogUtils.d(TAG, "【文件查看-非当前任务】initListeners调用中，用户应是点击 doDownload()了");
						requestDownload();
						return;
					}
					else {
						LogUtils.d(TAG, "【文件查看-非当前任务】initListeners调用中，用户可以直接打开文件，因为文件已就绪。");
					}
				}
				openLocalFile();
			}
		});
		
		progressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileDownloadManager fdm = WowChatSdk.getInstance().getFileDownloadManager();
				// The progress bar works as a pause/resume toggle. Downloading pauses, paused or
				// incomplete resumes, and other states do nothing.
				switch (fdm.getStatus()) {
					case FILE_DOWNLOADING:
						pauseDownload();
						break;
					case FILE_NOT_COMPLETE:
					case FILE_DOWNLOAD_PAUSE:
						requestDownload();
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	protected void initViews() {
		customeTitleBarResId = R.id.wc_big_file_viewer_activity_titlebar;
		setContentView(R.layout.wc_big_file_viewer_activity);
		rootView = findViewById(R.id.wc_big_file_viewer_activity_root);
		topLine = findViewById(R.id.wc_big_file_viewer_top_v_line);
		fileIcon = (ImageView)findViewById(R.id.wc_v_big_file_viewer_activity_fileicon);
		fileNameView = (TextView)findViewById(R.id.wc_tv_big_file_viewer_activity_filename);
		fileSizeView = (TextView)findViewById(R.id.wc_tv_big_file_viewer_activity_filesize);
		progressBar = (RoundCornerProgressBar)findViewById(R.id.wc_big_file_viewer_activity_downloadbar);
		actionButton = (Button)findViewById(R.id.wc_btn_big_file_viewer_activity_opr);
		downloadLayout = (RelativeLayout)findViewById(R.id.wc_layout_downloading_file);
		pauseText = (TextView)findViewById(R.id.wc_tv_download_status);
		progressText = (TextView)findViewById(R.id.wc_tv_download_process);
		downloadLayout.setVisibility(View.GONE);
		getCustomeTitleBar().setLeftButton("文件详情",null);
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// finish() only schedules the close, so the rest of this method still runs with the
		// rejected values.
		if(!checkArguments()) {
			this.finish();
		}

		// 该文件的类型图标
		fileIcon.setImageDrawable(getResources().getDrawable(ChatFileSender.getFileIcon(fileName)));
		// 显示文件名
		fileNameView.setText(fileName);

		// 初始化“大文件下载”请求回调
		initDownloadCallback();
		// 更新界面按钮
		refreshFileStatus();
		loadData(false);
		
		applyTheme();
	}
	
	/**
	 * 显示或隐藏下载进度UI.
	 * @param show
	 */
	private void showDownloadProgress(boolean show)
	{
		if(show)
		{
			downloadLayout.setVisibility(View.VISIBLE);
			// File.length() is never negative, so when fileLength is 0 the first branch is taken
			// and no division by zero occurs. Otherwise, for example, 250 of 1000 bytes gives 25;
			// the product is taken in long arithmetic before dividing.
			long len = getLocalFileLength();
			int barPer;
			if(len >= fileLength)
				barPer = 100;
			else
				barPer = (int)(len * 100L / fileLength);
			updateProgress(barPer);
		}
		else
		{
			downloadLayout.setVisibility(View.GONE);
		}
	}
	
	/**
     * 启动大文件下载。<br>
     * 若下载管理器中另一个文件正在下载，则先提示用户确认停止该下载。
	 */
	private void requestDownload()
	{
		//----------------------- part 0: 对当前文件状态进行初步了解 ----------------------
		FileDownloadManager fdm = WowChatSdk.getInstance().getFileDownloadManager();
		// The confirmation dialog appears only while the manager is downloading a different md5.
		// For the same file or an idle manager the download starts at once.
		LogUtils.d(TAG, "【文件查看】[doDownload] bfdm="+fdm+", bfdm.fileStatus="+fdm.getStatus());
		fdm.logStatus();
		
		//----------------------- part 1: 判断下载任务是否允许开始 ----------------------
		// 如果另一个文件正在下载，需用户确认停止它后再开启本任务，否则直接开启本任务
		if(!fdm.isSameFile(fileMd5) && fdm.isDownloading())
		{
			LogUtils.d(TAG, "【文件查看】下载管理器中存在未完成的下载任务。。。");
			// 构造提示对话框:另一文件正在下载，是否停止它(因为用户想下载新的文件)
			AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
			builder.setTitle(R.string.wc_general_prompt);
			builder.setMessage("\""+fdm.getFileName()+"\"正在后台下载中，开始新的下载前需先停止该文件的下载，确认要这样做吗？");
			builder.setPositiveButton(R.string.wc_general_yes, new DialogInterface.OnClickListener()
			{
				// On yes, the other task is cancelled before this file starts. Choosing no leaves
				// the other download running and starts nothing.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 停止上一个文件的下载任务
					fdm.cancelTask(true);
					// 启动新的下载任务
					startDownload(fdm);
				}
			});
			builder.setNegativeButton(R.string.wc_general_no, null);
			builder.show();
		}
		else
		{
			startDownload(fdm);
		}
	}
	
	/**
     * 打开本地大文件。
	 */
	private void openLocalFile()
	{
		// Only existence is checked here, not completeness. A false result from openFile is
		// reported as no app being able to open the file.
		File targetFile = getLocalFile();
		if(targetFile.exists())
		{
			if(!FileOpenUtils.openFile(this, targetFile.getAbsolutePath()))
				TipToast.showAlert(this, "友情提示", "没有找到可以打开此文件的程序，请安装相关程序后再试！");
		}
		else
			TipToast.showAlert(this, "友情提示", "文件不存在！");
	}
	
	/**
	 * 暂停大文件下载。
	 */
	private void pauseDownload()
	{
		// 请求暂停下载
		FileDownloadManager fdm = WowChatSdk.getInstance().getFileDownloadManager();
		// The buttons are refreshed from the manager's status right away rather than waiting for
		// the listener's onPause.
		fdm.pauseTask();
		updateActionButtons(fdm.getStatus());
	}
	
	/**
	 * 获取目标大文件的当前本地文件大小。
	 * @return 单位：byte
	 */
	private long getLocalFileLength()
	{
		return getLocalFile().length();
	}
	
	private File getLocalFile() {
		// Every length, existence and completeness check in this class uses this one path.
		return new File(fileDir+ File.separator+fileName);
	}
	
	/**
	 * 根据目标文件的状态刷新界面按钮。
	 */
	private void refreshFileStatus() {
		// Defaults to complete; this stays when needsCheck is false or the local file already has
		// the expected length.
		FileDownloadManager.DownloadStatus fFileStatus = FileDownloadManager.DownloadStatus.FILE_COMPLETE;
		if(needsCheck) {
			File targetFile = getLocalFile();
			if(!isFileComplete()) { // if本地文件不存在或未下载完整
				LogUtils.w(TAG, targetFile.getAbsolutePath() + " 未下载完成。。。");
				
				// 如果本文件就是当前下载的文件，则按下载管理器中的状态更新按钮
				FileDownloadManager fdm = WowChatSdk.getInstance().getFileDownloadManager();
				// If the manager holds this file, its status wins. Progress shows only while
				// downloading or paused. Otherwise the file is simply incomplete and gets the
				// download button.
				if(fdm.isSameFile(fileMd5)) {
					// 更新UI按钮
					updateActionButtons(fdm.getStatus());
					// 如果是暂停或下载进行中，则显示进度
					if(fdm.isDownloading() || fdm.isPaused())
						showDownloadProgress(true);
					return;
				}
				else {
					fFileStatus = FileDownloadManager.DownloadStatus.FILE_NOT_COMPLETE;
				}
			}
		}
			
		// 更新UI按钮
		updateActionButtons(fFileStatus);
	}
	
	private void initDownloadCallback() {
		downloadCallback = new FileDownloadManager.DownloadListener() {
			// The manager is looked up once, when the callback is built, and each event below acts
			// only when the manager's file matches this md5.
			FileDownloadManager manager = WowChatSdk.getInstance().getFileDownloadManager();

			private void syncStatus(){
				if (manager.isSameFile(fileMd5)) {
					updateActionButtons(manager.getStatus());
				}
			}
			@Override
			protected void onCancel(final String asyncTaskId) {
				if (manager.isSameFile(fileMd5)) {
					LogUtils.d(TAG, "[观察者实现类中-当前任务] onCancel被调用了！");
					syncStatus();
				}
				else {
					LogUtils.d(TAG, "[观察者实现类中-非当前任务] onCancel被调用了！");
				}
			}

			@Override
			protected void onError(final String asyncTaskId, final Exception e) {
				if (manager.isSameFile(fileMd5)) {
					LogUtils.d(TAG, "[观察者实现类中-当前任务] onPostExecute_onException被调用了！");
					syncStatus();
					TipToast.show(BigFileViewerActivity.this, "文件下载无法继续，请稍后重试", TipToast.Level.FAIL);
					LogUtils.d(TAG, "【文件查看】文件下载停止了，原因是：" + e.getMessage());
				}
				else {
					LogUtils.d(TAG, "[观察者实现类中-非当前任务] onPostExecute_onException被调用了！");
				}
			}

			@Override
			protected void onComplete(final String asyncTaskId, final String result) {
				if (manager.isSameFile(fileMd5)) {
					LogUtils.d(TAG, "[观察者实现类中-当前任务] onPostExecute_onSucess被调用了！");
					syncStatus();
				}
				else {
					LogUtils.d(TAG, "[观察者实现类中-非当前任务] onPostExecute_onSucess被调用了！");
				}
			}

			@Override
			protected void onProgress(final String asyncTaskId, final Integer... progressInfo) {
				if (manager.isSameFile(fileMd5)) {
					syncStatus();
					// The first value is used as the percent, so at least one value is expected.
					// Progress for other files is ignored silently.
					updateProgress(progressInfo[0].intValue());
					refreshFileSizeText();
				}
			}

			@Override
			protected void onPause(final String asyncTaskId) {
				if (manager.isSameFile(fileMd5)) {
					LogUtils.d(TAG, "[观察者实现类中-当前任务] onPause被调用了！");
					syncStatus();
				}
				else {
					LogUtils.d(TAG, "[观察者实现类中-非当前任务] onPause被调用了！");
				}
			}

			@Override
			protected void onStart(final String asyncTaskId) {
				if (manager.isSameFile(fileMd5)) {
					LogUtils.d(TAG, "[观察者实现类中-当前任务] onPreExecute被调用了！");
					syncStatus();
					// The progress area starts from the bytes already on disk, so a resumed
					// download does not reset the bar to zero.
					showDownloadProgress(true);
				}
				else {
					LogUtils.d(TAG, "[观察者实现类中-非当前任务] onPreExecute被调用了！");
				}
			}
		};
	}
	
	/**
	 * 获取目标大文件的当前本地文件大小是否和服务器存储的大小一样了。
	 *
	 * @return false 目标文件与fileLength不一致，表明文件未下载完成；true表明文件已下载完成
	 */
	private boolean isFileComplete()
	{
		File targetFile = getLocalFile();
		// Completeness is judged by byte length alone. A 1000-byte target with 1000 bytes on disk
		// counts as complete; the md5 is not compared.
		return targetFile.exists() && targetFile.length() == fileLength;
	}
	
	/**
	 * 刷新“文件大小/已下载大小”字串。
	 */
	private void refreshFileSizeText()
	{
		long localLen = getLocalFileLength();
		
		// With nothing on disk, or the full size, only the total is shown. With 300 of 1000 bytes
		// it shows both sizes as downloaded/total.
		if(localLen <= 0 || localLen == fileLength)
			fileSizeView.setText(CommonUtils.getConvenientFileSize(fileLength, 2));
		else
			fileSizeView.setText(CommonUtils.getConvenientFileSize(localLen, 2)+"/"+CommonUtils.getConvenientFileSize(fileLength, 2));
	}
	
	/**
	 * 设置界面上的下载进度。
	 * @param percent
	 */
	private void updateProgress(float percent)
	{
		progressBar.setProgress(percent);
		// percent is a float, so the text reads like "25.0%".
		progressText.setText(percent + "%");
	}
	
	/**
     * 检查各项传入参数是否有效。
     * 
	 * @return 参数有效时返回true，否则返回false
	 */
	private boolean checkArguments()
	{
		boolean result = true;

		// The md5 is not checked. This runs from both initViews and startDownload, and each
		// failure shows the alert again.
		if(CommonUtils.isStringEmpty(fileName) || CommonUtils.isStringEmpty(fileDir) || fileLength <= 0)
		{
			result = false;
			TipToast.showAlert(this, "提示", "无效的文件信息参数！");
			LogUtils.i(TAG, "【文件查看】fileName="+fileName+", fileDir="+fileDir+", fileMd5="+fileMd5+", fileLen="+fileLength);
		}
		
		return result;
	}
	
	/**
	 * 根据文件状态更新界面上的按钮和下载进度区域。
	 * @param fStatus 文件当前状态码
	 */
	private void updateActionButtons(FileDownloadManager.DownloadStatus fStatus) {
		// Downloading and paused hide the action button and show the progress area, with the label
		// reading pause or continue. Incomplete and complete show the button as download or open
		// with another app. Any other status leaves the views as they are, but the size text is
		// always refreshed.
		switch (fStatus) {
			case FILE_DOWNLOADING:
				actionButton.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.VISIBLE);
				pauseText.setText("暂停");
				break;
			case FILE_DOWNLOAD_PAUSE:
				actionButton.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.VISIBLE);
				pauseText.setText("继续");
				break;
			case FILE_NOT_COMPLETE:
				actionButton.setText("下载文件");
				actionButton.setVisibility(View.VISIBLE);
				downloadLayout.setVisibility(View.GONE);
				break;
			case FILE_COMPLETE:
				actionButton.setText("其他应用打开");
				actionButton.setVisibility(View.VISIBLE);
				downloadLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}

		refreshFileSizeText();
	}
	
	/**
	 * 开始下载大文件。<br>
	 * 只有参数有效且下载管理器不为空时才发起下载请求，否则什么也不做。
	 *
	 * @param bfdm
	 */
	private void startDownload(final FileDownloadManager bfdm)
	{
		if(checkArguments() && bfdm != null)
		{
			long localLen = getLocalFileLength();
			localLen = (localLen > 0 ? localLen : 0);
			
			// 本地文件比目标文件还大，说明本地文件异常，删除之
			if(localLen > fileLength)
			{
				// A local file longer than expected cannot be a partial copy. For example, 1200
				// bytes against 1000 expected is deleted, and the download restarts from 0.
				LogUtils.i(TAG, "出现文件大小异常，尝试将本地已经下载好的删除");
				File targetFile = getLocalFile();
				if(targetFile.exists())
					targetFile.delete();
				localLen = 0;
			}
			
			// The bytes already on disk are passed as the offset to continue from.
			bfdm.startDownload(fileMd5, localLen, fileDir, fileName, fileLength);
		}
	}
	
	/**
	 * Each theme value is applied only when it is set, either non-zero or non-null; otherwise the
	 * layout's own look stays.
	 */
	public void applyTheme() {
		if (ThemeColorLayout.livenessChatTitleColor != 0) {
			getCustomeTitleBar().getLeftGeneralButton().setTextColor(ThemeColorLayout.livenessChatTitleColor);
		}
		if (ThemeColorLayout.livenessChatBackDrawable != null) {
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
		if (ThemeColorLayout.livenessRootColor != 0) {
			rootView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
			getCustomeTitleBar().setBackgroundColor(ThemeColorLayout.livenessRootColor);
		}
		if (ThemeColorLayout.livenessChatTopLineColor != 0) {
			topLine.setBackgroundColor(ThemeColorLayout.livenessChatTopLineColor);
		}
	}
}
