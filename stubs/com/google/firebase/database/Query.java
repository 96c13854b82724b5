package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database query: a path in the in-memory tree of
 * {@link FirebaseDatabase}, with the child its children are ordered by (null: by key).
 */
public class Query {

    final FirebaseDatabase mDatabase;
    final String mPath;
    final String mOrderBy;

    Query(FirebaseDatabase database, String path, String orderBy) {
        mDatabase = database;
        mPath = path;
        mOrderBy = orderBy;
    }

    public Query orderByChild(String child) {
        return new Query(mDatabase, mPath, child);
    }

    public void addValueEventListener(ValueEventListener listener) {
        mDatabase.addListener(this, listener, false);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mDatabase.addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.removeListener(this, listener);
    }
}
