/*
 * A draggable floating icon that moves by rewriting its margin layout params from raw touch
 * coordinates, clamped to the screen size read from the display metrics. A remote logo is loaded
 * when the float config gives a URL. On release, a short movement counts as a click, a drop near
 * the bottom removes it through FloatPointManager, and any other drop snaps it to marginLeft.
 * show, hide and dismiss schedule or clear MSG_SHOW_DELAYED and MSG_HIDE on a MessageHandler built
 * around this view.
 */
package com.galneza.module.point;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galneza.config.AppConfig;
import com.galneza.remote.image.ImageLoader;
import com.galneza.remote.image.QueueType;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceUtils;

/**
 * Acts as its own touch listener and moves by changing its margins inside the parent, not by
 * translation.
 */
public class FloatHeziView extends FrameLayout implements View.OnTouchListener {


    public FloatHeziView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Taken from getLayoutParams only during a drag or its release, so it stays null until the
     * first drag.
     */
    ViewGroup.MarginLayoutParams layoutParams;
    /**
     * Last raw pointer position, reset after every MOVE so that each move shifts the view only by
     * its own delta.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private int left;
    private int top;
    private Context context;
    private ImageView logoView;
    FrameLayout floatView;
    boolean moved;
    int screenWidth;
    int screenHeight;
    int marginTop;
    int marginLeft;
    private int pressX;
    private int pressY;
    static final int MSG_HIDE = 100;
    private static final int MSG_UPDATE = 200;
    static final int MSG_SHOW_DELAYED = 201;
    ImageView tipsView;
    /**
     * When true, show waits for MSG_SHOW_DELAYED; when false, show makes the view visible at once.
     */
    boolean autoHide = true;

    /**
     * Created in the field initializer, which runs before init, so it already exists when
     * createView and the show and hide methods use it.
     */
    final Handler handler = new MessageHandler(this);

    public ImageLoader imageLoader = ImageLoader.getInstance(3, QueueType.LIFO);


    private void init(Context context) {
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Logger.debug("init screenWidth=" + screenWidth + "-------screenHeight=" + screenHeight);

        View view = createView(context);
        addView(view);
    }

