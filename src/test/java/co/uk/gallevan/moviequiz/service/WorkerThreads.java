package co.uk.gallevan.moviequiz.service;

import java.util.HashSet;
import java.util.Set;

/**
 * The services and the receiver do their work on plain threads of their own: runs what starts
 * them and waits until the threads it started have ended (the web stand-in's are left alone).
 */
public class WorkerThreads {

    public static void runAndJoin(Runnable start) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        start.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && !thread.getName().startsWith("WebStandIn")) {
                thread.join(30000);
            }
        }
    }
}
