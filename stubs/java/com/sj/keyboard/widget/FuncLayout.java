// Stand-in for the emoticon-keyboard library's function-panel layout (the library is not served
// by a registry): holds one panel view per key, shows one at a time (or none while the soft
// keyboard has the place), and tells its listeners when panels open, close or change.
package com.sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class FuncLayout extends LinearLayout {

    /** The key while no panel is shown: the soft keyboard's place. */
    private static final int DEF_KEY = Integer.MIN_VALUE;

    /** Told the key of each panel shown. */
    public interface a {
        void a(int key);
    }

    /** Told when the function area closes (a) and when it pops up with a height (b). */
    public interface b_2 {
        void a();

        void b(int height);
    }

    private final SparseArray<View> funcViews = new SparseArray<>();
    private final ArrayList<b_2> keyBoardListeners = new ArrayList<>();
    private a funcChangeListener;
    private int currentFuncKey = DEF_KEY;

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        super.setVisibility(GONE);
    }

    /** Adds the panel of a key, hidden; a key already held keeps its panel. */
    public void a(int key, View view) {
        if (funcViews.get(key) != null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        funcViews.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    /** Hides every panel and the area itself. */
    public void c() {
        hidePanels();
        currentFuncKey = DEF_KEY;
        setVisibility(false);
    }

    /** Shows the panel of the key (hiding the others). */
    public void e(int key) {
        View view = funcViews.get(key);
        if (view == null) {
            return;
        }
        hidePanels();
        view.setVisibility(VISIBLE);
        currentFuncKey = key;
        setVisibility(true);
        if (funcChangeListener != null) {
            funcChangeListener.a(key);
        }
    }

    /**
     * The key's tool button was tapped: over an open soft keyboard the keyboard closes and the
     * panel shows; tapping the shown panel's key again gives the place back to the soft keyboard.
     */
    public void f(int key, boolean softKeyboardPop, EditText editText) {
        if (softKeyboardPop) {
            g.k.a.e.a.a(getContext());
            e(key);
        } else if (currentFuncKey == key) {
            hidePanels();
            currentFuncKey = DEF_KEY;
            if (editText != null) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
            }
        } else {
            e(key);
        }
    }

    /** True while no panel is shown. */
    public boolean d() {
        return currentFuncKey == DEF_KEY;
    }

    /** Sets the height of the area. */
    public void g(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void b(b_2 listener) {
        if (listener != null && !keyBoardListeners.contains(listener)) {
            keyBoardListeners.add(listener);
        }
    }

    /** Shows or hides the area, telling the listeners when that changes. */
    public void setVisibility(boolean visible) {
        boolean wasShown = getVisibility() == VISIBLE;
        super.setVisibility(visible ? VISIBLE : GONE);
        if (visible == wasShown) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        for (b_2 listener : new ArrayList<>(keyBoardListeners)) {
            if (visible) {
                listener.b(params != null && params.height > 0 ? params.height : getHeight());
            } else {
                listener.a();
            }
        }
    }

    public int getCurrentFuncKey() {
        return currentFuncKey;
    }

    public void setOnFuncChangeListener(a listener) {
        funcChangeListener = listener;
    }

    private void hidePanels() {
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(GONE);
        }
    }
}
