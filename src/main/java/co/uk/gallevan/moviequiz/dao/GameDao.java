/*
 * Persists the last chosen difficulty level and a single saved Game in the app's default shared
 * preferences, reached through the Context given at construction. saveGame turns a Game into one
 * JSON string via toJsonString and stores it under one key. loadGame parses that string back field
 * by field. Saving null clears the key, so the next load returns null.
 */
package co.uk.gallevan.moviequiz.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.MazeActivity;
import co.uk.gallevan.moviequiz.maze.Pos;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDao implements Constants {
	private static Logger log = new NoUrlLogger(MazeActivity.class);

	private Context context;

	public GameDao(Context context) {
		this.context = context;
	}

	public GameDifficultyLevel getPrevLevel() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Falls back to NORMAL when nothing is stored; valueOf throws if the stored text names no
		// constant.
		String prevLevelString = prefs.getString("PREF_PREV_GAME_LEVEL", GameDifficultyLevel.NORMAL.name());
		return GameDifficultyLevel.valueOf(prevLevelString);
	}

	public void setPrevLevel(GameDifficultyLevel prevLevel) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();

		edit.putString("PREF_PREV_GAME_LEVEL", prevLevel.name());
		// commit writes synchronously on the calling thread.
		edit.commit();
	}

	public Game loadGame() {
		Game game;
		String jsonString;

		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

			jsonString = prefs.getString("PREF_GAME_DATA", null);
			// A missing key and an empty string both mean there is no saved game.
			if (jsonString != null && jsonString.length() != 0) {
				JSONObject jsonObj = new JSONObject(jsonString);
				game = new Game();

				// getInt and getBoolean throw when a key is absent, so an incomplete record
				// reaches the catch and yields null rather than a half-filled Game.
				game.setLifelineEasyCount(jsonObj.getInt("lifelineEasyCount"));
				game.setLifelineUnblockCount(jsonObj.getInt("lifelineUnblockCount"));
				game.setLastAnswerMadeQuick(jsonObj.getBoolean("lastAnswerMadeQuick"));
				game.setScore(jsonObj.getInt("score"));
				game.setCompleted(jsonObj.getBoolean("completed"));

				// pos is optional because toJsonString omits it when the game has none.
				if (jsonObj.has("pos")) {
					JSONObject posJson = jsonObj.getJSONObject("pos");
					Pos pos = new Pos(posJson.toString());

					game.setPos(pos);
				}

				String levelString = jsonObj.getString("level");
				GameDifficultyLevel level = GameDifficultyLevel.valueOf(levelString);
				game.setLevel(level);
			} else {
				game = null;
			}
		} catch (Exception e) {
			log.error("UNable to load game!", e);
			game = null;

		}

		return game;
	}

	public void saveGame(Game game) {
		String jsonString;

		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = prefs.edit();

			if (game == null) {
				// Putting null is equivalent to removing the key.
				edit.putString("PREF_GAME_DATA", null);
			} else {
				// A serialisation failure returns null here, which clears the stored game just as
				// a null game does.
				jsonString = toJsonString(game);

				edit.putString("PREF_GAME_DATA", jsonString);

			}

			edit.commit();
		} catch (Exception e) {
			log.error("UNable to save game!", e);
		}
	}

	public String toJsonString(Game game) {
		String jsonString;

		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("lifelineEasyCount", game.getLifelineEasyCount());
			jsonObj.put("lifelineUnblockCount", game.getLifelineUnblockCount());
			jsonObj.put("lastAnswerMadeQuick", game.isLastAnswerMadeQuick());
			jsonObj.put("score", game.getScore());
			jsonObj.put("completed", game.isCompleted());

			Pos pos = game.getPos();
			if (pos != null) {
				jsonObj.put("pos", new JSONObject(pos.toJsonString()));
			}

			jsonObj.put("level", game.getLevel().name());

			jsonString = jsonObj.toString();

		} catch (JSONException e) {
			log.error("UNable to save game!", e);
			jsonString = null;
		}

		return jsonString;
	}

}
