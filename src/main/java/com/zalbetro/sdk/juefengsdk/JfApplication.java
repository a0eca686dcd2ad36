/*
 * An Application subclass whose onCreate runs the base setup and then writes one debug line.
 */
package com.zalbetro.sdk.juefengsdk;

import android.app.Application;
import android.util.Log;

public class JfApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("JFSDK", "JfApplication onCreate() called");
    }
}
