/*
 * Reloads a fragment's web view every given number of seconds while the activity is alive. The
 * constructor starts the schedule at once with zero delay and shows the refresh indicator; run
 * posts each reload to the UI thread, and cancel hides the indicator, shows a stop toast and stops
 * the timer.
 */
package com.drarofen.basebrowser;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drarofen.newsbrowser.R;

import java.util.Timer;
import java.util.TimerTask;

public class AutoRefreshTask extends TimerTask {

    int periodMs;
    BrowserActivity activity;
    BrowserFragment fragment;
    Timer timer;
    boolean running = false;

    public AutoRefreshTask(BrowserActivity activity, int periodMs, BrowserFragment fragment) {
        super();
        this.activity = activity;
        this.fragment = fragment;

        timer = new Timer();
        // The argument is in seconds: 30 becomes 30000 ms between reloads.
        this.periodMs = periodMs * 1000;
        // A TimerTask can be scheduled only once, so a stopped refresh needs a new instance.
        timer.scheduleAtFixedRate(this, 0, this.periodMs);
        running = true;

        fragment.refreshIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("AutoRefreshTask", "runOnUiThread");
                    // WebView calls belong on the UI thread, which is why the reload is posted
                    // instead of run on the timer thread.
                    fragment.webView.reload();
                }
            });
        }
        else {
            Log.i("AutoRefreshTask", "KILLED");
            // Stops the schedule once the activity is gone or finishing. cancel touches views and
            // shows a toast, so it runs on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            });
        }
    }

    @Override
    public boolean cancel() {
        Log.i("AutoRefreshTask", "cancel");
        fragment.refreshIndicator.setVisibility(View.INVISIBLE);
        running = false;
        Toast.makeText(activity, R.string.auto_refresh_stop, Toast.LENGTH_SHORT).show();
        timer.cancel();
        return super.cancel();
    }
}
