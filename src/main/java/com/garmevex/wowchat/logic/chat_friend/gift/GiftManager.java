/*
 * Keeps one GiftCatalog on a single shared GiftManager and loads it in one of two ways: directly
 * through getGiftPopup, or on a background task with GiftLoadTask. The task receives the catalog
 * and an Observer as its two parameters. It loads the catalog only if it is not yet loaded. On
 * success it passes the catalog first to that Observer and then to the observer stored on the
 * singleton by setGiftsObserver.
 */
package com.garmevex.wowchat.logic.chat_friend.gift;

import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;

import java.util.Observer;

/**
 * 礼物栏（礼物面板）管理器.
 *
 */
public class GiftManager
{
	private static GiftManager instance = null;

    private com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog giftPopup = null;

	// 礼物数据加载后要通知的聊天界面
	private Observer giftsObserver = null;
	
	public GiftManager()
	{
		giftPopup = new com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog();
		new com.garmevex.wowchat.logic.chat_friend.gift.data.GiftLoader();
	}
	
	/**
	 * 得到GiftManager对象实例.
	 * 
	 * @return 返回{@code GiftManager}类型值
	 */
	public static GiftManager getInstance()
	{
		// The instance is created on the first call and returned unchanged afterwards.
		if (instance == null)
		{
			instance = new GiftManager();
		}
		
		return instance;
	}

	/**
	 * 得到礼物数据对象.
	 *
	 * @param forceReload 为true且尚未加载时立即加载
	 * @return 礼物数据对象
	 */
	public com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog getGiftPopup(boolean forceReload)
	{
		// Loading runs on the calling thread, and only when forceReload is true and the catalog is
		// not loaded yet; a loaded catalog is returned as is.
		if (forceReload && giftPopup != null && !giftPopup.isLoaded())
		{
			giftPopup.load();
		}

		return giftPopup;
	}

	public void setGiftsObserver(Observer giftsObserver)
	{
		this.giftsObserver = giftsObserver;
	}

	/**
	 * 礼物数据读取任务.
	 * 
	 */
	public static class GiftLoadTask extends DataLoadingAsyncTask<Object, Integer, com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog>
	{
		private Context context = null;
		// 加载结束要回调的对象
		private Observer callback = null;
		
		/**
		 * 构造方法.
		 * 
		 * @param context 上下文
		 */
		public GiftLoadTask(Context context)
		{
            super(context, false);
			this.context = context;
		}

		@Override
		protected com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog doInBackground(Object... params)
		{
			// params must be exactly the catalog followed by an Observer; any other count returns
			// null without loading and leaves callback null.
			if (params != null && params.length == 2)
			{
                com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog giftPopup = (com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog)params[0];
				callback = (Observer)params[1];
				
				// 尚未加载时加载
				if(!giftPopup.isLoaded())
				{
					giftPopup.load();
				}
				
				return giftPopup;
			}
			
			return null;
		}

		@Override
		protected void onPostExecuteErrorImpl(DataFromServer result)
		{
			// A null result or an empty message shows no toast.
			if (result != null && !TextUtils.isEmpty(result.getMessage()))
				TipToast.show(context, result.getMessage(), TipToast.Level.FAIL);
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog page = (com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog)result;
			
			if (callback != null){
				callback.update(null, page);
			}
			// Runs after the per-task callback, so both observers receive the same catalog, each
			// with null as the Observable.
			if (getInstance().giftsObserver != null)
				getInstance().giftsObserver.update(null, page);
		}
	}
}
