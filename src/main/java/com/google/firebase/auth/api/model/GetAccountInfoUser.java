package com.google.firebase.auth.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * One user of a GetAccountInfoResponse. No field of it is read here, so its parcel is empty.
 */
public class GetAccountInfoUser extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetAccountInfoUser> CREATOR =
            new Parcelable.Creator<GetAccountInfoUser>() {
                @Override
                public GetAccountInfoUser createFromParcel(Parcel parcel) {
                    return new GetAccountInfoUser();
                }

                @Override
                public GetAccountInfoUser[] newArray(int size) {
                    return new GetAccountInfoUser[size];
                }
            };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
