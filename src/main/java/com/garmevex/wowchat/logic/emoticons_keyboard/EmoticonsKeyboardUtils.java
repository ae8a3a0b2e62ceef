package com.garmevex.wowchat.logic.emoticons_keyboard;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sj.keyboard.widget.EmoticonsEditText;
import com.sj.keyboard.widget.b_2;
import com.zb.global.R;
import com.garmevex.wowchat.logic.emoticons_keyboard.core.EmoticonsConstants;
import com.garmevex.wowchat.logic.emoticons_keyboard.core.EmoticonsDataFactory;
import com.garmevex.wowchat.logic.emoticons_keyboard.core.EmoticonsKeyboardBase;
import com.garmevex.wowchat.logic.emoticons_keyboard.core.span.EmoticonsSpanProcessor;

import java.io.IOException;

public class EmoticonsKeyboardUtils extends EmoticonsKeyboardBase {

    public static g.k.a.b.b_2 cachedConfig = null;

    /**
     * Returns cachedConfig when it is set; otherwise each call builds a new config and runs
     * initKeyboard on it.
     */
    public static g.k.a.b.b_2 getKeyboardConfig(Context context, g.k.a.d.a listener) {
        if (cachedConfig != null) {
            return cachedConfig;
        } else {
            g.k.a.b.b_2 config = new g.k.a.b.b_2();
            initKeyboard(config, context, listener);
            return config;
        }
    }

    public static void initKeyboard(g.k.a.b.b_2 config, final Context context, g.k.a.d.a listener) {

        g.k.a.c.c_2.a builder = new g.k.a.c.c_2.a<>();

        // emoticons
        builder.e(3);
        builder.f(7);
        builder.b(EmoticonsDataFactory.create(g.k.a.a.a_4));
        builder.c(new g.k.a.d.d_2<g.k.a.c.b_2>() {

            @Override
            public View a(ViewGroup container, int position, g.k.a.c.b_2 item) {

                // The grid is built only when item.b() is null; otherwise the existing item.b() is
                // returned unchanged.
                if (item.b() == null) {
                    b_2 gridview = new b_2(container.getContext());
                    gridview.setNumColumns(item.h());
                    item.d(gridview);
                    // If adapter setup throws, the trace is printed and the grid is still
                    // returned, without an adapter.
                    try {
                        g.k.a.b.a adapter = new g.k.a.b.a<>(container.getContext(), item, listener);
                        adapter.c(1.8);
                        adapter.d(createViewHolderBinder(listener));
                        gridview.getEmoticonsGridView().setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return item.b();
            }
        });
        builder.g(g.k.a.c.b_2.a.LAST);
        builder.d(g.k.a.e.b.a.DRAWABLE.d("keyboard_emoticon"));
        config.b(builder.a());
    }

    public static g.k.a.d.b_2<Object> createViewHolderBinder(final g.k.a.d.a listener) {
        return new g.k.a.d.b_2<Object>() {
            @Override
            public void a(int position, ViewGroup parent, g.k.a.b.a.a_2 holder, Object item, final boolean isDelBtn) {
                final g.k.a.c.a emoticon = (g.k.a.c.a) item;
                // A null item is skipped unless it is the delete slot, so the click listener may
                // receive a null emoticon whenever isDelBtn is true.
                if (emoticon == null && !isDelBtn) {
                    return;
                }
                holder.b.setBackgroundResource(R.drawable.wc_bg_emoticon);
                if (isDelBtn) {
                    holder.c.setImageResource(R.mipmap.icon_del);
                } else {
                    try {
                        // On IOException the image stays as the recycled holder left it, but the
                        // click handler below is still bound.
                        g.k.a.e.b.b_2.i(holder.c.getContext()).a(emoticon.b(), holder.c);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // setOnClickListener replaces the previous handler, so a recycled holder reports
                // only the item of its latest bind.
                holder.a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.a(emoticon, EmoticonsConstants.TYPE_EMOTICON, isDelBtn);
                        }
                    }
                });
            }
        };
    }

    /**
     * textContent must not be null, because the SpannableStringBuilder constructor reads its
     * length.
     */
    public static void setEmoticonText(TextView textView, String textContent) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textContent);
        EmoticonsSpanProcessor.apply(textView.getContext(), spannableStringBuilder, textContent, g.k.a.e.a.e(textView), null);
        textView.setText(spannableStringBuilder);
    }

    public static void setupEmoticonEditText(EmoticonsEditText editText){
        editText.a(new EmoticonsSpanProcessor());
    }
}
