/*
 * Shows a four-column grid of seven trade categories, each drawn at full opacity when flagged as
 * active in the last 30 days and at 20% otherwise, plus a last-login text. The constructor
 * inflates the layout and then init finds the child views and builds the defaults. It keeps two
 * views of the same entry maps: mMapTypes, keyed by result field name, and mListTypes, the display
 * order the adapter reads directly. updateData rebuilds mListTypes from the result keys that match
 * a default entry and writes each value into that shared entry. Theme colours come from static
 * ThemeColorLayout fields and are applied only when nonzero.
 */
package com.garmevex.wowchat.sdkinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import com.zb.global.R;
import app.util2.DateFormatUtil;
import app.util2.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class View30Trade extends RelativeLayout {
    private TextView mTvTradeHint, mTvLastLoginTime;
    private RecyclerView mRvTradeTypes;

    private Context mContext;
    /**
     * Replaced in init by getDefaultData; the initial empty map is only a placeholder until then.
     */
    private Map<String, Map<String, Object>> mMapTypes = new HashMap<>();
    /**
     * Holds the same map objects as mMapTypes' values, so a flag written through either one is
     * seen by the other.
     */
    private List<Map<String, Object>> mListTypes = new ArrayList<>();
    private TypeTradeGridAdapter mAdapter;

    public View30Trade(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation must come before init, because init looks up the inflated children with
        // findViewById.
        inflater.inflate(R.layout.wc_view_30_trade, this);
        init();
    }

    /**
     * 缺省状态下数据初始化
     */
    Map<String, Map<String, Object>> getDefaultData(){
        // Besides returning the keyed map, each call appends its seven entries to mListTypes, so
        // the grid has content before any data arrives.
        Map<String, Map<String, Object>> mapRet = new HashMap<>();
        Map<String, Object> map;
        //现货交易
        map = new HashMap<>();
        // Both values are resource names, not resources: at bind time they are resolved with
        // getIdentifier, the image under mipmap and the name under string.
        map.put("tradeTypeImageUrl", "zapp_spot");
        map.put("tradeTypeName", "wc_str_spot_trade");
        // Every default starts inactive, so all seven items draw at 0.2 alpha until updateData
        // marks them.
        map.put("last30Day", Boolean.FALSE);
        // This key is the field name updateData looks for in its result map; a result key with no
        // matching default here is ignored.
        mapRet.put("entrustLast30Day", map);
        mListTypes.add(map);
        //杠杆交易
        map = new HashMap<>();
        map.put("tradeTypeImageUrl", "zapp_margin");
        map.put("tradeTypeName", "wc_str_margin_trade");
        map.put("last30Day", Boolean.FALSE);
        mapRet.put("leverLast30Day", map);
        mListTypes.add(map);
        //C2C交易
        map = new HashMap<>();
        map.put("tradeTypeImageUrl", "zapp_c2c");
        map.put("tradeTypeName", "wc_str_c2c_trade");
        map.put("last30Day", Boolean.FALSE);
        mapRet.put("c2cLast30Day", map);
        mListTypes.add(map);
        //合约交易
        map = new HashMap<>();
        map.put("tradeTypeImageUrl", "zapp_futures");
        map.put("tradeTypeName", "wc_str_futures_trade");
        map.put("last30Day", Boolean.FALSE);
        mapRet.put("contractLast30Day", map);
        mListTypes.add(map);
        //理財
        map = new HashMap<>();
        map.put("tradeTypeImageUrl", "zapp_savings");
        map.put("tradeTypeName", "wc_str_savings_trade");
        map.put("last30Day", Boolean.FALSE);
        mapRet.put("financeLast30Day", map);
        mListTypes.add(map);
        //量化交易
        map = new HashMap<>();
        map.put("tradeTypeImageUrl", "zapp_robot");
        map.put("tradeTypeName", "wc_str_robot_trade");
        map.put("last30Day", Boolean.FALSE);
        mapRet.put("quantLast30Day", map);
        mListTypes.add(map);
        //抵押借款交易
        map = new HashMap<>();
        map.put("tradeTypeImageUrl", "zapp_loan");
        map.put("tradeTypeName", "wc_str_loan_trade");
        map.put("last30Day", Boolean.FALSE);
        mapRet.put("pledgeLast30Day", map);
        mListTypes.add(map);

        return mapRet;
    }

    public void init(){
        mRvTradeTypes = findViewById(R.id.wc_view_30_trade_rv);
        mTvTradeHint = findViewById(R.id.wc_view_30_trade_tv_hint);
        mTvLastLoginTime = findViewById(R.id.wc_tv_30_trade_login_time);

        // Runs before the adapter is attached, so the first layout already sees the seven default
        // items in mListTypes.
        mMapTypes = getDefaultData();
        // With four columns, the seven default items lay out as a row of four followed by a row of
        // three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false);
        mRvTradeTypes.setLayoutManager(gridLayoutManager);
        mAdapter = new TypeTradeGridAdapter();
        mRvTradeTypes.setAdapter(mAdapter);

        // Has to run after the findViewById calls above, because it sets colours on those views.
        setThemeColor();
    }

    public void setLastLoginTime(long loginTime){
        String sTime = DateFormatUtil.formatTime(loginTime, "yyyy.MM.dd HH:mm:ss");
        // The localized prefix and the formatted time are joined with no separator; the pattern
        // gives year.month.day and a 24-hour time with seconds.
        sTime = mContext.getResources().getString(R.string.最近登录时间) + sTime;
        mTvLastLoginTime.setText(sTime);
    }

    public void setThemeColor(){
        // Zero counts as "no theme colour set", so the layout's own colours stay in place.
        if (ThemeColorLayout.gray02 != 0){
            mTvTradeHint.setTextColor(ThemeColorLayout.gray02);
            mTvLastLoginTime.setTextColor(ThemeColorLayout.gray02);
        }
        if (ThemeColorLayout.dark04 != 0){
            // The hint divider is only looked up here, because it needs nothing but a background
            // colour.
            View view = findViewById(R.id.wc_view_30_trade_hint_v_line);
            view.setBackgroundColor(ThemeColorLayout.dark04);
        }
    }

    public void updateData(final Map<String, ?> typesResult){
        // A null result changes nothing and triggers no refresh, so the previous grid stays on
        // screen.
        if (typesResult != null){
            // The list is cleared first, so the grid shows only the categories present in this
            // result. An empty map therefore leaves the grid empty.
            mListTypes.clear();
            // Order follows the result map's iteration order, not the default order. Example:
            // {"c2cLast30Day": true, "abc": false} leaves one C2C item at full opacity and drops
            // "abc".
            for(String skey : typesResult.keySet()){
                AppLogger.verbose("Robin", "Key = " + skey);
                Map<String, Object> map = mMapTypes.get(skey);
                if (map != null){
                    // The value is written into the shared entry, so it stays in mMapTypes for
                    // later updates. Bind casts it to Boolean, and a null value makes bind leave
                    // the alpha untouched.
                    map.put("last30Day", typesResult.get(skey));
                    mListTypes.add(map);
                }
            }
            // The whole list can change length and order, so a full refresh is used rather than
            // per-item notifications.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps no copy of the data: every count and bind reads the outer mListTypes, so that list
     * must change only together with a notify call.
     */
    private class TypeTradeGridAdapter extends RecyclerView.Adapter<TypeTradeGridAdapter.MyViewHolder>{

        @NonNull
        @Override
        public TypeTradeGridAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item is inflated against the parent but not attached, so the RecyclerView's
            // layout params apply and the RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.wc_item_view_thirty_trade, parent, false);
            return new TypeTradeGridAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TypeTradeGridAdapter.MyViewHolder holder, int position) {
            Map<String, Object> typeMap = mListTypes.get(position);
            AppLogger.verbose("Robin", "onBindViewHolder typeMap = " + typeMap);
            if (typeMap != null) {
                if(typeMap.get("tradeTypeImageUrl") != null) {
                    // The stored name is looked up as a mipmap in the app package; getIdentifier
                    // returns 0 when no resource has that name.
                    int nr_id = getResources().getIdentifier(typeMap.get("tradeTypeImageUrl").toString(), "mipmap", getContext().getPackageName());
                    holder.ivTypeTrade.setImageResource(nr_id);
                }
                if(typeMap.get("tradeTypeName") != null) {
                    int nr_id = getResources().getIdentifier(typeMap.get("tradeTypeName").toString(), "string", getContext().getPackageName());
                    holder.tvTypeTradeName.setText(nr_id);
                }
                if(typeMap.get("last30Day") != null) {
                    // Unboxing cast: a value that is not a Boolean throws ClassCastException here.
                    boolean last30Day = (Boolean)typeMap.get("last30Day");
                    // Both branches set the alpha, so a recycled view never keeps the opacity of
                    // the item it showed before.
                    if(last30Day){
                        holder.ivTypeTrade.setAlpha(1.0f);
                        holder.tvTypeTradeName.setAlpha(1.0f);
                    }else{
                        holder.ivTypeTrade.setAlpha(0.2f);
                        holder.tvTypeTradeName.setAlpha(0.2f);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mListTypes.size();
        }

        /**
         * The theme text colour is applied once per created holder, not on each bind.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView ivTypeTrade;
            TextView tvTypeTradeName;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                ivTypeTrade = itemView.findViewById(R.id.wc_item_grid_iv_type_trade);
                tvTypeTradeName = itemView.findViewById(R.id.wc_item_grid_tv_type_trade_name);

                if (ThemeColorLayout.white02 != 0){
                    tvTypeTradeName.setTextColor(ThemeColorLayout.white02);
                }
            }
        }
    }
}
