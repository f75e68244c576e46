/*
 * Drives audio effects from one screen: five band sliders, a preset spinner, an on/off switch, and
 * bass boost, virtualizer, loudness and reverb controls on a two-page pager. Effect objects, views
 * and the level range are static fields. MainActivity holds the state that outlives the view:
 * saved control progress, band levels, preset index, audio session and the enabled flag.
 * onCreateView stores the application context, then initViews finds views and attaches listeners
 * that turn progress into effect parameters at once. onResume restores the saved values when the
 * service and equalizer are active.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.bhavesh.musicplayer.Equalizer.EqPagerAdapter;
import com.example.bhavesh.musicplayer.Equalizer.EqView;
import com.freetopmusicplayer.videoplayer.R;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EqualizerFragment extends Fragment {
    /**
     * Static and shared by the listeners below; every use in this file sits in a try or behind a
     * null check, so a null effect makes its control do nothing.
     */
    static Equalizer equalizer;
    static BassBoost bassBoost;
    static Virtualizer virtualizer;
    static LoudnessEnhancer loudnessEnhancer;
    static PresetReverb presetReverb;
    /**
     * Band level range, copied from the equalizer in setupBands; until then it is 0 to 100, and
     * both slider conversions use whichever range is current.
     */
    static int minLevel;
    static int maxLevel = 100;
    /**
     * Number of bands driven, at most 5; it is 0 until setupBands runs, so every band loop before
     * that does nothing.
     */
    static int bandCount;
    static Context context;
    /**
     * Five slots that match the five seek bars and labels in the layout; findBandViews fills them
     * by index.
     */
    static VerticalSeekBar[] bandSeekBars = new VerticalSeekBar[5];
    static TextView[] bandLabels = new TextView[5];
    public static EqView virtualizerView;
    public static EqView loudnessView;
    public static EqView reverbView;
    public static EqView bassBoostView;
    public static SwitchCompat enableSwitch;
    private static ViewPager effectPager;

    static void setupVirtualizer() {
        virtualizerView.setOnProgressChangedListener(new EqView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                try {
                    MainActivity.savedVirtualizerProgress = progress;
                    // Strength is progress × 50, truncated to short; progress 10 gives 500. The
                    // progress is kept in MainActivity.savedVirtualizerProgress so onResume can restore it.
                    virtualizer.setStrength((short) (progress * 50.0f));
                } catch (Exception ignored) {
                }
            }
        });
        virtualizerView.setLabel(context.getString(R.string.Virtual));
    }

    /**
     * Below 2000 the label is empty, below 2000000 it is the whole thousands doubled with "Hz",
     * and otherwise the whole millions doubled with "kHz". For example, 60000 gives "120Hz" and
     * 3600000 gives "6kHz".
     */
    public static String formatFrequency(int val) {
        if (val < 2000) {
            return "";
        } else if (val < 2000000) {
            return "" + ((val / 1000) * 2) + "Hz";
        } else {
            return "" + ((val / 1000000) * 2) + "kHz";
        }
    }

    /**
     * Order matters: band views are found before setupBands and setControlsEnabled index them, and
     * the spinner exists before setControlsEnabled touches it. A throw anywhere in the try skips
     * every step after it.
     */
    private void initViews(final View v) {
        enableSwitch = v.findViewById(R.id.switch_button);
        effectPager = v.findViewById(R.id.effect_pager);
        // The throwaway LinearLayout only supplies layout params during inflation; with
        // attachToRoot false, the pages are handed to the pager adapter instead.
        View effectView1 = LayoutInflater.from(getContext()).inflate(R.layout.eq_view, new LinearLayout(getContext()), false);
        bassBoostView = effectView1.findViewById(R.id.bassboost);
        virtualizerView = effectView1.findViewById(R.id.virtualizerboost);
        loudnessView = effectView1.findViewById(R.id.loudboost);
        View effectView2 = LayoutInflater.from(getContext()).inflate(R.layout.eq_views, new LinearLayout(getContext()), false);
        reverbView = effectView2.findViewById(R.id.reverb);
        try {
            // With no media player yet, the saved session id is left as it was.
            MainActivity.savedAudioSessionId = MusicPlayer.mediaPlayer.getAudioSessionId();
        } catch (NullPointerException ignored) {
        }
        try {
            List<View> views = new ArrayList<>(2);
            views.add(effectView1);
            views.add(effectView2);

            EqPagerAdapter adapter = new EqPagerAdapter(views);

            effectPager.setAdapter(adapter);
            setupSwitch();
            findBandViews(v);
            setupBassBoost();
            setupVirtualizer();
            // LoudnessEnhancer exists only from API 19, so its control is wired only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setupLoudness();
            }
            setupReverb();
            initPresetSpinner(v);
            if (bandLabels[1].getText() != "240Hz") {
                setupBands();
            }
            // Controls and effects start in whatever state the switch already shows.
            setControlsEnabled(enableSwitch.isChecked());
        } catch (Exception ignored) {

        }
    }

    /**
     * Checking the switch records the player's session, sets MainActivity's flag and applies the
     * equalizer before enabling the controls. Unchecking clears the flag and disables the controls
     * and effects together. An exception, such as a missing player, leaves the controls as they
     * were.
     */
    private void setupSwitch() {
        if (enableSwitch != null)
            enableSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Boolean enabled = false;
                        if (enableSwitch.isChecked()) {
                            enabled = true;
                            MainActivity.savedAudioSessionId = MusicPlayer.mediaPlayer.getAudioSessionId();
                            MainActivity.equalizerEnabled = true;
                            MainActivity.applyEqualizer();
                        } else {
                            MainActivity.equalizerEnabled = false;
                        }
                        setControlsEnabled(enabled);
                    } catch (Exception ignored) {

                    }
                }
            });
    }

    /**
     * Moves each slider to the equalizer's current level for its band, or to the midpoint 50 when
     * the equalizer is null.
     */
    public static void updateBandSliders() {
        try {
            for (int i = 0; i < bandCount; i++) {
                int progress;
                short bandValue = 0;
                if (equalizer != null) bandValue = equalizer.getBandLevel((short) i);
                // Level to progress: with a range of -1500 to 1500, level 300 gives 30000 / 3000 +
                // 50 = 60. An equal minimum and maximum divides by zero, and the catch ends the
                // loop.
                progress = ((bandValue * 100) / (maxLevel - minLevel)) + 50;
                bandSeekBars[i].setProgress(progress);
            }
        } catch (Exception ignored) {
        }
        // Clears appStarted, which starts true and is never set back, so refreshBandsIfNeeded
        // resyncs the sliders only on its first call in the process.
        MainActivity.appStarted = false;
    }

    /**
     * Resyncs the sliders only while MainActivity.appStarted is true.
     */
    public static void refreshBandsIfNeeded() {
        if (MainActivity.appStarted) {
            updateBandSliders();
        }
    }

    public static void setupBands() {
        try {
            // The level range is read before the listeners are attached, since their conversion
            // uses minLevel and maxLevel. Sliders, labels and presets cover five bands, so a
            // device with more bands is driven through its first five.
            bandCount = Math.min(equalizer.getNumberOfBands(), 5);
            short[] levelRange = equalizer.getBandLevelRange();
            minLevel = levelRange[0];
            maxLevel = levelRange[1];
            for (int i = 0; i < bandCount; i++) {
                if (i < 5) {
                    // freqRange holds the band's lower and upper frequency; only the lower one
                    // feeds the label.
                    int[] freqRange = equalizer.getBandFreqRange((short) i);
                    bandSeekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                            try {
                                if (equalizer != null) {
                                    // Progress to level, the inverse of updateBandSliders: with a
                                    // range of -1500 to 1500, progress 60 gives -1500 + 3000 * 60
                                    // / 100 = 300. fromUser is not checked, so programmatic
                                    // setProgress calls change the equalizer too.
                                    int newValue = minLevel + (((maxLevel - minLevel) * progressValue) / 100);
                                    // A separate listener is created for each band, and the band
                                    // index is found by looking up the seek bar that fired in
                                    // bandSeekBars.
                                    for (int j = 0; j < bandCount; j++) {
                                        if (bandSeekBars[j] == seekBar) {
                                            equalizer.setBandLevel((short) j, (short) newValue);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            try {
                                // Touching any slider switches the spinner to Custom, position 10,
                                // before the current levels are captured.
                                MainActivity.presetSpinner.setSelection(10);
                                for (int k = 0; k < bandCount; k++) {
                                    int progress;
                                    short bandValue = 0;
                                    if (equalizer != null)
                                        bandValue = equalizer.getBandLevel((short) k);
                                    progress = ((bandValue * 100) / (maxLevel - minLevel)) + 50;
                                    bandSeekBars[k].setProgress(progress);
                                    // These saved progress values are what the Custom position of
                                    // the preset listener restores.
                                    MainActivity.bandLevels[k] = progress;
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    bandLabels[i].setText(bandLabel(freqRange, i));
                }
            }
            // Runs after the listeners are attached, so on the first call the sliders pick up the
            // equalizer's current levels.
            refreshBandsIfNeeded();
        } catch (Exception ignored) {

        }
    }

    /**
     * Positions 0 to 9 set fixed progress values on the first bandCount sliders, and each
     * setProgress fires that slider's listener, so the equalizer follows. For example, Classical's
     * 65 on band 0, with a range of -1500 to 1500, sets that band to 450. Position 10 restores
     * MainActivity.bandLevels.
     */
    public static void setupPresetListener() {
        MainActivity.presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Integer[] presets = new Integer[]{50, 60, 60, 60, 50};
                    for (int barId = 0; barId < bandCount; barId++) {
                        bandSeekBars[barId].setProgress(presets[barId]);
                    }
                }
                if (position == 1) {
                    Integer[] presets = new Integer[]{65, 60, 40, 50, 50};
                    for (int barId = 0; barId < bandCount; barId++) {
                        bandSeekBars[barId].setProgress(presets[barId]);
                    }
                }
                if (position == 2) {
                    Integer[] presets = new Integer[]{70, 50, 55, 60, 50};
                    for (int barId = 0; barId < bandCount; barId++) {
                        bandSeekBars[barId].setProgress(presets[barId]);
                    }
                }
                if (position == 3) {
                    Integer[] presets = new Integer[]{50, 50, 50, 50, 50};
                    for (int barId = 0; barId < bandCount; barId++) {
                        bandSeekBars[barId].setProgress(presets[barId]);
                    }
                }
                if (position == 4) {
                    Integer[] presets = new Integer[]{55, 50, 50, 55, 50};
                    for (int barId = 0; barId < bandCount; barId++) {
                        bandSeekBars[barId].setProgress(presets[barId]);
                    }
                }
                if (position == 5) {
                    Integer[] presets = new Integer[]{60, 55, 80, 60, 55};
                    for (int barId = 0; barId < bandCount; barId++) {
                        bandSeekBars[barId].setProgress(presets[barId]);
                    }
                }
                if (position == 6) {
                    Integer[] presets = new Integer[]{70, 60, 50, 60, 65};
                    for (int barId = 0; barId < bandCount; barId++) {
                        bandSeekBars[barId].setProgress(presets[barId]);
                    }
                }
                if (position == 7) {
                    Integer[] presets = new Integer[]{60, 55, 40, 55, 65};
                    for (int barId = 0; barId < bandCount; barId++) {
                        bandSeekBars[barId].setProgress(presets[barId]);
                    }
                }
                if (position == 8) {
                    Integer[] presets = new Integer[]{45, 55, 70, 55, 45};
                    for (int barId = 0; barId < bandCount; barId++) {
                        bandSeekBars[barId].setProgress(presets[barId]);
                    }
                }
                if (position == 9) {
                    Integer[] presets = new Integer[]{70, 65, 45, 65, 70};
                    for (int barId = 0; barId < bandCount; barId++) {
                        bandSeekBars[barId].setProgress(presets[barId]);
                    }
                }
                // A stored 0 means no level was saved for that band, so its slider stays where it
                // is.
                if (position == 10) {
                    for (int barId = 0; barId < bandCount; barId++) {
                        if (MainActivity.bandLevels[barId] != 0)
                            bandSeekBars[barId].setProgress(MainActivity.bandLevels[barId]);
                    }
                }
                // The chosen position is kept so onResume can select it again.
                MainActivity.presetIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * All calls share one try in this order: one that throws, for example on a null effect, skips
     * every call after it, and its stack trace is printed.
     */
    public static void setControlsEnabled(Boolean controlsEnabled) {
        try {
            bandSeekBars[0].setEnabled(controlsEnabled);
            bandSeekBars[1].setEnabled(controlsEnabled);
            bandSeekBars[2].setEnabled(controlsEnabled);
            bandSeekBars[3].setEnabled(controlsEnabled);
            bandSeekBars[4].setEnabled(controlsEnabled);
            effectPager.setEnabled(controlsEnabled);
            MainActivity.presetSpinner.setEnabled(controlsEnabled);
            equalizer.setEnabled(controlsEnabled);
            bassBoost.setEnabled(controlsEnabled);
            virtualizer.setEnabled(controlsEnabled);
            loudnessEnhancer.setEnabled(controlsEnabled);
            presetReverb.setEnabled(controlsEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For every index, 4 included, the label is formatFrequency of the band's lower frequency.
     */
    public static String bandLabel(int[] freqRange, int idx) {
        String label;
        if (idx == 4) {
            label = formatFrequency(freqRange[0]);
        } else {
            label = formatFrequency(freqRange[0]);
        }
        return label;
    }

    /**
     * The index order must match the preset listener's positions, with Custom last at 10.
     */
    private static List<String> presetNames() {
        String[] presetName = new String[]{"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock", "Custom"};
        List<String> presets = new ArrayList<>();
        Collections.addAll(presets, presetName);
        return presets;
    }

    /**
     * Needs bassBoostView and the static context, both set in onCreateView and initViews before
     * this runs.
     */
    static void setupBassBoost() {
        bassBoostView.setOnProgressChangedListener(new EqView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                try {
                    MainActivity.savedBassBoostProgress = progress;
                    // Same scaling as the virtualizer: progress × 50, so progress 10 gives
                    // strength 500. The progress is kept in MainActivity.savedBassBoostProgress.
                    bassBoost.setStrength((short) (progress * 50.0f));
                } catch (Exception ignored) {
                }
            }
        });
        bassBoostView.setLabel(context.getString(R.string.Bass));
    }

    /**
     * Slot i of both arrays is band i; all five labels get white text.
     */
    private void findBandViews(final View v) {
        bandSeekBars[0] = v.findViewById(R.id.seek_bar1);
        bandLabels[0] = v.findViewById(R.id.level1);
        bandSeekBars[1] = v.findViewById(R.id.seek_bar2);
        bandLabels[1] = v.findViewById(R.id.level2);
        bandSeekBars[2] = v.findViewById(R.id.seek_bar3);
        bandLabels[2] = v.findViewById(R.id.level3);
        bandSeekBars[3] = v.findViewById(R.id.seek_bar4);
        bandLabels[3] = v.findViewById(R.id.level4);
        bandSeekBars[4] = v.findViewById(R.id.seek_bar5);
        bandLabels[4] = v.findViewById(R.id.level5);
        bandLabels[0].setTextColor(getResources().getColor(R.color.white));
        bandLabels[1].setTextColor(getResources().getColor(R.color.white));
        bandLabels[2].setTextColor(getResources().getColor(R.color.white));
        bandLabels[3].setTextColor(getResources().getColor(R.color.white));
        bandLabels[4].setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Wired only on API 19 and above; the label and the red text colour are read through the
     * static context.
     */
    static void setupLoudness() {
        loudnessView.setOnProgressChangedListener(new EqView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                try {
                    MainActivity.savedLoudnessProgress = progress;
                    // Target gain is progress × 5; progress 10 gives 50. The progress is kept in
                    // MainActivity.savedLoudnessProgress.
                    loudnessEnhancer.setTargetGain((short) ((float) progress * 5));
                } catch (Exception ignored) {
                }
            }
        });
        loudnessView.setLabel(context.getString(R.string.loudness));
        loudnessView.getTextPaint().setColor(ContextCompat.getColor(context, cn.pedant.SweetAlert.R.color.red_btn_bg_color));
    }

    /**
     * The listener is attached inside its own try, but the colour and label lines below run even
     * if that attachment fails.
     */
    static void setupReverb() {
        try {
            reverbView.setOnProgressChangedListener(new EqView.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress) {
                    try {
                        MainActivity.savedReverbProgress = progress;
                        // The preset is progress × 0.3, truncated: progress 10 gives 3, and
                        // progress 20 gives 6. The progress is kept in MainActivity.savedReverbProgress.
                        presetReverb.setPreset((short) (progress * 0.3f));
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
        reverbView.getTextPaint().setColor(ContextCompat.getColor(context, R.color.colorAccent));
        reverbView.setLabel(context.getString(R.string.reverb));
    }

    /**
     * Fills the spinner with the eleven preset names through an ArrayAdapter and then attaches the
     * preset listener; the size guard always passes, because presetNames returns eleven entries.
     */
    static void initPresetSpinner(final View v) {
        MainActivity.presetSpinner = v.findViewById(R.id.presets_spinner);
        List<String> names = presetNames();
        if (names != null && names.size() != 0) {
            ArrayAdapter<Object> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            try {
                for (int i = 0; i < names.size(); i++) {
                    adapter.add(names.get(i));
                    MainActivity.presetSpinner.setAdapter(adapter);
                }
            } catch (Exception ignored) {
            }
            setupPresetListener();
        }
    }

    /**
     * The application context is stored before initViews, because the setup methods read labels
     * and colours through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eq, container, false);
        context = getActivity().getApplicationContext();
        initViews(view);
        return view;
    }

    /**
     * Restores the switch, the four effect controls and the preset selection, then enables the
     * effects and controls. A throw, for example when there is no media player, skips every
     * remaining step.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.serviceActive) {
            try {
                if (MainActivity.equalizerEnabled) {
                    MainActivity.savedAudioSessionId = MusicPlayer.mediaPlayer.getAudioSessionId();
                    enableSwitch.setChecked(true);
                    bassBoostView.setProgress(MainActivity.savedBassBoostProgress);
                    virtualizerView.setProgress(MainActivity.savedVirtualizerProgress);
                    loudnessView.setProgress(MainActivity.savedLoudnessProgress);
                    reverbView.setProgress(MainActivity.savedReverbProgress);
                    MainActivity.presetSpinner.setSelection(MainActivity.presetIndex);
                    if (equalizer != null) equalizer.setEnabled(true);
                    setControlsEnabled(true);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
