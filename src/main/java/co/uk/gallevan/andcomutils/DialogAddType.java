/*
 * Lists the ad dialogs the app can show, each with a layout, a title string, a market search URI
 * and an optional DialogAddTypeCondition, which is null when the entry has none. Each constant's
 * dialog id is startId plus its ordinal, and getForId maps an id back, so the ids change if the
 * constants are reordered.
 */
package co.uk.gallevan.andcomutils;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.apache.commons.lang.StringUtils;

public enum DialogAddType {

		//content view, title, URI 
		MOVIE_GAME(R.layout.ad_movie_game, R.string.movie_game_title, "market://search?q=pub:\"GalleVan\" Movie Game", null),
		
		WIFI_WEB_LOGIN(R.layout.ad_wifi_web_login, R.string.ad_wifi_web_login_title, "market://search?q=pub:\"GalleVan\" WiFi Web Login", null),
		
		FREE_0800_MINS(R.layout.ad_0800_free_mins, R.string.ad_0800_free_mins_title, "market://search?q=pub:\"GalleVan\" 0800", new DialogAddTypeCondition() {
			//Only UK customers please
			public boolean isToBeShown(Context context) {
				// Passes only when the SIM country code is "UK" or "GB", ignoring case;
				// StringUtils treats a null code as unequal, so the result is then false.
				TelephonyManager telMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				String simCountryIso = telMan.getSimCountryIso();
				return (StringUtils.equalsIgnoreCase(simCountryIso, "UK") || StringUtils.equalsIgnoreCase(simCountryIso, "GB"));
			}
		}),
		
		FIX_MY_WIFI(R.layout.ad_fix_my_wifi, R.string.ad_fix_my_wifi_title, "market://search?q=pub:\"GalleVan\" Fix My WiFi", null),
		;
		
		public static int startId = 343434343;

		private int contentView;
		private int title;
		private String uri;
		private DialogAddTypeCondition conditional;

		private DialogAddType(int contentView, int title, String uri, DialogAddTypeCondition conditional) {
			this.contentView = contentView;
			this.title = title;
			this.uri = uri;
			this.conditional = conditional;
		}

		public int getContentView() {
			return contentView;
		}

		public int getTitle() {
			return title;
		}

		public String getUri() {
			return uri;
		}

		public int getDialogId() {
			return startId + this.ordinal();
		}

		public DialogAddTypeCondition getConditional() {
			return conditional;
		}

		/**
		 * Reverses getDialogId: 343434345 gives ordinal 2, which is FREE_0800_MINS. Ids below
		 * startId or past the last constant return null.
		 */
		public static DialogAddType getForId(int id) {
			int ordinal = id - startId;
			if (ordinal >= 0 && ordinal < values().length) {
				return values()[ordinal];
			}
			return null;
		}
		
}
