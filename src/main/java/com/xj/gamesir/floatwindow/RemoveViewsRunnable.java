/*
 * Removes both the floating icon and the big window, using the application context of the
 * PollTask's service; either step does nothing if that view is not shown.
 */
package com.xj.gamesir.floatwindow;

final class RemoveViewsRunnable implements Runnable {
    final PollTask pollTask;

    RemoveViewsRunnable(PollTask pollTask) {
        this.pollTask = pollTask;
    }

    @Override
    public final void run() {
        FloatWindowManager.removeIcon(this.pollTask.service.getApplicationContext());
        FloatWindowManager.removeBigWindow(this.pollTask.service.getApplicationContext());
    }
}
