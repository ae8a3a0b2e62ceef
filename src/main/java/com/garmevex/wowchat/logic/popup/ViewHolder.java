/*
 * Caches child views of a row in a SparseArray stored as the row's tag, so each id is searched
 * with findViewById once and then read from the cache.
 */
package com.garmevex.wowchat.logic.popup;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
	public static <T extends View> T findCachedView(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
