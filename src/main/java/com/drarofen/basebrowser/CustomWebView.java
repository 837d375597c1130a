/*
 * Slides the fragment's top bar and progress bar out of view and back in response to vertical
 * drags while the "is auto hide" preference is on. A down event hides a shown bar, a
 * single-pointer release more than 50 px below the start shows it and one more than 50 px above
 * hides it; once shown, hideRunnable hides it after the stored delay. The animating and barShown
 * flags, shared by the touch handler, the animator listener and hideRunnable, allow one animation
 * at a time. setActivity and setFragment must run before touches or page loads, since those paths
 * read both.
 */
package com.drarofen.basebrowser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class CustomWebView extends WebView {

    BrowserActivity activity;
    BrowserFragment fragment;
    private ObjectAnimator topBarAnimator;
    private ObjectAnimator progressBarAnimator;
    /**
     * Pointer Y at the last down event, compared with the release Y to find the drag direction.
     */
    float touchStartY = 0;
    boolean multiTouch = false;
    boolean animating = false;
    boolean barShown = false;

    /**
     * Made in each constructor with the constructing thread's looper, so hideRunnable runs on that
     * thread.
     */
    Handler handler;
    /**
     * Fires after the auto-hide delay and does nothing unless barShown is still true at that
     * moment.
     */
    Runnable hideRunnable =new Runnable() {
        @Override
        public void run() {
            if (barShown) {
                Log.i("AnimationQuickView", "task close");
                animateBars(false);
            }
        }
    };

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    public CustomWebView(Context context) {
        super(context);
        handler = new Handler();
    }


    protected void setActivity(BrowserActivity activity) {
        this.activity = activity;
    }

    protected void setFragment(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("QuickReturn", "onTouchEvent");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                Log.i("AutoHideActionbar", "DOWN");
                // Each new gesture starts as single-touch; multiTouch is set after any event of
                // the gesture that has a second pointer.
                multiTouch = false;
                touchStartY = event.getY();
                // Touching the page hides a shown bar straight away.
                if (barShown) {
                    Log.i("AnimationQuickView", "task close");
                    animateBars(false);
                }
                performClick();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                Log.i("AutoHideActionbar", "UP");

                float touchReleaseY = event.getY();

                if (!multiTouch) {
                    // Example: down at y 300 and up at 380 gives +80, over 50, so the bars show;
                    // up at 280 gives -20 and nothing happens.
                    float verticalChange = 50f;
                    if (touchReleaseY - touchStartY > verticalChange) {
                        animateBars(true);
                    } else if (touchReleaseY - touchStartY < -verticalChange) {
                        Log.i("AnimationQuickView", "drag and show");
                        animateBars(false);
                    }
                }
                break;
        }
        // Evaluated after the switch, so the UP branch sees whether an earlier event of the
        // gesture had a second pointer.
        multiTouch |= event.getPointerCount() > 1;
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing when auto hide is off or while an animation runs. When barShown is already
     * set, a show request only postpones hideRunnable.
     */
    public void animateBars(final boolean show) {
        SharedPreferences sharedPref = activity.getSharedPreferences(BrowserActivity.prefsName, Context.MODE_PRIVATE);
        if (!sharedPref.getBoolean("is auto hide", true)) {
            return;
        }
        if (animating) {
            return;
        }
        if (barShown && show) {
            scheduleAutoHide();
            return;
        }
        Log.i("AnimationQuickView", "new anim");
        animating = true;

        // Moves the top bar's y from its current translationY to 0 when showing or to minus the
        // bar height when hiding, over 250 ms.
        topBarAnimator = ObjectAnimator.ofFloat(fragment.topBar, "y",
                fragment.topBar.getTranslationY(), (show ? 0 : -BrowserActivity.getBarHeight(activity)));
        topBarAnimator.setDuration(250);

        // Moves in step with the top bar: with a bar height of 56 and a hidden bar at -56 it
        // starts at 0 and, on show, ends at 56.
        progressBarAnimator = ObjectAnimator.ofFloat(fragment.progressBar, "y",
                fragment.topBar.getTranslationY()+ BrowserActivity.getBarHeight(activity),
                (show ? BrowserActivity.getBarHeight(activity) : 0));
        progressBarAnimator.setDuration(250);

        // Only the top bar's animation reports its end; both run 250 ms, so it stands for both.
        topBarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                SharedPreferences sharedPref = activity.getSharedPreferences(BrowserActivity.prefsName, Context.MODE_PRIVATE);
                // The preference is read again at the end because it may have been turned off
                // during the animation, in which case the layout is reset.
                if (sharedPref.getBoolean("is auto hide", true)) {
                    handler.removeCallbacks(hideRunnable);
                    if (show) {
                        barShown = true;
                        // "topbar hide time" is in seconds with a default of 2, so 2 becomes 2000
                        // ms.
                        handler.postDelayed(hideRunnable, sharedPref.getInt("topbar hide time", 2) * 1000);
                    } else {
                        barShown = false;
                    }
                    return;
                }
                resetBarLayout();
            }
        });
        topBarAnimator.start();
        progressBarAnimator.start();
    }

    /**
     * Postpones a pending hideRunnable by a fixed 2000 ms, not the stored hide time. Has no effect
     * when barShown is false.
     */
    public void scheduleAutoHide() {
        if (barShown) {
            Log.i("AnimationQuickView", "delay");
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 2000);
        }
    }

    public void applyAutoHidePreference() {
        SharedPreferences sharedPref = activity.getSharedPreferences(BrowserActivity.prefsName, Context.MODE_PRIVATE);
        boolean isAutoHide = sharedPref.getBoolean("is auto hide", true);
        Log.i("ToolbarAutoHide", "" + isAutoHide);
        // Auto hide on shows the bars and drops the rule placing the web view below the top bar,
        // so the page runs under the sliding bar; off resets the layout.
        if (isAutoHide) {
            showBar();
        }
        else {
            resetBarLayout();
        }
    }

    public void showBar() {
        animateBars(true);
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) getLayoutParams();
        // A BELOW rule with anchor 0 removes the anchor.
        mlp.addRule(RelativeLayout.BELOW, 0);
        this.setLayoutParams(mlp);
        this.invalidate();
        this.requestLayout();
    }

    public void resetBarLayout() {
        // Cancels any pending hide, pins the top bar at 0 and the progress bar one bar height
        // down, and lays the web view out below the top bar again.
        handler.removeCallbacks(hideRunnable);
        fragment.topBar.setTranslationY(0);
        fragment.progressBar.setTranslationY(BrowserActivity.getBarHeight(activity));
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) getLayoutParams();
        mlp.addRule(RelativeLayout.BELOW, fragment.topBar.getId());
        this.setLayoutParams(mlp);
        this.invalidate();
        this.requestLayout();
    }

}
