/*
 * Moves table, team and player identifiers through NFC. createNdefMessage encodes them as query
 * parameters of an https URI record followed by an Android Application Record, and
 * parseNdefMessage reads that URI back from record 0. extractNdefMessage pulls the first NDEF
 * message from an NDEF_DISCOVERED intent, transferNdef copies such a payload onto another intent,
 * and clearNdef strips it so the same intent yields no message again.
 */
package pub.devrel.fireboy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.util.Log;

import java.nio.charset.Charset;

public class NfcUtil {

  public static final String TABLE = "table";
  public static final String TEAM = "team";
  public static final String PLAYER = "player";

  private static final String TAG = "NfcUtil";
  private static final Charset CHARSET = Charset.forName("US-ASCII");

  public static NdefMessage extractNdefMessage(Intent intent) {
    // Stays null for a null intent, any other action, or an intent carrying no messages.
    NdefMessage message = null;
    if (intent == null) {
      Log.w(TAG, "extractNdefMessage: null intent");
    } else if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
      Log.d(TAG, "extractNdefMessage:ACTION_NDEF_DISCOVERED");
      Parcelable[] rawMsgs = intent.getParcelableArrayExtra(
          NfcAdapter.EXTRA_NDEF_MESSAGES);
      if (rawMsgs != null && rawMsgs.length > 0) {
        message = (NdefMessage) rawMsgs[0];
      } else {
        Log.w(TAG, "extractNdefMessage: no messages");
      }
    } else {
      Log.w(TAG, "extractNfcMessage:action:" + intent.getAction());
    }
    return message;
  }


  public static void transferNdef(Intent src, Intent dst) {
    // Only NDEF_DISCOVERED intents are copied, together with their action, so extractNdefMessage
    // on dst then finds the same messages.
    if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(src.getAction())) {
      dst.setAction(src.getAction());
      dst.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
          src.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES));
    }
  }

  public static void clearNdef(Intent intent) {
    if (intent != null) {
      // The action is left as it is; a later extractNdefMessage on this intent logs no messages
      // and returns null.
      intent.removeExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
    }
  }

  public static NdefMessage createNdefMessage(Context context, String table, int team, int player) {
    // For table "t1", team 2 and player 1 the query becomes table=t1&team=2&player=1.
    final Uri uri = new Uri.Builder()
        .scheme("https")
        .authority("tags.example")
        .path("/tag")
        .appendQueryParameter(TABLE, table)
        .appendQueryParameter(TEAM, String.valueOf(team))
        .appendQueryParameter(PLAYER, String.valueOf(player))
        .build();
    Log.d(TAG, "createNdefMessage:" + uri.toString());
    byte[] uriField = uri.toString().getBytes(CHARSET);
    // createUri stores the URI with its scheme prefix replaced by a one-byte code, which toUri
    // expands again when reading.
    NdefRecord rtdUri = NdefRecord.createUri(uri);

    // record 0 contains the URI, record 1 is the AAR
    NdefRecord appRecord = NdefRecord.createApplicationRecord(context.getPackageName());
    return new NdefMessage(rtdUri, appRecord);
  }

  /**
   * Reads only record 0 as a URI record, its prefix code expanded, so it returns the URI that
   * createNdefMessage wrote. The message must hold at least one record.
   */
  public static Uri parseNdefMessage(NdefMessage message) {
    NdefRecord[] records = message.getRecords();
    NdefRecord record = records[0];
    return record.toUri();
  }

}
