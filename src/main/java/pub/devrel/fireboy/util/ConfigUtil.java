/*
 * Lazily creates one shared FirebaseRemoteConfig with developer mode off and local defaults, so
 * callers read kill_switch as false and min_version as 0 until fetched values are activated.
 */
package pub.devrel.fireboy.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class ConfigUtil {

  public static final String KEY_KILL_SWITCH = "kill_switch";
  public static final String KEY_MIN_VERSION = "min_version";

  private static Map<String, Object> sDefaults = new HashMap<>();
  static {
    sDefaults.put(KEY_KILL_SWITCH, false);
    sDefaults.put(KEY_MIN_VERSION, 0);
  }
  private static FirebaseRemoteConfigSettings sSettings = new FirebaseRemoteConfigSettings.Builder()
      .setDeveloperModeEnabled(false)
      .build();

  private static FirebaseRemoteConfig sConfig;

  public static FirebaseRemoteConfig getInstance() {
    // The first call applies settings and defaults; later calls return the same instance
    // untouched.
    if (sConfig == null) {
      sConfig = FirebaseRemoteConfig.getInstance();
      sConfig.setConfigSettings(sSettings);
      sConfig.setDefaults(sDefaults);
    }
    return sConfig;
  }

  public static long getCacheExpirationSeconds() {
    // 60 * 60 = 3600 seconds, one hour.
    return 60 * 60;
  }

}
