/*
 * Shows a lobby with four seats, two teams of two, for the selected table and keeps it in step
 * with the Realtime Database. onStart picks the table stored in preferences. updateTable listens
 * on that table's current_game child, whose value makes updateGameRef attach mGameListener to the
 * game node. Each game snapshot then redraws every seat through updateUIWithGame. The signed-in
 * player takes a seat by dragging the player card onto a free seat, by tapping a free seat, or
 * through a queued NFC event read in checkNfc. assignMyPlayer and clearMyPlayer keep mTeamNumber,
 * mPlayerNumber, the X button, the card and the seat node in step. Database listeners are attached
 * from onStart and removed in onStop.
 */
package pub.devrel.fireboy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Locale;

import pub.devrel.fireboy.model.DataWithKey;
import pub.devrel.fireboy.model.Game;
import pub.devrel.fireboy.model.Player;
import pub.devrel.fireboy.model.Table;
import pub.devrel.fireboy.ui.DragOnTouchListener;
import pub.devrel.fireboy.ui.FullDragShadowBuilder;
import pub.devrel.fireboy.ui.HideWhenDraggingListener;
import pub.devrel.fireboy.util.EventUtil;
import pub.devrel.fireboy.util.PhotoUtil;
import pub.devrel.fireboy.util.ProgressUtil;

