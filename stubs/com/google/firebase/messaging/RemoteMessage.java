package com.google.firebase.messaging;

import java.util.Map;

/** Stand-in for a Firebase Cloud Messaging message, made by the host from a sender and its data. */
public class RemoteMessage {

    private final String mFrom;
    private final Map<String, String> mData;

    public RemoteMessage(String from, Map<String, String> data) {
        mFrom = from;
        mData = data;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
