/*
 * Drives the settings screen and the messaging service through Robolectric. One test picks a table
 * in the settings list and checks that the lobby shows that table after it comes back. Another
 * checks that a game notification is posted only after the second preference is clicked, and only
 * for the all-tables topic. A third checks that the lobby subscribes to that topic.
 */
package pub.devrel.fireboy;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppFixture {

    /**
     * Hands a data message from the given topic to a newly set-up MessagingService. It returns the
     * notification posted with id 1001, or null when none was posted.
     */
    private static Notification receive(String from) {
        Map<String, String> data = new HashMap<>();
        data.put("notif_title", "Game on");
        data.put("notif_text", "Table Red is playing");
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(from, data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1001);
    }

    @Test
    public void theTableChosenInSettingsOpensInTheLobby() {
        put("tables/1", "{display_name: 'Red', team_1_name: 'Ants', current_game: 'g1'}");
        put("tables/2", "{display_name: 'Blue', team_1_name: 'Cats', current_game: 'g2'}");
        signIn("u1", "Ada");
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.menu_item_settings);
        // The lobby is paused and stopped as if settings covered it, so the restart() below is a
        // valid lifecycle step for the controller.
        controller.pause().stop();
        // Settings is started from the Intent that the menu click launched.
        SettingsActivity settings = start(SettingsActivity.class, nextStarted()).get();

        PreferenceScreen screen = settings.getPreferenceScreen();
        ListPreference tables = (ListPreference) screen.getPreference(0);
        assertArrayEquals(new CharSequence[] {"Red", "Blue"}, tables.getEntries());
        // Clicking position 0 opens the table list's dialog. idle() lets the dialog appear before
        // item 1, Blue, is picked.
        screen.onItemClick(null, null, 0, 0);
        idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        // The stored value is the table's key, "2", not its display name "Blue".
        assertEquals("2", TableListPreference.getValue(settings));

        // Once the lobby is back it must show the new choice: team one's name, Cats, and the
        // spinner both come from table 2.
        controller.restart().start().resume();
        idle();
        assertEquals("Cats", ((TextView) main.findViewById(R.id.team_one_score)).getText().toString());
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner_table);
        assertEquals("Table Blue", ((TextView) spinner.getSelectedView()).getText().toString());
    }

    @Test
    public void gameNotificationsArePostedOnlyWhenTurnedOn() {
        // Before notifications are turned on, even the all-tables topic posts nothing.
        assertNull(receive("/topics/tables-all"));

        SettingsActivity settings = start(SettingsActivity.class, null).get();
        // Clicking the second preference turns game notifications on.
        settings.getPreferenceScreen().onItemClick(null, null, 1, 0);
        // Even when turned on, a message from any other topic posts nothing.
        assertNull(receive("/topics/another"));

        Notification notification = receive("/topics/tables-all");
        assertEquals("Game on", shadowOf(notification).getContentTitle());
        assertEquals("Table Red is playing", shadowOf(notification).getContentText());
        // The notification's content intent is an Intent for the lobby, so tapping it opens
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theLobbySubscribesToTheGamesOfAllTables() {
        signIn("u1", "Ada");
        start(MainActivity.class, null);
        // Starting the lobby as a signed-in user is enough for the subscription to be in place.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains(MessagingService.TOPIC_ALL_TABLES));
    }
}
