/*
 * Application subclass that starts file logging on creation and exposes the full-app, version and
 * demo-time checks of the service classes for this app. A full app counts as always in demo time,
 * so the demo period is only checked when isFA is false.
 */
package co.uk.gallevan.andcomutils;

import android.app.Application;

import co.uk.gallevan.andcomutils.service.DTService;
import co.uk.gallevan.andcomutils.service.FAService;
import co.uk.gallevan.andcomutils.service.VCService;

/**
 * Handy application class - use it instead of the default!
 *
 */
public class ACUApplication extends Application {

    @Override
    public void onCreate() {
        Logger.startFileLogging(this, 10000, 10);

        super.onCreate();
    }

    public boolean isFA() {
        return FAService.isFA(this);
    }

    public boolean isVersionValid() {
        return VCService.isVersionValid(this);
    }

    public boolean isInDemoTime() {
        if (isFA()) {
            return true;
        }

        return DTService.isInDemoTime(this, AndComUtilProperties.getInstance().getDemoTime());
    }
}
