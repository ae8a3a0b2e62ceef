/*
 * Builds a chat input bar from a layout: a text field, a shared send/emoticon slot, plug and voice
 * buttons, and a panel below whose content is switched by integer keys for emoticon pages, a
 * plugin grid, a voice recorder and help or zapp hints. Tool taps either switch and size the panel
 * here or forward an action code to KeyBoardListener, whose host can answer with showPluginView or
 * showSendVoice. Each show method calls switchFuncView and then setFuncViewHeight, which records
 * the height in funcViewHeight so that c() can apply it again later. hideFuncLayout and
 * resetKeyboard reset the tool icons and leave help mode; hideFuncLayout also removes the voice
 * overlay and prompt.
 */
package com.garmevex.wowchat.logic.emoticons_keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.keyboard.widget.EmoticonsEditText;
import com.sj.keyboard.widget.EmoticonsFuncView;
import com.sj.keyboard.widget.EmoticonsIndicatorView;
import com.sj.keyboard.widget.EmoticonsToolBarView;
import com.sj.keyboard.widget.FuncLayout;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;

import com.zb.global.R;
import app.wowchat.WowChatSdk;

import java.util.ArrayList;

/**
 * Implements the three listener interfaces so that page, toolbar and panel events from its own
 * child views come back to this object; initFuncView registers it with each of them.
 */
