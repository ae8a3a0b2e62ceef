/*
 * Shows the gift records between two users in a list. The owner and friend ids come from the
 * intent, and queryData sends them to GroupApi.queryGiftHistory. refreshToView parses the JSON
 * reply into GiftHistory rows that replace the adapter's data. refreshToView relies on the adapter
 * created in initViews.
 */
package com.garmevex.wowchat.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmevex.wowchat.http.logic.dto.OfflineMsgDTO;

import app.core.task.GroupApi;
import app.util2.IntentFactory;
import com.zb.global.R;

import java.util.ArrayList;
import java.util.Vector;

public class GiftsHistoryActivity extends com.selsatec.android.DataLoadableActivity {

    private String ownerId;
    private String friendId;

    private ListView listView;
    private GiftHistoryAdapter adapter;

    @Override
    protected void initDataFromIntent() {
        // The list must hold at least two entries: index 0 becomes ownerId and index 1 becomes
        // friendId.
        ArrayList<String> ids = IntentFactory.readLocalUidAndGiftIdent(getIntent());
        ownerId = ids.get(0);
        friendId = ids.get(1);
    }

    @Override
    protected void initListeners() {}

    @Override
    protected void initViews() {
        customeTitleBarResId = R.id.wc_ctb_chatting_gift_history_title;
        setContentView(R.layout.wc_chatting_gift_history);
        setTitle(R.string.chatting_gift_history_title);

        listView = (ListView)findViewById(R.id.wc_lv_chatting_gift_history);

        adapter = new GiftHistoryAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected DataFromServer queryData(String... params) {
        // The varargs params are ignored; only the ids read from the intent are sent.
        return GroupApi.queryGiftHistory(
                ownerId
                , friendId);
    }

    @Override
    protected void refreshToView(Object dataFromServer) {
        String jsonStr = (String)dataFromServer;
        Gson gson = new Gson();
        // With a raw inner Vector, Gson decodes each JSON array into a Vector of generic values,
        // so each String cast below needs that position to hold a JSON string.
        Vector v = gson.fromJson(jsonStr, new TypeToken<Vector<Vector>>(){}.getType());

        ArrayList<com.garmevex.wowchat.logic.chat_friend.gift.data.GiftHistory> giftHistorys = new ArrayList<>();
        // An empty reply array still reaches setListData, so the list is cleared rather than left
        // showing old rows.
        if(v.size() > 0){
            for (Vector vv:(Vector<Vector>)v){
                com.garmevex.wowchat.logic.chat_friend.gift.data.GiftHistory gh = new com.garmevex.wowchat.logic.chat_friend.gift.data.GiftHistory();
                // Fields are taken by position, so each inner array needs at least ten entries;
                // for example ["u1","Ann","g7",...] sets userId u1, userName Ann and giftId g7.
                gh.setUserId((String)vv.get(0));
                gh.setUserName((String)vv.get(1));
                gh.setGiftId((String)vv.get(2));
                gh.setGiftDesc((String)vv.get(3));
                gh.setGiftImageUrl((String)vv.get(4));
                gh.setGiveTimestamp((String)vv.get(5));
                gh.setGetTimestamp((String)vv.get(6));
                gh.setCoins((String)vv.get(7));
                gh.setReceiverId((String)vv.get(8));
                gh.setGetTime((String)vv.get(9));
                giftHistorys.add(gh);
            }
        }
        // 刷新列表
        adapter.setListData(giftHistorys);
        // Called after adapter.setListData so the ListView rebuilds from the new rows.
        adapter.notifyDataSetChanged();
    }


    /**
     * Gift历史（或者所谓的赠送Records）适配器.
     */
    private class GiftHistoryAdapter extends com.selsatec.android.widget.BaseListAdapter<com.garmevex.wowchat.logic.chat_friend.gift.data.GiftHistory>
    {
        public GiftHistoryAdapter(Activity mContext) {
            super(mContext, R.layout.wc_chatting_gift_history_list_item);
        }

        /**
         * convertView is inflated from the item layout only when the ListView supplies none. A
         * recycled view is reused, and every child view is looked up and overwritten on each call,
         * so no old row data stays visible.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            boolean createNewView = (convertView == null);
            com.garmevex.wowchat.logic.chat_friend.gift.data.GiftHistory giftHistory = listData.get(position);

            ImageView iv;
            TextView nickName;
            TextView giveTime;
            TextView giftName;

            if(createNewView)
            {
                convertView = inflater.inflate(itemLayoutId, null);
            }

            iv = (ImageView)convertView.findViewById(R.id.wc_iv_chatting_gift_history_list_item);
            nickName = (TextView)convertView.findViewById(R.id.wc_chatting_gift_history_list_item_nickname);
            giveTime = (TextView)convertView.findViewById(R.id.wc_chatting_gift_history_list_item_givetime);
            giftName = (TextView)convertView.findViewById(R.id.wc_chatting_gift_history_list_item_desc);

            // The image is loaded from the row's URL through GiftCatalog.loadGiftImage into the
            // reused ImageView.
            com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog.loadGiftImage(context, iv, giftHistory.getGiftImageUrl());
            nickName.setText(giftHistory.getNickname());
            // The give timestamp is converted by OfflineMsgDTO.convertTimstampToDefaultTimeZone
            // and shown in the pattern yyyy-MM-dd HH:mm:ss.
            giveTime.setText(OfflineMsgDTO.convertTimstampToDefaultTimeZone(giftHistory.getGiveTimestamp(),"yyyy-MM-dd HH:mm:ss"));
            giftName.setText(giftHistory.getGiftDesc());

            return convertView;
        }
    }
}
