package pub.devrel.fireboy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * A receiver for development broadcasts on the action {@link #ACTION}.
 * In this build every broadcast is logged and ignored.
 */
public class DevelopmentBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "DevelopmentBroadcast";

    private static final String ACTION = "pub.devrel.fireboy.ACTION_DEVELOPMENT";

    /**
     * The key for the extra value to be supplied with the Intent.
     */
    public static final String EXTRA_KEY_DBURL = "key_dburl";

    /**
     * Logs the whole intent at debug level, then warns and returns. EXTRA_KEY_DBURL is never read,
     * so a broadcast changes nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive:" + intent);
        Log.w(TAG, "Non-debug build, ignoring broadcast.");
    }
}
