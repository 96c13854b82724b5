package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database client: one JSON-like tree per process, held in
 * memory (maps, strings, numbers, booleans). A write replaces the tree along its path, so a
 * snapshot never changes, and each listener whose data changed hears of it on the main thread.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    /** Maps model objects to the tree and back; members marked @Exclude are left out. */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
                @Override
                public boolean hasIgnoreMarker(AnnotatedMember m) {
                    return m.hasAnnotation(Exclude.class) || super.hasIgnoreMarker(m);
                }
            });

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> mRegistrations = new ArrayList<>();
    private Object mRoot;

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void write(String path, Object value) {
        Object old = mRoot;
        mRoot = put(mRoot, split(path), 0, normalize(value));
        for (Registration r : mRegistrations) {
            if (!Objects.equals(get(old, r.query.mPath), get(mRoot, r.query.mPath))) {
                dispatch(r);
            }
        }
    }

    synchronized void addListener(Query query, ValueEventListener listener, boolean single) {
        Registration r = new Registration(query, listener, single);
        mRegistrations.add(r);
        dispatch(r);
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        for (Registration r : new ArrayList<>(mRegistrations)) {
            // Only the path and the listener's identity are matched, so a listener added through
            // orderByChild is also removed through a plain reference at the same path, unlike
            // Firebase, which also matches the query's ordering.
            if (r.listener == listener && r.query.mPath.equals(query.mPath)) {
                mRegistrations.remove(r);
            }
        }
    }

    /** Calls the listener on the main thread with the data current then, if it still listens. */
    private void dispatch(final Registration r) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                synchronized (FirebaseDatabase.this) {
                    if (!mRegistrations.contains(r)) {
                        return;
                    }
                    if (r.single) {
                        mRegistrations.remove(r);
                    }
                    String[] parts = split(r.query.mPath);
                    String key = parts.length == 0 ? null : parts[parts.length - 1];
                    snapshot = new DataSnapshot(key, get(mRoot, r.query.mPath), r.query.mOrderBy);
                }
                r.listener.onDataChange(snapshot);
            }
        });
    }

    static String[] split(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private static Object get(Object node, String path) {
        for (String part : split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return node;
    }

    /** Returns a copy of node with value at parts[i..]; nodes left empty disappear. */
    private static Object put(Object node, String[] parts, int i, Object value) {
        if (i == parts.length) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
        }
        Object child = put(map.get(parts[i]), parts, i + 1, value);
        if (child == null) {
            map.remove(parts[i]);
        } else {
            map.put(parts[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Turns a value into the tree's form: maps without nulls, longs, doubles, strings, booleans. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) {
                    // Keys are not checked in this stub, unlike Firebase, which throws a
                    // DatabaseException for keys containing '.', '#', '$', '[' or ']'.
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        return normalize(MAPPER.convertValue(value, Map.class));
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean single;

        Registration(Query query, ValueEventListener listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }
    }
}
