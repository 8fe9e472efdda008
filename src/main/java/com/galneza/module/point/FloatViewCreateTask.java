/*
 * Makes sure the activity's decor view holds a float view and, unless the manager's hezi flag is
 * set, the second view. Both are found by resource id, so existing views are reused.
 */
package com.galneza.module.point;

import android.app.Activity;
import android.widget.FrameLayout;

import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceUtils;

class FloatViewCreateTask implements Runnable {

	final FloatPointManager manager;
	final Activity activity;
	FloatViewCreateTask(FloatPointManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.debug("createFloatViewIfNotHave----->1");
		FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();
		FloatViewV2 floatView = (FloatViewV2) content.findViewById(ResourceUtils.getId(activity, "sj_float_id"));
		if (floatView == null) {
			Logger.debug("createFloatViewIfNotHave----->2");
			manager.floatView = manager.addFloatView(activity);
            // Reapplies the previous view's margins so the button keeps its place across
            // activities, then saves this view's params for the next one.
            if (manager.floatMargins != null) {
                manager.floatView.setMargin(manager.floatMargins.topMargin, manager.floatMargins.leftMargin);
            }
            manager.floatMargins = manager.floatView.getMarginParams();
            UserInfo user = UserManager.getInstance().getCurrentUser();
            // Each new float view for a logged-in user starts a config fetch.
            if (UserManager.getInstance().isLoggedIn(user)) {
                manager.fetchFloatConfig(user.uid);
            }
		}
		if (!manager.hezi) {
			FloatHeziView floatHeziView = (FloatHeziView) content.findViewById(ResourceUtils.getId(activity, "sj_floathezi_id"));
			if (floatHeziView == null) {
				Logger.debug("createFloatViewIfNotHave----->hezi");
				manager.heziView = manager.addHeziView(activity);
			}
		}
	}
}