    private View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtils.getLayoutId(context, "sj_widget_float_hezi_view"), null);
        floatView = (FrameLayout) view.findViewById(ResourceUtils.getId(context, "sj_float_view"));
        logoView = (ImageView) view.findViewById(ResourceUtils.getId(context, "sj_float_view_icon_imageView"));
        tipsView = (ImageView) view.findViewById(ResourceUtils.getId(context, "iv_tips"));
        loadLogo("sj_image_float_logo");
        setOnTouchListener(this);
        setOnClickListener(new ClickListener(this));

        // InitRunnable is posted to the view's queue, so it runs later rather than during
        // construction.
        post(new InitRunnable(this));
        return view;
    }

    private void updateLayout() {
        post(new UpdateRunnable(this));
    }

    public void hide() {
        setVisibility(View.GONE);
        Message msg = this.handler.obtainMessage();
        msg.what = MSG_HIDE;
        this.handler.sendMessage(msg);
    }

    void loadLogo(String res) {
        if (!TextUtils.isEmpty(res)) {
            FrameLayout.LayoutParams params = (LayoutParams) logoView.getLayoutParams();
            params.width = params.height;
            logoView.setScaleType(ImageView.ScaleType.FIT_START);
            if (AppConfig.floatConfig != null && !TextUtils.isEmpty(AppConfig.floatConfig.logoUrl)) {
                Logger.info("mIvFloatLogo img url is " + AppConfig.floatConfig.logoUrl);
                ImageLoader.getInstance(3, QueueType.LIFO)
                        .loadImage(AppConfig.floatConfig.logoUrl, logoView, true);
            }
        }
    }

    public void show() {
        if (autoHide) {
            if (AppConfig.floatConfig != null) {
                // delaySeconds becomes milliseconds in long arithmetic, so 3 gives 3000 ms. With
                // no float config, nothing is scheduled and the view stays hidden or shown as it
                // was.
                this.handler.sendEmptyMessageDelayed(MSG_SHOW_DELAYED, AppConfig.floatConfig.delaySeconds * 1000L);
            }
        } else {
            if (getVisibility() != VISIBLE)
                setVisibility(View.VISIBLE);
        }
    }


    /**
     * Passing null removes every pending message and callback, including the MSG_HIDE that hide
     * has just sent and any delayed show.
     */
    public void dismiss() {
        hide();
        try {
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    public MarginLayoutParams getMarginParams() {
        return layoutParams;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Logger.debug("init screenWidth=" + screenWidth + "-------screenHeight=" + screenHeight);
        // layoutParams is set only after a drag, so before that a rotation only refreshes the
        // screen size.
        if (layoutParams != null) {
            int leftMargin = layoutParams.leftMargin;
            int topMargin = layoutParams.topMargin;

            // Both orientations write back the same margins; only the new screen size and the
            // re-layout take effect.
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE://横屏
                {
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                }
                break;
                case Configuration.ORIENTATION_PORTRAIT://竖屏
                {
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                }
                break;
            }
            updateLayout();
        }

    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // The press position is kept separately because downX and downY move along with
                // every MOVE event.
                pressX = downX;
                pressY = downY;
                this.floatView.setAlpha(1.0f);
                this.floatView.invalidate();
                this.setAlpha(1.0f);
                moved = false;
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // After a drag, the top margin is pinned to the last clamped top before the
                // outcome is decided.
                if (moved) {
                    layoutParams = (MarginLayoutParams) getLayoutParams();
                    layoutParams.topMargin = top;
                    setLayoutParams(layoutParams);
                }
                moved = false;

                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                this.handler.sendEmptyMessage(MSG_HIDE);

                // A small movement counts as a tap; a cancelled gesture never does
                if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(pressX - upX) < 20 && Math.abs(pressY - upY) < 20) {
                    // Pressed at (100, 300) and released at (112, 310), both differences are under
                    // 20, so the gesture is a tap and the method returns false.
                    performClick();
                    return false;
                } else if (upY >= screenHeight - view.getHeight() * 1.5) {
                    // Dropped near the bottom edge: remove the floating view
                    dismiss();
                    // With a 1920 px screen and an 80 px tall view, any release at y of 1800 or
                    // more removes it. The cast requires the view's context to be an Activity.
                    FloatPointManager.getInstance().removeHeziView((Activity) getContext(), true);
                } else {
                    // Snaps back to the left edge, at the height it was dropped at.
                    setMargin(marginLeft, layoutParams.topMargin);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Any MOVE marks a drag, but the tap test on release uses the total distance from
                // the press point.
                moved = true;
                this.handler.sendEmptyMessage(0);
                int dx = (int) event.getRawX() - downX;
                int dy = (int) event.getRawY() - downY;
                left = view.getLeft() + dx;
                int right = view.getRight() + dx;
                top = view.getTop() + dy;
                int bottom = view.getBottom() + dy;
                // Clamping keeps the whole view on screen. With screenWidth 1080, a width of 100
                // and a computed right of 1120, right becomes 1080 and left becomes 980.
                if (left < 0) {
                    left = 0;
                    right = left + view.getWidth();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - view.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + view.getHeight();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - view.getHeight();
                }

                layoutParams = (MarginLayoutParams) getLayoutParams();
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
                setLayoutParams(layoutParams);

                // Resetting the reference point makes the next MOVE use only its own delta.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
            }
            break;
        }
        // Consuming every event keeps the framework from firing the click listener on its own, so
        // clicks come only from performClick.
        return true;
    }

    /**
     * The change is posted as a MarginRunnable, so it is applied on the view's queue after the
     * current touch event is handled.
     */
    public void setMargin(int left, int top) {
        post(new MarginRunnable(this, left, top));
    }
}
