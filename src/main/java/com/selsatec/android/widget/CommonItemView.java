/*
 * A reusable settings-style row that inflates a shared layout into itself and shows a title,
 * optional right-hand content text or an alternate "match" text, a trailing arrow or a check box,
 * and an optional bottom divider. Attribute values are read in the constructor into fields, but
 * the child views are looked up and filled only in onFinishInflate, so the setters rely on that
 * callback having run. Theme values from ThemeColorLayout override colours and the arrow image
 * only when they are non-zero or non-null; otherwise the layout's own look stays.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import com.zb.global.R;
import app.util2.CommonUtils2;

public class CommonItemView extends LinearLayout {

    private TextView titleTextView;

    private ImageView arrowImage;
    private TextView contentTextView;
    private TextView matchContentTextView;
    private View dividerView;
    private int backgroundType;
    private CheckBox rightRadioBtn;

    private String titleText;
    private String contentText;
    private String matchContentText;
    private boolean showArrow;
    /**
     * Chosen from the type attribute (default 0): 0 shows the arrow and content text, 1 swaps both
     * for the check box, and any other value leaves the layout's defaults untouched.
     */
    private int itemType;  // 1. 选择器按钮样式
    private ViewGroup contentMoreLayout;

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the layout to this view before reading attributes means the children exist by
        // the time onFinishInflate looks them up.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_common_item, this, true);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItem);
        titleText = typedArray.getString(R.styleable.CommonItem_titleText);
        contentText = typedArray.getString(R.styleable.CommonItem_contentText);
        matchContentText = typedArray.getString(R.styleable.CommonItem_matchContentText);
        // Defaults when an attribute is absent: divider style 0 (no divider), arrow shown, item
        // type 0; missing strings come back null and are skipped by the setters.
        backgroundType = typedArray.getInt(R.styleable.CommonItem_backgroundType, 0);
        showArrow = typedArray.getBoolean(R.styleable.CommonItem_showArrow, true);
        itemType = typedArray.getInt(R.styleable.CommonItem_type, 0);
        // The TypedArray must be recycled after its last read; every value needed later is already
        // copied into fields.
        typedArray.recycle();
    }

    public TextView getTitleView() {
        return titleTextView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RelativeLayout contentRl = (RelativeLayout) findViewById(R.id.wc_rl_common_item_view);
        titleTextView = (TextView) findViewById(R.id.wc_tv_common_item_title);
        arrowImage = (ImageView) findViewById(R.id.wc_iv_common_item_arrow);
        contentTextView = (TextView) findViewById(R.id.wc_tv_common_item_content);
        dividerView = (View) findViewById(R.id.wc_view_common_item_divide);
        rightRadioBtn = (CheckBox) findViewById(R.id.wc_radio_common_item_btn);
        contentMoreLayout = (ViewGroup) findViewById(R.id.wc_ll_content_more);
        matchContentTextView = (TextView) findViewById(R.id.wc_tv_match_content);

        // These setters must run after the lookups above, since they write into the views just
        // found.
        setTitleText(titleText);
        setMatchContentText(matchContentText);
        setItemBackground(backgroundType);

        Drawable nextDrawable = ThemeColorLayout.livenessNextArrowDrawable;
        if (nextDrawable != null) {
            arrowImage.setImageDrawable(nextDrawable);
        }
        // Example: type 1 with showArrow true still hides the arrow, and the contentText attribute
        // is never applied, because only branch 0 calls setContentText.
        if (itemType == 0) {
            rightRadioBtn.setVisibility(GONE);
            if (showArrow) {
                arrowImage.setVisibility(VISIBLE);
            } else {
                arrowImage.setVisibility(GONE);
            }
            setContentText(contentText);
        } else if (itemType == 1) {
            arrowImage.setVisibility(GONE);
            contentTextView.setVisibility(GONE);
            rightRadioBtn.setVisibility(VISIBLE);
        }
    }

    public void setContentImage(Drawable value) {
        // Puts the drawable at the end of the content text; passing null removes any compound
        // drawable there.
        contentTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, value, null);
    }

    public void setContentText(final String text) {
        // A null text keeps whatever the content view already shows instead of clearing it.
        if (text != null) {
            contentTextView.setText(text);
        }
    }

    /**
     * 显示样式，0：无分割线；3：无分割线；其他：有分割线
     */
    public void setItemBackground(int itemBackgroundType) {
        backgroundType = itemBackgroundType;
        // Padding is reset to zero on every call, dropping any padding set on this view
        // beforehand.
        setPadding(0, 0, 0, 0);
        // Example: type 1 or 2 shows the divider, tinted only if the theme divider colour is
        // non-zero; types 0 and 3 hide it.
        if (backgroundType != 0 && backgroundType != 3) {
            dividerView.setVisibility(VISIBLE);
            int color = ThemeColorLayout.livenessItemDividerColor;
            if (color != 0) {
                dividerView.setBackgroundColor(color);
            }
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    public void setMatchContentText(final String mTitleText) {
        if (mTitleText != null) {
            // Non-null text replaces the content-more group with the single match text; null
            // leaves both views as they were, so the group stays visible.
            matchContentTextView.setVisibility(View.VISIBLE);
            matchContentTextView.setText(mTitleText);
            contentMoreLayout.setVisibility(GONE);
            int titleColor = ThemeColorLayout.livenessItemTitleColor;
            if (titleColor != 0) {
                matchContentTextView.setTextColor(titleColor);
            }
        }
    }

    public void setRightRadioBtnChecked(boolean isChecked) {
        // CompoundButton calls its change listener when the state actually changes, so calling
        // this after setRightRadioBtnListener notifies that listener.
        rightRadioBtn.setChecked(isChecked);
    }

    public void setRightRadioBtnListener(CompoundButton.OnCheckedChangeListener listener) {
        rightRadioBtn.setOnCheckedChangeListener(listener);
    }

    public void setTitleText(final String mTitleText) {
        if (mTitleText != null) {
            titleTextView.setText(mTitleText);
            // A theme colour of 0 is taken as "not set", keeping the layout's title colour.
            int titleColor = ThemeColorLayout.livenessItemTitleColor;
            if (titleColor != 0) {
                titleTextView.setTextColor(titleColor);
            }
        }
    }

    public void setTitleViewImage(Drawable leftDrawable) {
        this.titleTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        // The gap between the left drawable and the title is the dpToPx result for 2f, so it
        // scales with screen density.
        titleTextView.setCompoundDrawablePadding(CommonUtils2.dpToPx(titleTextView.getContext(), 2f));
    }
}
