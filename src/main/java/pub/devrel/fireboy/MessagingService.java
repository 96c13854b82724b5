/*
 * Receives Firebase Cloud Messaging messages and posts a game notification for those sent to the
 * all-tables topic. onMessageReceived filters by sender and hands the message to
 * displayGameNotification, which checks the user's preference and builds the notification from the
 * message's data payload.
 */
package pub.devrel.fireboy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

    private static final String TAG = "MessagingService";

    private static final String EXTRA_NOTIF_TITLE = "notif_title";
    private static final String EXTRA_NOTIF_TEXT = "notif_text";
    private static final int NOTIF_ID_GAME = 1001;
    /**
     * Matched as a substring of the sender, which for topic messages holds the topic path.
     */
    public static final String TOPIC_ALL_TABLES = "tables-all";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived:" + remoteMessage.getFrom());

        // Messages from any other sender are dropped without notice.
        if (remoteMessage.getFrom().contains(TOPIC_ALL_TABLES)) {
            displayGameNotification(remoteMessage);
        }
    }

    private void displayGameNotification(RemoteMessage msg) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so nothing is shown until the user turns the setting on.
        final boolean wantsNotifications =
                prefs.getBoolean(getString(R.string.pref_game_notification_key), false);

        if (!wantsNotifications) {
            Log.d(TAG, "displayGameNotification: user opted out.");
            return;
        }

        final Intent intent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent; tapping the
        // notification opens MainActivity.
        final PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Notification notif =
                new NotificationCompat.Builder(this)
                        .setContentTitle(msg.getData().get(EXTRA_NOTIF_TITLE))
                        .setContentText(msg.getData().get(EXTRA_NOTIF_TEXT))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                .build();
        final NotificationManager notifManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id means each new game notification replaces the previous one.
        notifManager.notify(NOTIF_ID_GAME, notif);
    }

}
