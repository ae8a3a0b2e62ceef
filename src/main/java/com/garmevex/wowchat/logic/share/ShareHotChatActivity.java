/*
 * Share screen for a hot chat group. readIntentData takes the group id, name, member count and
 * notice from the launching intent. buildShareView fills a card with them, plus a site label and a
 * QR code. The QR encodes a share URL built from the group id. A short-URL request for that URL
 * runs asynchronously; its callback sets the clipboard text on success, then draws the QR and asks
 * the base class to recapture the preview. buildPluginBean packages the group id, name and notice
 * as a plugin message for the native chat channel.
 */
package com.garmevex.wowchat.logic.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmevex.wowchat.logic.chat_group.bean.PluginHotChatBean;
import com.garmevex.wowchat.logic.pluginlist.MsgDataBean;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import com.zb.global.R;
import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.PreferenceHelper;
import sdk.wowchat.core.utils.QrCodeUtils;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ShareHotChatActivity extends ShareBaseActivity {

    private String groupId = null;
    private String groupName = null;
    private String memberCount = null;
    private String groupNotice = null;

    @Override
    public MsgPluginMBean buildPluginBean() {
        MsgPluginMBean plugin = new MsgPluginMBean();
        plugin.setTemplateId("open_template_id_001");
        PluginHotChatBean hotChatBean = new PluginHotChatBean();
        hotChatBean.setGid(groupId);
        plugin.setUrl("native://hotchat?" + new Gson().toJson(hotChatBean));
        MsgDataBean msgData = new MsgDataBean();
        msgData.setTitle(groupName);
        msgData.setDesc(groupNotice);
        msgData.setIconUrl(null);
        plugin.setData(new Gson().toJson(msgData));
        return plugin;
    }

    @Override
    public View buildShareView() {
        final View root = View.inflate(this, R.layout.wc_activity_share_hotchat, null);
        TextView gName = (TextView) root.findViewById(R.id.zb_tv_name);
        TextView gMCount = (TextView) root.findViewById(R.id.zb_tv_membercount);
        TextView webSite = (TextView) root.findViewById(R.id.iv_zb_web_site2);
        final ImageView gQr = (ImageView) root.findViewById(R.id.iv_zb_share_hotchat_qr);
        gName.setText(groupName);
        gMCount.setText(MessageFormat.format(getResources().getString(R.string.wc_str_how_many_people_participate), memberCount));
        // shortUrlButton was bound in initViews before this method runs, so it is not null here.
        shortUrlButton.setVisibility(View.VISIBLE);

        // The fixed label is always shown. The configured domain is appended after a "、" only if
        // it is non-empty and does not already contain the label, compared in lower case.
        String webDomain = PreferenceHelper.getVisitBaseDomain(this);
        String siteText = "SITE.EXAMPLE";
        if (!TextUtils.isEmpty(webDomain) && !webDomain.toLowerCase().contains("site.example")) {
            siteText += "、" + webDomain;
        }
        webSite.setText(siteText);

        //qrcode
        Map<String, Object> info = new HashMap<>();
        info.put("gid", groupId);
        info.put("isNeedLogin", true);
        info.put("scheme", "zbglobal");
        String json = new Gson().toJson(info);
        // If encoding throws, the unencoded JSON stays in the URL.
        try {
            json = URLEncoder.encode(json, "UTF-8");
        } catch (Exception e) {
        }
        setShareUrl("https://chat.example/h5/#/zChat?native://hotchat?" + json);
        AppLogger.debug("share", "qrCodeUrl = " + getShareUrl());
        // QR side length of 120dp converted to pixels, computed here so the callback can use it.
        final int px = CommonUtils2.dpToPx(activityContext, 120.0F);
        WowChatSDKManager.getInstance(activityContext.getApplicationContext())
                .requestGetShortUrl(activityContext, getShareUrl(), new OnRequestResultListener() {
                    @Override
                    public void onResult(boolean success, Object obj) {
                        // A failed short-URL request leaves shareText unchanged (empty by
                        // default), but the QR is still drawn.
                        if (success) {
                            setShareText(String.valueOf(obj));
                        }
                        try {
                            Bitmap logo = BitmapFactory.decodeResource(activityContext.getResources(), R.mipmap.icon_zb_logo_white);
                            // The QR encodes the long share URL, not the short one.
                            Bitmap qr = QrCodeUtils.createQrCode(getShareUrl(), px, px, logo);
                            // A null QR throws here and lands in the catch, so the preview keeps
                            // the earlier capture without a QR.
                            qr = Objects.requireNonNull(qr);
                            qr = QrCodeUtils.roundCorners(qr, CommonUtils2.dpToPx(activityContext, 4.0F));
                            gQr.setImageBitmap(qr);
                            // Recaptures the view so the preview and any later saved file include
                            // the QR; the first capture, made in initViews, lacks it.
                            renderPreview(root);
                        } catch (Exception e) {
                            CommonUtils2.logError(e);
                        }
                    }
                });

        // Both minimums depend on the screen width; a 1080-pixel-wide screen gives a minimum
        // height of 864 pixels. captureView then measures with the screen size as the upper bound.
        int[] wh = CommonUtils2.getScreenSize(activityContext);
        root.setMinimumWidth(wh[0] - CommonUtils2.dpToPx(this, 72.0F));
        root.setMinimumHeight((int) (wh[0] * 0.8));
        return root;
    }

    @Override
    public void readIntentData() {
        // getBundleExtra returns null when the extra is absent, and the next line would then
        // throw, so the launching intent must carry this bundle.
        final Bundle bd = this.getIntent().getBundleExtra("__bundle__");
        groupId = bd.getString("__groupId__");
        groupName = bd.getString("__groupName__");
        memberCount = bd.getString("__groupMemberCount__");
        groupNotice = bd.getString("__groupNotice__");
    }

}
