package com.norvidor.yxx.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * The app's Application: starts xUtils, which every request goes through, and keeps the open
 * activities.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getInstance returns null before onCreate has run.
        instance = this;
        // Must run before any x.http() call.
        x.Ext.init(this);
    }

    public void addActivity(Activity activity) {
        // Added activities are held by this list. Nothing here removes them.
        activityList.add(activity);
    }
}
