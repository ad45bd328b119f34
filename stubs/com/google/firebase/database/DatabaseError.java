// Stand-in for the Realtime Database client, which no registry serves: the server is a JSON file on this machine.
package com.google.firebase.database;

/** Tells a listener that the database file could not be read. */
public class DatabaseError {
}
