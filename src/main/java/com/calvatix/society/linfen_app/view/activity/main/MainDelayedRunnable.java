/*
 * Calls MainActivity.onTabDelayed with the activity and position captured at creation each time it
 * runs. The position is final, so another tab needs a new runnable.
 */
package com.calvatix.society.linfen_app.view.activity.main;

final class MainDelayedRunnable implements Runnable {

    private final MainActivity activity;
    private final int          position;

    private MainDelayedRunnable(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Runnable create(MainActivity activity, int position) {
        return new MainDelayedRunnable(activity, position);
    }

    @Override
    public void run() {
        MainActivity.onTabDelayed(activity, position);
    }
}
