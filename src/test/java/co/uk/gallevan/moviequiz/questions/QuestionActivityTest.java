/*
 * Walks an image question through its screens: ImageQuestion asks seeded question 4 with its image
 * cached, SimpleAnswer takes typed text, and SimpleResult shows the outcome and score. Each test
 * stores a NORMAL game at (3, 4) first. askTitanic then opens the question, dismisses the one-time
 * help dialog and idles the looper so the question can start. The tests cover a buzzed answer, a
 * time-out, and the no-network warning shown when voice input is on.
 */
package co.uk.gallevan.moviequiz.questions;

import static co.uk.gallevan.moviequiz.QuizTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextSwitcher;

import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.answer.SimpleAnswer;
import co.uk.gallevan.moviequiz.maze.Pos;
import co.uk.gallevan.moviequiz.maze.TileExtra;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.results.SimpleResult;
import co.uk.gallevan.moviequizdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    /**
     * Set by askTitanic and read afterwards by the test that called it, for the expected question
     * text and answer.
     */
    private Question titanic;

    private ImageQuestion askTitanic(boolean voice) throws Exception {
        storeGameAt(GameDifficultyLevel.NORMAL, 0, new Pos(3, 4), TileExtra.NONE);
        titanic = seed(4);
        // The image is cached before the screen opens, so the image field can be shown.
        cacheImage(titanic);
        ImageQuestion screen = Robolectric.buildActivity(ImageQuestion.class,
                questionIntent(ImageQuestion.class, titanic, voice)).setup().get();
        ShadowDialog.getLatestDialog().dismiss(); // one-time help, then the question starts
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Question and hint shown, buzzer opens the answer screen, a close misspelling is correct. */
    @Test
    public void buzzerOpensAnswerScreenAndCloseMisspellingIsCorrect() throws Exception {
        ImageQuestion screen = askTitanic(false);
        Button buzzer = screen.findViewById(R.id.BuzzerImage);
        // The buzzer stays disabled until the question is ready; 15 seconds is the longest wait.
        waitFor(buzzer::isEnabled, 15000);
        assertEquals(titanic.getText(), text(screen.findViewById(R.id.QuestionField)));
        // One underscore per letter: "Titanic" has seven letters, giving seven underscores.
        assertEquals("Hint: _______", text(((TextSwitcher) screen.findViewById(R.id.HintSwitcher)).getCurrentView()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ImageField).getVisibility());

        buzzer.performClick();
        Intent answerIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SimpleAnswer.class.getName(), answerIntent.getComponent().getClassName());
        SimpleAnswer answer = Robolectric.buildActivity(SimpleAnswer.class, answerIntent).setup().get();
        EditText field = answer.findViewById(R.id.EditText01);
        // The answer field is not visible at once, so the test waits up to five seconds before
        // typing.
        waitFor(() -> field.getVisibility() == View.VISIBLE, 5000);
        // "Titanc" lacks one letter of "Titanic" yet is judged correct, giving result 2001.
        field.setText("Titanc");
        answer.findViewById(R.id.Button01).performClick();

        Intent resultIntent = shadowOf(answer).getNextStartedActivity();
        assertEquals(2001, resultIntent.getIntExtra(Constants.EXTRA_ANSWER_RESULT, -1));
        SimpleResult result = Robolectric.buildActivity(SimpleResult.class, resultIntent).setup().get();
        waitFor(() -> text(result.findViewById(R.id.TextView01)).equals(result.getString(R.string.correct_answer)), 10000);
        // quick buzz: 50 + level bonus 15 + quick 20
        assertEquals("85", text(result.findViewById(R.id.TextView11)));
    }

    /** No buzz within the answer time gives the time-out result; a screen closed during its help asks nothing. */
    @Test
    public void unansweredQuestionTimesOut() throws Exception {
        storeGameAt(GameDifficultyLevel.NORMAL, 0, new Pos(3, 4), TileExtra.NONE);
        cacheImage(seed(4));
        // Idling after destroying a screen still in its help dialog lets any work it left run
        // before the second screen opens.
        Robolectric.buildActivity(ImageQuestion.class, questionIntent(ImageQuestion.class, seed(4), false)).setup().destroy();
        ShadowLooper.idleMainLooper();

        ImageQuestion screen = askTitanic(false);
        waitFor(screen.findViewById(R.id.BuzzerImage)::isEnabled, 15000);
        Thread.sleep(15500); // a busy UI thread: the answer timer's ticks queue up past the end
        ShadowLooper.idleMainLooper();
        Intent resultIntent = shadowOf(screen).getNextStartedActivity();
        // No second activity may start, however many timer ticks were queued past the end.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(SimpleResult.class.getName(), resultIntent.getComponent().getClassName());
        // 2003 is the time-out result, and SimpleResult passes it on as its own result code.
        assertEquals(2003, resultIntent.getIntExtra(Constants.EXTRA_ANSWER_RESULT, -1));
        SimpleResult result = Robolectric.buildActivity(SimpleResult.class, resultIntent).setup().get();
        assertEquals(2003, shadowOf(result).getResultCode());
        waitFor(() -> text(result.findViewById(R.id.TextView01)).equals(result.getString(R.string.timeout_answer, "Titanic")), 10000);
    }

    /** With voice on and no network the warning comes first; switching voice off asks the question. */
    @Test
    public void noConnectionWarningBeforeVoiceQuestion() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and voice set on, the screen shows the no-connection warning
        // instead of the question, leaving the question field empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        ImageQuestion screen = askTitanic(true);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(screen.getString(R.string.no_connection_message), shadowOf(warning).getMessage().toString());
        assertEquals("", text(screen.findViewById(R.id.QuestionField)));

        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button turns the voice preference off; it is read with a default of true,
        // so an unsaved value would fail. The question then starts with "Ready...".
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("PREF_USE_VOICE_RECOG", true));
        assertEquals("Ready...", text(screen.findViewById(R.id.QuestionField)));
    }
}
