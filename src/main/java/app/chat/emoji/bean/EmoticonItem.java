/*
 * Holds one emoticon's icon URI and inserted text; both are set in the constructor and only read
 * afterwards.
 */
package app.chat.emoji.bean;

/**
 * 表情键盘中的一个表情：iconUri 为格子里显示的图片（如 "drawable://名称"），content 为选中后插入输入框的文本.
 */
public class EmoticonItem {
    private final String iconUri;
    private final String content;

    public EmoticonItem(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
