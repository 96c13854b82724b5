/*
 * Wraps the account-info reply whose JSON key "users" becomes a GetAccountInfoUserList, and
 * carries it across Android parcels through GetAccountInfoResponseCreator. Both constructors store
 * a non-null list, so getUserList and getUsers have a list to work from.
 */
package com.google.firebase.auth.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAccountInfoResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetAccountInfoResponse> CREATOR =
            new GetAccountInfoResponseCreator();
    /**
     * Set to 1 by the no-argument constructor, or to the value handed to the package-private
     * constructor.
     */
    @SafeParcelable.VersionField(id = 1)
    public final int mVersionCode;
    @SerializedName("users")
    private GetAccountInfoUserList users;

    /**
     * Gson can build the object through this constructor, so a reply with no "users" key keeps the
     * empty list set here.
     */
    public GetAccountInfoResponse() {
        this.mVersionCode = 1;
        this.users = GetAccountInfoUserList.empty();
    }

    GetAccountInfoResponse(int versionCode, GetAccountInfoUserList getAccountInfoUserList) {
        this.mVersionCode = versionCode;
        // A null list is replaced by GetAccountInfoUserList.empty(). A non-null one is passed
        // through GetAccountInfoUserList.copyWithoutNulls before it is kept.
        if (getAccountInfoUserList == null) {
            getAccountInfoUserList = GetAccountInfoUserList.empty();
        } else {
            getAccountInfoUserList =
                    GetAccountInfoUserList.copyWithoutNulls(getAccountInfoUserList);
        }
        this.users = getAccountInfoUserList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        GetAccountInfoResponseCreator.writeToParcel(this, parcel, flags);
    }

    public GetAccountInfoUserList getUserList() {
        return this.users;
    }

    /**
     * Delegates to the stored list object.
     */
    public List<GetAccountInfoUser> getUsers() {
        return this.users.getUsers();
    }
}
