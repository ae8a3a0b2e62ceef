// Stand-in for the emoticon-keyboard library's input field (the library is not served by a
// registry): an EditText that runs its emoticon filters over each text change (they put the emoji
// images into the text) and reports its size changes.
package com.sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class EmoticonsEditText extends EditText {

    /** Told each size change of the field. */
    public interface b_2 {
        void a(int w, int h, int oldw, int oldh);
    }

    /** Runs over the field's text after each change, e.g. to show emoji tokens as images. */
    public interface EmoticonFilter {
        void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);
    }

    private ArrayList<EmoticonFilter> filters;
    private b_2 sizeChangedListener;

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds an emoticon filter and runs it over the text already there. */
    public void a(EmoticonFilter filter) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        filters.add(filter);
        CharSequence text = getText();
        filter.filter(this, text, 0, 0, text == null ? 0 : text.length());
    }

    public void setOnSizeChangedListener(b_2 listener) {
        sizeChangedListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (filters != null) {
            for (EmoticonFilter filter : filters) {
                filter.filter(this, text, start, lengthBefore, lengthAfter);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.a(w, h, oldw, oldh);
        }
    }
}
