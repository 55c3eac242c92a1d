/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): an immutable copy of the
 * value at one path, read from the JSON tree.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    // The service's order: integer keys in numeric order first, then the other keys in string order
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = integer(a), y = integer(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
    }

    private static Long integer(String key) {
        return key.matches("-?(0|[1-9][0-9]{0,9})") ? Long.valueOf(key) : null;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            ((JSONObject) value).keys().forEachRemaining(keys::add);
        }
        keys.sort(KEY_ORDER);
        List<DataSnapshot> children = new ArrayList<>();
        for (String childKey : keys) {
            children.add(child(childKey));
        }
        return children;
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    public DataSnapshot child(String path) {
        String[] segments = path.split("/");
        Object node = value;
        for (String segment : segments) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
        }
        return new DataSnapshot(segments[segments.length - 1], node);
    }

    public Object getValue() {
        // Numbers come back as org.json parsed them, so a whole number can be an Integer here,
        // whereas the real client hands whole numbers out as Long.
        return plain(value);
    }

    // JSON objects become Maps and arrays Lists, as the real client hands them out
    private static Object plain(Object node) {
        if (node instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String childKey = keys.next();
                map.put(childKey, plain(((JSONObject) node).opt(childKey)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                list.add(plain(((JSONArray) node).opt(i)));
            }
            return list;
        }
        return node == JSONObject.NULL ? null : node;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
