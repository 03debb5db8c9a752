/*
 * Drives Main's purge menu item, id 6001, through both buttons of its confirm dialog. After each
 * button it checks the question store, a file in the app's files directory and
 * QuestionCacheService's cancelled flag.
 */
package co.uk.gallevan.moviequiz.full;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import co.uk.gallevan.moviequiz.Main;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.service.QuestionCacheService;

@RunWith(FullAppTestRunner.class)
public class PurgeQuestionsTest {

    @Test
    public void purgeConfirmDeletesQuestionsAndImagesAndCancelsCachingWhileCancelKeepsThem() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        QuestionDao dao = new QuestionDao(main, "moviequiz");
        File image = new File(main.getFilesDir(), "still.jpg");
        // A file placed in the files directory must survive the cancel and be deleted by the
        // confirm.
        assertTrue(image.createNewFile());
        int questions = dao.search().size();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);

        main.onOptionsItemSelected(menu.findItem(6001));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the dialog buttons posted before the store and the
        // file are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(questions, dao.search().size());
        assertTrue(image.exists());
        assertFalse(QuestionCacheService.checkCancelled());

        // The same menu item is opened again; this time confirming empties the store, deletes the
        // file and sets the cancelled flag, so caching stops.
        main.onOptionsItemSelected(menu.findItem(6001));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dao.search().isEmpty());
        assertFalse(image.exists());
        assertTrue(QuestionCacheService.checkCancelled());
    }
}
