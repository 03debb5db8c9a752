package co.uk.gallevan.moviequiz;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import co.uk.gallevan.moviequiz.dao.GameDao;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.maze.Maze;
import co.uk.gallevan.moviequiz.maze.Pos;
import co.uk.gallevan.moviequiz.maze.TileExtra;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.Question;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared set-up for the question-flow tests: stored game, seed questions, cached images. */
public class QuizTestSupport {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a game as Main's level dialog does; with a pos, as a tile tap leaves it. */
    public static Game storeGame(GameDifficultyLevel level, int score, Pos pos) {
        Game game = new Game();
        game.setLevel(level);
        game.setLifelineEasyCount(level.getStartMakeEasys());
        game.setLifelineUnblockCount(level.getStartUnblocks());
        game.setScore(score);
        game.setPos(pos);
        new GameDao(app()).saveGame(game);
        return game;
    }

    /** Also stores a maze whose tile at pos holds extra. */
    public static Game storeGameAt(GameDifficultyLevel level, int score, Pos pos, TileExtra extra) throws Exception {
        Maze maze = new Maze(9, 9, level.getMapUnblocks(), level.getMapMakeEasys());
        maze.getTile(pos).setExtra(extra);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("PREF_MAZE_DATA", maze.toJSONString()).commit();
        return storeGame(level, score, pos);
    }

    /** A demo seed row (ids follow the seed order). */
    public static Question seed(long id) {
        return new QuestionDao(app(), "moviequiz").get(id);
    }

    /** Leaves a question's image in the files dir, as the cache service does. */
    public static void cacheImage(Question q) throws Exception {
        try (FileOutputStream out = app().openFileOutput(q.getLocalFileName(), Context.MODE_PRIVATE)) {
            out.write(new byte[] {1, 2, 3});
        }
    }

    /** The extras MazeActivity puts on a question screen's intent. */
    public static Intent questionIntent(Class<?> screen, Question q, boolean voice) {
        Intent intent = new Intent(app(), screen);
        intent.putExtra(Constants.EXTRA_USE_TTS, false);
        intent.putExtra(Constants.EXTRA_USE_VOICE_REC, voice);
        intent.putExtra(Constants.EXTRA_QUESTION, q);
        intent.putExtra(Constants.EXTRA_LIFELINE_EASY_ON, false);
        return intent;
    }

    public static String text(Object textView) {
        return ((android.widget.TextView) textView).getText().toString().trim();
    }

    /** Idles the main looper while the screens' Timer threads run, until cond holds. */
    public static void waitFor(BooleanSupplier cond, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        ShadowLooper.idleMainLooper();
        while (!cond.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
