package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config. The server's published values are a JSON object in the
 * file named by the system property {@value #PUBLISHED_VALUES_PROPERTY}; with none, a fetch
 * brings no values. Fetched values become current on activateFetched; a key without a current
 * value reads its default.
 */
public class FirebaseRemoteConfig {

    public static final String PUBLISHED_VALUES_PROPERTY = "fireboy.remoteconfig.file";

    private static FirebaseRemoteConfig sInstance;

    private FirebaseRemoteConfigSettings mSettings;
    private final Map<String, String> mDefaults = new HashMap<>();
    private Map<String, String> mFetched;
    private Map<String, String> mActive = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
    }

    public void setDefaults(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            mDefaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }

    /** Reads the published values on every call: the stand-in keeps no cache. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Map<String, String> fetched = new HashMap<>();
        String file = System.getProperty(PUBLISHED_VALUES_PROPERTY);
        try {
            if (file != null) {
                JSONObject values = new JSONObject(
                        new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, values.getString(key));
                }
            }
        } catch (Exception e) {
            return Task.forException(e);
        }
        mFetched = fetched;
        return Task.forResult(null);
    }

    public boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActive = mFetched;
        mFetched = null;
        return true;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        String value = getString(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    private String getString(String key) {
        return mActive.containsKey(key) ? mActive.get(key) : mDefaults.get(key);
    }
}
