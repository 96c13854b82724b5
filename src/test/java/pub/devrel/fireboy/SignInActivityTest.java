package pub.devrel.fireboy;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInActivityTest extends AppFixture {

    /** Taps the button and answers the account chooser with the account, or cancels it. */
    private SignInActivity signInThroughChooser(Intent account) {
        SignInActivity activity = start(SignInActivity.class, null).get();
        tap(activity.findViewById(R.id.button_sign_in));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Taking the chooser off with nextStarted() keeps it from being mistaken for a later start
        // in the checks that follow.
        nextStarted();
        shadowOf(activity).receiveResult(chooser.intent,
                account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
        // idle() lets posted work, such as a Task's listeners, run before the activity is
        // returned.
        idle();
        return activity;
    }

    private static Intent account() {
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ID, "u1")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "ada@example.com")
                .putExtra(GoogleSignInApi.EXTRA_NAME, "Ada Lovelace")
                .putExtra(GoogleSignInApi.EXTRA_PHOTO, PHOTO);
    }

    /**
     * The lobby must be the next activity started, and the sign-in screen must be finishing.
     */
    private static void assertStartedMain(Activity from) {
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void signingInWithGoogleOpensTheLobbyAsThatUser() {
        SignInActivity activity = signInThroughChooser(account());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("u1", user.getUid());
        assertEquals("Ada Lovelace", user.getDisplayName());
        assertEquals(PHOTO, user.getPhotoUrl().toString());
        assertStartedMain(activity);
    }

    @Test
    public void aCancelledChooserShowsTheFailure() {
        SignInActivity activity = signInThroughChooser(null);
        assertEquals("Google Sign In Failed", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // No lobby is started, and the screen stays open for another try.
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSignedInUserGoesStraightToTheLobby() {
        signIn("u1", "Ada");
        assertStartedMain(start(SignInActivity.class, null).get());
    }

    @Test
    public void anEarlierGoogleSignInIsUsedSilently() {
        signInThroughChooser(account());
        // Signing out of Firebase alone keeps the Google account. The lobby start left over from
        // the first sign-in is discarded before the second screen is checked.
        FirebaseAuth.getInstance().signOut();
        nextStarted();
        assertStartedMain(start(SignInActivity.class, null).get());
        assertEquals("u1", FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void signOutFromTheLobbyEndsBothSessions() {
        signInThroughChooser(account());
        nextStarted();
        MainActivity main = start(MainActivity.class, null).get();
        shadowOf(main).clickMenuItem(R.id.menu_item_sign_out);
        // Sign-out leads back to the sign-in screen, which is started from the Intent the lobby
        // launched.
        SignInActivity activity = start(SignInActivity.class, nextStarted()).get();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // silentSignIn answers at once here, so get() shows whether the Google session survived.
        assertFalse(Auth.GoogleSignInApi.silentSignIn(null).get().isSuccess());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }
}
