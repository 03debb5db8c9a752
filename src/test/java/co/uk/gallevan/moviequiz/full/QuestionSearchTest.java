/*
 * Runs the question search against the WebStandIn proxy, once as started by Main's menu item 6008
 * and once as QuestionCacheService starts it on its own. It checks which films get stored, which
 * pages are fetched, which files are saved, and how the download notification is shown and
 * cancelled. RecordingNotificationManager's list is static, so each test clears it first.
 */
package co.uk.gallevan.moviequiz.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.Main;
import co.uk.gallevan.moviequiz.MazeTaps;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.service.QuestionCacheService;
import co.uk.gallevan.moviequiz.service.QuestionCacheServiceTest;
import co.uk.gallevan.moviequiz.service.RecordingNotificationManager;
import co.uk.gallevan.moviequizdemo.R;
import webstandin.WebStandIn;

@RunWith(FullAppTestRunner.class)
@Config(shadows = RecordingNotificationManager.class)
public class QuestionSearchTest {

    /** The web stand-in's films; all but the last are missing from the full seed set. */
    private static final List<String> FILMS = Arrays.asList("Heat|1995", "Se7en|1995", "Pulp Fiction|1994",
            "Memento|2000", "The Matrix|1999");

    private final Application app = RuntimeEnvironment.getApplication();
    private final QuestionDao dao = new QuestionDao(app, "moviequiz");

    @Before
    public void clearNotifications() {
        RecordingNotificationManager.EVENTS.clear();
    }

    @Test
    public void startQuestionSearchMenuStoresScrapedFilmsAndSkipsStoredOnes() throws Exception {
        // The Matrix's question count is taken before the search, so an equal count afterwards
        // shows none of its questions were added or removed.
        long matrixQuestions = count("The Matrix|1999");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(6008));
        // Main may start more than one service while setting up; only the last started intent, the
        // one after the menu item, is kept and run.
        Intent search = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            search = started;
        }
        try (WebStandIn web = WebStandIn.start().useAsProxy()) {
            QuestionCacheServiceTest.run(search);
            assertFalse(web.getRequests().contains("http://www.imdb.com/title/tt9000005/"));
        }
        for (String film : FILMS.subList(0, 4)) {
            assertTrue(film, dao.areFilmQuestionsPresent(film));
        }
        assertEquals(matrixQuestions, count("The Matrix|1999"));
        assertTrue(QuestionCacheService.fileExists("still-tt9000001-2.jpg", app));
        List<String> events = RecordingNotificationManager.EVENTS;
        assertTrue(events.contains("notify " + R.id.questions_dl_notification));
        // The notification is shown at least once during the run, and the last recorded event
        // cancels it, so none is left showing.
        assertEquals("cancel " + R.id.questions_dl_notification, events.get(events.size() - 1));
    }

    @Test
    public void startWithFewerThan100QuestionsSearchesAndTheMazeAsksAScrapedOne() throws Exception {
        try (WebStandIn web = WebStandIn.start().useAsProxy()) {
            // The first run starts with the full seed set of 188 questions and makes no request
            // containing "search". After the purge, the second run has an empty store, searches,
            // and stores Heat.
            QuestionCacheServiceTest.run(app);
            assertTrue(web.getRequests().stream().noneMatch(url -> url.contains("search")));
            dao.purge();
            QuestionCacheServiceTest.run(app);
        }
        assertTrue(dao.areFilmQuestionsPresent("Heat|1995"));

        // The purge removed every seeded question, so any question the maze asks must come from a
        // film scraped from FILMS.
        Question asked = MazeTaps.tapUntilAsked(MazeTaps.openMaze(MazeTaps.newEasyGame()))
                .getParcelableExtra(Constants.EXTRA_QUESTION);
        assertTrue(asked.toString(), FILMS.contains(asked.getFilmKey()));
    }

    /**
     * Counts stored questions whose film key equals the given key exactly, e.g. "The Matrix|1999".
     */
    private long count(String filmKey) {
        return dao.search().stream().filter(q -> filmKey.equals(q.getFilmKey())).count();
    }
}
