/*
 * Shows the local messages from one single chat or one group that match a search text, and opens
 * that conversation at the tapped message. initViews reads the SearchInfoBean from the intent,
 * sets the title and the "N records about X" subtitle, wires the adapter, and then calls
 * loadRecords, which builds an escaped LIKE filter and runs it against the single-chat table or
 * the group's table. The activity and its adapter share one records list: the adapter's items
 * point at it, and the click listener indexes it by position. Each row shows the sender's name, an
 * avatar, a date and a trimmed, highlighted message text.
 */
package com.garmevex.wowchat.logic.alarm;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.SearchInfoBean;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.OfflineMsgDTO;
import com.garmevex.wowchat.logic.chat_friend.meta.AtMsgMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.FileMeta;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.view.OnItemClickListener;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import app.dao.AvatarUpdateDao;
import app.dao.ChatMessageDao;
import app.dao.ChatMsgDao;
import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 根据搜索的内容-- 聊天记录 查询对应的聊天页面
 */

public class SearchChattingRecordsActivity extends DataLoadableActivity
{
    private final static String TAG = SearchChattingRecordsActivity.class.getSimpleName();
    private View mainLayout;

    /**
     * Read in initViews and used by getDisplayText to work out the widest text a row can show
     * before it gets trimmed.
     */
    private int screenWidth = 0;

    // 内容列表
    private RecyclerView recyclerView;
    private ChattingRecordsAdapter adapter;
    // 搜索到的好友的聊天记录保存的集合
    private ArrayList<ChatMsgEntity> records = new ArrayList<>();
    // 标记单聊 和 群聊  以便区分查询哪个表
    private SearchInfoBean searchInfo = null;

    private TextView subtitleView;

    @Override
    protected void initDataFromIntent()
    {
        // initViews reads searchInfo fields without a null check, so this activity needs the
        // "search_info_bean" extra to be present.
        searchInfo = (SearchInfoBean) getIntent().getSerializableExtra("search_info_bean");
    }

