package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play services client. Connecting always succeeds. A client built with
 * enableAutoManage connects each time its activity starts, through a headless fragment, and then
 * calls onConnected on the main thread.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(@Nullable Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
    }

    private final GoogleSignInOptions mSignInOptions;
    private final List<ConnectionCallbacks> mCallbacks;

    private GoogleApiClient(GoogleSignInOptions signInOptions, List<ConnectionCallbacks> callbacks) {
        mSignInOptions = signInOptions;
        mCallbacks = callbacks;
    }

    public GoogleSignInOptions getSignInOptions() {
        return mSignInOptions;
    }

    /**
     * Connecting always succeeds in this stub: it only posts onConnected to each callback and
     * never reports a failure, unlike the Play services client.
     */
    void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks callbacks : mCallbacks) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    /** Connects the client whenever the activity that holds it starts. */
    public static class AutoManageFragment extends Fragment {
        GoogleApiClient mClient;

        @Override
        public void onStart() {
            super.onStart();
            if (mClient != null) {
                mClient.connect();
            }
        }
    }

    public static class Builder {
        private GoogleSignInOptions mSignInOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private FragmentActivity mAutoManageActivity;

        public Builder(Context context) {}

        public Builder addApi(String api, GoogleSignInOptions options) {
            mSignInOptions = options;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        /**
         * The failure listener is ignored here. The client is connected whenever the activity
         * starts but never disconnected when it stops, unlike the Play services auto-managed
         * client.
         */
        public Builder enableAutoManage(FragmentActivity activity,
                                        OnConnectionFailedListener listener) {
            mAutoManageActivity = activity;
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(mSignInOptions, mCallbacks);
            if (mAutoManageActivity != null) {
                AutoManageFragment fragment = new AutoManageFragment();
                fragment.mClient = client;
                mAutoManageActivity.getSupportFragmentManager().beginTransaction()
                        .add(fragment, "GoogleApiClient").commit();
            }
            return client;
        }
    }
}
