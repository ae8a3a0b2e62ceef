/*
 * Wraps an Android Dialog around an inflated confirm layout that has a title, content text and yes
 * and no buttons. The constructor creates the Dialog, inflates the layout, sizes the window, and
 * wires both buttons to this object's onClick. onClick runs the matching caller listener if one is
 * set and then dismisses the dialog. The static showConfirmDialog helpers fill the text, attach
 * listeners, hide the no button when it has no listener, and show the dialog in one call.
 * Listeners are read at click time, so they can be replaced after show.
 */
package com.garmevex.wowchat.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import com.zb.global.R;

/**
 * 自定义Dialog
 */

public class CustomConfirmDialog implements View.OnClickListener {
	private Context mContext;
	private View mContentView;
	private Dialog mDialog;
	private Button btnNo;
	private Button btnYes;
	private TextView txtContent;
	private TextView txtTitle;
	private LinearLayout mMainLayout;
	private View.OnClickListener btnYesOnClickListener;
	private View.OnClickListener btnNoOnClickListener;

	public CustomConfirmDialog(Context mContext) {
		this.mContext = mContext;
		// 创建Dialog并设置样式主题
		mDialog = new Dialog(mContext, R.style.Custom_Progress);
		// Inflated with a null parent, so the root's layout params are not applied; initDialog
		// sizes the window instead.
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.wc_dialog_confirm, null);
		initDialog();
		initView();
	}

	private void initDialog() {
		mDialog.setContentView(mContentView);
		// Touching outside the dialog closes it without running either button listener.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Gravity, a 50% dim, full width and content height are written into the window attributes
		// and applied together by setAttributes.
		WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes();
		wl.dimAmount = 0.5f;
		wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
		wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().setAttributes(wl);
	}

	private void initView() {
		// Every later getter and setter relies on these lookups, so each id must exist in the
		// inflated layout.
		this.txtTitle = this.findView(R.id.txt_title);
		this.txtContent = this.findView(R.id.txt_content);

		mMainLayout = this.findView(R.id.wc_dialog_confirm_bg_ll);

		this.btnNo = this.findView(R.id.btn_no);
		this.btnYes = this.findView(R.id.btn_yes);
		this.btnNo.setOnClickListener(this);
		this.btnYes.setOnClickListener(this);
	}

	/**
	 * 显示dialog。
	 *
	 * @param content 显示内容
	 */
	public static CustomConfirmDialog showConfirmDialog(Context context, String title, String content) {
		// With both listeners null, yes only closes the dialog and the no button is hidden.
		CustomConfirmDialog confirmDialog = showConfirmDialog(context, title, content, null, null);
		confirmDialog.setBtnNoGone();
		return confirmDialog;
	}

	/**
	 * 显示dialog。
	 *
	 * @param yesOnclickListener 确定按钮的事件。为空，则只隐藏对话框
	 * @param noOnClickListener  取消按钮的事件。为空，则隐藏取消按钮
	 */
	public static CustomConfirmDialog showConfirmDialog(Context context, String title, String content,
	                                                    View.OnClickListener yesOnclickListener,
	                                                    View.OnClickListener noOnClickListener) {
		CustomConfirmDialog confirmDialog = new CustomConfirmDialog(context);
		// A null or empty title keeps whatever title text the layout defines.
		if (!TextUtils.isEmpty(title)) {
			confirmDialog.getTitleView()
					.setText(title);
		}
		// Content is always set, even when null or empty.
		confirmDialog.getContentView()
				.setText(content);
		if (null != yesOnclickListener) {
			confirmDialog.setYesOnClickListener(yesOnclickListener);
		}
		if (null != noOnClickListener) {
			confirmDialog.setNoOnClickListener(noOnClickListener);
		} else {
			confirmDialog.setBtnNoGone();
		}
		// show() returns this instance, so callers get the visible dialog for later dismiss or
		// further changes.
		return confirmDialog.show();
	}

	/**
	 * 隐藏dialog。
	 */
	public void dismiss() {
		if (this.mDialog != null) {
			this.mDialog.dismiss();
		}
	}

	/**
	 * Unchecked cast to the type the caller assigns to; a mismatched view type fails with
	 * ClassCastException where the result is assigned.
	 */
	public final <T extends View> T findView(int id) {
		return (T) this.mContentView.findViewById(id);
	}

	/**
	 * 得到取消按钮。
	 */
	public Button getBtnNo() {
		return this.btnNo;
	}

	/**
	 * 得到确定按钮。
	 */
	public Button getBtnYes() {
		return this.btnYes;
	}

	public TextView getContentView() {
		return this.txtContent;
	}

	/**
	 * 得到Dialog。
	 */
	public Dialog getDialog() {
		return this.mDialog;
	}

	public TextView getTitleView() {
		return this.txtTitle;
	}

	@Override
	public void onClick(View v) {
		// A click from any view other than the two buttons returns early without dismissing. For
		// either button, the listener runs first and the dialog then closes, so no listener can
		// keep the dialog open.
		int id = v.getId();
		View.OnClickListener temp = null;
		if (id == R.id.btn_no) {
			temp = this.btnNoOnClickListener;
			if (null != temp) {
				temp.onClick(v);
			}
		} else if (id == R.id.btn_yes) {
			temp = this.btnYesOnClickListener;
			if (null != temp) {
				temp.onClick(v);
			}
		} else {
			return;
		}
		this.dismiss();
	}

	/**
	 * 隐藏取消按钮。
	 */
	public void setBtnNoGone() {
		// GONE also frees the button's layout space, unlike INVISIBLE.
		this.btnNo.setVisibility(View.GONE);
	}

	/**
	 * 显示取消按钮。
	 */
	public void setBtnNoVisible() {
		this.btnNo.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置取消按钮的事件。
	 */
	public void setNoOnClickListener(View.OnClickListener btnNoOnClickListener) {
		this.btnNoOnClickListener = btnNoOnClickListener;
	}

	public void setTextIsSelectable(boolean isSelectable) {
		txtContent.setTextIsSelectable(isSelectable);
	}

	public void setTvColor() {
		// A zero theme color is skipped, keeping the layout's own styling. The cast requires the
		// main layout's background to be a GradientDrawable.
		if (ThemeColorLayout.livenessRootColor != 0) {
			GradientDrawable myGrad = (GradientDrawable) mMainLayout.getBackground();
			myGrad.setColor(ThemeColorLayout.livenessRootColor);
		}
		if (ThemeColorLayout.livenessChatTitleColor != 0) {
			txtTitle.setTextColor(ThemeColorLayout.livenessChatTitleColor);
			txtContent.setTextColor(ThemeColorLayout.livenessChatTitleColor);
		}
	}

	/**
	 * 设置确定按钮的事件。
	 */
	public void setYesOnClickListener(View.OnClickListener btnYesOnClickListener) {
		this.btnYesOnClickListener = btnYesOnClickListener;
	}

	/**
	 * 显示Dialog。
	 */
	public CustomConfirmDialog show() {
		// Returns this either way, so calls can be chained.
		if (this.mDialog != null) {
			this.mDialog.show();
		}
		return this;
	}
}
