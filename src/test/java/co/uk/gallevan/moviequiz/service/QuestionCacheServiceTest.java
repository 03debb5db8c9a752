/*
 * Runs QuestionCacheService against the WebStandIn proxy and checks what it fetches, what it
 * saves, and how its download notification is shown and cancelled. run starts the service through
 * WorkerThreads and returns once the threads it started have ended, so checks after it see the
 * finished run. QuestionSearchTest uses run too.
 */
package co.uk.gallevan.moviequiz.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.MazeTaps;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequizdemo.R;
import webstandin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingNotificationManager.class)
public class QuestionCacheServiceTest {

    /**
     * Event strings in the form RecordingNotificationManager writes them.
     */
    private static final String SHOWN = "notify " + R.id.questions_dl_notification;
    private static final String CANCELLED = "cancel " + R.id.questions_dl_notification;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearNotifications() {
        RecordingNotificationManager.EVENTS.clear();
    }

    @Test
    public void missingQuestionImagesAreDownloadedSoAnImageQuestionCanBeAsked() throws Exception {
        // Image URLs of the seeded questions, read before the run; each must be requested and then
        // saved under its local file name.
        List<String> images = new QuestionDao(app, "moviequiz").getImageLocations();
        try (WebStandIn web = WebStandIn.start().useAsProxy()) {
            run(app);
            assertTrue(web.getRequests().containsAll(images));
        }
        for (String image : images) {
            assertTrue(image, QuestionCacheService.fileExists(Question.getLocalFileName(image), app));
        }
        List<String> events = RecordingNotificationManager.EVENTS;
        // The first event shows the notification and the last cancels it, and the shadow then
        // holds none.
        assertEquals(SHOWN, events.get(0));
        assertEquals(CANCELLED, events.get(events.size() - 1));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());

        // The question the maze asks carries an image location, which the downloaded images make
        // askable.
        Question asked = MazeTaps.tapUntilAsked(MazeTaps.openMaze(MazeTaps.newEasyGame())).getParcelableExtra(Constants.EXTRA_QUESTION);
        assertNotNull(asked.getImageLocation());

        // A question whose image URL the site answers with 404 is stored; after a run, no file by
        // that name exists.
        asked.setImageLocation("http://ia.media-imdb.com/images/M/gone"); // the site answers 404
        new QuestionDao(app, "moviequiz").insert(asked);
        try (WebStandIn web = WebStandIn.start().useAsProxy()) {
            run(app);
            assertTrue(web.getRequests().contains(asked.getImageLocation()));
        }
        assertFalse(QuestionCacheService.fileExists("gone", app));
    }

    @Test
    public void cancelRequestStopsTheDownloads() throws Exception {
        // Cancelling before the run means no request is made, though the notification is still
        // shown and then cancelled.
        QuestionCacheService.cancel();
        try (WebStandIn web = WebStandIn.start().useAsProxy()) {
            run(app);
            assertTrue(web.getRequests().isEmpty());
        }
        assertEquals(Arrays.asList(SHOWN, CANCELLED), RecordingNotificationManager.EVENTS);
    }

    /** Starts QuestionCacheService as Main does and waits for its run to end. */
    public static void run(Context context) throws InterruptedException {
        run(new Intent(context, QuestionCacheService.class));
    }

    public static void run(Intent intent) throws InterruptedException {
        // startCommand runs inside runAndJoin, so the threads the service starts there are waited
        // for.
        WorkerThreads.runAndJoin(() -> Robolectric.buildService(QuestionCacheService.class, intent)
                .create().startCommand(0, 1));
    }
}
