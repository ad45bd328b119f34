// Stand-in for the Realtime Database client, which no registry serves: the server is a JSON file on this machine.
package com.google.firebase.database;

/**
 * Entry point to the database whose content is the JSON file that the system property "firebase.database" names.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Needs no initialized FirebaseApp, unlike the real client.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
