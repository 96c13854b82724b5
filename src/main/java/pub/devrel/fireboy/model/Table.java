/*
 * Maps a table node to its display name and two team names, keeps the node key through
 * DataWithKey, and carries all four values through a parcel.
 */
package pub.devrel.fireboy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

/**
 * A table under tables/<key>. IgnoreExtraProperties skips current_game, which is stored beside
 * these fields.
 */
@IgnoreExtraProperties
public class Table extends DataWithKey implements Parcelable {

  /**
   * The field names match the stored keys, because the database maps public fields to stored keys
   * by name.
   */
  public String display_name;
  public String team_1_name;
  public String team_2_name;

  /**
   * The empty constructor lets the database create the object before it fills in the fields.
   */
  public Table() {
  }

  public Table(String key) {
    setKey(key);
  }

  /**
   * Exclude keeps these getters from being read as extra stored properties.
   */
  @Exclude
  public String getDisplayName() {
    return display_name;
  }

  @Exclude
  public String getTeamName(final int team) {
    // Any team other than 1, such as 0 or 3, gets team 2's name.
    return team == 1 ? team_1_name : team_2_name;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The parcel constructor below reads in exactly this order: key, display name, team 1, team 2.
    dest.writeString(getKey());
    dest.writeString(display_name);
    dest.writeString(team_1_name);
    dest.writeString(team_2_name);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  protected Table(final Parcel in) {
    setKey(in.readString());
    display_name = in.readString();
    team_1_name = in.readString();
    team_2_name = in.readString();
  }

  public static final Creator<Table> CREATOR = new Creator<Table>() {
    public Table createFromParcel(final Parcel in) {
      return new Table(in);
    }

    public Table[] newArray(final int size) {
      return new Table[size];
    }
  };
}
