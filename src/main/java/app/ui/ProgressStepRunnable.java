package app.ui;

import android.widget.SeekBar;

/**
 * One zoom step of 5 on the UI thread. setProgress clamps to 0..max, so 268 + 5 becomes 270, and
 * the seek bar listener saves the new scale.
 */
public final class ProgressStepRunnable implements Runnable {
    public final boolean val;
    public final SettingsFragment.ZoomRepeatTask zoomRepeatTask;

    public ProgressStepRunnable(SettingsFragment.ZoomRepeatTask zoomRepeatTask, boolean val) {
        this.zoomRepeatTask = zoomRepeatTask;
        this.val = val;
    }

    @Override
    public final void run() {
        SettingsFragment.ZoomRepeatTask task = this.zoomRepeatTask;
        boolean bool = this.val;

        int i = task.getFragment().zoomBar.getProgress();
        SeekBar bar = task.getFragment().zoomBar;
        if (bool) {
            i += 5;
        } else {
            i -= 5;
        }

        bar.setProgress(i);
    }
}
