/*
 * Shows one red packet as a dialog: owner name and avatar, a title and open button chosen by
 * status, and for types "3" and "4" an expiry line. Open takes one of two routes: types "3" and
 * "4" go through the host's openCouponRedPacket callback, and other types run a PairQueryTask with
 * the packet and group ids while a button animation plays. Both success paths dismiss, call
 * refreshListener and pass the detail as a map under "detailInfo" to gotoRedPacketDetail. Views
 * are bound in onCreate, so the constructor only stores its arguments.
 */
package com.garmevex.wowchat.logic.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RedPacketDetailEntity;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.http.logic.dto.OfflineMsgDTO;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.sdkinfo.impl.CouponRedPacketResultInterface;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import app.group.create.PairQueryTask;
import app.util2.CommonUtils2;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class RedPacketDialog
        extends Dialog
        implements View.OnClickListener {

    public RedPacketDialog(Activity activity, RedPacketDetailEntity redPacketDetail, String sourceFlag) {
        super(activity, R.style.RedPacketDialog);
        this.activity = activity;
        this.redPacketDetail = redPacketDetail;
        this.sourceFlag = sourceFlag;
    }

    private Activity activity;

    private ImageView headImage;
    private TextView nameText;
    private TextView titleText;
    private Button openButton;
    private Button closeButton;
    private TextView lookAnybodyText;
    private RedPacketDetailEntity redPacketDetail;
    /**
     * Called on both success paths without a null check, so it must be set before the open button
     * is tapped.
     */
    private RefreshListener refreshListener;
    /**
     * Field initializers run before the constructor body, so "0" is always replaced by the
     * argument; a null argument takes the non-"0" path in initViews.
     */
    private String sourceFlag ="0";

    public interface RefreshListener{
        void onRefresh();
    }

    public void setRefreshListener(RefreshListener listener){
        this.refreshListener = listener;
    }

    private void initViews() {
        headImage = (ImageView) findViewById(R.id.wc_redpacket_head_img);
        nameText = (TextView) findViewById(R.id.wc_redpacket_name);
        titleText = (TextView) findViewById(R.id.wc_redpacket_title);
        lookAnybodyText = (TextView) findViewById(R.id.wc_redpacket_look_anybody);
        TextView textViewExpireTime = findViewById(R.id.wc_redpacket_expire_time);

        openButton = (Button) findViewById(R.id.wc_redpacket_open_btn);
        closeButton = (Button) findViewById(R.id.wc_redpacket_close);

        // Without a detail or its info, the name, title and avatar keep the values from the
        // layout.
        if (redPacketDetail != null && redPacketDetail.getRedEnvelopeInfo() != null) {
            String ownerName = redPacketDetail.getRedEnvelopeInfo().getOwnerName();
            // Types "3" and "4" format the owner name into a resource pattern with MessageFormat;
            // other types show the raw name.
            if (("3").equals(redPacketDetail.getRedEnvelopeInfo().getType())) {//优惠红包
                ownerName = MessageFormat.format(getContext().getResources().getString(R.string.xx的赠金红包), ownerName);
            }else if (("4").equals(redPacketDetail.getRedEnvelopeInfo().getType())){
                ownerName = MessageFormat.format(getContext().getResources().getString(R.string.xx的抵扣红包), ownerName);
            }
            nameText.setText(ownerName);
            // A status other than these three leaves the title and open button as in the layout.
            switch (redPacketDetail.getRedEnvelopeInfo().getStatus()) {
                case NORMAL:
                    openButton.setVisibility(View.VISIBLE);
                    titleText.setText(redPacketDetail.getRedEnvelopeInfo().getRedPacketDesc());
                    break;
                case OVER:
                    openButton.setVisibility(View.INVISIBLE);
                    titleText.setText("来晚了，红包已被抢完了");
                    break;
                case EXPIRED:
                    openButton.setVisibility(View.INVISIBLE);
                    titleText.setText("该红包已超过24小时\n无法领取");
                    break;
            }

            // The avatar time stays -1 unless a stored avatar exists with an update time other
            // than -1.
            long freshTime = -1;
            UserAvatarEntity ue = AvatarUpdateDao.getInstance(activity)
                    .loadAvatar(redPacketDetail.getRedEnvelopeInfo().getOwnerUid());
            if (ue != null){
                if (ue.getUpdateTime() != -1){
                    freshTime = ue.getUpdateTime() ;
                }
            }
            com.selsatec.android.ImageLoadHelper.loadImage(activity, headImage,
                    R.drawable.wc_head_avatar,
                    R.drawable.wc_head_avatar,
                    AvatarUtils.getUserAvatarUrl(activity,
                            redPacketDetail.getRedEnvelopeInfo().getOwnerUid()),
                    true,
                    CommonUtils2.dpToPx(activity,  120),
                    CommonUtils2.dpToPx(activity,  120),freshTime,false);
        }

        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        lookAnybodyText.setOnClickListener(this);

        // With "0" the look link is hidden and only coupon types go on to the expiry line; any
        // other flag shows the look link instead.
        if ("0".equals(sourceFlag)) {
            lookAnybodyText.setVisibility(View.GONE);

            if (redPacketDetail == null || redPacketDetail.getRedEnvelopeInfo() == null
                    || (!("3").equals(redPacketDetail.getRedEnvelopeInfo().getType())
                    && !("4").equals(redPacketDetail.getRedEnvelopeInfo().getType()))
            ) {
                // Returning here skips the final setVisibility, so the expiry view stays as in the
                // layout.
                return;
            }
            long currentTimeStamp = System.currentTimeMillis();
            long expireTimeStamp = CommonUtils.getLongValue(redPacketDetail.getRedEnvelopeInfo().getExpireTime());
            String expireTimeStr = OfflineMsgDTO.convertTimstampToDefaultTimeZone(redPacketDetail.getRedEnvelopeInfo().getExpireTime(), "yyyy.MM.dd HH:mm");
            int expireTimeStringResId = R.string.wc_str_coupon_expire_time;

            // An expiry earlier than now switches to the "gone" wording; for example an expiry of
            // 1000 ms is below any current time. Both wordings take the formatted date as their
            // argument.
            if ( expireTimeStamp < currentTimeStamp ){
                expireTimeStringResId = R.string.wc_str_coupon_expire_time_gone;
            }
            String value = getContext().getResources().getString(expireTimeStringResId);
            textViewExpireTime.setText(MessageFormat.format(value, expireTimeStr));
        }else {
            // Reusing the local makes the shared last line show the look link instead of the
            // expiry view.
            textViewExpireTime = lookAnybodyText;
        }

        textViewExpireTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wc_redpacket_open_btn) {
            // Without a detail or its info, the open tap does nothing.
            if(redPacketDetail != null && redPacketDetail.getRedEnvelopeInfo() != null){
                if ((("3").equals(redPacketDetail.getRedEnvelopeInfo().getType()))
                    || (("4").equals(redPacketDetail.getRedEnvelopeInfo().getType())) ){//优惠红包
                    Map<String,String> keyAndValue = new HashMap<>();
                    keyAndValue.put("orderId", redPacketDetail.getRedEnvelopeInfo().getRedEnvelopeId());
                    keyAndValue.put("senderUid", redPacketDetail.getRedEnvelopeInfo().getOwnerUid());
                    keyAndValue.put("grabUid", redPacketDetail.getRedEnvelopeInfo().getToUserUid());
                    WowChatSDKManager.getInstance(WowChatSdk.getAppContext()).getRedPacketInterface().openCouponRedPacket(keyAndValue,activity, new CouponRedPacketResultInterface() {
                        @Override
                        public void callResult(Map<String, String> result) {
                            String code = result.get("code");
                            String message = result.get("message");

                            // The flow stops whenever the code is not "1000", and the failure is
                            // shown when a message is present. Only "1000" continues into the
                            // detail screen.
                            if ( !("1000").equals(code) ){
                                if (!TextUtils.isEmpty(message)){
                                    TipToast.show(activity, message, TipToast.Level.FAIL);
                                }
                                return;
                            }
                            // The owner's roster entry is read before the detail is changed, and
                            // its remark name is preferred over the nickname below.
                            RosterElementEntity element = WowChatSdk.getInstance().getImHelper()
                                    .getRosterProvider().getFriendInfoByUid(redPacketDetail.getRedEnvelopeInfo().getOwnerUid());
                            dismiss();
                            refreshListener.onRefresh();
                            redPacketDetail.getRedEnvelopeInfo().setCurrency(result.get("currencyName"));
                            redPacketDetail.setSelfGrabAmount(result.get("amount"));
                            redPacketDetail.getRedEnvelopeInfo().setOwnerName(
                                    TextUtils.isEmpty(element.getRemarkName())?element.getNickname():element.getRemarkName());
                            redPacketDetail.getRedEnvelopeInfo().setOwnerAvatarFileName(
                                    AvatarUtils.getUserAvatarUrl(activity, element.getUser_uid()));

                            Map<String,Object> objectMap = new HashMap<>();
                            // The grabbed flag is set before serialising, and the Gson round trip
                            // turns the detail into a plain Map for the host screen.
                            redPacketDetail.setUserGrabRedFlag("1");
                            String redPacketDetailStr = new Gson().toJson(redPacketDetail);
                            objectMap.put("detailInfo",new Gson().fromJson(redPacketDetailStr, Map.class));

                            WowChatSDKManager.getInstance(WowChatSdk.getAppContext()).getRedPacketInterface().gotoRedPacketDetail(objectMap,activity);
                        }
                    });
                    return;
                }
                else
                {
                    // The button stays disabled while the request runs, so repeated taps cannot
                    // start a second request; its background must be an AnimationDrawable for the
                    // cast.
                    openButton.setEnabled(false);
                    AnimationDrawable openAnimation = (AnimationDrawable) openButton.getBackground();
                    openAnimation.start();

                    new PairQueryTask(activity, false) {
                        @Override
                        protected void onPostExecuteErrorImpl(DataFromServer dataFromServer) {
                            // Success and error both enable the button again and dismiss the
                            // dialog.
                            openButton.setEnabled(true);
                            RedPacketDialog.this.dismiss();

                            if (dataFromServer != null) {
                                TipToast.show(context, dataFromServer.getMessage(), TipToast.Level.FAIL);
                            }
                        }

                        @Override
                        protected void onPostExecuteImpl(Object result) {
                            openButton.setEnabled(true);
                            RedPacketDialog.this.dismiss();
                            refreshListener.onRefresh();

                            Map<String,Object> objectMap = new HashMap<>();
                            // The success result is cast to a JSON String and parsed into the map
                            // passed on.
                            objectMap.put("detailInfo",new Gson().fromJson((String) result, Map.class));

                            WowChatSDKManager.getInstance(WowChatSdk.getAppContext()).getRedPacketInterface().gotoRedPacketDetail(objectMap,activity);
                        }
                    }.execute(redPacketDetail.getRedEnvelopeInfo().getRedEnvelopeId(), redPacketDetail.getRedEnvelopeInfo().getToGroupId());
                    return;
                }
            }
            return;
        } else if (id == R.id.wc_redpacket_close) {
            dismiss();
        } else if (id == R.id.wc_redpacket_look_anybody) {
            // The look link passes the detail unchanged, with no grabbed flag set.
            Map<String,Object> keyAndValue = new HashMap<>();
            String redPacketDetailStr = new Gson().toJson(redPacketDetail);
            keyAndValue.put("detailInfo",new Gson().fromJson(redPacketDetailStr, Map.class));
            WowChatSDKManager.getInstance(WowChatSdk.getAppContext()).getRedPacketInterface().gotoRedPacketDetail(keyAndValue,activity);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_redpacket);
        // Touches outside the dialog do not close it; initViews runs after setContentView because
        // its findViewById calls need the inflated layout.
        setCanceledOnTouchOutside(false);
        initViews();
    }

}
