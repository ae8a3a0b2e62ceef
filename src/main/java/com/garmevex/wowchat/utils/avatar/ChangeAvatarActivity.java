/*
 * Shows one image loaded from a local path, a content Uri or a network download, and hosts the
 * avatar-change controls. initDataFromIntent reads the source type, source string, size bounds and
 * extra data from the launching Intent. refreshToView turns the source into a local file path and
 * hands it to showImage, which decodes a downsampled bitmap into the image view. The decoded
 * bitmap is kept in a field so the save button can write it to the gallery. Activity results and
 * permission results are forwarded to the ChangeAvatarHelper created in initViews.
 */
package com.garmevex.wowchat.utils.avatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.download.FileDownloadTask;
import com.selsatec.android.ImageHelper;
import com.selsatec.android.UriHelper;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;

import com.zb.global.R;
import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片查看的UI界面。
 */
public class ChangeAvatarActivity extends DataLoadableActivity implements View.OnClickListener {
	private static final String TAG = ChangeAvatarActivity.class.getSimpleName();

	protected String extraData;
	/**
	 * 具体的图片内容将从哪里获取：0 本地文件路径，1 Uri，2 网络。
	 */
	protected int imageSourceType = 0;
	/**
	 * Read according to imageSourceType: a file path, a Uri string, or the address given to
	 * FileDownloadTask; if it is null, refreshToView shows an alert and stops.
	 */
	protected String imageDataSource = null;
	protected ViewGroup imageViewLayout = null;

	protected ImageView imageView = null;

	/**
	 * 保存到本地相册的按钮。
	 */
	protected Button saveButton = null;

	/**
	 * 功能按钮。
	 */
	protected Button functionButton = null;
	/**
	 * The image currently shown; it is released before each new decode and is read by the save
	 * button.
	 */
	protected Bitmap bitmap = null;

	/**
	 * Default downsampling bounds, replaced by the Intent values only when both of those are
	 * positive.
	 */
	private int maxWidth = 648;
	private int maxHeight = 864;

	private ChangeAvatarHelper imagePicker = null;


