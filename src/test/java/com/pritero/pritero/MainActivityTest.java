/*
 * Drives the sign-in screen under Robolectric against Host's sign-in and database, and every test
 * starts signed out with no stored users. Sign-in is done as a user would do it: click the button,
 * answer the account picker that the click started, then idle so the sign-in and database
 * callbacks run. The tests cover the new user's record and that it is made only once, a cancelled
 * pick, skipping the screen when already signed in, the logged totals, the double back press to
 * exit, and topic notifications.
 */
package com.pritero.pritero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * The picker is whatever intent the click started. Returning RESULT_OK with pickerAnswer as
     * its data hands the activity the chosen account, or no data at all when pickerAnswer is null.
     */
    private MainActivity signInOnScreen(Intent pickerAnswer) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, pickerAnswer);
        Host.idle();
        return activity;
    }

    @Test
    public void startShowsTheSignInButtonAndTheTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(activity.getString(R.string.main_activity_title), activity.getSupportActionBar().getTitle());
        assertEquals("Sign in with Google", ((Button) activity.findViewById(R.id.sign_in_button)).getText().toString());
    }

    @Test
    public void signInOfANewAccountStoresALevelOneUserOnceAndOpensTheProfile() {
        MainActivity activity = signInOnScreen(Host.pickerAnswer("ann@example.com"));

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The node is read by the uid of the user the screen signed in. A new user gets level 1, 0
        // coins, and 112 zero star digits.
        Users stored = Host.readUser(uid);
        assertEquals("ann@example.com", stored.getEmail());
        assertEquals("1", stored.getLevel());
        assertEquals("0", stored.getCoins());
        assertEquals(Host.stars(""), stored.getRatingStars());
        assertTrue(activity.isFinishing());
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Signing the same account in again must find the existing node. The users node must still
        // have one child, and the profile must open again.
        FirebaseAuth.getInstance().signOut();
        MainActivity again = signInOnScreen(Host.pickerAnswer("ann@example.com"));

        int users = 0;
        for (Object ignored : Host.read("users").getChildren()) users++;
        assertEquals(1, users);
        assertEquals(ProfileActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledPickShowsTheErrorToastAndStays() {
        // With null result data there is no account to read. Only the start of the toast is
        // compared with the sign-in error text, and nobody may end up signed in.
        MainActivity activity = signInOnScreen(null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.main_activity_google_sign_in_api_exception)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSignedInUserGoesStraightToTheProfile() {
        // Signed in before the screen exists, so creating the screen alone must finish it and open
        // the profile.
        Host.signIn("ann@example.com");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSignInLogsTheTotalsOfTheStoredUsers() {
        // The expected totals are 2 users, levels 7 + 12 = 19, and coins 300 + 45 = 345.
        Host.storeUser(Host.signIn("ann@example.com"), "7", "300", Host.stars(""));
        Host.storeUser(Host.signIn("bob@example.com"), "12", "45", Host.stars(""));
        FirebaseAuth.getInstance().signOut();
        // System.out is swapped for a buffer to catch the printed totals. It is restored in
        // finally so that a failing sign-in cannot leave later tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            signInOnScreen(Host.pickerAnswer("ann@example.com"));
        } finally {
            System.setOut(out);
        }

        assertTrue(log.toString(), log.toString().contains("totalUsers : 2 totalLevels : 19 totalCoins : 345"));
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.main_activity_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // Real time passes, 2.1 s, so the first press's two-second window expires. The second
        // press only starts a new window, and the third press, inside it, finishes the screen.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMessageToTheSubscribedTopicShowsANotificationThatOpensTheApp() throws Exception {
        signInOnScreen(Host.pickerAnswer("ann@example.com"));
        Robolectric.buildActivity(ProfileActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();

        // After sign-in and the profile screen, the subscribed topic here is english. A greek
        // message must start no service, and an english one must start the messaging service.
        FirebaseMessaging.sendToTopic(app, "greek", "Hi", "News");
        assertNull(shadowOf(app).getNextStartedService());
        FirebaseMessaging.sendToTopic(app, "english", "Hi", "News");
        Intent push = shadowOf(app).getNextStartedService();
        // The service is built from the class named in the push intent and given that intent as
        // its start command, so it handles the message as the system would deliver it.
        Robolectric.buildService(Class.forName(push.getComponent().getClassName()).asSubclass(Service.class), push)
                .create().startCommand(0, 1);

        // The first posted notification must carry the message title, and its tap intent must open
        // MainActivity.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Hi", shadowOf(notification).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
