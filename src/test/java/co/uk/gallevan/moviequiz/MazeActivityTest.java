/*
 * Exercises the maze screen from stored state. The scene helper saves a game and a 9x9 maze as
 * JSON in default preferences, then each test starts MazeActivity and checks its tiles, score,
 * lifeline check boxes and dialogs. The tests cover drawing a stored game, resuming it from Main,
 * spending the make-easy and unblock lifelines, winning on the last crown, and losing when no tile
 * is open and no unblock is left. Tile images are compared by the resource id each drawable came
 * from, and flashing tiles are waited for by idling the main looper.
 */
package co.uk.gallevan.moviequiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.uk.gallevan.moviequiz.dao.GameDao;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.results.SimpleResult;
import co.uk.gallevan.moviequiz.util.EulaAgent;
import co.uk.gallevan.moviequizdemo.R;

@RunWith(RobolectricTestRunner.class)
public class MazeActivityTest {

    /**
     * Default shared preferences of the test application, the same store the activities under test
     * read and write.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores a game and a 9x9 maze: all tiles closed and pathless except the given ones. */
    private void scene(int score, int easy, int unblock, String... tiles) throws Exception {
        Game game = new Game();
        game.setLevel(GameDifficultyLevel.NORMAL);
        game.setScore(score);
        game.setLifelineEasyCount(easy);
        game.setLifelineUnblockCount(unblock);
        new GameDao(RuntimeEnvironment.getApplication()).saveGame(game);
        JSONArray list = new JSONArray();
        // Row-major layout: tile (row, col) sits at index row * 9 + col, so 81 entries fill 9 rows
        // of 9.
        for (int i = 0; i < 81; i++) {
            // Base tile: no open side, unvisited, nothing on it.
            list.put(new JSONObject("{n:false,e:false,s:false,w:false,state:UNVISITED,extra:NONE}"));
        }
        // each entry: "row,col,{json overrides}"
        for (String t : tiles) {
            // Splitting at most twice keeps the commas inside the JSON:
            // "4,4,{n:true,state:OPENED}" gives "4", "4" and "{n:true,state:OPENED}".
            String[] p = t.split(",", 3);
            // For example, "4,5,..." selects index 4 * 9 + 5 = 41.
            JSONObject o = list.getJSONObject(Integer.parseInt(p[0]) * 9 + Integer.parseInt(p[1]));
            JSONObject over = new JSONObject(p[2]);
            // Only the named keys are replaced; the rest of the base tile is kept.
            for (Iterator<String> k = over.keys(); k.hasNext();) {
                String key = k.next();
                o.put(key, over.get(key));
            }
        }
        // The maze is stored under the key MazeActivity reads, with its 9 by 9 size, and commit
        // writes it before any activity starts.
        prefs.edit().putString("PREF_MAZE_DATA",
                new JSONObject().put("tileList", list).put("height", 9).put("width", 9).toString()).commit();
    }

    /**
     * The score last set. Robolectric's ShadowViewAnimator keeps its own displayed index apart from
     * the switcher's, so TextSwitcher.setText always writes into getNextView() here.
     */
    static String score(MazeActivity a) {
        return ((TextView) ((TextSwitcher) a.findViewById(R.id.TextSwitcher01)).getNextView()).getText().toString();
    }

    private static ImageView tile(MazeActivity a, int row, int col) {
        TableLayout table = (TableLayout) a.findViewById(R.id.MazeTable);
        // Each table row is a maze row, and each child of that row is the tile image for one
        // column.
        return (ImageView) ((TableRow) table.getChildAt(row)).getChildAt(col);
    }

