/*
 * Opens the result screen after correct answers on a stored HARD game and checks each score line,
 * the stored game and the rank dialog. correctResult builds the screen for seeded question 4 with
 * result 2001. The second game starts at the score the first left, so no new rank dialog appears.
 */
package co.uk.gallevan.moviequiz.results;

import static co.uk.gallevan.moviequiz.QuizTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.dao.GameDao;
import co.uk.gallevan.moviequiz.maze.Pos;
import co.uk.gallevan.moviequiz.maze.TileExtra;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.Rank;
import co.uk.gallevan.moviequizdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SimpleResultTest {

    private SimpleResult correctResult() {
        Intent intent = questionIntent(SimpleResult.class, seed(4), false);
        intent.putExtra(Constants.EXTRA_ANSWER_RESULT, 2001);
        return Robolectric.buildActivity(SimpleResult.class, intent).setup().get();
    }

    /** Base + award + level bonus + quick, a bonus tile's lifeline, and a new rank shown once. */
    @Test
    public void correctAnswerScoresAddsLifelineAndShowsNewRankOnce() throws Exception {
        Pos pos = new Pos(3, 4);
        // A HARD game at 1650 points on a bonus-unblock tile, saved again once the quick-answer
        // flag is set.
        Game game = storeGameAt(GameDifficultyLevel.HARD, 1650, pos, TileExtra.BONUS_UNBLOCK);
        game.setLastAnswerMadeQuick(true);
        new GameDao(app()).saveGame(game);

        SimpleResult result = correctResult();
        assertEquals("50", text(result.findViewById(R.id.TextView04)));
        assertEquals("30", text(result.findViewById(R.id.TextView08))); // (50 + 0) * 0.6
        assertEquals("20", text(result.findViewById(R.id.TextView06))); // quick: (50 + 0) * 0.4
        // 50 base + 30 level + 20 quick = 100, so the stored score goes from 1650 to 1750.
        assertEquals("100", text(result.findViewById(R.id.TextView11)));
        assertEquals("Unblock", text(result.findViewById(R.id.TextView12)));
        Game stored = new GameDao(app()).loadGame();
        assertEquals(1750, stored.getScore());
        // The bonus tile's lifeline raises the unblock count to 2, and the quick flag is cleared
        // once it has been scored.
        assertEquals(2, stored.getLifelineUnblockCount());
        assertFalse(stored.isLastAnswerMadeQuick());

        result.findViewById(R.id.Button01).performClick();
        AlertDialog rank = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rank.isShowing());
        assertEquals(result.getString(R.string.rank_achieved, Rank.OCCASIONAL_TV_FILM_VIEWER.getDisplayText()),
                shadowOf(rank).getMessage().toString());
        rank.dismiss();
        // Dismissing the rank dialog and idling the looper lets the screen finish with result
        // 2001.
        ShadowLooper.idleMainLooper();
        assertTrue(result.isFinishing());
        assertEquals(2001, shadowOf(result).getResultCode());

        // Starting again at 1750 on a trophy tile gives 1750 + 160 = 1910; the latest dialog must
        // still be the first rank dialog, so no second one opened.
        storeGameAt(GameDifficultyLevel.HARD, 1750, pos, TileExtra.AWARD_TROPHY);
        SimpleResult next = correctResult();
        // The award adds 50, and the level bonus grows with it: (50 + 50) * 0.6 = 60.
        assertEquals("50", text(next.findViewById(R.id.TextView14)));
        assertEquals("'Trophy' Award", text(next.findViewById(R.id.TextView13)));
        assertEquals("160", text(next.findViewById(R.id.TextView11))); // 50 + 50 + 60, no quick bonus
        next.findViewById(R.id.Button01).performClick();
        assertTrue(next.isFinishing());
        assertSame(rank, ShadowDialog.getLatestDialog());
    }
}
