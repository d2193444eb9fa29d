package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

import app.lifecycle.AppActivityLifecycleCallbacks;

/**
 * Holds the application and the stack of running activities. The application hands itself over
 * through {@link #init(Application)}, which also registers the lifecycle callbacks that keep the
 * stack up to date (together with {@link AppActivityLifecycleCallbacks}).
 */
public class AppContext {

    private static volatile AppContext instance;

    private final Stack<Activity> activityStack = new Stack<>();
    private Application application;

    private AppContext() {
    }

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    /**
     * The same instance, under the name the activity-stack callers use.
     */
    public static AppContext getActivityManager() {
        return getInstance();
    }

    /**
     * Keeps the application and starts tracking its activities; calls with the same application
     * again are ignored, and a new application (a new process under test) starts a new stack.
     */
    public synchronized void init(Application application) {
        if (application == null || this.application == application) {
            return;
        }
        this.application = application;
        activityStack.clear();
        application.registerActivityLifecycleCallbacks(new StackCallbacks());
        application.registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        Application app = getApplication();
        return app != null ? app.getApplicationContext() : null;
    }

    // ---- activity stack ----

    public void addActivity(Activity activity) {
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public Stack<Activity> getActivities() {
        return activityStack;
    }

    /**
     * The activity on top of the stack, or null when none is running.
     */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public Activity currentActivity() {
        return getTopActivity();
    }

    /**
     * Finishes every running activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /**
     * Finishes every activity that is not of the given class.
     */
    public void finishAllExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    public void finishActivitiesExcept(Class<?> cls) {
        finishAllExcept(cls);
    }

    public void finishAllActivityExcept(Class<?> cls) {
        finishAllExcept(cls);
    }

    public void finishAll(Class<?> except) {
        finishAllExcept(except);
    }

    /**
     * Finishes the activities above the newest one of the given class, so that it comes to the
     * top again. Nothing is finished when no activity of that class is running.
     */
    public void backTo(Class<?> cls) {
        int index = -1;
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        for (int i = activityStack.size() - 1; i > index; i--) {
            finish(activityStack.get(i));
        }
    }

    /**
     * Finishes every activity, which ends the app's visible part.
     */
    public void exit() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            finish(activity);
        }
        activityStack.clear();
    }

    public void exitApp() {
        exit();
    }

    private void finish(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    private class StackCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A resumed activity is the one on top.
            if (activityStack.contains(activity)) {
                addActivity(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
        }
    }
}
