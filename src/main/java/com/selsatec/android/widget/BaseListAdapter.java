package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList. The list comes from createDataList() when the adapter is made
 * and can be replaced with setListData; subclasses write getView with the inflater and the item
 * layout id.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemLayoutId;
    protected ArrayList<T> listData;

    public BaseListAdapter(Activity context, int itemLayoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutId = itemLayoutId;
        this.listData = createDataList();
    }

    protected ArrayList<T> createDataList() {
        return new ArrayList<T>();
    }

    public void setListData(ArrayList<T> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
