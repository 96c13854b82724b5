/*
 * Describes one participant, built from a signed-in FirebaseUser or read back from the database or
 * from a Parcel. The database mapping sees the public snake_case fields and the non-excluded id
 * and elo accessors. Only id, display name and photo URL cross a Parcel. Equality rests on the id
 * alone.
 */
package pub.devrel.fireboy.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Random;

@IgnoreExtraProperties
public class Player implements Parcelable {

  private static final String DEFAULT_PHOTO_URL = "https://placeholdit.imgix.net/~text?txtsize=18&txt=No%20Photo&w=100&h=100";
  private String id;
  public String display_name;
  public String photo_url;

  public float elo;

  /**
   * Starts as a random long, so two players created without a stored value get different
   * timestamps.
   */
  public long joined_timestamp = new Random().nextLong();

  public Player() {}

  /**
   * Reads id, name and URL in writeToParcel's order; other fields keep their initial values, so
   * elo is 0 and joined_timestamp is a fresh random value.
   */
  protected Player(final Parcel in) {
    id = in.readString();
    display_name = in.readString();
    photo_url = in.readString();
  }

  /**
   * Copies uid and display name; a user without a photo gets the fixed placeholder URL, so
   * photo_url is not null after this constructor.
   */
  public Player(final FirebaseUser user) {
    this.id = user.getUid();
    this.display_name = user.getDisplayName();
    if (user.getPhotoUrl() != null) {
      this.photo_url = user.getPhotoUrl().toString();
    } else {
      photo_url = DEFAULT_PHOTO_URL;
    }
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(id);
    dest.writeString(display_name);
    dest.writeString(photo_url);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Player> CREATOR = new Creator<Player>() {
    public Player createFromParcel(final Parcel in) {
      return new Player(in);
    }

    public Player[] newArray(final int size) {
      return new Player[size];
    }
  };

  @Exclude
  public Uri getPhotoUri() {
    final Uri uri;
    if (photo_url == null) {
      Log.w("getPhotoUri", "Null photo for: " + id);
      uri = Uri.parse(DEFAULT_PHOTO_URL);
    } else {
      // Adds size=100 to the stored URL, e.g. one ending "/a.png" becomes "/a.png?size=100"; a
      // null URL instead falls back to the placeholder without the parameter.
      uri = Uri.parse(photo_url).buildUpon().appendQueryParameter("size", "100").build();
    }
    return uri;
  }

  public String getId() {
    return id;
  }

  public void setId(final String id) {
    this.id = id;
  }

  @Exclude
  public String getDisplayName() {
    return display_name;
  }

  @Exclude
  public void setDisplayName(final String displayName) {
    this.display_name = displayName;
  }

  @Exclude
  public String getPhotoUrl() {
    return photo_url;
  }

  @Exclude
  public void setPhotoUrl(final String photo_url) {
    this.photo_url = photo_url;
  }

  public float getElo() {
    return elo;
  }

  public void setElo(final float elo) {
    this.elo = elo;
  }

  @Override
  public String toString() {
    return String.format("{ id: %s, name: %s, url: %s }", id, display_name, photo_url);
  }

  @Override
  public boolean equals(final Object other) {
    boolean result = false;
    if (other instanceof Player) {
      final Player otherPlayer = (Player) other;
      // Two players are equal only when both have the same non-null id; names and photos are
      // ignored, and a player whose id is null equals nothing, not even itself.
      result = otherPlayer.getId() != null && otherPlayer.getId().equals(id);
    }
    return result;
  }
}
