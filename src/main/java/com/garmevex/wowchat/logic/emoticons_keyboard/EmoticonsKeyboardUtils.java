/*
 * Wires the emoticon keyboard into the app. getKeyboardConfig returns cachedConfig when it is
 * non-null, and otherwise builds a new g.k.a.b.b_2 through initKeyboard. initKeyboard fills a
 * builder with EmojiMap.emojiMap data and with a callback that sets up a grid for an item when
 * needed. Each grid's EmoticonsAdapter draws its cells through createViewHolderBinder, and every
 * cell tap goes to the same EmoticonListener. setEmoticonText and setupEmoticonEditText apply
 * EmoticonsSpanProcessor to text views and to the input field.
 */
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
import com.garmevex.wowchat.logic.emoticons_keyboard.common.adapter.EmoticonsAdapter;
import com.garmevex.wowchat.logic.emoticons_keyboard.common.adapter.EmoticonsViewHolder;
import com.garmevex.wowchat.logic.emoticons_keyboard.common.listener.ItemBinder;

import java.io.IOException;

import app.chat.emoji.EmojiMap;
import app.chat.emoji.bean.EmoticonItem;
import app.chat.emoji.listener.EmoticonListener;

public class EmoticonsKeyboardUtils extends EmoticonsKeyboardBase {

    public static g.k.a.b.b_2 cachedConfig = null;

    /**
     * Returns whatever cachedConfig holds when it is non-null. Otherwise each call builds and
     * returns a separate config, and the listener passed in is used only in that case.
     */
    public static g.k.a.b.b_2 getKeyboardConfig(Context context, EmoticonListener listener) {
        if (cachedConfig != null) {
            return cachedConfig;
        } else {
            g.k.a.b.b_2 config = new g.k.a.b.b_2();
            initKeyboard(config, context, listener);
            return config;
        }
    }

    /**
     * The listener captured here reaches both the grid adapter and the cell binder, so every
     * emoticon tap and delete tap in the grid reports to it.
     */
    public static void initKeyboard(g.k.a.b.b_2 config, final Context context, EmoticonListener listener) {

        g.k.a.c.c_2.a builder = new g.k.a.c.c_2.a<>();

        // emoticons
        builder.e(3);
        builder.f(7);
        builder.b(EmoticonsDataFactory.create(EmojiMap.emojiMap));
        builder.c(new g.k.a.d.d_2<g.k.a.c.b_2>() {

            @Override
            public View a(ViewGroup container, int position, g.k.a.c.b_2 item) {

                // The grid and its adapter are set up only when item.b() is null; otherwise the
                // callback returns item.b() untouched, without attaching a new adapter or
                // listener.
                if (item.b() == null) {
                    b_2 gridview = new b_2(container.getContext());
                    gridview.setNumColumns(item.h());
                    item.d(gridview);
                    // If building or attaching the adapter throws, the stack trace is printed and
                    // the grid is still returned, only without an adapter.
                    try {
                        EmoticonsAdapter adapter = new EmoticonsAdapter<>(container.getContext(), item, listener);
                        adapter.setItemPaddingDivider(1.8);
                        adapter.setItemBinder(createViewHolderBinder(listener));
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

    public static ItemBinder<Object> createViewHolderBinder(final EmoticonListener listener) {
        return new ItemBinder<Object>() {
            @Override
            public void onBindView(int position, ViewGroup parent, EmoticonsViewHolder holder, Object item, final boolean isDelBtn) {
                final EmoticonItem emoticon = (EmoticonItem) item;
                // A null item is accepted only for the delete cell. That cell is still bound and
                // clickable, and the null emoticon reaches onItemSelected together with isDelBtn
                // true.
                if (emoticon == null && !isDelBtn) {
                    return;
                }
                holder.backgroundView.setBackgroundResource(R.drawable.wc_bg_emoticon);
                if (isDelBtn) {
                    holder.iconView.setImageResource(R.mipmap.icon_del);
                } else {
                    try {
                        g.k.a.e.b.b_2.i(holder.iconView.getContext()).a(emoticon.getIconUri(), holder.iconView);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Each bind sets a new click listener in place of the old one, so the root view
                // always reports the item bound last.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemSelected(emoticon, EmoticonsConstants.TYPE_EMOTICON, isDelBtn);
                        }
                    }
                });
            }
        };
    }

    /**
     * Spans are applied to a builder made from textContent, and only that builder is set on the
     * view. A null textContent fails in the SpannableStringBuilder constructor.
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
