/*
 * Checks that both response types come back unchanged from a parcel. Also checks that a response's
 * user list loses its null entries, and reads as empty when no list was given.
 */
package com.google.firebase.auth.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResponseParcelTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding is needed because reading starts at the current position, which writing left
        // at the end.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void verifyCustomTokenResponseKeepsItsValues() {
        VerifyCustomTokenResponse read = roundTrip(
                new VerifyCustomTokenResponse(3, "id-token", "refresh-token", 3600L),
                VerifyCustomTokenResponse.CREATOR);
        assertEquals(3, read.mVersionCode);
        assertEquals("id-token", read.getIdToken());
        assertEquals("refresh-token", read.getRefreshToken());
        assertEquals(3600L, read.getExpiresIn());
    }

    @Test
    public void getAccountInfoResponseKeepsItsUsersWithoutNulls() {
        GetAccountInfoUserList users = new GetAccountInfoUserList(
                Arrays.asList(new GetAccountInfoUser(), null, new GetAccountInfoUser()));
        GetAccountInfoResponse read = roundTrip(new GetAccountInfoResponse(4, users),
                GetAccountInfoResponse.CREATOR);
        assertEquals(4, read.mVersionCode);
        // Of the three entries written, the null one is gone after the round trip.
        assertEquals(2, read.getUsers().size());

        // A response built with null users reads back with an empty list, and so does one made
        // with the no-argument constructor.
        read = roundTrip(new GetAccountInfoResponse(1, null), GetAccountInfoResponse.CREATOR);
        assertEquals(0, read.getUsers().size());
        assertEquals(0, new GetAccountInfoResponse().getUsers().size());
    }
}
