/*
 * Robolectric tests drive the maze screen and the menus shared by the main, maze and question
 * screens. They check three things. Start Tutorial brings back the maze help. Each Help menu opens
 * its own screen's help. Turning off voice recognition in Preferences makes the answer screen show
 * a typed field. A stored score above the demo limit turns a tile tap into the demo-over dialog.
 * The helpers build a maze with a clean started-activity queue, click the first accessible tile,
 * and read the latest dialog. Menu picks go through MainMenuTest.select. State passes between
 * screens only through stored preferences and the intents each screen starts.
 */
package co.uk.gallevan.moviequiz;

import static co.uk.gallevan.moviequiz.MainMenuTest.select;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import co.uk.gallevan.andcomutils.ActivityHelperConstants;
import co.uk.gallevan.andcomutils.EmailSupport;
import co.uk.gallevan.andcomutils.TransientDialogUtil;
import co.uk.gallevan.moviequiz.answer.SimpleAnswer;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.maze.Pos;
import co.uk.gallevan.moviequiz.maze.TileState;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequiz.questions.QuestionActivity;
import co.uk.gallevan.moviequiz.questions.SimpleQuestion;
import co.uk.gallevan.moviequizdemo.R;

@RunWith(RobolectricTestRunner.class)
public class MazeMenuTest {

