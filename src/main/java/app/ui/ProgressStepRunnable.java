/*
 * Applies one zoom step on the UI thread for a running ZoomRepeatTask, moving the fragment's seek
 * bar by 5.
 */
package app.ui;

import android.widget.SeekBar;

public final class ProgressStepRunnable implements Runnable {
    public final boolean increase;
    public final SettingsFragment.ZoomRepeatTask zoomRepeatTask;

    public ProgressStepRunnable(SettingsFragment.ZoomRepeatTask zoomRepeatTask, boolean increase) {
        this.zoomRepeatTask = zoomRepeatTask;
        this.increase = increase;
    }

    @Override
    public final void run() {
        SettingsFragment.ZoomRepeatTask task = this.zoomRepeatTask;

        int progress = task.getFragment().zoomBar.getProgress();
        SeekBar bar = task.getFragment().zoomBar;
        // setProgress clamps to 0..270, so 268 plus 5 gives 270. The change runs the fragment's
        // listener, which saves the scale.
        if (increase) {
            progress += 5;
        } else {
            progress -= 5;
        }

        bar.setProgress(progress);
    }
}
