/*
 * Keeps one process-wide stack of open BaseActivity instances as weak references, so it never
 * keeps a finished activity in memory. Lookups and finish methods walk it from oldest to newest
 * and skip entries whose activity was collected. Such cleared entries stay until pop or
 * finishOthers removes them, so getStackSize counts them too.
 */
package com.obrodor.tob.activities;

import android.app.Activity;

import com.obrodor.lib.Logger;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;

    /**
     * Index 0 holds the oldest entry; the top holds the newest.
     */
    private Stack<WeakReference<BaseActivity>> activities;

    private final String tag;

    private ActivityStack() {
        tag = ActivityStack.class.getSimpleName();
        activities = new Stack<>();
    }

    /**
     * Re-checks null inside the class lock so threads racing on the first call share one instance.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(BaseActivity activity) {
        activities.push(new WeakReference<>(activity));
    }

    /**
     * Removes only the first entry that is the same object. With no match the stack is unchanged,
     * but the pop is still logged.
     */
    public void pop(BaseActivity activity) {
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<BaseActivity> reference = activities.get(i);
            if (reference.get() == activity) {
                reference.clear();
                activities.remove(reference);
                break;
            }
        }
        Logger.log(tag, "pop: " + activity.getClass().getSimpleName());
    }

    /**
     * Compares full class names, so a subclass of ac does not count.
     */
    public boolean isActivityOpen(final Class ac) {
        boolean bool = false;
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<BaseActivity> reference = activities.get(i);
            BaseActivity activity = reference.get();
            if (activity != null) {
                if (activity.getClass().getName().equals(ac.getName())) {
                    bool = true;
                    break;
                }
            }
        }
        return bool;
    }

    /**
     * Finishes each live entry of exactly this class, but leaves its entry in place until pop is
     * called for it.
     */
    public void finishActivity(Class<?> clazz) {
        if (activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                WeakReference<BaseActivity> reference = activities.get(i);
                BaseActivity activity = reference.get();
                if (activity != null) {
                    if (activity.getClass().equals(clazz)) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Returns the same top entry as getCurrentActivity. Both throw on an empty stack and give null
     * if that activity was collected.
     */
    public Activity getLastActivity() {
        WeakReference<BaseActivity> reference = activities.lastElement();
        return reference.get();
    }

    public Activity getCurrentActivity() {
        WeakReference<BaseActivity> reference = activities.peek();
        return reference.get();
    }


    public void finishAll(boolean kill) {
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<BaseActivity> reference = activities.get(i);
            Activity activity = reference.get();
            if (activity != null) {
                activity.finish();
            }
        }
        if (kill) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    public int getStackSize() {
        return activities.size();
    }


    /**
     * Collects the targets first so removing them does not shift the index loop. Entries of clazz
     * and cleared entries stay.
     */
    public void finishOthers(Class clazz) {
        List<WeakReference<BaseActivity>> others = CollectionUtils.newArrayList();
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<BaseActivity> reference = activities.get(i);
            Activity activity = reference.get();
            if (activity != null && !activity.getClass().equals(clazz)) {
                others.add(reference);
            }
        }

        for (int i = 0; i < others.size(); i++) {
            WeakReference<BaseActivity> reference = others.get(i);
            Activity ac = reference.get();
            activities.remove(reference);
            ac.finish();
        }

    }
}
