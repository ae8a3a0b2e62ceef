/*
 * Shows the extra settings screen for one contact: remark name, the star (favourite) switch,
 * customer info for some local users, and deleting the contact. initDataFromIntent reads the
 * contact passed under "__friendInfo__" and the local user, and initViews binds the widgets using
 * both. Remark and customer-info edits open child screens with request codes 6 and 7, and their
 * results return through onActivityResult. The star switch sends a request and, on success,
 * updates the in-memory roster and a database table. Four change flags build up, and
 * setResultIfChanged turns them into a RESULT_OK intent on back, title-bar back, or after a
 * deletion.
 */
package com.garmevex.wowchat.logic.chat_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.dao.BaseDao;
import app.dao.CustomerDao;
import app.dao.RosterElementDao;
import com.zb.global.R;
import app.ui.task.IntegerRequestTask;
import app.util2.AppLogger;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.CommonItemView;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.alarm.SetCustomerInfoActivity;
import com.garmevex.wowchat.logic.alarm.SetRemarkNameActivity;
import com.garmevex.wowchat.logic.chat_friend.history.RosterProvider;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import java.text.MessageFormat;

/**查看个人或者好友信息之更多
 */
public class PersonalInfoMoreActivity extends DataLoadableActivity implements View.OnClickListener
{
    private Activity activity;

    private Button deleteButton;
    private TextView customerInfoTitle;
    private TextView customerInfoContent;
    private CommonItemView remarkItem;
    private CommonItemView starFriendItem;
    private RelativeLayout customerInfoLayout;
    private View rootView;

    /**
     * The contact being viewed. It is changed in place by every edit and passed to the child
     * screens, so each later screen sees earlier edits.
     */
    private RosterElementEntity friendInfo = null;

    /**
     * These three hold the latest applied values and are sent back to the caller only when their
     * matching flag is set.
     */
    private String remarkName;
    private String customerInfo;
    private String favouriteStatus;

    private RosterElementEntity currentUser = null;

    /**
     * Each flag is set only after its change has been applied locally. setResultIfChanged reads
     * all four.
     */
    private boolean customerInfoChanged = false;
    private boolean favouriteChanged = false;
    private boolean friendDeleted = false;
    private boolean remarkChanged = false;

    @Override
    protected void initDataFromIntent()
    {
        // Both values must be non-null, because initViews dereferences friendInfo and currentUser
        // without checks.
        friendInfo = (RosterElementEntity) getIntent().getSerializableExtra("__friendInfo__");
        currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
    }

