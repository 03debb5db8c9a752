/*
 * Shadows NotificationManager for tests that name it in @Config. It appends "notify <id>" or
 * "cancel <id>" to a static list before passing each call on to the standard shadow.
 */
package co.uk.gallevan.moviequiz.service;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

/** Keeps every notify and cancel, so a notification shown and then cancelled can be seen. */
@Implements(NotificationManager.class)
public class RecordingNotificationManager extends ShadowNotificationManager {

    /**
     * Static, so tests clear it before each case; copy-on-write, so service threads can append
     * while a test reads.
     */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void notify(String tag, int id, Notification notification) {
        EVENTS.add("notify " + id);
        super.notify(tag, id, notification);
    }

    @Implementation
    @Override
    protected void cancel(String tag, int id) {
        EVENTS.add("cancel " + id);
        super.cancel(tag, id);
    }
}
