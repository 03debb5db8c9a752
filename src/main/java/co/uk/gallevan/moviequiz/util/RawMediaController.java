/*
 * Plays sounds from raw resources through MediaPlayer instances held by one shared singleton, one
 * player per combination of resource id, looping flag and volume. play builds that key, creates
 * and configures the player on first use with the application context, and starts it; the key it
 * returns is what stop needs to pause that player. Both methods are synchronized on the instance,
 * so players and appContext are only touched under its lock.
 */
package co.uk.gallevan.moviequiz.util;

import android.content.Context;
import android.media.MediaPlayer;

import co.uk.gallevan.andcomutils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * For sounds on /res/raw
 */
public class RawMediaController {

	private static Logger log = new NoUrlLogger(RawMediaController.class);

	private static RawMediaController instance = null;

	Context appContext;

	Map<String, MediaPlayer> players = new HashMap<String, MediaPlayer>();

	private RawMediaController() {

	}

	public synchronized static RawMediaController getInstance() {
		if (instance == null) {
			instance = new RawMediaController();
		}
		return instance;
	}

	/**
	 * 
	 * @param rawMediaId
	 * @param looping
	 * @param volume
	 * @param context
	 * @return the id associated with the media id and attributes
	 */
	public synchronized String play(int rawMediaId, boolean looping, Float volume, final Context context) {
		// Resource 7 with looping true and volume 0.5f gives "7,true,0.5", and a null volume gives
		// "7,true,null", so the same sound at another volume gets its own player.
		String playerId = createId(rawMediaId, looping, volume);

		try {
			// Only the first caller's context is used; its application context serves every later
			// player creation.
			if (appContext == null) {
				this.appContext = context.getApplicationContext();
			}

			MediaPlayer mediaPlayer = players.get(playerId);

			if (mediaPlayer == null) {
				log.debug("Creating player by id '" + playerId + "'");
				//create the player
				mediaPlayer = MediaPlayer.create(appContext, rawMediaId);

				// A player that failed to create is not cached, so the next play with this key
				// tries again.
				if (mediaPlayer != null) {
					//store the player
					players.put(playerId, mediaPlayer);

					//set attributes
					if (volume != null) {
						//set volume
						mediaPlayer.setVolume(volume, volume);
					}

					mediaPlayer.setLooping(looping);
				}
			}

			//start the player
			if (mediaPlayer == null) {
				log.error("Media player didn't create properly. Id '" + playerId + "'");
			} else {
				// A cached player that stop paused resumes from where it stopped.
				mediaPlayer.start();
			}

		} catch (IllegalStateException e) {
			log.error("Media player didn't start properly. Id '" + playerId + "'");
		}
		return playerId;
	}

	private String createId(int rawMediaId, boolean looping, Float volume) {
		//id = rawMediaId, looping, volume
		return rawMediaId + "," + looping + "," + volume;
	}

	public synchronized void stop(String playerId) {
		// Before the first play nothing is cached, so stop does nothing.
		if (appContext != null) {
			MediaPlayer mediaPlayer = players.get(playerId);
			if (mediaPlayer != null) {
				try {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				} catch (IllegalStateException e) {
					log.error("Couldn't stop media player!", e);
				}
			}
		}

	}

}