    @Override
    protected void initViews() {
        customeTitleBarResId = R.id.titlebar_personal_info;
        setContentView(R.layout.wc_activity_personal_info_more);
        activity = this;
        getCustomeTitleBar().setMainTitle(getString(R.string.资料设置));
        getCustomeTitleBar().getLeftBtnBack().setOnClickListener(this);

        rootView = findViewById(R.id.wc_person_info_more_root_main);

        deleteButton = (Button) findViewById(R.id.wc_btn_info_more_del);
        remarkItem = (CommonItemView) findViewById(R.id.wc_rl_friend_info_remark);
        starFriendItem = (CommonItemView) findViewById(R.id.ctv_set_star_friend);
        customerInfoLayout = (RelativeLayout) findViewById(R.id.wc_rl_friend_info_customer_info);

        customerInfoContent = (TextView) findViewById(R.id.wc_tv_customer_info_content);
        customerInfoTitle = (TextView) findViewById(R.id.wc_tv_customer_info_title);

        deleteButton.setOnClickListener(this);
        remarkItem.setOnClickListener(this);
        customerInfoLayout.setOnClickListener(this);

        // 客户资料
        if (EnumMemberType.checkShiftOperation(currentUser.getUserType(), 5)
                && WowChatSdk.getInstance().getRosterByUid().get(friendInfo.getUser_uid()) != null)
        {
        	// The row is shown only when the user type passes check 5 and the contact is in the
        	// getRosterByUid map. Otherwise the layout keeps its XML visibility.
        	customerInfoLayout.setVisibility(View.VISIBLE);
        	customerInfo = friendInfo.getCustomerInformation();
            if (TextUtils.isEmpty(customerInfo))
            {
            	// With empty info only the title shows; the content line is hidden.
            	customerInfoContent.setVisibility(View.GONE);
            }
            else
            {
            	customerInfoContent.setText(customerInfo);
                customerInfoContent.setVisibility(View.VISIBLE);
			}
        }

        // 星标好友
        if ("1".equals(friendInfo.getFavouriteStatus()))
            starFriendItem.setRightRadioBtnChecked(true);
        else
            starFriendItem.setRightRadioBtnChecked(false);

        // Each toggle sends a request first. If it fails, the switch stays where the user left it,
        // but nothing is stored and favouriteChanged stays false.
        starFriendItem.setRightRadioBtnListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, final boolean isChecked)
            {
                IntegerRequestTask setFavoriteTask = new IntegerRequestTask(mActivity, new OnRequestIsSucListener()
                {
                    @Override
					public void onResult(boolean requestIsSuc)
                    {
                        if (requestIsSuc)
                        {
                            // Uses the same "1"/"0" format that the initial check above reads.
                            favouriteStatus = isChecked ? "1" : "0";
                            friendInfo.setFavouriteStatus(favouriteStatus);

                            // A contact found in the getRosterByUid map is overwritten there. Any
                            // other contact is replaced in the RosterProvider roster data by a
                            // remove followed by a put. saveFavouriteToDatabase makes the same
                            // test to pick its table.
                            if (WowChatSdk.getInstance().getRosterByUid().get(friendInfo.getUser_uid()) != null)
                            {
                            	WowChatSdk.getInstance().getRosterByUid().put(friendInfo.getUser_uid(), friendInfo);
                            }
                            else
                            {
                            	WowChatSdk.getInstance().getImHelper().getRosterProvider().getRosterData(mActivity, false).remove(friendInfo.getUser_uid(), false);
                            	WowChatSdk.getInstance().getImHelper().getRosterProvider().getRosterData(mActivity, false).put(friendInfo.getUser_uid(), friendInfo, false);
                            }
                            saveFavouriteToDatabase();
                            favouriteChanged = true;
                        }
                    }
                });

                // Arguments are the local uid, the contact uid, and 1 for starred or 0 for not.
                setFavoriteTask.execute(currentUser.getUser_uid(), friendInfo.getUser_uid(), isChecked ? 1 : 0);
            }
        });

        applyThemeColors();
    }

    @Override
    protected void refreshToView(Object param)
    {
    }

    @Override
    protected DataFromServer queryData(String... params)
    {
        // No server query runs. Everything the screen shows comes from the intent and the SDK.
        return null;
    }

    @Override
    public void onBackPressed()
    {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResultIfChanged();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled child screen leaves all fields and flags unchanged.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }

        String currentNameOrHint;
        // Code 6 is the remark-name screen started from onClick.
        if (requestCode == 6)
        {
            if (data != null)
            {
            	currentNameOrHint = data.getStringExtra("__currentNickName__");
                // A missing extra is ignored, but an empty string is accepted as the new remark.
                if (currentNameOrHint != null)
                {
                    remarkName = currentNameOrHint;
                    friendInfo.setRemarkName(currentNameOrHint);
                    friendInfo.setPinyin();
                    remarkChanged = true;
                }
            }
        }
        else if(requestCode == 7)
        {
        	// Code 7 is the customer-info screen started from onClick.
        	if (data != null)
            {
            	customerInfo = data.getStringExtra("__currentCustomerInfo__");
            	// Only a value that differs from the entity's current info counts as a change.
            	// When it differs, the content line is shown even if the new text is empty.
            	if (!customerInfo.equals(friendInfo.getCustomerInformation()))
            	{
            		customerInfoChanged = true;
	            	friendInfo.setCustomerInformation(customerInfo);
	            	customerInfoContent.setText(customerInfo);
	                customerInfoContent.setVisibility(View.VISIBLE);
            	}
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        Intent intent;
        int requestCode;

        // The title-bar back button mirrors onBackPressed: it sets the result first, then
        // finishes.
        if (view.getId() == R.id.wc_navbar_iv_title_back)
        {
            setResultIfChanged();
            mActivity.finish();
        }
        else if (viewId == R.id.wc_btn_info_more_del)
        {
            // The message names the contact by remark name when one is set, otherwise by nickname.
            // Only the confirm button starts DeleteFriendTask; cancel does nothing.
            CustomConfirmDialog.showConfirmDialog(this,
                    $$(R.string.general_delete_friend),
                    MessageFormat.format($$(R.string.roster_list_delete_confirm_message),
                            TextUtils.isEmpty(friendInfo.getRemarkName()) ? friendInfo.getNickname() : friendInfo.getRemarkName()),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            new DeleteFriendTask(mActivity).execute(friendInfo);
                        }
                    },
                    new View.OnClickListener()
                    {
                        @Override
						public void onClick(View arg0)
                        {

                        }
                    }).setTvColor();
        }
        else if (view.getId() == R.id.wc_rl_friend_info_remark)
        {
            // The current entity goes along so the child screen can start from the present value.
            // Its answer returns to onActivityResult with code 6.
            intent = new Intent(this, SetRemarkNameActivity.class);
            intent.putExtra("__friendInfo__", friendInfo);
            requestCode = 6;
            startActivityForResult(intent, requestCode);
        }
        else if (view.getId() == R.id.wc_rl_friend_info_customer_info)
        {
        	intent = new Intent(this, SetCustomerInfoActivity.class);
            intent.putExtra("__friendInfo__", friendInfo);
            requestCode = 7;
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 如果相应信息发生改变则保存Intent并返回至调用界面
     */
    private void setResultIfChanged()
    {
        // When no flag is set, no result is set at all. Each extra is added only for its own flag,
        // so the caller must test which ones are present. For example, after only a star toggle
        // on, the intent holds "__currentCollectStatus__" = "1" and nothing else.
        if (customerInfoChanged || favouriteChanged || friendDeleted || remarkChanged)
        {
            Intent data = new Intent();
            if (friendDeleted)
            {
                data.putExtra("__isDeleteFriend__", true);
            }

            if (customerInfoChanged)
            {
                data.putExtra("__currentCustomerInfo__", customerInfo);
            }

            if (favouriteChanged)
            {
            	data.putExtra("__currentCollectStatus__", favouriteStatus);
            }

            if (remarkChanged)
            {
                data.putExtra("__remarkName__", remarkName);
            }

            setResult(Activity.RESULT_OK, data);
        }
    }

    private void applyThemeColors()
    {
        // A theme value of zero or null means unset, and the view keeps its layout styling.
        if (ThemeColorLayout.dark02 != 0) rootView.setBackgroundColor(ThemeColorLayout.dark02);
        if (ThemeColorLayout.livenessChatBackDrawable != null)
        {
            getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
        }
        if (ThemeColorLayout.white01 != 0)   customerInfoTitle.setTextColor(ThemeColorLayout.white01);
        if (ThemeColorLayout.white02 != 0)
        {
            remarkItem.getTitleView().setTextColor(ThemeColorLayout.white02);
            // The 16dip size is forced only when white02 is themed.
            remarkItem.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        }
        if (ThemeColorLayout.gray02 != 0)   customerInfoContent.setTextColor(ThemeColorLayout.gray02);
    }

    /**
     * 为决定是更新哪个表绕点弯 :)
     */
    private void saveFavouriteToDatabase()
    {
        // Holds whichever DAO was opened so the finally block can close it. It stays null if
        // getInstance throws.
        BaseDao recentDatabase = null;
        // This is the same membership test used in the star listener, so the table written matches
        // the in-memory store that was updated.
        if (WowChatSdk.getInstance().getRosterByUid().get(friendInfo.getUser_uid()) != null)
        {
            try
            {
                CustomerDao customerDao = CustomerDao.getInstance(mActivity);
                recentDatabase = customerDao;
                customerDao.open();

                friendInfo.setFavouriteStatus(favouriteStatus);
                // insert writes the whole entity. A failure is only logged, while the caller still
                // sets favouriteChanged and keeps the in-memory update.
                customerDao.insert(friendInfo);
                AppLogger.debug("Robin", "==updatDatabase==CustomerTable");
            }
            catch (Exception e)
            {
                AppLogger.debug("Robin", e.getMessage());
            }
            finally
            {
                // Close failures are swallowed so that they cannot hide the logged result.
                if (recentDatabase != null) try { recentDatabase.close(); } catch(Exception e3) {}
            }
        }
        else
        {
        	try
            {
        		RosterElementDao rosterDao = RosterElementDao.getInstance(mActivity);
        		recentDatabase = rosterDao;
        		rosterDao.open();

        		friendInfo.setFavouriteStatus(favouriteStatus);
        		rosterDao.insert(friendInfo);
                AppLogger.debug("Robin", "==updatDatabase==RosterElementEntityTable");
            }
            catch (Exception e)
            {
                AppLogger.debug("Set", e.getMessage());
            }
            finally
            {
                if (recentDatabase != null) try { recentDatabase.close(); } catch(Exception e3) {}
            }
		}
    }

    /**
     * 执行删除好友任务
     */
    private class DeleteFriendTask extends AsyncTask<RosterElementEntity, Integer, DataFromServer>
    {
       /**
        * Set in doInBackground and read in onPostExecute, so the post step knows which contact was
        * sent.
        */
       private RosterElementEntity rosterEntity = null;

        public DeleteFriendTask(Context context)
        {
        }

        /**
         * Returns null for a null entity. The sender uid is read fresh from the SDK, not taken
         * from the currentUser field.
         */
        private DataFromServer requestDeleteFriend(RosterElementEntity friendEntity)
        {
            DataFromServer result = null;

            if (friendEntity != null)
            {
                String user_uId = WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid();
                String friend_uId = friendEntity.getUser_uid();

                result = GroupApi.submitDeleteFriend(user_uId, friend_uId);
            }

            return result;
        }

        @Override
		protected DataFromServer doInBackground(RosterElementEntity... param)
        {
            DataFromServer result = null;

            // With no argument the result stays null, and onPostExecute takes its failure branch.
            if (param != null && param.length > 0)
            {
                rosterEntity = param[0];

                // 处理删除好友
                result = requestDeleteFriend(rosterEntity);
            }

            return result;
        }

        @Override
		protected void onPostExecute(DataFromServer result)
        {
            if (result != null && result.isSuccess())
            {
            	// The contact's entry in AlarmsProvider is removed by its index before the roster
            	// is touched.
            	int position = WowChatSdk.getInstance().getImHelper().getAlarmsProvider().indexOfAlarm(rosterEntity.getUser_uid());
                WowChatSdk.getInstance().getImHelper().getAlarmsProvider().removeAt(activity, position, true, true, true);

                // 删除好友后本地保存的最新聊天记录item也应该被删除(不论是否显示)或者为更新值
                if ("2".equals(rosterEntity.getFriend()))
                {
                	RosterElementEntity bean = WowChatSdk.getInstance().getRosterByUid().get(rosterEntity.getUser_uid());
                	// A contact missing from the map also returns here, without a toast and
                	// without finishing.
                	if (bean == null)
						return;
                	WowChatSdk.getInstance().getRosterByUid().remove(rosterEntity.getUser_uid());

                	TipToast.show(activity,
                            MessageFormat.format($$(R.string.roster_list_delete_return_success),
                                    TextUtils.isEmpty(rosterEntity.getRemarkName()) ?
                                    		rosterEntity.getNickname() : rosterEntity.getRemarkName()),
                                    TipToast.Level.OK);
                }
                else if ("1".equals(rosterEntity.getFriend()))
                {
                	RosterProvider p = WowChatSdk.getInstance().getImHelper().getRosterProvider();
                	if (p == null) return;

                	p.removeFriend(activity, rosterEntity.getUser_uid(), true);

                	TipToast.show(activity,
                            MessageFormat.format($$(R.string.roster_list_delete_return_success),
                                    TextUtils.isEmpty(rosterEntity.getRemarkName()) ?
                                    		rosterEntity.getNickname() : rosterEntity.getRemarkName()),
                                    TipToast.Level.OK);
                }
                else
                {
                	return;
                }

                // The flag is set before setResultIfChanged so "__isDeleteFriend__" goes into the
                // result, and then the screen closes.
                friendDeleted = true;
                setResultIfChanged();
                mActivity.finish();
            }
            else
            {
                // The failure toast shows the nickname and the server's return value. That value
                // is null when no result came back.
                TipToast.show(activity,
                        MessageFormat.format($$(R.string.roster_list_delete_return_failure),
                        		rosterEntity.getNickname(), result == null ? null : result.getReturnValue()), TipToast.Level.WARN);
            }
        }
    }
}
