package pub.devrel.fireboy.model;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Exclude;

/**
 * Data stored under a database node, with the node's key held outside the stored fields.
 */
public class DataWithKey {

  private String key;

  /**
   * Returns the snapshot's value mapped to the class, with the snapshot's key set, or null where
   * the node holds no data.
   */
  public static <T extends DataWithKey> T fromSnapshot(final Class<T> clazz,
      final DataSnapshot snapshot) {
    final T result = snapshot.getValue(clazz);
    if (result != null) {
      result.setKey(snapshot.getKey());
    }
    return result;
  }

  @Exclude
  public String getKey() {
    return key;
  }

  @Exclude
  public void setKey(final String key) {
    this.key = key;
  }
}
