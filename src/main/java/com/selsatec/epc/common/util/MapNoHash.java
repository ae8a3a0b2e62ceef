package com.selsatec.epc.common.util;

import java.util.LinkedHashMap;

/**
 * 按放入顺序保存键值的表.
 */
public class MapNoHash<K, V> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

    public V put(K key, V value) {
        return map.put(key, value);
    }

    public V get(K key) {
        return map.get(key);
    }

    public void clear() {
        map.clear();
    }

    /** 按放入顺序返回所有的键. */
    public Iterable<K> keys() {
        return map.keySet();
    }
}
