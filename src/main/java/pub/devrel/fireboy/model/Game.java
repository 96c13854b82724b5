/*
 * Holds one match between two teams as a Firebase Realtime Database record and as an Android
 * Parcelable. The public snake_case fields are the stored properties, while the @Exclude accessors
 * give camelCase access without adding stored properties, and @IgnoreExtraProperties lets unknown
 * stored keys pass. Players sit in per-team maps keyed "p" plus the player number, built the same
 * way by getPlayer and setPlayer. writeToParcel and the Parcel constructor must keep one field
 * order for a round trip.
 */
package pub.devrel.fireboy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pub.devrel.fireboy.util.ParcelableUtil;

@IgnoreExtraProperties
public class Game extends DataWithKey implements Parcelable {

  public Map<String, Player> team_1_players = new HashMap<>();
  public Map<String, Player> team_2_players = new HashMap<>();
  public int team_1_score;
  public int team_2_score;
  /**
   * -1 marks a game with no end time; isOver treats any value at or below 0 as still running.
   */
  public long end_timestamp = -1;

  public Game() {
  }

  /**
   * Sets only the key; the player maps start empty and both scores at 0.
   */
  public Game(String key) {
    setKey(key);
  }

  public boolean isOver() {
    return end_timestamp > 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes team 1 players, team 2 players, end time, key, score 1, then score 2; the Parcel
    // constructor reads in exactly this order, so changing one side alone misreads every later
    // field.
    ParcelableUtil.writeMap(dest, team_1_players);
    ParcelableUtil.writeMap(dest, team_2_players);
    dest.writeLong(end_timestamp);
    dest.writeString(getKey());
    dest.writeInt(team_1_score);
    dest.writeInt(team_2_score);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  protected Game(final Parcel in) {
    team_1_players = ParcelableUtil.readMap(in, Player.class);
    team_2_players = ParcelableUtil.readMap(in, Player.class);
    end_timestamp = in.readLong();
    setKey(in.readString());
    team_1_score = in.readInt();
    team_2_score = in.readInt();
  }

  public static final Creator<Game> CREATOR = new Creator<Game>() {
    public Game createFromParcel(final Parcel in) {
      return new Game(in);
    }

    public Game[] newArray(final int size) {
      return new Game[size];
    }
  };

  @Exclude
  public Player getPlayer(final int team, final int player) {
    final Player result;
    // Builds the map key, e.g. player 2 gives "p2"; Locale.US keeps the digits ASCII whatever the
    // device locale. Returns null when the team map has no such entry.
    final String playerString = String.format(Locale.US, "p%d", player);
    if (team == 1) {
      result = team_1_players.get(playerString);
    } else if (team == 2) {
      result = team_2_players.get(playerString);
    } else {
      throw new IllegalArgumentException("Team and Player must both be 1 or 2");
    }
    return result;
  }

  @Exclude
  public void setPlayer(final int team, final int player, final Player p) {
    final String playerString = String.format(Locale.US, "p%d", player);
    if (team == 1) {
      team_1_players.put(playerString, p);
    } else if (team == 2) {
      team_2_players.put(playerString, p);
    } else {
      throw new IllegalArgumentException("Team and Player must both be 1 or 2");
    }
  }

  @Exclude
  public Map<String, Player> getTeamOnePlayers() {
    return team_1_players;
  }

  @Exclude
  public void setTeamOnePlayers(final Map<String, Player> team_1_players) {
    this.team_1_players = team_1_players;
  }

  @Exclude
  public Map<String, Player> getTeamTwoPlayers() {
    return team_2_players;
  }

  @Exclude
  public void setTeamTwoPlayers(final Map<String, Player> team_2_players) {
    this.team_2_players = team_2_players;
  }

  @Exclude
  public long getEndTime() {
    return end_timestamp;
  }

  @Exclude
  public void setEndTime(final long endTime) {
    end_timestamp = endTime;
  }

  @Exclude
  public int getTeamScore(final int team) {
    // Any team value other than 1, such as 0 or 3, returns team 2's score, whereas getPlayer
    // throws for those values.
    return team == 1 ? team_1_score : team_2_score;
  }

}
