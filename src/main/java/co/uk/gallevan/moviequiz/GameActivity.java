package co.uk.gallevan.moviequiz;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.dao.GameDao;
import co.uk.gallevan.moviequiz.maze.Maze;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;

import org.json.JSONException;

/**
 * Base class for the activities that work on the game in progress. Holds the current game and
 * maze, both stored in preferences so every screen of the game sees the same state.
 */
public class GameActivity extends MovieQuizActivity implements Constants {

    private static Logger log = new NoUrlLogger(GameActivity.class);

    /**
     * Rows and columns of a new maze. They must match the rows and cells of the maze layout's
     * table.
     */
    private static final int MAZE_HEIGHT = 9;
    private static final int MAZE_WIDTH = 9;

    /**
     * The maze last set by loadOrCreateMaze, null until that is called.
     */
    protected Maze maze;

    private Game game;

    private GameDao gameDao;

    private GameDao getGameDao() {
        if (gameDao == null) {
            gameDao = new GameDao(getApplicationContext());
        }
        return gameDao;
    }

    /**
     * Returns the game in progress. The game is loaded once and the same instance is returned
     * until it is reloaded, so a caller can change it and then hand it to persistGame.
     *
     * @param refresh true to reload the game from preferences, dropping any unsaved changes
     * @return the game, or null when no game is stored
     */
    public synchronized Game getGame(boolean refresh) {
        if (refresh || game == null) {
            game = getGameDao().loadGame();
        }
        return game;
    }

    /**
     * Stores the game in preferences and makes it the current game.
     *
     * @param game the game to store, or null to clear the stored game
     */
    public synchronized void persistGame(Game game) {
        this.game = game;
        getGameDao().saveGame(game);
    }

    /**
     * Sets the maze field from the maze stored in preferences. When no game is stored, a new one is
     * started first. When no maze is stored, or the stored data cannot be read, a new maze is made
     * with the bonus tiles of the game's level and stored at once.
     */
    protected synchronized void loadOrCreateMaze() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String mazeData = prefs.getString("PREF_MAZE_DATA", null);
        if (getGame(false) == null) {
            // No game in progress (Start Tutorial before any game, or after one ended): a new game
            // on a new maze at the level last chosen, as Main.onLevelSelected starts one.
            GameDifficultyLevel level = getGameDao().getPrevLevel();
            Game game = new Game();
            game.setLevel(level);
            game.setLifelineEasyCount(level.getStartMakeEasys());
            game.setLifelineUnblockCount(level.getStartUnblocks());
            persistGame(game);
            mazeData = null;
        }
        Maze loaded = null;
        if (mazeData != null && mazeData.length() != 0) {
            try {
                loaded = new Maze(mazeData);
            } catch (JSONException e) {
                log.error("Unable to load maze, creating a new one", e);
            }
        }
        if (loaded == null) {
            GameDifficultyLevel level = getGame(false).getLevel();
            loaded = new Maze(MAZE_HEIGHT, MAZE_WIDTH, level.getMapUnblocks(), level.getMapMakeEasys());
            try {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("PREF_MAZE_DATA", loaded.toJSONString());
                edit.commit();
            } catch (JSONException e) {
                log.error("Unable to save new maze", e);
            }
        }
        maze = loaded;
    }

}
