/*
 * Writes a GetAccountInfoResponse to a parcel as its version code followed by its user list, and
 * reads the two back in that same order.
 */
package com.google.firebase.auth.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of GetAccountInfoResponse: the parcel holds the version code, then the users.
 */
public class GetAccountInfoResponseCreator
        implements Parcelable.Creator<GetAccountInfoResponse> {

    static void writeToParcel(GetAccountInfoResponse response, Parcel parcel, int flags) {
        parcel.writeInt(response.mVersionCode);
        // Parcel writes a null list as a -1 count, which createTypedArrayList reads back as null,
        // and null entries come back as nulls.
        parcel.writeTypedList(response.getUsers());
    }

    @Override
    public GetAccountInfoResponse createFromParcel(Parcel parcel) {
        int versionCode = parcel.readInt();
        return new GetAccountInfoResponse(versionCode,
                new GetAccountInfoUserList(parcel.createTypedArrayList(GetAccountInfoUser.CREATOR)));
    }

    @Override
    public GetAccountInfoResponse[] newArray(int size) {
        return new GetAccountInfoResponse[size];
    }
}
