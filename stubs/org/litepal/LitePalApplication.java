// Stands in for LitePal's LitePalApplication (org.litepal), which no registry serves: it keeps the
// application context that the database and the app's toasts are reached through.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
