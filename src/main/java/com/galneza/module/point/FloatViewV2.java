/*
 * Touch handling separates taps from drags. A drag moves the icon by its layout margins within the
 * screen; on release it docks and restarts the hide timer. A tap returns false, so the click
 * listener runs. show() with menu items opens the menu beside the logo, docks, and posts a fold
 * task on the handler; without items it starts the timer. hide() and release() cancel the timer
 * and clear the handler's queue.
 */
package com.galneza.module.point;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneza.utils.CryptoUtils;
import com.galneza.utils.ResourceUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;

/**
 * The float icon on the game's activity: it drags within the screen, docks to the nearer side,
 * half-hides after its timer, comes back on a tap and otherwise opens the user-centre page.
 */
public class FloatViewV2 extends FrameLayout implements View.OnTouchListener {
	/**
	 * The delay in milliseconds for both the hide timer and the fold of an opened menu.
	 */
	private static final long HIDE_DELAY = 3000L;
	/**
	 * Movement in pixels, on either axis, below which a touch still counts as a tap.
	 */
	private static final int TOUCH_SLOP = 10;

	final Context hostContext;
	final Handler handler = new FloatMessageHandler(this);
	/**
	 * The layout params being dragged or animated, refreshed on each touch down and in dockToSide.
	 */
	ViewGroup.MarginLayoutParams marginParams;
	int screenWidth;
	int screenHeight;
	boolean dragging;
	boolean halfHidden;
	boolean onRight;
	boolean pendingHide;
	FrameLayout logoLayout;
	ImageView logoView;
	LinearLayout popupView;
	private Timer timer;
	private int downX;
	private int downY;

