/*
 * Robolectric tests for SettingsActivity that read the stored values straight from the
 * application's SharedPreferences file "data" and relaunch the screen to check that they come
 * back. Each sound has an "SB" progress key, a "CB" checkbox key and an "IV" flag key. The tests
 * show that a slider at zero or a ticked box turns the IV flag off, and that a ticked box also
 * disables its slider. The message switches and the defaults button are checked the same way,
 * against both the stored values and the views.
 */
package com.pritero.pritero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SharedPreferences prefs() {
        // Every assertion reads stored values through this file name and mode, so they must match
        // the ones the activity writes with.
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static SettingsActivity launch() {
        // setup() runs the full lifecycle, so the views already show the stored values when this
        // returns.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void slide(SettingsActivity activity, int id, int progress) {
        SeekBar seekBar = activity.findViewById(id);
        seekBar.setProgress(progress);
        // setProgress from code does not call onStopTrackingTouch, and values are stored on that
        // call, so the helper invokes the registered listener by hand as a finished drag would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    @Test
    public void aMovedSliderATickedBoxAndAFlippedSwitchAreStoredAndShownNextTime() {
        SettingsActivity activity = launch();

        // Sliding to 30 stores 30 and turns backSoundIV on; ticking the effects box stores its CB
        // as true and turns soundEffectsIV off.
        slide(activity, R.id.backSoundSB, 30);
        activity.findViewById(R.id.soundEffectsCB).performClick();
        activity.findViewById(R.id.missionMessageSwitch).performClick();

        assertEquals(30, prefs().getInt("backSoundSB", -1));
        assertTrue(prefs().getBoolean("backSoundIV", false));
        assertTrue(prefs().getBoolean("soundEffectsCB", false));
        assertFalse(prefs().getBoolean("soundEffectsIV", true));
        // The mission switch starts on, so one click stores false and changes its label to the
        // disable text.
        assertFalse(prefs().getBoolean("missionMessageSwitch", true));
        SwitchCompat mission = activity.findViewById(R.id.missionMessageSwitch);
        assertEquals(activity.getString(R.string.settings_activity_mission_message_switch_disable), mission.getText().toString());
        activity.findViewById(R.id.saveSettingsButton).performClick();
        assertTrue(activity.isFinishing());

        // A second launch reads the same file: the slider shows 30, and the ticked effects box
        // leaves the effects slider disabled.
        SettingsActivity again = launch();
        assertEquals(30, ((SeekBar) again.findViewById(R.id.backSoundSB)).getProgress());
        assertTrue(((CheckBox) again.findViewById(R.id.soundEffectsCB)).isChecked());
        assertFalse(again.findViewById(R.id.soundEffectsSB).isEnabled());
        assertFalse(((SwitchCompat) again.findViewById(R.id.missionMessageSwitch)).isChecked());
    }

    @Test
    public void aSliderAtZeroOrATickedBoxTurnsTheIconFlagOffAndUndoingItTurnsItOn() {
        SettingsActivity activity = launch();

        // Worked case: progress 0 stores 0 and turns soundEffectsIV off; moving to 1 turns it back
        // on.
        slide(activity, R.id.soundEffectsSB, 0);
        assertEquals(0, prefs().getInt("soundEffectsSB", -1));
        assertFalse(prefs().getBoolean("soundEffectsIV", true));
        slide(activity, R.id.soundEffectsSB, 1);
        assertTrue(prefs().getBoolean("soundEffectsIV", false));

        slide(activity, R.id.backSoundSB, 0);
        assertFalse(prefs().getBoolean("backSoundIV", true));
        // With the slider at 40, ticking the box turns backSoundIV off and disables the slider;
        // unticking turns both back on and keeps the stored 40.
        slide(activity, R.id.backSoundSB, 40);
        activity.findViewById(R.id.backSoundCB).performClick();
        assertTrue(prefs().getBoolean("backSoundCB", false));
        assertFalse(prefs().getBoolean("backSoundIV", true));
        assertFalse(activity.findViewById(R.id.backSoundSB).isEnabled());
        activity.findViewById(R.id.backSoundCB).performClick();
        assertFalse(prefs().getBoolean("backSoundCB", true));
        assertTrue(prefs().getBoolean("backSoundIV", false));
        assertTrue(activity.findViewById(R.id.backSoundSB).isEnabled());
        assertEquals(40, prefs().getInt("backSoundSB", -1));
    }

    @Test
    public void theDefaultsButtonRestoresFiftyHundredUntickedAndOn() {
        // Every one of the eight keys is seeded with a non-default value, and commit writes
        // synchronously, so the values are on disk before launch and the button has something to
        // change.
        prefs().edit().putInt("backSoundSB", 10).putBoolean("backSoundIV", false).putBoolean("backSoundCB", true)
                .putInt("soundEffectsSB", 0).putBoolean("soundEffectsIV", false).putBoolean("soundEffectsCB", true)
                .putBoolean("didYouKnowMessageSwitch", false).putBoolean("missionMessageSwitch", false).commit();
        SettingsActivity activity = launch();

        // Defaults are 50 and 100 for the sliders, both boxes unticked, and both IV flags and both
        // switches on; the views update without a relaunch.
        activity.findViewById(R.id.defaultSettingsButton).performClick();

        assertEquals(50, prefs().getInt("backSoundSB", -1));
        assertEquals(100, prefs().getInt("soundEffectsSB", -1));
        for (String key : new String[] {"backSoundCB", "soundEffectsCB"}) assertFalse(key, prefs().getBoolean(key, true));
        for (String key : new String[] {"backSoundIV", "soundEffectsIV", "didYouKnowMessageSwitch", "missionMessageSwitch"}) {
            assertTrue(key, prefs().getBoolean(key, false));
        }
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.backSoundSB)).getProgress());
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.soundEffectsSB)).getProgress());
        assertTrue(activity.findViewById(R.id.backSoundSB).isEnabled());
        assertTrue(activity.findViewById(R.id.soundEffectsSB).isEnabled());
        assertFalse(((CheckBox) activity.findViewById(R.id.backSoundCB)).isChecked());
        SwitchCompat didYouKnow = activity.findViewById(R.id.didYouKnowMessageSwitch);
        assertTrue(didYouKnow.isChecked());
        assertEquals(activity.getString(R.string.settings_activity_did_you_know_switch_enable), didYouKnow.getText().toString());
    }
}
