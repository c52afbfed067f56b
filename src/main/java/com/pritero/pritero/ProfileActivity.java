/*
 * Shows the signed-in player's profile screen. It takes the display name and photo from the
 * authenticated user, and in onStart it reads level, coins and rating stars once from the
 * users/<uid> database record. Picking a picture goes through a storage permission check, a system
 * chooser, onActivityResult, an upload to storage and a download URL kept in profileImageUrl,
 * which saveUserInformation later writes into the auth profile together with the typed name. Play,
 * Share and Credits need a signed-in user with a verified email, and Play also needs the values
 * read in onStart. A connectivity receiver registered in onCreate shows a loading dialog until
 * that record has been read, and onDestroy unregisters it.
 */
package com.pritero.pritero;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.IOException;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the image chooser; onActivityResult matches it to tell a picked picture
     * apart from an invitation result, so each started activity needs its own distinct value.
     */
    private static final int CHOOSE_IMAGE = 101;
    /**
     * Request code for the invitation screen started by onInviteClicked; onActivityResult logs the
     * sent invitation IDs only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_INVITE = 103;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * decide whether the image chooser may open.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 102;

    ImageView imageView;
    ProgressBar progressBar;
    TextView levelTV, coinsTV, profileMsgTV;

    EditText editTextName;
    Button updateProfileButton, creditsButton, shareButton, playButton;

    Activity myActivity;

    /**
     * Content URI of the picture picked in the chooser; set in onActivityResult and read by
     * uploadImageToFirebaseStorage, which refuses to upload while it is null.
     */
    Uri uriProfileImage;
    /**
     * profileImageUrl stays null until an upload succeeds, and saveUserInformation uses that null
     * to choose between a name-only update and a name-plus-photo update; latestLevel, level, coins
     * and ratingStars are filled only by the database read in onStart and are checked before Play
     * starts the next screen.
     */
    String profileImageUrl, latestLevel, level, coins, ratingStars, link;

    FirebaseUser authUser;
    /**
     * Reference to this user's record under users/<uid>; assigned in onStart only when the email
     * is verified.
     */
    DatabaseReference tableUsers;

    SharedPreferences prefs;

    /**
     * Time in milliseconds of the previous back press; static, so it keeps its value across
     * instances of this activity, and it starts at 0 so the first press only shows the toast.
     */
    private static long back_pressed;

    /**
     * Set once the user record has been read; the connectivity receiver checks it so the loading
     * dialog is not shown again after the data has arrived.
     */
    boolean dataReadOnce = false;
    /**
     * Static so onStart's listener and the receiver share one loading dialog; infoLoadingMessage
     * creates it only while it is null, and onDestroy dismisses it and resets it to null so the
     * next instance can create a fresh one bound to its own context.
     */
    private static Dialog infoLoadingDialog;

    private Dialog permissionDialog;
    BroadcastReceiver connectivityChange;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The receiver calls infoLoadingMessage when the network is connected and the record has
        // not been read yet; it is an inner class, so it reads this activity's dataReadOnce
        // directly.
        connectivityChange = new ConnectivityChangeReceiver();
        registerReceiver(connectivityChange,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Notification channels exist only from API 26; on older devices this block is skipped and
        // notifications need no channel. Creating a channel with an ID that already exists does
        // not add a second one, so running this on every onCreate is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel =
                    new NotificationChannel(Common.CHANNEL_ID,
                            Common.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(Common.CHANNEL_DESCRIPTION);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The vibration pattern alternates off and on durations in milliseconds, beginning
            // with a 100 ms delay and then vibrating for 200 ms.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");



        // Private preferences file named "data"; it is only opened here, and nothing in this class
        // reads or writes it.
        prefs = getSharedPreferences("data", MODE_PRIVATE);

        // Kept so the anonymous listeners can call runOnUiThread on this activity.
        myActivity = this;

        editTextName = findViewById(R.id.editTextDisplayName);
        // The cursor is hidden while the name is only being displayed, and tapping the field shows
        // it again so the user can see they are editing.
        editTextName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == editTextName.getId()) {
                    editTextName.setCursorVisible(true);
                }
            }
        });

        imageView = findViewById(R.id.imageView);
        imageView.setOnClickListener(this);

        progressBar = findViewById(R.id.progressbar);

        levelTV = findViewById(R.id.levelTV);
        coinsTV = findViewById(R.id.coinsTV);
        profileMsgTV = findViewById(R.id.profileMsgTV);

        updateProfileButton = findViewById(R.id.buttonSave);
        updateProfileButton.setOnClickListener(this);

        playButton = findViewById(R.id.buttonPlay);
        playButton.setOnClickListener(this);

        shareButton = findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(this);

        creditsButton = findViewById(R.id.buttonCredits);
        creditsButton.setOnClickListener(this);

        // Checks connectivity at start so an offline user gets an explanation at once; loading
        // still goes on, since name and photo come from the locally cached auth user.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if(!isConnected) {

            displayNiceDialog(getString(R.string.profile_activity_no_internet_connection_title),
                    getString(R.string.profile_activity_no_internet_connection_message),
                    getString(R.string.profile_activity_no_internet_connection_button_ok),false);


        }

        // Runs after every view is bound, because it writes into editTextName and imageView.
        loadUserInformation();
    }

    /**
     * Reads any dynamic link from the intent that launched this activity; a null result means the
     * app was opened without one, and failures are only logged.
     */
    private void getInvites() {
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                        if (pendingDynamicLinkData == null) {
                            Log.d("TAG", "getInvitation: no data");
                            return;
                        }

                        // The deep link is read but not used further; only the invitation ID is
                        // pulled out when the link carries invitation data.
                        Uri deepLink = pendingDynamicLinkData.getLink();
                        FirebaseAppInvite inviteData =
                                FirebaseAppInvite.getInvitation(
                                        pendingDynamicLinkData);

                        if (inviteData != null) {
                            // Extract the Invitation IDs from the intent.
                            String invitationId = inviteData.getInvitationId();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w("TAG", "getDynamicLink:onFailure", e);
                    }
                });

    }

    /**
     * Builds an invitation whose deep link is the user's uid and starts it with REQUEST_INVITE, so
     * onActivityResult receives the sent IDs. A missing user gets the missing-info dialog, and an
     * unverified email returns without any message.
     */
    private void onInviteClicked() {

        authUser = FirebaseAuth.getInstance().getCurrentUser();
        if(authUser == null){
            displayNiceDialog(getString(R.string.profile_activity_missing_info_title),
                    getString(R.string.profile_activity_missing_info_message),
                    getString(R.string.profile_activity_missing_info_button_ok),false);
            return;
        }
        if (authUser.isEmailVerified()) {

            String uid = authUser.getUid();
            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.profile_activity_invitation_title))
                    .setMessage(getString(R.string.profile_activity_invitation_message))
                    .setDeepLink(Uri.parse(uid))
                    .setCallToActionText(getString(R.string.profile_activity_invitation_cta))
                    .build();
            startActivityForResult(intent, REQUEST_INVITE);

        }

    }


    /**
     * Reads the user record here instead of in onCreate, so the level and coins are fetched again
     * each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        authUser = FirebaseAuth.getInstance().getCurrentUser();

        // Without a signed-in user nothing is read, so level, coins and ratingStars stay null and
        // Play shows its error dialogs.
        if(authUser == null){
            displayNiceDialog(getString(R.string.profile_activity_missing_info_title),
                    getString(R.string.profile_activity_missing_info_message),
                    getString(R.string.profile_activity_missing_info_button_ok),false);
            return;
        }
        if (authUser.isEmailVerified()) {
            String uid = authUser.getUid();
            // The path is built from the uid, so each user reads only their own record, for
            // example users/abc123 for uid abc123.
            tableUsers = FirebaseDatabase.getInstance().getReference("users/" + uid);

            //ValueEventListener for reading values
            ValueEventListener postListener = new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    // Get Users object and use the values to update the UI
                    long millis = System.currentTimeMillis();

                    // Maps the snapshot onto the Users class through its getters; level is copied
                    // into both level and latestLevel, so both hold the same value after each
                    // read.
                    Users users = dataSnapshot.getValue(Users.class);
                    level = users.getLevel();
                    latestLevel = level;

                    coins = users.getCoins();

                    ratingStars = users.getRatingStars();

                    // Setting this before dismissing the dialog stops later connectivity
                    // broadcasts from reopening the loading dialog.
                    dataReadOnce = true;

                    if(infoLoadingDialog !=null) {
                        infoLoadingDialog.dismiss();
                    }

                    // Posts the text updates to the UI thread. The three string fields were
                    // assigned above, so the Runnable shows the values from this read.
                    myActivity.runOnUiThread(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     coinsTV.setText(coins);
                                                     levelTV.setText(level);
                                                 }
                                             }
                    );

                    millis = System.currentTimeMillis();
                }
                // On failure the loading dialog is closed first so it cannot hide the error
                // dialog, which shows the error code added to the message and may be dismissed
                // with back.
                @Override
                public void onCancelled(DatabaseError error)
                {
                    if(infoLoadingDialog !=null) {
                        infoLoadingDialog.dismiss();
                    }
                    // Reading user info failed, log a message
                    Log.w("TAG", "Failed to read user info.", error.toException());
                    System.out.println("User info failed: " + error.getCode());


                    displayNiceDialog(getString(R.string.profile_activity_user_info_failed_title),
                            getString(R.string.profile_activity_user_info_failed_message) + error.getCode(),
                            getString(R.string.profile_activity_user_info_failed_button_ok),true);
                }
            };
            // A single-value listener fires once and then detaches, so later changes to the record
            // are not pushed to this screen until the next onStart.
            tableUsers.addListenerForSingleValueEvent(postListener);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the name field and picture from the cached auth profile, with no database read. A
     * missing photo or name leaves the view untouched, and a signed-out user gets the missing-info
     * dialog.
     */
    private void loadUserInformation() {

        authUser = FirebaseAuth.getInstance().getCurrentUser();

        if(authUser == null){
            displayNiceDialog(getString(R.string.profile_activity_missing_info_title),
                    getString(R.string.profile_activity_missing_info_message),
                    getString(R.string.profile_activity_missing_info_button_ok),false);
            return;
        }

        if (authUser.getPhotoUrl() != null) {
            // Glide loads the photo URL into imageView; this is the same kind of download URL that
            // uploadImageToFirebaseStorage stores through saveUserInformation.
            Glide.with(this)
                    .load(authUser.getPhotoUrl().toString())
                    .into(imageView);
        }

        if (authUser.getDisplayName() != null) {
            editTextName.setText(authUser.getDisplayName());
            editTextName.setCursorVisible(false);
        }

        if (authUser.isEmailVerified()) {
            editTextName.setCursorVisible(false);
        }
    }

    /**
     * Shared click handler for the picture and the four buttons. Connectivity is checked before
     * the switch, so every action, including picking a picture, is blocked while offline.
     */
    @Override
    public void onClick(View view) {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if(!isConnected) {
            displayNiceDialog(getString(R.string.profile_activity_no_internet_connection_title),
                    getString(R.string.profile_activity_no_internet_connection_message),
                    getString(R.string.profile_activity_no_internet_connection_button_ok),false);
            return;
        }
        //user has internet connection

        switch (view.getId()) {
            case R.id.imageView:
                // Only READ_EXTERNAL_STORAGE is checked. When it is already granted the chooser
                // opens at once; otherwise the permission is requested, either directly or after
                // the explanation dialog.
                if (ContextCompat.checkSelfPermission(ProfileActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ProfileActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.

                        permissionDialog = new Dialog(ProfileActivity.this);

                        Window window = permissionDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.CENTER;
                        window.setAttributes(wlp);

                        // requestWindowFeature must be called before content is added to the
                        // dialog, which is why it comes before setContentView below.
                        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        window.setBackgroundDrawableResource(android.R.color.transparent);

                        window.getAttributes().windowAnimations = R.style.MyDialogAnimation;
                        View v = getLayoutInflater().inflate(R.layout.two_buttons_dialog, null);
                        ((TextView) v.findViewById(R.id.title)).setText(getString(R.string.profile_activity_permission_needed));
                        ((TextView) v.findViewById(R.id.msg)).setText(getString(R.string.profile_activity_permission_needed_text));

                        Button posButton = v.findViewById(R.id.posButton);
                        posButton.setText(getString(R.string.profile_activity_permission_needed_button_ok));
                        posButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The dialog is dismissed before the system permission prompt
                                // appears so the two do not overlap; the answer arrives in
                                // onRequestPermissionsResult.
                                permissionDialog.dismiss();

                                ActivityCompat.requestPermissions(ProfileActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                            }
                        });

                        Button negButton = v.findViewById(R.id.negButton);
                        negButton.setText(getString(R.string.profile_activity_permission_needed_button_cancel));
                        negButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                permissionDialog.dismiss();
                            }
                        });
                        // Not cancelable, so the user must choose one of the two buttons; back and
                        // outside touches are ignored.
                        permissionDialog.setCancelable(false);
                        permissionDialog.setContentView(v);
                        permissionDialog.show();
                    } else {
                            // No explanation needed; request the permission
                            ActivityCompat.requestPermissions(ProfileActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                        // MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE is an
                        // app-defined int constant. The callback method gets the
                        // result of the request.
                    }
                } else {
                    // Permission has already been granted
                    showImageChooser();
                }
                break;

            // Saving works with or without a newly uploaded picture; saveUserInformation picks the
            // branch from profileImageUrl.
            case R.id.buttonSave:
                saveUserInformation();

                break;

            case R.id.buttonCredits:

                authUser = FirebaseAuth.getInstance().getCurrentUser();

                if(authUser == null){
                    displayNiceDialog(getString(R.string.profile_activity_missing_info_title),
                    getString(R.string.profile_activity_missing_info_message),
                    getString(R.string.profile_activity_missing_info_button_ok),false);
                return;
                    }
                //user signed in
                //check if user's email is verified

                if (!authUser.isEmailVerified()) {
                    //email is NOT verified
                    //Inform the user about it and ask them to verify it
                    displayNiceDialog(getString(R.string.profile_activity_email_not_verified_title),
                            getString(R.string.profile_activity_email_not_verified_message),
                            getString(R.string.profile_activity_email_not_verified_button_ok),false);
                    return;
                }

                // The credits dialog is the only one here that passes cancelable true, so back
                // also closes it.
                displayNiceDialog(getString(R.string.profile_activity_special_thanks_title),
                        getString(R.string.profile_activity_special_thanks_message),
                        getString(R.string.profile_activity_special_thanks_button_ok),
                        true);
                break;

            case R.id.buttonPlay:
                authUser = FirebaseAuth.getInstance().getCurrentUser();

                if(authUser == null){
                    displayNiceDialog(getString(R.string.profile_activity_missing_info_title),
                    getString(R.string.profile_activity_missing_info_message),
                    getString(R.string.profile_activity_missing_info_button_ok),false);
                return;
                    }
                //user signed in
                //check if user's email is verified

                if (!authUser.isEmailVerified()) {
                    //email is NOT verified
                    //Inform the user about it and ask them to verify it
                    displayNiceDialog(getString(R.string.profile_activity_email_not_verified_title),
                    getString(R.string.profile_activity_email_not_verified_message),
                    getString(R.string.profile_activity_email_not_verified_button_ok),false);
                return;
                }

                // Every value read in onStart must be present before the next screen starts. If
                // the read has not finished, or a field is null or empty, the matching error
                // dialog is shown and nothing starts. The checks run in a fixed order, so only the
                // first missing value is reported.
                if(latestLevel == null || latestLevel.isEmpty()) {
                    displayNiceDialog(getString(R.string.profile_activity_latest_level_error_title),
                            getString(R.string.profile_activity_latest_level_error_message),
                            getString(R.string.profile_activity_latest_level_error_button_ok),false);
                    return;
                }

                if(level == null || level.isEmpty()){
                    displayNiceDialog(getString(R.string.profile_activity_level_error_title),
                            getString(R.string.profile_activity_level_error_message),
                            getString(R.string.profile_activity_level_error_button_ok),false);
                    return;
                }

                if(coins == null || coins.isEmpty()){
                    displayNiceDialog(getString(R.string.profile_activity_coins_error_title),
                            getString(R.string.profile_activity_coins_error_message),
                            getString(R.string.profile_activity_coins_error_button_ok),false);
                    return;
                }

                if(ratingStars == null || ratingStars.isEmpty()) {
                    displayNiceDialog(getString(R.string.profile_activity_rating_stars_error_title),
                            getString(R.string.profile_activity_rating_stars_error_message),
                            getString(R.string.profile_activity_rating_stars_error_button_ok),false);
                    return;
                }

                // The four values go to ChooseModeActivity as string extras under their field
                // names; the receiving screen has to use the same keys.
                Intent in = new Intent(ProfileActivity.this, ChooseModeActivity.class);
                in.putExtra("latestLevel", latestLevel);
                in.putExtra("level", level);
                in.putExtra("coins", coins);
                in.putExtra("ratingStars", ratingStars);

                // finish is called before startActivity so this screen is not left on the back
                // stack beneath the mode chooser; the intent is already fully built, so finishing
                // first does not affect it.
                finish();

                startActivity(in);
                break;

            case R.id.buttonShare:

                authUser = FirebaseAuth.getInstance().getCurrentUser();

                if(authUser == null){
                    displayNiceDialog(getString(R.string.profile_activity_missing_info_title),
                    getString(R.string.profile_activity_missing_info_message),
                    getString(R.string.profile_activity_missing_info_button_ok),false);
                return;
                    }
                //user signed in
                //check if user's email is verified

                if (!authUser.isEmailVerified()) {
                    //email is NOT verified
                    //Inform the user about it and ask them to verify it
                    displayNiceDialog(getString(R.string.profile_activity_email_not_verified_title),
                    getString(R.string.profile_activity_email_not_verified_message),
                    getString(R.string.profile_activity_email_not_verified_button_ok),false);
                return;
                }
                //user and email verified

                FirebaseDatabase.getInstance().getReference("admin/link").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // the application download link is fixed
                        link = "https://play.google.com/store/apps/details?id=com.pritero.pritero";

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // Add data to the intent, the receiving app will decide
                        // what to do with it.
                        String shareBody = getString(R.string.profile_activity_pls_try_this_new_app) + "\n\n" + link;
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.profile_activity_try_andro_deal));
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        // createChooser always asks the user which app should send the text,
                        // instead of using a remembered default.
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.profile_activity_share_andro_deal_using)));

                    }
                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Failed to read value
                        System.out.println("Reading application download link failed: " + error.getCode());


                        // Same link and share text as in onDataChange, so a failed read still lets
                        // the user share.
                        link = "https://play.google.com/store/apps/details?id=com.pritero.pritero";

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // Add data to the intent, the receiving app will decide
                        // what to do with it.
                        String shareBody = getString(R.string.profile_activity_pls_try_this_new_app) + "\n\n" + link;
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.profile_activity_try_andro_deal));
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.profile_activity_share_andro_deal_using)));

                    };
                });

                break;

        }
    }

    /**
     * Receives the answer to the storage permission request; other request codes fall through the
     * switch and are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, let the user pick an image
                    showImageChooser();

                } else {

                    // permission denied, inform the user
                    displayNiceDialog(getString(R.string.profile_activity_external_storage_access_denied_title),
                            getString(R.string.profile_activity_external_storage_access_denied_message),
                            getString(R.string.profile_activity_external_storage_access_denied_button_ok), true);


                }
                return;
            }

            // other 'case' lines to check for other
            // permissions this app might request
        }
    }

    private void showImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_activity_select_profile_image)), CHOOSE_IMAGE);
    }

    /**
     * Updates the auth profile, not the database record. An empty name sets an error on the field
     * and stops. Without an uploaded picture, the name must differ from the current display name;
     * otherwise the name and the uploaded download URL are saved together, even if the name is
     * unchanged.
     */
    private void saveUserInformation() {
        String displayName = editTextName.getText().toString();

        if (displayName.isEmpty()) {
            editTextName.setError(getString(R.string.profile_activity_name_required));
            editTextName.requestFocus();
            return;
        }

        authUser = FirebaseAuth.getInstance().getCurrentUser();

        if(authUser == null){
            displayNiceDialog(getString(R.string.profile_activity_missing_info_title),
                    getString(R.string.profile_activity_missing_info_message),
                    getString(R.string.profile_activity_missing_info_button_ok),false);
            return;
        }


        if (profileImageUrl == null) {
            // equals compares with the current display name, for example "Ann" against "Ann" shows
            // the no-change dialog, while "Ann" against "Anna" goes on to the update. A null
            // current name never equals the typed text.
            if( displayName.equals(authUser.getDisplayName())) {
                displayNiceDialog(getString(R.string.profile_activity_profile_hasnt_change_title),
                                    getString(R.string.profile_activity_profile_hasnt_change_message),
                                    getString(R.string.profile_activity_profile_hasnt_change_button_ok),false);
                return;
            }
            //no image selection
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    profileMsgTV.setText(R.string.profile_activity_updating_your_profile_name);
                }
            });
            UserProfileChangeRequest profile = new UserProfileChangeRequest.Builder()
                    .setDisplayName(displayName)
                    .build();

            // updateProfile runs asynchronously; the status text is switched back to the
            // tap-to-set hint when it completes, whether it succeeded or not.
            authUser.updateProfile(profile)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            profileMsgTV.setText(R.string.profile_activity_tap_on_image_to_set_profile_picture);
                            if (task.isSuccessful()) {

                                // Success is reported only to verified users; an unverified user
                                // gets the email dialog even though the profile change went
                                // through.
                                if (authUser.isEmailVerified()) {
                                    displayNiceDialog(getString(R.string.profile_activity_profile_update_title),
                                            getString(R.string.profile_activity_profile_update_message),
                                            getString(R.string.profile_activity_profile_update_button_ok), true);
                                } else {
                                    // a successful task carries no exception
                                    displayNiceDialog(getString(R.string.profile_activity_email_error_title),
                                            getString(R.string.profile_activity_email_error_message),
                                            getString(R.string.profile_activity_email_error_button_ok), false);
                                }
                            } else {
                                // On failure the exception text is appended after a blank line, so
                                // the user sees the underlying message.
                                displayNiceDialog(getString(R.string.profile_activity_profile_error_title),
                                        getString(R.string.profile_activity_profile_error_message) +
                                        "\n\n" +
                                        task.getException().toString(),
                                        getString(R.string.profile_activity_profile_error_button_ok), false);
                            }

                            // The cursor is hidden after either outcome, returning the field to
                            // display mode until it is tapped again.
                            editTextName.setCursorVisible(false);

                        }
                    });
        } else {
            //image selected
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    profileMsgTV.setText(R.string.profile_activity_updating_your_profile_name);
                }
            });
            UserProfileChangeRequest profile = new UserProfileChangeRequest.Builder()
                    .setDisplayName(displayName)
                    .setPhotoUri(Uri.parse(profileImageUrl))
                    .build();

            authUser.updateProfile(profile)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Same completion handling as the name-only branch: restore the hint,
                            // report success or the email dialog, or show the exception.
                            profileMsgTV.setText(R.string.profile_activity_tap_on_image_to_set_profile_picture);
                            if (task.isSuccessful()) {

                                if (authUser.isEmailVerified()) {
                                    displayNiceDialog(getString(R.string.profile_activity_profile_update_title),
                                            getString(R.string.profile_activity_profile_update_message),
                                            getString(R.string.profile_activity_profile_update_button_ok), true);
                                } else {
                                    // a successful task carries no exception
                                    displayNiceDialog(getString(R.string.profile_activity_email_error_title),
                                            getString(R.string.profile_activity_email_error_message),
                                            getString(R.string.profile_activity_email_error_button_ok), false);
                                }
                            } else {
                                displayNiceDialog(getString(R.string.profile_activity_profile_error_title),
                                        getString(R.string.profile_activity_profile_error_message) +
                                        "\n\n" +
                                        task.getException().toString(),
                                        getString(R.string.profile_activity_profile_error_button_ok), false);
                            }

                            editTextName.setCursorVisible(false);

                        }
                    });
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful chooser result that carries a URI is handled; cancelling the chooser
        // leaves uriProfileImage and profileImageUrl unchanged.
        if (requestCode == CHOOSE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uriProfileImage = data.getData();
            try {
                // Decodes the picked image and discards the bitmap; if decoding throws
                // IOException, the catch block skips the upload and the previous picture stays.
                MediaStore.Images.Media.getBitmap(getContentResolver(), uriProfileImage);
                myActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        profileMsgTV.setText(R.string.profile_activity_uploading_profile_image);
                    }
                });

                uploadImageToFirebaseStorage();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The invitation result is checked separately, since it uses a different request code from
        // the chooser.
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : ids) {
                    Log.d("TAG", "onActivityResult: sent invitation " + id);
                }
            }
        }

    }

    /**
     * Uploads the picked picture and keeps its download URL. The URL is only stored in
     * profileImageUrl and shown in imageView; the auth profile changes only when the user presses
     * Save.
     */
    private void uploadImageToFirebaseStorage() {
        // The object name comes from the current time, for example 123456 ms gives
        // profilepics/123456.jpg, so each upload gets a new path and earlier files are left in
        // place.
        final StorageReference profileImageRef =
                FirebaseStorage.getInstance().getReference("profilepics/" + System.currentTimeMillis() + ".jpg");

        if (uriProfileImage != null) {
            progressBar.setVisibility(View.VISIBLE);
            // putFile is chained with continueWithTask so the download URL is requested only after
            // the upload has finished.
            profileImageRef.putFile(uriProfileImage)
                    .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            // Rethrowing the upload error makes the chained task fail, so the else
                            // branch in onComplete runs instead of asking for a URL of a file that
                            // was never stored.
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }

                            // Continue with the task to get the download URL
                            return profileImageRef.getDownloadUrl();
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Uri>() {
                        @Override
                        public void onComplete(@NonNull Task<Uri> task) {
                            if (task.isSuccessful()) {
                                Uri downloadUri = task.getResult();
                                progressBar.setVisibility(View.GONE);
                                // The message tells the user to press Save, because the new
                                // picture is not in the profile yet.
                                profileMsgTV.setText(R.string.profile_activity_now_press_update_profile);

                                profileImageUrl = downloadUri.toString();
                                Glide.with(ProfileActivity.this)
                                        .load(profileImageUrl)
                                        .into(imageView);

                            }else{
                                // On failure profileImageUrl keeps its previous value, so a later
                                // Save still uses the last successful upload, if there was one.
                                progressBar.setVisibility(View.GONE);
                                profileMsgTV.setText(R.string.profile_activity_tap_on_image_to_set_profile_picture);
                                new Common().niceToast(ProfileActivity.this, getString(R.string.profile_activity_image_url_missing), Toast.LENGTH_LONG, Gravity.CENTER);
                            }
                        }
                    });
        }else{
            displayNiceDialog(getString(R.string.profile_activity_missing_info1_title),
                    getString(R.string.profile_activity_missing_info1_message),
                    getString(R.string.profile_activity_missing_info1_button_ok),false);
        }
    }

    /**
     * Inflates the overflow menu; returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater= getMenuInflater();
        inflater.inflate(R.menu.menu,menu);
        return true;
    }

    /**
     * Each informational item opens its own text screen with the same enter and exit animations.
     * The method returns true for every item, including any not matched here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){

            case R.id.menuAbout:
                startActivity(new Intent(ProfileActivity.this, ShowtextActivity6.class));
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);

                break;
            case R.id.menuSettings:
                startActivity(new Intent(ProfileActivity.this, SettingsActivity.class));
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);

                break;
            case R.id.menuEpisodesInfo:
                startActivity(new Intent(ProfileActivity.this, ShowtextActivity2.class));
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                break;
            case R.id.menuAllYouNeedToKnow:
                startActivity(new Intent(ProfileActivity.this, ShowtextActivity1.class));
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                break;
            case R.id.menuPolicyCenter:
                startActivity(new Intent(ProfileActivity.this, ShowtextActivity3.class));
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                break;
            case R.id.menuRateUs:
                startActivity(new Intent(ProfileActivity.this, ShowtextActivity4.class));
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);

                break;
            case R.id.menuContactUs:
                startActivity(new Intent(ProfileActivity.this, ShowtextActivity5.class));
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                break;
            case R.id.menuLogout:

                // Signs out before finishing and opening MainActivity, so the next screen already
                // sees no current user.
                FirebaseAuth.getInstance().signOut();
                finish();
                startActivity(new Intent(ProfileActivity.this, MainActivity.class));

                break;
        }
        return true;
    }


    /**
     * Shared centered message dialog with a single button that dismisses it. When cancelable is
     * false, back presses and outside touches are ignored and only the button closes it.
     */
    private void displayNiceDialog(String title, String message, String btnTxt, boolean cancelable){

        final Dialog dialog=new Dialog(ProfileActivity.this);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);


        // Must run before setContentView, as the window feature cannot be changed once content has
        // been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // The animation style is written into the window attributes that were already applied, and
        // takes effect when the dialog is shown.
        window.getAttributes().windowAnimations = R.style.MyDialogAnimation;
        View v = getLayoutInflater().inflate(R.layout.ok_dialog, null);
        ((TextView) v.findViewById(R.id.title)).setText(title);
        ((TextView) v.findViewById(R.id.msg)).setText(message);

        Button okButton = v.findViewById(R.id.okButton);
        okButton.setText(btnTxt);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.show();

    }

    /**
     * Shows the loading dialog only for a signed-in user with a verified email, the same condition
     * under which onStart reads the record. The null check keeps repeated connectivity broadcasts
     * from stacking several dialogs.
     */
    private void infoLoadingMessage() {

        authUser = FirebaseAuth.getInstance().getCurrentUser();
        if(authUser != null) {
            if (authUser.isEmailVerified()) {
                if (infoLoadingDialog == null) {
                    infoLoadingDialog = new Dialog(ProfileActivity.this,
                            R.style.NoTitleTheme);
                    infoLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    infoLoadingDialog.setContentView(R.layout.info_loading_dialog);
                    // Not cancelable, so it stays until onStart's listener or onDestroy dismisses
                    // it.
                    infoLoadingDialog.setCancelable(false);
                    infoLoadingDialog.show();
                }
            }
        }

    }

    /**
     * Exits only if the previous press was less than 2000 ms ago. For example, presses at 10000
     * and 11500 ms exit, because 12000 > 11500, while a second press at 12500 ms shows the toast
     * again. The time is recorded on every press, so each press opens a new 2-second window.
     */
    @Override
    public void onBackPressed() {
        if (back_pressed + 2000 > System.currentTimeMillis()){
            super.onBackPressed();
            finish();
        }
        else{
            new Common().niceToast(this, getString(R.string.profile_activity_press_again_to_exit),
                    Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        back_pressed = System.currentTimeMillis();
    }

    /**
     * Reacts to connectivity broadcasts while this activity is alive; it only ever shows the
     * loading dialog, and only while the user record is still unread.
     */
    class ConnectivityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();

            // A disconnect does nothing here; the offline message is shown by onCreate and onClick
            // instead.
            if(isConnected){
                //user has internet connection
                if(!dataReadOnce) {

                    infoLoadingMessage();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Dismisses both dialogs so no window outlives the activity, and unregisters the receiver
     * registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (infoLoadingDialog !=null) {
            infoLoadingDialog.dismiss();
            // Reset to null because the field is static; otherwise the next instance would find a
            // non-null dialog and never show its own.
            infoLoadingDialog = null;
        }

        if (permissionDialog !=null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if(connectivityChange != null){
            unregisterReceiver(connectivityChange);
        }
    }

}
