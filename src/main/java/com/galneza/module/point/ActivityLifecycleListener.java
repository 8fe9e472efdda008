/*
 * Ties the floating views to each activity's lifecycle once FloatPointManager.init registers it:
 * resume creates and shows them, pause hides them and destroy detaches them, for activities that
 * shouldShowFloat accepts.
 */
package com.galneza.module.point;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

	final FloatPointManager manager;
	ActivityLifecycleListener(FloatPointManager manager) {
		this.manager = manager;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (manager.shouldShowFloat(activity)) {
			// Removing the views on destroy means the next resumed activity gets fresh views
			// through the create path.
			manager.removeFloatViews(activity);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (manager.shouldShowFloat(activity)) {
			manager.hideFloatViews(activity);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Resumes are passed on unchecked because handleActivityResumed applies shouldShowFloat
		// itself.
		manager.handleActivityResumed(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

}
