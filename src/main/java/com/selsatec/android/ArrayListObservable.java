/*
 * Wraps an ArrayList as a java.util.Observable. Each mutator changes dataList and, when its notify
 * flag is true (clear always notifies), pushes an UpdateData with the change type and, for
 * single-element add and set, the element itself. Observers run synchronously on the calling
 * thread. None of these methods touch mapList, so callers that use it must keep it in step with
 * dataList themselves, including after clear, remove or putDataList.
 */
package com.selsatec.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 可被观察的列表：改动时（notify 为 true）以 UpdateData 通知观察者。
 * getMapList() 是由使用者维护的、以键索引列表元素的辅助表.
 */
public class ArrayListObservable<T> extends Observable {
    private final ArrayList<T> dataList = new ArrayList<T>();
    private final Map<String, T> mapList = new HashMap<String, T>();

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public Map<String, T> getMapList() {
        return mapList;
    }

    public int size() {
        return dataList.size();
    }

    public T get(int index) {
        return dataList.get(index);
    }

    public int indexOf(T element) {
        return dataList.indexOf(element);
    }

    /**
     * Appends at the end by passing the current size as the insert index.
     */
    public void add(T element, boolean notify) {
        add(dataList.size(), element, notify);
    }

    /** 在 index 处插入并通知观察者. */
    public void add(int index, T element) {
        add(index, element, true);
    }

    public void add(int index, T element, boolean notify) {
        add(index, element, notify, UpdateType.add);
    }

    /**
     * Lets a caller tag an insertion with a type other than add; index must be 0..size(),
     * otherwise ArrayList throws IndexOutOfBoundsException before any observer is told.
     */
    public void add(int index, T element, boolean notify, UpdateType type) {
        dataList.add(index, element);
        if (notify) {
            notifyObservers(new UpdateData<T>(type, element));
        }
    }

    /** 替换 index 处的元素并通知观察者. */
    public void set(int index, T element) {
        set(index, element, true);
    }

    public void set(int index, T element, boolean notify) {
        dataList.set(index, element);
        if (notify) {
            notifyObservers(new UpdateData<T>(UpdateType.set, element));
        }
    }

    /**
     * Returns the removed element, which the notification does not carry; an out-of-range index
     * throws before any notification.
     */
    public T remove(int index, boolean notify) {
        T removed = dataList.remove(index);
        if (notify) {
            notifyObservers(new UpdateData<T>(UpdateType.remove, null)); // no entry, as removeList: observers take one for added or changed
        }
        return removed;
    }

    public void addList(ArrayList<T> list, boolean notify) {
        dataList.addAll(list);
        if (notify) {
            notifyObservers(new UpdateData<T>(UpdateType.add, null));
        }
    }

    /** 移除 list 中的元素（按 equals 比较）. */
    public void removeList(ArrayList<T> list, boolean notify) {
        // removeAll drops every occurrence of each element equal to one in list, so duplicates in
        // dataList all go, not just the first.
        dataList.removeAll(list);
        if (notify) {
            notifyObservers(new UpdateData<T>(UpdateType.remove, null));
        }
    }

    /** 清空列表（索引表不变），并通知观察者. */
    public void clear() {
        dataList.clear();
        notifyObservers(new UpdateData<T>(UpdateType.unknow, null));
    }

    /** 以 list 的内容替换当前的列表. */
    public void putDataList(ArrayList<T> list, boolean notify) {
        // A null list leaves dataList empty.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        if (notify) {
            notifyObservers(new UpdateData<T>(UpdateType.unknow, null));
        }
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    @Override
    public void notifyObservers(Object data) {
        // Observable notifies only after setChanged and clears that flag once it has; without this
        // call every notification from this class would be dropped.
        setChanged();
        super.notifyObservers(data);
    }

    /** 列表改动的种类. */
    public enum UpdateType {
        /**
         * unknow is the type clear and putDataList send, where the whole list may have changed.
         */
        add, set, remove, unknow
    }

    /** 通知观察者时携带的改动：种类及改动的元素. */
    public static class UpdateData<T> {
        private final UpdateType type;
        private final T data;

        public UpdateData(UpdateType type, T data) {
            this.type = type;
            this.data = data;
        }

        public UpdateType getType() {
            return type;
        }

        public T getData() {
            return data;
        }
    }
}
