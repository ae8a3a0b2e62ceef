package com.zb.zb_usercenter.view;

/**
 * Reports progress together with its max, so a listener can work out the fraction itself.
 */
public interface OnProgressBarListener {
	/**
	 * 进度变化回调
	 * @param progress 当前进度
	 * @param max 最大值
	 */
    void onProgressChange(long progress, long max);
}
