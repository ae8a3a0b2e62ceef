/*
 * Shows a list of PopupItem rows in a PopupWindow placed below an anchor view, near the right edge
 * of the screen. addItem appends a row and flags a rebuild, and showAt binds a new adapter only
 * when that flag is set, then shows the window. Tapping a row dismisses the popup and then passes
 * the item and its position to the ItemClickListener. Every dismiss, whether from a tap or an
 * outside touch, ends in the subclass's onDismissed.
 */
package com.garmevex.wowchat.logic.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import com.zb.global.R;

public abstract class TitlePopup extends PopupWindow {


	private Context context;
	/**
	 * Read once in the constructor and used only to compute the horizontal position in showAt.
	 */
	private int screenWidth;
	private Rect anchorRect = new Rect();
	private final int[] anchorLocation = new int[2];
	private int gravity = Gravity.NO_GRAVITY;
	private ArrayList<PopupItem> items = new ArrayList<PopupItem>();
	/**
	 * Set by addItem and cleared by bindAdapter; it starts false, so a popup with no items never
	 * binds an adapter.
	 */
	private boolean needsRebuild;
	private ListView listView;

	private ItemClickListener itemClickListener;

	public TitlePopup(Context context, int width, int height) {
		super();

		this.context = context;

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		WindowManager mWm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = mWm.getDefaultDisplay().getWidth();
		mWm.getDefaultDisplay().getHeight();

		setWidth(width);
		setHeight(height);

		// A non-null background lets the outside touches enabled above dismiss the window.
		setBackgroundDrawable(new BitmapDrawable());

		setContentView(LayoutInflater.from(this.context).inflate(
				R.layout.wc_title_popup, null));
		this.setAnimationStyle(R.style.AnimHead);
		setupListView();
	}

	private void setupListView() {
		listView = (ListView) getContentView().findViewById(
				R.id.wc_title_popup_title_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v,
						   final int position, long id) {
				// The popup is dismissed first, so onDismissed runs before onItemSelected.
				dismiss();

				if (itemClickListener != null) {
					itemClickListener
							.onItemSelected(items.get(position), position);
				}
			}
		});
	}

	private void bindAdapter() {
		needsRebuild = false;
		// A new adapter is created on each rebuild, reading the shared items list.
		listView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.wc_layout_item_pop, parent, false);
				}
				TextView mtitle = ViewHolder.findCachedView(convertView,
						R.id.wc_layout_item_pop_txt_title);
				View mLayout = ViewHolder.findCachedView(convertView,
						R.id.wc_layout_item_pop_v_txt_pop_line);
				mtitle.setGravity(Gravity.CENTER_VERTICAL);
				mtitle.setSingleLine(true);
				PopupItem item = items.get(position);

				// The separator is hidden only on the last row; with three items, rows 0 and 1
				// show it and row 2 hides it.
				if (position == (items.size() - 1)) {
					mLayout.setVisibility(View.GONE);
				} else {
					mLayout.setVisibility(View.VISIBLE);
				}


				mtitle.setText(item.title);
				if (item.icon != null) {
					mtitle.setCompoundDrawablePadding(10);
					mtitle.setCompoundDrawablesWithIntrinsicBounds(item.icon,
							null, null, null);
				}

				return convertView;
			}

			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

		});
	}

	public abstract void onDismissed();


	public void showAt(View anchor) {
		anchor.getLocationOnScreen(anchorLocation);
		anchorRect.set(anchorLocation[0], anchorLocation[1], anchorLocation[0]
				+ anchor.getWidth(), anchorLocation[1] + anchor.getHeight());
		if (needsRebuild)
			bindAdapter();
		// x is screenWidth minus 10 minus half the popup width, and y is the anchor's bottom edge;
		// with a 1080-pixel screen and a 400-pixel popup, x = 1080 - 10 - 200 = 870.
		this.showAtLocation(anchor, gravity, screenWidth - 10 - getWidth() / 2,
				anchorRect.bottom);
	}

	public void addItem(PopupItem item) {
		// Null items are ignored and do not trigger a rebuild.
		if (item != null) {
			items.add(item);
			needsRebuild = true;
		}
	}

	public void dismiss() {
		super.dismiss();
		onDismissed();
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface ItemClickListener {
		public void onItemSelected(PopupItem item, int position);
	}

}
