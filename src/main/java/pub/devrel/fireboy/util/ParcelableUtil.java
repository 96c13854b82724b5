/*
 * Writes a String-keyed map of Parcelables as a count followed by key and value pairs, and readMap
 * reads that same layout back into a new HashMap, so the two calls must sit at the same position
 * of a parcel.
 */
package pub.devrel.fireboy.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ParcelableUtil {

  public static <V extends Parcelable> Map<String, V> readMap(final Parcel in,
      final Class<V> vClass) {
    final int size = in.readInt();
    final Map<String, V> result = new HashMap<>(size);
    for (int i = 0; i < size; i++) {
      final String key = in.readString();
      // The value class's loader lets the parcel find that class's CREATOR.
      final V val = in.readParcelable(vClass.getClassLoader());
      result.put(key, val);
    }
    return result;
  }

  public static <V extends Parcelable> void writeMap(final Parcel dest, final Map<String, V> map) {
    // An empty map writes only 0, which readMap turns back into an empty HashMap.
    dest.writeInt(map.size());
    for (Map.Entry<String, V> e : map.entrySet()) {
      dest.writeString(e.getKey());
      dest.writeParcelable(e.getValue(), 0);
    }
  }

}
