/*
 * Searches a group's members by a typed keyword and shows the matches in a one-column list,
 * filtered by the "__fromwhere__" mode. A search runs only from the search icon or the keyboard
 * search action. It sends the group id and keyword through SubmitRequestTask, parses the member
 * list, keeps the members allowed for the mode and hands them to TopicGroupMemberAdapter. Results
 * that arrive with request code 1 either collect a member in addManagerList or drop one from the
 * shown list. Leaving by either back path returns addManagerList to the caller when anything
 * changed.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.chat_group.bean.EnumFromWhereType;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.logic.chat_group.transfer.SubmitRequestTask;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import java.util.ArrayList;

import com.zb.global.R;
import app.core.task.GroupApi;

public class HotChatSearchIDActivity extends DataLoadableActivity implements View.OnClickListener {
    private EditText et_nickname;
    private RecyclerView rv_members;

    private ImageView iv_clean, iv_search, iv_back;
    private View v_divider_line, emptyView;
    private View rootView;
    private GroupEntity groupEntity = null;
    /**
     * Decides which members a search keeps; any value not handled in searchMembers, null included,
     * leaves every search empty.
     */
    private EnumFromWhereType fromwhere = null;
    /**
     * Members reported as added by request-code-1 results; returned to the caller under
     * "__addManagerList__".
     */
    private ArrayList<GroupMemberEntity> addManagerList = new ArrayList<>();
    /**
     * Members shown after the last search; replaced on each search, so a removal in
     * onActivityResult acts on the current results.
     */
    private ArrayList<GroupMemberEntity> dataList = new ArrayList<>();
    private TopicGroupMemberAdapter adapter;
    /**
     * Keyword of the last search that found at least one member; a search with no matches leaves
     * it unchanged.
     */
    private String lastKeyword;
    /**
     * Set by any request-code-1 result, add or remove; decides whether a result is returned on
     * back.
     */
    private boolean changed = false;

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object data) {
    }

    @Override
    protected void initDataFromIntent() {
        groupEntity = (GroupEntity) getIntent().getSerializableExtra("__groupInfo__");
        fromwhere = (EnumFromWhereType) getIntent().getSerializableExtra("__fromwhere__");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && requestCode == 1) {
            GroupMemberEntity memberEntity = (GroupMemberEntity) data.getSerializableExtra("__memberInfo__");
            // A missing "__isadd__" extra counts as an add.
            boolean isAdd = data.getBooleanExtra("__isadd__", true);
            changed = true;
            if (isAdd) {
                addManagerList.add(memberEntity);
            } else {
                // Removal relies on GroupMemberEntity equality to find the member in dataList
                // before the adapter is told to redraw.
                dataList.remove(memberEntity);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Builds the same result as the title-bar back button in onClick, so the system back key
        // and the title back return the same data; change both together.
        if (changed) {
            Intent data = new Intent();
            data.putExtra("__addManagerList__", addManagerList);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();

        if (i == R.id.wc_navbar_iv_title_back) {

            if (changed) {
                Intent data = new Intent();
                data.putExtra("__addManagerList__", addManagerList);
                setResult(RESULT_OK, data);
            }
            finish();

        } else if (i == R.id.wc_topicchat_search_id_iv_clean) {
            // setText("") also triggers onTextChanged with empty text, which clears the results
            // and hides the icon as well.
            et_nickname.setText("");
            iv_clean.setVisibility(View.GONE);
            clearResults();

        } else if (i == R.id.wc_topicchat_search_id_iv_search) {
            searchMembers();
        }
    }

    private void clearResults() {
        // Drops the row views and gives the adapter an empty list, so nothing shows until the next
        // search.
        rv_members.removeAllViews();
        adapter.updateMembers(new ArrayList<GroupMemberEntity>());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        iv_back.setOnClickListener(this);
        iv_clean.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        et_nickname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing only shows the clean icon and never searches; emptying the field clears
                // the last results.
                if (s.length() > 0) {
                    iv_clean.setVisibility(View.VISIBLE);
                } else {
                    clearResults();
                    iv_clean.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int 后面的) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        et_nickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action runs the same search as the icon and consumes the
                // event; other actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMembers();
                    return true;
                }
                return false;
            }
        });
    }

    private void searchMembers() {
        final String keyword = et_nickname.getText().toString();
        // An empty keyword shows a warning toast and sends no request.
        if (!TextUtils.isEmpty(keyword)) {
            // SubmitRequestTask receives the group id, an empty string and the keyword, in that
            // order; onResult handles its reply.
            new SubmitRequestTask(HotChatSearchIDActivity.this, new OnRequestResultListener() {
                @Override
                public void onResult(boolean success, Object outObj) {
                    // The reply is read as a String and parsed into members; a null or empty list
                    // goes to the else branch below.
                    ArrayList<GroupMemberEntity> tempList = GroupApi.parseGroupMembers((String) outObj);
                    if (tempList != null && tempList.size() > 0) {
                        ArrayList<GroupMemberEntity> adjustedList = new ArrayList<>();
                        for (GroupMemberEntity memberEntity : tempList) {
                            // Filtering by mode: add-manager drops members for which
                            // checkShiftOperation holds for 0 or 3, add-bigshot drops those for
                            // which it holds for 2, delete-member keeps all. For example, in
                            // add-bigshot mode, three results with one matching 2 leave two rows.
                            if (EnumFromWhereType.HOTCHAT_GROUP_ADD_MANAGER == fromwhere) {
                                if (!EnumMemberType.checkShiftOperation(memberEntity.getMemberType(), 0)
                                        && !EnumMemberType.checkShiftOperation(memberEntity.getMemberType(), 3)) {
                                    adjustedList.add(memberEntity);
                                }
                            } else if (EnumFromWhereType.HOTCHAT_GROUP_ADD_BIGSHOT == fromwhere) {
                                if (!EnumMemberType.checkShiftOperation(memberEntity.getMemberType(), 2)) {
                                    adjustedList.add(memberEntity);
                                }
                            } else if (EnumFromWhereType.DELETE_MEMBER == fromwhere) {
                                adjustedList.add(memberEntity);
                            }
                        }
                        // 重新赋值
                        dataList = adjustedList;
                        // dataList now holds only the filtered members, so it can be shorter than
                        // the server reply.
                        if (dataList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            lastKeyword = keyword;
                        } else {
                            // The adapter is emptied below, so the empty hint is shown.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.updateMembers(adjustedList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // No members parsed: reset dataList, empty the adapter and show the empty
                        // hint.
                        dataList = new ArrayList<>();
                        clearResults();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }).execute(groupEntity.getG_id(), "", keyword);
        } else {
            TipToast.show(HotChatSearchIDActivity.this, $$(R.string.wc_str_hotchat_search_input_null_failed), TipToast.Level.WARN);
        }
    }

    @Override
    protected void initViews() {
        customeTitleBarResId = R.id.wc_topicchat_managegroup_title_bar;
        setContentView(R.layout.wc_activity_hotchat_search_id);
        rootView = findViewById(R.id.wc_topicchat_search_id);
        
        et_nickname = findViewById(R.id.wc_topicchat_search_id_et_nickname);
        v_divider_line = findViewById(R.id.wc_topicchat_search_id_v_divider_line);
        rv_members = findViewById(R.id.wc_topicchat_search_rv_members);

        iv_back = findViewById(R.id.wc_navbar_iv_title_back);
        iv_clean = findViewById(R.id.wc_topicchat_search_id_iv_clean);
        iv_search = findViewById(R.id.wc_topicchat_search_id_iv_search);
        emptyView = findViewById(R.id.wc_hotchat_search_id_no_member);

        // A span count of 1 with vertical orientation lays the members out as a plain one-column
        // list.
        GridLayoutManager glm = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rv_members.setLayoutManager(glm);

        // Starts empty; each search fills it through updateMembers.
        adapter = new TopicGroupMemberAdapter(this, new ArrayList<GroupMemberEntity>(), groupEntity, fromwhere);
        rv_members.setAdapter(adapter);

        applyTheme();
    }
    
    public void applyTheme() {
        // Each theme value applies only when set; zero colors and a null drawable keep the
        // layout's look.
        int rootColor = ThemeColorLayout.livenessRootColor;
        if (rootColor != 0) {
            rootView.setBackgroundColor(rootColor);
        }
        
        Drawable backDrawable = ThemeColorLayout.livenessChatBackDrawable;
        if (backDrawable != null) {
            iv_back.setImageDrawable(backDrawable);
        }
        
        int lineBackColor = ThemeColorLayout.livenessItemDividerColor;
        if (lineBackColor != 0) {
            v_divider_line.setBackgroundColor(lineBackColor);
        }
        
        int nameColor = ThemeColorLayout.livenessItemTitleColor;
        if (nameColor != 0) {
            et_nickname.setTextColor(nameColor);
        }
    }
}
