/*
 * Checks that the lobby closes itself when published remote config values tell it to. Each test
 * can write a JSON file of values and set the published-values property to its path, then signs
 * in, starts MainActivity and reports whether it is finishing. The property is cleared after each
 * test, so the next test starts from the defaults again.
 */
package pub.devrel.fireboy;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RemoteConfigTest extends AppFixture {

    @After
    public void unpublish() {
        System.clearProperty(FirebaseRemoteConfig.PUBLISHED_VALUES_PROPERTY);
    }

    /**
     * A null argument publishes nothing and leaves the property unset. The test's answer is the
     * lobby's isFinishing() right after it starts.
     */
    private boolean closesWith(String published) throws IOException {
        if (published != null) {
            File file = File.createTempFile("remote-config", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), published.getBytes());
            System.setProperty(FirebaseRemoteConfig.PUBLISHED_VALUES_PROPERTY, file.getPath());
        }
        signIn("u1", "Ada");
        return start(MainActivity.class, null).get().isFinishing();
    }

    @Test
    public void theDefaultsKeepTheAppOpen() throws IOException {
        assertFalse(closesWith(null));
    }

    @Test
    public void theKillSwitchClosesTheApp() throws IOException {
        assertTrue(closesWith("{\"kill_switch\": \"true\"}"));
        assertTrue(ShadowToast.showedToast("This version of the app is no longer available."));
    }

    @Test
    public void aMinimumVersionAboveThisOneClosesTheApp() throws IOException {
        assertTrue(closesWith("{\"min_version\": \"2\"}"));
    }
}