	public FloatViewV2(Activity activity, boolean onRight, boolean halfHidden) {
		super(activity);
		this.hostContext = activity;
		this.onRight = onRight;
		this.halfHidden = halfHidden;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "sj_widget_float_view"), this);
		logoLayout = (FrameLayout) findViewById(ResourceUtils.getId(activity, "sj_float_logo_layout"));
		logoView = (ImageView) findViewById(ResourceUtils.getId(activity, "sj_float_logo"));
		popupView = (LinearLayout) findViewById(ResourceUtils.getId(activity, "sj_float_menu"));
		setOnTouchListener(this);
		setOnClickListener(new FloatClickListener(this));
		post(new FloatMarginResetTask(this));
	}

	/** Opens the user-centre page (the unzipped index page) on the given page. */
	public static void openPage(Context context, String page) {
		String dir = context.getFilesDir() + File.separator + "49app" + File.separator
				+ FloatPointManager.DOT + CryptoUtils.hashName(context.getPackageName());
		FloatPointManager.getInstance().openUserCenter("file://" + dir + File.separator + "index.html#" + page);
	}

	public static void show(Activity activity, String page) {
		openPage(activity, page);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		if (popupView.getChildCount() > 0) {
			// Docked right, the menu opens on the logo's left and the icon moves in to keep both on the screen.
			FrameLayout.LayoutParams menu = (FrameLayout.LayoutParams) popupView.getLayoutParams();
			// Both margins are summed and put on one side. With margins 8 and 0 docked right, left
			// becomes 0 and right 8; docked left, left becomes 8 and right 0.
			int gap = menu.leftMargin + menu.rightMargin;
			menu.leftMargin = onRight ? 0 : gap;
			menu.rightMargin = gap - menu.leftMargin;
			menu.gravity = onRight ? Gravity.RIGHT : Gravity.LEFT;
			((FrameLayout.LayoutParams) logoLayout.getLayoutParams()).gravity = menu.gravity;
			popupView.setVisibility(View.VISIBLE);
			dockToSide(onRight);
			// The menu folds after HIDE_DELAY through the handler; with no menu, the half-hide
			// timer starts instead.
			handler.postDelayed(new FloatHideTask(this), HIDE_DELAY);
		} else {
			startHideTimer();
		}
	}

	public void hide() {
		setVisibility(View.GONE);
		cancelHideTimer();
		handler.removeCallbacksAndMessages(null);
	}

	public void release() {
		cancelHideTimer();
		handler.removeCallbacksAndMessages(null);
	}

	public void setMargin(int top, int left) {
		post(new FloatMarginUpdateTask(this, top, left));
	}

	public ViewGroup.MarginLayoutParams getMarginParams() {
		return (ViewGroup.MarginLayoutParams) getLayoutParams();
	}

	public void updateMenu(List<String> menuItems, List<String> noticeItems) {
		// The menu is rebuilt from scratch, menu items first and then notices, each list in its
		// own text color; a null list adds nothing.
		popupView.removeAllViews();
		addMenuTexts(menuItems, 0xFF424242);
		addMenuTexts(noticeItems, 0xFFC62828);
		if (getVisibility() == View.VISIBLE) {
			// A visible icon is shown again so the new menu is laid out and opened; a hidden one
			// waits for the next show().
			show();
		}
	}

	private void addMenuTexts(List<String> items, int color) {
		if (items == null) {
			return;
		}
		for (String item : items) {
			TextView text = new TextView(hostContext);
			text.setText(item);
			text.setTextColor(color);
			text.setPadding(12, 0, 12, 0);
			popupView.addView(text);
		}
	}

	/** Folds the menu away and starts the half-hide timer. */
	void shrink() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(300);
		animation.setAnimationListener(new FloatAnimationEndListener(this));
		popupView.startAnimation(animation);
		startHideTimer();
	}

	void setImage(String name) {
		logoView.setImageResource(ResourceUtils.getIdentifier(hostContext, name, "drawable"));
		setAlpha(1.0f);
		logoView.setAlpha(1.0f);
	}

	void dockToSide(boolean right) {
		marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300);
		// The listener gets the inverted side and the margin to start from; it moves the view
		// during the 300 ms animation.
		animator.addUpdateListener(new FloatAnimationUpdateListener(this, !right, marginParams.leftMargin));
		animator.start();
	}

	void startHideTimer() {
		// Cancelling first means at most one timer is pending, and pendingHide marks that one is.
		cancelHideTimer();
		pendingHide = true;
		timer = new Timer();
		timer.schedule(new FloatBlinkTimerTask(this), HIDE_DELAY);
	}

	private void cancelHideTimer() {
		pendingHide = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw coordinates are screen-based, so they stay valid while the view moves under the
		// finger.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				dragging = false;
				cancelHideTimer();
				marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
				break;
			case MotionEvent.ACTION_MOVE:
				// The gesture stays a tap until movement on either axis reaches TOUCH_SLOP; once
				// dragging starts, every move counts.
				if (!dragging && Math.abs(x - downX) < TOUCH_SLOP && Math.abs(y - downY) < TOUCH_SLOP) {
					break;
				}
				dragging = true;
				// Margins move by the change since the last event and are clamped to the screen.
				// With screenWidth 1080 and a 120 px view, leftMargin stays within 0 to 960.
				marginParams.leftMargin = Math.max(0, Math.min(marginParams.leftMargin + x - downX, screenWidth - getWidth()));
				marginParams.topMargin = Math.max(0, Math.min(marginParams.topMargin + y - downY, screenHeight - getHeight()));
				setLayoutParams(marginParams);
				downX = x;
				downY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					// The icon docks by its centre. With screenWidth 1080, width 120 and
					// leftMargin 500, 500 + 60 = 560 > 540, so it goes right.
					onRight = marginParams.leftMargin + getWidth() / 2 > screenWidth / 2;
					dockToSide(onRight);
					startHideTimer();
				}
				break;
		}
		// Returning true only while dragging consumes the touch; a tap falls through to the click
		// listener.
		return dragging;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Its own width, not the room right of its margin, which docked right is less than the icon.
		super.onMeasure(MeasureSpec.UNSPECIFIED, heightMeasureSpec);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		if (marginParams != null) {
			// After a configuration change, the icon snaps to its side's edge and its top is
			// clamped to the new screen height.
			marginParams.leftMargin = onRight ? screenWidth - getWidth() : 0;
			marginParams.topMargin = Math.min(marginParams.topMargin, screenHeight - getHeight());
			post(new FloatLayoutRefreshTask(this));
		}
	}
}
