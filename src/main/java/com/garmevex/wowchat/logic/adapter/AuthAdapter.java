/*
 * Shows a list of verification entries in a RecyclerView, where each row has a type icon and a
 * status badge. The caller passes a list of maps, and each bind reads the map at that position by
 * two keys: "authImageUrl" holds a mipmap resource name and "authStatus" holds a Boolean. The
 * adapter keeps a reference to the list rather than a copy, so the row count follows the list's
 * current size.
 */
package com.garmevex.wowchat.logic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zb.global.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 认证适配器
 */
public class AuthAdapter extends RecyclerView.Adapter<AuthAdapter.AuthViewHolder> {
    private Activity activity;
    /**
     * Each map is one row and is read only by the keys "authImageUrl" and "authStatus".
     */
    private ArrayList<HashMap<String, Object>> authItems;

    public AuthAdapter(Activity activity, ArrayList<HashMap<String, Object>> authItems) {
        this.activity = activity;
        this.authItems = authItems;
    }

    @Override
    public AuthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_item_auth_view, parent, false);
        return new AuthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AuthViewHolder holder, int position) {
        HashMap<String, Object> item = authItems.get(position);
        if (item.get("authImageUrl") != null) {
            // The image is given as a mipmap resource name
            String resStr = item.get("authImageUrl").toString();
            // The name is looked up at run time in this app's package, so a name with no matching
            // mipmap resource gives an id of 0.
            int resId = activity.getResources().getIdentifier(resStr, "mipmap", activity.getPackageName());
            holder.authImage.setImageResource(resId);
        }
        // A missing or false status shows the not-authenticated badge, and a present value must be
        // a Boolean for the cast to work.
        if (item.get("authStatus") != null && (boolean) item.get("authStatus")) {
            holder.statusImage.setImageResource(R.mipmap.icon_authed);
        } else {
            holder.statusImage.setImageResource(R.mipmap.icon_not_auth);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return authItems.size();
    }

    public class AuthViewHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        ImageView authImage;
        ImageView statusImage;

        public AuthViewHolder(View itemView) {
            super(itemView);
            // The views are found once per holder so that each bind reuses them instead of
            // searching the layout again.
            rootLayout = itemView.findViewById(R.id.wc_item_auth_rl_root);
            authImage = (ImageView) itemView.findViewById(R.id.wc_item_auth_iv);
            statusImage = (ImageView) itemView.findViewById(R.id.wc_item_auth_iv_status);
        }
    }
}
