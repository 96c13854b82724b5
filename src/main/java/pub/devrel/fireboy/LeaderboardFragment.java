/*
 * Shows a scrolling leaderboard of players read live from the database's "players" node, ordered
 * by their "elo" child. onCreateView builds a FirebaseRecyclerAdapter over that query, and the
 * adapter fills one LeaderboardViewHolder per player with a shortened name, the rounded score and
 * a photo. onDestroyView must run cleanup on the same adapter, which is why it is kept in a field.
 */
package pub.devrel.fireboy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import pub.devrel.fireboy.model.Player;
import pub.devrel.fireboy.util.PhotoUtil;

public class LeaderboardFragment extends Fragment {

    private RecyclerView mRecyclerView;

    private DatabaseReference mFirebase;

    /**
     * Declared as the plain adapter type, so onDestroyView casts it back to
     * FirebaseRecyclerAdapter to call cleanup.
     */
    private RecyclerView.Adapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_leaderboard, container, false);

        mFirebase = FirebaseDatabase.getInstance().getReference();
        // The query sorts ascending by elo, so the highest-rated player is the last item the
        // adapter receives.
        Query playersRef = mFirebase.child("players").orderByChild("elo");

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_leaderboard);

        // Set up FirebaseRecyclerAdapter with the Query
        mAdapter = new FirebaseRecyclerAdapter<Player, LeaderboardViewHolder>(Player.class, R.layout.item_leaderboard,
                LeaderboardViewHolder.class, playersRef) {
            @Override
            public void populateViewHolder(LeaderboardViewHolder viewHolder, Player model, int position) {
                // "Ada King Lovelace" is shown as "Ada K.".
                viewHolder.nameView.setText(sanitizeName(model.getDisplayName()));
                // Rounds before formatting, so an elo of 1523.6 is shown as "1524".
                viewHolder.scoreView.setText(String.format("%d", Math.round(model.getElo())));

                // Load player photo
                PhotoUtil.loadPlayerPhoto(viewHolder.photoView, model);
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The reversed layout draws the last item, the highest elo, at the top, turning the
        // ascending query into a leaderboard.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's database listener would outlive the view; it goes with it.
        ((FirebaseRecyclerAdapter) mAdapter).cleanup();
    }

    /**
     * Keeps the first word and the initial of the second, so "First Middle Last" becomes "First
     * M.". Runs of spaces count as one; a name with no space, or no name, is returned unchanged.
     */
    private String sanitizeName(String realName) {
        // Splitting on " +" drops trailing spaces but not a leading one, so " Ann Lee" gives the
        // parts "", "Ann" and "Lee" and returns " A.".
        String[] parts = realName == null ? new String[0] : realName.split(" +");
        if (parts.length < 2) {
            return realName;
        }
        return parts[0] + " " + parts[1].charAt(0) + ".";
    }

    /**
     * The view holder for the leaderboard.
     */
    public static class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        TextView nameView;
        TextView scoreView;

        /**
         * The adapter is given this class rather than holders, so it creates each holder itself
         * through this public View constructor; the class is static so it needs no fragment
         * instance.
         */
        public LeaderboardViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.leaderboard_item_photo);
            nameView = (TextView) itemView.findViewById(R.id.leaderboard_item_name);
            scoreView = (TextView) itemView.findViewById(R.id.leaderboard_item_score);
        }
    }
}