    /** Waits for the flashing timer, which posts to the main looper, to show the given image. */
    private static boolean shows(ImageView v, int res) throws InterruptedException {
        // Checks up to 100 times at 50 ms, about five seconds, letting the timer's posts run after
        // each sleep.
        for (int i = 0; i < 100 && image(v) != res; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return image(v) == res;
    }

    private static int image(ImageView v) {
        // Drawables have no simple equality, so each is identified by the resource id it was
        // created from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mazeScreenDrawsStoredGame() throws Exception {
        // The centre tile is opened with its north side open. To its north is a crown whose south
        // side is open, so the two join. To its east is a blocked tile.
        scene(350, 2, 1, "4,4,{n:true,state:OPENED}", "3,4,{s:true,extra:AWARD_CROWN}", "4,5,{state:BLOCKED}");
        // Sets a stored rank so the start-up toast has one to name.
        prefs.edit().putInt("PREF_RANK", 0).commit();
        ActivityController<MazeActivity> c = Robolectric.buildActivity(MazeActivity.class).setup();
        MazeActivity a = c.get();

        TableLayout table = (TableLayout) a.findViewById(R.id.MazeTable);
        assertEquals(9, table.getChildCount());
        assertEquals(9, ((TableRow) table.getChildAt(8)).getChildCount());
        assertEquals(R.drawable.mazetilecorrect, image(tile(a, 4, 4)));
        assertEquals(R.drawable.mazetilepathxn, shadowOf(tile(a, 4, 4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.mazetilewrong, image(tile(a, 4, 5)));
        // A tile left at the base values draws as unanswered.
        assertEquals(R.drawable.mazetileunanswered, image(tile(a, 0, 0)));
        assertEquals("350", score(a));
        assertEquals("Make Easy (2)", ((CheckBox) a.findViewById(R.id.MakeEasyCheckBox)).getText().toString());
        assertEquals("Unblock (1)", ((CheckBox) a.findViewById(R.id.DoOverCheckBox)).getText().toString());
        assertEquals("Your current rank: Occasional TV Film Viewer", ShadowToast.getTextOfLatestToast());
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.help_maze_actvity), shadowOf(help).getMessage().toString());

        // the accessible crown flashes between its award and the question mark
        assertTrue(shows(tile(a, 3, 4), R.drawable.mazetilequestion));
        assertTrue(shows(tile(a, 3, 4), R.drawable.mazetilecrown));
        // The first activity is shut down before the second visit, so its timer and dialogs do not
        // mix with the next one's.
        c.pause().stop().destroy();

        // Clearing the recorded dialogs leaves only those the second visit shows.
        ShadowDialog.reset();
        Robolectric.buildActivity(MazeActivity.class).setup();
        // only the first visit gets the help dialog
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf lets a dialog with no message be compared without failing.
            assertFalse(d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage())
                    .equals(a.getString(R.string.help_maze_actvity)));
        }
    }

    @Test
    public void resumeReopensSavedMazeAndScore() throws Exception {
        // The blocked tile at (0,0) drawing as wrong after resume shows that the saved maze was
        // loaded rather than a new one.
        scene(480, 1, 1, "4,4,{state:OPENED}", "0,0,{state:BLOCKED}");
        // Marks the agreement as given, so Main starts past the licence dialog.
        EulaAgent.setAgreed(RuntimeEnvironment.getApplication());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ImageButton resume = (ImageButton) main.findViewById(R.id.ImageButton01);
        assertTrue(resume.isEnabled());
        shadowOf(main).clearNextStartedActivities();
        // The resume click's recorded intent is replayed into a built MazeActivity, since
        // Robolectric only records the start.
        resume.performClick();
        MazeActivity a = Robolectric.buildActivity(MazeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("480", score(a));
        assertEquals(R.drawable.mazetilewrong, image(tile(a, 0, 0)));
        assertEquals(R.drawable.mazetilecorrect, image(tile(a, 4, 4)));
    }

    @Test
    public void makeEasyForcesMultipleChoiceAndSpendsOne() throws Exception {
        // One make-easy lifeline, and a question tile joined to the north of the opened centre.
        scene(0, 1, 0, "4,4,{n:true,state:OPENED}", "3,4,{s:true}");
        MazeActivity a = Robolectric.buildActivity(MazeActivity.class).setup().get();
        CheckBox easy = (CheckBox) a.findViewById(R.id.MakeEasyCheckBox);
        // Checking the box first shows its help dialog; the lifeline is spent on the next tile
        // click.
        easy.performClick();
        assertEquals(a.getString(R.string.help_make_easy_lifeline),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        tile(a, 3, 4).performClick();

        Intent asked = shadowOf(a).getNextStartedActivity();
        // The question opens in the multiple-choice screen, matched by part of its class name.
        assertTrue(asked.getComponent().getClassName().contains("MultipleGuess"));
        assertTrue(asked.getBooleanExtra(Constants.EXTRA_LIFELINE_EASY_ON, false));
        // The spent count is saved at once, before any answer comes back.
        assertEquals(0, new GameDao(a).loadGame().getLifelineEasyCount());
        assertEquals("Make Easy (0)", easy.getText().toString());
        assertFalse(easy.isEnabled());
    }

    @Test
    public void unblockReopensBlockedTileAndSpendsOne() throws Exception {
        // The blocked tile east of the centre has its west side open, so it joins the opened tile.
        scene(0, 0, 1, "4,4,{e:true,state:OPENED}", "4,5,{w:true,state:BLOCKED}");
        ActivityController<MazeActivity> c = Robolectric.buildActivity(MazeActivity.class).setup();
        MazeActivity a = c.get();
        CheckBox unblock = (CheckBox) a.findViewById(R.id.DoOverCheckBox);
        unblock.performClick();
        assertEquals(a.getString(R.string.help_unblock_lifeline),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        tile(a, 4, 5).performClick();

        // Once unblocked, the tile flashes back to a question mark like any reachable tile.
        assertTrue(shows(tile(a, 4, 5), R.drawable.mazetilequestion));
        assertEquals(0, new GameDao(a).loadGame().getLifelineUnblockCount());
        assertEquals("Unblock (0)", unblock.getText().toString());
        assertFalse(unblock.isEnabled());
        // Pausing saves the maze, and the saved JSON must now hold an ACCESSIBLE state for the
        // unblocked tile.
        c.pause();
        assertTrue(prefs.getString("PREF_MAZE_DATA", "").contains("ACCESSIBLE"));
    }

    @Test
    public void lastCrownWinsAndEndsGame() throws Exception {
        // The only crown sits on the one reachable tile and no lifelines remain, so a right answer
        // there ends the game as a win.
        scene(0, 0, 0, "4,4,{n:true,state:OPENED}", "3,4,{s:true,extra:AWARD_CROWN}");
        ActivityController<MazeActivity> c = Robolectric.buildActivity(MazeActivity.class).setup();
        MazeActivity a = c.get();
        tile(a, 3, 4).performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        // the result screen scores the correct answer, then hands 2001 back to the maze
        Robolectric.buildActivity(SimpleResult.class, new Intent(asked).setClass(a, SimpleResult.class)
                .putExtra(Constants.EXTRA_ANSWER_RESULT, 2001)).create().destroy();
        assertTrue(GameDifficultyLevel.isLevelUnlocked(GameDifficultyLevel.HARD, a));
        assertTrue(new GameDao(a).loadGame().isCompleted());
        // The result is delivered while the activity is stopped and the activity then restarts, as
        // when a result comes back from another screen.
        c.pause().stop();
        shadowOf(a).receiveResult(asked, 2001, null);
        c.restart().start().resume();

        AlertDialog over = (AlertDialog) ShadowDialog.getLatestDialog();
        // The win is expected to end with a score of 325, shown in the game-over message.
        assertEquals(a.getString(R.string.maze_activity_game_over_win, 325), shadowOf(over).getMessage().toString());
        over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler run before the saved state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(325, prefs.getInt("PREF_BEST_SCORE", 0));
        assertNull(new GameDao(a).loadGame());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noOpenTileAndNoUnblockLoses() throws Exception {
        // The crown at (0,0) cannot be reached, so after this one question no tile is open and no
        // unblock is left.
        scene(90, 0, 0, "4,4,{n:true,state:OPENED}", "3,4,{s:true}", "0,0,{extra:AWARD_CROWN}");
        MazeActivity a = Robolectric.buildActivity(MazeActivity.class).setup().get();
        tile(a, 3, 4).performClick();
        // Result 2002 goes straight back to the maze without the result screen. The loss message
        // then carries the unchanged score of 90.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 2002, null);

        AlertDialog over = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.maze_activity_game_over_lose, 90), shadowOf(over).getMessage().toString());
    }
}
