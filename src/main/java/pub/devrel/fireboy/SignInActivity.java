package pub.devrel.fireboy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import pub.devrel.fireboy.util.NfcUtil;
import pub.devrel.fireboy.util.ProgressUtil;

/**
 * Signs the user in to Firebase with a Google account, then forwards to MainActivity and finishes.
 * When launched with ACTION_SIGN_OUT, it signs out of both Google and Firebase and stays on the
 * sign-in button.
 */
public class SignInActivity extends AppCompatActivity implements
        View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = "Fireboy#SignIn";

    /**
     * Action to force a sign out and show the sign in button.
     */
    public static final String ACTION_SIGN_OUT = "action_sign_out";

    /**
     * Matches the result of the Google sign-in dialog in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleApiClient mGoogleApiClient;
    private ProgressUtil mProgress;

    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // The ID token requested below is what firebaseSignInWithGoogle turns into a Firebase
        // credential. enableAutoManage ties the client's connection to this activity's lifecycle
        // and reports failures to onConnectionFailed.
        mAuth = FirebaseAuth.getInstance();

        // Configure the sign in scopes.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .build();

        // Set the dimensions of the sign-in button.
        SignInButton signInButton = (SignInButton) findViewById(R.id.button_sign_in);
        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setOnClickListener(this);

        mProgress = new ProgressUtil(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A sign-out launch skips auto sign-in here. The sign-out itself runs in onConnected, once
        // the client is connected.
        if (!ACTION_SIGN_OUT.equals(getIntent().getAction())) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // Anonymous Firebase users are not treated as signed in, so they still go through
            // Google sign-in.
            if (user != null && !user.isAnonymous()) {
                // Determine if user is already logged in. If so, send them directly to
                // the main activity.
                startMainActivity();
            } else {
                // Silently attempt to login if there is resume data saved.
                OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi
                        .silentSignIn(mGoogleApiClient);

                // silentSignIn may finish at once from cached data, or later through the callback.
                // Both paths pass silent=true so a failure shows no toast.
                if (opr.isDone()) {
                    onSignInResult(opr.get(), true);
                } else {
                    opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                        @Override
                        public void onResult(@NonNull GoogleSignInResult result) {
                            onSignInResult(result, true);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses any visible progress so it does not outlive the activity. The null check
        // covers an onCreate that ended before creating it.
        if (mProgress != null) {
            mProgress.hideProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Determine if the sign in result came from the Google sign in dialog.
        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed dialog also arrives here and shows the failure toast, because
            // silent is false.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            onSignInResult(result, false);
        }
    }

    /**
     * silent only controls failure reporting. Any successful result goes on to Firebase sign-in.
     */
    private void onSignInResult(GoogleSignInResult result, boolean silent) {
        if (result.isSuccess()) {
            firebaseSignInWithGoogle(result.getSignInAccount());
        } else if (!silent) {
            // Allow silent failure since this may occur during normal app flow. Show a toast
            // for any failure resulting from a manual action (click).
            Toast.makeText(this, "Google Sign In Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential. The access token is passed as null
     * because only the ID token is used.
     */
    private void firebaseSignInWithGoogle(GoogleSignInAccount account) {
        mProgress.showProgress();

        String idToken = account.getIdToken();
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

        // Listeners bound to this activity are dropped when it stops, so they never touch a
        // stopped activity.
        mAuth.signInWithCredential(credential)
                .addOnSuccessListener(this, new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        Log.d(TAG, "firebaseAuth:onSuccess:" + authResult);
                        mProgress.hideProgress();
                        startMainActivity();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Throwable throwable) {
                        Log.w(TAG, "firebaseAuth:onFailure", throwable);
                        mProgress.hideProgress();
                        Toast.makeText(SignInActivity.this, "Sign In Failed",
                                Toast.LENGTH_SHORT).show();

                        // Sign out of Google so the user can try again.
                        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                    }
                });
    }

    /**
     * Finishing means Back from MainActivity leaves the app instead of returning here.
     */
    private void startMainActivity() {
        // Start the main activity.
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        // Pass NdefMessage to main activity in case an NFC tag was used to open this app.
        NfcUtil.transferNdef(getIntent(), mainActivityIntent);
        startActivity(mainActivityIntent);

        // Don't show this activity if the user is "backed" into it from the main activity.
        finish();
    }

    public void startSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_sign_in:
                startSignIn();
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs only after connecting, since GoogleSignInApi.signOut needs a connected client.
        // Clearing both sessions stops the next normal launch from signing in silently or
        // forwarding.
        if (ACTION_SIGN_OUT.equals(getIntent().getAction())) {
            Log.d(TAG, "onConnected:" + ACTION_SIGN_OUT);
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            mAuth.signOut();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Log connection errors
        Log.w(TAG, "onConnectionFailed:" + connectionResult);
    }
}
