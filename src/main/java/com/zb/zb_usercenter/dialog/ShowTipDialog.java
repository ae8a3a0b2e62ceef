/*
 * The constructor inflates the tip layout into a dialog and keeps its pager; setListviews gives
 * that pager the caller's views as pages, and show and dismiss pass through to the dialog. Until
 * setListviews runs, the pager has no adapter and shows no page.
 */
package com.zb.zb_usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zb.global.R;

import java.util.List;

/**
 * A dialog that shows the given pages one at a time; the user swipes from one to the next.
 */
public class ShowTipDialog {

    private final Dialog mDialog;
    private final ViewPager mViewPager;

    public ShowTipDialog(Context context) {
        mDialog = new Dialog(context, R.style.Custom_Progress);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_tip, null);
        mViewPager = view.findViewById(R.id.vp_tip);
        mDialog.setContentView(view);
    }

    /**
     * The adapter reads the caller's list directly rather than a copy.
     */
    public void setListviews(final List<View> views) {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity works because instantiateItem returns the page view itself as its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each view must have no other parent when it is added; destroyItem removes it so
                // it can be added again when paged back to.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
