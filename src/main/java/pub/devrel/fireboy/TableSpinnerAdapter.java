/*
 * Backs a spinner with the tables read once from a database query, turning each child snapshot
 * into a Table. When the read completes, the subclass hook runs before the spinner is told to
 * redraw, so a subclass can act on the loaded list, for instance by choosing a position through
 * getTablePosition. Until then the adapter reports zero items.
 */
package pub.devrel.fireboy;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.fireboy.model.DataWithKey;
import pub.devrel.fireboy.model.Table;

public abstract class TableSpinnerAdapter extends BaseAdapter {
    private static final String TAG = "TableSpinnerAdapter";

    private List<Table> mTables = new ArrayList<>();

    /**
     * Layout resources for the closed spinner and for dropdown rows; each must contain a TextView
     * with id android.R.id.text1, which both view methods look up and cast.
     */
    private int mViewLayout;
    private int mDropdownViewLayout;

    /**
     * Initialize the table entries in the spinner.
     */
    public TableSpinnerAdapter(Query tableRef, int viewLayout, int dropdownViewLayout) {
        mViewLayout = viewLayout;
        mDropdownViewLayout = dropdownViewLayout;

        tableRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "TableAdapter:onDataChange");

                mTables.clear();
                for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                    Table table = DataWithKey.fromSnapshot(Table.class, snapshot);
                    mTables.add(table);
                }

                // Runs before notifyDataSetChanged, so the hook sees the full list while the
                // spinner still shows the old contents.
                onDataLoaded();
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "TableAdapter:onCancelled", databaseError.toException());
            }
        });
    }

    @Override
    public int getCount() {
        return mTables.size();
    }

    @Override
    public Object getItem(int position) {
        return mTables.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id of 0.
        return 0;
    }

    /**
     * Dropdown rows show the bare display name, while getView below wraps it in the table_fmt
     * string for the closed spinner.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(mDropdownViewLayout, parent, false);
        }

        String tableName = mTables.get(position).getDisplayName();

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(tableName);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when no recycled one is offered; a recycled view is reused and
        // only its text is reset.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(mViewLayout, parent, false);
        }

        String tableName = mTables.get(position).getDisplayName();

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        Context context = textView.getContext();
        textView.setText(context.getString(R.string.table_fmt, tableName));

        return convertView;
    }

    /**
     * Returns the index of the table whose key equals tableId, skipping null entries; an unknown
     * id, or an empty list, yields 0, the first position.
     */
    public int getTablePosition(String tableId) {
        for (int i = 0; i < mTables.size(); i++) {
            Table t = mTables.get(i);
            if (t != null && t.getKey().equals(tableId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Override this method to listen to the successful load event.
     */
    public abstract void onDataLoaded();
}
