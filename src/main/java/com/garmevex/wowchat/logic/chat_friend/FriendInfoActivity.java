/*
 * Shows another user's profile card and lets the viewer chat with them, send a friend request or
 * open a detail screen. The flow starts in initDataFromIntent, which reads the contact from the
 * intent and marks it as a friend when it is found locally. initViews binds the widgets and
 * applyTheme colours them. queryData then fetches the profile and refreshToView swaps in the
 * parsed copy and calls bindFriendInfo, which picks the buttons and layout and starts two async
 * requests for the auth badges and the 30-day trade data. friendInfo is the state shared by every
 * handler, and results from the detail screen (request code 100) are written back into it and into
 * the in-memory roster map.
 */
package com.garmevex.wowchat.logic.chat_friend;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ImageLoadHelper;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.adapter.AuthAdapter;
import com.garmevex.wowchat.logic.adapter.MedalAdapter;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.sdkinfo.AddFriendForSdkTask;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.sdkinfo.bean.MedalBean;
import com.garmevex.wowchat.sdkinfo.impl.CommonResultListener;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;
import com.garmevex.wowchat.sdkinfo.view.View30Trade;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.avatar.MedalAvatarHelper;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import app.dao.AvatarUpdateDao;
import app.dao.RosterElementDao;
import app.core.task.GroupApi;
import app.util2.DateFormatUtil;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;
import app.util2.AppLogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FriendInfoActivity extends DataLoadableActivity implements View.OnClickListener
{
	private static String TAG = FriendInfoActivity.class.getSimpleName();
	private View mainLayout;
	@Override
	public void onClick(View v)
	{
		// The right title-bar button opens the detail screen with request code 100, which
		// onActivityResult matches to apply deletions, remark, favourite and customer-info
		// changes.
		if(v.getId()==R.id.wc_navbar_right_btn){// 更多信息
			Intent intent;
			intent = new Intent(this, PersonalInfoMoreActivity.class);
			intent.putExtra("__friendInfo__", friendInfo);
			startActivityForResult(intent, 100);
		}else if(v.getId()==R.id.wc_tv_friend_info_send_msg){// 发起聊天
			Intent it = IntentFactory.createChatIntent(this, friendInfo);
			startActivity(it);
			finish();
		}else if(v.getId()==R.id.wc_btn_friend_info_addfriend){// 好友验证
			AddFriendForSdkTask task = new AddFriendForSdkTask(this, new OnRequestIsSucListener()
			{
				@Override
				public void onResult(boolean isSuc)
				{
					if(isSuc) finish();
				}
			});
			task.execute(friendInfo.getToken(), "", friendInfo.getNickname(),friendInfo.getMobile());
		}
	}

	/** 顶部区域背景布局 */
	private RelativeLayout topBgLayout;

	private View userInfoLayout;

	private TextView nicknameText = null;// 对方的昵称

	private TextView remarkNameText = null;// 对方的备注名称

	/** 头像 */
	private ImageView avatarView = null;

	private LinearLayout isFriendLayout; // 已是好友状态

	private TextView sendMessageView; // 发送信息

	private Button addFriendButton; // 添加好友

	/**
	 * Starts as the copy passed in the intent and is replaced by the server-parsed entity in
	 * refreshToView; every click and result handler reads whichever object is current.
	 */
	private RosterElementEntity friendInfo = null;

	private ImageView userTypeIcon;

	private TextView convertStatusText;

	/** 标识是否为好友请求*/
	private boolean isFriendRequest;
	// 容器
	private LinearLayout contentLayout;
	private TextView zidText;
	/** 客户资料 */
	private RelativeLayout customerMaterialLayout;
	private TextView customerMaterialText;
	private RelativeLayout bottomLayout;
	// 勋章栏
	private RecyclerView medalRecycler;
	private MedalAdapter medalAdapter;
	// 收藏标识
	private ImageView collectIcon;

	private RecyclerView authRecycler;

	private View30Trade tradeDataView;

	private View authBgView;

	private TextView vipLevelText;
	// 自己的角色数据，用来判断自己的角色类型，再决定显示方式
	private RosterElementEntity selfRoster;

	@Override
	protected void initDataFromIntent()
	{
		// The code after this dereferences friendInfo without a null check, so callers must always
		// supply this extra.
		friendInfo = (RosterElementEntity) getIntent()
				.getSerializableExtra("__friendInfo__");
		isFriendRequest = getIntent().getBooleanExtra("__isFriendRequest__", false);
		// 如果有user_uid，先到好友表里面找，找到就是好友，置为friend = 1
		if(!TextUtils.isEmpty(friendInfo.getUser_uid()) && ( WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(friendInfo.getUser_uid()) != null ||
						                                                                WowChatSdk.getInstance().getRosterByUid().get(friendInfo.getUser_uid()) !=null ) ){
			friendInfo.setFriend("1");
			isFriendRequest = false;
		}
		// 获取自己角色数据
		selfRoster = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{//处理返回的Result
		// Any non-OK result, cancel included, leaves the card untouched.
		if(resultCode != RESULT_OK) return;
		if(requestCode == 100){// 详细资料界面返回
			// A deletion is passed back to the caller with the same extra and the card closes, so
			// none of the updates below are applied.
			if(data.getBooleanExtra("__isDeleteFriend__",false)){//资料界面中删除了好友
				Intent intent = new Intent();
				intent.putExtra("__isDeleteFriend__",true);
				mActivity.setResult(RESULT_OK,intent);
				mActivity.finish();
				return;
			}
			// Null means the extra was not returned and the shown text is kept; an empty string is
			// applied and clears the text.
			String currentCustomerInfo = data.getStringExtra("__currentCustomerInfo__");
			if(currentCustomerInfo != null){
				friendInfo.setCustomerInformation(currentCustomerInfo);
				customerMaterialText.setText(currentCustomerInfo);
			}
			// 更新收藏状态
			String collectStatus = data.getStringExtra("__currentCollectStatus__");
			// "0" hides the star and any other non-empty value shows it; an empty or missing value
			// keeps the current state.
			if(!TextUtils.isEmpty(collectStatus)){
				friendInfo.setFavouriteStatus(collectStatus);
				if("0".equals(collectStatus)) collectIcon.setVisibility(View.GONE);
				else collectIcon.setVisibility(View.VISIBLE);
			}
			// 更新备注名称
			String remarkName = data.getStringExtra("__remarkName__");
			// An empty remark falls back to the nickname, e.g. remark "" with nickname "Amy" shows
			// "Amy" in the title line. The nickname line is made visible here whatever the remark
			// is.
			if(remarkName != null){
				friendInfo.setRemarkName(remarkName);
				remarkNameText.setText(TextUtils.isEmpty(friendInfo
																 .getRemarkName()) ? friendInfo
																	 .getNickname() : friendInfo
																								  .getRemarkName());
				nicknameText.setText(
						MessageFormat.format(mActivity.getResources()
					.getString(R.string.昵称x),friendInfo.getNickname()));
				nicknameText.setVisibility(View.VISIBLE);
			}
			//更新内存
			WowChatSdk.getInstance().getRosterByUid().put(friendInfo.getUser_uid(),friendInfo);
		}

	}

	/**
	 * Called from refreshToView once friendInfo holds the server copy. It wires the medal row,
	 * status text, buttons and layout, then fires two server requests whose callbacks fill views
	 * later.
	 */
	private void bindFriendInfo()
	{
		ArrayList<MedalBean> medalBeans = getUserMedals();
		medalAdapter = new MedalAdapter(mActivity, medalBeans);
		medalRecycler.setLayoutManager(
				new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false));
		medalRecycler.setAdapter(medalAdapter);
		convertStatusText.setText(mActivity.getResources().getString(R.string.状态)
				+ ("1".equals(friendInfo.getConverStatus())
			 ? mActivity.getResources().getString(R.string.已转化)
			 : mActivity.getResources().getString(R.string.未转化)));
		// This must run before the whitelist check below, because that check hides the right
		// button and the add button again for visitors whatever updateFriendState chose.
		updateFriendState();
		// 显示详细信息的按钮
		if(!"1".equals(selfRoster.getWhitelistLevel()))
		{
			// 访客
			getCustomeTitleBar().getRightGeneralButton().setVisibility(View.GONE);
			addFriendButton.setVisibility(View.GONE);
		}
		// 主站身份且对方在好友缓存中时显示30天交易数据等模块
		if( EnumMemberType.checkShiftOperation(selfRoster.getUserType(), 5 ) &&
				WowChatSdk.getInstance().getRosterByUid().get(friendInfo.getUser_uid()) != null ){
			tradeDataView.setVisibility(View.VISIBLE);
			convertStatusText.setVisibility(View.VISIBLE);
			authRecycler.setVisibility(View.VISIBLE);
			authBgView.setVisibility(View.VISIBLE);
			zidText.setVisibility(View.VISIBLE);
			customerMaterialLayout.setVisibility(View.VISIBLE);
			customerMaterialText.setText(TextUtils.isEmpty(friendInfo.getCustomerInformation()) ? "" : friendInfo.getCustomerInformation());
			ViewGroup.LayoutParams topLayoutParams = topBgLayout.getLayoutParams();
			topLayoutParams.height = CommonUtils2.dpToPx(mActivity,196f);
			topBgLayout.setLayoutParams(topLayoutParams);
			RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout
																								   .getLayoutParams();
			bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomLayoutParams.bottomMargin = CommonUtils2.dpToPx(mActivity,20f);
			bottomLayout.setLayoutParams(bottomLayoutParams);
			View blankView = new View(mActivity);
			blankView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					CommonUtils2.dpToPx(mActivity,100f)));
			contentLayout.addView(blankView);
		}else{
			tradeDataView.setVisibility(View.GONE);
			convertStatusText.setVisibility(View.GONE);
			authRecycler.setVisibility(View.GONE);
			authBgView.setVisibility(View.GONE);
			customerMaterialLayout.setVisibility(View.GONE);
			ViewGroup.LayoutParams topLayoutParams = topBgLayout.getLayoutParams();
			topLayoutParams.height = CommonUtils2.dpToPx(mActivity,148f);
			topBgLayout.setLayoutParams(topLayoutParams);
			RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout
																								   .getLayoutParams();
			bottomLayoutParams.addRule(RelativeLayout.BELOW,R.id.wc_scrollView_friend_info);
			bottomLayout.setLayoutParams(bottomLayoutParams);
		}
		loadUserTypeIcon(friendInfo.getShowLabelIndex());

		// The same map, keyed fdUserId with the token, is passed to both requests.
		HashMap< String, Object > params = new HashMap< String, Object >();
		params.put("fdUserId",friendInfo.getToken());
		// 刷新好友信息
		WowChatSDKManager.getInstance(WowChatSdk.getAppContext()).getCommonInterface().callGetFdUserInfo(
				params, mActivity, new CommonResultListener()
				{
					@Override
					public void callResult(Object result)
					{
						// Non-Map results are ignored. lastTime and registerTime are cast to Long,
						// and the ID line becomes the registration label, the date in yyyy.MM.dd,
						// " | ID：" and the token.
						if(result instanceof Map){
							Map< String, Object > resultDataMap = (Map< String, Object >) result;
							bindAuthList(resultDataMap);
							tradeDataView.setLastLoginTime((Long) resultDataMap.get("lastTime"));
							String registerDate = DateFormatUtil.formatTime((Long) resultDataMap.get("registerTime"),"yyyy.MM.dd");
							zidText.setText(mActivity.getResources().getString(R.string.注册时间) + " "
									+ registerDate + " | ID：" + friendInfo.getToken());
						}
					}
				}
		);
		WowChatSDKManager.getInstance(WowChatSdk.getAppContext()).getCommonInterface().callGetUserHistory30d(
				params, mActivity, new CommonResultListener()
				{
					@Override
					public void callResult(Object result)
					{
						// Only Map results reach tradeDataView; anything else is logged and
						// dropped.
						AppLogger.debug("Taylor", "callGetUserHistory30d result = " + result);
						if(result instanceof Map){
							Map< String, Object > map = (Map< String, Object >) result;
							tradeDataView.updateData(map);
						}
					}
				}
		);

	}

	/**
	 * Checks in order: the viewer's own card, then a pending friend request, then friend "1" or
	 * "2", and otherwise a stranger. A null or empty uid can never match self.
	 */
	private void updateFriendState()
	{
		if(!TextUtils.isEmpty(friendInfo.getUser_uid()) && friendInfo.getUser_uid().equals(selfRoster.getUser_uid())){
			isFriendLayout.setVisibility(View.VISIBLE);
			addFriendButton.setVisibility(View.GONE);
			getCustomeTitleBar().getRightGeneralButton().setVisibility(View.GONE);
		}else if(isFriendRequest){
			getCustomeTitleBar().getRightGeneralButton().setVisibility(View.GONE);
			addFriendButton.setVisibility(View.VISIBLE);
			isFriendLayout.setVisibility(View.GONE);
		}else if("1".equals(friendInfo.getFriend()) ||"2".equals(friendInfo.getFriend())){
			getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
			isFriendLayout.setVisibility(View.VISIBLE);
			addFriendButton.setVisibility(View.GONE);
		}else{
			// Stranger branch: the entity is stored in the local roster table as a non-friend.
			// Insert errors are only logged and close errors are swallowed, so the buttons below
			// are always set.
			RosterElementDao dbDao = null;
			try{
				dbDao = RosterElementDao.getInstance(this);
				dbDao.open();
				// 以非好友状态写入本地
				friendInfo.setFriend("0");
				dbDao.insert(friendInfo);
			}catch(Exception e){
				AppLogger.errorWithThrowable(TAG, e);
			}finally{
				if(dbDao != null) try{
					dbDao.close();
				}catch(Exception e){
				}
			}
			isFriendLayout.setVisibility(View.GONE);
			addFriendButton.setVisibility(View.VISIBLE);
			getCustomeTitleBar().getRightGeneralButton().setVisibility(View.GONE);
		}
	}

	private void loadUserTypeIcon(String userTypeIndex)
	{//加载并显示类型Icon
		MedalAvatarHelper.showMedalAvatarAndName(mActivity, userTypeIndex, userTypeIcon,
				vipLevelText);
	}

	/**
	 * Builds six badges in a fixed order: email, phone, Google auth, fund password, depth auth,
	 * video auth. The six-column grid puts them in one row. Email and phone count as set when
	 * their string form is non-empty.
	 */
	private void bindAuthList(Map< String,Object> hashMap)
	{
		ArrayList<HashMap<String,Object>> authList = new ArrayList< HashMap<String,Object> >();
		HashMap<String,Object> item1 = new HashMap<>( );
		item1.put("authStatus",hashMap.get("email") != null &&
									   hashMap.get("email").toString().length() > 0);
		item1.put("authImageUrl","icon_user_email");
		authList.add(item1);

		HashMap<String,Object> item2 = new HashMap<>( );
		item2.put("authStatus",
				hashMap.get("mobileNumber") != null && hashMap.get("mobileNumber").toString().length() > 0);
		item2.put("authImageUrl","icon_user_phone");
		authList.add(item2);

		HashMap<String,Object> item3 = new HashMap<>( );
		// googleAuth and isHadSecurePassword must be present as Integer values; a badge is on only
		// when the value equals 1.
		item3.put("authStatus",((Integer)hashMap.get("googleAuth")) == 1 );
		item3.put("authImageUrl","icon_user_google");
		authList.add(item3);

		HashMap<String,Object> item4 = new HashMap<>( );
		item4.put("authStatus",((Integer)hashMap.get("isHadSecurePassword")) == 1 );
		item4.put("authImageUrl","icon_user_fund");
		authList.add(item4);


		HashMap<String,Object> item5 = new HashMap<>( );
		// isDepthPass is stored as returned and isVideoPass is cast to Boolean; how they are shown
		// is left to AuthAdapter.
		item5.put("authStatus",hashMap.get("isDepthPass"));
		item5.put("authImageUrl","icon_user_depth_auth");
		authList.add(item5);

		HashMap<String,Object> item6 = new HashMap<>( );
		item6.put("authStatus",(Boolean)(hashMap.get("isVideoPass")));
		item6.put("authImageUrl","icon_user_video_auth");
		authList.add(item6);

		AuthAdapter adapter = new AuthAdapter(mActivity,authList);
		authRecycler.setLayoutManager(new GridLayoutManager(mActivity,6,GridLayoutManager.VERTICAL,false));
		authRecycler.setAdapter(adapter);

	}

	/** 获取用户勋章列表 */
	private ArrayList<MedalBean> getUserMedals(){
		ArrayList<MedalBean>  userMedals = new ArrayList<>();
		for(MedalBean medal : WowChatSdk.getInstance().getMedals()){
			int userType = Integer.parseInt(medal.getUserTypeIndex());
			if(EnumMemberType.checkShiftOperation(friendInfo.getUserType(),userType)){
				userMedals.add(medal);
			}
		}
		return userMedals;
	}

	/**
	 * Each theme value is applied only when it is non-zero or non-null, so an unset value keeps
	 * the layout default. Every background cast here must be a GradientDrawable.
	 */
	public void applyTheme()
	{//设置主题色
		if(ThemeColorLayout.dark02 != 0)
			mainLayout.setBackgroundColor(ThemeColorLayout.dark02);
		if(ThemeColorLayout.livenessChatTitleColor != 0)
			getCustomeTitleBar().getMainTitle().setTextColor(ThemeColorLayout.livenessChatTitleColor);
		if(ThemeColorLayout.livenessChatBackDrawable != null){
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
		if(ThemeColorLayout.livenessMoreInfoDrawable != null){
			getCustomeTitleBar().setRightButton("",ThemeColorLayout.livenessMoreInfoDrawable);
		}
		if(ThemeColorLayout.main != 0){
			GradientDrawable shape = (GradientDrawable) addFriendButton.getBackground();
			shape.setColor(ThemeColorLayout.main);
			shape = (GradientDrawable) sendMessageView.getBackground();
			shape.setColor(ThemeColorLayout.main);
		}
		if(ThemeColorLayout.livenessItemTitleColor != 0){
			remarkNameText.setTextColor(ThemeColorLayout.livenessItemTitleColor);
		}
		if(ThemeColorLayout.gray02 != 0){
			zidText.setTextColor(ThemeColorLayout.gray02);
			convertStatusText.setTextColor(ThemeColorLayout.gray02);
			customerMaterialText.setTextColor(ThemeColorLayout.gray02);
			TextView titleHintText = findViewById(R.id.wc_tv_customer_material_hint);
			titleHintText.setTextColor(ThemeColorLayout.gray02);
		}
		if(ThemeColorLayout.dark04 != 0){
			findViewById(R.id.wc_customer_material_hint_v_line).setBackgroundColor(ThemeColorLayout.dark04);
			GradientDrawable shape = (GradientDrawable) userInfoLayout.getBackground();
			shape.setColor(ThemeColorLayout.dark04);
			// 8dp is converted to pixels for the current density, so the corners look the same on
			// every screen.
			shape.setCornerRadius(CommonUtils2.dpToPx(this,8f));
		}
		if(ThemeColorLayout.dark03 != 0){
			GradientDrawable radioShape = (GradientDrawable) authBgView.getBackground();
			radioShape.setColor(ThemeColorLayout.dark03);
			radioShape.setCornerRadius(CommonUtils2.dpToPx(this,8f));

			radioShape = (GradientDrawable)tradeDataView.getBackground();
			radioShape.setColor(ThemeColorLayout.dark03);
			radioShape.setCornerRadius(CommonUtils2.dpToPx(this,8f));

			radioShape = (GradientDrawable) customerMaterialLayout.getBackground();
			radioShape.setColor(ThemeColorLayout.dark03);
			radioShape.setCornerRadius(CommonUtils2.dpToPx(this,8f));

		}
	}

	@Override
	protected DataFromServer queryData(String... ids)
	{//向服务端请求联系人信息
		// Uses the token of the intent copy, since refreshToView has not replaced friendInfo yet.
		return GroupApi.queryFriendInfo(friendInfo.getToken());
	}

	@Override
	protected void refreshToView(Object dateToView)
	{//用户信息获取成功
		// A null response only logs, so friendInfo stays the intent copy and bindFriendInfo never
		// runs: the medals, buttons, layout and avatar keep their initViews state.
		if(dateToView != null){
			// Replaces the whole entity, so the "1" friend flag set in initDataFromIntent is not
			// carried over; isFriendRequest keeps its value.
			RosterElementEntity tmp_friendInfo = GroupApi.parseRosterElement((String) dateToView);
			AppLogger.debug("Taylor", "接口friendInfo=" + tmp_friendInfo.getUserType());
			friendInfo = tmp_friendInfo;
			remarkNameText.setText(TextUtils.isEmpty(friendInfo
															 .getRemarkName()) ? friendInfo
																		   .getNickname() : friendInfo
																								    .getRemarkName());
			// The separate nickname line appears only when a remark exists, because otherwise the
			// title line already shows the nickname.
			if(!TextUtils.isEmpty(friendInfo.getRemarkName())){
				nicknameText.setText(
						MessageFormat.format(this.mActivity.getResources()
					.getString(R.string.昵称x), friendInfo.getNickname()));
				nicknameText.setVisibility(View.VISIBLE);
			}
			bindFriendInfo();
			String avatarPath;
			long currentTimeMillis = System.currentTimeMillis();
			boolean isText=true;
			// With no uid the entity's avatar file name is used and isText stays true. With a uid
			// the current time is saved in AvatarUpdateDao and the uid-based URL is loaded, with
			// that same timestamp passed to the loader.
			if(TextUtils.isEmpty(friendInfo.getUser_uid())){
				avatarPath = friendInfo.getUserAvatarFileName(); //这里返回的是头像名，不是路径
			}else{// 如果已加联系人列表，则显示联系人列表中保存的头像
				AvatarUpdateDao.getInstance(mActivity).saveAvatar(friendInfo.getUser_uid(), currentTimeMillis);
				avatarPath = AvatarUtils.getUserAvatarUrl(mActivity, friendInfo.getUser_uid());
				isText=false;
			}
			
			ImageLoadHelper.loadAvatar(mActivity, avatarView,
					R.drawable.wc_head_avatar,
					R.drawable.wc_head_avatar, avatarPath,true,currentTimeMillis,isText);
		}else{
			AppLogger.info(TAG, "dateToView=" + dateToView);
		}
		if(friendInfo == null){
			CustomConfirmDialog.showConfirmDialog(mActivity,
					$$(R.string.wc_general_prompt), $$(R.string.wc_general_unknown),
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
						}
					}, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
						}
					}).setTvColor();
		}

	}
	
	@Override
	protected void initListeners()
	{
		// Uses the same source rule as refreshToView: the file name when there is no uid,
		// otherwise the uid-based URL. The image viewer also gets the avatar cache directory.
		avatarView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 用于查看好友列表大头像的图片地址
				String useravatar;
				if(TextUtils.isEmpty(friendInfo.getUser_uid())){
					useravatar = friendInfo.getUserAvatarFileName();
				}else{
					useravatar = AvatarUtils.getUserAvatarUrl(mActivity,
							friendInfo.getUser_uid());
				}
				mActivity.startActivity(
						IntentFactory.createImageViewIntent(mActivity, useravatar, AvatarUtils.getAvatarCacheDir(mActivity)));
			}
		});
	}

	@Override
	protected void initViews()
	{
		// Set before setContentView and before any getCustomeTitleBar call in this method.
		customeTitleBarResId = R.id.wc_sns_friend_info_form_titlebar;
		setContentView(R.layout.wc_activity_friend_info);
		mainLayout = findViewById(R.id.wc_ll_friend_info_main);
		topBgLayout = (RelativeLayout) findViewById(R.id.wc_rl_friend_info_top_bg);
		userInfoLayout = findViewById(R.id.wc_ll_user_info);
		getCustomeTitleBar()
				.setMainTitle(getResources().getString(R.string.wc_str_user_info));
		View.OnClickListener onBackLeftClickTemp = new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		};
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(onBackLeftClickTemp);
		// The right button is routed to onClick, which opens the detail screen.
		getCustomeTitleBar().getRightGeneralButton().setOnClickListener(this);
		remarkNameText = (TextView) findViewById(R.id.wc_tv_user_info_remarkname);
		nicknameText = (TextView) findViewById(R.id.wc_tv_user_info_nickname);
		zidText = findViewById(R.id.wc_tv_user_info_zid);
		convertStatusText = findViewById(R.id.wc_tv_user_info_convert_status);
		avatarView = (ImageView) findViewById(R.id.wc_user_info_avatarView);

		isFriendLayout = (LinearLayout) findViewById(R.id.wc_ll_friend_info_is_friend);
		sendMessageView = (TextView) findViewById(R.id.wc_tv_friend_info_send_msg);
		addFriendButton = (Button) findViewById(R.id.wc_btn_friend_info_addfriend);
		customerMaterialLayout = findViewById(R.id.wc_rl_friend_info_customer_material);
		bottomLayout = findViewById(R.id.wc_rl_friend_info_bottom);
		customerMaterialText = (TextView) findViewById(R.id.wc_tv_customer_material_content);

		contentLayout = (LinearLayout) findViewById(R.id.wc_layout_content);
		tradeDataView = findViewById(R.id.vt_customer_trade_data);
		medalRecycler = findViewById(R.id.wc_rv_friend_info_medal_owner);
		collectIcon = findViewById(R.id.iv_friend_info_collect);
		authRecycler = findViewById(R.id.wc_rv_friend_info_auth);
		authBgView = findViewById(R.id.v_friend_info_auth_bg);
		userTypeIcon = findViewById(R.id.wc_user_info_iv_user_type);
		vipLevelText = findViewById(R.id.wc_user_info_tv_viplevel);
		// Only "1" shows the star here, while onActivityResult hides it only for "0"; other values
		// leave the layout default.
		if("1".equals(friendInfo.getFavouriteStatus())) collectIcon.setVisibility(View.VISIBLE);

		sendMessageView.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
		// This first ID line holds only the token. The user-info callback replaces it with the
		// registration date plus the ID.
		zidText.setText("ID：" + friendInfo.getToken());
		// Runs last because it colours views that are looked up above.
		applyTheme();
	}

}
