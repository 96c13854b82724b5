/*
 * Offers the tables stored under the database's "tables" node as a list preference, read once when
 * the preference is constructed. The loaded tables are kept in one list, and both overridden entry
 * getters rebuild their arrays from it, so the display name and the key at each index belong to
 * the same table. Static helpers read and write the chosen table id in default shared preferences
 * without needing a preference instance.
 */
package pub.devrel.fireboy;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import pub.devrel.fireboy.model.DataWithKey;
import pub.devrel.fireboy.model.Table;

public class TableListPreference extends ListPreference {
    private static final String TAG = "Fireboy#TableList";
    private static final String KEY_ALL_TABLES = "key_all_tables";

    /**
     * Returned by getValue when no table id has been stored yet.
     */
    public static final String DEFAULT_TABLE_ID = "1";

    private ArrayList<Table> mAllTables = new ArrayList<>();
    private DatabaseReference mFirebase;

    public TableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Empty arrays stand in until the single read returns, so the preference has arrays to
        // show if it is opened before the load arrives or if the read is cancelled.
        setEntries(new String[0]);
        setEntryValues(new String[0]);

        mFirebase = FirebaseDatabase.getInstance().getReference();

        mFirebase.child("tables").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange");

                mAllTables.clear();
                for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                    Table table = DataWithKey.fromSnapshot(Table.class, snapshot);
                    mAllTables.add(table);
                }

                // The overridden getters build fresh arrays from mAllTables, and storing them
                // hands the loaded tables to the base class; for example, two loaded tables give
                // two two-element arrays.
                setEntries(getEntries());
                setEntryValues(getEntryValues());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    public static String getValue(Context context) {
        String key = context.getString(R.string.pref_table_key);
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, DEFAULT_TABLE_ID);
    }

    public static void setValue(Context context, String tableId) {
        String key = context.getString(R.string.pref_table_key);

        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, tableId)
                .apply();
    }

    @Override
    public CharSequence[] getEntries() {
        // Index i holds the display name of the table whose key sits at index i of getEntryValues.
        String[] entries = new String[mAllTables.size()];
        for (int i = 0; i < mAllTables.size(); i++) {
            entries[i] = mAllTables.get(i).getDisplayName();
        }
        return entries;
    }

    @Override
    public CharSequence[] getEntryValues() {
        String[] entryValues = new String[mAllTables.size()];
        for (int i = 0; i < mAllTables.size(); i++) {
            entryValues[i] = mAllTables.get(i).getKey();
        }
        return entryValues;
    }
}
