/*
 * Builds the paged function-menu panel of the chat keyboard from a list of MenuPlusBean entries.
 * The constructor inflates the layout, registers this object on funcView and hides the indicator.
 * bindAdapter then creates pageAdapter once, through createAdapter and configureAdapter, and
 * attaches it to funcView. configureAdapter hands the menus to a builder whose view factory builds
 * a grid for each page with an EmoticonsAdapter. createItemBinder fills each grid cell with an
 * icon chosen by the bean's type and forwards taps to the EmoticonListener.
 */
package com.garmevex.wowchat.logic.emoticons_keyboard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sj.keyboard.widget.EmoticonsFuncView;
import com.sj.keyboard.widget.EmoticonsIndicatorView;
import com.sj.keyboard.widget.EmoticonsToolBarView;
import com.garmevex.wowchat.logic.emoticons_keyboard.common.adapter.EmoticonsAdapter;
import com.garmevex.wowchat.logic.emoticons_keyboard.common.adapter.EmoticonsViewHolder;
import com.garmevex.wowchat.logic.emoticons_keyboard.common.listener.ItemBinder;
import com.garmevex.wowchat.logic.pluginlist.MenuPlusBean;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import java.util.ArrayList;

import app.chat.emoji.listener.EmoticonListener;

import com.zb.global.R;

/**
 *  功能菜单键盘试图
 */
public class FuncMenuView implements EmoticonsFuncView.b_2, EmoticonsToolBarView.c_2 {
    /**
     * Used both when the adapter is created and when the item binder resolves content-description
     * strings, so it must stay valid as long as the view is shown.
     */
    private Context context = null;
    protected EmoticonsFuncView funcView;
    protected EmoticonsIndicatorView indicatorView;
    /**
     * Null until bindAdapter or createAdapter runs; once it is set, bindAdapter reuses it instead
     * of building another.
     */
    public g.k.a.b.b_2 pageAdapter = null;
    public View view = null;
    /**
     * The list is only read when configureAdapter passes it to the builder, not in the
     * constructor, so its contents at that moment decide the menu.
     */
    private ArrayList<MenuPlusBean> menus = null;