	/**
	 * Recycles only a live bitmap and then clears the field, so repeated calls do nothing.
	 */
	private void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Frees the previous bitmap first, then decodes with the sample size ImageHelper computes for
	 * the maxWidth/maxHeight bounds; the progress dialog is dismissed whether decoding succeeds or
	 * returns null.
	 */
	private void showImage(String filePath){
		recycleBitmap();
		//图片压缩
		int option = ImageHelper.computeSampleSize(filePath,this.maxWidth,this.maxHeight);
		bitmap = ImageHelper.decodeBitmap(filePath, option);
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
			this.imageViewLayout.setVisibility(View.VISIBLE);
		}
		else{
			TipToast.show(this, $$(R.string.chat_sendpic_image_view_image_not_valid), TipToast.Level.FAIL);
		}
		mProgressDialog.dismiss();
	}

	@Override
	protected DataFromServer queryData(String... params) {
		// No server query is made; all loading happens in refreshToView.
		return null;
	}

	@Override
	protected void refreshToView(Object result) {
		if (imageDataSource == null) {
			mProgressDialog.dismiss();
			TipToast.showAlert(this, $$(R.string.chat_sendpic_image_view_file_path_not_valid));
			return;
		}

		try {
			switch (imageSourceType) {
			case 0:
				showImage(imageDataSource);
				break;
			case 1:
				Uri oldUri = Uri.parse(imageDataSource);
				// The Uri is resolved to a File so the same path-based decoding in showImage can
				// be reused.
				File picFile = UriHelper.getFileFromUri(
						ChangeAvatarActivity.this, oldUri);
				// 获取文件路径时失败？
				if (picFile == null) {
					AppLogger.debug(TAG, "图片加载失败："
							+ "imageDataSrc=" + imageDataSource
							+ ", 解析出的uri=" + oldUri
							+ ", 最终解析的filePath=" + picFile);
					mProgressDialog.dismiss();
					TipToast.showAlert(this,$$(R.string.chat_sendpic_image_view_image_not_valid));
					return;
				}
				showImage(picFile.getAbsolutePath());
				break;
			case 2:
				// 从网络加载时，先异步下载而后再显示哦
				new FileDownloadTask(this, imageDataSource, extraData) {
					@Override
					protected void onDownloadFailed(Exception e) {
						mProgressDialog.dismiss();
						TipToast.showAlert(ChangeAvatarActivity.this, $$(R.string.chat_sendpic_image_view_image_not_valid));
					}

					@Override
					protected void onDownloadSucceeded(final String cachedFilePath) {
						try {
							showImage(cachedFilePath);
						} catch (Exception e) {
							mProgressDialog.dismiss();
							AppLogger.debugWithError(
									TAG,
									"从网络加载图片时失败："
											+ "imageDataSrc="
											+ imageDataSource
											+ ", exData1="
											+ extraData + "：", e);
							TipToast.showAlert(ChangeAvatarActivity.this, $$(R.string.chat_sendpic_image_view_image_not_valid));
						}
					}

					@Override
					protected void onProgressUpdate(Integer... values) {
					}

					@Override
					protected void onPreExecute() {
						mProgressDialog.show();
					}

				}.execute();
				break;
			default:
				break;
			}
		}
		catch (OutOfMemoryError e){
			AppLogger.debugWithError(TAG,e.getMessage(),e);
			this.imageView.setImageDrawable(null);
		}catch (Exception e) {
			AppLogger.debugWithError(TAG, e.getMessage(), e);
			this.imageView.setImageDrawable(null);
		}
	}

	@Override
	protected void initDataFromIntent() {
		// The list is positional: 0 source type, 1 source string, 2 and 3 width and height, 4
		// extra data.
		ArrayList cfg = IntentFactory
				.readImageArgs(this.getIntent());

		imageSourceType = (Integer) cfg.get(0);
		imageDataSource = (String) cfg.get(1);
		int width = (Integer) cfg.get(2);
		int height = (Integer) cfg.get(3);
		extraData = (String) cfg.get(4);

		String reserved1 = (String) cfg.get(5);
		String reserved2 = (String) cfg.get(6);
		String reserved3 = (String) cfg.get(7);
		String reserved4 = (String) cfg.get(8);
		String reserved5 = (String) cfg.get(9);

		// For example, 0 by 0 keeps 648 by 864, while 300 by 400 replaces both bounds.
		if(width > 0 && height > 0) {
			maxWidth = width;
			maxHeight = height;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped, so the helper only ever sees RESULT_OK.
		if (resultCode != Activity.RESULT_OK){
			return;
		}
		imagePicker.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.wc_navbar_left_btn) {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		functionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFunctionButtonClick();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean result = false;
				// With no bitmap, result stays false and the failure toast is shown.
				if (bitmap != null)
					result = CommonUtils2.saveImageToGallery(ChangeAvatarActivity.this, bitmap);

				if (result)
					TipToast.show(ChangeAvatarActivity.this, "图片已成功保存到系统相册！",TipToast.Level.OK);
				else
					TipToast.show(ChangeAvatarActivity.this, "图片保存失败！", TipToast.Level.FAIL);
			}
		});
	}

	/**
	 * Empty hook run when the function button is tapped.
	 */
	protected void onFunctionButtonClick() {
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.wc_activity_change_avatar);

		imageViewLayout = (ViewGroup) findViewById(R.id.wc_common_image_view_layout_viewImageFL);
		imageView = (ImageView) findViewById(R.id.wc_iv_userinfo_avatarView);
		saveButton = (Button) findViewById(R.id.wc_btn_common_image_view_save_to_galery);
		functionButton = (Button) findViewById(R.id.wc_common_image_view_layout_btnFunction);
		ViewGroup functionBar = (ViewGroup) findViewById(R.id.wc_ll_common_image_view_layout_function_bar);

		// The back button is handled by onClick, which finishes the activity.
		findViewById(R.id.wc_navbar_left_btn).setOnClickListener(this);
		// 初始化更换头像逻辑控制方法
		imagePicker = new ChangeAvatarHelper(this, findViewById(R.id.wc_ll_activity_change_avatar));
	}

}
