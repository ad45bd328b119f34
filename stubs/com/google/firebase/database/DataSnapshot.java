// Stand-in for the Realtime Database client, which no registry serves: the server is a JSON file on this machine.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The node at a path: no node, a JSON value, or an object whose keys are its children.
 */
public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    /**
     * Keeps JSONObject's key order, while the real client orders children by priority and key.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(object.opt(keys.next())));
            }
        }
        return children;
    }

    /** Fills a new valueType from the node's keys, each into the String field of that name. */
    public <T> T getValue(Class<T> valueType) {
        // A leaf gives null here; the real client throws DatabaseException instead.
        if (!(node instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) node;
        try {
            T value = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                if (object.has(field.getName())) {
                    field.setAccessible(true);
                    field.set(value, object.getString(field.getName()));
                }
            }
            return value;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot convert to " + valueType.getName(), e);
        }
    }
}
