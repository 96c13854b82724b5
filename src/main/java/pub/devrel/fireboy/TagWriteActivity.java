/*
 * Writes an NFC tag describing a table, team and player chosen in the form. Pressing the write
 * button packs the choices into a pending intent and turns on foreground dispatch, so the next
 * scanned tag comes back to this same single-top activity through onNewIntent together with those
 * choices. onNewIntent builds an NDEF message from the extras and writes it, formatting the tag
 * first if needed, and onPause turns dispatch off again.
 */
package pub.devrel.fireboy;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;

import pub.devrel.fireboy.model.Table;
import pub.devrel.fireboy.util.NfcUtil;

public class TagWriteActivity extends AppCompatActivity {
    private static final String TAG = "TagWrite";

    /**
     * Form inputs read by dispatchTagWrite when the write button is pressed.
     */
    private Spinner mTableField;
    private RadioGroup mTeamField;
    private RadioGroup mPlayerField;
    private TableSpinnerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_write);

        mTableField = (Spinner) findViewById(R.id.field_table_id);
        mTeamField = (RadioGroup) findViewById(R.id.radio_group_team);
        mPlayerField = (RadioGroup) findViewById(R.id.radio_group_player);

        findViewById(R.id.button_write_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTagWrite();
            }
        });

        // Populate table spinner
        DatabaseReference tablesRef = FirebaseDatabase.getInstance().getReference("tables");
        // The spinner starts empty and fills once the tables node has been read; no work is needed
        // in the load hook here.
        mAdapter = new TableSpinnerAdapter(tablesRef,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public void onDataLoaded() {}
        };

        mTableField.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the intent that started the activity, since onNewIntent here never calls
        // setIntent; a launch without a tag only logs a warning.
        onNewIntent(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();

        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        // Foreground dispatch has to be turned off before the activity leaves the foreground. A
        // device without NFC has no adapter and nothing to turn off.
        if (adapter != null) {
            adapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent:" + intent);
        if (intent != null) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // Missing extras give a null table id and 0 for team and player.
            String tableId = intent.getStringExtra("table");
            int team = intent.getIntExtra("team", 0);
            int player = intent.getIntExtra("player", 0);

            if (tag != null) {
                Log.d(TAG, "onNewIntent: found tag");

                // Failures from writeTag, including an unwritable or unformattable tag, all
                // surface as the single "Write failed." toast below.
                NdefMessage msg = NfcUtil.createNdefMessage(this, tableId, team, player);

                try {
                    writeTag(tag, msg);
                } catch (IOException | FormatException e) {
                    Log.e(TAG, "writeTag:" + e.getMessage(), e);
                    Toast.makeText(this, "Write failed.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.w(TAG, "onNewIntent: no tag");
            }
        }
    }

    private void dispatchTagWrite() {
        // getSelectedItem gives null until the tables have loaded, or when there are none.
        Table table = (Table) mTableField.getSelectedItem();
        if (table == null) {
            return;
        }
        String tableId = table.getKey();
        // Any checked id other than radio_team_1, including -1 when nothing is checked, maps to
        // team 2; the same rule gives the player number on the next line.
        int team = mTeamField.getCheckedRadioButtonId() == R.id.radio_team_1 ? 1 : 2;
        int player = mPlayerField.getCheckedRadioButtonId() == R.id.radio_player_1 ? 1 : 2;

        // Deliver the scanned tag back to this activity together with the selected values.
        Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("table", tableId);
        intent.putExtra("team", team);
        intent.putExtra("player", player);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so a second
        // press carries the new selection rather than the old extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter == null) {
            return;
        }
        // With null filters and tech lists, any discovered tag is sent to this activity while it
        // stays in the foreground, until onPause disables dispatch.
        adapter.enableForegroundDispatch(this, pendingIntent, null, null);

        Toast.makeText(this, "Hold tag to device...", Toast.LENGTH_SHORT).show();
    }

    private void writeTag(Tag tag, NdefMessage msg) throws IOException, FormatException {
        Log.d(TAG, "writeTag:" + msg);

        // A non-null Ndef means the tag is already NDEF-formatted. Otherwise it is formatted and
        // written in one step. Each connection is closed, whether the write succeeds or not.
        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            Log.d(TAG, "writeTag:formatted");

            ndef.connect();
            try {
                if (!ndef.isWritable()) {
                    Log.w(TAG, "writeTag:writable:false");
                    // Thrown inside the try so the connection is still closed, then caught in
                    // onNewIntent.
                    throw new IOException("Tag not writeable");
                }

                ndef.writeNdefMessage(msg);
            } finally {
                ndef.close();
            }

            // Shown only after the write returned and the connection closed without an exception.
            Toast.makeText(this, "Wrote tag.", Toast.LENGTH_SHORT).show();
        } else {
            Log.d(TAG, "writeTag:unformatted");

            NdefFormatable format = NdefFormatable.get(tag);
            // A tag with neither technology also ends in "Write failed."
            if (format == null) {
                throw new IOException("Tag not formatable");
            }
            format.connect();
            try {
                format.format(msg);
            } finally {
                format.close();
            }

            Toast.makeText(this, "Formatted and wrote tag.", Toast.LENGTH_SHORT).show();
        }
    }
}
