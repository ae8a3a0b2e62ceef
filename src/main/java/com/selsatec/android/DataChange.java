/*
 * Holds a change notice: a type (set is the only one) and the changed data, both fixed at
 * construction.
 */
package com.selsatec.android;

/**
 * 数据改动的通知内容.
 */
public class DataChange {

    /** 改动的种类. */
    public enum Type {
        set
    }

    /** 一次改动：种类及改动的数据. */
    public static class Event<T> {
        private final Type type;
        private final T data;

        public Event(Type type, T data) {
            this.type = type;
            this.data = data;
        }
    }
}
