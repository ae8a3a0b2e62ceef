/*
 * Bottom popup with four ban-duration items (1, 12 and 24 hours, and forever) and a cancel button.
 * initView looks up the views and wires each duration item to the inherited clickListener, while
 * cancel only dismisses the popup. Callers then set the two string resource ids, call
 * refreshLabels to fill in the item texts, and may call applyTheme to recolor views from the
 * static ThemeColorLayout values.
 */
package com.garmevex.wowchat.logic.chat_group.message;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.selsatec.android.widget.CommonItemView;
import com.selsatec.android.widget.BottomPopupWindow;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import com.zb.global.R;

import java.text.MessageFormat;

public class BanSelectDialog extends BottomPopupWindow
{
    private CommonItemView twentyFourHourItem;
    private CommonItemView twelveHourItem;
    private CommonItemView oneHourItem;
    private CommonItemView foreverItem;
    /**
     * Both ids start at 0, which names no string resource, so setHourTextRes and setForeverTextRes
     * must be called before refreshLabels.
     */
    private int hourTextRes = 0;
    private int foreverTextRes = 0;
    private Button cancelButton;
    /**
     * Kept only so refreshLabels can reach the app resources.
     */
    private Activity activity;
    private View divider;

    public BanSelectDialog(Activity act, View.OnClickListener l) {
        super(act, l, R.layout.wc_ban_more_select_dialog, R.id.wc_ban_more_select_dialog_pop_layout);

        this.activity = act;
    }

    @Override
    protected void initView(View contentView)
    {
        divider = contentView.findViewById(R.id.wc_v_ban_select_dialog_line);
        oneHourItem = (CommonItemView) contentView.findViewById(R.id.wc_ban_select_tv_1_hour);
        twelveHourItem = (CommonItemView) contentView.findViewById(R.id.wc_ban_select_tv_12_hour);
        twentyFourHourItem = (CommonItemView) contentView.findViewById(R.id.wc_ban_select_tv_24_hour);
        foreverItem = (CommonItemView) contentView.findViewById(R.id.wc_ban_select_tv_forever);
        cancelButton = (Button) contentView.findViewById(R.id.wc_more_select__dialog_btn_cancel);

        // All four items share one listener, so whoever receives the click must tell the durations
        // apart by the clicked view.
        cancelButton.setOnClickListener(createDismissListener());
        oneHourItem.setOnClickListener(clickListener);
        twelveHourItem.setOnClickListener(clickListener);
        twentyFourHourItem.setOnClickListener(clickListener);
        foreverItem.setOnClickListener(clickListener);
    }

    public void setForeverTextRes(int id){
        this.foreverTextRes = id;
    }

    public void setHourTextRes(int id){
        this.hourTextRes = id;
    }

    public void refreshLabels(){
        // The same hour pattern is formatted with 1, 12 and 24; for example a pattern "{0} hours"
        // gives "12 hours" for the second item.
        oneHourItem.setMatchContentText( MessageFormat.format(activity.getResources().getString(hourTextRes), 1) );
        twelveHourItem.setMatchContentText( MessageFormat.format(activity.getResources().getString(hourTextRes), 12) );
        twentyFourHourItem.setMatchContentText( MessageFormat.format(activity.getResources().getString(hourTextRes), 24) );
        foreverItem.setMatchContentText(activity.getResources().getString(foreverTextRes));
    }

    public void applyTheme(){
        // Each color is applied only when it is nonzero, so a zero value keeps the color set in
        // the layout.
        if(ThemeColorLayout.dark01 != 0){
            divider.setBackgroundColor(ThemeColorLayout.dark01);
        }
        if(ThemeColorLayout.dark02 != 0) {
            oneHourItem.setBackgroundColor(ThemeColorLayout.dark02);
            twelveHourItem.setBackgroundColor(ThemeColorLayout.dark02);
            twentyFourHourItem.setBackgroundColor(ThemeColorLayout.dark02);
            foreverItem.setBackgroundColor(ThemeColorLayout.dark02);
            cancelButton.setBackgroundColor(ThemeColorLayout.dark02);
        }

        if(ThemeColorLayout.livenessItemTitleColor != 0){
            cancelButton.setTextColor(ThemeColorLayout.livenessItemTitleColor);
        }
    }
}
