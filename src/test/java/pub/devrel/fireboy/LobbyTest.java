/*
 * Exercises the lobby on the main screen against a seeded database. Seats are taken by tap, drag,
 * tag or table change, and given up with the X button. It also covers how the screen reacts to
 * games that end, disappear or are changed by others. Each test starts from two tables, two games
 * and a signed-in user, and checks both the stored seat under games/<key>/team_<n>_players/p<m>
 * and what the views show.
 */
package pub.devrel.fireboy;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Parcel;
import android.view.DragEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.fireboy.model.Game;
import pub.devrel.fireboy.util.NfcUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LobbyTest extends AppFixture {

    private MainActivity mActivity;

    @Before
    public void seed() {
        // Table 1 points at game g1 by key, while table 2 stores a path; the tests still expect
        // table 2's seats under games/g2.
        put("tables/1", "{display_name: 'Red', team_1_name: 'Ants', team_2_name: 'Bees', current_game: 'g1'}");
        put("tables/2", "{display_name: 'Blue', team_1_name: 'Cats', team_2_name: 'Dogs', current_game: 'tables/2/games/g2'}");
        // Bob holds the first seat of team 1. The -1 end timestamp here contrasts with the 5 that
        // aGameThatIsOverHidesTheXAndAnUnseatedAvatar sets.
        put("games/g1", "{end_timestamp: -1, team_1_players: {p1: {id: 'u2', display_name: 'Bob', photo_url: '" + PHOTO + "'}}}");
        put("games/g2", "{end_timestamp: -1}");
        // Every seat this user takes is expected to store the id u1 and to show the name Ada.
        signIn("u1", "Ada");
    }

    private MainActivity startMain(Intent intent) {
        mActivity = start(MainActivity.class, intent).get();
        return mActivity;
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private String spinnerText() {
        // Reads the text of the row the spinner currently shows, such as Table Red.
        return ((TextView) ((Spinner) mActivity.findViewById(R.id.spinner_table)).getSelectedView()).getText().toString();
    }

    private int visibility(int id) {
        return mActivity.findViewById(id).getVisibility();
    }

    @Test
    public void showsThePlayerTheTeamsAndTheSeats() {
        startMain(null);
        assertEquals("Ada", text(R.id.player_name));
        assertEquals("Ants", text(R.id.team_one_score));
        assertEquals("Bees", text(R.id.team_two_score));
        assertEquals("Bob", text(R.id.team_one_player_one_name));
        // Free seats show placeholders numbered by seat, such as Player 1 or Player 2.
        assertEquals("Player 2", text(R.id.team_one_player_two_name));
        assertEquals("Player 1", text(R.id.team_two_player_one_name));
    }

    @Test
    public void tapTakesAFreeSeatAndTheXLeavesIt() {
        startMain(null);
        tap(mActivity.findViewById(R.id.team_two_player_one));
        // A second pass runs the work queued during the first, so the database write and the view
        // update have both finished.
        idle();
        assertEquals("u1", get("games/g1/team_2_players/p1/id"));
        assertEquals("Ada", text(R.id.team_two_player_one_name));
        assertEquals(View.VISIBLE, visibility(R.id.button_x));
        // While the user is seated, the X is shown and the draggable avatar is hidden; giving up
        // the seat reverses both.
        assertEquals(View.GONE, visibility(R.id.current_player_layout));

        tap(mActivity.findViewById(R.id.button_x));
        idle();
        // Removing the only seat on team 2 leaves that team's node absent, so the read returns
        // null.
        assertNull(get("games/g1/team_2_players"));
        assertEquals("Player 1", text(R.id.team_two_player_one_name));
        assertEquals(View.GONE, visibility(R.id.button_x));
        assertEquals(View.VISIBLE, visibility(R.id.current_player_layout));
    }

    @Test
    public void droppingTheAvatarOnASeatTakesIt() {
        startMain(null);
        // A drop carrying no other drag data is enough to seat the signed-in user.
        DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build();
        mActivity.findViewById(R.id.team_two_player_two).dispatchDragEvent(drop);
        idle();
        assertEquals("u1", get("games/g1/team_2_players/p2/id"));
    }

    @Test
    public void aTakenSeatIgnoresTapsAndDrops() {
        startMain(null);
        View seat = mActivity.findViewById(R.id.team_one_player_one);
        tap(seat);
        seat.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
        idle();
        assertEquals("u2", get("games/g1/team_1_players/p1/id"));
    }

    @Test
    public void aTableWithoutAGameClearsTheSeatsAndLeavesTheOldGame() {
        startMain(null);
        // Removing current_game must show the toast, clear the seats and stop following g1. After
        // that, a later write to g1 stays off the screen, and a tap writes nothing there.
        put("tables/1/current_game", null);
        assertEquals("No games on this table", ShadowToast.getTextOfLatestToast());
        assertEquals("Player 1", text(R.id.team_one_player_one_name));
        put("games/g1/team_1_players/p2", "{id: 'u3', display_name: 'Cy', photo_url: '" + PHOTO + "'}");
        assertEquals("Player 2", text(R.id.team_one_player_two_name));
        tap(mActivity.findViewById(R.id.team_two_player_one));
        assertNull(get("games/g1/team_2_players"));
        assertEquals(View.VISIBLE, visibility(R.id.current_player_layout));
    }

    @Test
    public void aGameWithoutDataYetTakesSeats() {
        // With no data at games/g1, taking a seat still writes it there.
        put("games/g1", null);
        startMain(null);
        tap(mActivity.findViewById(R.id.team_two_player_one));
        assertEquals("u1", get("games/g1/team_2_players/p1/id"));
    }

    @Test
    @Config(qualifiers = "fa")
    public void seatsAreKeyedWithLatinDigitsInAnyLocale() {
        startMain(null);
        assertEquals("Bob", text(R.id.team_one_player_one_name));
        tap(mActivity.findViewById(R.id.team_two_player_one));
        assertEquals("u1", get("games/g1/team_2_players/p1/id"));
    }

    @Test
    public void aGameKeepsItsKeyAndScoresThroughAParcel() {
        // A game made with only a key carries that key and both team scores through a parcel.
        Game game = new Game("g1");
        game.team_1_score = 3;
        game.team_2_score = 5;
        Parcel parcel = Parcel.obtain();
        game.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Game read = Game.CREATOR.createFromParcel(parcel);
        assertEquals("g1", read.getKey());
        assertEquals(3, read.getTeamScore(1));
        assertEquals(5, read.getTeamScore(2));
    }

    @Test
    public void aGameThatIsOverHidesTheXAndAnUnseatedAvatar() {
        put("games/g1/team_2_players/p1", "{id: 'u1', display_name: 'Ada', photo_url: '" + PHOTO + "'}");
        put("games/g1/end_timestamp", "5");
        // With an end timestamp of 5, Ada still shows in her seat but the X is hidden. After her
        // seat is removed, the avatar stays hidden as well.
        startMain(null);
        assertEquals("Ada", text(R.id.team_two_player_one_name));
        assertEquals(View.GONE, visibility(R.id.button_x));

        put("games/g1/team_2_players", null);
        assertEquals(View.GONE, visibility(R.id.current_player_layout));
    }

    @Test
    public void anotherPlayerTakingMySeatUnseatsMe() {
        startMain(null);
        tap(mActivity.findViewById(R.id.team_two_player_one));
        idle();
        // When another user overwrites the same seat, that user shows there and the signed-in user
        // gets the avatar back, without the X.
        put("games/g1/team_2_players/p1", "{id: 'u3', display_name: 'Cy', photo_url: '" + PHOTO + "'}");
        assertEquals("Cy", text(R.id.team_two_player_one_name));
        assertEquals(View.GONE, visibility(R.id.button_x));
        assertEquals(View.VISIBLE, visibility(R.id.current_player_layout));
    }

    @Test
    public void aPlayerInTwoSeatsKeepsOnlyTheLast() {
        put("games/g1/team_1_players/p2", "{id: 'u1', display_name: 'Ada', photo_url: '" + PHOTO + "'}");
        put("games/g1/team_2_players/p2", "{id: 'u1', display_name: 'Ada', photo_url: '" + PHOTO + "'}");
        // When Ada is seated on both teams at start, only her team 2 seat is kept and the team 1
        // entry is deleted from the database.
        startMain(null);
        assertNull(get("games/g1/team_1_players/p2"));
        assertEquals("u1", get("games/g1/team_2_players/p2/id"));
        assertEquals("Ada", text(R.id.team_two_player_two_name));
    }

    @Test
    public void choosingATableOpensItsGameAndStoresIt() {
        startMain(null);
        Spinner spinner = (Spinner) mActivity.findViewById(R.id.spinner_table);
        // The spinner starts on table 1. Choosing position 1 stores key 2, shows that table's team
        // names and sends seat writes to games/g2.
        assertEquals("Table Red", spinnerText());
        spinner.setSelection(1);
        idle();
        assertEquals("2", TableListPreference.getValue(mActivity));
        assertEquals("Cats", text(R.id.team_one_score));
        tap(mActivity.findViewById(R.id.team_one_player_two));
        idle();
        assertEquals("u1", get("games/g2/team_1_players/p2/id"));
    }

    @Test
    public void theSeatSurvivesRecreation() {
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        tap(controller.get().findViewById(R.id.team_two_player_one));
        idle();
        // recreate destroys and rebuilds the activity, and the seat must still show with its X.
        mActivity = controller.recreate().get();
        idle();
        assertEquals("Ada", text(R.id.team_two_player_one_name));
        assertEquals(View.VISIBLE, visibility(R.id.button_x));
        assertEquals(View.GONE, visibility(R.id.current_player_layout));
    }

    private Intent tag(String table, int team, int player) {
        // Builds the intent that a scanned tag delivers, with the message in the NDEF extra.
        NdefMessage message = NfcUtil.createNdefMessage(RuntimeEnvironment.getApplication(), table, team, player);
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
    }

    @Test
    public void aTagOpeningTheAppSeatsThePlayer() {
        // The tag reaches SignInActivity first. The intent it starts is then given to
        // MainActivity, and the seat must be taken after that hand-off.
        start(SignInActivity.class, tag("1", 2, 1));
        startMain(nextStarted());
        assertEquals("u1", get("games/g1/team_2_players/p1/id"));
        assertEquals("Ada", text(R.id.team_two_player_one_name));
    }

    @Test
    public void aTagForATakenSeatKeepsItsPlayer() {
        startMain(tag("1", 1, 1));
        // A tag for Bob's seat leaves him in it and keeps the avatar offered to the signed-in
        // user.
        assertEquals("u2", get("games/g1/team_1_players/p1/id"));
        assertEquals(View.VISIBLE, visibility(R.id.current_player_layout));
    }

    @Test
    public void aTagForAnotherTableSwitchesTableFirst() {
        // A tag naming table 2 moves the spinner to that table before seating, so the seat is
        // written under games/g2 and nothing is written under g1.
        startMain(tag("2", 1, 2));
        assertEquals("Cats", text(R.id.team_one_score));
        assertEquals("Table Blue", spinnerText());
        assertEquals("u1", get("games/g2/team_1_players/p2/id"));
        assertNull(get("games/g1/team_1_players/p2"));
    }
}
