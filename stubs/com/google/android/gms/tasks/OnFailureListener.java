package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/** Stand-in for the Play services Task failure listener. */
public interface OnFailureListener {

    void onFailure(@NonNull Throwable throwable);
}
