/*
 * Holds the list of DataItem rows that the chart reads by index, answering each text lookup with
 * "--" when there is no value. Replacing the list through setItems notifies observers registered
 * on the parent adapter.
 */
package chart.adapter;

import chart.DataItem;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:数据管理
 */

public class DataItemAdapter extends ObservableDataAdapter {

    /**
     * Owned by the adapter: setItems copies into this list rather than keeping the caller's list.
     */
    private List<DataItem> items = new ArrayList<>();

    public DataItemAdapter() {
        super();
    }

    /**
     * With an empty list any index returns "--"; otherwise index must lie in 0..size-1, since
     * items.get is reached before the null checks.
     */
    public String getPrimaryText(int index) {
        if (items != null && items.size() > 0 && items.get(index) != null && items.get(index).getPrimaryText() != null) {
            return items.get(index).getPrimaryText();
        }
        return "--";
    }

    public String getSecondaryText(int index) {
        if (items != null && items.size() > 0 && items.get(index) != null && items.get(index).getSecondaryText() != null) {
            return items.get(index).getSecondaryText();
        }
        return "--";
    }

    public List<DataItem> getItems() {
        return items;
    }

    public String getTertiaryText(int index) {
        if (items != null && items.size() > 0 && items.get(index) != null && items.get(index).getTertiaryText() != null) {
            return items.get(index).getTertiaryText();
        }
        return "--";
    }

    /**
     * Matches size(), so an empty list gives 0, which makes refresh report the data as
     * invalidated.
     */
    public int getCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * Returns a new empty DataItem, never null, when the list is empty or the slot holds null.
     */
    public Object getItem(int index) {

        if (items != null && items.size() > 0 && items.get(index) != null) {
            return items.get(index);
        }
        return new DataItem();
    }

    //这里触发更新数据源的方法
    public void setItems(List<DataItem> items) {
        // Both branches clear first and then refresh. Null or empty input leaves zero items, so
        // observers receive an invalidation rather than a change.
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            refresh();
        } else {
            this.items.clear();
            refresh();
        }
    }
}
