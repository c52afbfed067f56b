/*
 * Plays the level screen under Robolectric against Host's sign-in and database. Each test starts
 * with a signed-in user stored at level 1 with 500 coins, and with the didYouKnowMessageSwitch
 * preference off. playKeeping reads the random box amounts by reflection to steer the level to a
 * pass or a fail. The tests then press a result dialog button and check the stored user and the
 * intent handed to the progress screen. Further tests cover the score-to-stars bands, each missing
 * extra, the double back press, the top bar icons and the release of the music player.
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
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private FirebaseUser user;

    @Before
    public void setUp() {
        Host.reset();
        // commit() writes synchronously, so the preference is already in place when the first
        // screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putBoolean("didYouKnowMessageSwitch", false).commit();
        // storeUser keys the node by the user's uid, so sign-in has to come first.
        user = Host.signIn("ann@example.com");
        Host.storeUser(user, "1", "500", Host.stars(""));
    }

    /**
     * Level 1 played as the newest level, with 112 zero star digits and the coin count given.
     * Tests override single extras on the returned intent to set up other cases.
     */
    private static Intent levelOne(String coins) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("latestLevel", "1").putExtra("level", "1")
                .putExtra("coins", coins).putExtra("ratingStars", Host.stars(""));
    }

    /**
     * Idling after setup runs whatever the screen posted while starting, so dialogs and database
     * callbacks have happened before the test acts.
     */
    private static PlayActivity launch(Intent intent) {
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        Host.idle();
        return activity;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Plays level 1 to its result dialog, keeping the box that holds money and declining every offer;
     * returns the boxes opened before each offer and before the reveal.
     */
    private static List<Integer> playKeeping(PlayActivity activity, float money) throws Exception {
        Field field = PlayActivity.class.getDeclaredField("boxesMoney");
        field.setAccessible(true); // the boxes' money is random: only this tells which box to keep
        float[] boxesMoney = (float[]) field.get(activity);
        // Box ids start at 1, so the search starts there too. money must be one of the amounts
        // held in boxesMoney[1..22].
        int kept = 1;
        while (boxesMoney[kept] != money) kept++;
        // The first click on a box chooses it as the kept one; every later click opens a box.
        box(activity, kept).performClick();
        List<Integer> opened = new ArrayList<>();
        int count = 0;
        // Opens the other 21 boxes in id order, skipping the kept one.
        for (int id = 1; id <= 22; id++) {
            if (id == kept) continue;
            box(activity, id).performClick();
            Dialog boxDialog = ShadowDialog.getLatestDialog();
            boxDialog.onBackPressed();
            assertTrue("back leaves the box's dialog to its OK", boxDialog.isShowing());
            // Two seconds of main-loop time let the box dialog's delayed work run before its OK is
            // pressed.
            Host.idleFor(2);
            boxDialog.findViewById(R.id.okButton).performClick();
            Host.idle();
            // count tallies the boxes opened since the last offer. A dialog with a no-deal button
            // is a banker's offer and closes a round, so the count is recorded, reset, and the
            // offer is declined.
            count++;
            Dialog next = ShadowDialog.getLatestDialog();
            if (next.findViewById(R.id.noDealButton) != null) {
                opened.add(count);
                count = 0;
                next.findViewById(R.id.noDealButton).performClick();
                Host.idle();
            }
        }
        // Boxes opened after the last offer form the final round. The dialog then showing is the
        // reveal, and six seconds after its OK the result dialog is up.
        opened.add(count);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        Host.idleFor(6);
        return opened;
    }

    private static View box(PlayActivity activity, int id) {
        return activity.findViewById(activity.getResources().getIdentifier("button" + id, "id", activity.getPackageName()));
    }

    @Test
    public void keepingTheTopBoxPassesLevelOneWithTwoStarsAfterTheRoundSchedule() throws Exception {
        PlayActivity activity = launch(levelOne("500"));

        List<Integer> opened = playKeeping(activity, 60000f);

        // The rounds 5, 3, 3, 3, 3, 2, 1 and 1 add up to 21, which is every box except the kept
        // one.
        assertEquals(Arrays.asList(5, 3, 3, 3, 3, 2, 1, 1), opened);
        assertEquals("56008", ((TextView) activity.findViewById(R.id.progressText)).getText().toString());
        assertEquals(activity.getString(R.string.play_activity_level_passed), text(ShadowDialog.getLatestDialog(), R.id.title));
        Users stored = Host.readUser(user.getUid());
        // 56008 falls in the 40000–59999 band of the score test below. So the first tile's star
        // digit is 2, and the stored level moves on to 2.
        assertEquals(Host.stars("2"), stored.getRatingStars());
        assertEquals("2", stored.getLevel());
    }

    @Test
    public void aFailedLevelTradesFiftyCoinsForTheNextLevel() throws Exception {
        PlayActivity activity = launch(levelOne("500"));
        playKeeping(activity, 0.01f);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.play_activity_level_failed), text(failed, R.id.title));
        // The trade label is the trade text, then the cost 50, then the coins text, joined without
        // spaces.
        assertEquals(activity.getString(R.string.play_activity_trade) + "50" + activity.getString(R.string.play_activity_coins),
                text(failed, R.id.negButton));

        failed.findViewById(R.id.negButton).performClick();
        Host.idle();

        Users stored = Host.readUser(user.getUid());
        // Trading costs 500 − 50 = 450 coins and raises the level to 2, and the progress screen
        // gets 2 as both latest and current level.
        assertEquals("450", stored.getCoins());
        assertEquals("2", stored.getLevel());
        assertTrue(activity.isFinishing());
        Host.assertStarted(shadowOf(activity).getNextStartedActivity(), UserProgressActivity.class, "2", "2", "450", Host.stars(""));
    }

    @Test
    public void aTradeWithTooFewCoinsKeepsLevelAndCoins() throws Exception {
        // 49 coins is one below the trade cost; the stored node and the extra both say 49.
        Host.storeUser(user, "1", "49", Host.stars(""));
        PlayActivity activity = launch(levelOne("49"));
        playKeeping(activity, 0.01f);

        ShadowDialog.getLatestDialog().findViewById(R.id.negButton).performClick();
        Host.idle();

        // The trade is refused with a toast, and level 1 and 49 coins are stored and passed on
        // unchanged.
        assertEquals(activity.getString(R.string.play_activity_not_enough_coins), ShadowToast.getTextOfLatestToast());
        Users stored = Host.readUser(user.getUid());
        assertEquals("49", stored.getCoins());
        assertEquals("1", stored.getLevel());
        Host.assertStarted(shadowOf(activity).getNextStartedActivity(), UserProgressActivity.class, "1", "1", "49", Host.stars(""));
    }

    @Test
    public void aFailedReplayWithNoAdLoadedOffersAFreeTryAgain() throws Exception {
        Host.storeUser(user, "2", "500", Host.stars("2"));
        // A replay: the latest level is 2, the first tile already has 2 stars, and level 1 is
        // played again.
        Intent replay = levelOne("500").putExtra("latestLevel", "2").putExtra("ratingStars", Host.stars("2"));
        PlayActivity activity = launch(replay);
        Field interstitial = PlayActivity.class.getDeclaredField("mInterstitialAd");
        Field rewarded = PlayActivity.class.getDeclaredField("mRewardedVideoAd");
        interstitial.setAccessible(true); // no ad server has filled either ad yet
        rewarded.setAccessible(true);
        // Set before play, so the result dialog is built from these unloaded ad objects. That is
        // why its negative button becomes a visible, free try again.
        interstitial.set(activity, new InterstitialAd(activity));
        rewarded.set(activity, MobileAds.getRewardedVideoAdInstance(activity));
        playKeeping(activity, 0.01f);
        TextView tryAgain = ShadowDialog.getLatestDialog().findViewById(R.id.negButton);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());
        assertEquals(activity.getString(R.string.play_activity_try_again), tryAgain.getText().toString());

        tryAgain.performClick();
        Host.idle();

        // The try again costs nothing. The latest level stays 2, and the progress screen gets
        // level 1, the one being replayed.
        Users stored = Host.readUser(user.getUid());
        assertEquals("500", stored.getCoins());
        assertEquals("2", stored.getLevel());
        Host.assertStarted(shadowOf(activity).getNextStartedActivity(), UserProgressActivity.class, "2", "1", "500", Host.stars("2"));
    }

    @Test
    public void theInterstitialOfTheResultDialogAddsTenCoins() throws Exception {
        PlayActivity activity = launch(levelOne("500"));
        playKeeping(activity, 60000f);

        // On a passed level the positive button shows the interstitial, adding 500 + 10 = 510
        // coins. The level 2 and the 2-star digit reached by the pass are handed on.
        ShadowDialog.getLatestDialog().findViewById(R.id.posButton).performClick();
        Host.idle();

        assertEquals("510", Host.readUser(user.getUid()).getCoins());
        Host.assertStarted(shadowOf(activity).getNextStartedActivity(), UserProgressActivity.class, "2", "2", "510", Host.stars("2"));
    }

    @Test
    public void theRewardedVideoOfTheResultDialogAddsAHundredCoins() throws Exception {
        PlayActivity activity = launch(levelOne("500"));
        playKeeping(activity, 0.01f);

        // On a failed level the neutral button plays the rewarded video, which shows the reward
        // toast and adds 500 + 100 = 600 coins while the level stays 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
        Host.idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.play_activity_you_are_rewarded_with_100)));
        assertEquals("600", Host.readUser(user.getUid()).getCoins());
        Host.assertStarted(shadowOf(activity).getNextStartedActivity(), UserProgressActivity.class, "1", "1", "600", Host.stars(""));
    }

    @Test
    public void theScoreGivesNoStarBelow20000AndOneMorePer20000() throws Exception {
        PlayActivity activity = launch(levelOne("500"));
        Method updatePoints = PlayActivity.class.getDeclaredMethod("updatePoints", int.class);
        updatePoints.setAccessible(true); // the bands are reached in play only by the whole game's points
        RatingBar rating = activity.findViewById(R.id.levelRating);
        // Each pair is a score and the whole stars the rating bar must show. Both edges of every
        // band are tried, so 19999 gives 0 stars, 20000 gives 1, and 60000 gives 3.
        int[][] bands = {{19999, 0}, {20000, 1}, {39999, 1}, {40000, 2}, {59999, 2}, {60000, 3}};

        for (int[] band : bands) {
            updatePoints.invoke(activity, band[0]);
            assertEquals("score " + band[0], band[1], (int) rating.getRating());
        }
    }

    @Test
    public void eachMissingExtraShowsItsErrorDialog() {
        // Index i pairs each extra with its error title and message. Each pass removes only that
        // extra from a full level-1 intent, so only its check can fail.
        String[] extras = {"latestLevel", "level", "coins", "ratingStars"};
        int[][] errors = {
                {R.string.play_activity_latest_level_error_title, R.string.play_activity_latest_level_error_message},
                {R.string.play_activity_level_error_title, R.string.play_activity_level_error_message},
                {R.string.play_activity_coins_error_title, R.string.play_activity_coins_error_message},
                {R.string.play_activity_rating_stars_error_title, R.string.play_activity_rating_stars_error_message},
        };

        for (int i = 0; i < extras.length; i++) {
            Intent intent = levelOne("500");
            intent.removeExtra(extras[i]);
            // create() only: once the main loop runs, onRewardedVideoAdLoaded hits the unset levelTV (reported bug)
            PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).create().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The extra's name is the assertion message, so a failure says which missing value
            // showed the wrong dialog.
            assertEquals(extras[i], activity.getString(errors[i][0]), text(dialog, R.id.title));
            assertEquals(extras[i], activity.getString(errors[i][1]), text(dialog, R.id.msg));
        }
    }

    @Test
    public void backExitsToTheLevelsOnlyWhenPressedTwiceWithinTwoSeconds() throws InterruptedException {
        PlayActivity activity = launch(levelOne("500"));

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.play_activity_press_again_to_go_back), ShadowToast.getTextOfLatestToast());
        // 2.1 s of real sleep lets the first press's window expire.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The second press starts a new window and must not start any screen yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        // Going back hands the level screen's unchanged values to the progress screen.
        Host.assertStarted(shadowOf(activity).getNextStartedActivity(), UserProgressActivity.class, "1", "1", "500", Host.stars(""));
    }

    @Test
    public void theTopBarShowsTheBackgroundSoundSettingAndTheConnection() {
        PlayActivity activity = launch(levelOne("500"));
        ImageView connectivity = activity.findViewById(R.id.connectivityIV);
        // HostApplication's sticky connectivity broadcast gives the screen a connection as soon as
        // it starts. So the wifi-on icon shows, and tapping it reports the connection as fine.
        assertEquals(R.drawable.ic_wifi_on, shadowOf(connectivity.getDrawable()).getCreatedFromResId());
        connectivity.performClick();
        assertEquals(activity.getString(R.string.play_activity_connection_ok), ShadowToast.getTextOfLatestToast());

        // This first screen was launched before backSoundCB was set, and it keeps the music-on
        // icon.
        ImageView on = activity.findViewById(R.id.bgSoundOnOffIV);
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putBoolean("backSoundCB", true).commit();
        // A second screen launched after backSoundCB is set to true shows music off, so the icon
        // follows the setting read at launch.
        ImageView off = launch(levelOne("500")).findViewById(R.id.bgSoundOnOffIV);

        assertEquals(R.drawable.ic_bg_music_off, shadowOf(off.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_bg_music_on, shadowOf(on.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void returningToTheLevelReleasesTheStoppedMusicPlayerForTheNewOne() {
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, levelOne("500")).setup();
        // The field is read directly from the test, which sits in the same package.
        MediaPlayer first = screen.get().backgroundMusic;

        // A full pause, stop, restart and resume: the earlier player must reach END, meaning
        // released, and a new player must be playing.
        screen.pause().stop().restart().start().resume();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(screen.get().backgroundMusic.isPlaying());
    }
}
