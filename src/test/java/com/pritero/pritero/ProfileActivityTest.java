/*
 * Robolectric tests for ProfileActivity that begin each case from Host.reset, set up a signed-in
 * user and its stored level, coins and stars through Host, launch the screen and then check its
 * views, dialogs, toasts and started intents. Host.idle is called after launch and after clicks so
 * the assertions see the results of reads and writes that do not finish inside the click itself.
 * Dialog checks read the title view of the newest dialog from ShadowDialog. Intent checks pop the
 * next started activity from the shadow, so each pop consumes one intent and a later pop sees only
 * what was started after it.
 */
package com.pritero.pritero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so every case starts from Host.reset rather than from the sign-in
        // or stored values a previous test left.
        Host.reset();
    }

    private static ProfileActivity launch() {
        // setup() drives create, start, postCreate, resume and visible; the idle afterwards lets
        // the user-node read arrive before the caller asserts on the views.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Host.idle();
        return activity;
    }

    /**
     * The profile change is idled before returning so the display name is already set when the
     * activity launches and reads it.
     */
    private static FirebaseUser signInNamed(String email, String name) {
        FirebaseUser user = Host.signIn(email);
        user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
        Host.idle();
        return user;
    }

    private static String latestDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads R.id.title from the newest dialog; if no dialog has been shown yet,
        // getLatestDialog returns null and this throws.
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row return two
        // different starts, or null once the queue is empty.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsLevelAndCoinsFromTheUserNodeAndTheNameFromTheAuthUser() {
        // Level "7" and coins "300" go into the stored user node while the name "Ann" lives only
        // on the auth user, so the three checks prove each view reads from its own source.
        Host.storeUser(signInNamed("shown@example.com", "Ann"), "7", "300", Host.stars("321"));

        ProfileActivity activity = launch();

        assertEquals("7", text(activity, R.id.levelTV));
        assertEquals("300", text(activity, R.id.coinsTV));
        assertEquals("Ann", text(activity, R.id.editTextDisplayName));
    }

    @Test
    public void theLoadingDialogShowsFromCreateUntilTheReadAndALeftScreenLeavesNoneBehind() {
        Host.storeUser(signInNamed("loading@example.com", "Ann"), "7", "300", Host.stars(""));
        // Launches and destroys one instance first, covering a screen that is left after its read,
        // before a second instance is checked from create onward.
        Robolectric.buildActivity(ProfileActivity.class).setup().destroy();

        // Only create() runs here, so the loading dialog is already showing before start and
        // before any read has arrived.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The read arrives only after start and Host.idle; after that the dialog is dismissed and
        // the level view is filled.
        profile.start();
        Host.idle();

        assertFalse(loading.isShowing());
        assertEquals("7", text(profile.get(), R.id.levelTV));
    }

    @Test
    public void saveStoresANewNameOnTheAuthUserAndShowsTheUpdateDialog() {
        FirebaseUser user = signInNamed("rename@example.com", "Ann");
        Host.storeUser(user, "1", "0", Host.stars(""));
        ProfileActivity activity = launch();

        ((EditText) activity.findViewById(R.id.editTextDisplayName)).setText("Annie");
        activity.findViewById(R.id.buttonSave).performClick();
        Host.idle();

        assertEquals("Annie", user.getDisplayName());
        // A changed name is written to the auth user, and the dialog shown afterwards carries the
        // update title.
        assertEquals(activity.getString(R.string.profile_activity_profile_update_title), latestDialogTitle());
    }

    @Test
    public void saveRejectsAnEmptyNameAndAnUnchangedOne() {
        FirebaseUser user = signInNamed("samename@example.com", "Ann");
        Host.storeUser(user, "1", "0", Host.stars(""));
        ProfileActivity activity = launch();
        EditText name = activity.findViewById(R.id.editTextDisplayName);
        // The dialog shown before the clicks is kept so the test can prove that an empty name
        // raises only the field error and no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();

        name.setText("");
        activity.findViewById(R.id.buttonSave).performClick();
        Host.idle();
        assertEquals(activity.getString(R.string.profile_activity_name_required), name.getError().toString());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // Saving the same name as the stored "Ann" gives the unchanged dialog and leaves the
        // display name as it was.
        name.setText("Ann");
        activity.findViewById(R.id.buttonSave).performClick();
        Host.idle();
        assertEquals(activity.getString(R.string.profile_activity_profile_hasnt_change_title), latestDialogTitle());
        assertEquals("Ann", user.getDisplayName());
    }

    @Test
    public void aPickedImageIsUploadedShownAndSavedAsThePhotoWithTheName() throws Exception {
        FirebaseUser user = signInNamed("photo@example.com", "Ann");
        Host.storeUser(user, "1", "0", Host.stars(""));
        // The permission is granted before launch so the image tap goes straight to the chooser
        // instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileActivity activity = launch();
        ImageView image = activity.findViewById(R.id.imageView);
        // The launch drawable is kept so the polling loop can tell when the picked image has
        // replaced it.
        Drawable logo = image.getDrawable();

        image.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("image/*", getContent.getType());

        // The app logo from the source tree serves as the picked image's bytes; the relative path
        // only resolves when tests run from the module directory.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/app_logo.png"));
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        // Reads of the picked URI through the content resolver now return the PNG bytes.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        // Delivers RESULT_OK with the picked URI as the chooser's result, as a user choosing that
        // image would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // Polls at most 100 rounds of idle plus a 20 ms sleep, about two seconds in all, until the
        // view holds a drawable other than the logo; on timeout the loop ends quietly and the
        // assertions below fail instead.
        for (int i = 0; i < 100 && (image.getDrawable() == null || image.getDrawable() == logo); i++) {
            Host.idle();
            Thread.sleep(20);
        }

        // The upload is expected as exactly one file under the app's files directory; if that
        // directory does not exist, listFiles returns null and the length check throws.
        File[] uploads = new File(activity.getFilesDir(), "firebase-storage/profilepics").listFiles();
        assertEquals(1, uploads.length);
        assertArrayEquals(png, Files.readAllBytes(uploads[0].toPath()));
        assertEquals(activity.getString(R.string.profile_activity_now_press_update_profile), text(activity, R.id.profileMsgTV));
        assertNotNull(image.getDrawable());
        assertNotSame(logo, image.getDrawable());

        ((EditText) activity.findViewById(R.id.editTextDisplayName)).setText("Annie");
        activity.findViewById(R.id.buttonSave).performClick();
        Host.idle();

        // Saving after the upload sets both the new name and a photo URL pointing at the uploaded
        // file.
        assertEquals(Uri.fromFile(uploads[0]), user.getPhotoUrl());
        assertEquals("Annie", user.getDisplayName());
        assertEquals(activity.getString(R.string.profile_activity_profile_update_title), latestDialogTitle());
    }

    @Test
    public void withoutThePermissionTheImageTapAsksForItAndADenialShowsTheDeniedDialog() {
        // No permission is granted here, so the image tap has to request it.
        Host.storeUser(Host.signIn("ann@example.com"), "1", "0", Host.stars(""));
        ProfileActivity activity = launch();

        activity.findViewById(R.id.imageView).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action;
        // popping it also empties the queue, so the later assertNull proves the denial started
        // nothing.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // The result callback is called by hand with a denial, using the request code the activity
        // asked with.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.profile_activity_external_storage_access_denied_title), latestDialogTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same request answered with a grant opens the image chooser.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void playStartsChooseModeWithTheUsersValuesAndFinishes() {
        Host.storeUser(Host.signIn("ann@example.com"), "7", "300", Host.stars("321"));
        ProfileActivity activity = launch();

        activity.findViewById(R.id.buttonPlay).performClick();

        // Host.assertStarted checks the intent for ChooseModeActivity against "7" twice, then
        // "300" and the stars built from "321".
        Host.assertStarted(shadowOf(activity).getNextStartedActivity(), ChooseModeActivity.class, "7", "7", "300", Host.stars("321"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playBeforeTheUserNodeIsReadShowsTheLatestLevelErrorAndStartsNothing() {
        Host.storeUser(Host.signIn("ann@example.com"), "7", "300", Host.stars("321"));
        // Without visible(), which idles the main looper, the posted read has not arrived yet.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class)
                .create().start().postCreate(null).resume().get();
        // The level view is still empty, so the Play click below runs before the user node has
        // been read.
        assertEquals("", text(activity, R.id.levelTV));

        activity.findViewById(R.id.buttonPlay).performClick();

        assertEquals(activity.getString(R.string.profile_activity_latest_level_error_title), latestDialogTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLinkAndCreditsShowTheThanks() {
        Host.storeUser(Host.signIn("ann@example.com"), "1", "0", Host.stars(""));
        ProfileActivity activity = launch();

        activity.findViewById(R.id.buttonShare).performClick();
        Host.idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the share text is checked; any message placed before the store link may
        // change without breaking this test.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.pritero.pritero"));

        activity.findViewById(R.id.buttonCredits).performClick();
        assertEquals(activity.getString(R.string.profile_activity_special_thanks_title), latestDialogTitle());
    }

    @Test
    public void eachMenuItemOpensItsScreenAndLogoutSignsOutToTheSignInScreen() {
        Host.storeUser(Host.signIn("ann@example.com"), "1", "0", Host.stars(""));
        ProfileActivity activity = launch();
        // items and screens are parallel arrays of seven entries each: the item at index i must
        // open the screen at index i, so the two must change together.
        int[] items = {R.id.menuAbout, R.id.menuSettings, R.id.menuEpisodesInfo, R.id.menuAllYouNeedToKnow,
                R.id.menuPolicyCenter, R.id.menuRateUs, R.id.menuContactUs};
        Class<?>[] screens = {ShowtextActivity6.class, SettingsActivity.class, ShowtextActivity2.class,
                ShowtextActivity1.class, ShowtextActivity3.class, ShowtextActivity4.class, ShowtextActivity5.class};

        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns whether the item was handled, and startedClass pops the
            // intent, so each round sees only its own start.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), startedClass(activity));
        }
        // None of the seven items finishes the profile screen.
        assertFalse(activity.isFinishing());

        // Logout clears the current auth user, finishes the screen and starts MainActivity.
        shadowOf(activity).clickMenuItem(R.id.menuLogout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void aSignedOutUserGetsTheMissingInfoDialogAndNoScreen() {
        // No user is signed in, so the launch itself shows the missing-info dialog.
        ProfileActivity activity = launch();
        String missingInfo = activity.getString(R.string.profile_activity_missing_info_title);
        assertEquals(missingInfo, latestDialogTitle());

        // The name is set to "Ann" before each click so Save fails on the missing user rather than
        // on the empty-name error; assertNotSame shows that every click raises a fresh dialog.
        for (int button : new int[]{R.id.buttonPlay, R.id.buttonShare, R.id.buttonCredits, R.id.buttonSave}) {
            ((EditText) activity.findViewById(R.id.editTextDisplayName)).setText("Ann");
            Dialog before = ShadowDialog.getLatestDialog();
            activity.findViewById(button).performClick();
            Host.idle();
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertEquals(missingInfo, latestDialogTitle());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws InterruptedException {
        Host.storeUser(Host.signIn("ann@example.com"), "1", "0", Host.stars(""));
        ProfileActivity activity = launch();

        // The first press only shows the toast and keeps the screen open.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.profile_activity_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting 2100 ms passes the two-second window, so the next press counts as a first press
        // again, and only the third press, made at once after it, finishes the screen.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
