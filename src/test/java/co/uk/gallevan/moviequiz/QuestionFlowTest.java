/*
 * Drives the path from a maze tile tap through a question screen and back, entirely by hand. Each
 * screen is built from the intent the previous one started. Result codes are passed back up the
 * chain with receiveResult, and the maze controller is paused, restarted and resumed around it.
 * QuizTestSupport stores the game before the maze is built, so the maze starts from that level and
 * score. openMazeAndFindAccessibleTile sets the mazeController and maze fields, and must run
 * before tap or any check on maze.
 */
package co.uk.gallevan.moviequiz;

import static co.uk.gallevan.moviequiz.QuizTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextSwitcher;

import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.maze.Pos;
import co.uk.gallevan.moviequiz.maze.TileState;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.ListItem;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.questions.ImageQuestion;
import co.uk.gallevan.moviequiz.questions.MultipleGuessImageQuestion;
import co.uk.gallevan.moviequiz.questions.MultipleGuessQuestion;
import co.uk.gallevan.moviequiz.results.SimpleResult;
import co.uk.gallevan.moviequizdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuestionFlowTest {

    private ActivityController<MazeActivity> mazeController;
    private MazeActivity maze;

    /**
     * The maze is built without an intent, so it starts from the game stored beforehand. It
     * returns the first ACCESSIBLE tile in row-major order, or throws an AssertionError.
     */
    private Pos openMazeAndFindAccessibleTile() {
        mazeController = Robolectric.buildActivity(MazeActivity.class).setup();
        maze = mazeController.get();
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 9; c++)
                if (maze.maze.getTile(new Pos(r, c)).getState() == TileState.ACCESSIBLE) return new Pos(r, c);
        throw new AssertionError("no accessible tile");
    }

    private void tap(Pos pos) {
        TableLayout table = maze.findViewById(R.id.MazeTable);
        ((TableRow) table.getChildAt(pos.row)).getChildAt(pos.col).performClick();
    }

    /**
     * Returns the position of the list item whose text equals the option, or -1 when it is absent.
     * waitFor treats -1 as meaning the options are not loaded yet.
     */
    private static int indexOf(ListView list, String option) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((ListItem) list.getAdapter().getItem(i)).getText().equals(option)) return i;
        return -1;
    }

    /** Tap tile -> Make Easy multiple choice -> pick the answer -> result -> back in the maze. */
    @Test
    public void correctAnswerFromTileOpensTileAndAddsShownPoints() throws Exception {
        storeGame(GameDifficultyLevel.NORMAL, 0, null);
        Pos pos = openMazeAndFindAccessibleTile();
        ((CheckBox) maze.findViewById(R.id.MakeEasyCheckBox)).setChecked(true);
        tap(pos);
        Intent qIntent = shadowOf(maze).getNextStartedActivity();
        assertEquals(MultipleGuessQuestion.class.getName(), qIntent.getComponent().getClassName());
        // The maze is paused and stopped as if covered by the question screen. That lets the later
        // restart, start and resume follow a real return to the maze.
        mazeController.pause().stop();

        Question q = qIntent.getParcelableExtra(Constants.EXTRA_QUESTION);
        MultipleGuessQuestion mc = Robolectric.buildActivity(MultipleGuessQuestion.class, qIntent).setup().get();
        ShadowDialog.getLatestDialog().dismiss(); // one-time help
        ListView list = mc.findViewById(R.id.ListView01);
        // The options fill in asynchronously, so the test waits up to 30 s for the correct answer
        // to appear. It then clicks that item using the view the adapter makes for it.
        waitFor(() -> indexOf(list, q.getAnswer()) >= 0, 30000);
        int answerAt = indexOf(list, q.getAnswer());
        list.performItemClick(list.getAdapter().getView(answerAt, null, list), answerAt, 0);

        Intent rIntent = shadowOf(mc).getNextStartedActivity();
        SimpleResult result = Robolectric.buildActivity(SimpleResult.class, rIntent).setup().get();
        // Reads the result screen's points total and presses Button01. The result screen's result
        // code is passed to the question screen, which must then be finishing.
        String total = text(result.findViewById(R.id.TextView11));
        result.findViewById(R.id.Button01).performClick();
        shadowOf(mc).receiveResult(rIntent, shadowOf(result).getResultCode(), null);
        assertTrue(mc.isFinishing());

        // Restarts the maze, delivers the question screen's result code and resumes, then idles so
        // the score switcher updates. The game started at 0, so the tile must be OPENED and both
        // the shown and the stored score must equal the result screen's total.
        mazeController.restart().start();
        shadowOf(maze).receiveResult(qIntent, shadowOf(mc).getResultCode(), null);
        mazeController.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(TileState.OPENED, maze.maze.getTile(pos).getState());
        TextSwitcher score = maze.findViewById(R.id.TextSwitcher01);
        assertEquals(total, text(score.getCurrentView()));
        assertEquals(Integer.parseInt(total), maze.getGame(false).getScore());
    }

    /** Uncached image questions are pushed back, a cached one is asked; a wrong answer blocks the tile. */
    @Test
    public void tileTapAsksCachedImageQuestionAndWrongAnswerBlocksTile() throws Exception {
        storeGame(GameDifficultyLevel.NORMAL, 0, null);
        // Seed question 4 has its image file written, so it counts as cached. The tap must ask
        // exactly that question on one of the two image screens, and the stored game must record
        // the tapped position.
        Question titanic = seed(4);
        cacheImage(titanic);
        Pos pos = openMazeAndFindAccessibleTile();
        tap(pos);
        Intent qIntent = shadowOf(maze).getNextStartedActivity();
        Question asked = qIntent.getParcelableExtra(Constants.EXTRA_QUESTION);
        assertEquals(titanic.getId(), asked.getId());
        String screen = qIntent.getComponent().getClassName();
        assertTrue(screen, screen.equals(ImageQuestion.class.getName()) || screen.equals(MultipleGuessImageQuestion.class.getName()));
        assertEquals(pos, maze.getGame(true).getPos());

        // Code 2002 is the wrong-answer result, as in SimpleAnswerTest. Receiving it must block
        // the tile and leave the score at 0.
        shadowOf(maze).receiveResult(qIntent, 2002, null);
        ShadowLooper.idleMainLooper();
        assertEquals(TileState.BLOCKED, maze.maze.getTile(pos).getState());
        assertEquals(0, maze.getGame(false).getScore());
    }

    /** The demo stops asking above 4000 points, and when no question is left. */
    @Test
    public void demoOverDialogAbove4000OrWithNoQuestionLeft() throws Exception {
        // The stored score of 4001 is above the limit, so the tap must show demo-over and start
        // nothing.
        storeGame(GameDifficultyLevel.NORMAL, 4001, null);
        Pos pos = openMazeAndFindAccessibleTile();
        tap(pos);
        assertDemoOver();

        // The score is reset to 0 through both GameDao and the maze. Every question is then marked
        // with updateAnswered(q, false) so none is left to ask, and tapping the same tile must
        // again show demo-over.
        maze.persistGame(storeGame(GameDifficultyLevel.NORMAL, 0, null));
        QuestionDao dao = new QuestionDao(app(), "moviequiz");
        for (Question q : dao.search()) dao.updateAnswered(q, false);
        tap(pos);
        assertDemoOver();
    }

    /**
     * Checks that the dialog is showing with the demo_over message and that nothing was started.
     * Dismissing the dialog makes a later isShowing check pass only if the dialog is shown again.
     */
    private void assertDemoOver() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(maze.getString(R.string.demo_over), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(maze).getNextStartedActivity());
        dialog.dismiss();
    }
}