    /**
     * Builds and fully sets up a maze with no intent, then idles the main looper so work posted
     * during start-up has run. Clearing the started activities afterwards means the next
     * getNextStartedActivity returns only what the test's own taps start.
     */
    private MazeActivity startMaze() {
        MazeActivity maze = Robolectric.buildActivity(MazeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(maze).clearNextStartedActivities();
        return maze;
    }

    /**
     * Scans the 9 by 9 grid row by row and clicks the view of the first ACCESSIBLE tile. Table
     * child i is row i and its child j is column j, so the model position and the view index
     * match; for example, Pos(2, 5) is row child 2, cell 5. The test fails if no tile is
     * accessible.
     */
    private static void tapAccessibleTile(MazeActivity maze) {
        TableLayout table = (TableLayout) maze.findViewById(R.id.MazeTable);
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (maze.maze.getTile(new Pos(i, j)).getState() == TileState.ACCESSIBLE) {
                    ((TableRow) table.getChildAt(i)).getChildAt(j).performClick();
                    return;
                }
            }
        }
        fail("no accessible tile");
    }

    /**
     * Asserts that the latest dialog is showing and joins its title and message as "title:
     * message". One assertEquals then checks both.
     */
    private static String helpShown() {
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        return shadowOf(help).getTitle() + ": " + shadowOf(help).getMessage();
    }

    @Test
    public void startTutorialShowsMazeHelpAgain() {
        // Marks the help for both the maze and the question screens as already shown. Start
        // Tutorial must clear the question screen's flag and start the maze. The maze built from
        // that intent must still show its help, even though its flag was set.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TransientDialogUtil.setDialogShown(ActivityHelperConstants.DIALOG_HELP, true, main, MazeActivity.class.getName());
        TransientDialogUtil.setDialogShown(ActivityHelperConstants.DIALOG_HELP, true, main, QuestionActivity.class.getName());
        // Clears anything Main started during setup, so the intent read next is the tutorial's
        // launch.
        shadowOf(main).clearNextStartedActivities();
        assertTrue(select(main, "Start Tutorial"));
        assertFalse(TransientDialogUtil.isDialogShown(ActivityHelperConstants.DIALOG_HELP, main, QuestionActivity.class.getName()));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MazeActivity.class.getName(), intent.getComponent().getClassName());

        MazeActivity maze = Robolectric.buildActivity(MazeActivity.class, intent).setup().get();
        assertEquals("Help: " + maze.getString(R.string.help_maze_actvity), helpShown());
    }

    @Test
    public void helpMenusShowTheScreensHelp() {
        MazeActivity maze = startMaze();
        // Closes the dialog the maze showed on start, so the dialog read after picking Help is the
        // one the menu opened.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(select(maze, "Help"));
        assertEquals("Help: " + maze.getString(R.string.help_maze_actvity), helpShown());

        // Marks the question screen's help as shown so that building SimpleQuestion does not open
        // help by itself. The dialog checked afterwards must then come from the Help menu.
        TransientDialogUtil.setDialogShown(ActivityHelperConstants.DIALOG_HELP, true, maze, QuestionActivity.class.getName());
        Intent intent = new Intent(maze, SimpleQuestion.class)
                .putExtra(Constants.EXTRA_QUESTION, new QuestionDao(maze, "moviequiz").getNextUnasked(false));
        SimpleQuestion question = Robolectric.buildActivity(SimpleQuestion.class, intent).setup().get();
        assertTrue(select(question, "Help"));
        assertEquals("Help: " + maze.getString(R.string.help_question_text), helpShown());
    }

    @Test
    public void untickedVoiceRecognitionGivesTypedAnswer() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        assertTrue(select(main, "Preferences"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditPreferences.class.getName(), intent.getComponent().getClassName());
        EditPreferences prefs = Robolectric.buildActivity(EditPreferences.class, intent).setup().get();
        // Voice recognition and text-to-speech both start ticked. Clicking list item 0 toggles the
        // first preference, and the stored value shows that this is the voice one, now false.
        CheckBoxPreference voice = (CheckBoxPreference) prefs.findPreference("PREF_USE_VOICE_RECOG");
        assertTrue(voice.isChecked());
        assertTrue(((CheckBoxPreference) prefs.findPreference("PREF_USE_TTS")).isChecked());
        ListView list = prefs.getListView();
        list.performItemClick(null, 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean("PREF_USE_VOICE_RECOG", true));

        // The maze opened next reads the changed preference from the default shared preferences.
        // Its tile tap starts a question for result.
        MazeActivity maze = startMaze();
        tapAccessibleTile(maze);
        Intent asked = shadowOf(maze).getNextStartedActivityForResult().intent;
        // The extras of the maze's question intent are copied onto an intent for SimpleAnswer, so
        // the answer screen gets the same voice flag and question the maze supplied.
        SimpleAnswer answer = Robolectric.buildActivity(SimpleAnswer.class,
                new Intent(maze, SimpleAnswer.class).putExtras(asked)).setup().get();
        // Runs the work the answer screen posted during setup, so the visibility check sees the
        // field as it ends up.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, answer.findViewById(R.id.EditText01).getVisibility());
    }

    @Test
    public void mazeMenusAndDemoOver() {
        MazeActivity maze = startMaze();
        // Email Support must start EmailSupport with the support address extra, and Preferences
        // must start EditPreferences. Achievements and High Scores are only checked to be handled,
        // because select returns true.
        assertTrue(select(maze, "Email Support"));
        Intent email = shadowOf(maze).getNextStartedActivity();
        assertEquals(EmailSupport.class.getName(), email.getComponent().getClassName());
        assertEquals("support@gallevan.co.uk", email.getStringExtra(EmailSupport.EXTRA_SUPPORT_EMAIL_ADDRESS));
        assertTrue(select(maze, "Preferences"));
        assertEquals(EditPreferences.class.getName(), shadowOf(maze).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select(maze, "Achievements"));
        assertTrue(select(maze, "High Scores"));

        // The stored score is set to 4001, just above the 4000 limit, and persisted so the tile
        // tap reads it. The tap then shows the demo-over dialog instead of starting a question.
        Game game = maze.getGame(false);
        game.setScore(4001);
        maze.persistGame(game);
        tapAccessibleTile(maze);
        AlertDialog demoOver = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(maze.getString(R.string.demo_over), shadowOf(demoOver).getMessage().toString());
        // Pressing the positive button and idling must start an activity whose data is the store
        // details URI for the full app's package.
        demoOver.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=co.uk.gallevan.moviequiz", shadowOf(maze).getNextStartedActivity().getDataString());
    }
}
