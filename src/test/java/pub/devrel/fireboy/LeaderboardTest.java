/*
 * Adds four players and opens the main screen signed in as one of them. Checks the leaderboard's
 * order, names and rounded scores, then checks that an Elo change reorders the list live.
 */
package pub.devrel.fireboy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class LeaderboardTest extends AppFixture {

    /** The rows as shown from top to bottom, each "name score". */
    private static List<String> rows(RecyclerView recycler) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            views.add(recycler.getChildAt(i));
        }
        // Child order in a RecyclerView need not match screen order, so the rows are sorted by
        // their top edge.
        Collections.sort(views, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                return Integer.compare(a.getTop(), b.getTop());
            }
        });
        List<String> rows = new ArrayList<>();
        for (View view : views) {
            rows.add(((TextView) view.findViewById(R.id.leaderboard_item_name)).getText() + " "
                    + ((TextView) view.findViewById(R.id.leaderboard_item_score)).getText());
        }
        return rows;
    }

    @Test
    public void listsThePlayersByEloHighestFirstAndFollowsChanges() {
        put("players/u1", "{id: 'u1', display_name: 'Ada Byron King', photo_url: '" + PHOTO + "', elo: 1500.4}");
        put("players/u2", "{id: 'u2', display_name: 'Bob', photo_url: '" + PHOTO + "', elo: 1600.6}");
        put("players/u3", "{id: 'u3', display_name: 'Cy  Young', photo_url: '" + PHOTO + "', elo: 1200}");
        put("players/u4", "{id: 'u4', photo_url: '" + PHOTO + "', elo: 1000}");
        signIn("u1", "Ada");
        RecyclerView recycler = (RecyclerView) start(MainActivity.class, null).get()
                .findViewById(R.id.fragment_leaderboard);
        // Scores round to the nearest whole number, so 1600.6 shows as 1601 and 1500.4 as 1500. A
        // name keeps its first word plus the initial of its second word, and the double space in
        // 'Cy  Young' still gives 'Cy Y.'. A player with no name shows an empty name before the
        // score.
        assertEquals(asList("Bob 1601", "Ada B. 1500", "Cy Y. 1200", " 1000"), rows(recycler));

        put("players/u3/elo", "1700");
        // Raising Cy to 1700 moves that row to the top without restarting the activity.
        assertEquals(asList("Cy Y. 1700", "Bob 1601", "Ada B. 1500", " 1000"), rows(recycler));
    }
}
