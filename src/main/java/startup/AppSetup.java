package startup;

import android.app.Application;

/**
 * Process start-up hook that MyApplication calls before anything else. The app needs no
 * MultiDex- or split-style install at the API levels it runs on, so there is nothing to do.
 */
public class AppSetup {
    public static void install(Application application) {
    }
}
