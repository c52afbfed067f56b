/*
 * Robolectric tests of UserProgressActivity. Each test starts the activity with the string extras
 * latestLevel, level, coins and ratingStars, and then checks one of these: the level tiles and
 * their ratings, the episode star totals, the mission dialog, the episode gates, the error dialogs
 * for empty extras, or going back. Host.reset() runs before every test. The helpers below launch
 * the activity and tap tiles, which they find by resource name. The "missionMessageSwitch" flag in
 * the "data" preferences decides whether a tap shows the mission dialog or starts PlayActivity
 * directly.
 */
package com.pritero.pritero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserProgressActivityTest {

    /**
     * The tile test expects level n's rating to be the nth character of this string. For example,
     * level 1 expects 3 stars and level 4 expects 2.
     */
    private static final String STARS = Host.stars("3212");

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * Coins is fixed at "120" because the started-intent checks expect that value.
     */
    private static Intent progress(String latestLevel, String level, String ratingStars) {
        return new Intent().putExtra("latestLevel", latestLevel).putExtra("level", level)
                .putExtra("coins", "120").putExtra("ratingStars", ratingStars);
    }

    private static UserProgressActivity launch(Intent extras) {
        UserProgressActivity activity = Robolectric.buildActivity(UserProgressActivity.class, extras).setup().get();
        Host.idle();
        return activity;
    }

    private static void tap(UserProgressActivity activity, int level) {
        activity.findViewById(tileId(activity, "level_", level)).performClick();
        Host.idle();
    }

    /**
     * Tiles are found by name. For example, prefix "rating_" with level 3 looks up rating_3.
     * getIdentifier gives 0 when no id has that name.
     */
    private static int tileId(UserProgressActivity activity, String prefix, int level) {
        return activity.getResources().getIdentifier(prefix + level, "id", activity.getPackageName());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String episodeText(UserProgressActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId gives the drawable resource the background was loaded from, so it can be
     * compared with R.drawable ids.
     */
    private static int background(UserProgressActivity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * commit() writes synchronously, unlike apply(), so the flag is stored before the activity
     * that is launched next reads it.
     */
    private static void missionMessages(boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
                .edit().putBoolean("missionMessageSwitch", on).commit();
    }

    @Test
    public void latestLevelFiveShowsPastCurrentAndLockedTilesWithTheirStars() {
        UserProgressActivity activity = launch(progress("5", "5", STARS));

        for (int level = 1; level <= 7; level++) {
            Button tile = activity.findViewById(tileId(activity, "level_", level));
            RatingBar rating = activity.findViewById(tileId(activity, "rating_", level));
            assertEquals(level <= 5 ? String.valueOf(level) : "", tile.getText().toString());
            if (level <= 5) {
                assertEquals(View.VISIBLE, rating.getVisibility());
                assertEquals(STARS.charAt(level - 1) - '0', (int) rating.getRating());
            } else {
                assertEquals(View.INVISIBLE, rating.getVisibility());
            }
        }
        assertEquals(R.drawable.past_box_level, background(activity, R.id.level_4));
        assertEquals(R.drawable.current_box_level_sel, background(activity, R.id.level_5));
        // Episode 1 counts only levels below latestLevel 5. From "3212" that gives 3+2+1+2 = 8.
        assertEquals(activity.getString(R.string.userprogress_activity_ep1_msg) + "8/24 *)",
                episodeText(activity, R.id.episode1));
    }

    @Test
    public void aLockedTileStartsNothing() {
        // With the switch off, an unlocked tile would start PlayActivity at once, so the
        // assertNull below would catch a locked tile that acted.
        missionMessages(false);
        UserProgressActivity activity = launch(progress("5", "5", STARS));

        tap(activity, 6);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTileShowsItsMissionWhoseOkStartsThatLevel() {
        // The switch is left unset here, and the tap is expected to show the mission dialog first.
        UserProgressActivity activity = launch(progress("5", "5", STARS));

        tap(activity, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.userprogress_activity_your_mission), text(dialog, R.id.title));
        assertEquals(activity.getString(R.string.userprogress_activity_message_level_3), text(dialog, R.id.msg));
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.okButton).performClick();
        Host.idle();

        // The tapped level 3 replaces level, while latestLevel stays 5 and coins and stars pass
        // through unchanged.
        Host.assertStarted(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), PlayActivity.class,
                "5", "3", "120", STARS);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withMissionMessagesOffATileStartsItsLevelDirectly() {
        missionMessages(false);
        UserProgressActivity activity = launch(progress("5", "5", STARS));

        tap(activity, 2);

        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("level"));
        assertEquals("5", started.getStringExtra("latestLevel"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachEpisodeGateBlocksBelowItsThresholdAndOpensAtIt() {
        missionMessages(false);
        // Each gate is the first level of episodes 2 to 5, 18 levels apart. The threshold at the
        // same index is the star total that must be reached to pass it.
        int[] gates = {19, 37, 55, 73, 91};
        int[] thresholds = {24, 24, 27, 27, 30};
        int[] titles = {R.string.userprogress_activity_ep1_title, R.string.userprogress_activity_ep2_title,
                R.string.userprogress_activity_ep3_title, R.string.userprogress_activity_ep4_title,
                R.string.userprogress_activity_ep5_title};
        for (int g = 0; g < gates.length; g++) {
            String gate = String.valueOf(gates[g]);
            // The zeros cover every level before the previous episode. For gate 37 that is 18
            // zeros for levels 1 to 18. For gate 19 the string is empty.
            String before = new String(new char[gates[g] - 19]).replace('\0', '0');
            // Threshold/3 threes reach the threshold exactly. For example, 24 gives 8 threes, or
            // 24 stars.
            String full = new String(new char[thresholds[g] / 3]).replace('\0', '3');

            // Shown dialogs build up across loop passes, so counts are taken relative to this
            // snapshot.
            int shown = ShadowDialog.getShownDialogs().size();
            // Dropping one 3 and adding a 2 gives threshold minus 1, for example 7×3+2 = 23 for
            // 24. Launching then shows the episode's dialog at once.
            UserProgressActivity blocked = launch(progress(gate, gate, Host.stars(before + full.substring(1) + "2")));
            assertEquals(gate, shown + 1, ShadowDialog.getShownDialogs().size());
            assertEquals(gate, blocked.getString(titles[g]), text(ShadowDialog.getLatestDialog(), R.id.title));
            tap(blocked, gates[g]);
            // Tapping the gate tile shows the same dialog again and starts nothing.
            assertEquals(gate, shown + 2, ShadowDialog.getShownDialogs().size());
            assertEquals(gate, blocked.getString(titles[g]), text(ShadowDialog.getLatestDialog(), R.id.title));
            assertNull(gate, shadowOf(blocked).getNextStartedActivity());

            UserProgressActivity open = launch(progress(gate, gate, Host.stars(before + full)));
            // At exactly the threshold, launching shows no new dialog and the tap starts
            // PlayActivity at the gate level.
            assertEquals(gate, shown + 2, ShadowDialog.getShownDialogs().size());
            tap(open, gates[g]);
            Intent started = shadowOf(open).getNextStartedActivity();
            assertEquals(gate, PlayActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(gate, started.getStringExtra("level"));
        }
    }

    @Test
    public void episodesOneToFourCountOnlyLevelsBelowTheLatestAndEpisodeFiveCountsAll() {
        // These are levels 1–18 with 1 star, 19–36 with 2, 37–39 with 1, 40 with 0, 41–54 with 3,
        // 55–72 with 3 and 73–90 with 1. With latestLevel 40, episode 3 counts only 37–39 (3
        // stars) and episode 4 counts nothing. Episode 5 counts all 18 of its levels (18 stars).
        // Episode 2's 36/24 shows that totals are not capped at the threshold.
        String stars = Host.stars("111111111111111111" + "222222222222222222"
                + "111" + "0" + "33333333333333" + "333333333333333333" + "111111111111111111");
        UserProgressActivity activity = launch(progress("40", "40", stars));

        assertEquals(activity.getString(R.string.userprogress_activity_ep1_msg) + "18/24 *)",
                episodeText(activity, R.id.episode1));
        assertEquals(activity.getString(R.string.userprogress_activity_ep2_msg) + "36/24 *)",
                episodeText(activity, R.id.episode2));
        assertEquals(activity.getString(R.string.userprogress_activity_ep3_msg) + "3/27 *)",
                episodeText(activity, R.id.episode3));
        assertEquals(activity.getString(R.string.userprogress_activity_ep4_msg) + "0/27 *)",
                episodeText(activity, R.id.episode4));
        assertEquals(activity.getString(R.string.userprogress_activity_ep5_msg) + "18/30 *)",
                episodeText(activity, R.id.episode5));
    }

    @Test
    public void aMissingValueShowsItsDialogAndLeavesTheTilesWithoutAction() {
        // The switch is off so that a tile which still worked would start PlayActivity directly
        // and fail the assertNull.
        missionMessages(false);
        String[] keys = {"latestLevel", "level", "coins", "ratingStars"};
        int[] titles = {R.string.userprogress_activity_latest_level_error_title,
                R.string.userprogress_activity_level_error_title,
                R.string.userprogress_activity_coins_error_title,
                R.string.userprogress_activity_rating_stars_error_title};
        for (int k = 0; k < keys.length; k++) {
            Intent extras = progress("5", "5", STARS);
            // Each key in turn is set to an empty string rather than removed, and the other three
            // keep valid values.
            extras.putExtra(keys[k], "");
            UserProgressActivity activity = launch(extras);

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(keys[k], dialog.isShowing());
            assertEquals(keys[k], activity.getString(titles[k]), text(dialog, R.id.title));
            tap(activity, 1);
            assertNull(keys[k], shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void backReturnsToChooseModeWithTheValues() {
        // Level 3 differs from latest level 5, so the check can tell the two values apart when
        // they are passed back.
        UserProgressActivity activity = launch(progress("5", "3", STARS));

        activity.onBackPressed();

        Host.assertStarted(shadowOf(activity).getNextStartedActivity(), ChooseModeActivity.class, "5", "3", "120", STARS);
        assertTrue(activity.isFinishing());
    }
}
