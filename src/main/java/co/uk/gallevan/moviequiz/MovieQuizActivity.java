package co.uk.gallevan.moviequiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import co.uk.gallevan.andcomutils.ACUActivity;
import co.uk.gallevan.andcomutils.FlurryUtil;
import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.model.Rank;
import co.uk.gallevan.moviequiz.util.MemoryLeakFinder;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;

import com.openfeint.api.OpenFeint;

/**
 * Base class for all activities in the game. Handles verious jobs on behalf of the
 * activity, contains common values and behaviour.
 */
public class MovieQuizActivity extends ACUActivity implements Constants {


    private static Logger log = new NoUrlLogger(MovieQuizActivity.class);

    public MovieQuizActivity() {
        super();
        // Paired with MemoryLeakFinder.finalized in finalize, so construction and collection are
        // both reported per subclass.
        log.warn(">>* " + getClass().getSimpleName() + " construct");
        MemoryLeakFinder.constructed(getClass());
    }

    protected void onOutOfDateContinueAction() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Always points at the full package's market page, whichever package is running.
        intent.setData(Uri.parse("market://details?id=co.uk.gallevan.moviequiz"));
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        log.info(">>> " + getClass().getSimpleName() + " onStart");
        super.onStart();
        // The analytics session follows the visible lifetime: it opens in onStart and closes in
        // onStop.
        FlurryUtil.onStart(this, false);
    }

    @Override
    protected void onStop() {
        log.info("<<< " + getClass().getSimpleName() + " onStop");
        super.onStop();
        FlurryUtil.onEnd(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log.info(">>> " + getClass().getSimpleName() + " onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * Manually cleans up activity elements if necessary.
     */
    protected void onDestroy() {
        log.info("<<< " + getClass().getSimpleName() + " onDestroy");
        // Swapping in an empty view before the superclass teardown drops the old layout's widgets
        // and focus from this window.
        setContentView(new View(this)); // Removes any last used layouts with widgets and focus
        super.onDestroy();
        // Only a request to the runtime. It does not guarantee the destroyed activity is
        // collected.
        System.gc();
    }

    @Override
    protected void onPause() {
        log.info("<<< " + getClass().getSimpleName() + " onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        log.info(">>> " + getClass().getSimpleName() + " onResume");
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.info("<<* " + getClass().getSimpleName() + " onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        MemoryLeakFinder.finalized(getClass());
        log.warn("<<* " + getClass().getSimpleName() + " finalize");
    }

    /**
     * Loads the current rank from preferences. The rank is stored by the logged in user so that ranks
     * are preserved betwen sessions and users.
     *
     * @return the rank
     */
    public synchronized Rank loadCurrentRank() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String prefName;
        if (OpenFeint.isUserLoggedIn()) {
            // The key is suffixed with the logged in user's name, e.g. "PREF_RANK" for user
            // "player1" becomes "PREF_RANKplayer1". A rank earned while logged out sits under
            // plain "PREF_RANK" and is not seen once a user logs in.
            prefName = "PREF_RANK" + OpenFeint.getCurrentUser().name;
        } else {
            prefName = "PREF_RANK";
        }
        // -1 marks no saved rank. Any value outside the current Rank range, including -1, gives
        // null, so callers must handle null.
        int rankId = prefs.getInt(prefName, -1);
        return rankId >= 0 && rankId < Rank.values().length ? Rank.values()[rankId] : null; // NOSONAR
    }

    /**
     * Persists the rank to preferences. The rank is stored by the logged in user so that ranks
     * are preserved betwen sessions and users.
     *
     * @param currentRank the rank to persist
     */
    public synchronized void persistCurrentRank(Rank currentRank) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        String prefName;
        if (OpenFeint.isUserLoggedIn()) {
            prefName = "PREF_RANK" + OpenFeint.getCurrentUser().name;
        } else {
            prefName = "PREF_RANK";

        }
        // Stored as the enum ordinal. Reordering or inserting Rank constants changes which rank
        // saved values load as. currentRank must not be null.
        edit.putInt(prefName, currentRank.ordinal());
        edit.commit();
    }

    /**
     * Loads the best score from preferences. The best score is stored by the logged in user so
     * they do not share a common best score per device.
     *
     * @return the best score
     */
    public synchronized int loadBestScore() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String prefName;
        // Same per-user key scheme as the rank: plain "PREF_BEST_SCORE" when logged out, the
        // user's name appended when logged in.
        if (OpenFeint.isUserLoggedIn()) {
            prefName = "PREF_BEST_SCORE" + OpenFeint.getCurrentUser().name;
        } else {
            prefName = "PREF_BEST_SCORE";
        }
        // 0 when no best score has been saved under this key.
        return prefs.getInt(prefName, 0);
    }

    /**
     * Persists a best score to preferences. The best score is stored by the logged in user so
     * they do not share a common best score per device.
     *
     * @param bestScore the best score
     */
    public synchronized void persistBestScore(int bestScore) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        String prefName;
        if (OpenFeint.isUserLoggedIn()) {
            prefName = "PREF_BEST_SCORE" + OpenFeint.getCurrentUser().name;
        } else {
            prefName = "PREF_BEST_SCORE";

        }
        edit.putInt(prefName, bestScore);
        edit.commit();
    }

    /**
     * Checks whether a given score is the best score locally.
     *
     * @param bestScore the score to compare with the saved best score
     * @return true if the score beats the saved best score
     */
    public synchronized boolean isBestScore(int bestScore) {
        int savedBestScore = loadBestScore();
        // Strictly greater. Equalling the saved best is not a new best, and with nothing saved any
        // score above 0 counts.
        return bestScore > savedBestScore;

    }


}
