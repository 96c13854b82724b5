/*
 * Before each test it gives Robolectric tests a fresh database, signed-out auth and cleared
 * events, and after each test it closes the activities it started. It also offers helpers to tap
 * views, write and read database paths as JSON, sign in as a user, and see the next started
 * activity. Most helpers end by running the main looper, so any callbacks queued by a write or
 * touch have run by the time the helper returns.
 */
package pub.devrel.fireboy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.auth.api.Auth;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.fireboy.util.EventUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared state of the process (database, sign-in, events) reset before each test, and activities
 * closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    static final String PHOTO = "content://photos/1";

    /**
     * Lenient parsing lets tests write JSON such as {id: 'u1'}, with single quotes and unquoted
     * names.
     */
    private static final ObjectMapper JSON = new ObjectMapper()
            .configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true)
            .configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);

    /**
     * Every activity started through start is recorded here, so closeActivities can close it even
     * when the test fails.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void resetProcessState() {
        // Setting the root to null deletes the whole database.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
        Auth.GoogleSignInApi.signOut(null);
        EventUtil.clear(Events.EVENT_NFC);
        EventUtil.clear(Events.EVENT_TABLE_SELECTED);
        // Running the queued work makes the deletes and sign-outs take effect before the test body
        // starts.
        idle();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : mControllers) {
            controller.close();
        }
    }

    <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        mControllers.add(controller);
        // setup drives the activity through creation, start and resume until it is visible.
        controller.setup();
        idle();
        return controller;
    }

    /** A finger put down on the view and lifted. */
    static void tap(View view) {
        // A down event and an up event land at (1, 1) inside the view. The click they cause is
        // posted rather than run at once, so idle runs it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a value given as JSON (single quotes and bare names allowed), or null to delete. */
    static void put(String path, String json) {
        try {
            // Parsed JSON becomes maps, lists, strings and numbers, which setValue stores as
            // nodes; for example "1700" stores the number 1700.
            FirebaseDatabase.getInstance().getReference(path)
                    .setValue(json == null ? null : JSON.readValue(json, Object.class));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static Object get(String path) {
        // A one-slot array lets the anonymous listener hand the value back. The slot stays null
        // when the node is absent or the read is cancelled.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        value[0] = dataSnapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {}
                });
        idle();
        return value[0];
    }

    /** Signs in to Firebase as the user in a Google ID token's claims. */
    static void signIn(String uid, String name) {
        String claims = "{\"sub\":\"" + uid + "\",\"name\":\"" + name + "\",\"picture\":\"" + PHOTO + "\"}";
        // The claims are Base64 in URL-safe form without line breaks. They form the middle of
        // three dot-separated token parts, and the last part is empty.
        String token = "e30." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ".";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
    }

    static Intent nextStarted() {
        // Returns and removes the next intent passed to startActivity, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
