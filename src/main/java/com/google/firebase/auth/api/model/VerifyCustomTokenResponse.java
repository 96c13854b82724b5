package com.google.firebase.auth.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.zzacl;
import com.google.android.gms.internal.zzakz;

public class VerifyCustomTokenResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VerifyCustomTokenResponse> CREATOR = new zzy();
    @zzacl
    public final int mVersionCode;
    @zzakz("expiresIn")
    private long zzbHl;
    @zzakz("idToken")
    private String zzaaZ;
    @zzakz("refreshToken")
    private String zzbFZ;

    /**
     * Version code defaults to 2. The token fields stay null and expiresIn stays 0 until they are
     * set.
     */
    public VerifyCustomTokenResponse() {
        this.mVersionCode = 2;
    }

    /**
     * All values are stored exactly as given, with no null checks on either token.
     */
    VerifyCustomTokenResponse(int i, String idToken, String refreshToken, long expiresIn) {
        this.mVersionCode = i;
        this.zzaaZ = idToken;
        this.zzbFZ = refreshToken;
        this.zzbHl = expiresIn;
    }

    public String getIdToken() {
        return this.zzaaZ;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        zzy.zza(this, parcel, i);
    }

    /**
     * Returns the raw expiresIn value with no unit conversion.
     */
    public long zzOA() {
        return this.zzbHl;
    }

    @NonNull
    public String zzOz() {
        return this.zzbFZ;
    }
}
