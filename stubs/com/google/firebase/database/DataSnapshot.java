package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realtime Database snapshot: the data at one location of the in-memory tree of
 * {@link FirebaseDatabase}, read through the same object mapping as writes.
 */
public class DataSnapshot {

    private final String mKey;
    private final Object mValue;
    private final String mOrderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        mKey = key;
        mValue = value;
        mOrderBy = orderBy;
    }

    public String getKey() {
        return mKey;
    }

    public Object getValue() {
        return mValue;
    }

    public <T> T getValue(Class<T> valueType) {
        return mValue == null ? null : FirebaseDatabase.MAPPER.convertValue(mValue, valueType);
    }

    /** The children ordered by the query's child (null, false, true, numbers, strings, maps), then by key. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) mValue).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue(), null));
            }
        }
        if (mOrderBy != null) {
            Collections.sort(children, new Comparator<DataSnapshot>() {
                @Override
                public int compare(DataSnapshot a, DataSnapshot b) {
                    Object x = a.childValue(mOrderBy);
                    Object y = b.childValue(mOrderBy);
                    int result = Integer.compare(rank(x), rank(y));
                    if (result == 0 && x instanceof Number) {
                        result = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                    } else if (result == 0 && !(x instanceof Map) && x != null) {
                        result = ((Comparable<Object>) x).compareTo(y);
                    }
                    // Equal sort values, and all children when there is no order-by child, fall
                    // back to plain string order of keys (the tree's TreeMaps give that order
                    // unsorted), unlike Firebase, which puts keys that parse as 32-bit integers
                    // first in numeric order; here "10" comes before "9".
                    return result != 0 ? result : a.mKey.compareTo(b.mKey);
                }
            });
        }
        return children;
    }

    private Object childValue(String child) {
        return mValue instanceof Map ? ((Map<?, ?>) mValue).get(child) : null;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + mKey + ", value = " + mValue + " }";
    }
}
