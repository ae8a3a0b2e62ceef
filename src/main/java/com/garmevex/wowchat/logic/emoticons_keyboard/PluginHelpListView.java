/*
 * Shows a vertical, scrolling list of PluginBean entries, each row with a name and an icon loaded
 * with Glide from the plugin's icon URL, and reports taps to an EmoticonListener. The constructor
 * inflates the board and finds the RecyclerView. bindAdapter then attaches a LinearLayoutManager
 * and the inner PluginListAdapter. That adapter binds one row per plugin and sends each tap with
 * EmoticonsConstants.PLUGIN_ACTION_TYPE.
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
import com.garmevex.wowchat.logic.emoticons_keyboard.core.EmoticonsConstants;
import com.garmevex.wowchat.logic.pluginlist.PluginBean;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import java.util.ArrayList;

import app.chat.emoji.listener.EmoticonListener;

import com.zb.global.R;

/**
 *  插件视图
 */
public class PluginHelpListView {


    private Context context = null;
    public View view = null;
    private ArrayList<PluginBean> plugins = null;
    private RecyclerView recyclerView = null;
    /**
     * Created on the first bindAdapter call and kept for every later call.
     */
    private PluginHelpListView.PluginListAdapter adapter = null;


    public PluginHelpListView(Context context, ArrayList<PluginBean> plugins) {
        this.context = context;
        this.plugins = plugins;
        view = createView((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    } 


    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wc_layout_plus_helplist_vertical_board, null);
        recyclerView = (RecyclerView)view.findViewById(R.id.wc_view_func_help_vertical_rv);
        return view;
    }


    /**
     * Only the first call builds the adapter, so clickListener values passed later are ignored; a
     * fresh LinearLayoutManager, however, is created and set on every call.
     */
    public void bindAdapter(final EmoticonListener clickListener) {
        if(adapter == null) {
            adapter = new PluginHelpListView.PluginListAdapter(context, plugins, clickListener);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
    }


    /**
     * Non-static inner class; its own context and plugins fields shadow the outer fields of the
     * same names inside it.
     */
    class PluginListAdapter extends RecyclerView.Adapter<PluginHelpListView.PluginListAdapter.PluginViewHolder> {
        private Context context = null;
        private ArrayList<PluginBean> plugins = null;
        private EmoticonListener clickListener = null;

        public PluginListAdapter(Context context, ArrayList<PluginBean> plugins, final EmoticonListener onItemClickListener) {
            this.context = context;
            this.plugins = plugins;
            this.clickListener = onItemClickListener;
        }

        @Override
        public PluginListAdapter.PluginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false gives the row the RecyclerView's
            // layout params while leaving the attaching to RecyclerView.
            View view = LayoutInflater.from(this.context).inflate(R.layout.wc_layout_plus_helplist_vertical_item, parent, false);
            PluginListAdapter.PluginViewHolder viewHolder = new PluginListAdapter.PluginViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(PluginListAdapter.PluginViewHolder holder, int position) {
            // With a null list, getItemCount reports 0 and no row is bound; this check keeps
            // onBindViewHolder from reading a null list.
            if(plugins != null) {
                final PluginBean plugin = plugins.get(position);
                if(holder.nameView != null) {
                    // A theme color of 0 means no override; a nonzero color is applied again on
                    // each bind as well as in the holder's constructor.
                    if(ThemeColorLayout.livenessItemTitleColor != 0) {
                        holder.nameView.setTextColor(ThemeColorLayout.livenessItemTitleColor);
                    }
                    holder.nameView.setText(plugin.getPluginName());
                }

                if(holder.iconView != null) {
                    // Glide loads the icon asynchronously with center-crop scaling; a new request
                    // on the same ImageView replaces the earlier one when a recycled row is bound
                    // again.
                    RequestOptions options = new RequestOptions().centerCrop();
                    Glide.with(holder.iconView.getContext())
                            .load(plugin.getIconUrl())
                            .apply(options)
                            .into(holder.iconView);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickListener != null) {
                            // Plugin taps always report PLUGIN_ACTION_TYPE as the type and false
                            // as the delete flag, unlike the menu grid, which passes the bean's
                            // own type.
                            clickListener.onItemSelected(plugin, EmoticonsConstants.PLUGIN_ACTION_TYPE, false);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Row count is the list size, or 0 when the list is null.
            if(plugins != null) {
                return plugins.size();
            }
            return 0;
        }


        public class PluginViewHolder extends RecyclerView.ViewHolder {
            TextView nameView = null;
            ImageView iconView = null;

            public PluginViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView)itemView.findViewById(R.id.wc_layout_plus_helplist_item_name);
                iconView = (ImageView)itemView.findViewById(R.id.wc_layout_plus_helplist_item_icon);

                // 主题
                if(ThemeColorLayout.livenessItemTitleColor != 0) {
                    // nameView is used here without a null check, so when a theme color is set,
                    // the row layout must contain the name view.
                    nameView.setTextColor(ThemeColorLayout.livenessItemTitleColor);
                }
            }
        }
    }
}
