package app.chat.emoji.listener;

/**
 * 表情键盘的条目点击回调：obj 为点中的条目（删除键时可为 null），type 为条目类型，isDelBtn 表示点中的是删除键.
 */
public interface EmoticonListener {

    void onItemSelected(Object obj, int type, boolean isDelBtn);
}
