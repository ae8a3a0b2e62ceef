/*
 * Shows a vertical list of plugin entries in a panel. The constructor inflates the board layout
 * and keeps its RecyclerView, and bindList attaches a PluginListAdapter over the same pluginItems
 * list that was passed in. Each row decodes its plugin's JSON data string with Gson into a
 * MsgDataBean and fills title, icon and description from it. On tap, the row hands the original
 * MsgPluginMBean to the EmoticonListener. ThemeColorLayout colors are applied only when non-zero,
 * and no row appears until bindList has run.
 */
package com.garmevex.wowchat.logic.emoticons_keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zb.global.R;
import com.garmevex.wowchat.logic.emoticons_keyboard.core.EmoticonsConstants;
import com.garmevex.wowchat.logic.pluginlist.MsgDataBean;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import java.util.ArrayList;

import app.chat.emoji.listener.EmoticonListener;

public class EmoticonsPluginPanel {
    public View rootView = null;
    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<MsgPluginMBean> pluginItems;
    private PluginListAdapter adapter = null;

    public EmoticonsPluginPanel(Context context, ArrayList<MsgPluginMBean> pluginList) {
        this.context = context;
        this.pluginItems = pluginList;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = createView(mInflater);
    }

    public View createView(LayoutInflater mInflater) {
        // Inflating with a null parent means the board's own root layout params take effect only
        // once the caller adds rootView to a container.
        View view = mInflater.inflate(R.layout.wc_layout_plus_helplist_vertical_board, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.wc_view_func_help_vertical_rv);
        return view;
    }

    public void bindList(EmoticonListener listenner) {
        // The adapter is created only on the first call, so the listener given on later calls is
        // ignored. A new LinearLayoutManager is still set on every call.
        if(adapter == null) {
            adapter = new PluginListAdapter(context, pluginItems, listenner);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the caller's list by reference, so changes to that list reach the rows only after the
     * adapter is notified.
     */
    class PluginListAdapter extends RecyclerView.Adapter<PluginListAdapter.PluginItemHolder> {

        private Context context;
        private ArrayList<MsgPluginMBean> plugins = null;
        private EmoticonListener clickListener = null;

        public PluginListAdapter(Context ctx, ArrayList<MsgPluginMBean> items, EmoticonListener clickListener) {
            this.context = ctx;
            plugins = items;
            this.clickListener = clickListener;
        }

        public class PluginItemHolder extends RecyclerView.ViewHolder {
            TextView titleView = null;
            ImageView iconView = null;

            TextView descView = null;

            public PluginItemHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.wc_layout_plus_helplist_item_name);
                iconView = (ImageView) itemView.findViewById(R.id.wc_layout_plus_helplist_item_icon);
                descView = (TextView) itemView.findViewById(R.id.wc_layout_plus_helplist_item_content);
                // A color value of 0 counts as unset and leaves the layout's color in place. The
                // same colors are applied again on every bind.
                int textColor = ThemeColorLayout.livenessItemTitleColor;
                if(textColor != 0 ){
                    titleView.setTextColor(textColor);
                }

                textColor = ThemeColorLayout.gray02;
                if(textColor != 0){
                    descView.setTextColor(textColor);
                }
            }
        }

        @Override
        public PluginItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.wc_layout_plus_helplist_vertical_item, parent, false);
            return new PluginItemHolder(view);
        }

        @Override
        public void onBindViewHolder(PluginItemHolder holder, int position) {
            if (plugins != null) {
                final MsgPluginMBean plugin = plugins.get(position);

                // Gson returns null for null or empty data and the row is then cleared, click
                // handler included. Malformed JSON throws here.
                MsgDataBean pluginData = new Gson().fromJson(plugin.getData(), MsgDataBean.class);

                // When parsing yields data, the row is fully bound and given a click listener.
                // When it yields null, every view is cleared, so a recycled holder shows nothing
                // left over from an earlier plugin.
                if (pluginData != null) {
                    if (holder.titleView != null) {

                        int textColor = ThemeColorLayout.livenessItemTitleColor;
                        if(textColor != 0 ){
                            holder.titleView.setTextColor(textColor);
                        }
                        holder.titleView.setText(pluginData.getTitle());
                    }
                    if (holder.iconView != null) {
                        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop();

                        // Glide loads the icon URL center-cropped into the view and replaces any
                        // earlier request for that view, so a recycled row does not end up showing
                        // a previous row's icon.
                        Glide.with(holder.iconView.getContext()).load(pluginData.getIconUrl()).apply(requestOptions).into(holder.iconView);
                    }
                    if (holder.descView != null) {

                        int textColor = ThemeColorLayout.gray02;
                        if(textColor != 0){
                            holder.descView.setTextColor(textColor);
                        }
                        holder.descView.setText(pluginData.getDesc());
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                // The tap reports the raw plugin bean, not the parsed MsgDataBean,
                                // with TYPE_EMOTICON and false as the delete flag. The listener
                                // therefore has to tell plugins from emoticons by the object's
                                // type.
                                clickListener.onItemSelected(plugin, EmoticonsConstants.TYPE_EMOTICON, false);
                            }
                        }
                    });
                } else {
                    if (holder.titleView != null) {
                        holder.titleView.setText(null);
                    }
                    if (holder.iconView != null) {
                        // Clearing the Glide request first stops a pending load from filling the
                        // icon after it has been emptied.
                        Glide.with(holder.iconView.getContext()).clear(holder.iconView);
                        holder.iconView.setImageDrawable(null);
                    }
                    if (holder.descView != null) {
                        holder.descView.setText(null);
                    }
                    // Removing the listener keeps a recycled row from firing the previous plugin's
                    // click.
                    holder.itemView.setOnClickListener(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            if (plugins != null) {
                return plugins.size();
            }
            return 0;
        }
    }
}
