package com.evdafen.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，exit() 关闭全部
 */
public class ActivityVisitHelper {
    /**
     * Keeps one process-wide list of activities registered through addVisit. exit finishes each
     * listed activity and then empties the list.
     */
    private static final ActivityVisitHelper INSTANCE = new ActivityVisitHelper();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityVisitHelper getInstance() {
        return INSTANCE;
    }

    public void addVisit(Activity activity) {
        // Duplicates are not filtered, so adding the same activity twice needs two removeVisit
        // calls to drop it.
        mActivities.add(activity);
    }

    public void removeVisit(Activity activity) {
        mActivities.remove(activity);
    }

    public void exit() {
        // The loop walks a copy, so the list can change during it, for example through
        // removeVisit, without a ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
