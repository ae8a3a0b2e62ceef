/*
 * Sends the content of a scanned QR code to the server and, on success, parses the returned JSON
 * into a QrCodeData to open the matching screen. Personal codes open a friend-info screen, and the
 * entity is tagged as coming from a scan unless it is the local user. For group codes, the group
 * chat opens if the group is already held locally; otherwise a join screen opens with the invite
 * data. Unparseable or non-string results show an unrecognized-code toast.
 */
package app.ui.task;

import android.app.Activity;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.utils.bean.InviteData;
import com.garmevex.wowchat.utils.bean.QrCodeData;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.AppLogger;
import app.util2.IntentFactory;

import org.json.JSONObject;

/**
 * 二维码扫描结果处理异步任务
 *
 */
public class QrCodeScanTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
	private Activity activity;

	public QrCodeScanTask(Activity context) {
		super(context, context.getResources().getString(R.string.main_more_version_check_loading));
		this.activity = context;
	}

	@Override
	protected DataFromServer doInBackground(Object... arrays) {
		Object o = arrays[0];
		// Strips the fixed download-page prefix so only the code value is sent; input without that
		// prefix passes through unchanged.
		String substituteStr = o.toString().replace("https://www.downloads.example/download.html?qrcode=", "");
		if (null == arrays || arrays.length == 0) {
			return null;
		} else {
			return GroupApi.scanQrCode(substituteStr);
		}
	}

	@Override
	protected void onPostExecuteErrorImpl(DataFromServer result) {
		AppLogger.debug("ScanQrcodeTask", "onPostExecuteErrorImpl====result ：" + result);
		// Failure only shows the server message, if there is one; nothing else is notified.
		if (result != null && !TextUtils.isEmpty(result.getMessage())) {
			TipToast.show(activity, result.getMessage(), TipToast.Level.FAIL);
		}
	}

	@Override
	protected void onPostExecuteImpl(Object result) {
		try {
			AppLogger.debug("ScanQrcodeTask", " onPostExecuteImpl    结果，result=" + result.toString());
			if (result instanceof String) {
				AppLogger.debug("ScanQrcodeTask", " onPostExecuteImpl    结果是string，result=" + result.toString());
				// Both the "data" and "inviteData" objects are required: getJSONObject throws
				// JSONException when either is missing, and the catch turns that into the
				// unrecognized-code toast.
				JSONObject jsonObject = new JSONObject(result.toString());
				JSONObject jsonDataObject = jsonObject.getJSONObject("data");
				JSONObject jsonInvitObject = jsonObject.getJSONObject("inviteData");

				QrCodeData qrCodeData = new QrCodeData();
				// dataType and is_friend are optional and keep QrCodeData's defaults when absent.
				if (jsonObject.has("dataType")) {
					qrCodeData.setDataType(jsonObject.getInt("dataType"));
				}

				if (jsonObject.has("is_friend")) {
					qrCodeData.setIs_friend(jsonObject.getBoolean("is_friend"));
				}

				qrCodeData.setData(jsonDataObject.toString());
				InviteData inviteData = new Gson().fromJson(jsonInvitObject.toString(), InviteData.class);
				qrCodeData.setInviteData(inviteData);

				// Only dataType 1 is a personal code; every other value takes the group branch.
				if (1 == qrCodeData.getDataType()) {
					//扫的是个人二维码
					RosterElementEntity entity = new Gson().fromJson(qrCodeData.getData(), RosterElementEntity.class);
					if (entity == null)
						return;

					// A null local user falls through to the non-self branch.
					RosterElementEntity selfUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
					if (selfUser != null && selfUser.getUser_uid().equals(entity.getUser_uid())) { //如果是自己
						this.activity.startActivity(IntentFactory.createFriendInfoIntent(activity, entity));
					} else {
						entity.setSourceType("2"); //来源于扫描二维码加为好友
						this.activity.startActivity(IntentFactory.createFriendInfoIntent(activity, entity));
					}
				} else {
					//扫码是分组二维码
					GroupEntity group = new Gson().fromJson(qrCodeData.getData(), GroupEntity.class);
					inviteData = qrCodeData.getInviteData();
					// Group membership is checked against the local groups provider to choose
					// between opening the chat and showing the join screen.
					if (WowChatSdk.getInstance().getImHelper().getGroupsProvider().containsGroup(group.getG_id())) {
						this.activity.startActivity(IntentFactory.createGroupChatIntentNoMembers(activity, group.getG_id(), group.getG_name(), group.getGroup_type()));
					} else {
						if (group == null || inviteData == null) {
							return;
						}
						this.activity.startActivity(IntentFactory.createJoinGroupIntent(activity, group, inviteData));
					}
				}
			} else {
				AppLogger.debug("ScanQrcodeTask", "服务端返回了无效的登陆反馈信息，result=" + result);
				TipToast.show(activity, activity.getResources().getString(R.string.wc_unrecognized_qr_code));
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.debug("ScanQrcodeTask", "解析异常了====" + result.toString());
			TipToast.show(activity, activity.getResources().getString(R.string.wc_unrecognized_qr_code));
		}
	}
}
