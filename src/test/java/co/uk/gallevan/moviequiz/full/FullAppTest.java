/*
 * Checks that the app built under the full package differs from the demo in what Main shows and in
 * what the maze asks, with FullAppTestRunner supplying the full app's resources. The first test
 * reads Main's layout, its options menu and the question store it seeds. The second saves a high
 * score before opening the maze, then empties the store so the maze must report that no question
 * is left.
 */
package co.uk.gallevan.moviequiz.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.admob.android.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import co.uk.gallevan.andcomutils.ActivityHelperConstants;
import co.uk.gallevan.moviequiz.Main;
import co.uk.gallevan.moviequiz.MazeActivity;
import co.uk.gallevan.moviequiz.MazeTaps;
import co.uk.gallevan.moviequiz.dao.GameDao;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequizdemo.R;

@RunWith(FullAppTestRunner.class)
public class FullAppTest {

    @Test
    public void mainHasNoAdAndNoActivateEntryAndSeedsTheLargerSet() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ViewGroup top = main.findViewById(R.id.LinearLayout01);
        for (int i = 0; i < top.getChildCount(); i++) {
            assertFalse(top.getChildAt(i) instanceof AdView);
        }
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(ActivityHelperConstants.MENU_DOWNLOAD_FULL));
        // The full seed set holds 188 questions, read back through the same "moviequiz" store Main
        // filled during setup.
        assertEquals(188, new QuestionDao(main, "moviequiz").search().size());
    }

    @Test
    public void asksPastTheDemoScoreLimitAndShowsCacheEmptyWhenNoQuestionIsLeft() {
        Intent mazeIntent = MazeTaps.newEasyGame();
        GameDao games = new GameDao(RuntimeEnvironment.getApplication());
        Game game = games.loadGame();
        // A score of 5000 is saved before the maze opens, so the maze reads it on start and must
        // still ask a question.
        game.setScore(5000);
        games.saveGame(game);
        MazeActivity maze = MazeTaps.openMaze(mazeIntent);
        assertNotNull(MazeTaps.tapUntilAsked(maze));

        // Purging the store after one question was asked leaves tapUntilAsked with nothing, so it
        // returns null and the maze shows the cache-empty alert instead.
        new QuestionDao(maze, "moviequiz").purge();
        assertNull(MazeTaps.tapUntilAsked(maze));
        assertEquals(maze.getString(R.string.question_cache_empty),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
