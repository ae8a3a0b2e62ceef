package com.garmevex.wowchat.logic.emoticons_keyboard.core;

import android.text.Editable;
import android.text.Selection;
import android.text.style.ImageSpan;
import android.widget.EditText;

/**
 * 表情键盘的输入框操作.
 */
public class EmoticonsKeyboardBase {

    /**
     * 删除键：删除选中的文本；否则删除光标前的一个表情（整段 "[名称]"）或一个字符.
     */
    public static void deleteEmoticon(EditText editText) {
        Editable text = editText.getText();
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        if (start < 0 || end < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (end == 0) {
            return;
        }
        int from = Character.isLowSurrogate(text.charAt(end - 1)) && end >= 2 ? end - 2 : end - 1;
        for (ImageSpan span : text.getSpans(end - 1, end, ImageSpan.class)) {
            if (text.getSpanEnd(span) == end) {
                from = Math.min(from, text.getSpanStart(span));
            }
        }
        text.delete(from, end);
    }
}
