package com.garmevex.wowchat.logic.emoticons_keyboard.core.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.sj.keyboard.widget.EmoticonsEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.chat.emoji.EmojiMap;

/**
 * 把文本中的 "[名称]" 表情显示为 EmojiMap 中的表情图片：apply 用于消息文本，作为输入框的过滤器时每次改动后重排整段输入.
 */
public class EmoticonsSpanProcessor implements EmoticonsEditText.EmoticonFilter {
    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * 在 spannable 上为 text 中的每个已知表情设置图片 Span（已有的图片 Span 先移除）；emojiSize 为 null 时图片边长取字体高度.
     */
    public static void apply(Context context, Spannable spannable, CharSequence text, int fontHeight, Integer emojiSize) {
        for (ImageSpan old : spannable.getSpans(0, spannable.length(), EmojiSpan.class)) {
            spannable.removeSpan(old);
        }
        int size = emojiSize != null ? emojiSize : fontHeight;
        Matcher matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            Integer resId = EmojiMap.emojiMap.get(matcher.group());
            if (resId == null || matcher.end() > spannable.length()) {
                continue;
            }
            Drawable drawable = context.getDrawable(resId);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new EmojiSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        apply(editText.getContext(), editText.getText(), editText.getText().toString(), g.k.a.e.a.e(editText), null);
    }

    /** 本类设置的表情 Span，与其它 ImageSpan 区分. */
    private static class EmojiSpan extends ImageSpan {
        EmojiSpan(Drawable drawable) {
            super(drawable, ALIGN_BOTTOM);
        }
    }
}
