/*
 * Expects that once AppStatusActivity is created, an uncaught exception on any other thread is
 * written to a single .stacktrace file in the app's files directory, with the exception message in
 * the file.
 */
package co.uk.gallevan.andcomutils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashTraceTest {

    @Test
    public void uncaughtExceptionOnAThreadOfARegisteredScreenIsSaved() throws Exception {
        // Restored in finally so the handler installed by the screen does not stay in place for
        // later tests in this process.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            AppStatusActivity screen = Robolectric.buildActivity(AppStatusActivity.class).create().get();
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("test crash");
            });
            crashing.start();
            // The handler runs on the dying thread before it ends, so after join the file should
            // already be written.
            crashing.join();
            File[] traces = screen.getFilesDir().listFiles((dir, name) -> name.endsWith(".stacktrace"));
            assertEquals(1, traces.length);
            assertTrue(new String(Files.readAllBytes(traces[0].toPath())).contains("test crash"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
