package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

/** Stand-in for the Play services result callback. */
public interface ResultCallback<R> {

    void onResult(@NonNull R result);
}
