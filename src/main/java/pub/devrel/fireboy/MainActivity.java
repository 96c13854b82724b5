/*
 * On creation it subscribes to the all-tables topic, checks the remote kill switch and minimum
 * version, and turns a launching tag into an event before the spinner is wired up. The spinner is
 * filled from the tables node. Two paths lead back to selectStoredTable: the adapter finishing its
 * data load, and a change to the table preference. User choices leave through onItemSelected as
 * events, not as direct writes. The options menu opens the settings screen or the tag writer.
 */
package pub.devrel.fireboy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import pub.devrel.fireboy.model.Table;
import pub.devrel.fireboy.util.ConfigUtil;
import pub.devrel.fireboy.util.EventUtil;
import pub.devrel.fireboy.util.NfcUtil;

/**
 * Shows the lobby and the leaderboard with a spinner to choose the table. A choice fires
 * EVENT_TABLE_SELECTED, and a scanned tag EVENT_NFC; the lobby acts on both. The spinner follows
 * the stored table, whoever changes it.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "Fireboy#Main";

    private Spinner mTableSpinner;
    private TableSpinnerAdapter mTableAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FirebaseMessaging.getInstance().subscribeToTopic(MessagingService.TOPIC_ALL_TABLES);
        checkConfig();
        // checkNdef runs before the spinner exists, which works because it only reads the intent
        // and fires an event, so it needs no views.
        checkNdef();

        mTableSpinner = (Spinner) findViewById(R.id.spinner_table);
        // onDataLoaded is the adapter's hook for when the tables arrive. Selecting there covers a
        // table that was stored before any data came in.
        mTableAdapter = new TableSpinnerAdapter(
                FirebaseDatabase.getInstance().getReference("tables"),
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public void onDataLoaded() {
                selectStoredTable();
            }
        };
        mTableSpinner.setAdapter(mTableAdapter);
        mTableSpinner.setOnItemSelectedListener(this);
        // This is paired with the unregister in onDestroy. While it is registered, any change to
        // the stored table, including one made in SettingsActivity, reaches
        // onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Writing the check as getString(...).equals(key) keeps a null key from throwing, and any
        // other preference key is ignored.
        if (getString(R.string.pref_table_key).equals(key)) {
            selectStoredTable();
        }
    }

    /**
     * Selects the stored table once the tables have loaded; onItemSelected then fires nothing.
     */
    private void selectStoredTable() {
        // With no tables loaded there is no position to select, so the later onDataLoaded call
        // does the selection instead.
        if (mTableAdapter.getCount() > 0) {
            mTableSpinner.setSelection(mTableAdapter.getTablePosition(TableListPreference.getValue(this)));
        }
    }

    /**
     * Activates fresh remote values, then closes the app when the kill switch is on or this
     * version is below the minimum.
     */
    private void checkConfig() {
        final FirebaseRemoteConfig config = ConfigUtil.getInstance();
        // The listener is tied to this activity, so it is dropped when the activity stops. A
        // failed fetch reaches no listener, and the app stays open.
        config.fetch(ConfigUtil.getCacheExpirationSeconds())
                .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Activating first makes the checks below read the values just fetched
                        // rather than the earlier ones.
                        config.activateFetched();
                        // For example, a minimum version of 5 with an installed version code of 4
                        // gives 5 > 4 and closes the app, while equal values keep it open.
                        if (config.getBoolean(ConfigUtil.KEY_KILL_SWITCH)
                                || config.getLong(ConfigUtil.KEY_MIN_VERSION) > getVersionCode()) {
                            Toast.makeText(MainActivity.this, "This version of the app is no longer available.",
                                    Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                });
    }

    private int getVersionCode() {
        try {
            // The checked exception for the app's own package is rethrown as an unchecked one, so
            // callers need no handler.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Turns the tag that started this activity into EVENT_NFC, once.
     */
    private void checkNdef() {
        NdefMessage message = NfcUtil.extractNdefMessage(getIntent());
        if (message != null) {
            Uri uri = NfcUtil.parseNdefMessage(message);
            Log.d(TAG, "checkNdef:" + uri);
            Bundle values = new Bundle();
            values.putString(Events.VALUE_NFC_TABLE, uri.getQueryParameter(NfcUtil.TABLE));
            values.putInt(Events.VALUE_NFC_TEAM, parseNumber(uri.getQueryParameter(NfcUtil.TEAM)));
            values.putInt(Events.VALUE_NFC_PLAYER, parseNumber(uri.getQueryParameter(NfcUtil.PLAYER)));
            EventUtil.fireEvent(Events.EVENT_NFC, values, true);
            // getIntent returns the same intent after a recreation, so the tag is cleared here to
            // keep the event from firing a second time.
            NfcUtil.clearNdef(getIntent());
        }
    }

    /**
     * A missing number reads as 0, which the lobby takes for no seat.
     */
    private static int parseNumber(String value) {
        // For example "2" gives 2, while text that is not a number throws NumberFormatException
        // out of checkNdef.
        return value == null ? 0 : Integer.parseInt(value);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String tableKey = ((Table) mTableAdapter.getItem(position)).getKey();
        // The stored value is read at the moment of the choice. In
        // choosingATableOpensItsGameAndStoresIt, the stored value becomes "2" after the second
        // table is chosen.
        if (!tableKey.equals(TableListPreference.getValue(this))) {
            Bundle values = new Bundle();
            values.putString(Events.VALUE_SELECTED_TABLE, tableKey);
            EventUtil.fireEvent(Events.EVENT_TABLE_SELECTED, values, true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_item_write_tag:
                startActivity(new Intent(this, TagWriteActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
