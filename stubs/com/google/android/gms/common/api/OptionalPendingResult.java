package com.google.android.gms.common.api;

/** Stand-in for a Play services pending result. The stand-in services answer at once. */
public class OptionalPendingResult<R extends Result> {

    private final R mResult;

    public OptionalPendingResult(R result) {
        mResult = result;
    }

    public boolean isDone() {
        return true;
    }

    public R get() {
        return mResult;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