    @Override
    protected void initViews()
    {
        customeTitleBarResId = R.id.ctb_search_chatting_records;
        setContentView(R.layout.wc_activity_search_chatting_records);
        // Records come straight from the local database in loadRecords, so the base class's load
        // cycle is not started here and queryData just returns null.
        setLoadDataOnCreate(false);

        mainLayout = findViewById(R.id.wc_ll_search_chatting_records_main);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // 判断标题栏 是 好友还是群聊（4：单聊）
        RosterElementEntity re;
        // messageType 4 means a single chat; any other value is treated here as a group, and the
        // title falls back to an empty string when no friend or group is found.
        if (searchInfo.messageType == 4)
        {
            re = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(searchInfo.chaterId);
            // 设置标题
            getCustomeTitleBar().setMiddleTitle(re != null ? (!TextUtils.isEmpty(re.getRemarkName()) ? re.getRemarkName() : re.getNickname()) : "");
        }
        else
        {
            GroupEntity groupItemDto = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(SearchChattingRecordsActivity.this,
                    searchInfo.chaterId);
            getCustomeTitleBar().setMiddleTitle(groupItemDto != null ? groupItemDto.getG_name() : "");

        }

        subtitleView = (TextView) findViewById(R.id.tv_search_chatting_records_little_title);
        // The format string takes the history count as {0} and the search text as {1}; the search
        // text is then coloured in the result by highlightKeyword.
        SpannableString ss = highlightKeyword(
                MessageFormat.format(getResources().getString(R.string.x条与xx相关记录), searchInfo.historyCount, searchInfo.searchTxt),
                searchInfo.searchTxt);
        subtitleView.setText(ss);
        // 设置内容列表
        recyclerView = (RecyclerView) findViewById(R.id.rv_searchinfo_chatting_records_list);
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 创建adapter对象
        adapter = new ChattingRecordsAdapter(this);
        // 设置adapter
        recyclerView.setAdapter(adapter);
        // The adapter passes the row position as an Integer, which is used to index records, the
        // same list the adapter shows.
        adapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(Object data)
            {
                // 进入到对应的聊天页面，区分单聊(4) 和 群聊(9)
                RosterElementEntity re;
                // Only types 4 and 9 open a chat; the record's date is passed along with the
                // friend or group so the chat intent receives the matched message's time.
                if (searchInfo.messageType == 4)
                {
                    re = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(searchInfo.chaterId);
                    if (re != null)
                    {
                        // 进入到聊天页面
                        startActivity(IntentFactory.createChatIntentWithMsgDate(SearchChattingRecordsActivity.this, re,
                                records.get(((Integer) data).intValue()).getDate()));
                    }

                }
                else if (searchInfo.messageType == 9)
                {
                    GroupCache groupCache = WowChatSdk.getInstance().getImHelper().getGroupsProvider();
                    GroupEntity groupItemDto = groupCache.findGroupById(SearchChattingRecordsActivity.this, searchInfo.chaterId);
                    if (groupItemDto != null)
                    {
                        startActivity(IntentFactory.createGroupChatMsgIntent(SearchChattingRecordsActivity.this, groupItemDto.getG_id(),
                                groupItemDto.getG_name(), groupItemDto.getGroup_type(),
                                records.get(((Integer) data).intValue()).getDate()));

                    }
                }
            }
        });

        // 查询数据库加载聊天记录
        loadRecords();
        // 应用主题色
        applyTheme();
    }

   
    // 查询数据库去读取本地内容
    private void loadRecords()
    {
        // The order of these replacements matters. "/" is the LIKE escape character, so it is
        // doubled first; otherwise the "/" added before "_" and "%" would be doubled too. Spaces
        // become "%" after "%" is escaped, so they stay wildcards. Example: 50%_a b becomes
        // 50/%/_a%b.
        String chattingContent = searchInfo.searchTxt;
        chattingContent = chattingContent.replace("/", "//");
        chattingContent = chattingContent.replace("_", "/_");
        chattingContent = chattingContent.replace("%", "/%");
        chattingContent = chattingContent.replace(" ", "%");
        // 单引号需转义，否则会破坏SQL语句
        chattingContent = chattingContent.replace("'", "''");
        // 搜索内容：普通消息(0, 2)、文件消息(12, 13)、@消息(22, 23)
        final String text = "text like '%" + chattingContent + "%' escape '/' and "
                + String.format("is_come_msg in (%s, %s)", 0, 2) + " or ( "
                + String.format("is_come_msg in (%s, %s)", 12, 13)
                + "and text like '%\"fileName\":\"%" + chattingContent + "%\",%' escape '/' ) or ( "
                + String.format("is_come_msg in (%s, %s)", 22, 23)
                + "and text like '%\"msg\":\"%" + chattingContent + "%\"%' escape '/' )";

        // 单聊,搜索需要根据聊天人uid对应数据表
        if (searchInfo.messageType == 4)
        {
            ChatMessageDao chatMessageDao = null;
            try
            {
                /*
                 * 执行单聊查询，返回这个聊天人的消息记录
                 */
                chatMessageDao = ChatMessageDao.getInstance(this);
                chatMessageDao.open();
                // 确定查询语句
                String sql = "select * from chat_msg" + " where _uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(searchInfo.chaterId))
                        + " and (" + text + ") ORDER BY date DESC";
                // 去查询这个数据表，获得聊天记录
                ArrayList<ChatMsgEntity> _list = chatMessageDao.queryRaw(sql);
                // 判断记录是否为空
                if (_list != null && _list.size() > 0)
                {
                    // 将查询的数据保存集合
                    records.addAll(_list);
                    // records is the same list the adapter already holds, so this mainly triggers
                    // notifyDataSetChanged.
                    adapter.setData(records);// 更新集合
                }

            }
            catch (Exception e)
            {
                // On any failure the error is logged and the list is left empty, so the screen
                // just shows no rows.
                AppLogger.errorWithThrowable(TAG, e);

            }
            finally
            {
                if (chatMessageDao != null)
                {
                    try
                    {
                        // Errors on close are ignored, so a close failure cannot hide a query
                        // result that was already added.
                        chatMessageDao.close();

                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        }
        else
        {
            // 群聊,搜索需要根据群聊组id对应相对表名字
            ChatMsgDao chatMsgDao = null;
            try
            {
                /**
                 * 执行群聊查询，返回这个群聊的消息记录
                 */
                chatMsgDao = new ChatMsgDao(this, searchInfo.chaterId);
                chatMsgDao.open();
                // 执行聊天记录查询
                String sql = text;
                sql += " ORDER BY date DESC";
                ArrayList<ChatMsgEntity> _list = chatMsgDao.queryMessages(sql);
                // 判断消息记录集合是否为空
                if (_list != null && _list.size() > 0)
                {
                    // 将查询的数据保存集合
                    records.addAll(_list);
                    adapter.setData(records);// 更新集合
                }
            }
            catch (Exception e)
            {
                AppLogger.errorWithThrowable(TAG, e);
            }
            finally
            {
                if (chatMsgDao != null)
                {
                    try
                    {
                        chatMsgDao.close();

                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        }
    }

    /*---------内部adapter内部类 start-----*/
    // 内部adapter类
    private class ChattingRecordsAdapter extends RecyclerView.Adapter<ChattingRecordsAdapter.RecordViewHolder>
    {
        // 将展示内容给放入list<ChatMsgEntity>
        private ArrayList<ChatMsgEntity> items = new ArrayList<ChatMsgEntity>();
        private LayoutInflater inflater;
        private Context context;
        private OnItemClickListener itemClickListener;

        // 当创建这个adapter 保存 传递进来的context 和 items
        public ChattingRecordsAdapter(Context context)
        {
            // items starts as the same list object as records, so rows added to records are
            // visible to the adapter.
            this.context = context;
            // 初始化 item 内容
            this.items = records;
            // 获取到LayoutInflater
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // 装载列表每个item的布局
            View view = inflater.inflate(R.layout.item_searchinfo_count_list, parent, false);
            // 这个方式返回一个RecordViewHolder,其中包含一个view
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecordViewHolder holder, final int position)
        {
            // 从items(聊天记录) 获取到position位置的资源
            ChatMsgEntity dto = items.get(position);
            RosterElementEntity re;
            // 更新标题
            if (searchInfo.messageType == 4)
            {
                re = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(dto.getChaterId());
                // 标题
                holder.titleView.setText(re == null ? dto.getName() : (!TextUtils.isEmpty(re.getRemarkName()) ? re.getRemarkName() :
                        re.getNickname()));
            }
            else
            {
                //是否是自己
                if (dto.getUidForBBSCome().equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid()))
                {
                    GroupCache groupCache = WowChatSdk.getInstance().getImHelper().getGroupsProvider();
                    GroupEntity groupItemDto = groupCache.findGroupById(this.context, dto.getChaterId());
                    holder.titleView.setText(groupItemDto != null && !TextUtils.isEmpty(groupItemDto.getNickname_ingroup()) ?
                            groupItemDto.getNickname_ingroup() :
                            WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getNickname());
                }
                else
                {
                    re = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(dto.getUidForBBSCome());
                    holder.titleView.setText(re == null ? dto.getName() : (!TextUtils.isEmpty(re.getRemarkName()) ? re.getRemarkName() :
                            dto
                            .getName()));
                }
            }

            // 获取到聊天记录
            String chatContent = getDisplayText(dto, holder.messageView);
            // 更新内容
            SpannableString spStr = highlightKeyword(chatContent, searchInfo.searchTxt);
            // 设置文本
            holder.messageView.setText(spStr);

            // Theme colours are applied only when ThemeColorLayout holds a non-zero value.
            if (holder.titleView != null)
            {
                setTextColorIfSet(holder.titleView, ThemeColorLayout.white02);
            }
            if (holder.dateView != null)
            {
                setTextColorIfSet(holder.dateView, ThemeColorLayout.dark06);
            }

            // 设置大致的聊天时间
            String displayTime = SearchMainActivity.formatDisplayTime(OfflineMsgDTO.getDateTime(dto.getDate()));
            holder.dateView.setText(displayTime);
            // 点击进入对应的聊天页面
            holder.topLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position captured at bind time is sent to the activity's listener, which
                    // must be set before rows can be tapped.
                    itemClickListener.onItemClick(position);
                }
            });

            holder.topLayout.setTag(dto);

            // 头像,查询数据库去查出头像路径
            String chaterId = (searchInfo.messageType == 4) ?
                    dto.getChaterId() : dto.getUidForBBSCome();
            String path = AvatarUtils.getUserAvatarUrl(this.context,
                    searchInfo.messageType == 4 ? dto.getChaterId() : dto.getUidForBBSCome());

            AvatarUpdateDao dao = AvatarUpdateDao.getInstance(mActivity);
            UserAvatarEntity userAvatarDto = dao.loadAvatar(chaterId);
            // The stored avatar update time is passed to the image loader, or -1 when there is no
            // record or it is -1.
            long time = -1;
            if (userAvatarDto != null && userAvatarDto.getUpdateTime() != -1)
            {
                time = userAvatarDto.getUpdateTime();
            }
            ImageLoadHelper
                    .loadImage(mActivity, holder.avatarView, R.drawable.wc_head_avatar,
                            R.drawable.wc_head_avatar, path,
                            true,
                            time);
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener)
        {
            this.itemClickListener = itemClickListener;
        }

        // 重新设置消息内容
        public void setData(ArrayList<ChatMsgEntity> items)
        {
            // Replaces the list reference and redraws every row.
            this.items = items;
            notifyDataSetChanged();
        }


        // 获取列表大小
        @Override
        public int getItemCount()
        {
            return items.size();
        }

        // 内部类 ViewHolder
        public class RecordViewHolder extends RecyclerView.ViewHolder
        {
            View topLayout;
            TextView titleView = null;
            TextView messageView = null;
            TextView dateView = null;
            ImageView avatarView = null;

            public RecordViewHolder(View v)
            {
                super(v);
                topLayout = v.findViewById(R.id.ll_searchinfo_top);
                // 获得关键元素
                titleView = (TextView) v.findViewById(R.id.tv_searchinfo_list_item_title);
                messageView = (TextView) v.findViewById(R.id.tv_searchinfo_list_item_msg);
                dateView = (TextView) v.findViewById(R.id.tv_item_date);
                avatarView = v.findViewById(R.id.wc_iv_userhead);
            }
        }

    }

    /**
     * Highlights one span only, found case-insensitively, and returns the text unstyled when there
     * is no match. With one word, "world" in "Hello World" gives start 6, end 10, span [6, 11).
     * With several words the span runs from the first occurrence of the keyword's first character
     * to the first occurrence of its last character at or after that point, and no span is set
     * when there is none. So "ab cd" in "xxab yy cd" spans indexes 2 to 9.
     */
    private SpannableString highlightKeyword(String fullText, String highlight)
    {
        // This builds one case-insensitive colour span. The trimmed end index is inclusive, so
        // setSpan gets end + 1. If the highlight is empty after trimming, start is 0 and end is
        // -1, so no span is set.
        SpannableString spStr = new SpannableString(fullText);// 高亮文字
        int start = 0, end = 0;
        // This check runs on the trimmed text, so the branch is taken only for an inner space, and
        // substring(0, 1) there always has a character.
        if (highlight.toLowerCase().trim().contains(" "))
        {
            // 当包含多个空格情况下，标红的效果显示
            start = fullText.toLowerCase().indexOf(highlight.toLowerCase().trim().substring(0, 1));
            end = fullText.toLowerCase().indexOf(highlight.toLowerCase().trim().substring(highlight.trim().length() - 1), Math.max(start, 0));
        }
        else
        {
            start = fullText.toLowerCase().indexOf(highlight.toLowerCase().trim());
            end = start + highlight.trim().length() - 1;
        }

        if (start >= 0 && end >= start)
        {
            int color = 0;
            int colorRed = Color.parseColor("#F03255");
            color = colorRed;
            // 设置颜色
            if (ThemeColorLayout.red != 0)
            {
                color = ThemeColorLayout.red;
            }
            // 设置颜色
            spStr.setSpan(new ForegroundColorSpan(color), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spStr;
    }

    private String getDisplayText(ChatMsgEntity liaotianxxEntity, TextView messageView)
    {
        // 提取自定义数据：文件消息(12, 13)、@消息(22, 23)
        String text;
        // The @ and file messages are shown by a field read from their JSON, which mirrors the
        // fields the SQL filter matches.
        if (liaotianxxEntity.getMsgType() == 13 || liaotianxxEntity.getMsgType() ==
                12)
        {
            FileMeta liaotianxxFriendFile = FileMeta.fromJSON(liaotianxxEntity.getText());
            text = liaotianxxFriendFile.getFileName();
        }
        else if (liaotianxxEntity.getMsgType() == 22 || liaotianxxEntity.getMsgType() ==
                23)
        {
            AtMsgMeta atMeta = AtMsgMeta.fromJSON(liaotianxxEntity.getText());
            text = atMeta.getMsg();
        }
        else
        {
            text = liaotianxxEntity.getText();
        }
        // 获取TextView要显示的文字实际宽度px
        Rect bounds = new Rect();
        TextPaint textPaint = messageView.getPaint();
        // This measures the full text in the row's own paint to decide whether it fits.
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        // 如果文字宽度 超过TextView宽度，则按规则进行省略
        int maxTextWidth = screenWidth - CommonUtils2.dpToPx(this, 108.0F);
        if (textWidth > maxTextWidth)
        {
            // 如果能找到第一个搜索到的字符，就从第一个搜索到的字符的前10个字符开始
            String searchHighLightStart = searchInfo.searchTxt.trim()
                    .substring(0, 1);// 只需要截取判断第一个字符就可以了
            int searchIndex = text.indexOf(searchHighLightStart);// 如果在聊天记录中能找到第一个搜索到的字符searchHighLightStart
            // The first search character is found case-sensitively. If it is at index 25, the text
            // becomes "..." plus the text from index 15. At index 10 or less, or when it is not
            // found (-1), the text is left as it is.
            if (searchIndex > 10)
            {
                text = "..." + text.substring(searchIndex - 10);
            }
        }
        return text;
    }

    private void setTextColorIfSet(TextView textView, int color)
    {
        // Zero means the theme colour is unset, so the view keeps its layout colour.
        if (color != 0)
        {
            textView.setTextColor(color);
        }
    }

    /*----------提取公用方法 start-----*/
    public void applyTheme()
    {
        // Each theme value is applied only when it is set (non-zero or non-null); otherwise the
        // layout defaults stay.
        if (ThemeColorLayout.dark02 != 0)
        {
            mainLayout.setBackgroundColor(ThemeColorLayout.dark02);
        }
        if (ThemeColorLayout.gray02 != 0)
        {// 搜索内容
            subtitleView.setTextColor(ThemeColorLayout.gray02);
        }

        if (ThemeColorLayout.white02 != 0)
        {// 标题文字颜色
            getCustomeTitleBar().setMiddleTitleColor(ThemeColorLayout.white02);
        }

        // 设置返回按钮图标
        if (ThemeColorLayout.livenessChatBackDrawable != null)
        {
            getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
        }
    }

    /*----------提取公用方法 end-----*/
    @Override
    protected DataFromServer queryData(String... params)
    {
        // Returns nothing because loading happens in loadRecords.
        return null;
    }

    @Override
    protected void refreshToView(Object result)
    {
    }

    @Override
    protected void initListeners()
    {

    }
}
