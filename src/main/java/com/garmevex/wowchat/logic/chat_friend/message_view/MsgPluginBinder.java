/*
 * Fills the views of a chat row from a plugin message body, choosing the layout by template id.
 * Template 001 shows a title, a description, an optional bubble colour and an icon. Template 002
 * reuses the text row's views for a pair name, two prices, the icon and a signed rise rate
 * coloured by the ticker theme preference. A null body or any other template id leaves the holder
 * unchanged.
 */
package com.garmevex.wowchat.logic.chat_friend.message_view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.ImageLoadHelper;
import com.google.gson.Gson;
import com.garmevex.wowchat.logic.pluginlist.MsgDataBean;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.logic.pluginlist.MsgTransBean;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import com.zb.global.R;
import app.util2.PreferenceHelper;

public class MsgPluginBinder
{
    private static void loadIcon(Activity context, ImageView imageView, String templateId, String url)
    {
        if (TextUtils.isEmpty(url))
        {
            imageView.setImageResource(R.drawable.wc_icon_share_link_default);
        } else
        {
            if (templateId.startsWith("native://hotchat"))
            {
                int res = R.drawable.wc_group_head;
                ImageLoadHelper.loadImage(context, imageView, res, res, url, true);
            } else
            {
                int res = R.drawable.wc_icon_share_link_default;
                ImageLoadHelper.loadImage(context, imageView, res, res, url, true);
            }
        }
    }

    public static void bindPluginView(Activity context, final MsgPluginMBean pluginBody, final ChatMessageUtils.ViewHolder holder)
    {
        if (pluginBody != null)
        {
            if ("open_template_id_001".equals(pluginBody.getTemplateId()))
            {
                Gson gson = new Gson();
                MsgDataBean dataBean = gson.fromJson(pluginBody.getData(), MsgDataBean.class);
                holder.textContent.setText(dataBean.getTitle());
                ((TextView) holder.contentView).setText(dataBean.getDesc());

                String bgColor = dataBean.getBgColor();
                // Skipped for an empty colour. A non-empty one must be a string Color.parseColor
                // accepts, such as #FF8800, and the bubble background must be a GradientDrawable
                // for the cast.
                if (!TextUtils.isEmpty(bgColor))
                {
                    GradientDrawable bgDrawable = (GradientDrawable) holder.bubbleContainer.getBackground();
                    bgDrawable.setColor(Color.parseColor(bgColor));
                }
                loadIcon(context, holder.sendStatusIcon, pluginBody.getUrl(), dataBean.getIconUrl());
            }
        /**
         * 交易信息使用现有文本信息的UI元素
         */
        else if ("open_template_id_002".equals(pluginBody.getTemplateId()))
        {
            float riseRateValue;
            int type;
            Gson gson = new Gson();
            MsgTransBean transBean = gson.fromJson(pluginBody.getData(), MsgTransBean.class);

            // The title joins the two type fields with a slash; for example, BTC and USDT give
            // BTC/USDT.
            holder.textContent.setText(transBean.getCurrenryType() + "/" + transBean.getExchangeType());
            ((TextView) holder.contentView).setText(transBean.getUnitPrice());
            holder.statusText.setText(transBean.getLegalUnitPrice());

            loadIcon(context, holder.sendStatusIcon, pluginBody.getUrl(), transBean.getIconUrl());

            // 盈亏百分比红色或绿色处理结果变量
            String resultRiseRate;
            // An unparsable rise rate clears nameText and returns here.
            try
            {
                // A null rise rate also lands in the catch, since parseFloat throws for null.
                riseRateValue = Float.parseFloat(transBean.getRiseRate());
            } catch (Exception e)
            {
                holder.nameText.setText("");
                return;
            }
            // With theme 1, rises use the red colour and falls the green one; any other value
            // reverses that.
            type = PreferenceHelper.getTickerThemeStyle(context.getApplicationContext());
            // Zero counts as a fall and gets the fall colour. For example, 2.5 gives +2.5%, 0
            // gives 0% and -1.2 gives -1.2%, the last two keeping the text as given.
            if (riseRateValue > 0)
            {
                // 返回string值就要带上正负号
                resultRiseRate = "+" + transBean.getRiseRate() + "%";
                if (type == 1)
                {
                    // When a theme colour is 0, no colour is set and the text keeps its current
                    // colour.
                    if (ThemeColorLayout.livenessTradeRedTextColor != 0)
                    {
                        holder.nameText.setTextColor(ThemeColorLayout.livenessTradeRedTextColor);
                    }
                } else
                {
                    if (ThemeColorLayout.livenessTradeGreenTextColor != 0)
                    {
                        holder.nameText.setTextColor(ThemeColorLayout.livenessTradeGreenTextColor);
                    }
                }
            } else
            {
                resultRiseRate = transBean.getRiseRate() + "%";
                if (type == 1)
                {
                    if (ThemeColorLayout.livenessTradeGreenTextColor != 0)
                    {
                        holder.nameText.setTextColor(ThemeColorLayout.livenessTradeGreenTextColor);
                    }
                } else
                {
                    if (ThemeColorLayout.livenessTradeRedTextColor != 0)
                    {
                        holder.nameText.setTextColor(ThemeColorLayout.livenessTradeRedTextColor);
                    }
                }
            }
            holder.nameText.setText(resultRiseRate);
        }
        }
    }
}
