/*
 * A top title bar that inflates a layout holding a back image, a left text button, a middle title,
 * a main title and a right text button. initViews hides four of these, and each setter makes its
 * view visible the first time content is given. By default the left button finishes the hosting
 * Activity. In layout-editor preview nothing is inflated and no listener is attached, so the view
 * fields stay null there.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import com.zb.global.R;
import app.util2.CommonUtils2;

/**
 *
 * 顶部标题栏
 */
public class CustomeTitleBar extends LinearLayout {

    private TextView leftGeneralButton = null;
    private ImageView leftBackBtn = null;
    private TextView middleTitle = null;
    private TextView rightGeneralButton = null;
    private TextView mainTitle = null;
    private LinearLayout parentLayout;

    public CustomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        if (!isInEditMode()) {
            initListeners();
        }
    }

    /**
     * Finishes only when the context is itself an Activity; a wrapped context such as a
     * ContextThemeWrapper fails the instanceof check, and nothing happens.
     */
    protected void finishActivity() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void setLeftButton(String title, Drawable drawable) {
        if (leftGeneralButton.getVisibility() == GONE) {
            leftGeneralButton.setVisibility(VISIBLE);
        }
        // A null drawable or empty title keeps the button's existing icon or text, so repeated
        // calls only add what is given.
        if (drawable != null) {
            leftGeneralButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        if (!TextUtils.isEmpty(title)) {
            leftGeneralButton.setText(title);
        }
    }

    protected void initListeners() {
        // Callers can replace this default by setting their own listener on
        // getLeftGeneralButton().
        leftGeneralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    public void setRightButton(String title, Drawable drawable) {
        if (rightGeneralButton.getVisibility() == GONE) {
            rightGeneralButton.setVisibility(VISIBLE);
        }
        // With a drawable but no title the button becomes a fixed-size icon, using the drawable as
        // background and the dpToPx result for 32 as width; with a title the drawable sits left of
        // the text.
        if (drawable != null) {
            if (TextUtils.isEmpty(title)) {
                rightGeneralButton.setWidth(CommonUtils2.dpToPx(getContext(), 32));
                rightGeneralButton.setBackground(drawable);
            } else {
                // setWidth in the icon case pins both min and max width, so these two calls undo
                // that limit and let a later text label size freely.
                rightGeneralButton.setMinWidth(0);
                rightGeneralButton.setMaxWidth(Integer.MAX_VALUE);
                rightGeneralButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
        // Unlike setLeftButton, the text is always applied, so a null or empty title clears any
        // earlier label.
        rightGeneralButton.setText(title);
    }

    protected void initViews() {
        // The layout editor cannot inflate this layout, so preview skips all setup.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.widget_title_bar, this, true);
        leftGeneralButton = (TextView) findViewById(R.id.wc_navbar_left_btn);
        leftBackBtn = (ImageView) findViewById(R.id.wc_navbar_iv_title_back);
        middleTitle = (TextView) findViewById(R.id.wc_navbar_middle_title);
        rightGeneralButton = (TextView) findViewById(R.id.wc_navbar_right_btn);
        mainTitle = (TextView) findViewById(R.id.wc_navbar_main_title);
        parentLayout = (LinearLayout) findViewById(R.id.ll_widget_title_bar_parent);
        // Every view except the back image starts hidden; the set methods reveal them on demand.
        leftGeneralButton.setVisibility(GONE);
        middleTitle.setVisibility(GONE);
        rightGeneralButton.setVisibility(GONE);
        mainTitle.setVisibility(GONE);
    }

    public ImageView getLeftBtnBack() {
        return leftBackBtn;
    }

    public TextView getLeftGeneralButton() {
        return leftGeneralButton;
    }

    public TextView getMainTitle() {
        return mainTitle;
    }

    public TextView getRightGeneralButton() {
        return rightGeneralButton;
    }

    public TextView getTitleView() {
        return middleTitle;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Colours the inner parent layout rather than this view itself, so callers that set a bar
        // colour paint the inflated content.
        parentLayout.setBackgroundColor(backgroundColor);
    }

    public void setLeftButtonToTitle(String title) {
        if (leftGeneralButton.getVisibility() == GONE) {
            leftGeneralButton.setVisibility(VISIBLE);
        }
        // Turning clicks off keeps taps on a label-style button from running the finish listener
        // set in initListeners.
        leftGeneralButton.setClickable(false);
        leftGeneralButton.setTextColor(Color.rgb(8, 8, 8));
        leftGeneralButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        leftGeneralButton.setText(title);
        // Boldness is faked on the paint rather than through a typeface change, and the fixed
        // near-black colour and 20dp size replace the button styling.
        leftGeneralButton.getPaint().setFakeBoldText(true);
    }

    public void setLeftTextColor(int color) {
        leftGeneralButton.setTextColor(color);
    }

    public void setMainTitle(String title) {
        if (mainTitle.getVisibility() == GONE) {
            mainTitle.setVisibility(VISIBLE);
        }
        mainTitle.setText(title);
        // A theme value of 0 keeps the layout's main title colour.
        int white01 = ThemeColorLayout.white01;
        if (white01 != 0) {
            mainTitle.setTextColor(white01);
        }
    }

    public void setMiddleTitle(String title) {
        if (middleTitle.getVisibility() == GONE) {
            middleTitle.setVisibility(VISIBLE);
        }
        middleTitle.setText(title);
    }

    public void setMiddleTitleColor(int color) {
        middleTitle.setTextColor(color);
    }

    public void setRightButtonOnClick(OnClickListener l) {
        // The right button has no default listener, so it does nothing on tap until one is set
        // here.
        rightGeneralButton.setOnClickListener(l);
    }
}
