/*
 * Opens the end-of-game screen after a won or lost NORMAL game and waits for its message, read out
 * word by word, to settle on the expected text. finishGame stores the previous level and some maze
 * data first, and every call checks that the maze data is removed. A win must also unlock Hard,
 * and a loss must not.
 */
package co.uk.gallevan.moviequiz.results;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequizdemo.R;

@RunWith(RobolectricTestRunner.class)
public class GameResultTest {

    /**
     * The screen reads and clears the same default preferences these tests write.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Opens the screen after a game on the given level and returns the text it reads out. */
    private GameResult finishGame(boolean success, String expectedText) throws InterruptedException {
        // commit writes synchronously, so the values are in place before the screen is created.
        prefs.edit().putString("PREF_PREV_GAME_LEVEL", "NORMAL").putString("PREF_MAZE_DATA", "{}").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameResult.class)
                .putExtra(Constants.EXTRA_GAME_SUCCESS, success);
        GameResult result = Robolectric.buildActivity(GameResult.class, intent).setup().get();
        TextView message = (TextView) result.findViewById(R.id.TextView01);
        // the text is read out word by word from a timer thread
        for (int i = 0; i < 200 && !message.getText().toString().trim().equals(expectedText); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expectedText, message.getText().toString().trim());
        // A finished game removes the stored maze, so null is expected whether the game was won or
        // lost.
        assertNull(prefs.getString("PREF_MAZE_DATA", null));
        return result;
    }

    @Test
    public void winUnlocksNextLevelAndContinueCloses() throws Exception {
        assertFalse(GameDifficultyLevel.isLevelUnlocked(GameDifficultyLevel.HARD, RuntimeEnvironment.getApplication()));
        GameResult result = finishGame(true, "Congratulations, you have completed the game! The Hard level is now unlocked.");
        assertTrue(GameDifficultyLevel.isLevelUnlocked(GameDifficultyLevel.HARD, result));
        result.findViewById(R.id.Button01).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void loseShowsLoseText() throws Exception {
        finishGame(false, "Game over. Better luck next time!");
        assertFalse(GameDifficultyLevel.isLevelUnlocked(GameDifficultyLevel.HARD, RuntimeEnvironment.getApplication()));
    }
}