public class LobbyFragment extends Fragment implements View.OnDragListener,
        View.OnClickListener,
        EventUtil.EventListener {

    private static final String TAG = "Fireboy#Lobby";

    /**
     * Bundle keys for the state that onSaveInstanceState writes and onRestoreInstanceState reads
     * back.
     */
    private static final String KEY_PLAYER = "key_player";
    private static final String KEY_TABLE = "key_table";
    private static final String KEY_GAME = "key_game";
    private static final String KEY_TEAM_NUMBER = "key_team_number";
    private static final String KEY_PLAYER_NUMBER = "key_player_number";

    /**
     * Placed over the seat the local player holds by assignMyPlayer; clicking it gives the seat
     * up.
     */
    private View mXButton;
    /**
     * Draggable card for the local player, visible while unseated and hidden while seated.
     */
    private ViewGroup mPlayerView;
    private ImageView mPictureView;
    private TextView mNameView;
    /**
     * Seat views: free seats take drops and clicks, while assignRemotePlayer turns both off on
     * taken seats and clearPlayerView turns them back on.
     */
    private ImageView mTeamOnePlayerOneView;
    private ImageView mTeamOnePlayerTwoView;

    private ImageView mTeamTwoPlayerOneView;
    private ImageView mTeamTwoPlayerTwoView;
    private TextView mTeamOnePlayerOneNameView;
    private TextView mTeamOnePlayerTwoNameView;
    private TextView mTeamTwoPlayerOneNameView;
    private TextView mTeamTwoPlayerTwoNameView;
    /**
     * Despite the name, mTableListener fills these with the table's team names.
     */
    private TextView mTeamOneScoreView;
    private TextView mTeamTwoScoreView;
    private Player mPlayer;
    private ProgressUtil mProgress;
    /**
     * Attached to tables/<key>/current_game, whose value is the key of the game being played
     * there.
     */
    private ValueEventListener mCurrentGameListener;
    /**
     * Null while the table has no current game; seat writes are refused then, in assignMyPlayer
     * and in checkNfc.
     */
    private Game mGame;
    private Table mTable = new Table(TableListPreference.DEFAULT_TABLE_ID);
    /**
     * -1 means unseated; isTeamAndPlayerSet accepts only 1 or 2 for both numbers.
     */
    private int mTeamNumber = -1;
    private int mPlayerNumber = -1;
    private DatabaseReference mFirebase;
    /**
     * Null until the first updateTable; mGameRef stays null until a current game key arrives.
     */
    private DatabaseReference mTableRef;
    private ValueEventListener mTableListener;
    private DatabaseReference mGameRef;
    private ValueEventListener mGameListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and add the sign-out item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_lobby, container, false);

        mXButton = v.findViewById(R.id.button_x);
        mPlayerView = (ViewGroup) v.findViewById(R.id.current_player_layout);
        mPictureView = (ImageView) v.findViewById(R.id.profile_picture_view);
        mNameView = (TextView) v.findViewById(R.id.player_name);
        mTeamOnePlayerOneView = (ImageView) v.findViewById(R.id.team_one_player_one);
        mTeamOnePlayerTwoView = (ImageView) v.findViewById(R.id.team_one_player_two);
        mTeamTwoPlayerOneView = (ImageView) v.findViewById(R.id.team_two_player_one);
        mTeamTwoPlayerTwoView = (ImageView) v.findViewById(R.id.team_two_player_two);
        mTeamOnePlayerOneNameView = (TextView) v.findViewById(R.id.team_one_player_one_name);
        mTeamOnePlayerTwoNameView = (TextView) v.findViewById(R.id.team_one_player_two_name);
        mTeamTwoPlayerOneNameView = (TextView) v.findViewById(R.id.team_two_player_one_name);
        mTeamTwoPlayerTwoNameView = (TextView) v.findViewById(R.id.team_two_player_two_name);
        mTeamOneScoreView = (TextView) v.findViewById(R.id.team_one_score);
        mTeamTwoScoreView = (TextView) v.findViewById(R.id.team_two_score);

        // All four seats send clicks to onClick and drops to onDrag; taken seats are switched off
        // later by assignRemotePlayer.
        mXButton.setOnClickListener(this);
        mTeamOnePlayerOneView.setOnClickListener(this);
        mTeamOnePlayerTwoView.setOnClickListener(this);
        mTeamTwoPlayerOneView.setOnClickListener(this);
        mTeamTwoPlayerTwoView.setOnClickListener(this);
        mTeamOnePlayerOneView.setOnDragListener(this);
        mTeamOnePlayerTwoView.setOnDragListener(this);
        mTeamTwoPlayerOneView.setOnDragListener(this);
        mTeamTwoPlayerTwoView.setOnDragListener(this);

        // Shown by updateTable and hidden when the table's current_game value arrives, or in
        // onDestroy.
        mProgress = new ProgressUtil(getContext());

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "onActivityCreated");
        // Root reference; the tables/ and games/ paths used below hang off it.
        mFirebase = FirebaseDatabase.getInstance().getReference();

        // Restores mGame and the seat numbers so onStart can resubscribe to the game and redraw
        // the seat.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // Touching the card starts a drag, and the drop lands in onDrag on whichever seat view it
        // is released over.
        mPlayerView.setOnTouchListener(
                new DragOnTouchListener(new FullDragShadowBuilder(mPlayerView)));
        mPlayerView.setOnDragListener(new HideWhenDraggingListener());

        // Create listener to be used to find the currently active game at a table
        mCurrentGameListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                mProgress.hideProgress();
                // The value is a game key, possibly prefixed by a "games/" path that parseGameId
                // strips.
                String currentGameKey = dataSnapshot.getValue(String.class);
                if (currentGameKey != null) {
                    updateGameRef(currentGameKey);
                } else {
                    // No current game on this table. Inform the player.
                    Toast.makeText(getActivity(), "No games on this table", Toast.LENGTH_SHORT).show();
                    // Leave the previous game, so it neither refills the seats nor takes seat
                    // writes.
                    if (mGameRef != null) {
                        mGameRef.removeEventListener(mGameListener);
                    }
                    mGame = null;
                    clearAllPlayerViews();
                }
                // Runs after every current_game change, so a queued NFC seat is taken once the
                // game is known, or triggers a table switch.
                checkNfc();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        };

        // Create listener to be used to update info about an active game
        mGameListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "currentGame:onDataChange:" + dataSnapshot.toString());
                Game game = DataWithKey.fromSnapshot(Game.class, dataSnapshot);
                // A missing game node becomes an empty Game under the same key, so every seat
                // renders as free and can be taken.
                if (game == null) {
                    game = new Game(dataSnapshot.getKey());
                }
                updateUIWithGame(game);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        };

        // A null table, as when the node is missing, leaves the previous team names on screen.
        mTableListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Table table = dataSnapshot.getValue(Table.class);
                if (table != null) {
                    mTeamOneScoreView.setText(table.getTeamName(1));
                    mTeamTwoScoreView.setText(table.getTeamName(2));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d(TAG, "onStart");
        // Rebuilt from the signed-in user on each start, replacing any Player restored from the
        // bundle.
        mPlayer = new Player(FirebaseAuth.getInstance().getCurrentUser());
        mPlayerView.setVisibility(View.VISIBLE);
        mNameView.setText(mPlayer.getDisplayName());
        PhotoUtil.loadPlayerPhoto(mPictureView, mPlayer);

        // If we were in the middle of a game before onStart, update UI with those values.
        if (mGame != null && mGame.getKey() != null) {
            updateGameRef(mGame.getKey());
        }
        // Passes false, so the X button is placed over the restored seat without writing it to the
        // database again.
        if (isTeamAndPlayerSet()) {
            assignMyPlayer(mTeamNumber, mPlayerNumber, false);
        }

        // Registered here and removed in onStop, so table selections only reach a started
        // fragment.
        EventUtil.addListener(Events.EVENT_TABLE_SELECTED, this);

        // Called last: updateTable detaches listeners from any previous table before attaching to
        // this one.
        updateTable(TableListPreference.getValue(getContext()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // mGame may be null here and the seat numbers may be -1; both are restored as they were.
        outState.putParcelable(KEY_PLAYER, mPlayer);
        outState.putParcelable(KEY_TABLE, mTable);
        outState.putParcelable(KEY_GAME, mGame);
        outState.putInt(KEY_TEAM_NUMBER, mTeamNumber);
        outState.putInt(KEY_PLAYER_NUMBER, mPlayerNumber);
    }

    /**
     * Not a framework callback; onActivityCreated calls it when a saved bundle exists.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState");
        mPlayer = savedInstanceState.getParcelable(KEY_PLAYER);
        mTable = savedInstanceState.getParcelable(KEY_TABLE);
        mGame = savedInstanceState.getParcelable(KEY_GAME);
        // getInt yields 0 for a missing key, and 0 fails isTeamAndPlayerSet, so the player is then
        // treated as unseated.
        mTeamNumber = savedInstanceState.getInt(KEY_TEAM_NUMBER);
        mPlayerNumber = savedInstanceState.getInt(KEY_PLAYER_NUMBER);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remove listeners on references to Firebase
        if (mGameRef != null && mGameListener != null) {
            mGameRef.removeEventListener(mGameListener);
        }
        if (mTableRef != null && mCurrentGameListener != null) {
            // The listener was added on the current_game child, so it must be removed from that
            // same child.
            mTableRef.child("current_game").removeEventListener(mCurrentGameListener);
        }
        if (mTableRef != null && mTableListener != null) {
            mTableRef.removeEventListener(mTableListener);
        }

        EventUtil.removeListener(Events.EVENT_TABLE_SELECTED, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismiss the progress dialog if it is showing
        if (mProgress != null) {
            mProgress.hideProgress();
        }
    }

    /**
     * OPTIONS MENU
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_lobby, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not handled here go to the superclass, whose result is returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_item_sign_out:
                signOut();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public void signOut() {
        Log.d(TAG, "signOut");
        final Intent intent = new Intent(getActivity(), SignInActivity.class);
        // SignInActivity performs the sign-out when started with this action.
        intent.setAction(SignInActivity.ACTION_SIGN_OUT);
        startActivity(intent);
    }

    /**
     * NFC FUNCTIONS
     */

    /**
     * Checks the current NFC event and automatically seats the player at the table
     * if possible. If the NFC event indicates that the player should change tables, it
     * fires a table selection event instead.
     */
    private void checkNfc() {
        Log.d(TAG, "checkNfc: begin");
        // peek leaves the event queued. It is cleared only once its seat is looked up, so after a
        // table switch the same event is checked again once the new table's current game arrives.
        EventUtil.Event nfcEvent = EventUtil.peek(Events.EVENT_NFC);
        if (nfcEvent != null) {
            String nfcTableKey =
                    nfcEvent.getValue().getString(Events.VALUE_NFC_TABLE);
            // A null table key means the event only names a seat, which is then taken at the
            // current table.
            if (nfcTableKey != null && !nfcTableKey.equals(mTable.getKey())) {
                Log.d(TAG, "changing table:" + nfcTableKey);
                Toast.makeText(getContext(), "Switching table", Toast.LENGTH_SHORT).show();

                Bundle values = new Bundle();
                values.putString(Events.VALUE_SELECTED_TABLE, nfcTableKey);
                // onEvent stores the new table and calls updateTable; this NFC event stays queued
                // and is peeked again when the new table's current game arrives.
                EventUtil.fireEvent(Events.EVENT_TABLE_SELECTED, values, true);
            } else {
                // getInt gives 0 for a missing value, which the check below rejects.
                int teamNumber = nfcEvent.getValue().getInt(Events.VALUE_NFC_TEAM);
                int playerNumber = nfcEvent.getValue().getInt(Events.VALUE_NFC_PLAYER);
                // Without a current game the event stays queued until the table has one.
                if (teamNumber > 0 && playerNumber > 0 && mGame != null) {
                    // The seat is read first, so a seat that another player holds is kept, as a
                    // taken seat ignores taps and drops.
                    getPlayerRef(teamNumber, playerNumber).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // A seat holding this same player counts as free, so scanning one's
                            // own seat seats the player there again.
                            Player holder = dataSnapshot.getValue(Player.class);
                            if (holder != null && !holder.equals(mPlayer)) {
                                Log.w(TAG, "checkNfc: seat taken");
                                return;
                            }
                            Log.d(TAG, "checkNfc: assigning position");
                            // We're assigning to a new position. If we're already at the table,
                            // clear the old position.
                            if (isTeamAndPlayerSet()) {
                                Log.d(TAG, "checkNfc: clearing current position");
                                // Writes null to the old seat in the database before the new seat
                                // is written.
                                clearMyPlayer(true);
                            }
                            assignMyPlayer(teamNumber, playerNumber, true);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {}
                    });

                    // Cleared as soon as the read starts, so an event whose seat turns out to be
                    // taken is still used up.
                    EventUtil.clear(Events.EVENT_NFC);
                } else {
                    Log.w(TAG, "checkNfc: no game, or invalid player or team");
                }
            }
        } else {
            Log.d(TAG, "checkNfc: no message");
        }

    }

    /**
     * UI FUNCTIONS
     */

    private void updateUIWithGame(Game game) {
        // Set before the loop; clearAllPlayerViews then unseats the local player without a
        // database write, and the loop reseats them from the snapshot.
        mGame = game;

        clearAllPlayerViews();

        for (int t = 1; t <=2; t++) {
            for (int p = 1; p <=2; p++) {
                Player player = game.getPlayer(t, p);
                if (player != null) {
                    assignRemotePlayer(t, p, player);
                } else {
                    clearPlayerView(t, p);
                }

                // If the snapshot lists this player twice, the later seat in loop order wins: with
                // both (1,1) and (2,2), seat (1,1) is written null and (2,2) is kept.
                if (player != null && player.equals(mPlayer)) {
                    if (isTeamAndPlayerSet()) {
                        clearMyPlayer(true);
                    }
                    assignMyPlayer(t, p, false);
                }
            }
        }

        // In a finished game the X button is hidden, and so is the card for an unseated player;
        // while the game runs an unseated player gets the card back.
        if (mGame.isOver()) {
            mXButton.setVisibility(View.GONE);
            if (!isTeamAndPlayerSet()) {
                mPlayerView.setVisibility(View.GONE);
            }
        } else {
            if (!isTeamAndPlayerSet()) {
                mPlayerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void assignRemotePlayer(int team, int player, Player p) {
        // If the snapshot puts someone else in our seat, the local seat is dropped without
        // writing, so the other player's value stays.
        if (team == mTeamNumber && player == mPlayerNumber && !p.equals(mPlayer)) {
            // This player has been overwritten. Clear it!
            clearMyPlayer(false);
        }

        ImageView iv = getImageViewFor(team, player);
        // A taken seat stops taking drops and clicks until clearPlayerView resets it.
        iv.setOnDragListener(null);
        iv.setClickable(false);
        PhotoUtil.loadPlayerPhoto(iv, p);

        TextView tv = getTextViewFor(team, player);
        tv.setText(p.getDisplayName());
    }

    private void clearPlayerView(final int team, final int player) {
        final ImageView view = getImageViewFor(team, player);
        view.setImageResource(R.drawable.ic_social_person);
        view.setOnDragListener(this);
        view.setClickable(true);

        // Label uses the default locale as it is only displayed, unlike the database keys built in
        // getPlayerRef.
        String name = String.format(Locale.getDefault(), "Player %d", player);
        getTextViewFor(team, player).setText(name);
    }

    private void clearAllPlayerViews() {
        // Passes false, so only local state and views are reset and the database is untouched.
        clearMyPlayer(false);
        for (int t = 1; t <= 2; t++) {
            for (int p = 1; p <= 2; p++) {
                clearPlayerView(t, p);
            }
        }
    }

    /**
     * writeToFirebase is true for user actions (drop, click, NFC) and false when only showing a
     * seat the database already holds.
     */
    private void assignMyPlayer(final int team, final int player, boolean writeToFirebase) {
        Log.d(TAG, "assignMyPlayer:" + team + ":" + player);
        // Without a current game there is no seat to write, so the player stays unseated.
        if (writeToFirebase && mGame == null) {
            mPlayerView.setVisibility(View.VISIBLE);
            return;
        }
        mTeamNumber = team;
        mPlayerNumber = player;
        mPlayerView.setVisibility(View.GONE);
        // Places the X at the seat's top-right corner: parent x 100, seat x 20, width 80, button
        // width 24 gives x = 176. Seat coordinates are relative to the seat's parent, so the
        // parent's offset is added.
        final View physicalView = getImageViewFor(mTeamNumber, mPlayerNumber);
        final float playerViewX = physicalView.getX();
        final float playerViewY = physicalView.getY();

        final ViewGroup physicalViewParent = (ViewGroup) physicalView.getParent();
        final float parentX = physicalViewParent.getX();
        final float parentY = physicalViewParent.getY();

        mXButton.setX(parentX + playerViewX + physicalView.getWidth() - mXButton.getWidth());
        mXButton.setY(parentY + playerViewY);
        mXButton.setVisibility(View.VISIBLE);

        if (writeToFirebase) {
            // Writes the whole Player to the seat node; mGameListener then fires and
            // updateUIWithGame redraws every seat from the result.
            getPlayerRef(mTeamNumber, mPlayerNumber).setValue(mPlayer);
        }
    }

    private boolean isTeamAndPlayerSet() {
        // Both -1 (unset) and 0 (missing bundle value) fail this check.
        return mTeamNumber >= 1 && mTeamNumber <= 2
                && mPlayerNumber >= 1 && mPlayerNumber <= 2;
    }

    private void clearMyPlayer(boolean writeToFirebase) {
        Log.d(TAG, "clearMyPlayer");
        // Clear previous player, undoing the values set in assignMyPlayer.
        if (!isTeamAndPlayerSet()) {
            Log.d(TAG, "clearMyPlayer: player was not already set.");
            return;
        }

        final ImageView physicalView = getImageViewFor(mTeamNumber, mPlayerNumber);
        physicalView.setImageResource(R.drawable.ic_social_person);
        mXButton.setVisibility(View.GONE);
        mPlayerView.setVisibility(View.VISIBLE);
        // The name is left blank here, rather than the "Player N" label that clearPlayerView sets.
        getTextViewFor(mTeamNumber, mPlayerNumber).setText(null);

        if (writeToFirebase) {
            // Writing null removes the seat node, which frees the seat for other players.
            getPlayerRef(mTeamNumber, mPlayerNumber).setValue(null);
        }

        // Reset last, because the view and reference lookups above need the old numbers.
        mTeamNumber = -1;
        mPlayerNumber = -1;
    }

    /**
     * FIREBASE FUNCTIONS
     */

    private DatabaseReference getCurrentGameRef() {
        // Needs mGame and its key to be non-null, or the call throws.
        return mFirebase.child("games").child(mGame.getKey());
    }

    private DatabaseReference getCurrentTableRef() {
        return mFirebase.child("tables").child(mTable.getKey());
    }

    private DatabaseReference getPlayerRef(int teamNumber, int playerNumber) {
        // Keys take Latin digits whatever the locale: team 2, player 1 maps to team_2_players/p1.
        String team = String.format(Locale.US, "team_%d_players", teamNumber);
        String player = String.format(Locale.US, "p%d", playerNumber);
        return getCurrentGameRef().child(team).child(player);
    }

    private void updateTable(String tableKey) {
        Log.d(TAG, "updateTable:" + tableKey);
        // Update current table
        mProgress.showProgress();

        // Old listeners are detached first, or the previous table would keep driving the seats and
        // the team names.
        if (mTableRef != null) {
            mTableRef.removeEventListener(mTableListener);
            mTableRef.child("current_game").removeEventListener(mCurrentGameListener);
        }

        // The first current_game value hides the progress shown above; value listeners fire once
        // with the current data and then on each change.
        mTable = new Table(tableKey);
        mTableRef = getCurrentTableRef();
        mTableRef.child("current_game").addValueEventListener(mCurrentGameListener);
        mTableRef.addValueEventListener(mTableListener);
    }

    private String parseGameId(String currentGame) {
        // "/games/abc" splits into "/" and "abc", giving "abc"; a bare "abc" is returned
        // unchanged.
        if (currentGame.contains("games/")) {
            return currentGame.split("games/")[1];
        } else {
            return currentGame;
        }
    }

    private void updateGameRef(String currentGame) {
        Log.d(TAG, "updateGameRef:" + currentGame);
        String gameId = parseGameId(currentGame);

        if (mGameRef != null) {
            // Only one game listener is kept, so the seats show a single game.
            mGameRef.removeEventListener(mGameListener);
        }

        // A new Game with only the key, so getCurrentGameRef points at it before its snapshot
        // arrives.
        mGame = new Game(gameId);
        mGameRef = getCurrentGameRef();
        mGameRef.addValueEventListener(mGameListener);
    }

    private void advertiseGame() {
        // Sets the flag games/<key>/advertise to true on the current game.
        getCurrentGameRef().child("advertise").setValue(true);
    }

    /**
     * View-related helpers
     */

    @NonNull
    private ImageView getImageViewFor(int team, int player) {
        // Maps (team, player) to its seat view; any value outside 1 or 2 throws.
        ImageView imageView;
        if (team == 1 && player == 1) {
            imageView = mTeamOnePlayerOneView;
        } else if (team == 1 && player == 2) {
            imageView = mTeamOnePlayerTwoView;
        } else if (team == 2 && player == 1) {
            imageView = mTeamTwoPlayerOneView;
        } else if (team == 2 && player == 2) {
            imageView = mTeamTwoPlayerTwoView;
        } else {
            throw new IllegalArgumentException("Team and Player must both be 1 or 2");
        }
        return imageView;
    }

    @NonNull
    private TextView getTextViewFor(int team, int player) {
        TextView textView;
        if (team == 1 && player == 1) {
            textView = mTeamOnePlayerOneNameView;
        } else if (team == 1 && player == 2) {
            textView = mTeamOnePlayerTwoNameView;
        } else if (team == 2 && player == 1) {
            textView = mTeamTwoPlayerOneNameView;
        } else if (team == 2 && player == 2) {
            textView = mTeamTwoPlayerTwoNameView;
        } else {
            throw new IllegalArgumentException("Team and Player must both be 1 or 2");
        }
        return textView;
    }

    /**
     * DRAG AND DROP HELPERS
     */

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returns true for every drag event, which keeps the view receiving the drag up to the
        // drop; only ACTION_DROP acts.
        if (event.getAction() == DragEvent.ACTION_DROP) {
            onDrop(v);

        }
        return true;
    }

    private void onDrop(View v) {
        // Views other than the four seats are ignored.
        switch (v.getId()) {
            case R.id.team_one_player_one:
                assignMyPlayer(1, 1, true);
                break;
            case R.id.team_one_player_two:
                assignMyPlayer(1, 2, true);
                break;
            case R.id.team_two_player_one:
                assignMyPlayer(2, 1, true);
                break;
            case R.id.team_two_player_two:
                assignMyPlayer(2, 2, true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.team_one_player_one:
            case R.id.team_one_player_two:
            case R.id.team_two_player_one:
            case R.id.team_two_player_two:
                // if no player currently selected, auto assign me to the clicked position
                if (!isTeamAndPlayerSet()) {
                    // Hidden first; assignMyPlayer shows the card again if there is no current
                    // game.
                    mPlayerView.setVisibility(View.GONE);
                    onDrop(v);
                }
                break;
            case R.id.button_x:
                clearMyPlayer(true);
                break;
        }
    }

    @Override
    public void onEvent(EventUtil.Event event) {
        Log.d(TAG, "onEvent:" + event.getKey());
        switch (event.getKey()) {
            case Events.EVENT_TABLE_SELECTED:
                final String tableKey = event.getValue().getString(Events.VALUE_SELECTED_TABLE);
                // The choice is saved so the next onStart reopens this table.
                TableListPreference.setValue(getContext(), tableKey);
                updateTable(tableKey);
                break;
        }
    }
}