    public FuncMenuView(Context context, ArrayList<MenuPlusBean> menus) {
        this.context = context;
        this.menus = menus;
        // createView runs during construction, so funcView and indicatorView are set before any
        // other method can reach them.
        view = createView((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public void d(int i, g.k.a.c.e_2 pageSetEntity) {

    }

    @Override
    public void e(g.k.a.c.e_2 pageSetEntity) {

    }

    /**
     * Of the four overridden callbacks, only this one has a body: it passes the given
     * pageSetEntity straight to funcView.setCurrentPageSet, while d, e and g do nothing.
     */
    @Override
    public void f(g.k.a.c.e_2 pageSetEntity) {
        funcView.setCurrentPageSet(pageSetEntity);
    }

    @Override
    public void g(int position, int pageSize, g.k.a.c.e_2 pageSetEntity) {

    }


    /**
     * The layout is inflated without a parent, so the caller must add the returned view to its own
     * container; hiding the indicator as GONE means it takes no layout space.
     */
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wc_layout_func_menu, null);
        funcView = (EmoticonsFuncView)view.findViewById(R.id.wc_view_func_menu_viewpager);
        indicatorView = (EmoticonsIndicatorView)view.findViewById(R.id.wc_view_func_menu_view_eiv);
        funcView.setOnIndicatorListener(this);
        indicatorView.setVisibility(View.GONE);
        return view;
    }

    /**
     * Unlike bindAdapter, this always builds a new adapter and overwrites pageAdapter.
     */
    public g.k.a.b.b_2 createAdapter(Context mContext, EmoticonListener clickListener) {
        g.k.a.b.b_2 adapter = new g.k.a.b.b_2();
        configureAdapter(adapter, mContext, clickListener);
        pageAdapter = adapter;
        return adapter;
    }

    public void configureAdapter(g.k.a.b.b_2 adapter, Context context, final EmoticonListener clickListener) {
        g.k.a.c.c_2.a builder = new g.k.a.c.c_2.a<>();
        builder.e(2);
        builder.f(4);
        builder.b(menus);
        builder.c(new g.k.a.d.d_2<g.k.a.c.b_2>() {
            @Override
            public View a(ViewGroup parent, int position, g.k.a.c.b_2 object) {
                // A grid is built and given an adapter only when object.b() returns null; in every
                // case the view returned is object.b(), not gridView directly.
                if (object.b() == null) {
                    com.sj.keyboard.widget.b_2 gridView = new com.sj.keyboard.widget.b_2(parent.getContext());
                    // The column count comes from object.h() rather than a fixed value.
                    gridView.setNumColumns(object.h());
                    object.d(gridView);
                    try {
                        EmoticonsAdapter adapter = new EmoticonsAdapter<>(parent.getContext(), object, clickListener);
                        adapter.setItemPaddingDivider(4.0);
                        adapter.setItemBinder(createItemBinder(clickListener));
                        gridView.getEmoticonsGridView().setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return object.b();
            }
        });
        builder.g(g.k.a.c.b_2.a.GONE);
        builder.d(g.k.a.e.b.a.DRAWABLE.d("keyboard_emoticon"));
        adapter.b(builder.a());
    }

    /**
     * Only the first call creates the adapter, so a different clickListener passed on a later call
     * is never used; later calls just reattach the same pageAdapter.
     */
    public void bindAdapter(final EmoticonListener clickListener) {
        if(pageAdapter == null) {
            pageAdapter = createAdapter(context, clickListener);
        }
        funcView.setAdapter(pageAdapter);
    }


    /**
     * pageAdapter 是ViewPager的adapter,这里返回Grid条目的绑定器
     */
    public ItemBinder<Object> createItemBinder(final EmoticonListener clickListener){
        return new ItemBinder<Object>() {
            @Override
            public void onBindView(int position, final ViewGroup parent, EmoticonsViewHolder viewHolder, Object object, final boolean isDel) {
                // The cast assumes every item object is a MenuPlusBean; any other type throws
                // ClassCastException.
                final MenuPlusBean bean = (MenuPlusBean)object;
                // A null entry returns before the theme, icon or click listener are set. For
                // non-null entries, a theme color of 0 means no override; any other value is
                // written into the cell background, which must then be a GradientDrawable or the
                // cast throws.
                if (bean == null)
                    return;

                // 设置主题
                if(ThemeColorLayout.livenessMenuItemBgColor != 0) {
                    // 设置菜单的背景
                    ((GradientDrawable)(viewHolder.backgroundView.getBackground())).setColor(ThemeColorLayout.livenessMenuItemBgColor);
                }

                // 设置小图标
                if(viewHolder.iconView != null) {
                    // Type codes map to icons and descriptions: 4 camera, 3 album, 13 video, 2
                    // help list, 14 multi red packet, 9 voice call, 17 zapp list, 12 red packet,
                    // 15 with-gold red packet and 16 deduction red packet. Any other type sets
                    // neither, and nothing is set when iconView is null.
                    if(4 == bean.getType()) {
                        viewHolder.iconView.setImageResource(R.drawable.wc_icon_keyboard_camera);
                        viewHolder.iconView.setContentDescription(context.getString(R.string.wc_str_keyboard_camera));
                    }else if(3 == bean.getType()) {
                        viewHolder.iconView.setImageResource(R.drawable.wc_icon_keyboard_album);
                        viewHolder.iconView.setContentDescription(context.getString(R.string.wc_str_album));
                    }else if(13 == bean.getType()) {
                        viewHolder.iconView.setImageResource(R.drawable.wc_icon_keyboard_video);
                        viewHolder.iconView.setContentDescription(context.getString(R.string.wc_str_keyboard_video));
                    }else if(2 == bean.getType()) {
                        viewHolder.iconView.setImageResource(R.drawable.wc_icon_keyboard_helplist);
                        viewHolder.iconView.setContentDescription(context.getString(R.string.wc_str_keyboard_help_question));
                    }else if(14 == bean.getType()) {
                        viewHolder.iconView.setImageResource(R.drawable.wc_icon_keyboard_multi_redpacket);
                        viewHolder.iconView.setContentDescription(context.getString(R.string.wc_str_keyboard_multi_redpacket));
                    }else if(9 == bean.getType()) {
                        viewHolder.iconView.setImageResource(R.drawable.wc_icon_keyboard_voice_call);
                        viewHolder.iconView.setContentDescription(context.getString(R.string.wc_general_voice_realtime_desc));
                    }else if(17 == bean.getType()) {
                        viewHolder.iconView.setImageResource(R.drawable.wc_icon_keyboard_zapp);
                        viewHolder.iconView.setContentDescription(context.getString(R.string.wc_str_keyboard_zapp_list));
                    }else if(12 == bean.getType()) {
                        viewHolder.iconView.setImageResource(R.drawable.wc_icon_keyboard_redpacket);
                        viewHolder.iconView.setContentDescription(context.getString(R.string.wc_general_red_packet_desc));
                    }else if(15 == bean.getType()) {
                        viewHolder.iconView.setImageResource(R.drawable.wc_icon_keyboard_with_gold_redpacket);
                        viewHolder.iconView.setContentDescription(context.getString(R.string.中币赠金红包));
                    }else if(16 == bean.getType()) {
                        viewHolder.iconView.setImageResource(R.drawable.wc_icon_keyboard_deduction_redpacket);
                        viewHolder.iconView.setContentDescription(context.getString(R.string.中币抵扣红包));
                    }
                }

                // A new listener is set on every bind, so a reused cell reports the bean and isDel
                // of its latest bind; the same type code that chose the icon is passed as the
                // second argument.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a null clickListener, taps do nothing.
                        if (clickListener != null) {
                            clickListener.onItemSelected(bean, bean.getType(), isDel);
                        }
                    }
                });
            }
        };
    }
}