public class QqEmoticonsKeyBoard extends com.sj.keyboard.widget.a implements EmoticonsFuncView.b_2,
        EmoticonsToolBarView.c_2, FuncLayout.a {


    protected EmoticonsFuncView funcView;
    protected EmoticonsIndicatorView indicatorView;
    protected QqEmoticonsToolBarView toolBar;

    EmoticonsEditText etChat;
    Button btnSend;
    ImageButton btnSendVoice;
    ImageButton btnEmoticon;
    ImageButton btnPlug;
    FuncLayout funcLayout;
    /**
     * toolClickListener calls this without a null check, so it must be set before the plug or
     * voice button can be tapped.
     */
    private KeyBoardListener keyBoardListener;

    // help
    TextView tvHelpHint;
    ImageView helpCloseIcon;

    ImageView sendVoiceBg;
    TextView sendVoicePrompt;
    RelativeLayout mainLayout;
    RelativeLayout rightLayout;

    /**
     * Last height given to setFuncViewHeight, zero until a panel is first shown; c() passes it to
     * setFuncViewHeight again.
     */
    private int funcViewHeight = 0;

    protected LayoutInflater inflater;

    /**
     * The order matters: the layout is inflated into this view before findViews can look up its
     * children, and findViews assigns funcLayout and etChat before initViews attaches listeners
     * and the emoticon page to them.
     */
    public QqEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wc_view_keyboard_wowchat, this);
        findViews();
        initViews();
    }

    public interface KeyBoardListener {
        void onToolAction(int action);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    /**
     * Every branch calls hideFuncLayout first, so the voice overlay, help mode and icons are reset
     * before another panel is opened.
     */
    View.OnClickListener toolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();

            if (vid == R.id.wc_view_keyboard_wowchat_btn_emoticon) {
                hideFuncLayout();
                // Key 6 is the same key initFuncView passes to funcLayout.a with the emoticon
                // view, so the emoticon panel opens locally at the 160 size.
                switchFuncView(6);
                setFuncViewHeight(g.k.a.e.a.c(getContext(), 160.0F));
            } else if (vid == R.id.wc_view_keyboard_wowchat_btn_plug) {
                hideFuncLayout();
                // The plug and voice buttons open nothing themselves; they pass 7 and 8, the same
                // keys that showPluginView and showSendVoice switch to.
                keyBoardListener.onToolAction(7);
            } else if (vid == R.id.wc_view_keyboard_wowchat_btn_send_voice) {
                hideFuncLayout();
                keyBoardListener.onToolAction(8);
            } else if (vid == R.id.wc_view_keyboard_help_close) {
                hideFuncLayout();
                // New match_parent/wrap_content params undo the fixed 68 height set by
                // showHelpQuestion and showZappList; hideFuncLayout leaves that height unchanged,
                // so this branch restores it.
                RelativeLayout.LayoutParams paramZ = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mainLayout.setLayoutParams(paramZ);
                rightLayout.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * 隐藏功能框
     *
     */
    public void hideFuncLayout() {
        if (o()) {
            g.k.a.e.a.a(getContext());
        }

        funcLayout.c();

        // The voice background loses its height as well as its visibility; showSendVoice sets the
        // height again from the panel and bar sizes.
        ViewGroup.LayoutParams param = sendVoiceBg.getLayoutParams();
        param.height = 0;
        sendVoiceBg.setLayoutParams(param);
        sendVoiceBg.setVisibility(GONE);
        sendVoicePrompt.setVisibility(GONE);
        resetToolIcons();
        setHelpContent(false);
    }

    /**
     * 重置各工具栏图标
     *
     */
    public void resetToolIcons() {
        btnEmoticon.setImageResource(R.drawable.wc_icon_keyboard_emoji);
        btnSendVoice.setImageResource(R.drawable.wc_icon_keyboard_send_voice);
        btnPlug.setImageResource(R.drawable.wc_icon_keyboard_plus_normal);
    }

    public void showHelpQuestion() {
        // 修改主面板高度
        ViewGroup.LayoutParams paramY = mainLayout.getLayoutParams();
        // The bar is given a fixed 68 height while the help hint replaces the input controls; only
        // the help-close tap restores wrap_content.
        paramY.height = g.k.a.e.a.c(getContext(), 68.0F);
        mainLayout.setLayoutParams(paramY);

        switchFuncView(2);
        setFuncViewHeight(g.k.a.e.a.c(getContext(), 160.0F));
        tvHelpHint.setText(getResources().getString(R.string.wc_str_keyboard_help_question));
        setHelpContent(true);
    }

    public void showPluginView(int showItemNum) {
        switchFuncView(7);
        // More than four items gets the 160 size, otherwise 80; for example 4 items gives 80 and 5
        // gives 160.
        int height = (showItemNum > 4 ? g.k.a.e.a.c(getContext(), 160.0F) : g.k.a.e.a
                .c(getContext(), 80.0F));
        setFuncViewHeight(height);
    }

    public void showSendVoice() {
        switchFuncView(8);
        int height = g.k.a.e.a.c(getContext(), 200.0F);
        setFuncViewHeight(height);

        ViewGroup.LayoutParams paramZ = sendVoiceBg.getLayoutParams();
        // The background covers the panel plus the input bar, so mainLayout must already be laid
        // out; before layout, getHeight returns 0 and the background only matches the panel.
        paramZ.height = height + mainLayout.getHeight();
        sendVoiceBg.setLayoutParams(paramZ);
        sendVoiceBg.setVisibility(VISIBLE);
        sendVoicePrompt.setVisibility(VISIBLE);
    }

    public void showZappList() {
        // 修改主面板高度
        ViewGroup.LayoutParams paramX = mainLayout.getLayoutParams();
        paramX.height = g.k.a.e.a.c(getContext(), 68.0F);
        mainLayout.setLayoutParams(paramX);
        switchFuncView(17);
        setFuncViewHeight(g.k.a.e.a.c(getContext(), 160.0F));
        tvHelpHint.setText(getResources().getString(R.string.wc_str_keyboard_zapp_list));
        setHelpContent(true);
    }

    protected void switchFuncView(int funcId) {
        // The current result of o() and the edit field are passed with the key on every switch.
        funcLayout.f(funcId, o(), etChat);
    }

    @Override
    public void a(final int height) {
        // 重置各工具栏图标
        resetToolIcons();
    }

    @Override
    public void b(int height) {
        super.b(height);
        funcLayout.setVisibility(true);
        // Integer.MIN_VALUE is only a placeholder, because a(int) ignores its height and only
        // resets the icons.
        a(Integer.MIN_VALUE);
    }

    @Override
    public void c() {
        super.c();

        // When funcLayout.d() is true the whole hide sequence runs; otherwise the current key is
        // passed to funcLayout.e and the stored height is applied again.
        if (funcLayout.d()) {
            hideFuncLayout();
        }else {
            if(etChat.hasFocus()) {
                // With the field focused and key 8 active, resetKeyboard runs first, which clears
                // help mode and the icons.
                if (funcLayout.getCurrentFuncKey() == 8) {
                    resetKeyboard();
                }
            }

            funcLayout.e(funcLayout.getCurrentFuncKey());
            setFuncViewHeight(funcViewHeight);
        }
    }

    @Override
    public void d(int pageCount, g.k.a.c.e_2 currentPageSet) {
        indicatorView.c(pageCount, currentPageSet);
    }

    /**
     * 功能面板显示时按返回键则关闭功能面板
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is consumed only while the panel is shown: returning true keeps the event from the
        // default handling, and any other key or state falls through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (funcLayout.isShown()) {
                hideFuncLayout();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void e(g.k.a.c.e_2 emoticonSetBean) {
        toolBar.setToolBtnSelect(emoticonSetBean.d());
    }

    @Override
    public void f(g.k.a.c.e_2 emoticonSetBean) {
        funcView.setCurrentPageSet(emoticonSetBean);
    }

    @Override
    public void g(int postion, int oldPosition, g.k.a.c.e_2 newSetBean) {
        indicatorView.b(postion, oldPosition, newSetBean);
    }

    public ImageButton getBtnPlug() {
        return btnPlug;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public EmoticonsFuncView getEmoticonsFuncView() {
        return funcView;
    }

    public EmoticonsIndicatorView getEmoticonsIndicatorView() {
        return indicatorView;
    }

    public EmoticonsToolBarView getEmoticonsToolBarView() {
        return toolBar;
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public TextView getTvHelpHint() {
        return tvHelpHint;
    }

    public TextView getmTvSendVoicePrompt() {
        return sendVoicePrompt;
    }

    @Override
    public void p(int position) {
        funcLayout.g(position);
    }

    /**
     * 添加其他View
     */
    public void addFuncView(int i, View funcView) {
        funcLayout.a(i, funcView);
    }

    public void setFuncChangeListener(FuncLayout.b_2 listener) {
        funcLayout.b(listener);
    }

    public void setAdapter(g.k.a.b.b_2 adapter) {
        // A null adapter or a null list adds nothing to the toolbar, but funcView.setAdapter still
        // gets the adapter, including null.
        if (adapter != null) {
            ArrayList<g.k.a.c.e_2> pageSetEntities = adapter.d();
            if (pageSetEntities != null) {
                for (g.k.a.c.e_2 setBean : pageSetEntities) {
                    toolBar.c(setBean);
                }
            }
        }

        funcView.setAdapter(adapter);
    }

    public void setBtnSendState(boolean isShowSendBtn) {

        // Send and emoticon buttons share one slot, so exactly one of the two is visible after
        // each call.
        if (isShowSendBtn) {
            btnSend.setVisibility(VISIBLE);
            btnEmoticon.setVisibility(GONE);
        } else {
            btnEmoticon.setVisibility(VISIBLE);
            btnSend.setVisibility(GONE);
        }
    }

    /**
     * The new height is written to the panel's layout params and stored before super.b(height)
     * runs; the overridden b here is bypassed, so the icon reset in b(int) does not happen.
     */
    protected void setFuncViewHeight(int height) {
        ViewGroup.LayoutParams params = funcLayout.getLayoutParams();
        params.height = height;
        funcLayout.setLayoutParams(params);

        funcViewHeight = height;

        super.b(height);
    }

    public void setHelpContent(boolean showHelpQuestionView) {

        // In help mode the input controls become INVISIBLE so they keep their space in the layout,
        // while the hint views are GONE when help is off.
        if (showHelpQuestionView) {
            tvHelpHint.setVisibility(VISIBLE);
            helpCloseIcon.setVisibility(VISIBLE);
            etChat.setVisibility(INVISIBLE);
            btnPlug.setVisibility(INVISIBLE);
            btnSendVoice.setVisibility(INVISIBLE);
            rightLayout.setVisibility(INVISIBLE);
        } else {
            etChat.setVisibility(VISIBLE);
            btnPlug.setVisibility(VISIBLE);
            rightLayout.setVisibility(VISIBLE);
            btnSendVoice.setVisibility(VISIBLE);
            tvHelpHint.setVisibility(GONE);
            helpCloseIcon.setVisibility(GONE);
        }
    }

    /**
     * 重置为普通键盘
     *
     */
    public void resetKeyboard() {
        // Unlike hideFuncLayout, this leaves sendVoicePrompt visible and the voice background
        // height as set, and skips the o() branch.
        funcLayout.c();

        sendVoiceBg.setVisibility(GONE);

        resetToolIcons();
        setHelpContent(false);
    }

    protected View createFuncView() {
        return inflater.inflate(R.layout.wc_view_func_emoticon_qq, null);
    }

    protected void initEditListeners() {

        // Returning false lets the EditText still handle the touch itself; the listener only hides
        // the voice prompt and makes an unfocused field focusable.
        etChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 键盘输入时隐藏发送语音提示
                sendVoicePrompt.setVisibility(GONE);
                if (!etChat.isFocused()) {
                    etChat.setFocusable(true);
                    etChat.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows send in place of the emoticon button; clearing the
                // field switches back.
                if (!TextUtils.isEmpty(s)) {
                    setBtnSendState(true);
                } else {
                    setBtnSendState(false);
                }
            }
        });

    }

    /**
     * 初始化表情布局
     *
     */
    protected void initFuncView() {
        View view = createFuncView();
        View line = view.findViewById(R.id.wc_view_func_emotion_qq_line);
        // A zero theme colour leaves the divider colour from the layout.
        if (ThemeColorLayout.livenessItemDividerColor  != 0){
            line.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
        }

        funcLayout.a(6, view);
        // These lookups run after funcLayout.a(6, view) and search this view's own hierarchy for
        // the page, indicator and toolbar views.
        funcView = (EmoticonsFuncView) findViewById(R.id.wc_view_func_emoticon_qq_view_epv);
        indicatorView = (EmoticonsIndicatorView) findViewById(R.id.wc_view_func_emoticon_qq_view_eiv);
        toolBar = (QqEmoticonsToolBarView) findViewById(R.id.wc_view_func_emoticon_qq_view_etv);
        funcView.setOnIndicatorListener(this);
        toolBar.setOnToolBarItemClickListener(this);
        funcLayout.setOnFuncChangeListener(this);
    }

    protected void initViews() {
        initFuncView();
        initEditListeners();
    }

    protected void findViews() {
        btnSend = (Button) findViewById(R.id.wc_view_keyboard_wowchat_btn_send);
        btnSendVoice = (ImageButton) findViewById(R.id.wc_view_keyboard_wowchat_btn_send_voice);
        btnEmoticon = (ImageButton) findViewById(R.id.wc_view_keyboard_wowchat_btn_emoticon);
        etChat = (EmoticonsEditText) findViewById(R.id.wc_view_keyboard_wowchat_et_wow_chat);
        btnPlug = (ImageButton) findViewById(R.id.wc_view_keyboard_wowchat_btn_plug);
        funcLayout = (FuncLayout) findViewById(R.id.wc_view_keyboard_wowchat_ly_kvml);

        tvHelpHint = (TextView) findViewById(R.id.wc_view_keyboard_help_hint);
        helpCloseIcon = (ImageView) findViewById(R.id.wc_view_keyboard_help_close);
        sendVoiceBg = (ImageView) findViewById(R.id.wc_iv_send_voice_bg);
        mainLayout = (RelativeLayout) findViewById(R.id.wc_rl_keyboard_main);
        rightLayout = (RelativeLayout) findViewById(R.id.wc_rl_keyboard_right);
        sendVoicePrompt = (TextView) findViewById(R.id.wc_layout_send_voice_board_tv_prompt);

        btnEmoticon.setOnClickListener(toolClickListener);
        btnPlug.setOnClickListener(toolClickListener);
        btnSendVoice.setOnClickListener(toolClickListener);
        helpCloseIcon.setOnClickListener(toolClickListener);
        // Theme value 1 only swaps the voice background drawable; any other value keeps the one
        // from the layout.
        if (WowChatSDKManager.getInstance(WowChatSdk.getAppContext()).getmThemeCustom() == 1) { // 1,夜间深邃黑
            sendVoiceBg.setImageResource(R.drawable.wc_send_voice_bg_night);
        }

    }

    /**
     * 设置输入栏是否可用，不可用时显示禁言提示
     *
     * @param banning true 为可用，false 为禁言
     */
    public void setGroupBanning(boolean banning) {

        String spantext = getContext().getResources().getString(R.string.wc_str_group_banning);
        String text = etChat.getText().toString();
        if (banning) {
            // Enabling clears the field only when it holds exactly the banning notice, so a user's
            // draft survives.
            if (text.equals(spantext)) {
                etChat.setText("");
            }
            etChat.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            if (!text.equals(spantext)) {
                String value = etChat.getText().toString();
            }
            // Disabling overwrites the field with the notice, which triggers afterTextChanged and
            // shows send; btnSend is hidden again below.
            etChat.setText(spantext);
            etChat.setGravity(Gravity.CENTER);
        }
        etChat.setEnabled(banning);
        // Send is hidden in both cases, so after enabling it stays hidden until the user types.
        btnSend.setVisibility(View.GONE);
        btnSend.setEnabled(banning);
        btnEmoticon.setEnabled(banning);
        btnPlug.setEnabled(banning);
        btnSendVoice.setEnabled(banning);
    }
}
