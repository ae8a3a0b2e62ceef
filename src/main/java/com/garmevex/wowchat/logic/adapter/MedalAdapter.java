/*
 * Shows medals from a list of MedalBean in a RecyclerView, and tapping a medal opens a dialog with
 * its name and remark. Each bind loads the medal image from its URL, or clears the image view when
 * there is none. It also sets a click handler that chooses the Chinese or English texts from the
 * saved language setting. The adapter keeps a reference to the list, so the item count follows its
 * size.
 */
package com.garmevex.wowchat.logic.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selsatec.android.ImageLoadHelper;
import com.garmevex.wowchat.sdkinfo.bean.MedalBean;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.util2.PreferenceHelper;

import java.util.ArrayList;

/**
 * 勋章适配器
 */
public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.MedalViewHolder> {
    private Activity activity;
    private ArrayList<MedalBean> medals;

    public MedalAdapter(Activity activity, ArrayList<MedalBean> medals) {
        this.activity = activity;
        this.medals = medals;
    }

    @Override
    public MedalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_item_medal, parent, false);
        return new MedalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MedalViewHolder holder, int position) {
        // The click listener below captures this medal, so each row's dialog shows the medal that
        // was last bound to that row.
        MedalBean medal = medals.get(position);
        // TextUtils.isEmpty treats both null and "" as empty, so either one takes the clearing
        // branch.
        if (!TextUtils.isEmpty(medal.getMedalUrl())) {
            ImageLoadHelper.loadImage(activity, holder.medalImage, 0, 0, medal.getMedalUrl(), false, -1L);
        } else {
            // A load still running for the medal bound before would show its image later.
            Glide.with(activity).clear(holder.medalImage);
            // This also removes the image that a recycled row still shows from its earlier medal.
            holder.medalImage.setImageDrawable(null);
        }
        // The language is read when the row is tapped, not when it is bound, so a language change
        // applies without rebinding the rows.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = "";
                String remark = "";
                // Language 1 selects the Chinese texts
                if (PreferenceHelper.getLanguage(WowChatSdk.getAppContext()) == 1) {
                    name = medal.getChineseName();
                    remark = medal.getChineseRemark();
                } else {
                    name = medal.getEnglishName();
                    remark = medal.getEnglishRemark();
                }
                // The dialog is built on the adapter's activity, while the language lookup above
                // uses the app context from WowChatSdk.
                CustomConfirmDialog.showConfirmDialog(activity, name, remark).setTvColor();
            }
        });
    }

    @Override
    public int getItemCount() {
        return medals.size();
    }

    public class MedalViewHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        ImageView medalImage;

        public MedalViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.wc_item_medal_rl);
            medalImage = (ImageView) itemView.findViewById(R.id.wc_item_medal_iv);
        }
    }
}
