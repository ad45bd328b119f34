// Stand-in for the Realtime Database client, which no registry serves: the server is a JSON file on this machine.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A path in the database; a listener gets the node at that path, on the main thread as the client delivers it.
 */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // Reads the file once; the real client keeps the listener and calls it again on every
        // change.
        new Handler(Looper.getMainLooper()).post(() -> read(listener));
        return listener;
    }

    private void read(ValueEventListener listener) {
        Object node;
        try {
            byte[] content = Files.readAllBytes(Paths.get(System.getProperty("firebase.database")));
            node = new JSONObject(new String(content, StandardCharsets.UTF_8));
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError());
            return;
        }
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
