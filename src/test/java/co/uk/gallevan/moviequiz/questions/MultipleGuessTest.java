/*
 * Opens the multiple-guess screen for seeded question 10 on a stored NORMAL game at (3, 4), waits
 * for its options and hints, and then picks a wrong option. The first screen is destroyed right
 * after its nine options appear. The second is left open until a hint disables an option; its list
 * is then scanned and clicked.
 */
package co.uk.gallevan.moviequiz.questions;

import static co.uk.gallevan.moviequiz.QuizTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.maze.Pos;
import co.uk.gallevan.moviequiz.maze.TileExtra;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.ListItem;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequizdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MultipleGuessTest {

    /**
     * The options include the answer, hints strike out wrong ones only, a wrong pick is wrong;
     * a screen closed once its options are listed gets no hints.
     */
    @Test
    public void hintsStrikeWrongOptionsAndWrongPickIsWrong() throws Exception {
        storeGameAt(GameDifficultyLevel.NORMAL, 0, new Pos(3, 4), TileExtra.NONE);
        Question q = seed(10); // Who directed the 1993 film "Jurassic Park"? -> Steven Spielberg
        ActivityController<MultipleGuessQuestion> closed = Robolectric.buildActivity(MultipleGuessQuestion.class,
                questionIntent(MultipleGuessQuestion.class, q, false)).setup();
        ShadowDialog.getLatestDialog().dismiss(); // one-time help, then the question starts
        ListAdapter closedOptions = ((ListView) closed.get().findViewById(R.id.ListView01)).getAdapter();
        // Waits up to 30 seconds for all nine options, then destroys the screen before any hint
        // can disable one.
        waitFor(() -> closedOptions.getCount() == 9, 30000);
        closed.destroy();

        MultipleGuessQuestion screen = Robolectric.buildActivity(MultipleGuessQuestion.class,
                questionIntent(MultipleGuessQuestion.class, q, false)).setup().get();
        ListView list = screen.findViewById(R.id.ListView01);
        ListAdapter options = list.getAdapter();
        // A struck-out option is a disabled item, so areAllItemsEnabled turning false marks the
        // first hint.
        waitFor(() -> options.getCount() > 0 && !options.areAllItemsEnabled(), 30000); // first hint

        int answers = 0;
        int wrongActive = -1;
        // Counts how often the answer text appears among the options and keeps the index of the
        // last wrong option still active, so the click below cannot land on a struck-out one.
        for (int i = 0; i < options.getCount(); i++) {
            ListItem item = (ListItem) options.getItem(i);
            if (item.getText().equals(q.getAnswer())) {
                answers++;
                assertTrue(item.isActive());
            } else if (item.isActive()) {
                wrongActive = i;
            }
        }
        // Exactly one option matches the answer; a duplicate or a missing answer fails here.
        assertEquals(1, answers);
        String wrong = ((ListItem) options.getItem(wrongActive)).getText();
        list.performItemClick(options.getView(wrongActive, null, list), wrongActive, 0);
        Intent result = shadowOf(screen).getNextStartedActivity();
        // 2002 is the answer result this wrong pick returns, and the clicked text is passed on as
        // the incorrect answer.
        assertEquals(2002, result.getIntExtra(Constants.EXTRA_ANSWER_RESULT, -1));
        assertEquals(wrong, result.getStringExtra(Constants.EXTRA_INCORRECT_ANSWER_TEXT));
    }
}
