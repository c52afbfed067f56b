/*
 * Checks the mode-choice screen under Robolectric. Each test starts signed out with no stored
 * users, launches the screen with the four progress extras, and idles the main loop before it
 * asserts. A mode button must start its screen with the values passed on exactly as given and then
 * finish the chooser. A missing value must show its error dialog and leave both buttons doing
 * nothing. Back must return to the profile screen.
 */
package com.pritero.pritero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseModeActivityTest {

    /**
     * The first digits are not zero, so the pass-through checks would catch a star string that was
     * reset or rebuilt rather than handed on.
     */
    private static final String STARS = Host.stars("3213");

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * setup() runs create, start and resume, and the idle then runs work posted during them, such
     * as dialogs, before any assertion.
     */
    private static ChooseModeActivity launch(Intent extras) {
        ChooseModeActivity activity = Robolectric.buildActivity(ChooseModeActivity.class, extras).setup().get();
        Host.idle();
        return activity;
    }

    private static Intent progress() {
        return new Intent().putExtra(Common.LATESTLEVEL, "5").putExtra(Common.LEVEL, "4")
                .putExtra(Common.COINS, "120").putExtra(Common.RATINGSTARS, STARS);
    }

    @Test
    public void eachModeButtonStartsItsScreenWithTheFourValuesUnchanged() {
        // Index i pairs each button with the screen it must open. Each pass launches a fresh
        // chooser because the click finishes the one before.
        int[] buttons = {R.id.playNormalModeButton, R.id.playProgressiveModeButton};
        Class<?>[] screens = {PlayNormalActivity.class, UserProgressActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            ChooseModeActivity activity = launch(progress());

            activity.findViewById(buttons[i]).performClick();

            Host.assertStarted(shadowOf(activity).getNextStartedActivity(), screens[i], "5", "4", "120", STARS);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theFirstMissingValueShowsItsDialogAndLeavesTheButtonsWithoutAction() {
        // Rating stars is absent as well, yet the only dialog shown must be the coins one. The
        // checks stop at the first missing value in order, and an empty coins string counts as
        // missing.
        Intent extras = new Intent().putExtra(Common.LATESTLEVEL, "5").putExtra(Common.LEVEL, "4")
                .putExtra(Common.COINS, "");
        ChooseModeActivity activity = launch(extras);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.userprogress_activity_coins_error_title),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        activity.findViewById(R.id.playNormalModeButton).performClick();
        activity.findViewById(R.id.playProgressiveModeButton).performClick();
        // With the values rejected, neither click may start any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backReturnsToTheProfile() {
        Activity activity = launch(progress());

        // Back must both finish the chooser and start the profile screen, not just close it.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
