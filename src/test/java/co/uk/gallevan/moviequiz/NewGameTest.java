/*
 * Tests the level dialog opened from Main's new-game button. Picking Normal stores the level,
 * blank maze data and a game with that level's two lifelines of each kind, then starts a maze.
 * That maze shows the counts and reloads with the same tile images after being destroyed. Picking
 * the locked Hard level only shows a toast: nothing is started or stored. Each test first records
 * the licence agreement, then works on a freshly built Main.
 */
package co.uk.gallevan.moviequiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.uk.gallevan.moviequiz.dao.GameDao;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.util.EulaAgent;
import co.uk.gallevan.moviequizdemo.R;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

    /**
     * The first Main is only created, to serve as a context for EulaAgent.setAgreed. The second
     * Main is fully set up with the agreement already recorded, and the test works on that one.
     */
    private Main startMain() {
        Main main = Robolectric.buildActivity(Main.class).create().get();
        EulaAgent.setAgreed(main);
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    /**
     * Opens the level dialog and checks it lists four levels with "Hardest" at index 3. The tests
     * pick index 1 for Normal and index 2 for Hard.
     */
    private AlertDialog levelDialog(Main main) {
        main.findViewById(R.id.ImageButton02).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Hardest", list.getAdapter().getItem(3).toString());
        return dialog;
    }

    /**
     * Builds a fingerprint of the maze: for each of the 81 tiles, the resource id its background
     * drawable was made from, joined with commas. Index i maps to row i / 9 and column i % 9; for
     * example, i = 40 gives row 4, column 4. Equal strings mean every tile shows the same image.
     */
    private static String paths(MazeActivity a) {
        StringBuilder b = new StringBuilder();
        TableLayout table = (TableLayout) a.findViewById(R.id.MazeTable);
        for (int i = 0; i < 81; i++) {
            View tile = ((TableRow) table.getChildAt(i / 9)).getChildAt(i % 9);
            b.append(shadowOf(tile.getBackground()).getCreatedFromResId()).append(',');
        }
        return b.toString();
    }

    @Test
    public void normalStartsMazeWithLevelLifelines() {
        Main main = startMain();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(levelDialog(main)).clickOnItem(1);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals("NORMAL", prefs.getString("PREF_PREV_GAME_LEVEL", null));
        // The maze data key is written blank rather than left unset.
        assertEquals("", prefs.getString("PREF_MAZE_DATA", null));
        Game game = new GameDao(main).loadGame();
        assertEquals(GameDifficultyLevel.NORMAL, game.getLevel());
        // Normal gives two Make Easy and two Unblock lifelines, and the maze's checkbox labels
        // show these counts in brackets.
        assertEquals(2, game.getLifelineEasyCount());
        assertEquals(2, game.getLifelineUnblockCount());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MazeActivity.class.getName(), started.getComponent().getClassName());

        // a new maze opens with the level's lifelines, is stored and reloads with the same paths
        ActivityController<MazeActivity> c = Robolectric.buildActivity(MazeActivity.class, started).setup();
        assertEquals("Make Easy (2)", ((CheckBox) c.get().findViewById(R.id.MakeEasyCheckBox)).getText().toString());
        assertEquals("Unblock (2)", ((CheckBox) c.get().findViewById(R.id.DoOverCheckBox)).getText().toString());
        String paths = paths(c.get());
        // The first maze is destroyed before a second one is built from the same intent. Equal
        // fingerprints therefore show the tiles were read back from storage.
        c.pause().stop().destroy();
        assertEquals(paths, paths(Robolectric.buildActivity(MazeActivity.class, started).setup().get()));
    }

    @Test
    public void lockedHardBuzzesAndStartsNothing() {
        Main main = startMain();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(levelDialog(main)).clickOnItem(2);

        // Hard is locked until Normal is completed. Its toast must appear, no activity may start,
        // and loadGame must return null because no game was saved.
        assertEquals("Complete the Normal level first to unlock Hard.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(new GameDao(main).loadGame());
    }
}
