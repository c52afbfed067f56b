/*
 * Plays one level of a 22-box deal game. onCreate checks the level, coins and rating extras from
 * the launching Intent, shuffles money into boxesMoney and wires the board; onClick then routes
 * box taps to boxSelectedAction. Each reveal dialog's OK, in boxOkButtonAction, advances roundNum
 * and boxNum through updateRoundAndBox and calls makeOffer when a round's quota is used up.
 * revealUserBox shows the user's box, isLevelCompleted judges it against the level's target, and
 * levelCompletedDialog or levelFailedDialog write progress to Firebase before returning to
 * UserProgressActivity. Lifecycle methods manage music, sound effects, ads and a connectivity
 * receiver around the game.
 */
package com.pritero.pritero;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;

/**
 * An activity representing a single Player screen.
 */
public class PlayActivity extends Activity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Static, so the time of the previous back press outlives this instance; onBackPressed
     * compares it with the current time in milliseconds and overwrites it on every press.
     */
    private static long back_pressed; //this is to enable the user to press twice back to go to UserProgressActivity

    /**
     * Also static and in milliseconds: the replay branch of onClick compares it with now, so two
     * taps less than 2000 ms apart restart the level even across a recreate().
     */
    private static long replay_pressed; //this is to enable the user to press replay twice to replay level

    /**
     * ConnectivityChangeReceiver swaps its drawable between the on and off icons; tapping it shows
     * a toast chosen from the static isConnected.
     */
    public ImageView connectivityIV;

    /**
     * Shows the level number; onRewardedVideoAdLoaded turns its text bold when a rewarded video
     * becomes ready.
     */
    private TextView levelTV;

    /**
     * String form of the highest unlocked level, as received in the extras. When level equals it,
     * a pass or a coin trade counts as new progress and both are advanced together; otherwise the
     * run is a replay.
     */
    private String latestLevel;
    /**
     * Level being played, parsed from the "level" extra. It stays 0 when the extra is missing,
     * which onCreate treats as an error. It indexes shortLevelMsgs, the ratingStars string and the
     * isLevelCompleted switch, and sets the episode.
     */
    private int level;

    /**
     * In-memory coin balance. Every change is written to Firebase as the whole new balance in
     * string form, and the value is handed back to UserProgressActivity on exit.
     */
    private int coins;
    /**
     * One digit per level: the character at index level-1 is that level's best star rating,
     * rewritten by levelCompletedDialog when a run scores higher.
     */
    private String ratingStars;

    /**
     * Each button's text is the id of the box it stands for. It starts as the button's own number,
     * but an accepted switch rewrites one button's text to the user's old box id, which is why
     * onClick parses the text instead of using a fixed id.
     */
    private Button button1, button2, button3, button4, button5, button6, button7, button8, button9, button10,
                button11, button12, button13, button14, button15, button16, button17, button18, button19,
                button20, button21, button22;

    /**
     * Lower half of the money board. Each text must equal the string boxSelectedAction builds for
     * that value, because hideSelectedBoxTV finds entries by comparing text.
     */
    private TextView lowTV1, lowTV2, lowTV3, lowTV4, lowTV5, lowTV6, lowTV7, lowTV8, lowTV9, lowTV10, lowTV11;
    /**
     * Upper half of the money board, 1000 to 60000, matched the same way by text.
     */
    private TextView highTV1, highTV2, highTV3, highTV4, highTV5, highTV6, highTV7, highTV8, highTV9, highTV10, highTV11;

    /**
     * Guide line under the board, rewritten by prepareAndShowUserMsg after each step and by the
     * switch and reveal dialogs.
     */
    private TextView userGuideMessageTV;
    /**
     * Hidden until the first pick; then shows the user's box id, and at the end its money value.
     */
    private TextView selectedBoxTV;

    /**
     * Loaded in onCreate and shown from the result dialogs; interstitialAdEventListener grants 10
     * coins when it opens and leaves the level when it closes.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Loaded in onCreate; its events arrive at this activity's RewardedVideoAdListener methods,
     * which grant 100 coins and leave the level when the video closes.
     */
    private RewardedVideoAd mRewardedVideoAd;

    //Shared Preferences
    SharedPreferences prefs;

    //Animations
    Animation animation;

    /**
     * Per-level score bar with max PROGRESS_MAX_POINTS, updated only by updatePoints.
     */
    ProgressBar levelProgress;
    /**
     * Overall progress across levels, max 112, set once from latestLevel.
     */
    ProgressBar totalProgress;

    /**
     * Shows 0 to 3 stars from the score thresholds in updatePoints; levelCompletedDialog compares
     * its progress with the stored digit for this level.
     */
    RatingBar levelRating;
    /**
     * Target text per level, indexed directly by level number with slot 0 left empty;
     * Messages.setMessages fills it before onCreate reads it.
     */
    public String[] shortLevelMsgs = new String[113];

    /**
     * One background player and three effect players. Each effect is stopped, released and created
     * anew before it plays, so a player that onStop merely stopped is never restarted.
     */
    MediaPlayer backgroundMusic, ring_phone, happy_clap, sad_clap;

    /**
     * Shows the current level's target text from shortLevelMsgs.
     */
    TextView targetTV;

    /**
     * Track choice 0, 1 or 2 made in onStart; the music toggle in onClick reuses it so switching
     * music back on plays the same track.
     */
    int randBgMusicId;

    /**
     * Handler created in onCreate. revealUserBox posts the delayed result dialog on it, and
     * onDestroy clears its queue so that dialog cannot appear after the activity is gone.
     */
    Handler h;

    //Dialog Did you know
    Dialog didYouKnowDialog;
    /**
     * Tip strings: setMessages fills slots 0 to 22, and showDidYouKnowMessage picks among those
     * 23.
     */
    public String[] didYouKnow = new String[24];
    /**
     * Numeric score shown beside levelProgress.
     */
    TextView progressText;
    /**
     * Countdown bar inside the tip dialog, found in that dialog's layout.
     */
    ProgressBar progress;
    /**
     * Tick counter for the tip dialog's timer; each tick raises it by one and copies it to the
     * bar.
     */
    private int progressStatus = 0;

    /**
     * Store link placed into the share text by both callbacks of the share read.
     */
    String link;

    /**
     * Toolbar icons. All of them use this activity as their click listener, so they pass through
     * onClick's guard and are ignored while a box reveal is open or after the level has been
     * passed.
     */
    public ImageView settingsIV;
    public ImageView replayIV;
    public ImageView shareIV;
    public ImageView bgMusicIV;
    public ImageView soundFXIV;

    //Ad Banner
    AdView mAdView;

    /**
     * Hex colors for the boxes and for the two halves of the money board, parsed with
     * Color.parseColor by setButtonValues and setTextViewValues.
     */
    final String boxColor = "#cb1e1e";
    final String lowMoneyValuesColor = "#2050ff";
    final String highMoneyValuesColor = "#ffff50";

    /**
     * Matching text colors for boxes and board entries, parsed the same way.
     */
    private final String boxTextColor = "#dddddd";
    final String lowMoneyValuesTextColor = "#eeeeee";
    private final String highMoneyValuesTextColor = "#666666";

    /**
     * Money per box, indexed by box id 1 to 22 with slot 0 unused; filled once by giveBoxesMoney
     * and never changed during play.
     */
    private float[] boxesMoney;
    /**
     * Unopened boxes other than the user's. It starts at 22, drops to 21 on the user's pick and by
     * one per opened box, reaching 0 in round 8. makeOffer divides by boxesRemain + 1, the count
     * of closed boxes including the user's.
     */
    private int boxesRemain;

    /**
     * Level score: points from each opened box plus the end-of-game bonuses in revealUserBox,
     * displayed through updatePoints.
     */
    private int skorRating;
    /**
     * Box id the user holds; set on the first pick and changed only by an accepted switch.
     */
    private int selectedBoxId;

    /**
     * Round 1 to 8 during play; after the final reveal updateRoundAndBox takes it to 9, which
     * prepareAndShowUserMsg shows as the end of the game.
     */
    private int roundNum;
    /**
     * Boxes still to open this round: 5 in round 1, 3 in rounds 2 to 5, 2 in round 6 and 1 in
     * rounds 7 and 8. It reaches 0 when the round's offer is due.
     */
    private int boxNum;

    /**
     * Latest offer from makeOffer. A no-deal does not clear it, so later reveals and
     * isLevelCompleted see the last offer made; a switch offer leaves it at the previous value.
     */
    private int bankerOffer;

    /**
     * 1 to 4 from the level ranges in onCreate; any other level leaves it 0. makeOffer ends
     * episodes above 1 with the round 7 offer instead of a deal choice.
     */
    private int episode;

    /**
     * User's box money in the same string form as the board ("0.01" or a whole number), so it can
     * go to hideSelectedBoxTV and be parsed by isLevelCompleted.
     */
    String userMoney;

    /**
     * True from opening a box until its reveal dialog's OK, so onClick ignores every tap in
     * between.
     */
    private boolean isBoxSelected;
    /**
     * False until the first box tap, which picks the user's box instead of opening one.
     */
    private boolean isUserBoxSelected;
    /**
     * Set by levelCompletedDialog; afterwards onClick returns at once for every view, icons
     * included.
     */
    private boolean levelCompleted;

    private boolean deal = false;
    /**
     * Top of levelProgress and the three-star threshold; its thirds, 20000 and 40000, are the one-
     * and two-star thresholds.
     */
    private final int PROGRESS_MAX_POINTS = 60000;

    /**
     * OK button of the current box reveal dialog, replaced for each dialog. The slide animation
     * listener hides and disables it until the animation ends, and boxOkButtonAction acts only
     * while it is visible.
     */
    Button okButton;

    /**
     * Read from prefs in onCreate, onStart and onResume, where a stored true for "backSoundCB"
     * means off. The icon toggle in onClick changes only this field, not the preference.
     */
    private boolean backgroundMusicIsEnabled;

    /**
     * Same pattern for effects with "soundEffectsCB"; checked before each clap or ring is created.
     */
    private boolean soundFXisEnabled;

    /**
     * Updated by ConnectivityChangeReceiver on the UI thread and read when the connectivity icon
     * is tapped.
     */
    public static boolean isConnected; //To check if wifi is connected or not

    /**
     * Registered in onCreate for connectivity broadcasts and unregistered in onDestroy.
     */
    BroadcastReceiver connectivityChange; //To check for connectivity changes

    /**
     * Playback position in milliseconds, saved when music is paused or switched off and used to
     * continue from the same point.
     */
    int bgMusicCurrentPosition = 0;

    /**
     * Set by makeOffer when it shows the switch dialog, so a switch is offered at most once per
     * level, even if declined.
     */
    boolean boxSwitched = false; //to offer a box switch only once

    /**
     * Set after the swap is carried out in boxSelectedAction, closing the switch branch there.
     */
    boolean noOtherBoxSwitches = false; //to prevent user from swapping his box again after 1st swap

    /**
     * Set by the switch dialog's accept button; while noOtherBoxSwitches is still false, the next
     * box tap becomes the new pick instead of an opening.
     */
    boolean boxSwitchAccepted = false; //This is to check if user accepted box swap or not

    /**
     * Money left in closed boxes, the user's included. boxSelectedAction subtracts the int cast of
     * each opened value, so the 0.01 box subtracts 0. makeOffer bases the offer on it.
     */
    int totalMoney = 155688; //(0.01+1+2+5+10+20+50+100+250+500+750+1000+1500+2000+3000+4000+5000+7500+10000+20000+40000+60000)


    /**
     * Builds the screen in a fixed order: ads, a connectivity check, prefs, the slide animation,
     * icons and the receiver, then the Intent extras. Each missing extra shows a dialog and
     * returns early, leaving the box buttons without listeners. Only after all four checks pass
     * are the messages, bars, boxes, board and box money set up, and the tip dialog shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Make full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, which would otherwise reject the
        // feature request; the fullscreen flag hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Content must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_play);

        System.out.println("onCreate PlayActivity executed");

        // Created on the main thread, so runnables posted to it later run on the UI thread.
        h = new Handler();


        //Load Banner Ads
        mAdView = (AdView) findViewById(R.id.adView);
        // Banner load; the listener's callbacks are all empty, so a failed banner changes nothing
        // else.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        //End Load Banner Ads


        //Load InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id is used as given.
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // Loaded at start so isLoaded() can already be true when a result dialog decides whether
        // to show the 10-coin button.
        mInterstitialAd.loadAd(adRequest2);

        // Attaches the reward and exit callbacks before any show() can happen.
        interstitialAdEventListener();
        //End load InterstitialAd


        //Load RewardedVideoAd
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // This activity implements RewardedVideoAdListener, so onRewarded and the other callbacks
        // further down receive this ad's events.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        mRewardedVideoAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID", adRequest3);
        //end Load RewardedVideoAd


        //Check Internet Connection
        ConnectivityManager connectivityManager;
        // Start-up check only; later changes reach the screen through ConnectivityChangeReceiver.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A local variable: the static isConnected field is set separately below.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        // End Check Internet Connection

        if(!isConnected){

            // No connection only warns; the level still loads and ads simply may not arrive.
            displayNiceDialog(getString(R.string.play_activity_no_internet_connection_title),
                              getString(R.string.play_activity_no_internet_connection_message),
                              getString(R.string.play_activity_no_internet_connection_button_ok), false);
        }


        //Set Shared Preferences
        final String MY_PREFS_NAME = "data"; //Name of my sharedPreferences
        // Private preference file holding the keys read in this class: backSoundCB,
        // soundEffectsCB, backSoundSB, soundEffectsSB and didYouKnowMessageSwitch.
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        //End Set Shared Preferences


        //Set Slide Animation
        animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide);
        // The animation is applied to the reveal dialog's title. Its listener keeps the OK button
        // invisible and disabled while it runs, so a reveal cannot be dismissed before the money
        // has slid in.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // okButton is null until the first reveal dialog is built.
                if (okButton != null)
                {
                    okButton.setEnabled(false);
                    okButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (okButton != null)
                {
                    okButton.setEnabled(true);
                    okButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //End Set Slide Animation


        //Set Icons
        settingsIV = (ImageView) findViewById(R.id.settingsIV);
        // Icons are wired before the extras are checked, so they still respond after an early
        // return.
        settingsIV.setOnClickListener(this); //Touch Listener Created

        replayIV = (ImageView) findViewById(R.id.replayIV);
        replayIV.setOnClickListener(this);

        connectivityIV = (ImageView) findViewById(R.id.connectivityIV);
        connectivityIV.setOnClickListener(this);

        shareIV = (ImageView) findViewById(R.id.shareIV);
        shareIV.setImageResource(R.drawable.ic_share);
        shareIV.setOnClickListener(this); //Touch Listener Created

        bgMusicIV = (ImageView) findViewById(R.id.bgSoundOnOffIV);
        // The stored flag means off, so it is negated; with nothing stored, music is on.
        backgroundMusicIsEnabled = !prefs.getBoolean("backSoundCB", false);
        if (backgroundMusicIsEnabled) {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_on); //Music on
        } else {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_off); //Music off
        }
        bgMusicIV.setOnClickListener(this); //Touch Listener Created

        soundFXIV = (ImageView) findViewById(R.id.sfxOnOffIV);
        // Same negated reading as music: nothing stored means effects are on.
        soundFXisEnabled = !prefs.getBoolean("soundEffectsCB", false);
        if (soundFXisEnabled) {
            soundFXIV.setImageResource(R.drawable.ic_fx_music_on); //Music on
        } else {
            soundFXIV.setImageResource(R.drawable.ic_fx_music_off); //Music off
        }
        soundFXIV.setOnClickListener(this); //Touch Listener Created
        //End Set Icons


        //WiFi connectivity
        isConnected = true;

        // Registered before the extras are checked, so onDestroy, which unregisters it whenever it
        // is non-null, finds it registered on every path.
        connectivityChange = new ConnectivityChangeReceiver();
        registerReceiver(connectivityChange, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        coins = -1; //Coins are always >= 0, so -1 means no coins were received.

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("latestLevel")) {
                // Kept as a string; it is parsed to an int wherever it is compared with level.
                latestLevel = intent.getStringExtra("latestLevel");
            }

            if (intent.hasExtra("level")) {

                // The extra is a string; Integer.valueOf throws NumberFormatException on a
                // non-numeric value. Example: "20" gives level 20 and falls in the second range,
                // so episode 2.
                level = Integer.valueOf(intent.getStringExtra("level"));

                //[1, 18]      Episode 1, Levels 1 to 18
                //[19, 36]     Episode 2, Levels 19 to 36
                //[37, 54]     Episode 3, Levels 37 to 54
                //[55, 72]     Episode 4, Levels 55 to 72
                if (level >= 1 && level <= 18){
                    episode = 1;
                }
                else if (level >= 19 && level <= 36){
                    episode = 2;
                }
                else if (level >= 37 && level <= 54){
                    episode = 3;
                }
                else if (level >= 55 && level <= 72){
                    episode = 4;
                }

            }

            if (intent.hasExtra("coins")) {
                // Parsed the same way as level; a negative value would fail the coins check below.
                coins = Integer.valueOf(intent.getStringExtra("coins"));
            }

            if (intent.hasExtra("ratingStars")) {
                // Kept as the raw digit string; levelCompletedDialog reads and rewrites single
                // characters in it.
                ratingStars = String.valueOf(intent.getStringExtra("ratingStars"));
            }


        }


        // Checks run in this order and stop at the first failure; every field set after this point
        // stays unset on that path.
        if (latestLevel == null || latestLevel.isEmpty()) {

            displayNiceDialog(getString(R.string.play_activity_latest_level_error_title),
                              getString(R.string.play_activity_latest_level_error_message),
                              getString(R.string.play_activity_latest_level_error_button_ok), false);

            return;
        }

        // level stays 0 when its extra was missing.
        if (level == 0) {

            displayNiceDialog(getString(R.string.play_activity_level_error_title),
                              getString(R.string.play_activity_level_error_message),
                              getString(R.string.play_activity_level_error_button_ok), false);

            return;
        }

        // Catches the -1 left when no coins extra arrived.
        if (coins < 0) {

            displayNiceDialog(getString(R.string.play_activity_coins_error_title),
                              getString(R.string.play_activity_coins_error_message),
                              getString(R.string.play_activity_coins_error_button_ok), false);
            return;
        }

        // An empty ratingStars would make the substring in levelCompletedDialog fail, so it is
        // rejected here.
        if (ratingStars == null || ratingStars.isEmpty()) {

            displayNiceDialog(getString(R.string.play_activity_rating_stars_error_title),
                              getString(R.string.play_activity_rating_stars_error_message),
                              getString(R.string.play_activity_rating_stars_error_button_ok), false);
            return;
        }

        // State for a fresh level; recreate() from the replay icon runs all of this again with a
        // new shuffle.
        isBoxSelected = false; //1st time user is not selecting box.
        isUserBoxSelected = false;
        levelCompleted = false; //Level not completed yet.

        selectedBoxId = 0;

        // All 22 boxes closed; the user's pick lowers this to 21.
        boxesRemain = 22;

        // Looked up after the checks, so it stays null on an early return.
        targetTV = (TextView) findViewById(R.id.targetTV);

        //Prepare Messages
        Messages messages = new Messages();
        // Must run before shortLevelMsgs and didYouKnow are read; both arrays hold only nulls
        // until then.
        messages.setMessages();
        //End Prepare Messages

        targetTV.setText(shortLevelMsgs[level]);

        // Shows the level number; onRewardedVideoAdLoaded can later make it bold.
        levelTV = (TextView)findViewById(R.id.levelTV);
        levelTV.setText(String.valueOf(level));


        progressText = (TextView) findViewById(R.id.progressText);

        levelProgress = (ProgressBar)findViewById(R.id.levelProgress);
        // Scores above this max leave the bar full while progressText shows the true value.
        levelProgress.setMax(PROGRESS_MAX_POINTS);

        totalProgress = (ProgressBar)findViewById(R.id.totalProgress);
        // One step per level; progress is latestLevel parsed as an int.
        totalProgress.setMax(112);
        totalProgress.setProgress(Integer.parseInt(latestLevel));

        // Stars are set only through updatePoints.
        levelRating = (RatingBar)findViewById(R.id.levelRating);

        skorRating = 0;
        // Starts the display at 0 points and no stars.
        updatePoints(skorRating);


        //Set up all buttons, the low money values and the high money values
        button1 = setButtonValues(R.id.button1, "1", boxTextColor, boxColor);
        // Each button's first text is its own number, the box id boxSelectedAction will receive.
        button2 = setButtonValues(R.id.button2, "2", boxTextColor, boxColor);
        button3 = setButtonValues(R.id.button3, "3", boxTextColor, boxColor);
        button4 = setButtonValues(R.id.button4, "4", boxTextColor, boxColor);
        button5 = setButtonValues(R.id.button5, "5", boxTextColor, boxColor);
        button6 = setButtonValues(R.id.button6, "6", boxTextColor, boxColor);
        button7 = setButtonValues(R.id.button7, "7", boxTextColor, boxColor);
        button8 = setButtonValues(R.id.button8, "8", boxTextColor, boxColor);
        button9 = setButtonValues(R.id.button9, "9", boxTextColor, boxColor);
        button10 = setButtonValues(R.id.button10, "10", boxTextColor, boxColor);
        button11 = setButtonValues(R.id.button11, "11", boxTextColor, boxColor);
        button12 = setButtonValues(R.id.button12, "12", boxTextColor, boxColor);
        button13 = setButtonValues(R.id.button13, "13", boxTextColor, boxColor);
        button14 = setButtonValues(R.id.button14, "14", boxTextColor, boxColor);
        button15 = setButtonValues(R.id.button15, "15", boxTextColor, boxColor);
        button16 = setButtonValues(R.id.button16, "16", boxTextColor, boxColor);
        button17 = setButtonValues(R.id.button17, "17", boxTextColor, boxColor);
        button18 = setButtonValues(R.id.button18, "18", boxTextColor, boxColor);
        button19 = setButtonValues(R.id.button19, "19", boxTextColor, boxColor);
        button20 = setButtonValues(R.id.button20, "20", boxTextColor, boxColor);
        button21 = setButtonValues(R.id.button21, "21", boxTextColor, boxColor);
        button22 = setButtonValues(R.id.button22, "22", boxTextColor, boxColor);

        // Board texts must match the strings boxSelectedAction builds: "0.01" from
        // Float.toString(0.01f) and whole numbers from Integer.toString, so hideSelectedBoxTV can
        // find them.
        lowTV1 = setTextViewValues(R.id.lowTV1, "0.01", lowMoneyValuesTextColor, lowMoneyValuesColor);
        lowTV2 = setTextViewValues(R.id.lowTV2, "1", lowMoneyValuesTextColor, lowMoneyValuesColor);
        lowTV3 = setTextViewValues(R.id.lowTV3, "2", lowMoneyValuesTextColor, lowMoneyValuesColor);
        lowTV4 = setTextViewValues(R.id.lowTV4, "5", lowMoneyValuesTextColor, lowMoneyValuesColor);
        lowTV5 = setTextViewValues(R.id.lowTV5, "10", lowMoneyValuesTextColor, lowMoneyValuesColor);
        lowTV6 = setTextViewValues(R.id.lowTV6, "20", lowMoneyValuesTextColor, lowMoneyValuesColor);
        lowTV7 = setTextViewValues(R.id.lowTV7, "50", lowMoneyValuesTextColor, lowMoneyValuesColor);
        lowTV8 = setTextViewValues(R.id.lowTV8, "100", lowMoneyValuesTextColor, lowMoneyValuesColor);
        lowTV9 = setTextViewValues(R.id.lowTV9, "250", lowMoneyValuesTextColor, lowMoneyValuesColor);
        lowTV10 = setTextViewValues(R.id.lowTV10, "500", lowMoneyValuesTextColor, lowMoneyValuesColor);
        lowTV11 = setTextViewValues(R.id.lowTV11, "750", lowMoneyValuesTextColor, lowMoneyValuesColor);

        // High half of the board; together the 22 entries are the same set of values
        // giveBoxesMoney shuffles.
        highTV1 = setTextViewValues(R.id.highTV1, "1000", highMoneyValuesTextColor, highMoneyValuesColor);
        highTV2 = setTextViewValues(R.id.highTV2, "1500", highMoneyValuesTextColor, highMoneyValuesColor);
        highTV3 = setTextViewValues(R.id.highTV3, "2000", highMoneyValuesTextColor, highMoneyValuesColor);
        highTV4 = setTextViewValues(R.id.highTV4, "3000", highMoneyValuesTextColor, highMoneyValuesColor);
        highTV5 = setTextViewValues(R.id.highTV5, "4000", highMoneyValuesTextColor, highMoneyValuesColor);
        highTV6 = setTextViewValues(R.id.highTV6, "5000", highMoneyValuesTextColor, highMoneyValuesColor);
        highTV7 = setTextViewValues(R.id.highTV7, "7500", highMoneyValuesTextColor, highMoneyValuesColor);
        highTV8 = setTextViewValues(R.id.highTV8, "10000", highMoneyValuesTextColor, highMoneyValuesColor);
        highTV9 = setTextViewValues(R.id.highTV9, "20000", highMoneyValuesTextColor, highMoneyValuesColor);
        highTV10 = setTextViewValues(R.id.highTV10, "40000", highMoneyValuesTextColor, highMoneyValuesColor);
        highTV11 = setTextViewValues(R.id.highTV11, "60000", highMoneyValuesTextColor, highMoneyValuesColor);

        //Set values for each box, by giving boxesMoney float array, the random right values
        giveBoxesMoney();

        // Empty and hidden until the user picks a box.
        selectedBoxTV = setTextViewValues(R.id.selectedBoxTV, "", boxTextColor, boxColor);
        selectedBoxTV.setVisibility(View.INVISIBLE); //hide him
        // Opening prompt; prepareAndShowUserMsg overwrites it after the first pick.
        userGuideMessageTV = setTextViewValues(R.id.userGuideMessageTV, getString(R.string.play_activity_please_select_your_box), boxTextColor, "#9400D3");


        //Did You Know Message
        //Check first if didYouKnowMessageSwitch is enabled
        if (prefs.getBoolean("didYouKnowMessageSwitch", true)) {
            // Shown unless the preference is stored as false; with nothing stored the tip appears.
            showDidYouKnowMessage();
        }

    }





    private void simulation(){

        LevelsSimulation levelsSimulation = new LevelsSimulation(1000); //1000 Shuffles-Simulations

        float[][] episode1Probs = levelsSimulation.SimulateEpisode1();
        for (int i = 0; i < 18; i++) {
            float probability = episode1Probs[4][i];
        }

        float[][] episode2Probs = levelsSimulation.SimulateEpisode2();
        for (int i = 0; i < 18; i++) {
            float probability = episode2Probs[4][i];
        }

        float[][] episode3Probs = levelsSimulation.SimulateEpisode3();
        for (int i = 0; i < 18; i++) {
            float probability = episode3Probs[4][i];
        }

        float[][] episode4Probs = levelsSimulation.SimulateEpisode4();
        for (int i = 0; i < 18; i++) {
            float probability = episode4Probs[4][i];
        }

        float[][] episode5Probs = levelsSimulation.SimulateEpisode5();
        for (int i = 0; i < 18; i++) {
            float probability = episode5Probs[4][i];
        }

        float[][] episode6Probs = levelsSimulation.SimulateEpisode6();
        for (int i = 0; i < 22; i++) {
            float probability = episode6Probs[4][i];
        }

    }



    /**
     * Runs after onCreate and again after each onStop, which releases the player. A random track
     * is therefore created here and started from the beginning, before onResume runs.
     */
    @Override
    protected void onStart() {
        super.onStart();

        System.out.println("onStart PlayActivity executed");

        //Pick one of the background tracks at random
        randBgMusicId = new Random().nextInt(3);

        // Re-read because the preference can change while the activity is stopped, for example
        // after the settings icon opens the settings screen.
        backgroundMusicIsEnabled = !prefs.getBoolean("backSoundCB", false);

        if (backgroundMusicIsEnabled) {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_on); //Music on
        } else {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_off); //Music off
        }


        // With music off no player is created, so backgroundMusic stays null until the icon toggle
        // turns it on.
        if (backgroundMusicIsEnabled) {

            //***********************************Play Background Music****************************************

            switch (randBgMusicId) {
                case 0:
                    backgroundMusic = MediaPlayer.create(this, R.raw.fantasy_game_background_looping);
                    break;
                case 1:
                    backgroundMusic = MediaPlayer.create(this, R.raw.rpg_intro_looping);
                    break;
                case 2:
                    backgroundMusic = MediaPlayer.create(this, R.raw.misty_bog_looping);
                    break;
                default:
                    backgroundMusic = MediaPlayer.create(this, R.raw.rpg_intro_looping);
                    break;
            }

            //Logarithmic volume from the slider value
            float log1=(float)(Math.log(100-(prefs.getInt("backSoundSB", 50)))/Math.log(100));
            backgroundMusic.setVolume( 1 - log1,  1 - log1);
            // Loops until it is paused, switched off or released in onStop.
            backgroundMusic.setLooping(true);
            backgroundMusic.start();


        }


    }


    @Override
    public void onResume() {

        // The rewarded ad follows the activity's lifecycle: resumed here, paused in onPause and
        // destroyed in onDestroy.
        mRewardedVideoAd.resume(this);

        super.onResume();

        System.out.println("onResume PlayActivity executed");

        // Both icons are refreshed from prefs because the settings screen may have been in front.
        soundFXisEnabled = !prefs.getBoolean("soundEffectsCB", false);

        if (soundFXisEnabled) {
            soundFXIV.setImageResource(R.drawable.ic_fx_music_on); //Music on
        } else {
            soundFXIV.setImageResource(R.drawable.ic_fx_music_off); //Music off
        }

        backgroundMusicIsEnabled = !prefs.getBoolean("backSoundCB", false);

        if (backgroundMusicIsEnabled) {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_on); //Music on
        } else {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_off); //Music off
        }


        //Resume the paused background music from where it stopped
        if(backgroundMusic != null){
            // Resumes only when a player still exists and a position was saved, which is the
            // paused-but-not-stopped case. After onStop the player is null and onStart has already
            // started a new one.
            if (bgMusicCurrentPosition != 0) {
                if (backgroundMusicIsEnabled) {


                    // Volume re-read from the slider so a change made while paused takes effect;
                    // same curve as in onStart.
                    float log1 = (float) (Math.log(100 - (prefs.getInt("backSoundSB", 50))) / Math.log(100));
                    backgroundMusic.setVolume(1 - log1, 1 - log1);
                    backgroundMusic.setLooping(true);
                    // Continues from the position onPause saved.
                    backgroundMusic.seekTo(bgMusicCurrentPosition);
                    backgroundMusic.start();


                }

            }


        }



    }



    /**
     * Shows a random tip in a dialog that closes itself after a time scaled to the tip's length,
     * or earlier through its close button. Example: a 100-character tip gives 7000 ms; the timer
     * then runs 7500 ms, ticking every 70 ms and moving the bar one step per tick.
     */
    private void showDidYouKnowMessage() {

        // Picks among slots 0 to 22, the ones setMessages fills.
        int i = new Random().nextInt(23); //nextInt(23) -> [0...22]
        long miliseconds = didYouKnow[i].length() * 70; //Display time depends on the message length

        didYouKnowDialog = new Dialog(this);
        // Window attributes are set before show(): centered, transparent background and the shared
        // dialog animation style.
        Window window = didYouKnowDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        // Must precede setContentView on the dialog, as with the activity window.
        didYouKnowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getAttributes().windowAnimations = R.style.MyDialogAnimation;
        // Inflated without a parent, so the dialog's own window supplies the layout parameters.
        View view = getLayoutInflater().inflate(R.layout.did_you_know_dialog, null);

        TextView titleTV = (TextView) view
                .findViewById(R.id.title);
        titleTV.setText(getString(R.string.play_activity_did_you_know)); //Title

        TextView msgTV = (TextView) view.findViewById(R.id.msg);
        msgTV.setText(didYouKnow[i]);

        // Kept in a field so the timer's onTick can reach it.
        progress = (ProgressBar) view.findViewById(R.id.did_you_know_progress_bar);
        progress.setPadding(20, 5, 20, 5);

        Button closeButton = (Button) view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check plus clearing the field keeps the close button, the timer's
                // onFinish and onDestroy from dismissing the same dialog twice.
                if (didYouKnowDialog != null) {
                    didYouKnowDialog.dismiss();
                    didYouKnowDialog = null;
                    System.out.println("didYouKnowDialog dismissed");
                }
            }
        });

        // Content is set only after the window feature request above.
        didYouKnowDialog.setContentView(view);

        didYouKnowDialog.show();


        //Advance the progress bar and close the dialog when the time is up
        new CountDownTimer(miliseconds + 500, miliseconds / 100) {

            public void onTick(long millisUntilFinished) {
                progressStatus = progressStatus + 1;

                // progressStatus is a field, so the count carries through the timer's ticks.
                progress.setProgress(progressStatus);

                // invalidate() asks the bar to redraw with the new value.
                progress.invalidate(); //Refresh progress

            }

            // Dismisses only if the close button has not already done so.
            public void onFinish() {
                if (didYouKnowDialog != null) {

                    didYouKnowDialog.dismiss();
                    didYouKnowDialog = null;
                    System.out.println("didYouKnowDialog dismissed again");
                }
            }
        }.start();


    }




    /**
     * Shows the score and sets the stars from thirds of PROGRESS_MAX_POINTS. Example: 35000 is at
     * least 20000 but below 40000, so one star; 60000 or more gives three.
     */
    private void updatePoints(int skorRating) {

        progressText.setText(String.valueOf(skorRating));

        // ProgressBar clamps values above its max of 60000, so the bar stays full while the text
        // shows the real score.
        levelProgress.setProgress(skorRating);


        if (skorRating < (PROGRESS_MAX_POINTS/3)) { // skorRating < 20000
            levelRating.setRating(0);
        } else if ((skorRating >= (PROGRESS_MAX_POINTS/3)) && (skorRating < (PROGRESS_MAX_POINTS/3)*2)) { // 20000 <= skorRating < 40000
            levelRating.setRating(1);
        } else if ((skorRating >= (PROGRESS_MAX_POINTS/3)*2) && (skorRating < PROGRESS_MAX_POINTS)) { // 40000 <= skorRating < 60000
            levelRating.setRating(2);
        } else if (skorRating >= PROGRESS_MAX_POINTS) { // 60000 <= skorRating
            levelRating.setRating(3);
        }

    }




    //*************************************************************
    // Interstitial Ad Listener
    //*************************************************************
    /**
     * Rewards the user with 10 coins when the interstitial opens and
     * returns to UserProgressActivity when it closes.
     */
    private void interstitialAdEventListener(){
        // Only onAdOpened and onAdClosed act: opening credits 10 coins, closing leaves the level;
        // the other callbacks are empty or defer to the base class.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                //Reward user

                final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // With no signed-in user the credit is skipped; onAdClosed still leaves the level
                // later.
                if (user == null){

                    displayNiceDialog(getString(R.string.play_activity_missing_info_title),
                                      getString(R.string.play_activity_missing_info_message),
                                      getString(R.string.play_activity_missing_info_button_ok), false);

                    return;
                }
                // Firebase user id, used as the key under "users".
                final String uid = user.getUid();

                // Local balance changes first; the write below sends the whole new balance, not an
                // increment, so it replaces whatever the database held.
                coins = coins + 10;

                // Path users/<uid>/coins. A failure only shows a dialog, and the local coins value
                // keeps the extra 10.
                FirebaseDatabase.getInstance().getReference("users").child(uid).child("coins").setValue(String.valueOf(coins), new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference ref) {
                        if (databaseError != null) {
                            System.out.println("Coins was not updated. " + databaseError.getMessage());

                            displayNiceDialog(getString(R.string.play_activity_coins_not_updated_error_title),
                                              getString(R.string.play_activity_coins_not_updated_error_message) + databaseError.getMessage(),
                                              getString(R.string.play_activity_coins_not_updated_error_button_ok), false);

                        } else {
                            System.out.println("Coins updated successfully.");
                        }
                    }
                });
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            // Closing the interstitial always leaves the level, whichever dialog showed it.
            @Override
            public void onAdClosed() {

                //Go back to UserProgressActivity
                Intent intent = new Intent(PlayActivity.this, UserProgressActivity.class);
                // Extras mirror the ones onCreate reads, all as strings, so UserProgressActivity
                // receives the updated coins and level.
                intent.putExtra("latestLevel", latestLevel);
                intent.putExtra("level", String.valueOf(level));
                intent.putExtra("coins", String.valueOf(coins));
                intent.putExtra("ratingStars", String.valueOf(ratingStars));
                // finish() only marks this activity for finishing; startActivity below still
                // launches the next screen.
                finish(); //end current activity
                startActivity(intent);
            }
        });
    }
    //*************************************************************
    // End Interstitial Ad Listener
    //*************************************************************


    //*************************************************************
    // Rewarded Video Ad Listeners
    //*************************************************************
    @Override
    public void onRewarded(RewardItem reward) {
        // Called by the rewarded video library when the user earns the reward: adds 100 coins and
        // writes the whole balance to users/<uid>/coins, as the interstitial path does with 10.
        // The toast appends the reward's type to the message.
        Common common = new Common();
        common.niceToast(PlayActivity.this, getString(R.string.play_activity_you_are_rewarded_with_100) + reward.getType(),
                Toast.LENGTH_SHORT, Gravity.CENTER);

        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // No signed-in user: a dialog and no credit.
        if (user == null){

            displayNiceDialog(getString(R.string.play_activity_missing_info_title),
                              getString(R.string.play_activity_missing_info_message),
                              getString(R.string.play_activity_missing_info_button_ok), false);

            return;
        }
        final String uid = user.getUid();

        // Local first, then the full balance is written as a string.
        coins = coins + 100;

        // A failed write only shows a dialog; the local balance keeps the 100.
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("coins").setValue(String.valueOf(coins), new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference ref) {
                if (databaseError != null) {
                    System.out.println("Coins was not updated. " + databaseError.getMessage());

                    displayNiceDialog(getString(R.string.play_activity_coins_not_updated_error_title),
                                      getString(R.string.play_activity_coins_not_updated_error_message) + databaseError.getMessage(),
                                      getString(R.string.play_activity_coins_not_updated_error_button_ok), false);

                } else {
                    System.out.println("Coins updated successfully.");
                }
            }
        });

    }

    /**
     * A failed load leaves isLoaded() false, so the result dialogs hide the 100-coin button.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Leaves the level whenever the video closes, whether or not onRewarded ran, passing the
     * current coins.
     */
    @Override
    public void onRewardedVideoAdClosed() {

        //Go back
        Intent intent = new Intent(PlayActivity.this, UserProgressActivity.class);
        intent.putExtra("latestLevel", latestLevel);
        intent.putExtra("level", String.valueOf(level));
        intent.putExtra("coins", String.valueOf(coins));
        // ratingStars is passed as it stands, including any digit rewritten by
        // levelCompletedDialog.
        intent.putExtra("ratingStars", ratingStars);
        finish(); //end current activity
        startActivity(intent);
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        // A bold level number is the only on-screen cue that a rewarded video is ready.
        levelTV.setTypeface(levelTV.getTypeface(), Typeface.BOLD); //To indicate that there is a new rewarded ad.

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
    //*************************************************************
    // End Rewarded Video Ad Listeners
    //*************************************************************



    /**
     *  To set money values for each of the 22 boxes.
     */
    private void giveBoxesMoney() {

        // Size 23 so box ids 1 to 22 index it directly.
        boxesMoney = new float[22+1]; //0 does not exists. Start from 1.
        // The same 22 values the money board shows; they add up to about 155688, the starting
        // totalMoney.
        float[] moneyValues = {0.01f, 1f, 2f, 5f, 10f, 20f, 50f, 100f, 250f, 500f, 750f,
                1000f, 1500f, 2000f, 3000f, 4000f, 5000f, 7500f, 10000f, 20000f, 40000f, 60000f};
        int i, j, rndNum;
        float[] previousValues = new float[moneyValues.length];
        // count always equals moneyValues.length, so nextInt(count) is always a valid index into
        // the values still left.
        int count = 22;
        for (j = 1; j <22+1; j++) {

            // Draws without replacement: each pass picks a random index among the values left,
            // gives that value to box j, then rebuilds moneyValues without it. Example: a first
            // draw of 3 gives box 1 the value 5 and shifts 10 into index 3 of the 21 left; after
            // 22 passes every value has been used once.
            rndNum = new Random().nextInt(count);

            boxesMoney[j] = moneyValues[rndNum];

            //Remove the picked value from the remaining values
            for (i = 0; i < moneyValues.length; i++) {
                // previousValues keeps the full current list, because moneyValues is replaced by a
                // shorter array on the next line.
                previousValues[i] = moneyValues[i];
            }
            moneyValues = new float[moneyValues.length - 1];
            // Indexes below rndNum copy as they are and the rest shift down by one, dropping the
            // picked value.
            for (i = 0; i < moneyValues.length; i++) if (i < rndNum) moneyValues[i] = previousValues[i]; else moneyValues[i] = previousValues[i+1];

            count--;
        }

    }


    /**
     * Finds a box button, makes this activity its click listener, sets its bold text and colors,
     * and returns it for the field.
     */
    private Button setButtonValues(int resViewId, String number, String textColor, String backColor)
    {
        Button button = (Button) findViewById(resViewId);
        button.setOnClickListener(this);
        button.setTypeface(button.getTypeface(), Typeface.BOLD);
        button.setTextColor(Color.parseColor(textColor));
        button.setText(number);
        button.setBackgroundColor(Color.parseColor(backColor));

        return button;
    }

    /**
     * Same styling for board entries and message views, without a click listener.
     */
    private TextView setTextViewValues(int resViewId, String number, String textColor, String backColor)
    {
        TextView textView = (TextView) findViewById(resViewId);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextColor(Color.parseColor(textColor));
        textView.setText(number);
        textView.setBackgroundColor(Color.parseColor(backColor));

        return textView;
    }

    /**
     * Single dispatcher for the icons and all 22 boxes. The guard at the top returns while a
     * reveal dialog is open or after the level is passed, so the icons are blocked at those times
     * too.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (levelCompleted || isBoxSelected){
            return;
        }

        switch (id)
        {
            // Opens settings with custom transition animations; onStart and onResume re-read the
            // preferences on return.
            case R.id.settingsIV:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                break;

            case R.id.replayIV:

                // Two taps less than 2000 ms apart restart the level through recreate(), which
                // runs onCreate again with the same Intent and a new shuffle; a single tap only
                // shows a toast.
                if (replay_pressed + 2000 > System.currentTimeMillis()) {

                    recreate();

                } else {
                    Common common = new Common();
                    common.niceToast(this, getString(R.string.play_activity_restart_level_text), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                // Recorded after either branch, so the next tap is timed from this one.
                replay_pressed = System.currentTimeMillis();

                break;

            // Reads admin/link once from Firebase; the share sheet opens from that read's
            // callback.
            case R.id.shareIV:

                //Read admin/link, then share the store link
                FirebaseDatabase.getInstance().getReference("admin/link").addListenerForSingleValueEvent(new ValueEventListener() {

                    // Success and cancel build the same plain-text share Intent with the same
                    // store link, so the share sheet opens whether or not the read succeeds.
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        link = "https://play.google.com/store/apps/details?id=com.pritero.pritero";

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");

                        // The link goes into the message body after a blank line; the subject
                        // carries a separate string.
                        String subject = getString(R.string.profile_activity_pls_try_this_new_app) + "\n\n" + link;
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.profile_activity_try_andro_deal));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, subject);
                        // createChooser lets the user pick the target app each time.
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.profile_activity_share_andro_deal_using)));

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        System.out.println("Reading application download link failed: " + databaseError.getCode());

                        link = "https://play.google.com/store/apps/details?id=com.pritero.pritero";

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");

                        String subject = getString(R.string.profile_activity_pls_try_this_new_app) + "\n\n" + link;
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.profile_activity_try_andro_deal));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, subject);
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.profile_activity_share_andro_deal_using)));

                    }
                });

                break;

            case R.id.connectivityIV:

                // Reads the static flag kept current by ConnectivityChangeReceiver.
                if (isConnected) {

                    Common commonWiFiOnOff = new Common();
                    commonWiFiOnOff.niceToast(this, getString(R.string.play_activity_connection_ok), Toast.LENGTH_LONG, Gravity.CENTER);


                } else {

                    Common commonWiFiOnOff = new Common();
                    commonWiFiOnOff.niceToast(this, getString(R.string.play_activity_connection_broken), Toast.LENGTH_LONG, Gravity.CENTER);

                }

                break;


            case R.id.bgSoundOnOffIV:

                // The toggle lasts for this session only; onStart and onResume re-read backSoundCB
                // and may set the flag back.
                if (backgroundMusicIsEnabled) {

                    backgroundMusicIsEnabled = false; //Toggle

                    bgMusicIV.setImageResource(R.drawable.ic_bg_music_off); //Music off

                    //Stop Background Music and remember where it stopped
                    if (backgroundMusic != null && backgroundMusic.isPlaying()) {
                        // Position saved before release so turning music back on continues from
                        // here; nothing happens when the player is paused or absent.
                        bgMusicCurrentPosition = backgroundMusic.getCurrentPosition();
                        backgroundMusic.stop();
                        // Released and cleared, so the on branch knows it has to build a new
                        // player.
                        backgroundMusic.release();
                        backgroundMusic = null;
                    }
                } else {

                    backgroundMusicIsEnabled = true; //Toggle backgroundMusicIsEnabled

                    bgMusicIV.setImageResource(R.drawable.ic_bg_music_on); //Music on

                    //Play Background Music
                    if (backgroundMusic == null){
                        // Same track as onStart, since randBgMusicId is kept.
                        switch (randBgMusicId) {
                            case 0:
                                backgroundMusic = MediaPlayer.create(this, R.raw.fantasy_game_background_looping);
                                break;
                            case 1:
                                backgroundMusic = MediaPlayer.create(this, R.raw.rpg_intro_looping);
                                break;
                            case 2:
                                backgroundMusic = MediaPlayer.create(this, R.raw.misty_bog_looping);
                                break;
                            default:
                                backgroundMusic = MediaPlayer.create(this, R.raw.rpg_intro_looping);
                                break;
                        }

                        // Same log volume curve as onStart, read from the current slider value.
                        float log1=(float)(Math.log(100-(prefs.getInt("backSoundSB", 50)))/Math.log(100));
                        backgroundMusic.setVolume( 1 - log1,  1 - log1);
                        backgroundMusic.setLooping(true);
                        // Jumps to the saved position; 0 if music was never stopped during this
                        // activity.
                        backgroundMusic.seekTo(bgMusicCurrentPosition);
                        backgroundMusic.start();
                    }

                }

                break;

            case R.id.sfxOnOffIV:

                if (soundFXisEnabled) {

                    soundFXisEnabled = false; //Toggle

                    // Turning effects off stops and frees any effect still playing; turning them
                    // on plays nothing until the next event that calls for a sound.
                    if (ring_phone != null){  //Stop ring_phone
                        ring_phone.stop();
                        ring_phone.release();
                        ring_phone = null;
                    }

                    if (happy_clap != null){  //Stop happy_clap
                        happy_clap.stop();
                        happy_clap.release();
                        happy_clap = null;
                    }

                    if (sad_clap != null){ //Stop sad_clap
                        sad_clap.stop();
                        sad_clap.release();
                        sad_clap = null;
                    }

                    soundFXIV.setImageResource(R.drawable.ic_fx_music_off); //Music off



                } else {

                    soundFXisEnabled = true; //Toggle SoundEffectsB

                    soundFXIV.setImageResource(R.drawable.ic_fx_music_on); //Music on

                }

                break;


            // Each case hides the tapped box and passes the id read from its text; after a switch
            // that text is the user's former box id, not the button's number.
            case R.id.button1:
                button1.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button1.getText().toString()));
                break;

            case R.id.button2:
                button2.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button2.getText().toString()));
                break;

            case R.id.button3:
                button3.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button3.getText().toString()));
                break;

            case R.id.button4:
                button4.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button4.getText().toString()));
                break;

            case R.id.button5:
                button5.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button5.getText().toString()));
                break;

            case R.id.button6:
                button6.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button6.getText().toString()));
                break;

            case R.id.button7:
                button7.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button7.getText().toString()));
                break;


            case R.id.button8:
                button8.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button8.getText().toString()));
                break;

            case R.id.button9:
                button9.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button9.getText().toString()));
                break;


            case R.id.button10:
                button10.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button10.getText().toString()));
                break;

            case R.id.button11:
                button11.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button11.getText().toString()));
                break;


            case R.id.button12:
                button12.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button12.getText().toString()));
                break;

            case R.id.button13:
                button13.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button13.getText().toString()));
                break;

            case R.id.button14:
                button14.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button14.getText().toString()));
                break;

            case R.id.button15:
                button15.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button15.getText().toString()));
                break;

            case R.id.button16:
                button16.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button16.getText().toString()));
                break;

            case R.id.button17:
                button17.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button17.getText().toString()));
                break;

            case R.id.button18:
                button18.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button18.getText().toString()));
                break;

            case R.id.button19:
                button19.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button19.getText().toString()));
                break;

            case R.id.button20:
                button20.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button20.getText().toString()));
                break;

            case R.id.button21:
                button21.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button21.getText().toString()));
                break;

            case R.id.button22:
                button22.setVisibility(View.INVISIBLE);
                boxSelectedAction(Integer.parseInt(button22.getText().toString()));
                break;

            default:
                break;
        }



    }

    /**
     * Handles a box tap in one of three ways. The first tap picks the user's box and starts round
     * 1 with 5 boxes to open. After an accepted switch, the next tap swaps boxes. Otherwise it
     * opens the box: scores it, plays a clap, shows the reveal dialog whose OK goes to
     * boxOkButtonAction, and lowers boxesRemain.
     */
    private void boxSelectedAction(int boxId)
    {

        // Reset on every tap; makeOffer, the deal button and the final reveal set it again before
        // it is parsed.
        userMoney = "0";


        if (!isUserBoxSelected) {

            // The tapped button was already hidden by onClick, so the user's box leaves the grid
            // and appears in selectedBoxTV.
            selectedBoxId = boxId;
            //Show user his selected box
            selectedBoxTV.setVisibility(View.VISIBLE);
            selectedBoxTV.setText(Integer.toString(boxId));

            // From now on taps open boxes.
            isUserBoxSelected = true;

            // Round 1 opens 5 boxes before the first offer.
            roundNum = 1;
            boxNum = 5;

            prepareAndShowUserMsg();

            // The picked box is no longer counted: 22 becomes 21.
            boxesRemain--;

            return;

        } else {

            //Check for switch
            if (boxSwitchAccepted && !noOtherBoxSwitches) {

                // Old id kept so the tapped button can be relabelled with it.
                int boxTempId = selectedBoxId;
                selectedBoxId = boxId;

                //Show user his selected box
                selectedBoxTV.setText(Integer.toString(boxId));


                String userSwappedButtonId = "button" + String.valueOf(boxId);

                // Looks up the button at the tapped position by its resource name, for example box
                // 7 gives "button7".
                int userSwappedButtonResID = getResources().getIdentifier(userSwappedButtonId , "id", getPackageName());

                Button userSwappedButton = (Button)this.findViewById(userSwappedButtonResID);

                // That button now stands for the user's old box; onClick will read this id from
                // its text when it is tapped.
                userSwappedButton.setText(String.valueOf(boxTempId));

                //The clicked button now holds the user's previous box
                userSwappedButton.setVisibility(View.VISIBLE);

                // No box was opened, so boxesRemain and totalMoney stay unchanged. boxNum was 0
                // when the switch was offered, so this starts the next round just as a declined
                // offer would.
                updateRoundAndBox();


                prepareAndShowUserMsg();

                // Closes the switch branch for the rest of the level.
                noOtherBoxSwitches = true;

                return;
            }
            else {
                // Blocks onClick until boxOkButtonAction clears it.
                isBoxSelected = true;
            }

        }


        String userSelectedBoxTVText = "";
        // Only the 0.01 box is below 1; Float.toString keeps its decimals so the string matches
        // the board text "0.01". Whole values use the int form so no ".0" is appended.
        if (boxesMoney[boxId] < 1){
            userSelectedBoxTVText = Float.toString(boxesMoney[boxId]);
        }
        else{
            userSelectedBoxTVText = Integer.toString((int)boxesMoney[boxId]);
        }

        // The cast truncates, so the 0.01 box subtracts 0.
        totalMoney -= (int) boxesMoney[boxId]; //Money still left in the game

        int points = 0;

        // Points fall as the value rises: 10000 for 0.01 down to 0 for 60000. With effects on,
        // values up to 50 play the happy clap and values of 10000 or more the sad clap; values in
        // between are silent.
        if (boxesMoney[boxId] < 1)
        {
            points = 10000;

            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (happy_clap != null) {
                    // A clap still held from an earlier box is stopped and freed before a new
                    // player is made for this one.
                    happy_clap.stop();
                    happy_clap.release();
                    happy_clap = null;
                }

                happy_clap = MediaPlayer.create(this, R.raw.happy_clap);

                // Effects use the soundEffectsSB slider with the same log volume curve as the
                // music.
                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                happy_clap.setVolume( 1 - log1,  1 - log1);
                happy_clap.start();
            }
        }
        else if (boxesMoney[boxId] == 1)
        {
            points = 9000;

            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (happy_clap != null) {
                    happy_clap.stop();
                    happy_clap.release();
                    happy_clap = null;
                }

                happy_clap = MediaPlayer.create(this, R.raw.happy_clap);

                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                happy_clap.setVolume( 1 - log1,  1 - log1);
                happy_clap.start();
            }
        }
        else if (boxesMoney[boxId] == 2)
        {
            points = 8000;

            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (happy_clap != null) {
                    happy_clap.stop();
                    happy_clap.release();
                    happy_clap = null;
                }

                happy_clap = MediaPlayer.create(this, R.raw.happy_clap);

                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                happy_clap.setVolume( 1 - log1,  1 - log1);
                happy_clap.start();
            }
        }
        else if (boxesMoney[boxId] == 5)
        {
            points = 7000;

            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (happy_clap != null) {
                    happy_clap.stop();
                    happy_clap.release();
                    happy_clap = null;
                }

                happy_clap = MediaPlayer.create(this, R.raw.happy_clap);

                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                happy_clap.setVolume( 1 - log1,  1 - log1);
                happy_clap.start();
            }
        }
        else if (boxesMoney[boxId] == 10)
        {
            points = 6000;

            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (happy_clap != null) {
                    happy_clap.stop();
                    happy_clap.release();
                    happy_clap = null;
                }

                happy_clap = MediaPlayer.create(this, R.raw.happy_clap);

                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                happy_clap.setVolume( 1 - log1,  1 - log1);
                happy_clap.start();
            }
        }
        else if (boxesMoney[boxId] == 20)
        {
            points = 5000;

            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (happy_clap != null) {
                    happy_clap.stop();
                    happy_clap.release();
                    happy_clap = null;
                }

                happy_clap = MediaPlayer.create(this, R.raw.happy_clap);

                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                happy_clap.setVolume( 1 - log1,  1 - log1);
                happy_clap.start();
            }
        }
        else if (boxesMoney[boxId] == 50)
        {
            points = 4000;

            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (happy_clap != null) {
                    happy_clap.stop();
                    happy_clap.release();
                    happy_clap = null;
                }

                happy_clap = MediaPlayer.create(this, R.raw.happy_clap);

                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                happy_clap.setVolume( 1 - log1,  1 - log1);
                happy_clap.start();
            }
        }
        else if (boxesMoney[boxId] == 100)points = 3000;
        else if (boxesMoney[boxId] == 250)points = 2000;
        else if (boxesMoney[boxId] == 500)points = 1000;
        else if (boxesMoney[boxId] == 750)points = 500;
        else if (boxesMoney[boxId] == 1000)points = 250;
        else if (boxesMoney[boxId] == 1500)points = 100;
        else if (boxesMoney[boxId] == 2000)points = 50;
        else if (boxesMoney[boxId] == 3000)points = 40;
        else if (boxesMoney[boxId] == 4000)points = 30;
        else if (boxesMoney[boxId] == 5000)points = 20;
        else if (boxesMoney[boxId] == 7500)points = 10;
        else if (boxesMoney[boxId] == 10000)
        {
            points = 5;
            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (sad_clap != null) {
                    sad_clap.stop();
                    sad_clap.release();
                    sad_clap = null;
                }

                sad_clap = MediaPlayer.create(this, R.raw.sad_clap);

                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                sad_clap.setVolume( 1 - log1,  1 - log1);
                sad_clap.start();
            }
        }
        else if (boxesMoney[boxId] == 20000)
        {
            points = 2;
            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (sad_clap != null) {
                    sad_clap.stop();

                    sad_clap.release();
                    sad_clap = null;
                }

                sad_clap = MediaPlayer.create(this, R.raw.sad_clap);

                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                sad_clap.setVolume( 1 - log1,  1 - log1);
                sad_clap.start();
            }
        }
        else if (boxesMoney[boxId] == 40000) {
            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (sad_clap != null) {
                    sad_clap.stop();

                    sad_clap.release();
                    sad_clap = null;
                }

                sad_clap = MediaPlayer.create(this, R.raw.sad_clap);

                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                sad_clap.setVolume( 1 - log1,  1 - log1);
                sad_clap.start();
            }

            points = 1;
        }
        else if (boxesMoney[boxId] == 60000) {
            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (sad_clap != null) {
                    sad_clap.stop();

                    sad_clap.release();
                    sad_clap = null;
                }

                sad_clap = MediaPlayer.create(this, R.raw.sad_clap);

                float log1=(float)(Math.log(100-(prefs.getInt("soundEffectsSB", 100)))/Math.log(100));
                sad_clap.setVolume( 1 - log1,  1 - log1);
                sad_clap.start();
            }

            points = 0;
        }
        else
        {
            points = 1000000;
        }



        // Full-screen translucent dialog that cannot be cancelled: only the OK button or a tap on
        // its main layout, both through boxOkButtonAction, can close it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        // Include dialog.xml file
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        // Same title-less, fullscreen setup as the activity window; the feature request precedes
        // setContentView.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.alert_box);
        dialog.setCancelable(false);


        // Captured by both listeners so boxOkButtonAction can hide the matching board entry.
        final String boxMoney = userSelectedBoxTVText;
        LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.boxMainLayout);
        // Tapping anywhere on the layout works like OK, but still only after the animation has
        // ended.
        mainLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boxOkButtonAction(dialog, boxMoney);
            }
        });


        TextView titleTV = (TextView) dialog.findViewById(R.id.titleBoxTV);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTypeface(titleTV.getTypeface(), Typeface.BOLD);
        titleTV.setTextColor(Color.parseColor(boxTextColor));
        titleTV.setText(userSelectedBoxTVText + "\u20ac");

        // The listener's start callback hides okButton, which is assigned below; the animation
        // starts on the view's next draw, after this method has finished.
        titleTV.startAnimation(animation);



        TextView messageTV = (TextView) dialog.findViewById(R.id.messageBoxTV);
        messageTV.setGravity(Gravity.CENTER);
        messageTV.setTypeface(messageTV.getTypeface(), Typeface.BOLD);
        messageTV.setTextColor(Color.parseColor(boxTextColor));
        messageTV.setText(getString(R.string.play_activity_box) + boxId);



        // Replaces the field, so the animation listener and boxOkButtonAction refer to this
        // dialog's button.
        okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setTextColor(Color.parseColor("#666666"));
        okButton.setTypeface(okButton.getTypeface(), Typeface.BOLD);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boxOkButtonAction(dialog, boxMoney);
            }
        });


        final Window dialogWindow = dialog.getWindow();

        final WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(layoutParams);
        // Fills the screen so the layout's click area covers it.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();


        // The score rises as soon as the box opens, before the user dismisses the dialog.
        skorRating = skorRating + points;

        updatePoints(skorRating);


        // One fewer closed box besides the user's.
        boxesRemain--;

    }


    /**
     * Closes a reveal and moves the game on. It acts only while okButton is visible, meaning after
     * the slide animation. It stops any clap, strikes the value off the board and counts the box
     * off the round. If that ends a round before round 8 the banker is called; if round 8 is
     * reached the user's own box is revealed.
     */
    private void boxOkButtonAction(Dialog dialogObject, String boxMoney) {

        //Ignore taps while the button is hidden by the animation
        if (okButton != null && okButton.getVisibility() == View.VISIBLE)
        {
            // Both claps are freed here, so a sound never continues into the next box.
            if (happy_clap != null){ //Stop happy_clap
                happy_clap.stop();
                happy_clap.release();
                happy_clap = null;
            }

            if (sad_clap != null) { //Stop sad_clap
                sad_clap.stop();
                sad_clap.release();
                sad_clap = null;
            }

            hideSelectedBoxTV(boxMoney);

            // Opening a box always leaves boxNum at least 1 here, so this counts it off; for
            // example the fifth box of round 1 takes boxNum from 1 to 0.
            updateRoundAndBox();


            prepareAndShowUserMsg();

            //Banker offer logic
            if (boxNum == 0 && roundNum < 8){

                // Runs when boxNum has just reached 0 in rounds 1 to 7; round 8 has no offer, its
                // single box leads to the final reveal below.
                makeOffer();

            }


            // Dismissed after makeOffer so the offer dialog is already built when the reveal
            // closes.
            dialogObject.dismiss();



            // Reached after the last other box is opened: boxNum went from 1 to 0 in round 8.
            if (roundNum == 8) { //Finished



                hideSelectedBoxTV(boxMoney);

                //Show user box
                if (boxesMoney[selectedBoxId] < 1){
                    // userMoney is set before revealUserBox, whose OK handler reads it through
                    // isLevelCompleted.
                    userMoney = Float.toString(boxesMoney[selectedBoxId]);
                }
                else{
                    userMoney = Integer.toString((int)boxesMoney[selectedBoxId]);
                }


                // false: no banker offer in the title, since no deal was taken.
                revealUserBox(false);
                hideSelectedBoxTV(userMoney);
                selectedBoxTV.setText(userMoney + " \u20ac "); //Showing user user box money


                // boxNum is 0 now, so this moves roundNum to 9, which prepareAndShowUserMsg shows
                // as the end of the game.
                updateRoundAndBox();
                prepareAndShowUserMsg();

            }

            // Reopens onClick for the next box.
            isBoxSelected = false;

        }
    }



    /**
     * Checks whether the target of the current level was reached.
     */
    private boolean isLevelCompleted() {


        // A local result; the field of the same name is set only by levelCompletedDialog. Rules by
        // band: levels 1 to 18 compare the user's box, 19 to 36 the banker offer, 37 to 90 need an
        // offer of at least X while the box holds at most Y, and 91 to 111 need the offer divided
        // by the box value to reach a ratio. Levels with no case return false.
        boolean levelCompleted = false;

        // userMoney must hold a number here; makeOffer, the deal button or the final reveal set it
        // before any caller reaches this.
        float userMoneyFloat = Float.parseFloat(userMoney);

        switch (level){
            case 1:if(userMoneyFloat >= 5) levelCompleted = true; else levelCompleted = false; break;
            case 2:if(userMoneyFloat >= 10) levelCompleted = true; else levelCompleted = false;  break;
            case 3:if(userMoneyFloat >= 20) levelCompleted = true; else levelCompleted = false;  break;
            case 4:if(userMoneyFloat >= 50) levelCompleted = true; else levelCompleted = false;  break;
            case 5:if(userMoneyFloat >= 100) levelCompleted = true; else levelCompleted = false;  break;
            case 6:if(userMoneyFloat >= 250) levelCompleted = true; else levelCompleted = false;  break;
            case 7:if(userMoneyFloat >= 500) levelCompleted = true; else levelCompleted = false;  break;
            case 8:if(userMoneyFloat >= 750) levelCompleted = true; else levelCompleted = false;  break;
            case 9:if(userMoneyFloat >= 1000) levelCompleted = true; else levelCompleted = false;  break;
            case 10:if(userMoneyFloat >= 1500) levelCompleted = true; else levelCompleted = false;  break;
            case 11:if(userMoneyFloat >= 2000) levelCompleted = true; else levelCompleted = false;  break;
            case 12:if(userMoneyFloat >= 3000) levelCompleted = true; else levelCompleted = false;  break;
            case 13:if(userMoneyFloat >= 4000) levelCompleted = true; else levelCompleted = false;  break;
            case 14:if(userMoneyFloat >= 5000) levelCompleted = true; else levelCompleted = false;  break;
            case 15:if(userMoneyFloat >= 7500) levelCompleted = true; else levelCompleted = false;  break;
            case 16:if(userMoneyFloat >= 10000) levelCompleted = true; else levelCompleted = false;  break;
            case 17:if(userMoneyFloat >= 20000) levelCompleted = true; else levelCompleted = false;  break;
            // Only the top value passes, since no box holds more than 60000.
            case 18:if(userMoneyFloat == 60000) levelCompleted = true; else levelCompleted = false;  break;
            // bankerOffer is the last offer made, whether or not it was taken.
            case 19:if(bankerOffer >= 500) levelCompleted = true; else levelCompleted = false;  break;
            case 20:if(bankerOffer >= 1000) levelCompleted = true; else levelCompleted = false;  break;
            case 21:if(bankerOffer >= 1500) levelCompleted = true; else levelCompleted = false;  break;
            case 22:if(bankerOffer >= 2000) levelCompleted = true; else levelCompleted = false;  break;
            case 23:if(bankerOffer >= 2500) levelCompleted = true; else levelCompleted = false;  break;
            case 24:if(bankerOffer >= 3000) levelCompleted = true; else levelCompleted = false;  break;

            case 25:if(bankerOffer >= 3500) levelCompleted = true; else levelCompleted = false;  break;
            case 26:if(bankerOffer >= 4000) levelCompleted = true; else levelCompleted = false;  break;
            case 27:if(bankerOffer >= 4500) levelCompleted = true; else levelCompleted = false;  break;
            case 28:if(bankerOffer >= 5000) levelCompleted = true; else levelCompleted = false;  break;
            case 29:if(bankerOffer >= 6000) levelCompleted = true; else levelCompleted = false;  break;
            case 30:if(bankerOffer >= 7000) levelCompleted = true; else levelCompleted = false;  break;
            case 31:if(bankerOffer >= 8000) levelCompleted = true; else levelCompleted = false;  break;
            case 32:if(bankerOffer >= 9000) levelCompleted = true; else levelCompleted = false;  break;
            case 33:if(bankerOffer >= 10000) levelCompleted = true; else levelCompleted = false;  break;
            case 34:if(bankerOffer >= 15000) levelCompleted = true; else levelCompleted = false;  break;
            case 35:if(bankerOffer >= 20000) levelCompleted = true; else levelCompleted = false;  break;
            case 36:if(bankerOffer >= 25000) levelCompleted = true; else levelCompleted = false;  break;

            // Example: an offer of 1310 with the user's box at 500 passes level 38, since 1310 ≥
            // 750 and 500 ≤ 20000.
            case 37:if(bankerOffer >= 500 && userMoneyFloat <= 20000) levelCompleted = true; else levelCompleted = false;  break;
            case 38:if(bankerOffer >= 750 && userMoneyFloat <= 20000) levelCompleted = true; else levelCompleted = false;  break;
            case 39:if(bankerOffer >= 1000 && userMoneyFloat <= 20000) levelCompleted = true; else levelCompleted = false;  break;
            case 40:if(bankerOffer >= 1250 && userMoneyFloat <= 10000) levelCompleted = true; else levelCompleted = false;  break;
            case 41:if(bankerOffer >= 1500 && userMoneyFloat <= 10000) levelCompleted = true; else levelCompleted = false;  break;
            case 42:if(bankerOffer >= 1750 && userMoneyFloat <= 10000) levelCompleted = true; else levelCompleted = false;  break;
            case 43:if(bankerOffer >= 2000 && userMoneyFloat <= 7500) levelCompleted = true; else levelCompleted = false;  break;
            case 44:if(bankerOffer >= 2250 && userMoneyFloat <= 7500) levelCompleted = true; else levelCompleted = false;  break;
            case 45:if(bankerOffer >= 2500 && userMoneyFloat <= 7500) levelCompleted = true; else levelCompleted = false;  break;
            case 46:if(bankerOffer >= 2750 && userMoneyFloat <= 5000) levelCompleted = true; else levelCompleted = false;  break;
            case 47:if(bankerOffer >= 3000 && userMoneyFloat <= 5000) levelCompleted = true; else levelCompleted = false;  break;
            case 48:if(bankerOffer >= 3250 && userMoneyFloat <= 5000) levelCompleted = true; else levelCompleted = false;  break;
            case 49:if(bankerOffer >= 3500 && userMoneyFloat <= 4000) levelCompleted = true; else levelCompleted = false;  break;
            case 50:if(bankerOffer >= 3750 && userMoneyFloat <= 4000) levelCompleted = true; else levelCompleted = false;  break;
            case 51:if(bankerOffer >= 4000 && userMoneyFloat <= 4000) levelCompleted = true; else levelCompleted = false;  break;
            case 52:if(bankerOffer >= 4250 && userMoneyFloat <= 3000) levelCompleted = true; else levelCompleted = false;  break;
            case 53:if(bankerOffer >= 4500 && userMoneyFloat <= 3000) levelCompleted = true; else levelCompleted = false;  break;
            case 54:if(bankerOffer >= 4750 && userMoneyFloat <= 3000) levelCompleted = true; else levelCompleted = false;  break;

            case 55:if(bankerOffer >= 500 && userMoneyFloat <= 5000) levelCompleted = true; else levelCompleted = false;  break;
            case 56:if(bankerOffer >= 1000 && userMoneyFloat <= 5000) levelCompleted = true; else levelCompleted = false;  break;
            case 57:if(bankerOffer >= 1500 && userMoneyFloat <= 4000) levelCompleted = true; else levelCompleted = false;  break;
            case 58:if(bankerOffer >= 2000 && userMoneyFloat <= 4000) levelCompleted = true; else levelCompleted = false;  break;
            case 59:if(bankerOffer >= 2500 && userMoneyFloat <= 3000) levelCompleted = true; else levelCompleted = false;  break;
            case 60:if(bankerOffer >= 3000 && userMoneyFloat <= 3000) levelCompleted = true; else levelCompleted = false;  break;
            case 61:if(bankerOffer >= 3500 && userMoneyFloat <= 2000) levelCompleted = true; else levelCompleted = false;  break;
            case 62:if(bankerOffer >= 4000 && userMoneyFloat <= 2000) levelCompleted = true; else levelCompleted = false;  break;
            case 63:if(bankerOffer >= 4500 && userMoneyFloat <= 1500) levelCompleted = true; else levelCompleted = false;  break;
            case 64:if(bankerOffer >= 5000 && userMoneyFloat <= 1500) levelCompleted = true; else levelCompleted = false;  break;
            case 65:if(bankerOffer >= 5500 && userMoneyFloat <= 1000) levelCompleted = true; else levelCompleted = false;  break;
            case 66:if(bankerOffer >= 6000 && userMoneyFloat <= 1000) levelCompleted = true; else levelCompleted = false;  break;
            case 67:if(bankerOffer >= 6500 && userMoneyFloat <= 750) levelCompleted = true; else levelCompleted = false;  break;
            case 68:if(bankerOffer >= 7000 && userMoneyFloat <= 750) levelCompleted = true; else levelCompleted = false;  break;
            case 69:if(bankerOffer >= 7500 && userMoneyFloat <= 500) levelCompleted = true; else levelCompleted = false;  break;
            case 70:if(bankerOffer >= 8000 && userMoneyFloat <= 500) levelCompleted = true; else levelCompleted = false;  break;
            case 71:if(bankerOffer >= 8500 && userMoneyFloat <= 250) levelCompleted = true; else levelCompleted = false;  break;
            case 72:if(bankerOffer >= 9000 && userMoneyFloat <= 250) levelCompleted = true; else levelCompleted = false;  break;

            case 73:if(bankerOffer >= 1000 && userMoneyFloat <= 1000) levelCompleted = true; else levelCompleted = false;  break;
            case 74:if(bankerOffer >= 2000 && userMoneyFloat <= 1000) levelCompleted = true; else levelCompleted = false;  break;
            case 75:if(bankerOffer >= 3000 && userMoneyFloat <= 1000) levelCompleted = true; else levelCompleted = false;  break;
            case 76:if(bankerOffer >= 4000 && userMoneyFloat <= 750) levelCompleted = true; else levelCompleted = false;  break;
            case 77:if(bankerOffer >= 5000 && userMoneyFloat <= 750) levelCompleted = true; else levelCompleted = false;  break;
            case 78:if(bankerOffer >= 6000 && userMoneyFloat <= 750) levelCompleted = true; else levelCompleted = false;  break;
            case 79:if(bankerOffer >= 7000 && userMoneyFloat <= 500) levelCompleted = true; else levelCompleted = false;  break;
            case 80:if(bankerOffer >= 8000 && userMoneyFloat <= 500) levelCompleted = true; else levelCompleted = false;  break;
            case 81:if(bankerOffer >= 9000 && userMoneyFloat <= 500) levelCompleted = true; else levelCompleted = false;  break;
            case 82:if(bankerOffer >= 10000 && userMoneyFloat <= 250) levelCompleted = true; else levelCompleted = false;  break;
            case 83:if(bankerOffer >= 11000 && userMoneyFloat <= 250) levelCompleted = true; else levelCompleted = false;  break;
            case 84:if(bankerOffer >= 12000 && userMoneyFloat <= 250) levelCompleted = true; else levelCompleted = false;  break;
            case 85:if(bankerOffer >= 13000 && userMoneyFloat <= 100) levelCompleted = true; else levelCompleted = false;  break;
            case 86:if(bankerOffer >= 14000 && userMoneyFloat <= 100) levelCompleted = true; else levelCompleted = false;  break;
            case 87:if(bankerOffer >= 15000 && userMoneyFloat <= 100) levelCompleted = true; else levelCompleted = false;  break;
            case 88:if(bankerOffer >= 16000 && userMoneyFloat <= 50) levelCompleted = true; else levelCompleted = false;  break;
            case 89:if(bankerOffer >= 17000 && userMoneyFloat <= 50) levelCompleted = true; else levelCompleted = false;  break;
            case 90:if(bankerOffer >= 18000 && userMoneyFloat <= 50) levelCompleted = true; else levelCompleted = false;  break;

            // Example: an offer of 1310 with the 0.01 box gives a ratio of about 131000, passing
            // every level up to 109; with a 500 box the ratio 2.62 fails level 91.
            case 91:if(bankerOffer/userMoneyFloat >= 100) levelCompleted = true; else levelCompleted = false;  break;
            case 92:if(bankerOffer/userMoneyFloat >= 200) levelCompleted = true; else levelCompleted = false;  break;
            case 93:if(bankerOffer/userMoneyFloat >= 300) levelCompleted = true; else levelCompleted = false;  break;
            case 94:if(bankerOffer/userMoneyFloat >= 400) levelCompleted = true; else levelCompleted = false;  break;
            case 95:if(bankerOffer/userMoneyFloat >= 500) levelCompleted = true; else levelCompleted = false;  break;
            case 96:if(bankerOffer/userMoneyFloat >= 750) levelCompleted = true; else levelCompleted = false;  break;
            case 97:if(bankerOffer/userMoneyFloat >= 1000) levelCompleted = true; else levelCompleted = false;  break;
            case 98:if(bankerOffer/userMoneyFloat >= 2000) levelCompleted = true; else levelCompleted = false;  break;
            case 99:if(bankerOffer/userMoneyFloat >= 3000) levelCompleted = true; else levelCompleted = false;  break;
            case 100:if(bankerOffer/userMoneyFloat >= 4000) levelCompleted = true; else levelCompleted = false;  break;
            case 101:if(bankerOffer/userMoneyFloat >= 5000) levelCompleted = true; else levelCompleted = false;  break;
            case 102:if(bankerOffer/userMoneyFloat >= 6000) levelCompleted = true; else levelCompleted = false;  break;
            case 103:if(bankerOffer/userMoneyFloat >= 7000) levelCompleted = true; else levelCompleted = false;  break;
            case 104:if(bankerOffer/userMoneyFloat >= 8000) levelCompleted = true; else levelCompleted = false;  break;
            case 105:if(bankerOffer/userMoneyFloat >= 9000) levelCompleted = true; else levelCompleted = false;  break;
            case 106:if(bankerOffer/userMoneyFloat >= 10000) levelCompleted = true; else levelCompleted = false;  break;
            case 107:if(bankerOffer/userMoneyFloat >= 20000) levelCompleted = true; else levelCompleted = false;  break;
            case 108:if(bankerOffer/userMoneyFloat >= 50000) levelCompleted = true; else levelCompleted = false;  break; //50K
            case 109:if(bankerOffer/userMoneyFloat >= 100000) levelCompleted = true; else levelCompleted = false;  break; //100K
            case 110:if(bankerOffer/userMoneyFloat >= 250000) levelCompleted = true; else levelCompleted = false;  break; //250K
            case 111:if(bankerOffer/userMoneyFloat >= 1000000) levelCompleted = true; else levelCompleted = false;  break; //1M
        }

        return levelCompleted;
    }



    /**
     * Records a pass and offers ads or a return. It updates the star digit when this run beats the
     * stored one, advances level and latestLevel when playing the newest level, and sets
     * levelCompleted so onClick ignores further taps. A three-button dialog that cannot be
     * cancelled then offers an interstitial for 10 coins, a rewarded video for 100, or going
     * straight back; each ad button is hidden when its ad is not loaded.
     */
    private void levelCompletedDialog()
    {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        final String uid = user.getUid();

        // Example: ratingStars "3210" at level 2 gives the digit 2.
        int levelStars = Integer.valueOf(ratingStars.substring(level - 1, level));
        int levelRatingResult = levelRating.getProgress();

        if (levelStars < levelRatingResult) { //New rating is better than the stored one, so replace it
            // Splices the new digit in at index level-1: with a rating of 3, "3210" becomes
            // "3310".
            ratingStars = ratingStars.substring(0, level - 1) + String.valueOf(levelRating.getProgress()) + ratingStars.substring(level);

            // The whole string is written to users/<uid>/ratingStars; a failure shows a toast and
            // a dialog while the local value stays updated.
            FirebaseDatabase.getInstance().getReference("users").child(uid).child("ratingStars").setValue(ratingStars, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference ref) {
                    if (databaseError != null) {
                        System.out.println("Level was not updated. " + databaseError.getMessage());
                        Common common = new Common();
                        common.niceToast(PlayActivity.this, "Level rating not updated. " + databaseError.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);

                        displayNiceDialog(getString(R.string.play_activity_level_rating_not_updated_error_title),
                                          getString(R.string.play_activity_level_rating_not_updated_error_message) + databaseError.getMessage(),
                                          getString(R.string.play_activity_level_rating_not_updated_error_button_ok), false);


                    } else {
                        System.out.println("Level rating updated successfully.");
                    }
                }
            });
        }
        // Only a pass of the newest level unlocks the next one; replaying an older level leaves
        // both values unchanged.
        if (level == Integer.parseInt(latestLevel)){
            level++;
            latestLevel = String.valueOf(level);

            if (user == null){

                displayNiceDialog(getString(R.string.play_activity_missing_info_title),
                                  getString(R.string.play_activity_missing_info_message),
                                  getString(R.string.play_activity_missing_info_button_ok), false);

                return;
            }

            // Writes the new level as a string to users/<uid>/level; a failure only shows a
            // dialog.
            FirebaseDatabase.getInstance().getReference("users").child(uid).child("level").setValue(String.valueOf(level), new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference ref) {
                    if (databaseError != null) {
                        System.out.println("Level was not updated. " + databaseError.getMessage());

                        displayNiceDialog(getString(R.string.play_activity_level_not_updated_error_title),
                                          getString(R.string.play_activity_level_not_updated_error_message) + databaseError.getMessage(),
                                          getString(R.string.play_activity_level_not_updated_error_button_ok), false);

                    } else {
                        System.out.println("Level updated successfully.");
                    }
                }
            });
        }
        // From here onClick returns at once for every view.
        levelCompleted = true;

        //3 Buttons Dialog

        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getAttributes().windowAnimations = R.style.MyDialogAnimation;
        // Same transparent, centered, animated dialog setup as the tip dialog, with the
        // three-button layout.
        View view = getLayoutInflater().inflate(R.layout.three_buttons_dialog, null);

        TextView titleTV = (TextView) view.findViewById(R.id.title);
        titleTV.setText(R.string.play_activity_level_passed);

        TextView msgTV = (TextView) view.findViewById(R.id.msg);
        // The message names the ad that is ready, preferring the rewarded video.
        if (mRewardedVideoAd.isLoaded()) {
            msgTV.setText(R.string.play_activity_rewarded_video_loaded);
        }
        else if (mInterstitialAd.isLoaded()) {
            msgTV.setText(R.string.play_activity_interstitial_loaded);
        }
        else{
            msgTV.setText(R.string.play_activity_nothing_loaded);
        }


        Button posButton = (Button) view.findViewById(R.id.posButton);
        if (!mInterstitialAd.isLoaded()){
            posButton.setVisibility(View.GONE);
        }
        else {
            posButton.setText(R.string.play_activity_10_coins_button);
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Leaving the level happens in onAdClosed once the interstitial closes.
                    dialog.dismiss();

                    if (mInterstitialAd.isLoaded() ) {
                        mInterstitialAd.show();
                    }

                }
            });
        }


        Button neutralButton = (Button) view.findViewById(R.id.neutralButton);
        if (!mRewardedVideoAd.isLoaded()){
            neutralButton.setVisibility(View.GONE);
        }
        else {
            neutralButton.setText(R.string.play_activity_100_coins_button);
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Leaving the level happens in onRewardedVideoAdClosed once the video closes.
                    dialog.dismiss();

                    //Reward user
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }

                }
            });
        }


        final Button negButton = (Button) view.findViewById(R.id.negButton);
            negButton.setText(R.string.play_activity_proceed_button);

        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                //Go back to UserProgressActivity
                Intent intent = new Intent(PlayActivity.this, UserProgressActivity.class);
                // Passes the possibly advanced level and latestLevel back.
                intent.putExtra("latestLevel", latestLevel);
                intent.putExtra("level", String.valueOf(level));
                intent.putExtra("coins", String.valueOf(coins));
                intent.putExtra("ratingStars", ratingStars);
                finish(); //end current activity
                startActivity(intent);
            }
        });

        // Cannot be cancelled, so back does not close it without a choice.
        dialog.setCancelable(false);

        dialog.setContentView(view);
        dialog.show();

    }




    /**
     * Shows a failed level with the same three-button layout. Skipping costs 50 coins per level,
     * so level 7 costs 350. On the newest level the third button trades coins when the balance
     * covers it and advances the level. On a replay of an older level it reads Try again when no
     * ad is ready and is hidden when one is.
     */
    private void levelFailedDialog()
    {
        // The score display resets to 0 and the stars to none.
        updatePoints(0);

        //Trade coins to pass the level anyway
        int tradedCoins = 50 * level;
        String tradePrice = getString(R.string.play_activity_trade) + String.valueOf(tradedCoins) + getString(R.string.play_activity_coins);


        //3 Buttons Dialog

        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getAttributes().windowAnimations = R.style.MyDialogAnimation;
        View view = getLayoutInflater().inflate(R.layout.three_buttons_dialog, null);

        TextView titleTV = (TextView) view.findViewById(R.id.title);
        titleTV.setText(R.string.play_activity_level_failed);

        TextView msgTV = (TextView) view.findViewById(R.id.msg);
        // Newest level: the message states the price and the balance, plus the ad that is ready;
        // replays get only the ad message.
        if (Integer.parseInt(latestLevel) == level){
            if (mRewardedVideoAd.isLoaded()) {
                msgTV.setText(getString(R.string.play_activity_didnt_pass_level_a) + level*50 +
                              getString(R.string.play_activity_didnt_pass_level_b) + coins +
                              "\n\n" + getString(R.string.play_activity_level_failed_rewarded_video_loaded));
            }
            else if (mInterstitialAd.isLoaded()) {
                msgTV.setText(getString(R.string.play_activity_didnt_pass_level_a) + level*50 +
                              getString(R.string.play_activity_didnt_pass_level_b) + coins +
                              "\n\n" + getString(R.string.play_activity_level_failed_interstitial_loaded));
            }
            else{
                msgTV.setText(getString(R.string.play_activity_didnt_pass_level_a) + level*50 +
                              getString(R.string.play_activity_didnt_pass_level_b) + coins);
            }

        } else {
            if (mRewardedVideoAd.isLoaded()) {
                msgTV.setText(R.string.play_activity_level_failed_rewarded_video_loaded);
            }
            else if (mInterstitialAd.isLoaded()) {
                msgTV.setText(R.string.play_activity_level_failed_interstitial_loaded);
            }
            else{
                msgTV.setText(R.string.play_activity_level_failed_no_ads_loaded);
            }

        }



        // Ad buttons behave as in levelCompletedDialog: hidden unless loaded, leaving through the
        // ad's close callback.
        Button posButton = (Button) view.findViewById(R.id.posButton);
        if (!mInterstitialAd.isLoaded()){
            posButton.setVisibility(View.GONE);
        }
        else {
            posButton.setText(R.string.play_activity_10_coins_button);
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    if (mInterstitialAd.isLoaded() ) {
                        mInterstitialAd.show();
                    }

                }
            });
        }


        Button neutralButton = (Button) view.findViewById(R.id.neutralButton);
        if (!mRewardedVideoAd.isLoaded()){
            neutralButton.setVisibility(View.GONE);
        }
        else {
            neutralButton.setText(R.string.play_activity_100_coins_button);
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    //Reward user
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }

                }
            });
        }


        final Button negButton = (Button) view.findViewById(R.id.negButton);
        // Replays of older levels with no ad ready get Try again; every other case shows the trade
        // price.
        if (Integer.parseInt(latestLevel) > level && !mRewardedVideoAd.isLoaded() && !mInterstitialAd.isLoaded()){
            negButton.setText(getString(R.string.play_activity_try_again));
        }
        else{
            negButton.setText(tradePrice);
        }

        // On a replay with an ad ready, only the ad buttons remain.
        if (Integer.parseInt(latestLevel) > level && (mRewardedVideoAd.isLoaded() || mInterstitialAd.isLoaded())){
            negButton.setVisibility(View.GONE);
            negButton.setEnabled(false);
        }

        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The trade happens only on the newest level with enough coins; for example level
                // 7 needs at least 350.
                if (Integer.parseInt(latestLevel) == level && coins >= level * 50) {

                    final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    // Without a signed-in user the dialog is already dismissed and the method
                    // returns before leaving the level.
                    if (user == null){
                        displayNiceDialog(getString(R.string.play_activity_missing_info_title),
                                          getString(R.string.play_activity_missing_info_message),
                                          getString(R.string.play_activity_missing_info_button_ok), false);

                        return;
                    }
                    final String uid = user.getUid();

                    // Deducted locally before the write, which sends the full new balance.
                    coins = coins - level * 50;

                    FirebaseDatabase.getInstance().getReference("users").child(uid).child("coins").setValue(String.valueOf(coins), new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference ref) {
                            if (databaseError != null) {
                                System.out.println("Coins was not updated. " + databaseError.getMessage());

                                displayNiceDialog(getString(R.string.play_activity_coins_not_updated_error_title),
                                                  getString(R.string.play_activity_coins_not_updated_error_message) + databaseError.getMessage(),
                                                  getString(R.string.play_activity_coins_not_updated_error_button_ok), false);

                            } else {
                                System.out.println("Coins updated successfully.");
                            }
                        }
                    });

                    //Update Level
                    if (Integer.parseInt(latestLevel) == level){
                        // Unlocks the next level just as a pass would.
                        level++;
                        latestLevel = String.valueOf(level);
                    }
                    else{
                        level = Integer.parseInt(latestLevel);
                    }

                    // Writes the advanced level to users/<uid>/level; a failure only shows a
                    // dialog.
                    FirebaseDatabase.getInstance().getReference("users").child(uid).child("level").setValue(String.valueOf(level), new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference ref) {
                            if (databaseError != null) {
                                System.out.println("Level was not updated. " + databaseError.getMessage());

                                displayNiceDialog(getString(R.string.play_activity_level_not_updated_error_title),
                                                  getString(R.string.play_activity_level_not_updated_error_message) + databaseError.getMessage(),
                                                  getString(R.string.play_activity_level_not_updated_error_button_ok), false);

                            } else {
                                System.out.println("Level updated successfully.");
                            }
                        }
                    });

                } else if (Integer.parseInt(latestLevel) == level) { //Not enough coins; a replay's Try again costs nothing
                    // Newest level without enough coins: a toast, then the return below with
                    // nothing changed.
                    Common common = new Common();
                    common.niceToast(PlayActivity.this, getString(R.string.play_activity_not_enough_coins), Toast.LENGTH_LONG, Gravity.CENTER);
                }

                //Go back to UserProgressActivity
                Intent intent = new Intent(PlayActivity.this, UserProgressActivity.class);
                // Except for the missing-user case above, every tap on this button ends here, a
                // replay's Try again included.
                intent.putExtra("latestLevel", latestLevel);
                intent.putExtra("level", String.valueOf(level));
                intent.putExtra("coins", String.valueOf(coins));
                intent.putExtra("ratingStars", ratingStars);
                finish(); //end current activity
                startActivity(intent);
            }
        });

        dialog.setCancelable(false);

        dialog.setContentView(view);
        dialog.show();

    }




    //Hides the money value that was revealed from the money board
    private void hideSelectedBoxTV(String boxMoney) {

        // Strings built by boxSelectedAction, such as "0.01" or "750", must equal a board entry's
        // text for it to disappear; the else-if chain stops at the first match, and the board
        // values are all distinct.
        if (lowTV1.getText().equals(boxMoney)){
            lowTV1.setVisibility(View.INVISIBLE);
        }
        else if (lowTV2.getText().equals(boxMoney)){
            lowTV2.setVisibility(View.INVISIBLE);
        }
        else if (lowTV3.getText().equals(boxMoney)){
            lowTV3.setVisibility(View.INVISIBLE);
        }
        else if (lowTV4.getText().equals(boxMoney)){
            lowTV4.setVisibility(View.INVISIBLE);
        }
        else if (lowTV5.getText().equals(boxMoney)){
            lowTV5.setVisibility(View.INVISIBLE);
        }
        else if (lowTV6.getText().equals(boxMoney)){
            lowTV6.setVisibility(View.INVISIBLE);
        }
        else if (lowTV7.getText().equals(boxMoney)){
            lowTV7.setVisibility(View.INVISIBLE);
        }
        else if (lowTV8.getText().equals(boxMoney)){
            lowTV8.setVisibility(View.INVISIBLE);
        }
        else if (lowTV9.getText().equals(boxMoney)){
            lowTV9.setVisibility(View.INVISIBLE);
        }
        else if (lowTV10.getText().equals(boxMoney)){
            lowTV10.setVisibility(View.INVISIBLE);
        }
        else if (lowTV11.getText().equals(boxMoney)){
            lowTV11.setVisibility(View.INVISIBLE);
        }

        else if (highTV1.getText().equals(boxMoney)){
            highTV1.setVisibility(View.INVISIBLE);
        }
        else if (highTV2.getText().equals(boxMoney)){
            highTV2.setVisibility(View.INVISIBLE);
        }
        else if (highTV3.getText().equals(boxMoney)){
            highTV3.setVisibility(View.INVISIBLE);
        }
        else if (highTV4.getText().equals(boxMoney)){
            highTV4.setVisibility(View.INVISIBLE);
        }
        else if (highTV5.getText().equals(boxMoney)){
            highTV5.setVisibility(View.INVISIBLE);
        }
        else if (highTV6.getText().equals(boxMoney)){
            highTV6.setVisibility(View.INVISIBLE);
        }
        else if (highTV7.getText().equals(boxMoney)){
            highTV7.setVisibility(View.INVISIBLE);
        }
        else if (highTV8.getText().equals(boxMoney)){
            highTV8.setVisibility(View.INVISIBLE);
        }
        else if (highTV9.getText().equals(boxMoney)){
            highTV9.setVisibility(View.INVISIBLE);
        }
        else if (highTV10.getText().equals(boxMoney)){
            highTV10.setVisibility(View.INVISIBLE);
        }
        else if (highTV11.getText().equals(boxMoney)){
            highTV11.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Builds the guide text from the round and the boxes left: round 2 with 3 boxes joins the
     * second-round and three-box strings, and boxNum 0 adds the wait-for-offer text. Round 8 and
     * round 9 replace the whole text with the last-box and end-of-game messages.
     */
    private void prepareAndShowUserMsg() {

        String userMsg;
        //Display next message
        if (roundNum == 1)
            userMsg = "" + getString(R.string.play_activity_1st_round);
        else if (roundNum == 2)
            userMsg = "" + getString(R.string.play_activity_2nd_round);
        else if (roundNum == 3)
            userMsg = "" + getString(R.string.play_activity_3rd_round);
        else if (roundNum == 4)
            userMsg = "" + getString(R.string.play_activity_4th_round);
        else if (roundNum == 5)
            userMsg = "" + getString(R.string.play_activity_5th_round);
        else if (roundNum == 6)
            userMsg = "" + getString(R.string.play_activity_6th_round);
        else if (roundNum == 7)
            userMsg = "" + getString(R.string.play_activity_7th_round);
        else if (roundNum == 8)
            userMsg = "" + getString(R.string.play_activity_8th_round);
        else
            userMsg = "" + getString(R.string.play_activity_error_in_round_number);

        if (boxNum == 5)
            userMsg += getString(R.string.play_activity_5_boxes_to_offer);
        else if (boxNum == 4)
            userMsg += getString(R.string.play_activity_4_boxes_to_offer);
        else if (boxNum == 3)
            userMsg += getString(R.string.play_activity_3_boxes_to_offer);
        else if (boxNum == 2)
            userMsg += getString(R.string.play_activity_2_boxes_to_offer);
        else if (boxNum == 1)
            userMsg += getString(R.string.play_activity_1_box_to_offer);
        else if (boxNum == 0)
            userMsg += getString(R.string.play_activity_wait_the_offer);
        else
            userMsg += getString(R.string.play_activity_error_in_box_number);


        // Round 8 always has one box left, so a fixed message replaces the combined one.
        if (roundNum == 8)
            userMsg = getString(R.string.play_activity_select_last_box);

        if (roundNum == 9)
            userMsg = getString(R.string.play_activity_end_of_game);

        // The only place the round-based guide text is written; other dialogs write their own
        // prompts.
        userGuideMessageTV.setText(userMsg);
    }

    /**
     * Advances play by one step: counts one box off the round while any remain, otherwise starts
     * the next round with its quota. Ending rounds 1 to 4 sets 3 boxes, ending round 5 sets 2 and
     * later rounds 1, so 5+3+3+3+3+2+1+1 = 21 boxes are opened across rounds 1 to 8. After the
     * final reveal it takes roundNum from 8 to 9.
     */
    private void updateRoundAndBox() {
        if (boxNum >= 1)
            boxNum--;
        else
        {
            //Boxes to open in the next round
            if (roundNum == 1 || roundNum == 2 || roundNum == 3 || roundNum == 4)
                boxNum = 3;
            else if (roundNum == 5)
                boxNum = 2;
            else
                boxNum = 1;

            // Callers rely on this happening only when boxNum was already 0.
            roundNum++;
        }


    }


    //Banker offer algorithm
    private void makeOffer()
    {
        // Integer arithmetic throughout: money per closed box, divided by the rounds left, times a
        // random 75 to 110, divided by 1000, times 10, plus 10. Example after round 1 with 155670
        // left: 155670/17 = 9157, /7 = 1308, ×100 = 130800, /1000 = 130, ×10 = 1300, plus 10 gives
        // 1310.
        Random random = new Random();
        int randomInt = random.nextInt(36) + 75; // randomInt in range [75,111)

        // Same formula as bankerOffer below; computed first to decide whether a switch is offered
        // instead. roundNum is below 8 here, so 8 - roundNum is never 0.
        int banker = totalMoney / (boxesRemain + 1) / (8 - roundNum) * randomInt / 1000 * 10 + 10;

        int switchBoxTrigger = 4; //1 of 10.
        // nextInt(10) + 1 gives 1 to 10, so the roll matches 4 one time in ten.
        int switchBoxRoll = new Random().nextInt(10) + 1;

        //Sometimes offer a box switch instead of money
        if (banker > 2500 && roundNum >= 4 && roundNum <= 6 && switchBoxRoll == switchBoxTrigger && !boxSwitched){
            // A switch replaces this round's money offer, leaving bankerOffer at its previous
            // value; boxSwitched keeps it from coming back.
            boxSwitched = true;
            changeBoxDialog();

        } else {

            // Equal to banker; stored for the offer dialogs, the reveal and isLevelCompleted.
            bankerOffer = 10 + totalMoney / (boxesRemain + 1) / (8 - roundNum) * randomInt / 1000 * 10;



            // Set now because episodeWithOfferDialog may judge the level as soon as its OK is
            // tapped.
            if (boxesMoney[selectedBoxId] < 1) {
                userMoney = Float.toString(boxesMoney[selectedBoxId]);
            } else {
                userMoney = Integer.toString((int) boxesMoney[selectedBoxId]);
            }

            if (soundFXisEnabled) {
                //Have to dispose otherwise I create anonymous object
                if (ring_phone != null) {
                    ring_phone.stop();
                    ring_phone.release();
                    ring_phone = null;
                }

                // The ring plays while the offer is on screen; every offer dialog button stops and
                // frees it.
                ring_phone = MediaPlayer.create(this, R.raw.ring_phone);

                float log1 = (float) (Math.log(100 - (prefs.getInt("soundEffectsSB", 100))) / Math.log(100));
                ring_phone.setVolume(1 - log1, 1 - log1);
                ring_phone.start();
            }

            // Levels without an episode, where episode is 0, take the deal or no-deal path.
            if (episode > 1 && roundNum == 7) { //Episodes after the first end with the offer in the 7th round
                episodeWithOfferDialog();
            } else {
                episodeThatEndsDialog();
            }

        }
    }



    /**
     * Offers the user a box switch. Accepting sets boxSwitchAccepted and prompts for a new box,
     * leaving boxNum at 0, so the next tap swaps boxes in boxSelectedAction and starts the next
     * round there. Declining starts the next round at once. Either button stops the ring.
     */
    private void changeBoxDialog(){

        //Show alertDialog of Switch Box Offer
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);

        // Include dialog.xml file
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Same fullscreen, title-less setup as the reveal dialog, with the offer layout and its
        // deal and no-deal buttons.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.alert_offer);
        dialog.setCancelable(false);
        TextView titleTV = (TextView) dialog.findViewById(R.id.titleBoxTV);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTypeface(titleTV.getTypeface(), Typeface.BOLD);
        titleTV.setTextColor(Color.parseColor("#666666"));
        titleTV.setText(R.string.play_activity_switch_box);

        TextView messageTV = (TextView) dialog.findViewById(R.id.messageBoxTV);
        messageTV.setGravity(Gravity.CENTER);
        messageTV.setTextColor(Color.parseColor("#666666"));
        messageTV.setText(R.string.play_activity_switch_box_message);


        Button dealButton = (Button) dialog.findViewById(R.id.dealButton);
        dealButton.setTextColor(Color.parseColor("#666666"));
        dealButton.setTypeface(dealButton.getTypeface(), Typeface.BOLD);

        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read by boxSelectedAction on the next box tap.
                boxSwitchAccepted = true;

                if (ring_phone != null){
                    ring_phone.stop();
                    ring_phone.release();
                    ring_phone = null;
                }


                // Replaces the round message until the swap tap; boxNum stays 0 meanwhile.
                userGuideMessageTV.setText(R.string.play_activity_select_your_new_box);
                dialog.dismiss();
            }
        });

        Button noDealButton = (Button) dialog.findViewById(R.id.noDealButton);
        noDealButton.setTextColor(Color.parseColor("#666666"));
        noDealButton.setTypeface(dealButton.getTypeface(), Typeface.BOLD);

        noDealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ring_phone != null){
                    ring_phone.stop();
                    ring_phone.release();
                    ring_phone = null;
                }

                // boxNum is 0, so this starts the next round and the guide text follows.
                updateRoundAndBox();
                prepareAndShowUserMsg();

                dialog.dismiss();
            }
        });


        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(layoutParams);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.show();
    }





    /**
     * Deal or no-deal offer showing bankerOffer. Deal ends the game: it reveals the user's box
     * with the offer in the title, and the reveal's OK judges the level. No deal starts the next
     * round's quota and updates the guide text.
     */
    private void episodeThatEndsDialog(){

        //Show alertDialog of Banker Offer
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);

        // Include dialog.xml file
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.alert_offer);
        dialog.setCancelable(false);
        TextView titleTV = (TextView) dialog.findViewById(R.id.titleBoxTV);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTypeface(titleTV.getTypeface(), Typeface.BOLD);
        titleTV.setTextColor(Color.parseColor("#666666"));
        titleTV.setText(R.string.play_activity_bank_offer);

        TextView messageTV = (TextView) dialog.findViewById(R.id.messageBoxTV);
        messageTV.setGravity(Gravity.CENTER);
        messageTV.setTextColor(Color.parseColor("#666666"));
        // Shows the offer computed by makeOffer.
        messageTV.setText(getString(R.string.play_activity_the_offer_is) + bankerOffer + "\u20ac");



        Button dealButton = (Button) dialog.findViewById(R.id.dealButton);
        dealButton.setTextColor(Color.parseColor("#666666"));
        dealButton.setTypeface(dealButton.getTypeface(), Typeface.BOLD);

        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deal = true;

                if (ring_phone != null){
                    ring_phone.stop();
                    ring_phone.release();
                    ring_phone = null;
                }

                // userMoney refreshed before the reveal so it matches the board string for
                // hideSelectedBoxTV.
                if (boxesMoney[selectedBoxId] < 1){
                    userMoney = Float.toString(boxesMoney[selectedBoxId]);
                }
                else{
                    userMoney = Integer.toString((int)boxesMoney[selectedBoxId]);
                }


                // true: the offer taken appears in the reveal's title.
                revealUserBox(true);

                // The user's value is struck off the board once it is revealed.
                hideSelectedBoxTV(userMoney);

                selectedBoxTV.setText(userMoney + " \u20ac "); //Showing user user box money


                dialog.dismiss();
            }
        });

        Button noDealButton = (Button) dialog.findViewById(R.id.noDealButton);
        noDealButton.setTextColor(Color.parseColor("#666666"));
        noDealButton.setTypeface(dealButton.getTypeface(), Typeface.BOLD);

        noDealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ring_phone != null){
                    ring_phone.stop();
                    ring_phone.release();
                    ring_phone = null;
                }

                // boxNum is 0, so this starts the next round.
                updateRoundAndBox();
                prepareAndShowUserMsg();

                dialog.dismiss();
            }
        });


        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(layoutParams);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.show();
    }



    /**
     * Final offer for episodes above 1 in round 7: a single OK, no deal choice. If the offer meets
     * the level's target it reveals the user's box and shows levelCompletedDialog. Otherwise it
     * strikes the user's money off the board, moves to round 8 and shows levelFailedDialog.
     */
    private void episodeWithOfferDialog(){

        //Show alertDialog of Banker Offer
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);

        // Include dialog.xml file
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A separate layout with its own ids, prefixed ep2.
        dialog.setContentView(R.layout.episode_with_offer_dialog);
        dialog.setCancelable(false);
        TextView titleTV = (TextView) dialog.findViewById(R.id.ep2TitleBoxTV);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTypeface(titleTV.getTypeface(), Typeface.BOLD);
        titleTV.setTextColor(Color.parseColor("#666666"));
        titleTV.setText(getString(R.string.play_activity_bank_offer));

        TextView messageTV = (TextView) dialog.findViewById(R.id.ep2MessageBoxTV);
        messageTV.setGravity(Gravity.CENTER);
        messageTV.setTextColor(Color.parseColor("#666666"));
        messageTV.setText(getString(R.string.play_activity_the_offer_is) + bankerOffer + "\u20ac");

        // A local variable, separate from the okButton field, so the slide animation listener
        // never hides it.
        Button okButton = (Button) dialog.findViewById(R.id.ep2OkButton);
        okButton.setTextColor(Color.parseColor("#666666"));
        okButton.setTypeface(okButton.getTypeface(), Typeface.BOLD);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ring_phone != null){ //Stop SFX
                    ring_phone.stop();
                    ring_phone.release();
                    ring_phone = null;
                }

                // Judged with bankerOffer and userMoney, both set by makeOffer just before this
                // dialog opened.
                if (isLevelCompleted()) {
                    if (boxesMoney[selectedBoxId] < 1) {
                        userMoney = Float.toString(boxesMoney[selectedBoxId]);
                    } else {
                        userMoney = Integer.toString((int) boxesMoney[selectedBoxId]);
                    }

                    revealUserBox(true);

                    hideSelectedBoxTV(userMoney);

                    selectedBoxTV.setText(userMoney + " \u20ac "); //Showing user user box money


                    levelCompletedDialog();
                } else {

                    // userMoney already holds the user's value from makeOffer.
                    hideSelectedBoxTV(userMoney);

                    selectedBoxTV.setText(userMoney + " \u20ac "); //Showing user user box money

                    dialog.dismiss();

                    // boxNum is 0, so this moves to round 8 and the guide text shows the last-box
                    // message.
                    updateRoundAndBox();

                    prepareAndShowUserMsg();


                    levelFailedDialog();
                }

                dialog.dismiss();

            }
        });



        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(layoutParams);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.show();


    }

    /**
     * Shows the user's box in a dialog that cannot be cancelled, with the banker offer in the
     * title when a deal was made. Its OK adds bonuses when the level is passed: 1000 per closed
     * box and, if the offer at least equals the box, offer×100/box points, each with a toast. The
     * result dialog follows after 2500 ms per bonus so the toasts can be read. Example: a deal of
     * 1310 with 4 boxes left and a 500 box adds 4000 and 262 and waits 5000 ms.
     */
    private void revealUserBox(boolean showBankerOffer) {

        String moneyValue;

        // Same string form as the board and userMoney.
        if (boxesMoney[selectedBoxId] < 1){
            moneyValue = Float.toString(boxesMoney[selectedBoxId]);
        }
        else{
            moneyValue = Integer.toString((int)boxesMoney[selectedBoxId]);
        }

        //Dialog version
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        // Include dialog.xml file
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.reveal_box);
        // Only the OK button can close it.
        dialog.setCancelable(false); //The user has to press the OK button

        TextView titleTV = (TextView) dialog.findViewById(R.id.titleBoxTV);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTypeface(titleTV.getTypeface(), Typeface.BOLD);
        titleTV.setTextColor(Color.parseColor("#666666"));
        titleTV.setBackgroundColor(Color.parseColor("#eeeeee"));

        TextView messageTV = (TextView) dialog.findViewById(R.id.messageBoxTV);
        messageTV.setGravity(Gravity.CENTER);
        messageTV.setTextColor(Color.parseColor("#666666"));
        messageTV.setBackgroundColor(Color.parseColor("#eeeeee"));



            if (showBankerOffer) {
                titleTV.setText(getString(R.string.play_activity_bank_offer) + bankerOffer + "\u20ac");
                messageTV.setText(getString(R.string.play_activity_your_box_had) + moneyValue + "\u20ac");
            } else {
                titleTV.setText(R.string.play_activity_box_reveal);
                messageTV.setText(getString(R.string.play_activity_your_box_had) + moneyValue + "\u20ac");
            }

            Button button = (Button) dialog.findViewById(R.id.okButton);
            button.setText(R.string.play_activity_button_ok);
            button.setTextColor(Color.parseColor("#666666"));
            button.setTypeface(button.getTypeface(), Typeface.BOLD);

            // if button is clicked, close the custom dialog
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the bonuses are worked out.
                    dialog.dismiss();

                    int resultDialogDelay = 0; //Delay before the result dialog, so the bonus toasts can be read
                    //Bonus for the boxes that remain unopened
                    if ((boxesRemain > 0) && isLevelCompleted()) {

                        // Example: 4 closed boxes add 4000 points.
                        skorRating = skorRating + boxesRemain * 1000;

                        updatePoints(skorRating);


                        Common common = new Common();
                        common.niceToast(PlayActivity.this, getString(R.string.play_activity_box_remain_bonus) + boxesRemain * 1000, Toast.LENGTH_SHORT, Gravity.CENTER);

                        resultDialogDelay = 2500;
                    }

                    // bankerOffer still holds the last offer after a final no-deal, so this bonus
                    // can apply then too; boxesRemain is 0 in that case.
                    if (((bankerOffer / boxesMoney[selectedBoxId] >= 1) && isLevelCompleted())) {

                        resultDialogDelay = resultDialogDelay + 2500;

                        // Integer bankerOffer×100 is divided as a float by the box value and
                        // truncated.
                        skorRating = skorRating + (int)(bankerOffer * 100 / boxesMoney[selectedBoxId]);

                        updatePoints(skorRating);


                        Common common = new Common();
                        common.niceToast(PlayActivity.this, getString(R.string.play_activity_deal_bonus) + (int)(bankerOffer * 100 / boxesMoney[selectedBoxId]), Toast.LENGTH_SHORT, Gravity.CENTER);

                    }

                    // Posted on h so onDestroy can cancel it; the level is judged again when it
                    // runs.
                    h.postDelayed(new Runnable() {

                        public void run() {


                        if (isLevelCompleted()) {

                            levelCompletedDialog();

                            return;
                        } else {

                            levelFailedDialog();

                            return;
                        }

                    }

                }, resultDialogDelay);
                }
            });

        final Window dialogWindow = dialog.getWindow();

        final WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(layoutParams);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.show();

        // Shown as soon as the reveal opens.
        userGuideMessageTV.setText(getString(R.string.play_activity_end_of_game)); //Show user end of game

    }



    /**
     * Shows a one-button message near the top of the screen; the button only dismisses it. It
     * carries the extra-check errors and Firebase write failures, and every call in this class
     * passes cancelable as false.
     */
    private void displayNiceDialog(String title, String message, String buttonMessage, boolean cancelable){

        final Dialog dialog = new Dialog(PlayActivity.this);

        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Top gravity with a vertical margin of a tenth of the screen places it below the top
        // edge.
        wlp.gravity = Gravity.TOP;
        wlp.verticalMargin = 0.1f; //can be positive or negative depending which gravity you use
        window.setAttributes(wlp);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getAttributes().windowAnimations = R.style.MyDialogAnimation;

        // Inflated without a parent; the dialog window supplies the layout parameters.
        View view = getLayoutInflater().inflate(R.layout.ok_dialog, null);

        TextView titleTV = (TextView) view.findViewById(R.id.title);
        titleTV.setText(title);

        TextView msgTV = (TextView) view.findViewById(R.id.msg);
        msgTV.setText(message);

        final Button button = (Button) view.findViewById(R.id.okButton);
        button.setText(buttonMessage);

        // if button is clicked, close the custom dialog
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Back needs two presses less than 2000 ms apart to leave; the first only shows a toast.
     * Leaving passes the current extras so UserProgressActivity shows up-to-date coins and level.
     */
    @Override
    public void onBackPressed() {

        if (back_pressed + 2000 > System.currentTimeMillis()) {
            // super.onBackPressed() already finishes the activity; the lines below still start
            // UserProgressActivity with the current state.
            super.onBackPressed();
            //Go back to UserProgressActivity
            Intent intent = new Intent(PlayActivity.this, UserProgressActivity.class);
            intent.putExtra("latestLevel", latestLevel);
            intent.putExtra("level", String.valueOf(level));
            intent.putExtra("coins", String.valueOf(coins));
            intent.putExtra("ratingStars", ratingStars);
            finish(); //end current activity
            startActivity(intent);
        } else {
            Common common = new Common();
            common.niceToast(this, getString(R.string.play_activity_press_again_to_go_back), Toast.LENGTH_SHORT, Gravity.CENTER);
        }

        // Recorded either way, so the next press is timed from this one.
        back_pressed = System.currentTimeMillis();
    }



    /**
     * Pauses the rewarded ad and the music, saving the position so onResume can continue when the
     * activity returns without having been stopped.
     */
    @Override
    public void onPause() {

        mRewardedVideoAd.pause(this);

        super.onPause();

        System.out.println("onPause PlayActivity executed");

        //Pause background music and remember where it stopped
        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
            backgroundMusic.pause();
            bgMusicCurrentPosition = backgroundMusic.getCurrentPosition();
        }

    }




    /**
     * Releases the music player entirely, since onStart builds a fresh one; effect players are
     * only stopped, and each is created anew before its next sound.
     */
    @Override
    public void onStop() {
        super.onStop();

        System.out.println("onStop UserProgressActivity executed");

        if (backgroundMusic != null) { //onStart creates a fresh player
            if (backgroundMusic.isPlaying()) {
                backgroundMusic.stop();
            }
            backgroundMusic.release();
            backgroundMusic = null;
        }

        // Effects still playing are cut so they don't sound while the activity is hidden.
        if (ring_phone != null && ring_phone.isPlaying()) {
            ring_phone.stop();
        }

        if (happy_clap != null && happy_clap.isPlaying()) {
            happy_clap.stop();
        }

        if (sad_clap != null && sad_clap.isPlaying()) {
            sad_clap.stop();
        }

    }


    /**
     * Frees what the activity still holds: the rewarded ad, the tip dialog so its window does not
     * outlive the activity, the receiver registered in onCreate, every media player, and any
     * result dialog still queued on h.
     */
    @Override
    public void onDestroy() {

        mRewardedVideoAd.destroy(this);

        super.onDestroy();

        System.out.println("onDestroy PlayActivity executed");

        if (didYouKnowDialog != null) {
            didYouKnowDialog.dismiss();
            didYouKnowDialog = null;
        }

        if (connectivityChange != null) {
            unregisterReceiver(connectivityChange);
        }

        if (backgroundMusic != null) {
            backgroundMusic.release();
            backgroundMusic = null;
        }

        if (ring_phone != null) {
            ring_phone.release();
            ring_phone = null;
        }

        if (happy_clap != null) {
            happy_clap.release();
            happy_clap = null;
        }

        if (sad_clap != null) {
            sad_clap.release();
            sad_clap = null;
        }

        //Clear h
        if (h != null) {
            // A null token removes every pending callback and message, including the delayed
            // result dialog from revealUserBox.
            h.removeCallbacksAndMessages(null);
        }

    }



    /**
     * Inner, non-static class, so setMessages can call the activity's getString and fill its two
     * arrays. onCreate creates one and calls setMessages before reading either array.
     */
    class Messages{

         public Messages() {

        }

        /**
         * Fills shortLevelMsgs slots 0 to 111, with slot 0 empty, and didYouKnow slots 0 to 22
         * from string resources.
         */
        public void setMessages()
        {
            //Levels
            //0
            shortLevelMsgs[0] = "";
            //1-18
            shortLevelMsgs[1] = getString(R.string.play_activity_target_short_msg_level_1);
            shortLevelMsgs[2] = getString(R.string.play_activity_target_short_msg_level_2);
            shortLevelMsgs[3] = getString(R.string.play_activity_target_short_msg_level_3);
            shortLevelMsgs[4] = getString(R.string.play_activity_target_short_msg_level_4);
            shortLevelMsgs[5] = getString(R.string.play_activity_target_short_msg_level_5);
            shortLevelMsgs[6] = getString(R.string.play_activity_target_short_msg_level_6);

            shortLevelMsgs[7] = getString(R.string.play_activity_target_short_msg_level_7);
            shortLevelMsgs[8] = getString(R.string.play_activity_target_short_msg_level_8);
            shortLevelMsgs[9] = getString(R.string.play_activity_target_short_msg_level_9);
            shortLevelMsgs[10] = getString(R.string.play_activity_target_short_msg_level_10);
            shortLevelMsgs[11] = getString(R.string.play_activity_target_short_msg_level_11);
            shortLevelMsgs[12] = getString(R.string.play_activity_target_short_msg_level_12);

            shortLevelMsgs[13] = getString(R.string.play_activity_target_short_msg_level_13);
            shortLevelMsgs[14] = getString(R.string.play_activity_target_short_msg_level_14);
            shortLevelMsgs[15] = getString(R.string.play_activity_target_short_msg_level_15);
            shortLevelMsgs[16] = getString(R.string.play_activity_target_short_msg_level_16);
            shortLevelMsgs[17] = getString(R.string.play_activity_target_short_msg_level_17);
            shortLevelMsgs[18] = getString(R.string.play_activity_target_short_msg_level_18);

            shortLevelMsgs[19] = getString(R.string.play_activity_target_short_msg_level_19);
            shortLevelMsgs[20] = getString(R.string.play_activity_target_short_msg_level_20);
            shortLevelMsgs[21] = getString(R.string.play_activity_target_short_msg_level_21);
            shortLevelMsgs[22] = getString(R.string.play_activity_target_short_msg_level_22);
            shortLevelMsgs[23] = getString(R.string.play_activity_target_short_msg_level_23);
            shortLevelMsgs[24] = getString(R.string.play_activity_target_short_msg_level_24);

            shortLevelMsgs[25] = getString(R.string.play_activity_target_short_msg_level_25);
            shortLevelMsgs[26] = getString(R.string.play_activity_target_short_msg_level_26);
            shortLevelMsgs[27] = getString(R.string.play_activity_target_short_msg_level_27);
            shortLevelMsgs[28] = getString(R.string.play_activity_target_short_msg_level_28);
            shortLevelMsgs[29] = getString(R.string.play_activity_target_short_msg_level_29);
            shortLevelMsgs[30] = getString(R.string.play_activity_target_short_msg_level_30);

            shortLevelMsgs[31] = getString(R.string.play_activity_target_short_msg_level_31);
            shortLevelMsgs[32] = getString(R.string.play_activity_target_short_msg_level_32);
            shortLevelMsgs[33] = getString(R.string.play_activity_target_short_msg_level_33);
            shortLevelMsgs[34] = getString(R.string.play_activity_target_short_msg_level_34);
            shortLevelMsgs[35] = getString(R.string.play_activity_target_short_msg_level_35);
            shortLevelMsgs[36] = getString(R.string.play_activity_target_short_msg_level_36);

            shortLevelMsgs[37] = getString(R.string.play_activity_target_short_msg_level_37);
            shortLevelMsgs[38] = getString(R.string.play_activity_target_short_msg_level_38);
            shortLevelMsgs[39] = getString(R.string.play_activity_target_short_msg_level_39);
            shortLevelMsgs[40] = getString(R.string.play_activity_target_short_msg_level_40);
            shortLevelMsgs[41] = getString(R.string.play_activity_target_short_msg_level_41);
            shortLevelMsgs[42] = getString(R.string.play_activity_target_short_msg_level_42);

            shortLevelMsgs[43] = getString(R.string.play_activity_target_short_msg_level_43);
            shortLevelMsgs[44] = getString(R.string.play_activity_target_short_msg_level_44);
            shortLevelMsgs[45] = getString(R.string.play_activity_target_short_msg_level_45);
            shortLevelMsgs[46] = getString(R.string.play_activity_target_short_msg_level_46);
            shortLevelMsgs[47] = getString(R.string.play_activity_target_short_msg_level_47);
            shortLevelMsgs[48] = getString(R.string.play_activity_target_short_msg_level_48);

            shortLevelMsgs[49] = getString(R.string.play_activity_target_short_msg_level_49);
            shortLevelMsgs[50] = getString(R.string.play_activity_target_short_msg_level_50);
            shortLevelMsgs[51] = getString(R.string.play_activity_target_short_msg_level_51);
            shortLevelMsgs[52] = getString(R.string.play_activity_target_short_msg_level_52);
            shortLevelMsgs[53] = getString(R.string.play_activity_target_short_msg_level_53);
            shortLevelMsgs[54] = getString(R.string.play_activity_target_short_msg_level_54);

            //55 - 72
            shortLevelMsgs[55] = getString(R.string.play_activity_target_short_msg_level_55);
            shortLevelMsgs[56] = getString(R.string.play_activity_target_short_msg_level_56);
            shortLevelMsgs[57] = getString(R.string.play_activity_target_short_msg_level_57);
            shortLevelMsgs[58] = getString(R.string.play_activity_target_short_msg_level_58);
            shortLevelMsgs[59] = getString(R.string.play_activity_target_short_msg_level_59);
            shortLevelMsgs[60] = getString(R.string.play_activity_target_short_msg_level_60);

            shortLevelMsgs[61] = getString(R.string.play_activity_target_short_msg_level_61);
            shortLevelMsgs[62] = getString(R.string.play_activity_target_short_msg_level_62);
            shortLevelMsgs[63] = getString(R.string.play_activity_target_short_msg_level_63);
            shortLevelMsgs[64] = getString(R.string.play_activity_target_short_msg_level_64);
            shortLevelMsgs[65] = getString(R.string.play_activity_target_short_msg_level_65);
            shortLevelMsgs[66] = getString(R.string.play_activity_target_short_msg_level_66);

            shortLevelMsgs[67] = getString(R.string.play_activity_target_short_msg_level_67);
            shortLevelMsgs[68] = getString(R.string.play_activity_target_short_msg_level_68);
            shortLevelMsgs[69] = getString(R.string.play_activity_target_short_msg_level_69);
            shortLevelMsgs[70] = getString(R.string.play_activity_target_short_msg_level_70);
            shortLevelMsgs[71] = getString(R.string.play_activity_target_short_msg_level_71);
            shortLevelMsgs[72] = getString(R.string.play_activity_target_short_msg_level_72);

            shortLevelMsgs[73] = getString(R.string.play_activity_target_short_msg_level_73);
            shortLevelMsgs[74] = getString(R.string.play_activity_target_short_msg_level_74);
            shortLevelMsgs[75] = getString(R.string.play_activity_target_short_msg_level_75);
            shortLevelMsgs[76] = getString(R.string.play_activity_target_short_msg_level_76);
            shortLevelMsgs[77] = getString(R.string.play_activity_target_short_msg_level_77);
            shortLevelMsgs[78] = getString(R.string.play_activity_target_short_msg_level_78);

            shortLevelMsgs[79] = getString(R.string.play_activity_target_short_msg_level_79);
            shortLevelMsgs[80] = getString(R.string.play_activity_target_short_msg_level_80);
            shortLevelMsgs[81] = getString(R.string.play_activity_target_short_msg_level_81);
            shortLevelMsgs[82] = getString(R.string.play_activity_target_short_msg_level_82);
            shortLevelMsgs[83] = getString(R.string.play_activity_target_short_msg_level_83);
            shortLevelMsgs[84] = getString(R.string.play_activity_target_short_msg_level_84);

            shortLevelMsgs[85] = getString(R.string.play_activity_target_short_msg_level_85);
            shortLevelMsgs[86] = getString(R.string.play_activity_target_short_msg_level_86);
            shortLevelMsgs[87] = getString(R.string.play_activity_target_short_msg_level_87);
            shortLevelMsgs[88] = getString(R.string.play_activity_target_short_msg_level_88);
            shortLevelMsgs[89] = getString(R.string.play_activity_target_short_msg_level_89);
            shortLevelMsgs[90] = getString(R.string.play_activity_target_short_msg_level_90);

            shortLevelMsgs[91] = getString(R.string.play_activity_target_short_msg_level_91);
            shortLevelMsgs[92] = getString(R.string.play_activity_target_short_msg_level_92);
            shortLevelMsgs[93] = getString(R.string.play_activity_target_short_msg_level_93);
            shortLevelMsgs[94] = getString(R.string.play_activity_target_short_msg_level_94);
            shortLevelMsgs[95] = getString(R.string.play_activity_target_short_msg_level_95);
            shortLevelMsgs[96] = getString(R.string.play_activity_target_short_msg_level_96);

            shortLevelMsgs[97] = getString(R.string.play_activity_target_short_msg_level_97);
            shortLevelMsgs[98] = getString(R.string.play_activity_target_short_msg_level_98);
            shortLevelMsgs[99] = getString(R.string.play_activity_target_short_msg_level_99);

            shortLevelMsgs[100] = getString(R.string.play_activity_target_short_msg_level_100);
            shortLevelMsgs[101] = getString(R.string.play_activity_target_short_msg_level_101);
            shortLevelMsgs[102] = getString(R.string.play_activity_target_short_msg_level_102);

            shortLevelMsgs[103] = getString(R.string.play_activity_target_short_msg_level_103);
            shortLevelMsgs[104] = getString(R.string.play_activity_target_short_msg_level_104);
            shortLevelMsgs[105] = getString(R.string.play_activity_target_short_msg_level_105);

            shortLevelMsgs[106] = getString(R.string.play_activity_target_short_msg_level_106);
            shortLevelMsgs[107] = getString(R.string.play_activity_target_short_msg_level_107);
            shortLevelMsgs[108] = getString(R.string.play_activity_target_short_msg_level_108);

            shortLevelMsgs[109] = getString(R.string.play_activity_target_short_msg_level_109);
            shortLevelMsgs[110] = getString(R.string.play_activity_target_short_msg_level_110);
            shortLevelMsgs[111] = getString(R.string.play_activity_target_short_msg_level_111);


            //Did you know messages
            didYouKnow[0] = getString(R.string.play_activity_did_you_know_msg_0);
            didYouKnow[1] = getString(R.string.play_activity_did_you_know_msg_1);
            didYouKnow[2] = getString(R.string.play_activity_did_you_know_msg_2);
            didYouKnow[3] = getString(R.string.play_activity_did_you_know_msg_3);
            didYouKnow[4] = getString(R.string.play_activity_did_you_know_msg_4);
            didYouKnow[5] = getString(R.string.play_activity_did_you_know_msg_5);
            didYouKnow[6] = getString(R.string.play_activity_did_you_know_msg_6);
            didYouKnow[7] = getString(R.string.play_activity_did_you_know_msg_7);
            didYouKnow[8] = getString(R.string.play_activity_did_you_know_msg_8);
            didYouKnow[9] = getString(R.string.play_activity_did_you_know_msg_9);
            didYouKnow[10] = getString(R.string.play_activity_did_you_know_msg_10);
            didYouKnow[11] = getString(R.string.play_activity_did_you_know_msg_11);
            didYouKnow[12] = getString(R.string.play_activity_did_you_know_msg_12);
            didYouKnow[13] = getString(R.string.play_activity_did_you_know_msg_13);
            didYouKnow[14] = getString(R.string.play_activity_did_you_know_msg_14);
            didYouKnow[15] = getString(R.string.play_activity_did_you_know_msg_15);
            didYouKnow[16] = getString(R.string.play_activity_did_you_know_msg_16);
            didYouKnow[17] = getString(R.string.play_activity_did_you_know_msg_17);
            didYouKnow[18] = getString(R.string.play_activity_did_you_know_msg_18);
            didYouKnow[19] = getString(R.string.play_activity_did_you_know_msg_19);
            didYouKnow[20] = getString(R.string.play_activity_did_you_know_msg_20);
            didYouKnow[21] = getString(R.string.play_activity_did_you_know_msg_21);
            didYouKnow[22] = getString(R.string.play_activity_did_you_know_msg_22);

        }
    }





    /**
     * Receives the connectivity broadcasts registered in onCreate. Each one checks the active
     * network and, on the UI thread, sets the icon and the static isConnected to match; a
     * connecting network counts as connected.
     */
    class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // The Context passed in supplies the system service, so the receiver needs no stored
            // reference.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();

            // No active network gives a null NetworkInfo, which counts as disconnected.
            final boolean connected = networkInfo != null
                    && networkInfo.isConnectedOrConnecting();

            if (connected) {

                // The icon change and flag update both run through runOnUiThread, keeping view
                // access on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        connectivityIV.setImageResource(R.drawable.ic_wifi_on);
                        isConnected = true;
                    }
                });

            } else {

                runOnUiThread(new Runnable() {
                    public void run() {
                        connectivityIV.setImageResource(R.drawable.ic_wifi_off);
                        isConnected = false;

                    }
                });
            }
        }

        private void debugIntent(final Intent intent, final String tag) {

            connectivityIV.setImageResource(android.R.drawable.ic_lock_silent_mode);

            Log.v(tag, "action: " + intent.getAction());
            Log.v(tag, "component: " + intent.getComponent());
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                for (final String key : extras.keySet()) {
                    Log.v(tag, "key [" + key + "]: " + extras.get(key));
                }
            } else {
                Log.v(tag, "no extras");
            }
        }
    }


}
