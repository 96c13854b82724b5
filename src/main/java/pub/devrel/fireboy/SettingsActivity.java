/*
 * Shows the preference screen from the preferences resource, and its edits go to the default
 * shared preferences that MainActivity listens to.
 */
package pub.devrel.fireboy;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the table and the game-notification opt-in.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
