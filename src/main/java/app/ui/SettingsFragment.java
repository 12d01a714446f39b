/*
 * Builds the settings screen and keeps its controls in step with UserPrefs and AppState. The zoom
 * bar stores progress plus 30 as the text scale. Holding plus or minus makes RepeatTouchListener
 * set repeating and start a ZoomRepeatTask, which posts ProgressStepRunnable steps to the UI
 * thread with a shrinking delay until repeating is cleared. Locale and font buttons are refreshed
 * on every resume, and restartWithTheme relaunches the activity with a given theme.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.billing.AppState;
import app.billing.UserPrefs;
import app.model.LocaleInfo;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class SettingsFragment extends androidx.fragment.app.Fragment {

    /**
     * Written on the UI thread by RepeatTouchListener and read on a background thread by
     * ZoomRepeatTask. Once it is cleared, the loop exits at its next check, after at most one more
     * step.
     */
    public boolean repeating = false;
    /**
     * Milliseconds between steps. It is reset to 200 on every press and lowered by ZoomRepeatTask
     * to a floor of 50.
     */
    public int repeatDelay = 200;
    public SeekBar zoomBar;
    public Button localeButton;
    public Button fontButton;
    public SwitchCompat darkSwitch;
    public TextView fontSizeLabel;

    @Override
    public void onResume() {
        super.onResume();
        updateLocaleButton();
        updateFontButton();
    }

    public final void restartWithTheme(int theme) {
        // Relaunch the activity with the new theme, without transition animations.
        requireActivity().setTheme(theme);
        Intent intent = AboutActivity.createTabIntent(getContext(), AboutActivity.hasMultipleLanguages() ? 1 : 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The old activity is finished before the new one starts. overridePendingTransition(0, 0)
        // follows both finish and startActivity, so neither the exit nor the entry animates.
        requireActivity().finish();
        requireActivity().overridePendingTransition(0, 0);
        startActivity(intent);
        requireActivity().overridePendingTransition(0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        fontSizeLabel = view.findViewById(R.id.font_size_label);
        updateFontSizeLabel();

        // zoom
        zoomBar = view.findViewById(R.id.seek_bar_zoom);
        // Progress 0..270 maps to text scale 30..300 through the offset of 30 used here and in the
        // listener: a stored scale of 100 gives progress 70.
        zoomBar.setMax(270);
        zoomBar.setProgress(UserPrefs.getTextScale() - 30);
        // Attached after the initial setProgress, so opening the screen does not write the scale
        // back.
        zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for drags and for programmatic steps from ProgressStepRunnable alike, so
                // both persist the scale.
                UserPrefs.setTextScale(progress + 30);
                updateFontSizeLabel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ImageButton plusButton = view.findViewById(R.id.plus_button);
        ImageButton minusButton = view.findViewById(R.id.minus_button);

        // One listener serves both buttons. Because it is given plusButton, touches on that button
        // step up and touches on minusButton step down.
        RepeatTouchListener repeatTouchListener = new RepeatTouchListener(this, plusButton);
        minusButton.setOnTouchListener(repeatTouchListener);
        plusButton.setOnTouchListener(repeatTouchListener);


        if (UserPrefs.isDarkTheme()) {
            // minus BTN
            minusButton.setImageResource(R.drawable.minus_white);
            plusButton.setImageResource(R.drawable.plus_white);
        }

        localeButton = view.findViewById(R.id.select_local_button);
        updateLocaleButton();

        localeButton.setOnClickListener(new ActivityLaunchClickListener(this, 0));

        fontButton = view.findViewById(R.id.select_font_button);
        updateFontButton();

        fontButton.setOnClickListener(new ActivityLaunchClickListener(this, 1));

        // update button
        Button updateButton = view.findViewById(R.id.update_button);
        updateButton.setAllCaps(false);
        updateButton.setOnClickListener(UpdateButtonClickListener.INSTANCE);

        // dark Switch
        darkSwitch = view.findViewById(R.id.dark_switch);
        darkSwitch.setChecked(UserPrefs.isDarkTheme());
        darkSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // last id Switch
        SwitchCompat lastEntrySwitch = view.findViewById(R.id.last_id_topic_switch);
        // -1 means off: SwitchCheckedListener writes -1 when this switch is cleared, and any id
        // above -1 shows the switch as on.
        lastEntrySwitch.setChecked(UserPrefs.getLastTopicId() > -1);
        lastEntrySwitch.setOnCheckedChangeListener(new SwitchCheckedListener(lastEntrySwitch, 0));

        // back button Switch
        SwitchCompat backButtonSwitch = view.findViewById(R.id.back_button_switch);
        backButtonSwitch.setChecked(UserPrefs.isBackButtonShown());
        backButtonSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(backButtonSwitch, 1));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void updateLocaleButton() {
        LocaleInfo currentLocale = AppState.getCurrentLocale();
        String currentAppLanguage = currentLocale != null ? currentLocale.name : "English";

        String text = currentAppLanguage + " >";
        localeButton.setText(text);
    }

    public final void updateFontButton() {
        String selectedFont = UserPrefs.getSelectedFont().name;
        String text = selectedFont + " >";

        fontButton.setText(text);
        fontButton.setTypeface(Typeface.create(selectedFont, Typeface.NORMAL));
    }

    public final void updateFontSizeLabel()
    {
        // Scale 100 gives 100 * 12 / 100.0 = 12.00 and scale 300 gives 36.00; dividing by 100.0
        // keeps the fraction.
        double fontSize = UserPrefs.getTextScale() * 12 / 100.0;
        fontSizeLabel.setText(AppState.getResourceString(R.string.font_size) +  "  " + String.format("%.2f", fontSize));
    }

    public class ZoomRepeatTask extends AsyncTask<Boolean, Integer, String> {
        public ZoomRepeatTask() {
        }

        SettingsFragment getFragment() {
            return SettingsFragment.this;
        }

        @Override
        public String doInBackground(Boolean... booleans) {
            // Each pass sleeps, lowers the delay by 10 while it is above 50, then posts one step.
            // The delays run 200, 190, 180 and so on, reach 50 on the sixteenth pass and stay
            // there.
            while (repeating) {
                try {
                    Thread.sleep(repeatDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (repeatDelay > 50) {
                    repeatDelay -= 10;
                }

                final boolean increase = booleans[0];
                // The seek bar must be changed on the UI thread, so the step is posted there
                // rather than applied from this background thread.
                SettingsFragment.this.requireActivity().runOnUiThread(new ProgressStepRunnable(this, increase));

            }
            return null;
        }
    }

}
