package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database reference: a location in the in-memory tree of
 * {@link FirebaseDatabase}.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null);
    }

    public DatabaseReference child(String path) {
        String child = path.replaceAll("^/+|/+$", "");
        return new DatabaseReference(mDatabase, mPath.isEmpty() ? child : mPath + "/" + child);
    }

    /** Stores a model object as its tree; null deletes the node. */
    public void setValue(Object value) {
        mDatabase.write(mPath, value);
    }
}
