/*
 * Tests how the answer screen judges typed and spoken answers for seed question 4, whose answer is
 * "Titanic". answerScreen stores a game at tile (3, 4) and builds the intent a question screen
 * would send, including a hint. It then waits until either the speech recogniser is started or the
 * text field is visible. typed fills the field and presses Button01, returning the intent the
 * screen started. spoken delivers one recogniser phrase. The result codes seen are 2001 for
 * correct, 2002 for wrong and 2003 for giving up.
 */
package co.uk.gallevan.moviequiz.answer;

import static co.uk.gallevan.moviequiz.QuizTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.maze.Pos;
import co.uk.gallevan.moviequiz.maze.TileExtra;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.results.SimpleResult;
import co.uk.gallevan.moviequiz.util.QuestionUtil;
import co.uk.gallevan.moviequizdemo.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleAnswerTest {

    /** Opens the answer screen as the question screen's buzzer does (question "Titanic", first hint). */
    private SimpleAnswer answerScreen(boolean voice) throws Exception {
        // The answer screen works against the stored game, so a game is stored at (3, 4) with a
        // maze whose tile there has no extra, as a tile tap leaves it.
        storeGameAt(GameDifficultyLevel.NORMAL, 0, new Pos(3, 4), TileExtra.NONE);
        Question q = seed(4);
        Intent intent = questionIntent(SimpleAnswer.class, q, voice);
        intent.putExtra(Constants.EXTRA_HINT_GIVEN, QuestionUtil.generateAnswerHint(q, GameDifficultyLevel.HARDEST));
        SimpleAnswer screen = Robolectric.buildActivity(SimpleAnswer.class, intent).setup().get();
        // With voice on, the wait ends once a recogniser activity is started for result; with
        // voice off, once EditText01 is visible. The limit is 5 s.
        waitFor(() -> voice ? shadowOf(screen).peekNextStartedActivityForResult() != null
                : screen.findViewById(R.id.EditText01).getVisibility() == View.VISIBLE, 5000);
        return screen;
    }

    /**
     * Each call builds a fresh screen and stores the game again, so one test can submit several
     * answers independently.
     */
    private Intent typed(String text) throws Exception {
        SimpleAnswer screen = answerScreen(false);
        ((EditText) screen.findViewById(R.id.EditText01)).setText(text);
        screen.findViewById(R.id.Button01).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private SimpleAnswer spoken(String phrase) throws Exception {
        SimpleAnswer screen = answerScreen(true);
        // Takes the recogniser intent from the queue and checks its action. It then returns
        // RESULT_OK with a one-item EXTRA_RESULTS list holding the phrase.
        Intent rec = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, rec.getAction());
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase)));
        shadowOf(screen).receiveResult(rec, Activity.RESULT_OK, data);
        return screen;
    }

    /** A wrong typed answer is wrong (result names it), a blank one gives up, recorded as not correct. */
    @Test
    public void typedWrongAnswerIsWrongAndBlankGivesUp() throws Exception {
        // "Jaws" gives 2002, and the result screen names both the wrong and the right answer and
        // shows 0 points. "$1" is also judged wrong.
        Intent wrong = typed("Jaws");
        assertEquals(2002, wrong.getIntExtra(Constants.EXTRA_ANSWER_RESULT, -1));
        assertEquals("Jaws", wrong.getStringExtra(Constants.EXTRA_INCORRECT_ANSWER_TEXT));
        SimpleResult result = Robolectric.buildActivity(SimpleResult.class, wrong).setup().get();
        waitFor(() -> text(result.findViewById(R.id.TextView01)).equals(result.getString(R.string.incorrect_answer, "Jaws", "Titanic")), 10000);
        assertEquals("0", text(result.findViewById(R.id.TextView11)));
        assertEquals(2002, typed("$1").getIntExtra(Constants.EXTRA_ANSWER_RESULT, -1));

        // A blank entry starts a result with no answer-result extra and records seed 4 as not
        // answered correctly. The result screen built from it sets code 2003.
        Intent blank = typed("  ");
        assertFalse(blank.hasExtra(Constants.EXTRA_ANSWER_RESULT));
        assertEquals(Boolean.FALSE, seed(4).getCorrectlyAnswered());
        SimpleResult giveUp = Robolectric.buildActivity(SimpleResult.class, blank).setup().get();
        assertEquals(2003, shadowOf(giveUp).getResultCode());
    }

    /** A matching phrase is correct, a near one is offered to confirm, a wrong one is wrong. */
    @Test
    public void recogniserPhrasesAreJudged() throws Exception {
        // The lower-case "titanic" is accepted with 2001. "titan" starts nothing: it is put in the
        // field with a prompt to confirm it by hand. "Bob" gives 2002.
        Intent correct = shadowOf(spoken("titanic")).getNextStartedActivity();
        assertEquals(2001, correct.getIntExtra(Constants.EXTRA_ANSWER_RESULT, -1));

        SimpleAnswer near = spoken("titan");
        assertNull(shadowOf(near).getNextStartedActivity());
        assertEquals("titan", text(near.findViewById(R.id.EditText01)));
        assertEquals(near.getString(R.string.confirm_answer_manual), text(near.findViewById(R.id.TextView01)));

        Intent wrong = shadowOf(spoken("Bob")).getNextStartedActivity();
        assertEquals(2002, wrong.getIntExtra(Constants.EXTRA_ANSWER_RESULT, -1));
    }
}
