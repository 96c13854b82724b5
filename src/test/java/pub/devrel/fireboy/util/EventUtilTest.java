/*
 * Checks that a listener which removes itself inside onEvent is called once across two fires of
 * the same event. The event's listeners are cleared afterwards.
 */
package pub.devrel.fireboy.util;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventUtilTest {

    @Test
    public void aListenerMayRemoveItselfWhileBeingNotified() {
        // A one-element array lets the anonymous listener count its calls.
        final int[] calls = new int[1];
        EventUtil.addListener("event_test", new EventUtil.EventListener() {
            @Override
            public void onEvent(EventUtil.Event event) {
                calls[0]++;
                EventUtil.removeListener("event_test", this);
            }
        });
        EventUtil.fireEvent("event_test", new Bundle(), false);
        EventUtil.fireEvent("event_test", new Bundle(), false);
        EventUtil.clear("event_test");
        assertEquals(1, calls[0]);
    }
}
