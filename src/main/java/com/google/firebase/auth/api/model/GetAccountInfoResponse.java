package com.google.firebase.auth.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.zzacl;
import com.google.android.gms.internal.zzakz;

import java.util.List;

public class GetAccountInfoResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetAccountInfoResponse> CREATOR = new zzi();
    @zzacl
    public final int mVersionCode;
    @zzakz("users")
    private GetAccountInfoUserList zzbGU;

    public GetAccountInfoResponse() {
        this.mVersionCode = 1;
        this.zzbGU = GetAccountInfoUserList.zzOy();
    }

    /**
     * The version code is stored as given, and the stored user list is never null after this
     * constructor.
     */
    GetAccountInfoResponse(int i, GetAccountInfoUserList getAccountInfoUserList) {
        this.mVersionCode = i;
        // A null list is replaced by GetAccountInfoUserList.zzOy(). A non-null one is passed
        // through GetAccountInfoUserList.zza before it is kept.
        if (getAccountInfoUserList == null) {
            getAccountInfoUserList = GetAccountInfoUserList.zzOy();
        } else {
            getAccountInfoUserList = GetAccountInfoUserList.zza(getAccountInfoUserList);
        }
        this.zzbGU = getAccountInfoUserList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        zzi.zza(this, parcel, i);
    }

    public GetAccountInfoUserList zzOt() {
        return this.zzbGU;
    }

    public List<GetAccountInfoUser> zzOu() {
        return this.zzbGU.zzOu();
    }
}
