/*
 * A compound view that inflates an order summary layout into itself and shows three order values
 * from an OrderInfoBean: amount, unit price and money. The constructor inflates the layout and
 * then calls init, which finds the three text views and applies the theme text color only when it
 * is non-zero. setData can be called any number of times after construction to refresh the values.
 */
package com.garmevex.wowchat.utils.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.bean.OrderInfoBean;

import com.zb.global.R;

public class OrderInfoTopLayout extends RelativeLayout implements View.OnClickListener {

    private TextView mTvOrderAccount;
    private TextView mTvOrderUnitPrice;
    private TextView mTvOrderMoney;

    public OrderInfoTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wc_chatting_order_info_top, this);
        init();
    }

    public void init() {
        mTvOrderAccount = (TextView) findViewById(R.id.wc_order_account);
        mTvOrderUnitPrice =  (TextView) findViewById(R.id.wc_tv_order_unitprice);
        mTvOrderMoney =  (TextView) findViewById(R.id.wc_tv_order_money);

        // A zero color is skipped, so the layout's own text colors stay in place.
        if (ThemeColorLayout.livenessChatTopOrderInfoColor != 0){
            mTvOrderAccount.setTextColor(ThemeColorLayout.livenessChatTopOrderInfoColor);
            mTvOrderUnitPrice.setTextColor(ThemeColorLayout.livenessChatTopOrderInfoColor);
            mTvOrderMoney.setTextColor(ThemeColorLayout.livenessChatTopOrderInfoColor);
        }
    }

    public void setData(OrderInfoBean bean) {
        // A null bean leaves the texts shown before unchanged.
        if (bean != null) {
            // Each value is shown as-is, or as an empty string when null or empty, so text from an
            // earlier call is replaced.
            mTvOrderAccount.setText(TextUtils.isEmpty(bean.getOrderAmount()) ? "" : bean.getOrderAmount());

            mTvOrderUnitPrice.setText(TextUtils.isEmpty(bean.getOrderUnitPrice()) ? "" : bean.getOrderUnitPrice());

            mTvOrderMoney.setText(TextUtils.isEmpty(bean.getOrderMoney()) ? "" :  bean.getOrderMoney());

        }
    }

    @Override
    public void onClick(View v) {

    }
}
