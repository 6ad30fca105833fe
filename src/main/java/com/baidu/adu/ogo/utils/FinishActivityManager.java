package com.baidu.adu.ogo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the app's live activities (added at creation, dropped at destruction) so that screens can
 * be found and closed by their class name.
 */
public class FinishActivityManager {

    private static final FinishActivityManager MANAGER = new FinishActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private FinishActivityManager() {
    }

    public static FinishActivityManager getManager() {
        return MANAGER;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Drops the activity from the list and finishes it if it is still running.
     */
    public synchronized void finishActivityOrExist(Activity activity) {
        if (activities.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every live activity whose simple class name is one of the names.
     */
    public synchronized void finishActivity(String... names) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            for (String name : names) {
                if (activity.getClass().getSimpleName().equals(name)) {
                    iterator.remove();
                    activity.finish();
                    break;
                }
            }
        }
    }

    /**
     * Whether an activity with this simple class name is live.
     */
    public synchronized boolean checkActivity(String name) {
        for (Activity activity : activities) {
            if (activity.getClass().getSimpleName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
