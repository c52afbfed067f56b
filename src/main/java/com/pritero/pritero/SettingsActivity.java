/*
 * Lets the user set background sound, sound effects and two message switches, and stores each
 * choice in the private "data" SharedPreferences as soon as its control changes. onCreate first
 * reads each key with a fallback default and applies it to the matching view. Only then does it
 * attach the listener that writes the key back, so restoring the stored state never fires a
 * listener. Each sound channel pairs a seek bar for volume, a check box that disables that bar,
 * and an icon whose on/off flag follows whichever of the two changed last. The reset button writes
 * every default, and the save button only closes the screen because every value is already stored.
 */
package com.pritero.pritero;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and used by every listener below. Each put goes through its own
     * edit().apply() call, so one user action can queue several separate asynchronous writes.
     */
    SharedPreferences prefs;

    RelativeLayout rootView;
    ScrollView scrollView;
    LinearLayout parentLLView;

    /**
     * The image of this icon and the backSoundIV flag are changed together in every listener and
     * in the reset handler.
     */
    ImageView backSoundIV;
    SeekBar backSoundSB;
    CheckBox backSoundCB;

    ImageView soundEffectsIV;
    SeekBar soundEffectsSB;
    CheckBox soundEffectsCB;

    SwitchCompat didYouKnowMessageSwitch;
    SwitchCompat missionMessageSwitch;

    Button defaultSettingsButton;
    Button saveSettingsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        // MODE_PRIVATE keeps the file to this app. Every key read below falls back to its default
        // when it has never been written, which is the first-run state.
        prefs = getSharedPreferences("data", MODE_PRIVATE);
        rootView = (RelativeLayout) findViewById(R.id.parentView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        parentLLView = (LinearLayout) findViewById(R.id.parentLL);


        backSoundIV = (ImageView) findViewById(R.id.backSoundIV);
        // The default is true, so the on icon shows until some listener has stored false.
        if (prefs.getBoolean("backSoundIV", true)) {
            backSoundIV.setImageResource(R.drawable.ic_bg_music_on_black);
        }
        else {
            backSoundIV.setImageResource(R.drawable.ic_bg_music_off_black);
        }

        backSoundSB = (SeekBar) findViewById(R.id.backSoundSB);
        // The fallback 50 matches the value the reset button writes, so a fresh install and a
        // reset start from the same volume.
        int n = prefs.getInt("backSoundSB", 50);
        backSoundSB.setProgress(n);
        backSoundSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release of a drag is stored, and onProgressChanged is empty. The saved
                // value is where the thumb stops, and programmatic setProgress calls never reach
                // this method.
                prefs.edit().putInt("backSoundSB", seekBar.getProgress()).apply();
                // Zero counts as off. Releasing at 0 shows the off icon and stores false, while
                // any value from 1 up, for example 30, shows the on icon and stores true.
                if (seekBar.getProgress() == 0) {
                    backSoundIV.setImageResource(R.drawable.ic_bg_music_off_black);
                    prefs.edit().putBoolean("backSoundIV", false).apply();
                } else {
                    backSoundIV.setImageResource(R.drawable.ic_bg_music_on_black);
                    prefs.edit().putBoolean("backSoundIV", true).apply();
                }
            }
        });

        backSoundCB = (CheckBox) findViewById(R.id.backSoundCB);
        // The default is false, so on first run the box is unchecked and the seek bar stays
        // enabled.
        boolean booly = prefs.getBoolean("backSoundCB", false);
        backSoundCB.setChecked(booly);
        // The listener is not attached yet, so sync the seek bar with the stored state here
        backSoundSB.setEnabled(!booly);
        backSoundCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking mutes the channel: the bar is disabled, its stored volume is left as it
                // was, and the icon flag is forced off. Unchecking re-enables the bar and forces
                // the flag on, even if the bar sits at 0.
                if (isChecked) {
                    backSoundIV.setImageResource(R.drawable.ic_bg_music_off_black);
                    backSoundSB.setEnabled(false);
                    prefs.edit().putBoolean("backSoundCB", true).apply();
                    prefs.edit().putBoolean("backSoundIV", false).apply();
                } else {
                    backSoundIV.setImageResource(R.drawable.ic_bg_music_on_black);
                    backSoundSB.setEnabled(true);
                    prefs.edit().putBoolean("backSoundCB", false).apply();
                    prefs.edit().putBoolean("backSoundIV", true).apply();
                }
            }
        });

        soundEffectsIV = (ImageView) findViewById(R.id.soundEffectsIV);
        if (prefs.getBoolean("soundEffectsIV", true)) {
            soundEffectsIV.setImageResource(R.drawable.ic_fx_music_on_black);
        }
        else {
            soundEffectsIV.setImageResource(R.drawable.ic_fx_music_off_black);
        }

        soundEffectsSB = (SeekBar) findViewById(R.id.soundEffectsSB);
        // Sound effects fall back to 100, the same value the reset button writes.
        int m = prefs.getInt("soundEffectsSB", 100);
        soundEffectsSB.setProgress(m);
        soundEffectsSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                prefs.edit().putInt("soundEffectsSB", seekBar.getProgress()).apply();
                // This uses the same zero-means-off rule as background sound. Releasing at 0
                // stores soundEffectsIV false, and releasing at 1 stores true.
                if (seekBar.getProgress() == 0) {
                    soundEffectsIV.setImageResource(R.drawable.ic_fx_music_off_black);
                    prefs.edit().putBoolean("soundEffectsIV", false).apply();
                }
                else {
                    soundEffectsIV.setImageResource(R.drawable.ic_fx_music_on_black);
                    prefs.edit().putBoolean("soundEffectsIV", true).apply();
                }
            }
        });

        soundEffectsCB = (CheckBox) findViewById(R.id.soundEffectsCB);
        boolean boolz = prefs.getBoolean("soundEffectsCB", false);
        soundEffectsCB.setChecked(boolz);
        // The listener is not attached yet, so sync the seek bar with the stored state here
        soundEffectsSB.setEnabled(!boolz);
        soundEffectsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This mirrors the background check box and writes the soundEffectsCB and
                // soundEffectsIV keys in the same order.
                if (isChecked) {
                    soundEffectsIV.setImageResource(R.drawable.ic_fx_music_off_black);
                    soundEffectsSB.setEnabled(false);
                    prefs.edit().putBoolean("soundEffectsCB", true).apply();
                    prefs.edit().putBoolean("soundEffectsIV", false).apply();
                } else {
                    soundEffectsIV.setImageResource(R.drawable.ic_fx_music_on_black);
                    soundEffectsSB.setEnabled(true);
                    prefs.edit().putBoolean("soundEffectsCB", false).apply();
                    prefs.edit().putBoolean("soundEffectsIV", true).apply();
                }
            }
        });


        didYouKnowMessageSwitch = (SwitchCompat) findViewById(R.id.didYouKnowMessageSwitch);
        // The label is chosen together with the checked state here, because the listener is
        // attached later and cannot pick it.
        if (prefs.getBoolean("didYouKnowMessageSwitch", true)) {
            didYouKnowMessageSwitch.setChecked(true);
            didYouKnowMessageSwitch.setText(R.string.settings_activity_did_you_know_switch_enable);
        }
        else {
            didYouKnowMessageSwitch.setChecked(false);
            didYouKnowMessageSwitch.setText(R.string.settings_activity_did_you_know_switch_disable);
        }
        didYouKnowMessageSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both the label and the stored flag come from isChecked, so after any toggle the
                // text matches the saved value.
                if (isChecked) {
                    didYouKnowMessageSwitch.setText(R.string.settings_activity_did_you_know_switch_enable);
                    prefs.edit().putBoolean("didYouKnowMessageSwitch", true).apply();
                }
                else {
                    didYouKnowMessageSwitch.setText(R.string.settings_activity_did_you_know_switch_disable);
                    prefs.edit().putBoolean("didYouKnowMessageSwitch", false).apply();
                }
            }
        });

        missionMessageSwitch = (SwitchCompat) findViewById(R.id.missionMessageSwitch);
        // The mission switch follows the same read-then-attach order, with a default of true.
        if (prefs.getBoolean("missionMessageSwitch", true)) {
            missionMessageSwitch.setChecked(true);
            missionMessageSwitch.setText(R.string.settings_activity_mission_message_switch_enable);
        }
        else {
            missionMessageSwitch.setChecked(false);
            missionMessageSwitch.setText(R.string.settings_activity_mission_message_switch_disable);
        }
        missionMessageSwitch.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    missionMessageSwitch.setText(R.string.settings_activity_mission_message_switch_enable);
                    prefs.edit().putBoolean("missionMessageSwitch", true).apply();
                }
                else {
                    missionMessageSwitch.setText(R.string.settings_activity_mission_message_switch_disable);
                    prefs.edit().putBoolean("missionMessageSwitch", false).apply();
                }
            }
        });

        defaultSettingsButton = (Button) findViewById(R.id.defaultSettingsButton);
        // Reset writes both the views and the preferences. setProgress never triggers
        // onStopTrackingTouch, and setChecked only calls a listener when the state actually flips,
        // so the explicit puts are what store the defaults.
        defaultSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ON/OFF Background Sounds
                backSoundIV.setImageResource(R.drawable.ic_bg_music_on_black);
                prefs.edit().putBoolean("backSoundIV", true).apply();
                // The values 50 here and 100 below mirror the fallbacks read in onCreate.
                backSoundSB.setProgress(50);
                prefs.edit().putInt("backSoundSB", 50).apply();
                // If the box was checked, this fires its listener, which re-enables the bar. If it
                // was already unchecked, nothing fires, and the bar is already enabled.
                backSoundCB.setChecked(false);
                prefs.edit().putBoolean("backSoundCB", false).apply();
                // ON/OFF Sound Effects
                soundEffectsIV.setImageResource(R.drawable.ic_fx_music_on_black);
                prefs.edit().putBoolean("soundEffectsIV", true).apply();
                soundEffectsSB.setProgress(100);
                prefs.edit().putInt("soundEffectsSB", 100).apply();
                soundEffectsCB.setChecked(false);
                prefs.edit().putBoolean("soundEffectsCB", false).apply();
                // On/OFF Extra Messages
                didYouKnowMessageSwitch.setText(R.string.settings_activity_did_you_know_switch_enable);
                didYouKnowMessageSwitch.setChecked(true);
                prefs.edit().putBoolean("didYouKnowMessageSwitch", true).apply();
                missionMessageSwitch.setText(R.string.settings_activity_mission_message_switch_enable);
                missionMessageSwitch.setChecked(true);
                prefs.edit().putBoolean("missionMessageSwitch", true).apply();
            }
        });

        saveSettingsButton = (Button) findViewById(R.id.saveSettingsButton);
        // Every control stored its value when it changed, so saving only needs to close the
        // activity.
        saveSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
