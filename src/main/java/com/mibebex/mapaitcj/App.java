package com.mibebex.mapaitcj;

import android.app.Application;
import android.content.Context;

/**
 * Application that keeps its context for the classes that have none at hand, such as Map
 */
public class App extends Application
{
    /* Application context, set once the application is created */
    private static Context sContext;

    @Override
    public void onCreate()
    {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext()
    {
        return sContext;
    }
}
