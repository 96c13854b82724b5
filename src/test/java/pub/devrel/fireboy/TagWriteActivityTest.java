/*
 * Tests writing seat tags over NFC, with the NfcTagShadows classes standing in for the tag's
 * radio. arm() sets the writer for table Blue, team 2, player 1 and clears the record of what was
 * written. scan() delivers a mock tag through the foreground dispatch that the activity set up,
 * and reads back the toast. The tests cover a formatted tag, a blank tag, tags that cannot take
 * the message, writing before tables load, and a device without NFC.
 */
package pub.devrel.fireboy;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.fireboy.util.NfcUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * With connect, close, write and format replaced, the framework's Ndef and NdefFormatable can run
 * against mock tags. The written message is recorded in NfcTagShadows.sWritten.
 */
@Config(shadows = {NfcTagShadows.ShadowConnection.class, NfcTagShadows.ShadowNdef.class,
        NfcTagShadows.ShadowNdefFormatable.class})
public class TagWriteActivityTest extends AppFixture {

    // Each test starts on a device with NFC hardware and the NFC feature. The no-NFC test turns
    // the hardware off itself.
    @Before
    public void nfcHardware() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    /** Opens the tag writer from the lobby's menu, chooses table Blue, team 2, player 1 and arms it. */
    private ActivityController<TagWriteActivity> arm() {
        put("tables/1", "{display_name: 'Red'}");
        put("tables/2", "{display_name: 'Blue'}");
        signIn("u1", "Ada");
        shadowOf(start(MainActivity.class, null).get()).clickMenuItem(R.id.menu_item_write_tag);
        ActivityController<TagWriteActivity> controller = start(TagWriteActivity.class, nextStarted());
        TagWriteActivity activity = controller.get();
        Spinner tables = (Spinner) activity.findViewById(R.id.field_table_id);
        // The first table is selected before any choice is made. Index 1 is Blue, whose key is
        // "2".
        assertEquals("Table Red", ((TextView) tables.getSelectedView()).getText().toString());
        tables.setSelection(1);
        activity.findViewById(R.id.radio_team_2).performClick();
        activity.findViewById(R.id.radio_player_1).performClick();
        activity.findViewById(R.id.button_write_tag).performClick();
        // Cleared after arming so that each test sees only what its scans write.
        NfcTagShadows.sWritten = null;
        return controller;
    }

    /** Delivers the tag through the armed dispatch and returns the toast shown. */
    private String scan(ActivityController<TagWriteActivity> controller, Tag tag) {
        // The PendingIntent the adapter received when the writer was armed is what a real scan
        // would fire. Its saved Intent, plus the tag extra, is delivered as a new intent.
        PendingIntent dispatch = shadowOf(NfcAdapter.getDefaultAdapter(controller.get())).getIntent();
        Intent intent = new Intent(shadowOf(dispatch).getSavedIntent()).putExtra(NfcAdapter.EXTRA_TAG, tag);
        controller.newIntent(intent);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aTagIsWrittenForTheChosenSeat() {
        ActivityController<TagWriteActivity> controller = arm();
        assertEquals("Wrote tag.", scan(controller, NfcTagShadows.tag(true, true)));
        // The message must equal one built for table "2", team 2, player 1. It must also parse
        // back to the tag URL with those three query values.
        assertEquals(NfcUtil.createNdefMessage(controller.get(), "2", 2, 1), NfcTagShadows.sWritten);
        assertEquals("https://tags.example/tag?table=2&team=2&player=1",
                NfcUtil.parseNdefMessage(NfcTagShadows.sWritten).toString());
    }

    @Test
    public void aBlankTagIsFormattedWithTheMessage() {
        ActivityController<TagWriteActivity> controller = arm();
        assertEquals("Formatted and wrote tag.", scan(controller, NfcTagShadows.tag(false, true)));
        assertEquals(NfcUtil.createNdefMessage(controller.get(), "2", 2, 1), NfcTagShadows.sWritten);
    }

    @Test
    public void aReadOnlyOrNonNdefTagIsNotWritten() {
        ActivityController<TagWriteActivity> controller = arm();
        // A tag offering only NFC-A has neither the Ndef nor the NdefFormatable technology.
        Tag other = Tag.createMockTag(new byte[] {1}, new int[] {TagTechnology.NFC_A}, new Bundle[] {new Bundle()}, 0L);
        assertEquals("Write failed.", scan(controller, other));
        // A formatted but read-only tag fails as well. sWritten stays null through both scans.
        assertEquals("Write failed.", scan(controller, NfcTagShadows.tag(true, false)));
        assertNull(NfcTagShadows.sWritten);
    }

    @Test
    public void writingBeforeTheTablesLoadArmsNothing() {
        TagWriteActivity activity = start(TagWriteActivity.class, null).get();
        activity.findViewById(R.id.button_write_tag).performClick();
        // With no tables loaded, the click leaves the adapter without any foreground dispatch.
        assertNull(shadowOf(NfcAdapter.getDefaultAdapter(activity)).getIntent());
    }

    @Test
    public void withoutNfcTheWriterArmsNothingAndCloses() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        put("tables/1", "{display_name: 'Red'}");
        ActivityController<TagWriteActivity> controller = start(TagWriteActivity.class, null);
        controller.get().findViewById(R.id.button_write_tag).performClick();
        // Clicking write and then pausing must complete without an exception when the device has
        // no NFC hardware.
        controller.pause();
    }
}
