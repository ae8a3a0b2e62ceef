/*
 * Shows medal frames and medal names for a medal type by looking up its MedalBean in the map
 * returned by WowChatSdk. Both methods key the lookup on the type string and load the frame image
 * with ImageLoadHelper.
 */
package com.garmevex.wowchat.utils.avatar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.ImageLoadHelper;
import com.garmevex.wowchat.sdkinfo.bean.MedalBean;

import app.wowchat.WowChatSdk;
import app.util2.PreferenceHelper;

public class MedalAvatarHelper {

    /**
     * Makes the frame visible only when a bean exists and its URL is non-empty; this method never
     * hides the view, so it keeps whatever visibility it had before.
     */
    public static void showMedalAvatarBox(Activity avt, String medalType, ImageView medalAvatar) {
        MedalBean medalBean = WowChatSdk.getInstance().getMedalsByType().get(medalType);
        if (medalBean != null) {
            String medalUrl = medalBean.getAvatarBoxUrl();
            //是否有勋章
            if (!TextUtils.isEmpty(medalUrl)) {
                //显示勋章
                medalAvatar.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImage(avt, medalAvatar, 0, 0, medalUrl, false);
            }
        }
    }

    public static void showMedalAvatarAndName(Activity avt, String medalType, ImageView medalAvatar, TextView medalName) {
        // An empty type returns at once and leaves both views unchanged.
        if (TextUtils.isEmpty(medalType)) {
            return;
        }
        MedalBean medalBean = WowChatSdk.getInstance().getMedalsByType().get(medalType);
        if (medalBean != null) {
            /*勋章图片**/
            if (medalAvatar != null) {
                String medalUrl = medalBean.getAvatarBoxUrl();
                //是否有勋章
                if (!TextUtils.isEmpty(medalUrl)) {
                    //显示勋章
                    ImageLoadHelper.loadImage(avt, medalAvatar, 0, 0, medalUrl, false);
                }
                // The frame is made visible even when the URL is empty, as long as a bean exists.
                medalAvatar.setVisibility(View.VISIBLE);
            }
            if (medalName == null) {
                return;
            } else if (!"12".equals(medalType)) {//类型为12的勋章不显示名称文字
                int appLanguage = PreferenceHelper.getLanguage(
                        WowChatSdk.getAppContext());
                // Language 1 selects the Chinese name; any other value selects the English name.
                if (appLanguage == 1) {
                    medalName.setText(medalBean.getChineseName());
                } else {
                    medalName.setText(medalBean.getEnglishName());
                }
                medalName.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            if (medalAvatar != null) {
                medalAvatar.setVisibility(View.GONE);
            }
            if (medalName == null) {
                return;
            }
        }
        // Reached for type "12" with a bean, or for a missing bean when medalName is non-null; in
        // both cases the name is hidden.
        medalName.setVisibility(View.GONE);
    }
}
