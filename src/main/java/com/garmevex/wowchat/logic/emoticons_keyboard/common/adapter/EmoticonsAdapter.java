package com.garmevex.wowchat.logic.emoticons_keyboard.common.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmevex.wowchat.logic.emoticons_keyboard.common.listener.ItemBinder;
import com.garmevex.wowchat.logic.emoticons_keyboard.core.EmoticonsConstants;
import com.garmevex.wowchat.utils.view.WordImageButton;

import java.util.List;

import app.chat.emoji.listener.EmoticonListener;

/**
 * 一页表情网格的 Adapter：格子均分页面高度，删除键放在 LAST 时占最后一格（不足一页的空格条目为 null），
 * 每格由 ItemBinder 绑定；没有 ItemBinder 时点击按 TYPE_EMOTICON 回调 listener.
 */
public class EmoticonsAdapter<T> extends BaseAdapter {
    private final Context context;
    private final g.k.a.c.b_2 page;
    private final EmoticonListener listener;
    private double itemPaddingDivider = 0;
    private ItemBinder<T> itemBinder;

    public EmoticonsAdapter(Context context, g.k.a.c.b_2 page, EmoticonListener listener) {
        this.context = context;
        this.page = page;
        this.listener = listener;
    }

    /** 图标两侧内边距之和为格子边长除以该值；0 为无内边距. */
    public void setItemPaddingDivider(double itemPaddingDivider) {
        this.itemPaddingDivider = itemPaddingDivider;
    }

    public void setItemBinder(ItemBinder<T> itemBinder) {
        this.itemBinder = itemBinder;
    }

    private boolean hasDelBtn() {
        return page.getDelBtnStatus() == g.k.a.c.b_2.a.LAST;
    }

    @Override
    public int getCount() {
        return hasDelBtn() ? page.getLines() * page.h() : page.getItems().size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        List<?> items = page.getItems();
        return position < items.size() ? (T) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmoticonsViewHolder holder;
        if (convertView == null) {
            holder = new EmoticonsViewHolder();
            FrameLayout root = new FrameLayout(context);
            FrameLayout background = new FrameLayout(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(0x00000000);
            background.setBackground(shape);
            // A menu item's word (its content description) shows on its picture.
            ImageView icon = new WordImageButton(context);
            icon.setBackground(null);
            icon.setClickable(false);
            icon.setFocusable(false);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            background.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.rootView = root;
            holder.backgroundView = background;
            holder.iconView = icon;
            root.setTag(holder);
            convertView = root;
        } else {
            holder = (EmoticonsViewHolder) convertView.getTag();
        }

        // 格子均分页面高度；页面尚未布局时按列宽取正方形
        int lines = Math.max(1, page.getLines());
        int height = parent.getHeight() > 0 ? (parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()) / lines
                : parent.getWidth() / Math.max(1, page.h());
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (itemPaddingDivider > 0 && height > 0) {
            int padding = (int) (height / itemPaddingDivider / 2);
            holder.iconView.setPadding(padding, padding, padding, padding);
        }

        final boolean isDel = hasDelBtn() && position == getCount() - 1;
        final T item = isDel ? null : getItem(position);
        if (itemBinder != null) {
            itemBinder.onBindView(position, parent, holder, item, isDel);
        } else {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(item, EmoticonsConstants.TYPE_EMOTICON, isDel);
                    }
                }
            });
        }
        return convertView;
    }
}
