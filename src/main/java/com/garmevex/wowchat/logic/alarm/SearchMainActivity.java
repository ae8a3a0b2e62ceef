/*
 * Searches local data for the typed text and shows the hits as sectioned rows in a RecyclerView.
 * The searchable sources are contacts, customers in the in-memory roster, ordinary groups, hot
 * groups, stored chat messages and the members of one group. Intent extras pick which sections
 * run, what a tap does (90 opens the chat, 91 confirms a forward and returns the pick) and the
 * group for member search; a starting text is searched at once. Every text change calls
 * performSearch, which clears the shared results list, runs the chosen section searches in a fixed
 * order and then notifies the adapter once. Each section search appends its item rows and then
 * inserts its header at the index where the section began. The adapter reads that same list object
 * and picks a layout from each row's showDataType (0 header, 1 item, 2 "more").
 */
package com.garmevex.wowchat.logic.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.dialog.AppAlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.SearchInfoBean;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberForSearchEntity;
import com.garmevex.wowchat.http.logic.dto.OfflineMsgDTO;
import com.garmevex.wowchat.logic.chat_friend.meta.AtMsgMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.FileMeta;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.avatar.MedalAvatarHelper;
import com.garmevex.wowchat.utils.view.OnItemClickListener;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import app.dao.ChatMessageDao;
import app.dao.ChatMsgDao;
import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.GroupQueries;
import app.util2.IntentFactory;
import ui.kit.widget.edit.EditTextHelper;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Results come only from performSearch; the base class's queryData returns null and refreshToView
 * does nothing.
 */
public class SearchMainActivity extends DataLoadableActivity implements View.OnClickListener {
    private static final String TAG = SearchMainActivity.class.getSimpleName();
    /**
     * Compared only when deciding on a "more" row. The loops that cap rows in overview mode use
     * the literal 3, and the chat search stops at its fourth hit, so a new cap must be set in all
     * of those places together.
     */
    private static final int PAGE_SIZE_SMALL = 3;
    private RecyclerView resultList;
    private SearchResultAdapter adapter;
    /**
     * The adapter keeps a reference to this very list, so it must be changed in place (clear, add)
     * and never reassigned, or the adapter would go on showing the old list.
     */
    private ArrayList<SearchInfoBean> results = new ArrayList<>();
    private EditText searchEdit;
    /**
     * Selects which sections performSearch runs; the meaning of each value is given where
     * performSearch branches on it.
     */
    private int searchType;
    /**
     * 90 opens the chosen chat, 91 confirms and returns a forward target; any other value makes
     * contact and group taps do nothing.
     */
    private int searchHandler;
    /**
     * Used only by the group-member search (type 4); that search does nothing when this is empty.
     */
    private String groupId;
    private View rootLayout;
    private TextView cancelView;
    private TextView noHistoryHint;
    private LinearLayout noHistoryLayout;
    /**
     * Full display width in pixels; ellipsizeContent compares message text width against it.
     */
    private int screenWidth;

