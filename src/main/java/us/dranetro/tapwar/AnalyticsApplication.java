/*
 * Keeps one analytics tracker for the whole app, made lazily on first request; the synchronized
 * getter makes sure that two threads asking at once still get a single tracker.
 */
package us.dranetro.tapwar;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/** The app's Application class; holds the one tracker that both screens send their hits to. */
public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    /** Makes the tracker on the first call and hands the same one back after that. */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
