/*
 * Exercises the background work. A connectivity broadcast for a connected Wi-Fi network schedules
 * an alarm. Firing that alarm starts the version-check service and submits stored crash traces,
 * which shows up as a log line naming the trace file. A second test runs the version check twice:
 * first it records INVALID with a failure time, then, with no active network, it records
 * NOT_CONNECTED and counts a missed response without moving the failure time.
 */
package co.uk.gallevan.andcomutils.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import co.uk.gallevan.andcomutils.model.VersionCheck;
import co.uk.gallevan.andcomutils.persist.VersionPreferenceDao;
import co.uk.gallevan.moviequiz.service.WorkerThreads;

@RunWith(RobolectricTestRunner.class)
public class BackgroundChecksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectionArmsAlarmWhoseBroadcastStartsVersionCheckAndSubmitsTraces() throws Exception {
        // A .stacktrace file in the files dir is the trace the submitter is expected to find and
        // name in its log.
        Files.write(new File(app.getFilesDir(), "1-crash.stacktrace").toPath(), "trace".getBytes());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        long now = System.currentTimeMillis();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // Idling the main looper delivers the broadcast to its receiver.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm must fall between 5 and 60 seconds after the broadcast; the window tolerates
        // the receiver's exact delay.
        assertTrue(alarm.triggerAtTime >= now + 5000 && alarm.triggerAtTime <= now + 60000);

        // Firing and idling run inside WorkerThreads.runAndJoin, and the assertions follow only
        // once that call returns.
        WorkerThreads.runAndJoin(() -> {
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(VCService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Trace submission is observed only through Robolectric's captured log for the
        // nullwire.trace tag.
        assertTrue(ShadowLog.getLogsForTag("nullwire.trace").stream()
                .anyMatch(log -> log.msg.contains("1-crash.stacktrace")));
    }

    @Test
    public void versionCheckRecordsRefusalThenNoResponseWhenOffline() throws Exception {
        runVersionCheck();
        // Reads the stored check record under the key the service writes.
        VersionCheck check = new VersionPreferenceDao(app).get("PREF_VERSION_CHECK", VersionCheck.class);
        assertEquals(VCService.VDLastCheckResult.INVALID, VCService.getLastCheckResult());
        assertTrue(check.getLastFail() > 0);
        assertFalse(VCService.isVersionValid(app));

        // Removing the active network makes the next run see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runVersionCheck();
        VersionCheck offline = new VersionPreferenceDao(app).get("PREF_VERSION_CHECK", VersionCheck.class);
        assertEquals(VCService.VDLastCheckResult.NOT_CONNECTED, VCService.getLastCheckResult());
        // The first run left no missed response, so one offline run brings the count to exactly 1.
        assertEquals(1, offline.getNoResponseCount());
        assertEquals(check.getLastFail(), offline.getLastFail());
    }

    private void runVersionCheck() throws InterruptedException {
        // Resetting to UNKNOWN before each run means the result read afterwards was written by
        // that run.
        VCService.setLastCheckResult(VCService.VDLastCheckResult.UNKNOWN);
        // The service is built, created and given a start command inside a joined worker thread.
        WorkerThreads.runAndJoin(() -> Robolectric.buildService(VCService.class, new Intent(app, VCService.class))
                .create().startCommand(0, 1));
    }
}
