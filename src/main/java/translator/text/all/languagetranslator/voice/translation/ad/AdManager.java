/*
 * Follows the application's activity lifecycle from construction on. It stores the activity passed
 * to onActivityCreated or onActivityStarted, skipping AdActivity, and drops it when that same
 * activity is destroyed. Subclasses override setActivity to react when the stored activity
 * changes. A static flag shared by all instances records whether an ad is currently open.
 */
package translator.text.all.languagetranslator.voice.translation.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdActivity;

/**
 * Base class for AD managers, tracking the current non-AD activity.
 */
public abstract class AdManager implements Application.ActivityLifecycleCallbacks {

    //////////////////////////////////////////////////////////////////////
    // Data members
    //////////////////////////////////////////////////////////////////////
    protected Activity m_activity = null;
    /**
     * Static, so every manager instance sees the same open state; subclasses set and clear it
     * around showing.
     */
    protected static boolean m_adOpened = false;

    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////
    protected AdManager(Application app) {
        m_application = app;
        // Only activities created or started after this call are seen; an activity that already
        // exists is picked up at its next onActivityStarted.
        m_application.registerActivityLifecycleCallbacks(this);
    }
    protected Application m_application;

    //////////////////////////////////////////////////////////////////////
    // Implements ActivityLifecycleCallbacks
    //////////////////////////////////////////////////////////////////////
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!(activity instanceof AdActivity)) {
            setActivity(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!(activity instanceof AdActivity)) {
            // Skipped when unchanged, so subclass work in setActivity does not repeat on every
            // start.
            if (m_activity != activity) {
                setActivity(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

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
        // Only the tracked activity clears the field; destroying an older activity keeps the
        // current one.
        if (activity == m_activity) {
            m_activity = null;
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Getters
    //////////////////////////////////////////////////////////////////////
	public boolean isAdOpened() {
    	return m_adOpened;
	}

    public Context getContext() {
        // The application context, which outlives any tracked activity.
        return m_application;
    }

    public Activity getActivity() {
        return m_activity;
    }

    //////////////////////////////////////////////////////////////////////
    // Operations
    //////////////////////////////////////////////////////////////////////
    protected void setActivity(Activity activity) {
        m_activity = activity;
    }
}