    @Override
    protected void initDataFromIntent() {
        // With no extra, type 0 runs every section in overview mode.
        this.searchType = getIntent().getIntExtra("__searchType__", 0);
        // With no extra, taps open chats rather than returning a forward target.
        this.searchHandler = getIntent().getIntExtra("__searchHandler__", 90);
        this.groupId = getIntent().getStringExtra("__gId__");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.wc_activity_search_main);
        setLoadDataOnCreate(false);
        // Read once here, so ellipsizeContent keeps using the width the screen had when the views
        // were set up.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        rootLayout = findViewById(R.id.wc_rl_activity_search_main);
        resultList = (RecyclerView) findViewById(R.id.rv_searchinfo_list);
        searchEdit = (EditText) findViewById(R.id.wc_et_searchinfo_btn);
        noHistoryLayout = (LinearLayout) findViewById(R.id.ll_search_main_no_history);
        noHistoryHint = (TextView) findViewById(R.id.tv_search_main_no_history_hint);
        cancelView = (TextView) findViewById(R.id.tv_searchinfo_cancel);
        cancelView.setOnClickListener(this);
        EditTextHelper.setup(searchEdit);
        // The adapter binds to results in its constructor, so results must already exist; the
        // field initializer guarantees that.
        adapter = new SearchResultAdapter(this);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);
        // The listener gets the adapter position boxed as an Object. Only item rows (showDataType
        // 1) register clicks, so the index always points at a real result and never at a header or
        // "more" row. The switch runs on the section type: 1 contact, 7 customer, 3 group, 6 hot
        // group, 2 chat record, 4 group member.
        adapter.setOnItemClickListener((Object index) -> {
            SearchInfoBean info = results.get((Integer) index);
            switch (info.searchResultType) {
                case 1:
                case 7: {
                    // In forward mode the pick first goes through a confirmation dialog, which
                    // sets the result and closes the screen.
                    if (searchHandler == 91) {
                        showForwardDialog(info);
                    } else if (searchHandler == 90) {
                        // Opens the one-to-one chat with -1 as the message date. The single-hit
                        // chat-record branch below passes the date of the matched message here
                        // instead.
                        startActivity(IntentFactory.createChatIntentWithMsgDate(
                                this,
                                info.rosterElementEntity,
                                -1L
                        ));
                    }
                    break;
                }
                case 3:
                case 6: {
                    if (searchHandler == 91) {
                        showForwardDialog(info);
                    } else if (searchHandler == 90) {
                        // Groups are opened by id, name and type taken from the matched
                        // GroupEntity.
                        startActivity(IntentFactory.createGroupChatIntentNoMembers(
                                this,
                                info.groupEntity.getG_id(),
                                info.groupEntity.getG_name(),
                                info.groupEntity.getGroup_type()
                        ));
                    }
                    break;
                }
                // A chat-record row holds either several matching messages in one conversation or
                // exactly one. Several open a per-conversation list screen with the whole bean.
                // One jumps straight into the chat at that message's date, which
                // searchChatMessages stored in msgDate. A count of 0 does nothing.
                case 2: {
                    if (info.historyCount > 1) {
                        Intent intent = new Intent(SearchMainActivity.this, SearchChattingRecordsActivity.class);
                        intent.putExtra("search_info_bean", (Serializable) results.get((Integer) index));
                        startActivity(intent);
                    } else if (info.historyCount == 1) {
                        // messageType 4 marks a row from the one-to-one table and 9 a row from a
                        // group table (see buildUnionQuery). Any value other than 4 is therefore
                        // treated as a group here.
                        if (info.messageType != 4) {
                            GroupEntity groupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(SearchMainActivity.this, info.chaterId);
                            if (groupEntity != null) {
                                startActivity(IntentFactory.createGroupChatMsgIntent(
                                        SearchMainActivity.this,
                                        groupEntity.getG_id(),
                                        groupEntity.getG_name(),
                                        groupEntity.getGroup_type(),
                                        info.msgDate
                                ));
                            } else {
                                // The group is no longer known locally, so the tap is ignored;
                                // nothing follows the switch, so return and break act the same.
                                return;
                            }
                        } else {
                            // The one-to-one chat needs the full roster entry, not just the uid,
                            // so the friend is looked up again.
                            RosterElementEntity friendInfoBean = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(info.chaterId);
                            if (friendInfoBean != null) {
                                startActivity(IntentFactory.createChatIntentWithMsgDate(
                                        SearchMainActivity.this,
                                        friendInfoBean,
                                        info.msgDate
                                ));
                            } else {
                                return;
                            }
                        }
                    }
                    break;
                }
                // Member pick for an @-mention. This branch ignores searchHandler: it always
                // returns the name and uid to the caller with RESULT_OK and closes.
                case 4: {
                    Intent intent = new Intent();
                    {
                        // The nickname inside the group wins; the account nickname is used only
                        // when the group nickname is empty.
                        String personName = TextUtils.isEmpty(info.groupMemberForSearchEntity.getNickname_ingroup()) ?
                                info.groupMemberForSearchEntity.getNickname() : info.groupMemberForSearchEntity.getNickname_ingroup();
                        intent.putExtra("__selectPersonName__", personName);
                    }
                    {
                        String personId = info.groupMemberForSearchEntity.getUser_uid();
                        intent.putExtra("__selectPersonId__", personId);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        });
        {
            // A prefilled text is shown with the cursor at its end and searched right away by
            // calling performSearch directly.
            String searchText = getIntent().getStringExtra("__searchText__");
            if (!TextUtils.isEmpty(searchText)) {
                searchEdit.setText(searchText);
                searchEdit.setSelection(searchText.length());
                performSearch(searchText);
            }
        }
        // Runs last, after every view field it touches has been found.
        applyThemeColors();
    }

    @Override
    protected void initListeners() {
        // Every change re-runs the whole search on the UI thread, database queries included, with
        // no delay or batching.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Gets the full current text, not only the changed part, so each search starts
                // from scratch.
                performSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected DataFromServer queryData(String... params) {
        // Not used for searching; all lookups happen in performSearch.
        return null;
    }

    @Override
    protected void refreshToView(Object dto) {
    }

    @Override
    public void onClick(View view) {
        // Finishing without setResult leaves the caller with Android's default RESULT_CANCELED and
        // no data.
        if (view.getId() == R.id.tv_searchinfo_cancel) {
            finish();
        }
    }

    /**
     * A theme color of 0 means "not set", so the colors from the layout stay in place.
     */
    private void applyThemeColors() {
        if (ThemeColorLayout.dark02 != 0) {
            rootLayout.setBackgroundColor(ThemeColorLayout.dark02);
        }

        if (ThemeColorLayout.dark03 != 0) {
            // The search box background must be a GradientDrawable; any other drawable would make
            // this cast throw.
            GradientDrawable shape = (GradientDrawable) searchEdit.getBackground();
            shape.setColor(ThemeColorLayout.dark03);
        }
        if (ThemeColorLayout.dark06 != 0) {
            searchEdit.setHintTextColor(ThemeColorLayout.dark06);
        }
        if (ThemeColorLayout.white01 != 0) {
            searchEdit.setTextColor(ThemeColorLayout.white01);
        }

        if (ThemeColorLayout.gray02 != 0) {
            cancelView.setTextColor(ThemeColorLayout.gray02);
            noHistoryHint.setTextColor(ThemeColorLayout.gray02);
        }
    }

    private void performSearch(String query) {
        // Cleared on every call, so each keystroke rebuilds the list from nothing and no rows from
        // the previous text remain.
        results.clear();
        // Blank or whitespace-only text shows an empty list and hides the "not found" hint. Only
        // this check trims; the searches get the text untrimmed.
        if (TextUtils.isEmpty(query.trim())) {
            noHistoryLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            return;
        }
        // Escapes the text for SQL LIKE with '/' as the escape character, and turns each space
        // into a % wildcard so separate words can have text between them. '/' is doubled first so
        // the escapes added next are not escaped again, and spaces go last so their % stays a
        // wildcard. Example: "50%_a b" becomes "50/%/_a%b".
        String escapedQuery = query.replace("/", "//").replace("_", "/_").replace("%", "/%").replace(" ", "%");
        // searchType picks the sections. 0 shows everything in this order, with at most three rows
        // per section plus a "more" row. 1, 2, 3, 4, 6 and 7 show one section uncapped. 5 shows
        // contacts and groups uncapped. Any other value finds nothing and shows the "not found"
        // hint.
        if (searchType == 0) {
            searchContacts(query, escapedQuery);
            searchChatMessages(query, escapedQuery);
            searchGroups(query, escapedQuery);
            searchHotGroups(query, escapedQuery);
            searchCustomers(query, escapedQuery);
        } else if (searchType == 1) {
            searchContacts(query, escapedQuery);
        } else if (searchType == 3) {
            searchGroups(query, escapedQuery);
        } else if (searchType == 6) {
            searchHotGroups(query, escapedQuery);
        } else if (searchType == 2) {
            searchChatMessages(query, escapedQuery);
        } else if (searchType == 4) {
            searchGroupMembers(query, escapedQuery);
        } else if (searchType == 5) {
            searchContacts(query, escapedQuery);
            searchGroups(query, escapedQuery);
        } else if (searchType == 7) {
            searchCustomers(query, escapedQuery);
        }
        // A single notify after all sections are built, so the list is redrawn once per search.
        adapter.notifyDataSetChanged();
        if (results.size() == 0) {
            noHistoryLayout.setVisibility(View.VISIBLE);
            // The "not found" hint is the resource pattern filled in with the untrimmed query;
            // highlightKeyword then colors the query inside the finished hint.
            String hint = MessageFormat.format(
                    getResources().getString(R.string.wc_str_not_found_record_hint) ,
                    query
            );
            SpannableString spanStr = highlightKeyword(hint, query);
            noHistoryHint.setText(spanStr);
        } else {
            noHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other sections, this one scans the in-memory roster map instead of running a
     * query. A customer matches when the raw query (not escaped, spaces taken literally) is a
     * case-sensitive substring of the nickname or of a non-empty remark. Rows come in the map's
     * key order. An empty or missing roster adds nothing.
     */
    private void searchCustomers(String query, String escapedQuery) {
        if (WowChatSdk.getInstance().getRosterByUid() != null && WowChatSdk.getInstance().getRosterByUid().size() > 0) {
            // Remembered before any rows are added, so the header lands above this section even
            // when earlier sections have already filled the list.
            int insertPosition = results.size();
            HashMap<String, RosterElementEntity> users = WowChatSdk.getInstance().getRosterByUid();
            ArrayList<RosterElementEntity> matchedUsers = new ArrayList<>();
            for (String key : users.keySet()) {
                if (users.get(key).getNickname().contains(query) || (!TextUtils.isEmpty(users.get(key).getRemarkName()) && users.get(key).getRemarkName().contains(query))) {
                    matchedUsers.add(users.get(key));
                }
            }
            for (int i = 0; i < matchedUsers.size(); i++) {
                // Overview mode adds at most three rows, at indexes 0 to 2; the other modes add
                // every match.
                if (searchType == 0 && i == 3) {
                    break;
                }
                SearchInfoBean infoBean = new SearchInfoBean("-1", -1, 0, "", query, 7);
                infoBean.rosterElementEntity = matchedUsers.get(i);
                // Carries the badge index that onBindViewHolder uses for the medal frame on the
                // avatar.
                infoBean.showLabelIndex = matchedUsers.get(i).getShowLabelIndex();
                results.add(infoBean);
            }
            if (matchedUsers.size() > 0) {
                // showDataType 0 selects the header layout. The header is inserted only after the
                // rows, at insertPosition, which puts it directly before them.
                SearchInfoBean headerInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.客户), query, 7);
                headerInfoBean.showDataType = 0;
                results.add(insertPosition, headerInfoBean);
                // A "more" row goes after the capped rows only in overview mode and only with at
                // least four matches. Its section type tells the adapter which narrower search to
                // open.
                if (searchType == 0 && matchedUsers.size() > PAGE_SIZE_SMALL) {
                    SearchInfoBean showMoreInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.查看更多客户), query, 7);
                    showMoreInfoBean.showDataType = 2;
                    results.add(showMoreInfoBean);
                }
            }
        }
    }

    /**
     * Builds one compound SELECT that gives a match count and the newest matching date for each
     * conversation. The one-to-one table gives one row per chatter (_uid, grouped, tagged 4). Each
     * group table gives one row (_gid, tagged 9), aggregated over the whole table without GROUP
     * BY. If a group table has no matching rows its aggregate row still appears, with COUNT 0 and
     * a NULL id, which the caller skips.
     */
    private String buildUnionQuery(ArrayList<String> goupTableArray, String escapedQuery, String strCondition) {
        String unionSql = "";
        // Without group tables only the one-to-one part is built, with no ORDER BY, so rows come
        // in whatever order SQLite groups them.
        if (goupTableArray.size() == 0) {
            unionSql = "select _uid as chaterId,4 as messageType, "
                    + "COUNT(*), MAX(date) as timestamp from "
                    + "chat_msg where "
                    + strCondition + " group by chaterId";
        } else {
            for (int k = 0; k < goupTableArray.size(); k++) {
                // Exactly one group table: the one-to-one part, UNION, that table's part, then the
                // ORDER BY that closes the statement.
                if (k == 0 && goupTableArray.size() == 1) {
                    unionSql += "select _uid as chaterId,4 as messageType, "
                            + "COUNT(*), MAX(date) as timestamp from "
                            + "chat_msg where "
                            + strCondition + " group by chaterId\nUNION \n";
                    unionSql += "select _gid as chaterId, 9 as messageType,"
                            + "COUNT(*), MAX(date) as timestamp from "
                            + goupTableArray.get(k) + " where "
                            + strCondition + "\nORDER BY timestamp DESC";
                } else if (k == 0) {
                    unionSql += "select _uid as chaterId,4 as messageType, "
                            + "COUNT(*), MAX(date) as timestamp from "
                            + "chat_msg where "
                            + strCondition + " group by chaterId\nUNION \n";
                    unionSql += "select _gid as chaterId,9 as messageType, "
                            + "COUNT(*), MAX(date) as timestamp from "
                            + goupTableArray.get(k) + " where "
                            + strCondition + "\nUNION \n";
                } else if (k != goupTableArray.size() - 1) {
                    unionSql += "select _gid as chaterId,9 as messageType, "
                            + "COUNT(*), MAX(date) as timestamp from "
                            + goupTableArray.get(k) + " where "
                            + strCondition + "\nUNION \n";
                } else {
                    unionSql += "select _gid as chaterId, 9 as messageType,"
                            + "COUNT(*), MAX(date) as timestamp from "
                            + goupTableArray.get(k) + " where "
                            + strCondition + "\nORDER BY timestamp DESC";
                }
            }
        }
        return unionSql;
    }

    /**
     * Searches every stored message table. It adds one row per conversation with hits, and for
     * single-hit conversations it loads that message to show its text and date. Any exception is
     * logged and ends this section where it stands; both DAOs are still closed in finally.
     */
    private void searchChatMessages(String query, String escapedQuery) {
        int insertPosition = results.size();
        int totalHistory = 0;
        // Opens the main message database, which holds the one-to-one table and the schema list
        // that reveals the group tables.
        ChatMessageDao localMessageDao = null;
        // Opened per group, only for group rows with a single hit; each new one closes the
        // previous, so at most one is open at a time.
        ChatMsgDao chatMessageDao = null;
        ArrayList<String> goupTableArray = new ArrayList<String>();
        // Single quotes would otherwise end the SQL string literals below
        String sqlQuery = escapedQuery.replace("'", "''");
        try {

            localMessageDao = ChatMessageDao.getInstance(this);
            localMessageDao.open();
            // The schema table lists every table. Names containing "chatmsg_group" are taken as
            // per-group message tables, and each one joins the UNION.
            String sqlQueryGroupTables = "select name from sqlite_master where type='table' order by name";
            Cursor cursorGroupTables = localMessageDao.database.getDatabase(false).rawQuery(sqlQueryGroupTables, null);
            while (cursorGroupTables.moveToNext()) {
                //遍历出表名
                String tableName = cursorGroupTables.getString(0);
                if (tableName.contains("chatmsg_group")) {
                    goupTableArray.add(tableName);
                }
            }
            cursorGroupTables.close();
            // Three alternatives joined by OR. AND binds tighter than OR, so the first reads as
            // (text LIKE q AND is_come_msg IN (0, 2)). Types 12 and 13 are matched only inside a
            // JSON "fileName" value followed by ",, and types 22 and 23 only inside a JSON "msg"
            // value. The same condition is used again below to fetch the single-hit message.
            String strCondition = "text like '%" + sqlQuery + "%' escape '/' and " + String.format("is_come_msg in (%s, %s)", 0, 2)
                    + " or ( " + String.format("is_come_msg in (%s, %s)", 12, 13) + "and text like '%\"fileName\":\"%" + sqlQuery + "%\",%' escape '/' ) or ( "
                    + String.format("is_come_msg in (%s, %s)", 22, 23) + "and text like '%\"msg\":\"%" + sqlQuery + "%\"%' escape '/' )";
            // Only strCondition affects the SQL built here.
            String unionSql = buildUnionQuery(goupTableArray, escapedQuery, strCondition);
            Cursor cursor = localMessageDao.database.getDatabase(false).rawQuery(unionSql, null);
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The three cursor columns go into the bean: conversation id, tag 4 or 9, and
                // match count. Later steps read messageType and historyCount from it.
                SearchInfoBean infoBean = new SearchInfoBean(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), "", query, 2);
                // Skips the NULL-id rows that group tables without matches produce, so they are
                // not counted.
                if (!TextUtils.isEmpty(infoBean.chaterId)) {
                    totalHistory++;
                    // In overview mode the fourth valid row stops the loop before it is added. At
                    // most three rows are shown, and totalHistory ends at 4, which tells the code
                    // below to add a "more" row. Example: ten conversations with hits give three
                    // rows and totalHistory 4.
                    if (searchType == 0 && totalHistory == 4) {
                        break;
                    }
                    results.add(infoBean);
                }
                cursor.moveToNext();
            }
            cursor.close();
            if (totalHistory > 0) {
                // Walks the whole shared list, including rows from sections added earlier. Only
                // rows with a historyCount above zero are changed.
                for (SearchInfoBean info : results) {
                    if (info.historyCount > 1) {
                        // With several hits the row shows a count line: the resource pattern
                        // filled with the count and the trimmed query.
                        info.contentText = MessageFormat.format(
                                getResources().getString(R.string.x条与xx相关记录),
                                info.historyCount,
                                info.searchTxt.trim()
                        );
                    } else if (info.historyCount == 1) {
                        // With one hit the message itself is loaded, so the row can show its text
                        // and so the tap handler has its date to jump to.
                        String contentText;
                        long msgDate;
                        if (info.messageType == 9) {
                            // Closes the DAO from the previous group row before opening the next
                            // one.
                            if (chatMessageDao != null) {
                                chatMessageDao.close();
                            }
                            chatMessageDao = new ChatMsgDao(this, info.chaterId);
                            chatMessageDao.open();
                            ArrayList<ChatMsgEntity> list = chatMessageDao.queryMessages(strCondition);
                            // Types 22 and 23 store JSON, whose "msg" field is shown. Types 12 and
                            // 13 store file JSON, whose file name is shown. Any other type shows
                            // the stored text as is.
                            if (list.get(0).getMsgType() == 22 || list.get(0).getMsgType() == 23) {
                                AtMsgMeta atMessageMeta = AtMsgMeta.fromJSON(list.get(0).getText());
                                contentText = atMessageMeta.getMsg();
                            } else {
                                if (list.get(0).getMsgType() == 13 || list.get(0).getMsgType() == 12) {
                                    FileMeta fileMeta = FileMeta.fromJSON(list.get(0).getText());
                                    contentText = fileMeta.getFileName();
                                } else {
                                    contentText = list.get(0).getText();
                                }
                            }
                            msgDate = list.get(0).getDate();
                        } else {
                            // The one-to-one table is queried across all chatters with the same
                            // condition. removeIf then keeps only this chatter's messages, and the
                            // first one left supplies the text and the date.
                            ArrayList<ChatMsgEntity> list = localMessageDao.queryRaw("select * from chat_msg where " + strCondition);
                            list.removeIf(m -> !info.chaterId.equals(m.getChaterId()));
                            if (list.get(0).getMsgType() == 13 || list.get(0).getMsgType() == 12) {
                                FileMeta fileMeta = FileMeta.fromJSON(list.get(0).getText());
                                contentText = fileMeta.getFileName();
                            } else {
                                contentText = list.get(0).getText();
                            }
                            msgDate = list.get(0).getDate();
                        }
                        info.contentText = contentText;
                        info.msgDate = msgDate;
                    }
                }
            }
            // The header goes to insertPosition, ahead of this section's rows. In overview mode a
            // "more" row follows when totalHistory exceeded the cap, which can only happen at 4.
            if (totalHistory > 0) {
                SearchInfoBean headerInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.聊天记录), query, 2);
                headerInfoBean.showDataType = 0;
                results.add(insertPosition, headerInfoBean);
                if (searchType == 0 && totalHistory > PAGE_SIZE_SMALL) {
                    SearchInfoBean showMoreInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.查看更多聊天记录), query, 2);
                    showMoreInfoBean.showDataType = 2;
                    results.add(showMoreInfoBean);
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        } finally {
            // Closes both DAOs whether the search succeeded or threw; errors while closing are
            // ignored.
            try {
                if (localMessageDao != null) {
                    localMessageDao.close();
                }
                if (chatMessageDao != null) {
                    chatMessageDao.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lists members of groupId matching the text, for @-mention picks, with no cap and no "more"
     * row.
     */
    private void searchGroupMembers(String query, String escapedQuery) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // A null result counts as nothing found; an empty list adds neither rows nor a header.
        ArrayList<GroupMemberForSearchEntity> matchedGroupMembers = GroupQueries.searchGroupMembers(this, query, escapedQuery, groupId);
        if (null == matchedGroupMembers) {
            return;
        }
        for (GroupMemberForSearchEntity entity : matchedGroupMembers) {
            SearchInfoBean infoBean = new SearchInfoBean("-1", -1, 0, "", query, 4);
            infoBean.groupMemberForSearchEntity = entity;
            results.add(infoBean);
        }
        if (matchedGroupMembers.size() > 0) {
            SearchInfoBean headerInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.选择提醒的人), query, 3);
            headerInfoBean.showDataType = 0;
            // Index 0 works because type 4 is only reached through searchType 4, where this is the
            // sole section and the list starts empty.
            results.add(0, headerInfoBean);
        }
    }

    /**
     * Friend matches come from GroupQueries; null counts as nothing found. Same layout as the
     * other sections: up to three rows in overview mode, a header inserted at the section start,
     * and a "more" row for four or more hits.
     */
    private void searchContacts(String query, String escapedQuery) {
        int insertPosition = results.size();

        // Unlike searchCustomers, this lookup gets the escaped text as well as the raw query.
        final ArrayList<RosterElementEntity> matchedContacts = GroupQueries.searchFriends(this, query, escapedQuery);
        if (null == matchedContacts) {
            return;
        }
        for (int i = 0; i < matchedContacts.size(); i++) {
            if (searchType == 0 && i == 3) {
                break;
            }
            SearchInfoBean infoBean = new SearchInfoBean("-1", -1, 0, "", query, 1);
            infoBean.rosterElementEntity = matchedContacts.get(i);
            infoBean.showLabelIndex = matchedContacts.get(i).getShowLabelIndex();
            results.add(infoBean);
        }
        if (matchedContacts.size() > 0) {
            SearchInfoBean headerInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.联系人), query, 1);
            headerInfoBean.showDataType = 0;
            results.add(insertPosition, headerInfoBean);
            if (searchType == 0 && matchedContacts.size() > PAGE_SIZE_SMALL) {
                SearchInfoBean showMoreInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.查看更多联系人), query, 1);
                showMoreInfoBean.showDataType = 2;
                results.add(showMoreInfoBean);
            }
        }
    }

    /**
     * Ordinary groups; this call passes "1" where searchHotGroups passes "4,5", and that argument
     * is the only thing that tells the two sections apart.
     */
    private void searchGroups(String query, String escapedQuery) {
        int insertPosition = results.size();
        ArrayList<GroupEntity> matchedGroups = GroupQueries.searchGroups(this, query, escapedQuery, "1");
        if (null == matchedGroups) {
            return;
        }
        for (int i = 0; i < matchedGroups.size(); i++) {
            if (searchType == 0 && i == 3) {
                break;
            }
            // Section type 3 makes taps open the group chat and makes its "more" row open a
            // groups-only search.
            SearchInfoBean infoBean = new SearchInfoBean("-1", -1, 0, "", query, 3);
            infoBean.groupEntity = matchedGroups.get(i);
            results.add(infoBean);
        }
        if (matchedGroups.size() > 0) {
            SearchInfoBean headerInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.群聊), query, 3);
            headerInfoBean.showDataType = 0;
            results.add(insertPosition, headerInfoBean);
            if (searchType == 0 && matchedGroups.size() > PAGE_SIZE_SMALL) {
                SearchInfoBean showMoreInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.查看更多群聊), query, 3);
                showMoreInfoBean.showDataType = 2;
                results.add(showMoreInfoBean);
            }
        }
    }

    /**
     * Hot groups: the same flow as searchGroups, with filter "4,5" and section type 6.
     */
    private void searchHotGroups(String query, String escapedQuery) {
        int insertPosition = results.size();
        ArrayList<GroupEntity> matchedGroups = GroupQueries.searchGroups(this, query, escapedQuery, "4,5");
        if (null == matchedGroups) {
            return;
        }
        for (int i = 0; i < matchedGroups.size(); i++) {
            if (searchType == 0 && i == 3) {
                break;
            }
            SearchInfoBean infoBean = new SearchInfoBean("-1", -1, 0, "", query, 6);
            infoBean.groupEntity = matchedGroups.get(i);
            results.add(infoBean);
        }
        if (matchedGroups.size() > 0) {
            SearchInfoBean headerInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.热聊), query, 6);
            headerInfoBean.showDataType = 0;
            results.add(insertPosition, headerInfoBean);
            if (searchType == 0 && matchedGroups.size() > PAGE_SIZE_SMALL) {
                SearchInfoBean showMoreInfoBean = new SearchInfoBean("-1", -1, 0, $$(R.string.查看更多热聊), query, 6);
                showMoreInfoBean.showDataType = 2;
                results.add(showMoreInfoBean);
            }
        }
    }

    /**
     * Finds the highlight range without regard to case. If the trimmed keyword has an inner space,
     * the range runs from the first occurrence of its first character to the next occurrence of
     * its last character from there. Example: "ab cd" in "xxabyycd" gives 2..7. Otherwise the exact match is
     * used: "bob" in "My Bob" gives 3..5. The end index is inclusive, hence the +1 in setSpan. If
     * the start or the end is not found, nothing is highlighted.
     */
    private SpannableString highlightKeyword(String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        int startTextPosition;
        int endTextPosition;
        // The check runs on the trimmed keyword, so leading or trailing spaces alone do not select
        // the range branch.
        if (keyword.toLowerCase().trim().contains(" ")) {
            // Only the first character of the keyword is looked for, so any earlier occurrence of
            // that character starts the range.
            startTextPosition = text.toLowerCase().indexOf(keyword.toLowerCase().trim().substring(0, 1));
            // Searches for the last character from the start position onward. A start of -1 makes
            // indexOf begin at 0, and the check below then still rejects the range.
            endTextPosition = text.toLowerCase().indexOf(keyword.toLowerCase().trim().substring(keyword.trim().length() - 1), startTextPosition);
        } else {
            startTextPosition = text.toLowerCase().indexOf(keyword.toLowerCase().trim());
            // Inclusive end. For an empty trimmed keyword the start is 0 and the end is -1, so
            // nothing is highlighted.
            endTextPosition = startTextPosition + keyword.trim().length() - 1;
        }
        if (startTextPosition >= 0 && endTextPosition >= startTextPosition) {
            // Used only when the theme's red is 0, meaning not set.
            int defaultColor = android.graphics.Color.parseColor("#F03255");
            int highlightColor = ThemeColorLayout.red != 0 ? ThemeColorLayout.red : defaultColor;
            // The exclusive flag keeps text inserted at either edge of the range from taking on
            // the color.
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), startTextPosition, (endTextPosition + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Cuts long message text from the front so the match stays visible. If the measured width is
     * more than the screen minus 108dp, the text is cut to begin 10 characters before the first
     * occurrence of the trimmed query's first character, with "..." in front. Example: a match at
     * index 25 gives "..." plus the text from index 15. A match at index 10 or less, or none,
     * leaves the text whole.
     */
    private String ellipsizeContent(SearchInfoBean infoBean, TextView contentTextView) {
        String ellipsizedText = infoBean.contentText;
        Rect bounds = new Rect();
        TextPaint paint = contentTextView.getPaint();
        // Measures the whole unwrapped text with the row's own paint, so the font size and style
        // of the subtitle view count.
        paint.getTextBounds(infoBean.contentText, 0, infoBean.contentText.length(), bounds);
        if (bounds.width() > screenWidth - CommonUtils2.dpToPx(this, 108.0F)) {
            int matchIndex = ellipsizedText.indexOf(infoBean.searchTxt.trim().substring(0, 1));
            if (matchIndex > 10) {
                ellipsizedText = "..." + infoBean.contentText.substring(matchIndex - 10);
            }
        }
        return ellipsizedText;
    }

    /**
     * Picks a short label for a date. The same calendar day shows HH:mm, one day back shows the
     * fixed "yesterday" label, two to six days back show the weekday name, and anything else,
     * including future dates, shows yy-M-d. Any exception is printed and an empty string is
     * returned.
     */
    public static String formatDisplayTime(Date dateToDisplay) {
        String timeString = "";
        try {
            GregorianCalendar currentCalendar = new GregorianCalendar();
            Date today = new Date();
            currentCalendar.setTime(today);
            int currentDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);
            GregorianCalendar messageCalendar = new GregorianCalendar();
            messageCalendar.setTime(dateToDisplay);
            int messageDayOfYear = messageCalendar.get(Calendar.DAY_OF_YEAR);
            int daysDifference = daysBetween(messageCalendar.getTime(), currentCalendar.getTime());
            String displayPattern = "";
            // Same day means the same day of year and the same year. Checking both keeps the same
            // date in another year from counting as today.
            if (currentDayOfYear == messageDayOfYear && currentCalendar.get(Calendar.YEAR) == messageCalendar.get(Calendar.YEAR)) {
                //当天时间显示格式：hh:mm (如：09:05)
                displayPattern = "HH:mm";
            } else if (daysDifference == 1) {
                return "昨天 ";
            } else if (daysDifference < 7 && daysDifference > 1) {
                return formatWeekday(dateToDisplay);

            } else {
                displayPattern = "yy-M-d";
            }
            timeString = OfflineMsgDTO.getTimeString(dateToDisplay, displayPattern);
        } catch (Exception e) {
            System.err.println("【DEBUG-getTimeStringAutoShort】计算出错：" + e.getMessage() + " 【NO】");
        }
        return timeString;
    }

    /**
     * Formats both dates as yyyy-MM-dd and parses them back, which moves each to local midnight.
     * It then rounds the millisecond gap divided by one day. Rounding absorbs 23- and 25-hour
     * days: a 25-hour gap gives 25/24 ≈ 1.04, which rounds to 1.
     */
    private static int daysBetween(Date date, Date today) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        today = simpleDateFormat.parse(simpleDateFormat.format(today));
        date = simpleDateFormat.parse(simpleDateFormat.format(date));
        long daysDifferenceTime = Math.round((today.getTime() - date.getTime()) / (1000d * 60 * 60 * 24));
        return ((int) daysDifferenceTime);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a fixed weekday name. An
     * out-of-range value would leave only the bare prefix.
     */
    private static String formatWeekday(Date dateToDisplay) {
        String dayOfWeek = "星期";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateFormat.setTimeZone(TimeZone.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            // The format-then-parse round trip drops seconds and milliseconds in the default time
            // zone. If parsing fails the calendar keeps the current time.
            calendar.setTime(dateFormat.parse(dateFormat.format(dateToDisplay)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            dayOfWeek = "星期日";
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
            dayOfWeek = "星期一";
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
            dayOfWeek = "星期二";
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
            dayOfWeek = "星期三";
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
            dayOfWeek = "星期四";
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
            dayOfWeek = "星期五";
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
            dayOfWeek = "星期六";

        }
        return dayOfWeek;
    }

    /**
     * 0 means the theme color is not set, and the view keeps its layout color.
     */
    private void applyTextColor(TextView view, int color) {
        if (color != 0) {
            view.setTextColor(color);
        }
    }

    /**
     * Renders the activity's results list directly and holds no copy of its own. It reads each
     * row's showDataType to choose a layout and its searchResultType to choose a binder.
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {
        private ArrayList<SearchInfoBean> items = new ArrayList<SearchInfoBean>();
        private Context context;
        private LayoutInflater inflater;
        private OnItemClickListener itemClickListener;

        public SearchResultAdapter(Context context) {
            this.context = context;
            // Replaces the list made by the field initializer with the activity's results, so
            // every change performSearch makes shows up after notifyDataSetChanged.
            items = results;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ResultViewHolder viewHolder;
            // showDataType 0 gives the header layout, 1 the item layout, and any other value the
            // "more" layout.
            if (viewType == 0) {
                viewHolder = new ResultViewHolder(
                        inflater.inflate(R.layout.item_searchinfo_count_title, parent, false),
                        0
                );
            } else if (viewType == 1) {
                viewHolder = new ResultViewHolder(
                        inflater.inflate(R.layout.item_searchinfo_count_list, parent, false),
                        1
                );
            } else {
                viewHolder = new ResultViewHolder(
                        inflater.inflate(R.layout.item_searchinfo_count_more_info, parent, false),
                        2
                );
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ResultViewHolder holder, int position) {
            // Theme colors are applied on every bind because views are recycled between row kinds
            // with the same layout.
            if (holder.titleView != null) {
                SearchMainActivity.this.applyTextColor(holder.titleView, ThemeColorLayout.white02);
            }
            if (holder.subtitleView != null) {
                SearchMainActivity.this.applyTextColor(holder.subtitleView, ThemeColorLayout.gray02);
            }
            if (holder.dividerView != null && ThemeColorLayout.dark04 != 0) {
                holder.dividerView.setBackgroundColor(ThemeColorLayout.dark04);
            }
            if (holder.viewType == 0) {
                // A header shows only its content text, which holds the section label.
                holder.titleView.setText(items.get(position).contentText);
            } else if (holder.viewType == 1) {
                if (items.get(position).searchResultType == 1 || items.get(position).searchResultType == 7) {
                    bindContactItem(holder, position);
                } else if (items.get(position).searchResultType == 2) {
                    bindMessageItem(holder, position);
                } else if (items.get(position).searchResultType == 3 || items.get(position).searchResultType == 6) {
                    bindGroupItem(holder, position);
                } else if (items.get(position).searchResultType == 4) {
                    bindMemberItem(holder, position);
                }
                // The medal frame is set only when a badge index exists; rows without one leave
                // the view as it is.
                if (holder.userTypeView != null) {
                    if (!TextUtils.isEmpty(items.get(position).showLabelIndex)) {
                        MedalAvatarHelper.showMedalAvatarBox(SearchMainActivity.this.mActivity, items.get(position).showLabelIndex, holder.userTypeView);
                    }
                }
            } else if (holder.viewType == 2) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(items.get(position).contentText);
                // Opens a new search screen limited to this section, using the section type as its
                // search type and the current text. A forward pick goes on there: it answers this
                // screen's caller in its place.
                holder.subtitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (items.get(position).searchResultType == 1 || items.get(position).searchResultType == 7 || items.get(position).searchResultType == 3 || items.get(position).searchResultType == 6) {
                            Activity outerActivity = getOuterActivity();
                            // The current box text is read at click time, and the section's type
                            // becomes the new screen's search type, so that screen runs the
                            // section uncapped.
                            Intent intent = IntentFactory.createSearchIntent(outerActivity, items.get(position).searchResultType, searchEdit.getText().toString())
                                    .putExtra("__searchHandler__", searchHandler);
                            if (searchHandler == 91) {
                                outerActivity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                outerActivity.finish();
                            } else {
                                outerActivity.startActivity(intent);
                            }
                        } else if (items.get(position).searchResultType == 2) {
                            // The handler extra is not passed here, so the chat-record screen
                            // falls back to 90, and this screen stays open under it.
                            startActivity(IntentFactory.createSearchIntent(SearchMainActivity.this, 2, searchEdit.getText().toString()));
                        }
                    }
                });
            }
        }

        /**
         * Gives the click listener the enclosing activity for starting and finishing screens.
         */
        final SearchMainActivity getOuterActivity() {
            return SearchMainActivity.this;
        }

        /**
         * When the remark is empty, the highlighted nickname is shown. When the remark does not
         * contain the query, the nickname must be what matched, so the remark stays as the title
         * and a prefixed subtitle shows the highlighted nickname. Example: remark "Ann", nickname
         * "Bobby", query "bob" gives title "Ann" and a subtitle with "Bob" colored, because the
         * highlighting ignores case.
         */
        private void bindContactItem(ResultViewHolder holder, int position) {
            SearchInfoBean infoBean = items.get(position);
            holder.subtitleView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(infoBean.rosterElementEntity.getRemarkName())) {
                SpannableString spannedName = highlightKeyword(infoBean.rosterElementEntity.getNickname(), infoBean.searchTxt);
                holder.titleView.setText(spannedName);
            } else if (!infoBean.rosterElementEntity.getRemarkName().contains(infoBean.searchTxt)) {
                SpannableString spannedRemark = SearchMainActivity.this.highlightKeyword(infoBean.rosterElementEntity.getRemarkName(), infoBean.searchTxt);
                holder.titleView.setText(spannedRemark);
                SpannableString spannedName = SearchMainActivity.this.highlightKeyword(infoBean.rosterElementEntity.getNickname(), infoBean.searchTxt);
                holder.subtitleView.setVisibility(View.VISIBLE);

                SpannableStringBuilder builder = new SpannableStringBuilder();
                String prefix = getResources().getString(R.string.昵称) + "：";
                builder.append(prefix);
                builder.append(spannedName);
                holder.subtitleView.setText(builder);
            } else {
                SpannableString spannedRemark = SearchMainActivity.this.highlightKeyword(infoBean.rosterElementEntity.getRemarkName(), infoBean.searchTxt);
                holder.titleView.setText(spannedRemark);
            }
            // The position captured at bind time is the one passed on; each notifyDataSetChanged
            // rebinds, so it matches the rebuilt list.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
            String avatarURL = AvatarUtils.getUserAvatarUrl(context, infoBean.rosterElementEntity.getUser_uid());
            loadAvatar(holder, avatarURL, infoBean.rosterElementEntity.getUser_uid());
        }

        /**
         * The title is looked up again at bind time. A one-to-one row shows the friend's remark,
         * else the nickname, else the raw id; a group row shows the group name, else the raw id.
         * The subtitle shows the stored content text, shortened by ellipsizeContent and then
         * highlighted.
         */
        private void bindMessageItem(ResultViewHolder holder, int position) {
            SearchInfoBean infoBean = items.get(position);
            String chatterName;
            if (infoBean.messageType == 4) {
                RosterElementEntity entity = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(infoBean.chaterId);
                chatterName = entity != null ?
                        (!TextUtils.isEmpty(entity.getRemarkName()) ? entity.getRemarkName() : entity.getNickname()) :
                        infoBean.chaterId;
                holder.titleView.setText(chatterName);
            } else {
                GroupEntity group = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(SearchMainActivity.this, infoBean.chaterId);
                chatterName = group != null ? group.getG_name() : infoBean.chaterId;
                holder.titleView.setText(chatterName);
            }
            // Shortening happens before highlighting, so the span offsets refer to the text
            // actually displayed.
            String contentText = SearchMainActivity.this.ellipsizeContent(infoBean, holder.subtitleView);
            SpannableString spannedContent = SearchMainActivity.this.highlightKeyword(contentText, infoBean.searchTxt);
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(spannedContent);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
            String avatarURL;
            // The avatar URL follows the same one-to-one versus group split as the title.
            if (infoBean.messageType == 4) {
                avatarURL = AvatarUtils.getUserAvatarUrl(context, infoBean.chaterId);
            } else {
                avatarURL = AvatarUtils.getGroupAvatarUrl(context, infoBean.chaterId);
            }
            loadAvatar(holder, avatarURL, infoBean.chaterId);
        }

        /**
         * Only the highlighted group name is shown; the subtitle stays hidden.
         */
        private void bindGroupItem(ResultViewHolder holder, int position) {
            SearchInfoBean infoBean = items.get(position);
            holder.subtitleView.setVisibility(View.GONE);
            SpannableString spannedName = SearchMainActivity.this.highlightKeyword(infoBean.groupEntity.getG_name(), infoBean.searchTxt);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(spannedName);
            holder.titleView.setText(builder);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
            String avatarURL = AvatarUtils.getGroupAvatarUrl(context, infoBean.groupEntity.getG_id());
            loadAvatar(holder, avatarURL, infoBean.groupEntity.getG_id());
        }

        /**
         * The title shows the member's best display name, and a subtitle shows the matched field
         * when that field is a different one. The order is remark, then group nickname, then
         * account nickname, each tested with a case-sensitive contains. Example: empty remark,
         * group nickname "Team Lead", nickname "bob", query "bo" gives title "Team Lead" and
         * subtitle prefix plus a highlighted "bob".
         */
        private void bindMemberItem(ResultViewHolder holder, int position) {
            SearchInfoBean infoBean = items.get(position);
            holder.subtitleView.setVisibility(View.GONE);
            String originalName = infoBean.groupMemberForSearchEntity.getNickname();
            String groupNickname = infoBean.groupMemberForSearchEntity.getNickname_ingroup();
            String remark = infoBean.groupMemberForSearchEntity.getRemarkName();
            // A remark that contains the query is itself the display name and the match, so it
            // shows alone.
            if (!TextUtils.isEmpty(remark) && remark.contains(infoBean.searchTxt)) {
                SpannableString spannedName = SearchMainActivity.this.highlightKeyword(remark, infoBean.searchTxt);
                holder.titleView.setText(spannedName);
            } else if (!TextUtils.isEmpty(groupNickname) && groupNickname.contains(infoBean.searchTxt)) {
                if (!TextUtils.isEmpty(remark)) {
                    holder.titleView.setText(remark);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    String prefix = "群昵称：";
                    builder.append(prefix);
                    SpannableString spannedName = SearchMainActivity.this.highlightKeyword(groupNickname, infoBean.searchTxt);
                    builder.append(spannedName);
                    holder.subtitleView.setText(builder);
                } else {
                    SpannableString spannedName = SearchMainActivity.this.highlightKeyword(groupNickname, infoBean.searchTxt);
                    holder.titleView.setText(spannedName);
                }
            } else if (originalName.contains(infoBean.searchTxt)) {
                if (!TextUtils.isEmpty(remark)) {
                    holder.titleView.setText(remark);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    String prefix = "昵称：";
                    builder.append(prefix);
                    SpannableString spannedName = SearchMainActivity.this.highlightKeyword(originalName, infoBean.searchTxt);
                    builder.append(spannedName);
                    holder.subtitleView.setText(builder);
                } else if (!TextUtils.isEmpty(groupNickname)) {
                    holder.titleView.setText(groupNickname);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    String prefix = "昵称：";
                    builder.append(prefix);
                    SpannableString spannedName = SearchMainActivity.this.highlightKeyword(originalName, infoBean.searchTxt);
                    builder.append(spannedName);
                    holder.subtitleView.setText(builder);
                } else {
                    SpannableString spannedName = SearchMainActivity.this.highlightKeyword(originalName, infoBean.searchTxt);
                    holder.titleView.setText(spannedName);
                }
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
            String avatarURL = AvatarUtils.getUserAvatarUrl(
                    context,
                    infoBean.groupMemberForSearchEntity.getUser_uid()
            );
            loadAvatar(holder, avatarURL, infoBean.groupMemberForSearchEntity.getUser_uid());
        }

        /**
         * Each view type looks up only the views its layout has; the rest stay null. That is why
         * onBindViewHolder tests titleView, subtitleView and dividerView for null before theming.
         * Only item rows get itemLayout and avatarView.
         */
        public class ResultViewHolder extends RecyclerView.ViewHolder {
            View itemLayout;
            TextView titleView = null;
            TextView subtitleView = null;
            ImageView avatarView = null;
            ImageView userTypeView = null;
            ImageView dividerView = null;
            int viewType;

            public ResultViewHolder(View itemView, int viewType) {
                super(itemView);
                this.viewType = viewType;
                if (viewType == 0) {
                    titleView = (TextView) itemView.findViewById(R.id.tv_searchinfo_list_item_big_title);
                } else if (viewType == 1) {
                    itemLayout = itemView.findViewById(R.id.ll_searchinfo_top);
                    titleView = (TextView) itemView.findViewById(R.id.tv_searchinfo_list_item_title);
                    subtitleView = (TextView) itemView.findViewById(R.id.tv_searchinfo_list_item_msg);
                    TextView dateTextView = (TextView) itemView.findViewById(R.id.tv_item_date);
                    avatarView = (ImageView) itemView.findViewById(R.id.wc_iv_userhead);
                    userTypeView = (ImageView) itemView.findViewById(R.id.wc_iv_user_type);
                } else if (viewType == 2) {
                    subtitleView = (TextView) itemView.findViewById(R.id.tv_searchinfo_list_item_more_hint);
                    dividerView = (ImageView) itemView.findViewById(R.id.wc_iv_search_item_line);
                }
            }
        }

        /**
         * Set once in initViews right after the adapter is built; every item row's click passes
         * its position to this listener.
         */
        public void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The view type is the row's showDataType, which is 0 for a header, 1 for an item and 2
         * for a "more" row.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).showDataType;
        }

        /**
         * Each bind saves the current time for the entity in AvatarUpdateDao and passes the same
         * timestamp to the image loader. The default head image serves as both placeholder and
         * error image.
         */
        private void loadAvatar(ResultViewHolder holder, String avatarURI, String entityId) {
            long timestamp = System.currentTimeMillis();
            AvatarUpdateDao.getInstance(SearchMainActivity.this.mActivity).saveAvatar(entityId, timestamp);
            com.selsatec.android.ImageLoadHelper.loadImage(SearchMainActivity.this.mActivity, holder.avatarView,
                    R.drawable.wc_head_avatar, R.drawable.wc_head_avatar, avatarURI, true, timestamp);
        }
    }

    /**
     * Asks for confirmation before returning a forward target. The dialog names the contact's
     * nickname or the group's name.
     */
    private void showForwardDialog(SearchInfoBean info) {
        String targetName = null;
        if (info.searchResultType == 1) {
            targetName = info.rosterElementEntity.getNickname();
        } else if (info.searchResultType == 3 || info.searchResultType == 6) {
            targetName = info.groupEntity.getG_name();
        } else {
            targetName = "";
        }
        AppAlertDialog.Builder dialogBuilder = new AppAlertDialog.Builder(this);
        dialogBuilder.setTitle("转发至");
        dialogBuilder.setMessage("确认将消息发送给\"" + targetName + "\"");
        // Cancel only dismisses the dialog, and the screen stays open for another pick.
        dialogBuilder.setNegativeButton("取消", null);
        dialogBuilder.setPositiveButton("转发", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Contacts and customers return the whole roster entry; groups and hot groups
                // return just the group id, under a different key, so the caller can tell them
                // apart.
                if (info.searchResultType == 1 || info.searchResultType == 7) {
                    intent.putExtra("__selectRosterElement__", info.rosterElementEntity);
                } else if (info.searchResultType == 3 || info.searchResultType == 6) {
                    intent.putExtra("__selectToGid__", info.groupEntity.getG_id());
                }
                // RESULT_OK plus finish hands the pick back. When this screen was opened with
                // FORWARD_RESULT, it goes to the screen that started the chain.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        dialogBuilder.show();
    }
}
