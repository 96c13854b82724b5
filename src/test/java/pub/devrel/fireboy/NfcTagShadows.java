package pub.devrel.fireboy;

import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for an NFC tag, a device: tags made by {@link #tag} are read by the framework's own Ndef
 * and NdefFormatable, and these shadows take the part of the tag's radio, keeping what was written.
 */
public class NfcTagShadows {

    static NdefMessage sWritten;

    /** A tag with NDEF already formatted, writable or not, or a blank one (formatable). */
    static Tag tag(boolean formatted, boolean writable) {
        Bundle extras = new Bundle();
        extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, writable ? Ndef.NDEF_MODE_READ_WRITE : Ndef.NDEF_MODE_READ_ONLY);
        int tech = formatted ? TagTechnology.NDEF : TagTechnology.NDEF_FORMATABLE;
        return Tag.createMockTag(new byte[] {1}, new int[] {tech}, new Bundle[] {extras}, 0L);
    }

    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class ShadowConnection {
        @Implementation
        protected void connect() {}

        @Implementation
        protected void close() {}
    }

    @Implements(Ndef.class)
    public static class ShadowNdef extends ShadowConnection {
        @Implementation
        protected void writeNdefMessage(NdefMessage message) {
            sWritten = message;
        }
    }

    @Implements(NdefFormatable.class)
    public static class ShadowNdefFormatable extends ShadowConnection {
        @Implementation
        protected void format(NdefMessage message) {
            sWritten = message;
        }
    }
}
