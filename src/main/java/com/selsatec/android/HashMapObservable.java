/*
 * Keeps values by string key in insertion order. It notifies observers with null after each put or
 * remove whose notify flag is true, so observers must read the map again to see what changed.
 */
package com.selsatec.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 可被观察的、以键索引的数据表.
 */
public class HashMapObservable<T> extends Observable {
    private final Map<String, T> dataMap = new LinkedHashMap<String, T>();

    public Map<String, T> getDataMap() {
        return dataMap;
    }

    /** 返回全部数据的一个列表. */
    public ArrayList<T> getItems() {
        // A new list copied from the values in insertion order; changing the list does not change
        // the map.
        return new ArrayList<T>(dataMap.values());
    }

    public void put(String key, T value, boolean notify) {
        dataMap.put(key, value);
        if (notify) {
            notifyObservers(null);
        }
    }

    public void remove(String key, boolean notify) {
        dataMap.remove(key);
        if (notify) {
            notifyObservers(null);
        }
    }

    public void addDataObserver(Observer observer) {
        addObserver(observer);
    }

    @Override
    public void notifyObservers(Object data) {
        // Needed because Observable ignores notifyObservers unless setChanged was called first.
        setChanged();
        super.notifyObservers(data);
    }
}
