/*
 * Plays the free game screen under Robolectric, launched with latest level 7, level 5, 100 coins
 * and a star string starting 3, 2. The play helper opens every box in order, answering each dialog
 * as a player would, and returns the dialog that reveals the player's box. The tests check the
 * shown amounts against the 22 prizes, the ad coins and the restart after a full game, a deal's
 * reveal, the progressive-mode exit when signed out, the release of the music player, and the
 * missing-extra errors.
 */
package com.pritero.pritero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayNormalActivityTest {

    /**
     * The first digits are not zero, so the pass-through checks would catch a star string that was
     * reset.
     */
    private static final String STARS = Host.stars("32");

    @Before
    public void setUp() {
        Host.reset();
        // Written with commit() before any screen is built, so every launch reads the switch as
        // off.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putBoolean("didYouKnowMessageSwitch", false).commit();
    }

    private static Intent extras(Intent intent) {
        return intent.putExtra("latestLevel", "7").putExtra("level", "5")
                .putExtra("coins", "100").putExtra("ratingStars", STARS);
    }

    private static PlayNormalActivity launch(Intent intent) {
        PlayNormalActivity activity = Robolectric.buildActivity(PlayNormalActivity.class, intent).setup().get();
        Host.idle();
        return activity;
    }

    private static PlayNormalActivity launch() {
        return launch(extras(new Intent(RuntimeEnvironment.getApplication(), PlayNormalActivity.class)));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Takes box 1, then opens boxes 2 to 22, declining every offer, or dealing at the first
     * banker's offer when deal is set. Returns the reveal dialog of the player's box; the amounts
     * seen in the opened boxes are added to opened, and the dealt offer's text to offers.
     */
    private static Dialog play(PlayNormalActivity activity, boolean deal, List<String> opened, List<String> offers) {
        // Box 1 becomes the player's own box, so opening starts at box 2.
        activity.findViewById(R.id.button1).performClick();
        for (int box = 2; box <= 22; box++) {
            activity.findViewById(activity.getResources().getIdentifier("button" + box, "id", activity.getPackageName()))
                    .performClick();
            Dialog boxDialog = ShadowDialog.getLatestDialog();
            boxDialog.onBackPressed();
            assertTrue("back leaves the box's dialog to its OK", boxDialog.isShowing());
            // The message names the box as the box text followed by its number. The title shows
            // the amount, which is recorded for the prize check.
            assertEquals(activity.getString(R.string.play_activity_box) + box, text(boxDialog, R.id.messageBoxTV));
            opened.add(text(boxDialog, R.id.titleBoxTV));
            // Three seconds of main-loop time let the box dialog's delayed work run before OK.
            Host.idleFor(3);
            boxDialog.findViewById(R.id.okButton).performClick();
            Host.idle();
            Dialog next = ShadowDialog.getLatestDialog();
            // If the box dialog is still the latest, no offer came, so the next box is opened.
            if (next == boxDialog) continue;
            View noDeal = next.findViewById(R.id.noDealButton);
            // A dialog with no no-deal button ends the game, and it is the reveal that is
            // returned.
            if (noDeal == null) return next;
            // Only an offer titled with the bank-offer text is dealt; any other offer dialog is
            // declined, even when deal is set.
            boolean bankOffer = text(next, R.id.titleBoxTV).equals(activity.getString(R.string.play_activity_bank_offer));
            if (deal && bankOffer) {
                // The dealt amount is the message with its leading offer text cut off.
                offers.add(text(next, R.id.messageBoxTV).substring(activity.getString(R.string.play_activity_the_offer_is).length()));
                next.findViewById(R.id.dealButton).performClick();
                Host.idle();
                return ShadowDialog.getLatestDialog();
            }
            noDeal.performClick();
            Host.idle();
        }
        // Reaching this line means all 21 boxes were opened without any dialog ending the game.
        throw new AssertionError("the game did not end");
    }

    @Test
    public void aWholeGameRevealsTheLastBoxAndPlayAgainAddsTheAdCoinsAndRestarts() {
        FirebaseUser user = Host.signIn("ann@example.com");
        // The stored node mirrors the extras: level 7, 100 coins and STARS.
        Host.storeUser(user, "7", "100", STARS);
        PlayNormalActivity activity = launch();
        List<String> opened = new ArrayList<>();

        Dialog reveal = play(activity, false, opened, new ArrayList<String>());

        List<String> unopened = new ArrayList<>(Arrays.asList("0.01€", "1€", "2€", "5€", "10€", "20€", "50€", "100€",
                "250€", "500€", "750€", "1000€", "1500€", "2000€", "3000€", "4000€", "5000€", "7500€", "10000€",
                "20000€", "40000€", "60000€"));
        // Each shown amount must be removed from the full list of 22 prizes, so no amount may
        // repeat or be unknown. The 21 opened boxes leave exactly one amount, which the reveal
        // must name.
        for (String amount : opened) assertTrue(amount, unopened.remove(amount));
        assertEquals(activity.getString(R.string.play_activity_box_reveal), text(reveal, R.id.titleBoxTV));
        assertEquals(activity.getString(R.string.play_activity_your_box_had) + unopened.get(0), text(reveal, R.id.messageBoxTV));
        reveal.findViewById(R.id.okButton).performClick();
        Host.idle();
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.play_normal_activity_game_ended), text(end, R.id.title));

        // The end dialog's positive button adds the ad coins, 100 + 10 = 110, stores them, and
        // restarts this screen with the other values unchanged.
        end.findViewById(R.id.posButton).performClick();
        Host.idle();

        assertEquals("110", Host.readUser(user.getUid()).getCoins());
        assertTrue(activity.isFinishing());
        Host.assertStarted(shadowOf(activity).getNextStartedActivity(), PlayNormalActivity.class, "7", "5", "110", STARS);
    }

    @Test
    public void aDealRevealsTheBoxBesideTheOfferAndProgressiveModeOpensTheProgressWithoutCoinsWhenSignedOut() {
        // No sign-in here, so after Host.reset there is no user.
        PlayNormalActivity activity = launch();
        List<String> offers = new ArrayList<>();

        Dialog reveal = play(activity, true, new ArrayList<String>(), offers);

        // After a deal the reveal's title is the bank-offer text followed by the dealt amount.
        assertEquals(activity.getString(R.string.play_activity_bank_offer) + offers.get(0), text(reveal, R.id.titleBoxTV));
        reveal.findViewById(R.id.okButton).performClick();
        Host.idle();
        // The end dialog's negative button picks progressive mode.
        ShadowDialog.getLatestDialog().findViewById(R.id.negButton).performClick();
        Host.idle();

        // Signed out, the screen shows the missing-info dialog and writes no user node. It still
        // opens the progress screen, with the coins left at 100.
        assertEquals(activity.getString(R.string.play_activity_missing_info_title), text(ShadowDialog.getLatestDialog(), R.id.title));
        assertFalse(Host.read("users").getChildren().iterator().hasNext());
        assertTrue(activity.isFinishing());
        Host.assertStarted(shadowOf(activity).getNextStartedActivity(), UserProgressActivity.class, "7", "5", "100", STARS);
    }

    @Test
    public void returningToTheGameReleasesTheStoppedMusicPlayerForTheNewOne() {
        ActivityController<PlayNormalActivity> screen = Robolectric.buildActivity(PlayNormalActivity.class,
                extras(new Intent(RuntimeEnvironment.getApplication(), PlayNormalActivity.class))).setup();
        MediaPlayer first = screen.get().backgroundMusic;

        // The same stop-and-return cycle as the level screen's test: the old player must be
        // released and a new one must be playing.
        screen.pause().stop().restart().start().resume();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(screen.get().backgroundMusic.isPlaying());
    }

    @Test
    public void eachMissingExtraShowsItsErrorAndLeavesTheBoxesInert() {
        Context app = RuntimeEnvironment.getApplication();
        // Each case pairs a removed extra with the title of its error dialog.
        String[][] cases = {
                {"latestLevel", app.getString(R.string.play_activity_latest_level_error_title)},
                {"level", app.getString(R.string.play_activity_level_error_title)},
                {"coins", app.getString(R.string.play_activity_coins_error_title)},
                {"ratingStars", app.getString(R.string.play_activity_rating_stars_error_title)},
        };
        for (String[] missing : cases) {
            Intent intent = extras(new Intent(app, PlayNormalActivity.class));
            intent.removeExtra(missing[0]);
            PlayNormalActivity activity = launch(intent);
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals(missing[0], missing[1], text(error, R.id.title));

            // After the error, a click on box 1 must do nothing: the box stays visible and the
            // error stays the latest dialog.
            activity.findViewById(R.id.button1).performClick();
            Host.idle();
            assertEquals(missing[0], View.VISIBLE, activity.findViewById(R.id.button1).getVisibility());
            assertSame(missing[0], error, ShadowDialog.getLatestDialog());
        }
    }
}
