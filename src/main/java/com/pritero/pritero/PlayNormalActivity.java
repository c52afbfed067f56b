/*
 * Runs one complete box-opening game on a single screen. onCreate checks the level, coins and
 * rating extras, shuffles 22 money amounts into the boxes and routes every box button and top-bar
 * icon to the shared onClick. The first box clicked becomes the player's box, and each later click
 * opens a box through boxSelectedAction. That box's dialog leads to boxOkButtonAction, which
 * advances roundNum and boxNum and calls makeOffer whenever a round's quota is used up; makeOffer
 * shows either a banker offer or, at most once, a box switch. The player's box is revealed after a
 * deal or after the last other box, and the completion dialog then restarts the game or leaves,
 * through an interstitial ad when one is loaded.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Acts as its own click listener for the 22 box buttons and the top-bar icons, and as the rewarded
 * video listener. All game state lives in instance fields that a single pass of onCreate
 * initialises, so a replay goes through recreate() or a fresh start of this activity rather than
 * resetting fields one by one. Music and sound-effect players are fields shared by the click
 * handlers and the lifecycle callbacks, which create, pause and release them.
 */
@SuppressWarnings("deprecation")
public class PlayNormalActivity extends Activity implements View.OnClickListener, RewardedVideoAdListener {


    /**
     * The 22 box buttons. Each one's text is a box number, and onClick parses that text rather
     * than using the view id to decide which box was clicked, so relabelling a button changes
     * which box it opens.
     */
    private Button button1; private Button button2; private Button button3; private Button button4;
    private Button button5; private Button button6; private Button button7; private Button button8;
    private Button button9; private Button button10; private Button button11; private Button button12;
    private Button button13; private Button button14; private Button button15; private Button button16;
    private Button button17; private Button button18; private Button button19; private Button button20;
    private Button button21; private Button button22;

    /**
     * Times in milliseconds of the last back press and the last replay tap. Both are static, so
     * they outlive recreate() and are shared by every instance of this activity; onBackPressed and
     * the replay case compare each press with the one stored here.
     */
    private static long back_pressed; private static long replay_pressed;
    /**
     * Money panel labels, eleven low amounts and eleven high ones. hideSelectedBoxTV hides the
     * label whose text equals an opened amount, so these texts must be written exactly as
     * boxSelectedAction formats amounts.
     */
    private TextView lowTV1; private TextView lowTV2; private TextView lowTV3; private TextView lowTV4;
    private TextView lowTV5; private TextView lowTV6; private TextView lowTV7; private TextView lowTV8;
    private TextView lowTV9; private TextView lowTV10; private TextView lowTV11;
    private TextView highTV1; private TextView highTV2; private TextView highTV3; private TextView highTV4;
    private TextView highTV5; private TextView highTV6; private TextView highTV7; private TextView highTV8;
    private TextView highTV9; private TextView highTV10; private TextView highTV11;
    /**
     * selectedBoxTV shows the player's box number and, once the box is revealed, its amount.
     * userGuideMessageTV carries the round instructions that prepareAndShowUserMsg builds.
     */
    private TextView selectedBoxTV; private TextView userGuideMessageTV;

    /**
     * Box amounts indexed by box number, 1 to 22, filled by giveBoxesMoney. Index 0 is never
     * assigned and stays 0, so valid box numbers never read it.
     */
    private float[] boxesMoney;
    /**
     * Number of the player's box, 0 until the first box click. It changes at most once more, when
     * an accepted switch moves the player to another box.
     */
    private int selectedBoxId;
    /**
     * latestLevel and level come from the starting intent, and episode is derived from level in
     * onCreate. The static isConnected is written by ConnectivityChangeReceiver and read when the
     * connectivity icon is tapped.
     */
    private String latestLevel; private int level; public static boolean isConnected;
    /**
     * Set to -1 in onCreate so that a missing coins extra fails the coins < 0 check. The
     * interstitial listener adds 10 to it and writes the new total to the database.
     */
    private int coins;
    /**
     * roundNum runs from 1 to 9, and boxNum counts the boxes still to open before the next offer.
     * boxesRemain counts the unopened boxes other than the player's: 22 at the start, 21 after the
     * player picks, down to 0. makeOffer divides by it plus one.
     */
    private int roundNum; private int boxNum; private int boxesRemain;
    /**
     * Last offer computed by makeOffer. episodeThatEndsDialog and revealUserBox read it to show
     * the amount.
     */
    private int bankerOffer;
    /**
     * Text of the player's amount, formatted like the panel labels. Each call of boxSelectedAction
     * resets it, and it is refilled before each reveal or offer.
     */
    String userMoney;
    /**
     * While levelCompleted or isBoxSelected is true, onClick ignores every click. isBoxSelected is
     * true only while an opened box's dialog is waiting for OK. isUserBoxSelected switches
     * boxSelectedAction from choosing the player's box to opening other boxes.
     */
    private boolean levelCompleted; private boolean isUserBoxSelected; private boolean isBoxSelected;
    /**
     * Each flag is true when the matching "off" checkbox preference is unchecked. They are re-read
     * from preferences in onCreate, onStart and onResume, so changes made in SettingsActivity
     * apply on return; the top-bar icons flip them directly.
     */
    private boolean soundFXisEnabled; private boolean backgroundMusicIsEnabled;
    private int episode;

    BroadcastReceiver connectivityChange;

    public ImageView connectivityIV; // wireless network connectivity indicator
    public ImageView bgMusicIV; public ImageView soundFXIV; public ImageView settingsIV; public ImageView replayIV;
    public ImageView shareIV;
    String link;
    /**
     * randBgMusicId picks one of three tracks in onStart. Turning the music back on in onClick
     * reuses it, so the same track comes back.
     */
    MediaPlayer backgroundMusic; int randBgMusicId;
    /**
     * One player per sound effect. Starting a new effect of the same kind first stops and releases
     * the old player, so at most one of each exists.
     */
    MediaPlayer ring_phone;
    MediaPlayer happy_clap;
    MediaPlayer sad_clap;
    /**
     * didYouKnow is filled at indexes 0 to 22 by Messages.setMessages, and showDidYouKnowMessage
     * draws only from those 23 entries.
     */
    private Dialog didYouKnowDialog; public String[] shortLevelMsgs = new String[113];
    public String[] didYouKnow = new String[24];
    private String ratingStars;
    ProgressBar progress;
    /**
     * The interstitial is loaded in onCreate and shown from the completion dialog; its listener
     * credits coins when it opens and moves to another screen when it closes.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The rewarded video is loaded in onCreate and follows the activity through resume, pause and
     * destroy in onResume, onPause and onDestroy.
     */
    private RewardedVideoAd mRewardedVideoAd;
    AdView mAdView;

    // colors definition
    final String boxColor = "#cb1e1e"; final String lowMoneyValuesColor = "#2050ff"; final String highMoneyValuesColor = "#ffff50";
    /**
     * Colour strings in #RRGGBB form, parsed with Color.parseColor wherever they are applied. The
     * box colours are shared by the buttons, selectedBoxTV and the opened-box dialog text.
     */
    private final String boxTextColor = "#dddddd"; final String lowMoneyValuesTextColor = "#eeeeee"; private final String highMoneyValuesTextColor = "#666666";

    /**
     * progressStatus is the did-you-know progress bar's value, raised by one on each timer tick.
     * bgMusicCurrentPosition is the music position in milliseconds saved on pause or mute;
     * onResume and the unmute button seek to it, and 0 means play from the start.
     */
    private int progressStatus = 0; int bgMusicCurrentPosition=0;
    /**
     * Slide animation loaded once and reused for every opened-box dialog's amount; its listener
     * hides okButton while it runs.
     */
    Animation animation;
    /**
     * okButton always points at the OK button of the latest opened-box dialog, so both the
     * animation listener and boxOkButtonAction act on the dialog that is currently showing.
     */
    Button okButton; SharedPreferences prefs;
    /**
     * boxSwitched keeps makeOffer from offering a switch twice. boxSwitchAccepted turns the next
     * box click into a swap instead of an opening, and noOtherBoxSwitches then returns clicks to
     * normal openings.
     */
    boolean boxSwitched=false; boolean noOtherBoxSwitches=false; boolean boxSwitchAccepted=false;

    /**
     * 0.01 plus the amounts from 1 to 750 makes 1688.01, and 1000 through 60000 makes 154000,
     * giving 155688 once the cent is dropped. boxSelectedAction subtracts each opened amount cast
     * to int, so this always holds the total of the unrevealed boxes, the player's included.
     */
    int totalMoney=155688; // sum of all box values
    /**
     * Set by the completion dialog's buttons just before the interstitial is shown, and read by
     * its onAdClosed to choose the next screen; with neither set, onAdClosed opens
     * ProfileActivity.
     */
    private boolean playNormalMode=false; private boolean playProgressiveMode=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, so the title bar is removed
        // here first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_normal_play);
        System.out.println("onCreate PlayNormalActivity executed");

        //display ads
        mAdView = findViewById(R.id.adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // The banner listener's callbacks take no action; the banner just loads in the background.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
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

        //display interstitial ads
        // Prepare an interstitial ad.
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is loaded once per activity instance. interstitialAdEventListener
        // attaches the listener that handles coins and navigation.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialAdRequest);
        interstitialAdEventListener();

        //display rewarded ads
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // This activity is the rewarded video listener; its onRewardedVideoAdClosed moves the
        // player to UserProgressActivity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/1111111111", new AdRequest.Builder().build());

        //check if there is internet connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A local flag that decides only whether the no-connection message appears. The static
        // field of the same name is kept up to date by ConnectivityChangeReceiver.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // If there is no internet connection show nice dialog
        if (!isConnected) {
            // The message doesn't stop setup; without a connection the game still builds and can
            // be played.
            displayNiceDialog(getString(R.string.play_activity_no_internet_connection_title), getString(R.string.play_activity_no_internet_connection_message), getString(R.string.play_activity_no_internet_connection_button_ok), false);
        }

        // Preferences file shared with the settings screen. backSoundCB and soundEffectsCB are
        // "off" checkboxes, and backSoundSB and soundEffectsSB are sliders read into the
        // logarithmic volume formula.
        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);
        // While the slide animation plays, the current OK button is hidden and disabled. Because
        // boxOkButtonAction acts only when that button is visible, taps anywhere on the opened-box
        // dialog are ignored until the amount has landed.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(okButton!=null) {
                    okButton.setEnabled(false);
                    okButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(okButton!=null) {
                    okButton.setEnabled(true);
                    okButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // top bar icons
        settingsIV = (ImageView) findViewById(R.id.settingsIV); settingsIV.setOnClickListener(this);
        replayIV = (ImageView) findViewById(R.id.replayIV); replayIV.setOnClickListener(this);
        connectivityIV = (ImageView) findViewById(R.id.connectivityIV); connectivityIV.setOnClickListener(this);
        shareIV = (ImageView) findViewById(R.id.shareIV); shareIV.setImageResource(R.drawable.ic_share); shareIV.setOnClickListener(this);
        bgMusicIV = (ImageView) findViewById(R.id.bgSoundOnOffIV);
        // The stored checkbox means muted, so enabled is its negation; with nothing stored, music
        // is on.
        backgroundMusicIsEnabled=!prefs.getBoolean("backSoundCB",false);
        if(backgroundMusicIsEnabled) {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_on);
        } else {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_off);
        }
        bgMusicIV.setOnClickListener(this);
        soundFXIV = (ImageView) findViewById(R.id.sfxOnOffIV);
        // Same negation for sound effects: they are on unless the checkbox has been stored as
        // checked.
        soundFXisEnabled=!prefs.getBoolean("soundEffectsCB",false);
        if(soundFXisEnabled) {
            soundFXIV.setImageResource(R.drawable.ic_fx_music_on);
        } else {
            soundFXIV.setImageResource(R.drawable.ic_fx_music_off);
        }
        soundFXIV.setOnClickListener(this);
        // register broadcast receiver
        isConnected = true;
        // Registered for connectivity broadcasts so the top-bar icon follows the network. This
        // happens before any of the early returns below, and onDestroy unregisters it.
        connectivityChange = new ConnectivityChangeReceiver();
        registerReceiver(connectivityChange, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Sentinel that stays in place when the intent has no coins extra, so the coins < 0 check
        // below catches it.
        coins=-1;
        Intent intent = getIntent(); //Intent
        if(intent!=null) {
            if(intent.hasExtra("latestLevel")) {
                latestLevel = intent.getStringExtra("latestLevel");
            }
            if(intent.hasExtra("level")) {
                // The extra is a decimal string, and Integer.valueOf throws NumberFormatException
                // on anything else. Levels 1-18, 19-36, 37-54 and 55-72 map to episodes 1 to 4;
                // for example, level 40 gives episode 3, and any level outside 1-72 leaves episode
                // at 0.
                level = Integer.valueOf(intent.getStringExtra("level"));
                if (level>=1 && level<=18) {
                    episode=1;
                } else if (level>=19 && level<=36) {
                    episode=2;
                } else if (level>=37 && level<=54) {
                    episode=3;
                } else if (level>=55 && level<=72) {
                    episode=4;
                }
            }
            if(intent.hasExtra("coins")) {
                // Also parsed from a string extra, with the same NumberFormatException on
                // non-numeric text.
                coins = Integer.valueOf(intent.getStringExtra("coins"));
            }
            if(intent.hasExtra("ratingStars")) {
                ratingStars = String.valueOf(intent.getStringExtra("ratingStars"));
            }
        }

        // missing latestLevel displays nice dialog
        if(latestLevel == null || latestLevel.isEmpty()) {
            // Each of these checks shows a message and returns before the boxes, labels and
            // amounts are set up. onStart and onResume still run afterwards and need only prefs
            // and the top-bar icons, which are bound above.
            displayNiceDialog(getString(R.string.play_activity_latest_level_error_title), getString(R.string.play_activity_latest_level_error_message), getString(R.string.play_activity_latest_level_error_button_ok), false);
            return;
        }

        // level stays at its default of 0 when the intent carries no level extra.
        if(level==0) { // problem with level number
            displayNiceDialog(getString(R.string.play_activity_level_error_title), getString(R.string.play_activity_level_error_message), getString(R.string.play_activity_level_error_button_ok), false);
            return;
        }
        if(coins<0) { // problem with coins number
            displayNiceDialog(getString(R.string.play_activity_coins_error_title), getString(R.string.play_activity_coins_error_message), getString(R.string.play_activity_coins_error_button_ok), false);
            return;
        }

        // missing ratingStars displays nice dialog
        if(ratingStars == null || ratingStars.isEmpty()) {
            displayNiceDialog(getString(R.string.play_activity_rating_stars_error_title), getString(R.string.play_activity_rating_stars_error_message), getString(R.string.play_activity_rating_stars_error_button_ok), false);
            return;
        }


        // Fresh game state: nothing opened, no player's box, and 22 boxes in play. roundNum and
        // boxNum are set only when the player picks a box.
        isBoxSelected=false; isUserBoxSelected=false; levelCompleted=false;
        selectedBoxId = 0; boxesRemain=22;


        // set messages
        Messages messages = new Messages();
        // Has to run before showDidYouKnowMessage at the end of onCreate, which reads the array
        // this fills.
        messages.setMessages();

        // set buttons
        button1 = setButtonValues(R.id.button1, "1", boxTextColor, boxColor);
        // Each button's text is its box number; onClick parses it back, and an accepted switch
        // later rewrites one of these labels.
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

        //lowBoxesMoney
        lowTV1 = setTextViewValues(R.id.lowTV1, "0.01", lowMoneyValuesTextColor, lowMoneyValuesColor);
        // These label texts are the same strings boxSelectedAction builds: "0.01" from
        // Float.toString, and whole amounts without a decimal part. That is what lets
        // hideSelectedBoxTV match them.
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

        //high boxes money
        highTV1 = setTextViewValues(R.id.highTV1, "1000", highMoneyValuesTextColor, highMoneyValuesColor);
        // The high amounts use the contrasting text and background colours; their texts follow the
        // same plain whole-number format.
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

        // Shuffles the amounts into boxesMoney[1..22] before any box can be clicked.
        giveBoxesMoney();


        //selectedBox value
        selectedBoxTV = setTextViewValues(R.id.selectedBoxTV, "", boxTextColor, boxColor);
        // Hidden until the player picks a box; boxSelectedAction then shows it with the box
        // number.
        selectedBoxTV.setVisibility(View.INVISIBLE);

        //userGuideMessage TextView
        userGuideMessageTV = setTextViewValues(R.id.userGuideMessageTV, getString(R.string.play_activity_please_select_your_box), boxTextColor, "#9400D3");

        // prepare the did you know message
        boolean showDidYouKnowMessage = prefs.getBoolean("didYouKnowMessageSwitch",true);
        // The popup appears unless the preference is switched off; with nothing stored, it shows.
        if(showDidYouKnowMessage) {
            showDidYouKnowMessage();
        }
    }


    /* Simulate the development of the episodes */
    private void simulation() {
        // simulate the episode
        LevelsSimulation ls = new LevelsSimulation(1000);
        // Runs each episode simulation and walks row 4 of the returned matrix: 18 columns for
        // episodes 1 to 5 and 22 for episode 6. Each returned matrix therefore needs at least five
        // rows and that many columns in row 4, or the loop throws ArrayIndexOutOfBoundsException.
        float[][] episode1 = ls.SimulateEpisode1();
        for(int i=0; i<18; i++) {
            float value = episode1[4][i];
        }

        // simulate the episode
        float[][] episode2 = ls.SimulateEpisode2();
        for(int i=0; i<18; i++) {
            float value = episode2[4][i];
        }

        // simulate the episode
        float[][] episode3 = ls.SimulateEpisode3();
        for(int i=0; i<18; i++) {
            float value = episode3[4][i];
        }

        // simulate the episode
        float[][] episode4 = ls.SimulateEpisode4();
        for(int i=0; i<18; i++) {
            float value = episode4[4][i];
        }

        // simulate the episode
        float[][] episode5 = ls.SimulateEpisode5();
        for(int i=0; i<18; i++) {
            float value = episode5[4][i];
        }

        // simulate the episode
        float[][] episode6 = ls.SimulateEpisode6();
        for(int i=0; i<22; i++) {
            float value = episode6[4][i];
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart PlayActivity executed");

        // backgroung song initialization
        randBgMusicId = new Random().nextInt(3);
        // Read again here so that a change made in SettingsActivity takes effect on return, before
        // a new player is built.
        backgroundMusicIsEnabled=!prefs.getBoolean("backSoundCB",false);
        if(backgroundMusicIsEnabled) {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_on);
        } else {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_off);
        }
        // start a randomly chosen background song
        if(backgroundMusicIsEnabled) {
            // nextInt(3) gives only 0, 1 or 2, so the default branch is never taken.
            switch(randBgMusicId) {
                case 0:
                    backgroundMusic = MediaPlayer.create(PlayNormalActivity.this, R.raw.fantasy_game_background_looping);
                    break;
                case 1:
                    backgroundMusic = MediaPlayer.create(PlayNormalActivity.this, R.raw.rpg_intro_looping);
                    break;
                case 2:
                    backgroundMusic = MediaPlayer.create(PlayNormalActivity.this, R.raw.misty_bog_looping);
                    break;
                default:
                    backgroundMusic = MediaPlayer.create(PlayNormalActivity.this, R.raw.rpg_intro_looping);
            }
            // Maps the slider value s to a gain of 1 - ln(100 - s)/ln(100). For s = 0 the gain is
            // 0 (silent); for s = 90 it is 1 - ln 10/ln 100 = 0.5; for s = 99 it is 1. The default
            // of 50 gives about 0.15.
            float log1=(float)(Math.log(100-prefs.getInt("backSoundSB",50))/Math.log(100));
            backgroundMusic.setVolume(1-log1,1-log1); backgroundMusic.setLooping(true); backgroundMusic.start();
        }
    }

    @Override
    public void onResume() {
        // The rewarded video is resumed before super.onResume and, in onPause, paused before
        // super.onPause, so it stays in step with the activity.
        mRewardedVideoAd.resume(this);
        super.onResume();
        System.out.println("onResume PlayActivity executed");

        // Both sound settings are read again from preferences, since SettingsActivity may have
        // changed them while this screen was hidden.
        soundFXisEnabled=!prefs.getBoolean("soundEffectsCB",false);
        if(soundFXisEnabled) {
            soundFXIV.setImageResource(R.drawable.ic_fx_music_on);
        } else {
            soundFXIV.setImageResource(R.drawable.ic_fx_music_off);
        }
        // resume the background music from where it had been paused
        backgroundMusicIsEnabled=!prefs.getBoolean("backSoundCB",false);
        if(backgroundMusicIsEnabled) {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_on);
        } else {
            bgMusicIV.setImageResource(R.drawable.ic_bg_music_off);
        }
        if(backgroundMusic!=null) {
            // onStart has just built a player and started it from 0. When a position was saved by
            // onPause or by the mute button, playback jumps there, so after a stop the freshly
            // picked track carries on from the saved position.
            if(bgMusicCurrentPosition != 0 && backgroundMusicIsEnabled) {
                float log1=(float)(Math.log(100-prefs.getInt("backSoundSB",50))/Math.log(100));
                backgroundMusic.setVolume(1-log1,1-log1); backgroundMusic.setLooping(true); backgroundMusic.seekTo(bgMusicCurrentPosition); backgroundMusic.start();
            }
        }
    }

    private void showDidYouKnowMessage() {
        Random random = new Random();
        int didYouKnowIndex;
        // nextInt(23) yields 0 to 22, exactly the indexes Messages fills.
        didYouKnowIndex = random.nextInt(23);
        String inText = didYouKnow[didYouKnowIndex];
        // Display time is 70 ms per character; for example, a 50-character message gives 3500 ms.
        long duration = inText.length() * 70;

        didYouKnowDialog = new Dialog(this);
        Window window=didYouKnowDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity= Gravity.CENTER;
        window.setAttributes(wlp);
        didYouKnowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource (android.R.color.transparent);
        window.getAttributes().windowAnimations = R.style.MyDialogAnimation;
        View v = getLayoutInflater().inflate(R.layout.did_you_know_dialog, null);
        TextView titleTV = (TextView) v.findViewById(R.id.title);
        titleTV.setText(getString(R.string.play_activity_did_you_know));
        TextView msgTV = (TextView) v.findViewById(R.id.msg);
        msgTV.setText(didYouKnow[didYouKnowIndex]); //set message
        progress = (ProgressBar)v.findViewById(R.id.did_you_know_progress_bar);
        progress.setPadding(20,5,20,5);
        //set onclick listener to do click action to do the close button
        Button okBtn = (Button) v.findViewById(R.id.closeButton);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nulling the field lets the timer's onFinish and onDestroy skip a dialog that is
                // already dismissed.
                if (didYouKnowDialog != null) {
                    didYouKnowDialog.dismiss(); // dismiss the dialog
                    didYouKnowDialog = null;
                    System.out.println("didYouKnowDialog dismissed");
                }
            }
        });
        didYouKnowDialog.setContentView(v);
        didYouKnowDialog.show();
        // The timer runs for duration plus 500 ms and ticks every duration/100 ms. With 3500 ms it
        // ticks every 35 ms for 4000 ms, about 114 ticks, each adding 1 to progressStatus;
        // onFinish closes the popup if the close button hasn't already.
        new CountDownTimer(duration+500, duration/100) { // each text letter last 70msec
            public void onTick(long millisUntilFinished) {
                progressStatus = progressStatus + 1;
                progress.setProgress(progressStatus);
                progress.invalidate();
            }
            public void onFinish() {
                if (didYouKnowDialog != null) {
                    didYouKnowDialog.dismiss(); // dismiss the dialog
                    didYouKnowDialog = null;
                    System.out.println("didYouKnowDialog dismissed again");
                }
            }
        }.start();
    }

    /**
     * Inner class so it can call the activity's getString and fill the activity's didYouKnow
     * array; it keeps no state of its own.
     */
    class Messages {

        public Messages() {
        }

        public void setMessages() {
            // did you know messages
            didYouKnow[0]=getString(R.string.play_activity_did_you_know_msg_0);
            didYouKnow[1]=getString(R.string.play_activity_did_you_know_msg_1);
            didYouKnow[2]=getString(R.string.play_activity_did_you_know_msg_2);
            didYouKnow[3]=getString(R.string.play_activity_did_you_know_msg_3);
            didYouKnow[4]=getString(R.string.play_activity_did_you_know_msg_4);
            didYouKnow[5]=getString(R.string.play_activity_did_you_know_msg_5);
            didYouKnow[6]=getString(R.string.play_activity_did_you_know_msg_6);
            didYouKnow[7]=getString(R.string.play_activity_did_you_know_msg_7);
            didYouKnow[8]=getString(R.string.play_activity_did_you_know_msg_8);
            didYouKnow[9]=getString(R.string.play_activity_did_you_know_msg_9);
            didYouKnow[10]=getString(R.string.play_activity_did_you_know_msg_10);
            didYouKnow[11]=getString(R.string.play_activity_did_you_know_msg_11);
            didYouKnow[12]=getString(R.string.play_activity_did_you_know_msg_12);
            didYouKnow[13]=getString(R.string.play_activity_did_you_know_msg_13);
            didYouKnow[14]=getString(R.string.play_activity_did_you_know_msg_14);
            didYouKnow[15]=getString(R.string.play_activity_did_you_know_msg_15);
            didYouKnow[16]=getString(R.string.play_activity_did_you_know_msg_16);
            didYouKnow[17]=getString(R.string.play_activity_did_you_know_msg_17);
            didYouKnow[18]=getString(R.string.play_activity_did_you_know_msg_18);
            didYouKnow[19]=getString(R.string.play_activity_did_you_know_msg_19);
            didYouKnow[20]=getString(R.string.play_activity_did_you_know_msg_20);
            didYouKnow[21]=getString(R.string.play_activity_did_you_know_msg_21);
            didYouKnow[22]=getString(R.string.play_activity_did_you_know_msg_22);
        }
    }

    /**
     * Attaches the interstitial's listener. Opening the ad credits 10 coins; closing it finishes
     * this screen and opens the one chosen in the completion dialog.
     */
    private void interstitialAdEventListener() {
        mInterstitialAd.setAdListener(new AdListener() {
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
                // Code to be executed when the ad is displayed.
                // Add 10 coins to user's account
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // Without a signed-in user, nothing is credited and only a message is shown.
                if(user == null) {
                    displayNiceDialog(getString(R.string.play_activity_missing_info_title), getString(R.string.play_activity_missing_info_message), getString(R.string.play_activity_missing_info_button_ok), false);
                    return;
                }
                String uid = user.getUid();
                // coins is raised locally first. The new total is then written to
                // users/<uid>/coins as a string, the same form in which coins travels in every
                // intent extra.
                coins = coins+10; // add 10 coins
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                // set new coins value to firebase via uid reference
                DatabaseReference myRef = database.getReference("users").child(uid).child("coins");
                myRef.setValue(String.valueOf(coins), new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        // A failed write is reported to the player with the database's message
                        // appended to the text.
                        if (databaseError != null) {
                            System.out.println("Coins was not updated. " + databaseError.getMessage());
                            displayNiceDialog(getString(R.string.play_activity_coins_not_updated_error_title), getString(R.string.play_activity_coins_not_updated_error_message) + databaseError.getMessage(), getString(R.string.play_activity_coins_not_updated_error_button_ok), false);
                        } else {
                            System.out.println("Coins updated successfully.");
                        }
                    }
                });

            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                if(playNormalMode) { // restart this activity playing at normal mode
                    Intent intent = new Intent(PlayNormalActivity.this, PlayNormalActivity.class);
                    intent.putExtra("latestLevel", latestLevel);
                    intent.putExtra("level", String.valueOf(level));
                    intent.putExtra("coins", String.valueOf(coins));
                    intent.putExtra("ratingStars", ratingStars);
                    // finish() comes before startActivity: this instance closes and a fresh one
                    // starts with the same four extras, including the coins just credited, so
                    // onCreate validates again and reshuffles the boxes.
                    finish();
                    startActivity(intent);
                } else if (playProgressiveMode) {
                    // go to user progress activity, play at progressive mode
                    Intent intent = new Intent(PlayNormalActivity.this, UserProgressActivity.class);
                    intent.putExtra("latestLevel", latestLevel);
                    intent.putExtra("level", String.valueOf(level));
                    intent.putExtra("coins", String.valueOf(coins));
                    intent.putExtra("ratingStars", String.valueOf(ratingStars));
                    finish();
                    startActivity(intent);
                } else {
                    // go to profile activity
                    Intent intent = new Intent(PlayNormalActivity.this, ProfileActivity.class);
                    intent.putExtra("latestLevel", latestLevel);
                    intent.putExtra("level", String.valueOf(level));
                    intent.putExtra("coins", String.valueOf(coins));
                    intent.putExtra("ratingStars", String.valueOf(ratingStars));
                    finish();
                    startActivity(intent);
                }
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user has clicked on an ad.
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Leaves for UserProgressActivity with the same four extras used by every other exit from
        // this screen.
        Intent intent = new Intent(PlayNormalActivity.this, UserProgressActivity.class);
        intent.putExtra("latestLevel", latestLevel);
        intent.putExtra("level", String.valueOf(level));
        intent.putExtra("coins", String.valueOf(coins));
        intent.putExtra("ratingStars", ratingStars);
        finish();
        startActivity(intent);

    }

    @Override
    public void onRewarded(RewardItem reward) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Deals the 22 amounts into boxes 1 to 22 at random, with no repeats. Each pass picks an index
     * among the amounts not yet dealt, stores that amount for the next box, and rebuilds
     * originalArr one entry shorter without it.
     */
    private void giveBoxesMoney() {
        boxesMoney = new float[23];
        int tempBox;
        float[] tempArr=null; // holds a copy of the originalArr
        float[] originalArr = { 0.01f, 1, 2, 5, 10, 20, 50, 100, 250, 500, 750, 1000, 1500, 2000, 3000, 4000, 5000, 7500, 10000, 20000, 40000, 60000};
        // This local count shadows the field of the same name, so the field's 22 set in onCreate
        // is left untouched.
        int boxesRemain = 22; // 22 boxes
        for(int i=1; i<23; i++) {
            // Example: if nextInt(22) returns 3 on the first pass, box 1 gets 5, and the rebuilt
            // array keeps 0.01, 1 and 2 followed by 10 onward, 21 entries in all.
            tempBox = new Random().nextInt(boxesRemain);
            boxesMoney[i] = originalArr[tempBox];
            // create temporal copy
            tempArr = new float[originalArr.length];
            for(int j=0; j<originalArr.length; j++) {
                tempArr[j] = originalArr[j];
            }
            // build a new originalArr
            originalArr = new float[originalArr.length - 1];
            // Entries before tempBox stay in place and those after it shift down by one, closing
            // the gap left by the dealt amount.
            for(int j=0; j<originalArr.length; j++) {
                if(j<tempBox) {
                    originalArr[j] = tempArr[j];
                } else {
                    originalArr[j] = tempArr[j+1];
                }
            }
            boxesRemain = boxesRemain-1;
        }
    }

    /**
     * Binds a box button to this activity's onClick, makes it bold and sets its number and
     * colours. Color.parseColor throws IllegalArgumentException if a colour string is malformed.
     */
    private Button setButtonValues(int id, String text, String textColor, String backgroundColor) {
        Button buttonInside;
        buttonInside = (Button) findViewById(id);
        buttonInside.setOnClickListener(this);
        buttonInside.setTypeface(buttonInside.getTypeface(), Typeface.BOLD);
        buttonInside.setTextColor(Color.parseColor(textColor));
        buttonInside.setText(text);
        buttonInside.setBackgroundColor(Color.parseColor(backgroundColor));
        return buttonInside;
    }

    /**
     * Same styling for a label, without a click listener; returns the view so the caller can keep
     * it in a field.
     */
    private TextView setTextViewValues(int id, String text, String textColor, String backgroundColor) {
        TextView tv = (TextView) findViewById(id);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setTextColor(Color.parseColor(textColor));
        tv.setText(text);
        tv.setBackgroundColor(Color.parseColor(backgroundColor));
        return tv;
    }

    /**
     * One handler for every box button and top-bar icon, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        // Checked before the switch, so while an opened box's dialog is up or after the game ends,
        // the music, effects, settings, replay, connectivity and share icons are ignored too.
        if(levelCompleted || isBoxSelected) { // if game finished don't continue
            return;
        }
        switch(view.getId()) { // listen which button clicked
            case R.id.button1:
                // The button is hidden first. During an accepted switch, boxSelectedAction shows
                // it again with the old box's number.
                button1.setVisibility(View.INVISIBLE);
                // The box number comes from the label, not from the id, so a button relabelled by
                // a switch opens the box its label names.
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

            case R.id.bgSoundOnOffIV: // background sound on off image
                if(backgroundMusicIsEnabled) { //backgroundMusicIsEnabled==true
                    // Muting saves the position and releases the player only if it is playing.
                    backgroundMusicIsEnabled=false; bgMusicIV.setImageResource(R.drawable.ic_bg_music_off);
                    // stop the background music and remember its position
                    if(backgroundMusic!=null)
                        if(backgroundMusic.isPlaying()) {
                            bgMusicCurrentPosition=backgroundMusic.getCurrentPosition();
                            backgroundMusic.stop();
                            backgroundMusic.release();
                            backgroundMusic = null;
                        }
                } else {
                    backgroundMusicIsEnabled=true; bgMusicIV.setImageResource(R.drawable.ic_bg_music_on);
                    // Recreates the track chosen in onStart, applies the slider volume and seeks
                    // to the position saved at mute, so the music picks up where it stopped.
                    if(backgroundMusic==null) { // if stopped the background music
                        // play music again from the point where was stopped
                        switch(randBgMusicId) {
                            case 0:
                                backgroundMusic = MediaPlayer.create(PlayNormalActivity.this, R.raw.fantasy_game_background_looping);
                                break;
                            case 1:
                                backgroundMusic = MediaPlayer.create(PlayNormalActivity.this, R.raw.rpg_intro_looping);
                                break;
                            case 2:
                                backgroundMusic = MediaPlayer.create(PlayNormalActivity.this, R.raw.misty_bog_looping);
                                break;
                            default:
                                backgroundMusic = MediaPlayer.create(PlayNormalActivity.this, R.raw.rpg_intro_looping);
                        }
                        float log1=(float)(Math.log(100-prefs.getInt("backSoundSB",50))/Math.log(100));
                        backgroundMusic.setVolume(1-log1,1-log1); backgroundMusic.setLooping(true);
                        backgroundMusic.seekTo(bgMusicCurrentPosition); backgroundMusic.start();
                    }
                }
                break;
            case R.id.sfxOnOffIV: // sound effects on off image
                if(soundFXisEnabled) {
                    // Muting effects stops and releases any live effect player; new ones are
                    // created on the next reveal or offer.
                    soundFXisEnabled=false;
                    // if sound effect exists stop sound
                    if(ring_phone!=null) { ring_phone.stop(); ring_phone.release(); ring_phone = null; }
                    if(happy_clap!=null) { happy_clap.stop(); happy_clap.release(); happy_clap = null; }
                    if(sad_clap!=null) { sad_clap.stop(); sad_clap.release(); sad_clap = null; }
                    soundFXIV.setImageResource(R.drawable.ic_fx_music_off);
                } else {
                    soundFXisEnabled=true;
                    soundFXIV.setImageResource(R.drawable.ic_fx_music_on);
                }
                break;
            case R.id.settingsIV: // open settings
                // open settings activity
                Intent intent = new Intent(PlayNormalActivity.this, SettingsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim); // apply animation
                break;
            case R.id.replayIV: // restart level from beginning
                // Example: taps at 10000 ms and 11500 ms give 10000 + 2000 > 11500, so the second
                // tap recreates the activity and reshuffles the boxes. A tap more than 2000 ms
                // after the previous one only shows the hint.
                if (replay_pressed + 2000 > System.currentTimeMillis()) {
                    recreate(); // restart level
                } else {
                    new Common().niceToast(this, getString(R.string.play_normal_activity_restart_level_text), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                // Stored after the check, so each tap is compared with the tap before it.
                replay_pressed = System.currentTimeMillis();
                break;
            case R.id.connectivityIV: // connectivity button
                // Reports the static flag kept by ConnectivityChangeReceiver, not a fresh network
                // query.
                if (isConnected) {
                    new Common().niceToast(this, getString(R.string.play_activity_connection_ok), Toast.LENGTH_LONG, Gravity.CENTER);
                } else { // show that there is no connection
                    new Common().niceToast(this, getString(R.string.play_activity_connection_broken), Toast.LENGTH_LONG, Gravity.CENTER);
                }
                break;
            case R.id.shareIV: // share button
                // Share this application
                DatabaseReference linkRef = FirebaseDatabase.getInstance()
                        .getReference("admin/link");

                // A one-time read of admin/link. Both callbacks build the same plain-text share
                // chooser with a fixed app store address, so sharing goes ahead even when the read
                // is cancelled.
                linkRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // use the store link
                        link = "https://play.google.com/store/apps/details?id=com.pritero.pritero";
                        // share this application
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String inviteText = getString(R.string.profile_activity_pls_try_this_new_app) + "\n\n" + link;
                        String inviteSubject = getString(R.string.profile_activity_try_andro_deal);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,inviteSubject);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, inviteText);
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.profile_activity_share_andro_deal_using)));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Getting link failed, log a message
                        System.out.println("Reading application download link failed: "
                                + databaseError.getCode());
                        link = "https://play.google.com/store/apps/details?id=com.pritero.pritero";
                        // share this application
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String inviteText = getString(R.string.profile_activity_pls_try_this_new_app) + "\n\n" + link;
                        String inviteSubject = getString(R.string.profile_activity_try_andro_deal);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,inviteSubject);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, inviteText);
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.profile_activity_share_andro_deal_using)));
                    }
                });
                break;
        }
    }

    /**
     * Handles a box click in one of three modes. The first click makes it the player's box and
     * starts round 1. After an accepted switch, the click swaps the player's box. Otherwise it
     * opens the box, plays a sound by amount and shows the amount dialog, whose OK continues in
     * boxOkButtonAction.
     */
    private  void boxSelectedAction(int boxSelected) {
        userMoney = "0"; // just to help looking better the alert box view

        if(!isUserBoxSelected) { // if this user-s box is selected at the first time
            selectedBoxId = boxSelected;
            selectedBoxTV.setVisibility(View.VISIBLE);
            selectedBoxTV.setText(Integer.toString(boxSelected));
            isUserBoxSelected = true;
            // Round 1 asks for five openings. boxesRemain drops from 22 to 21, counting only the
            // other unopened boxes from here on.
            roundNum = 1;
            boxNum = 5;
            prepareAndShowUserMsg();
            boxesRemain = boxesRemain - 1; // user select the first box
        } else { // if user's box is already selected
            if(boxSwitchAccepted && !noOtherBoxSwitches) {
                // prepare selected box action before pass through next round
                int lastSelectedBox = selectedBoxId;
                selectedBoxId = boxSelected;
                selectedBoxTV.setText(Integer.toString(boxSelected));
                // the clicked button now holds the previous box of the user
                int id = getResources().getIdentifier("button"+String.valueOf(boxSelected),"id",getPackageName());
                Button but = (Button)findViewById(id);
                but.setText(String.valueOf(lastSelectedBox));
                but.setVisibility(View.VISIBLE);
                // boxNum is 0 here because the switch came in place of an offer, so this starts
                // the next round just as refusing an offer would. boxesRemain is unchanged, since
                // no box was opened.
                updateRoundAndBox();
                prepareAndShowUserMsg();
                noOtherBoxSwitches = true;
            } else { // box is opened
                // Blocks further clicks until boxOkButtonAction clears it.
                isBoxSelected = true;
                String money = "";
                // Amounts below 1 keep their decimals ("0.01"); whole amounts drop the ".0". This
                // matches the panel labels and the text shown in the dialog.
                if(boxesMoney[boxSelected]<1) {
                    money = Float.toString(boxesMoney[boxSelected]);
                } else {
                    money = Integer.toString((int)boxesMoney[boxSelected]);
                }
                // The cast drops the 0.01, so totalMoney stays whole. For example, opening 7500
                // from the full 155688 leaves 148188.
                totalMoney = totalMoney-(int)boxesMoney[boxSelected]; // subtract the money of reveal box
                // Amounts up to 50 play the happy clap, 100 to 7500 play nothing, and 10000 and up
                // play the sad clap. Each new player first replaces and releases the previous
                // player of its kind.
                if(boxesMoney[boxSelected]<1) {
                    if (soundFXisEnabled) {
                        if(happy_clap!=null) { happy_clap.stop(); happy_clap.release(); happy_clap = null; }
                        happy_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.happy_clap);
                        // Same logarithmic volume mapping as the music, here from the effects
                        // slider.
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        happy_clap.setVolume(1-log1,1-log1); happy_clap.start();
                    }
                }
                else if(boxesMoney[boxSelected]==1) {
                    if (soundFXisEnabled) {
                        if(happy_clap!=null) { happy_clap.stop(); happy_clap.release(); happy_clap = null; }
                        happy_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.happy_clap);
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        happy_clap.setVolume(1-log1,1-log1); happy_clap.start();
                    }
                }
                else if(boxesMoney[boxSelected]==2) {
                    if (soundFXisEnabled) {
                        if(happy_clap!=null) { happy_clap.stop(); happy_clap.release(); happy_clap = null; }
                        happy_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.happy_clap);
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        happy_clap.setVolume(1-log1,1-log1); happy_clap.start();
                    }
                }
                else if(boxesMoney[boxSelected]==5) {
                    if (soundFXisEnabled) {
                        if(happy_clap!=null) { happy_clap.stop(); happy_clap.release(); happy_clap = null; }
                        happy_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.happy_clap);
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        happy_clap.setVolume(1-log1,1-log1); happy_clap.start();
                    }
                }
                else if(boxesMoney[boxSelected]==10) {
                    if (soundFXisEnabled) {
                        if(happy_clap!=null) { happy_clap.stop(); happy_clap.release(); happy_clap = null; }
                        happy_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.happy_clap);
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        happy_clap.setVolume(1-log1,1-log1); happy_clap.start();
                    }
                }
                else if(boxesMoney[boxSelected]==20) {
                    if (soundFXisEnabled) {
                        if(happy_clap!=null) { happy_clap.stop(); happy_clap.release(); happy_clap = null; }
                        happy_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.happy_clap);
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        happy_clap.setVolume(1-log1,1-log1); happy_clap.start();
                    }
                }
                else if(boxesMoney[boxSelected]==50) {
                    if (soundFXisEnabled) {
                        if(happy_clap!=null) { happy_clap.stop(); happy_clap.release(); happy_clap = null; }
                        happy_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.happy_clap);
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        happy_clap.setVolume(1-log1,1-log1); happy_clap.start();
                    }
                }
                // no sound effect for the middle values
                else if(boxesMoney[boxSelected]==100) {
                }
                else if(boxesMoney[boxSelected]==250) {
                }
                else if(boxesMoney[boxSelected]==500) {
                }
                else if(boxesMoney[boxSelected]==750) {
                }
                else if(boxesMoney[boxSelected]==1000) {
                }
                else if(boxesMoney[boxSelected]==1500) {
                }
                else if(boxesMoney[boxSelected]==2000) {
                }
                else if(boxesMoney[boxSelected]==3000) {
                }
                else if(boxesMoney[boxSelected]==4000) {
                }
                else if(boxesMoney[boxSelected]==5000) {
                }
                else if(boxesMoney[boxSelected]==7500) {
                }
                else if(boxesMoney[boxSelected]==10000) {
                    if (soundFXisEnabled) {
                        if(sad_clap!=null) { sad_clap.stop(); sad_clap.release(); sad_clap = null; }
                        sad_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.sad_clap);
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        sad_clap.setVolume(1-log1,1-log1); sad_clap.start();
                    }
                }
                else if(boxesMoney[boxSelected]==20000) {
                    if (soundFXisEnabled) {
                        if(sad_clap!=null) { sad_clap.stop(); sad_clap.release(); sad_clap = null; }
                        sad_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.sad_clap);
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        sad_clap.setVolume(1-log1,1-log1); sad_clap.start();
                    }
                }
                else if(boxesMoney[boxSelected]==40000) {
                    if (soundFXisEnabled) {
                        if(sad_clap!=null) { sad_clap.stop(); sad_clap.release(); sad_clap = null; }
                        sad_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.sad_clap);
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        sad_clap.setVolume(1-log1,1-log1); sad_clap.start();
                    }
                }
                else if(boxesMoney[boxSelected]==60000) {
                    if (soundFXisEnabled) {
                        if(sad_clap!=null) { sad_clap.stop(); sad_clap.release(); sad_clap = null; }
                        sad_clap = MediaPlayer.create(PlayNormalActivity.this, R.raw.sad_clap);
                        float log1=(float)(Math.log(100-prefs.getInt("soundEffectsSB",100))/Math.log(100));
                        sad_clap.setVolume(1-log1,1-log1); sad_clap.start();
                    }
                }

                // set show the alert box
                final Dialog dialog = new Dialog(PlayNormalActivity.this, android.R.style.Theme_Translucent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.alert_box);
                dialog.setCancelable(false);

                // A final copy is needed for the anonymous listeners below.
                final String money2 = money;

                LinearLayout boxMainLayout = (LinearLayout) dialog.findViewById(R.id.boxMainLayout); //Main Layout
                // Tapping anywhere on the layout acts like OK and is subject to the same
                // visibility check.
                boxMainLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boxOkButtonAction(dialog, money2);
                    }
                });

                TextView boxMoneyTV = (TextView) dialog.findViewById(R.id.titleBoxTV);
                boxMoneyTV.setGravity(Gravity.CENTER); boxMoneyTV.setTypeface(boxMoneyTV.getTypeface(), Typeface.BOLD);
                // Starting the slide animation brings in the listener set in onCreate, which hides
                // and disables okButton while the amount slides in.
                boxMoneyTV.setTextColor(Color.parseColor(boxTextColor)); boxMoneyTV.setText(money + "€"); boxMoneyTV.startAnimation(animation);
                TextView boxMsg = (TextView) dialog.findViewById(R.id.messageBoxTV);
                boxMsg.setGravity(Gravity.CENTER); boxMsg.setTypeface(boxMsg.getTypeface(), Typeface.BOLD);
                boxMsg.setTextColor(Color.parseColor(boxTextColor)); boxMsg.setText(getString(R.string.play_activity_box)+boxSelected);
                // Stored in the field rather than a local so that the animation listener and
                // boxOkButtonAction both see this dialog's button.
                okButton = (Button) dialog.findViewById(R.id.okButton);
                okButton.setTextColor(Color.parseColor(highMoneyValuesTextColor)); okButton.setTypeface(okButton.getTypeface(), Typeface.BOLD);
                okButton.setOnClickListener(new View.OnClickListener() { // Call the method taking as arguments the dialog and Box value

                    @Override
                    public void onClick(View v) {
                        boxOkButtonAction(dialog, money2);
                    }
                });
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                dialog.show(); // show alert box
                // Counted when the dialog opens, before OK, so makeOffer sees the updated count.
                boxesRemain = boxesRemain-1; // one box less remains
            }
        }
    }

    /**
     * Continues after an opened box. It stops the claps, hides the amount on the panel and
     * advances the counters; when a round's quota is done it calls makeOffer, and at round 8 it
     * reveals the player's box instead. It does nothing while okButton is hidden by the slide
     * animation.
     */
    private void boxOkButtonAction(Dialog dialog, String money) {
        if (okButton != null && okButton.getVisibility() == View.VISIBLE) {
            if (happy_clap != null) {
                happy_clap.stop();
                happy_clap.release();
                happy_clap = null;
            }
            if (sad_clap != null) {
                sad_clap.stop();
                sad_clap.release();
                sad_clap = null;
            }
            // before updating the stats of round and box, find the selected box textView and set visibility to invisible
            hideSelectedBoxTV(money);
            // choose next round and box action based on current round and box numbers
            updateRoundAndBox();
            prepareAndShowUserMsg();
            // roundNum < 8 skips the offer after the final opening. For example, after the fifth
            // box of round 1, boxNum goes from 1 to 0 and an offer follows.
            if (boxNum == 0 && roundNum < 8) {
                makeOffer();
            }
            dialog.dismiss(); // close the alert
            // Round 8 is reached only by refusing the round-7 offer. Its single opening leaves
            // just the player's box, so the box is revealed without an offer.
            if (roundNum == 8) { // all the other boxes have been revealed, reveal the user's box
                hideSelectedBoxTV(money);

                if (boxesMoney[selectedBoxId] < 1) {
                    userMoney = Float.toString(boxesMoney[selectedBoxId]);
                } else {
                    userMoney = Integer.toString((int) boxesMoney[selectedBoxId]);
                }
                // reveal user box without offer
                revealUserBox(false);
                hideSelectedBoxTV(userMoney);
                selectedBoxTV.setText(userMoney + " € ");
                // This second updateRoundAndBox moves roundNum to 9, so prepareAndShowUserMsg
                // writes the end-of-game text.
                updateRoundAndBox();
                prepareAndShowUserMsg();
            }
            // Cleared last, so the next click is accepted only after this dialog has closed.
            isBoxSelected = false;
        }
    }

    /**
     * Ends the game. levelCompleted blocks onClick, and the two buttons either restart in normal
     * mode or go to UserProgressActivity, through the interstitial when one is loaded and directly
     * otherwise.
     */
    private void levelCompletedDialog() {
        levelCompleted = true; // stop game finished

        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getAttributes().windowAnimations = R.style.MyDialogAnimation;
        //set content area
        View v = getLayoutInflater().inflate(R.layout.two_buttons_dialog, null);
        //set Title
        TextView titleTV = (TextView) v.findViewById(R.id.title);
        titleTV.setText(R.string.play_normal_activity_game_ended);
        //set message
        TextView msgTV = (TextView) v.findViewById(R.id.msg); // set text message
        msgTV.setText(this.getString(R.string.play_normal_activity_game_ended_options));
        //set posButton text and behavior
        Button posBtn = (Button) v.findViewById(R.id.posButton);
        posBtn.setText(this.getString(R.string.play_normal_activity_play_normal));
        posBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss(); // dismiss the dialog
                // Set before show() because onAdClosed reads it to decide where to go.
                playNormalMode=true; // restart at normal mode after the interstitial ad
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show(); // show the interstitial add
                } else {
                    // Fallback when no interstitial is loaded: the same restart that onAdClosed
                    // would have done.
                    Intent intent = new Intent(PlayNormalActivity.this, PlayNormalActivity.class);
                    intent.putExtra("latestLevel", latestLevel);
                    intent.putExtra("level", String.valueOf(level));
                    intent.putExtra("coins", String.valueOf(coins));
                    intent.putExtra("ratingStars", ratingStars);
                    finish();
                    startActivity(intent);
                }
            }
        });
        //Set negButton text and behavior
        Button negBtn = (Button) v.findViewById(R.id.negButton);
        negBtn.setText(this.getString(R.string.play_normal_activity_play_progressive));
        negBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss(); // dismiss the dialog
                // Set before show() so onAdClosed routes to UserProgressActivity; the else branch
                // does the same directly.
                playProgressiveMode=true;
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show(); // show ad
                } else {
                    Intent intent = new Intent(PlayNormalActivity.this, UserProgressActivity.class);
                    intent.putExtra("latestLevel", latestLevel);
                    intent.putExtra("level", String.valueOf(level));
                    intent.putExtra("coins", String.valueOf(coins));
                    intent.putExtra("ratingStars", ratingStars);
                    finish();
                    startActivity(intent);
                }
            }
        });
        //sets the dialog is not cancellable
        dialog.setCancelable(false);
        //set content area
        dialog.setContentView(v);
        //show dialog
        dialog.show();
    }

    /**
     * Hides the first panel label whose text equals money, checked from low to high. An unmatched
     * string hides nothing, and since each amount appears once, a call hides at most one label.
     */
    private void hideSelectedBoxTV(String money) {
        if(lowTV1.getText().equals(money)) {
            lowTV1.setVisibility(View.INVISIBLE);
        } else if (lowTV2.getText().equals(money)) {
            lowTV2.setVisibility(View.INVISIBLE);
        } else if (lowTV3.getText().equals(money)) {
            lowTV3.setVisibility(View.INVISIBLE);
        } else if (lowTV4.getText().equals(money)) {
            lowTV4.setVisibility(View.INVISIBLE);
        } else if (lowTV5.getText().equals(money)) {
            lowTV5.setVisibility(View.INVISIBLE);
        } else if (lowTV6.getText().equals(money)) {
            lowTV6.setVisibility(View.INVISIBLE);
        } else if (lowTV7.getText().equals(money)) {
            lowTV7.setVisibility(View.INVISIBLE);
        } else if (lowTV8.getText().equals(money)) {
            lowTV8.setVisibility(View.INVISIBLE);
        } else if (lowTV9.getText().equals(money)) {
            lowTV9.setVisibility(View.INVISIBLE);
        } else if (lowTV10.getText().equals(money)) {
            lowTV10.setVisibility(View.INVISIBLE);
        } else if (lowTV11.getText().equals(money)) {
            lowTV11.setVisibility(View.INVISIBLE);
        } else if (highTV1.getText().equals(money)) {
            highTV1.setVisibility(View.INVISIBLE);
        } else if (highTV2.getText().equals(money)) {
            highTV2.setVisibility(View.INVISIBLE);
        } else if (highTV3.getText().equals(money)) {
            highTV3.setVisibility(View.INVISIBLE);
        } else if (highTV4.getText().equals(money)) {
            highTV4.setVisibility(View.INVISIBLE);
        } else if (highTV5.getText().equals(money)) {
            highTV5.setVisibility(View.INVISIBLE);
        } else if (highTV6.getText().equals(money)) {
            highTV6.setVisibility(View.INVISIBLE);
        } else if (highTV7.getText().equals(money)) {
            highTV7.setVisibility(View.INVISIBLE);
        } else if (highTV8.getText().equals(money)) {
            highTV8.setVisibility(View.INVISIBLE);
        } else if (highTV9.getText().equals(money)) {
            highTV9.setVisibility(View.INVISIBLE);
        } else if (highTV10.getText().equals(money)) {
            highTV10.setVisibility(View.INVISIBLE);
        } else if (highTV11.getText().equals(money)) {
            highTV11.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the guide text from two parts, the round and then the boxes still to open. For
     * example, round 2 with boxNum 3 joins the 2nd-round and 3-boxes strings, and boxNum 0 asks
     * the player to wait for the offer. Rounds 8 and 9 replace the whole text.
     */
    private void prepareAndShowUserMsg() {
        String finalMsg = "";
        if (roundNum == 1) {
            finalMsg = finalMsg + getString(R.string.play_activity_1st_round);
        } else if (roundNum == 2) {
            finalMsg = finalMsg + getString(R.string.play_activity_2nd_round);
        } else if (roundNum == 3) {
            finalMsg = finalMsg + getString(R.string.play_activity_3rd_round);
        } else if (roundNum == 4) {
            finalMsg = finalMsg + getString(R.string.play_activity_4th_round);
        } else if (roundNum == 5) {
            finalMsg = finalMsg + getString(R.string.play_activity_5th_round);
        } else if (roundNum == 6) {
            finalMsg = finalMsg + getString(R.string.play_activity_6th_round);
        } else if (roundNum == 7) {
            finalMsg = finalMsg + getString(R.string.play_activity_7th_round);
        } else if (roundNum == 8) {
            finalMsg = finalMsg + getString(R.string.play_activity_8th_round);
        } else {
            finalMsg = finalMsg + getString(R.string.play_activity_error_in_round_number);
        }

        if (boxNum == 5) {
            finalMsg = finalMsg + getString(R.string.play_activity_5_boxes_to_offer);
        } else if (boxNum == 4) {
            finalMsg = finalMsg + getString(R.string.play_activity_4_boxes_to_offer);
        } else if (boxNum == 3) {
            finalMsg = finalMsg + getString(R.string.play_activity_3_boxes_to_offer);
        } else if (boxNum == 2) {
            finalMsg = finalMsg + getString(R.string.play_activity_2_boxes_to_offer);
        } else if (boxNum == 1) {
            finalMsg = finalMsg + getString(R.string.play_activity_1_box_to_offer);
        } else if (boxNum == 0) {
            finalMsg = finalMsg + getString(R.string.play_activity_wait_the_offer);
        } else {
            finalMsg = finalMsg + getString(R.string.play_activity_error_in_box_number);
        }

        if (roundNum == 8) {
            finalMsg = getString(R.string.play_activity_select_last_box);
        }
        if (roundNum == 9) {
            finalMsg = getString(R.string.play_activity_end_of_game);
        }
        // display the user guidance message
        userGuideMessageTV.setText(finalMsg);
    }

    /**
     * Counts one opening while boxes remain in the round. At 0 it starts the next round, with 3
     * boxes after rounds 1 to 4, 2 after round 5 and 1 from round 6 on. Rounds thus open 5, 3, 3,
     * 3, 3, 2, 1 and 1 boxes, 21 in all, which with the player's box accounts for all 22.
     */
    private void updateRoundAndBox() {
        if(boxNum >= 1) {
            boxNum = boxNum - 1; // just decrease box number
        } else {
            if (roundNum == 1 || roundNum == 2 || roundNum == 3 || roundNum == 4) {
                boxNum = 3;
            } else if (roundNum == 5) {
                boxNum = 2;
            } else { // rounds 6 and later
                boxNum = 1;
            }
            roundNum = roundNum + 1;
        }
    }

    /**
     * Called with boxNum at 0 after a round's openings. It chooses between a one-time box switch
     * and a banker offer; the offer path rings the phone and opens the deal dialog.
     */
    private void makeOffer() {
        Random rand = new Random();
        int randomInt=rand.nextInt(36)+75; //give me a number from 75 to 110
        int deter = rand.nextInt(10)+1; //give me a number from 1 to 10 to determine if the box switch is offered
        // bank offer = 10 + average remaining money / rounds left * (75..110)%, rounded down to tens
        // apply box switch plot twist
        int bo=10+(totalMoney/(boxesRemain+1)/(8-roundNum)*randomInt/1000*10);
        // deter == 4 gives a one-in-ten chance when the other conditions hold. boxSwitched is set
        // before the dialog, so the switch is never offered twice in a game.
        if(bo>2500 && roundNum>=4 && roundNum<=6 && deter==4 && !boxSwitched) { // offer > 2500 && round>=4-round<=6 && deter=4 && boxSwitched==false
            boxSwitched = true;
            changeBoxDialog();
        } else {
            // This is the same expression with the same randomInt as bo, so the offer shown equals
            // the value the switch check tested.
            bankerOffer = 10 + (totalMoney / (boxesRemain + 1) / (8 - roundNum) * randomInt / 1000 * 10);
            // The player's amount is formatted now so the deal path and the panel lookup can use
            // it.
            if (boxesMoney[selectedBoxId] < 1) {
                userMoney = Float.toString(boxesMoney[selectedBoxId]);
            } else {
                userMoney = Integer.toString((int) boxesMoney[selectedBoxId]);
            }
            if (soundFXisEnabled) {
                if (ring_phone != null) {
                    ring_phone.stop();
                    ring_phone.release();
                    ring_phone = null;
                }
                // The ring plays only with effects on; any earlier ring is released first.
                ring_phone = MediaPlayer.create(PlayNormalActivity.this, R.raw.ring_phone);
                float log1 = (float) (Math.log(100 - prefs.getInt("soundEffectsSB", 100)) / Math.log(100));
                ring_phone.setVolume(1 - log1, 1 - log1);
                ring_phone.start();
            }
            episodeThatEndsDialog(); // display the deal or no deal dialog for the user to make a choice
        }
    }

    /**
     * Offers to swap the player's box. Accepting only sets boxSwitchAccepted and asks for a new
     * box, so the next box click swaps and moves on a round; refusing starts the next round at
     * once.
     */
    private void changeBoxDialog() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.alert_offer);
        dialog.setCancelable(false);

        TextView boxMoneyTV = (TextView) dialog.findViewById(R.id.titleBoxTV);
        boxMoneyTV.setGravity(Gravity.CENTER); boxMoneyTV.setTypeface(boxMoneyTV.getTypeface(), Typeface.BOLD);
        boxMoneyTV.setTextColor(Color.parseColor("#666666")); boxMoneyTV.setText(R.string.play_activity_switch_box);

        TextView boxMsg = (TextView) dialog.findViewById(R.id.messageBoxTV);
        boxMsg.setGravity(Gravity.CENTER); boxMsg.setTextColor(Color.parseColor("#666666"));
        boxMsg.setText(R.string.play_activity_switch_box_message);

        // set deal button
        Button dealButton = (Button) dialog.findViewById(R.id.dealButton);
        dealButton.setTextColor(Color.parseColor("#666666")); dealButton.setTypeface(dealButton.getTypeface(), Typeface.BOLD);
        dealButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boxSwitchAccepted=true;
                if(ring_phone!=null) { ring_phone.stop(); ring_phone.release(); ring_phone = null; }
                // The guide text asks for the new box; the round advances only after that click.
                userGuideMessageTV.setText(R.string.play_activity_select_your_new_box);
                dialog.dismiss(); // just remove the alert box
            }
        });

        // set no deal button
        Button noDealButton = (Button) dialog.findViewById(R.id.noDealButton);
        noDealButton.setTextColor(Color.parseColor("#666666")); noDealButton.setTypeface(dealButton.getTypeface(), Typeface.BOLD);
        noDealButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(ring_phone!=null) { ring_phone.stop(); ring_phone.release(); ring_phone=null; }
                // Refusing the switch advances exactly as refusing an offer does, because boxNum
                // is still 0.
                updateRoundAndBox();
                prepareAndShowUserMsg();
                dialog.dismiss(); // just remove the alert box
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.show(); // show alert box
    }

    // <- episode that ends dialog ->
    private void episodeThatEndsDialog() {

        // Shows bankerOffer with deal and no-deal buttons. A deal reveals the player's box through
        // revealUserBox(true), which leads on to the completion dialog; no deal starts the next
        // round.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.alert_offer);
        dialog.setCancelable(false);

        TextView boxMoneyTV = (TextView) dialog.findViewById(R.id.titleBoxTV);
        boxMoneyTV.setGravity(Gravity.CENTER); boxMoneyTV.setTypeface(boxMoneyTV.getTypeface(), Typeface.BOLD);
        boxMoneyTV.setTextColor(Color.parseColor("#666666")); boxMoneyTV.setText(R.string.play_activity_bank_offer);

        TextView boxMsg = (TextView) dialog.findViewById(R.id.messageBoxTV);
        boxMsg.setGravity(Gravity.CENTER); boxMsg.setTextColor(Color.parseColor("#666666"));
        boxMsg.setText(getString(R.string.play_activity_the_offer_is) + bankerOffer + "€");

        // set deal button
        Button dealButton = (Button) dialog.findViewById(R.id.dealButton);
        dealButton.setTextColor(Color.parseColor("#666666")); dealButton.setTypeface(dealButton.getTypeface(), Typeface.BOLD);
        dealButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // update money
                if(ring_phone!=null) { ring_phone.stop(); ring_phone.release(); ring_phone = null; }
                if(boxesMoney[selectedBoxId]<1) {
                    userMoney = Float.toString(boxesMoney[selectedBoxId]);
                } else {
                    userMoney = Integer.toString((int)boxesMoney[selectedBoxId]);
                }
                // The reveal dialog opens on top. The panel then hides the player's amount, and
                // selectedBoxTV switches from the box number to the amount with a euro sign.
                revealUserBox(true);
                hideSelectedBoxTV(userMoney);
                selectedBoxTV.setText(userMoney + " € ");
                dialog.dismiss(); // just remove the alert box
            }
        });

        // set no deal button
        Button noDealButton = (Button) dialog.findViewById(R.id.noDealButton);
        noDealButton.setTextColor(Color.parseColor("#666666")); noDealButton.setTypeface(dealButton.getTypeface(), Typeface.BOLD);
        noDealButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(ring_phone!=null) { ring_phone.stop(); ring_phone.release(); ring_phone = null; }
                // With boxNum at 0, this sets the new round's quota and increments roundNum; for
                // example, refusing after round 5 gives round 6 with 2 boxes.
                updateRoundAndBox();
                prepareAndShowUserMsg();
                dialog.dismiss(); // just remove the alert box
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.show(); // show alert box
    }

    /**
     * Shows the player's amount. With showOffer true the title carries the accepted offer;
     * otherwise it is a plain reveal. OK closes the dialog and opens levelCompletedDialog.
     */
    private void revealUserBox(boolean showOffer) {
        String userMoneyCopy="";
        if(boxesMoney[selectedBoxId]<1) {
            userMoneyCopy=Float.toString(boxesMoney[selectedBoxId]);
        } else {
            userMoneyCopy=Integer.toString((int)boxesMoney[selectedBoxId]);
        }
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.reveal_box);
        dialog.setCancelable(false);

        TextView boxMoneyTV = (TextView) dialog.findViewById(R.id.titleBoxTV);
        boxMoneyTV.setGravity(Gravity.CENTER); boxMoneyTV.setTypeface(boxMoneyTV.getTypeface(), Typeface.BOLD);
        boxMoneyTV.setTextColor(Color.parseColor("#666666")); boxMoneyTV.setBackgroundColor(Color.parseColor("#eeeeee"));

        TextView boxMsg = (TextView) dialog.findViewById(R.id.messageBoxTV);
        boxMsg.setGravity(Gravity.CENTER); boxMsg.setTextColor(Color.parseColor("#666666"));
        boxMsg.setBackgroundColor(Color.parseColor("#eeeeee"));
        if(showOffer) {
            boxMoneyTV.setText(getString(R.string.play_activity_bank_offer) + bankerOffer + "€");
            boxMsg.setText(getString(R.string.play_activity_your_box_had) + userMoneyCopy + "€");
        } else {
            boxMoneyTV.setText(R.string.play_activity_box_reveal);
            boxMsg.setText(getString(R.string.play_activity_your_box_had) + userMoneyCopy + "€");
        }

        // This local button is separate from the okButton field, so the slide animation listener
        // never hides it.
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setText(R.string.play_activity_button_ok);
        okButton.setTextColor(Color.parseColor("#666666")); okButton.setTypeface(okButton.getTypeface(), Typeface.BOLD);
        okButton.setOnClickListener(new View.OnClickListener() { // Finalize the game
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // remove alert and call other nice alert
                levelCompletedDialog();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.show(); // show alert box
        // Written right after show(); the dialog covers the screen, so the text is seen once it
        // closes.
        userGuideMessageTV.setText(getString(R.string.play_activity_end_of_game));
    }

    /**
     * Single-button message dialog placed near the top, 10% of the screen height down, with a
     * transparent window and the shared dialog animation. OK only dismisses it, so callers that
     * return after showing it leave the screen as it was.
     */
    private void displayNiceDialog(String title, String message, String buttonLabel, boolean cancelable) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(cancelable);
        // Give animation from top to bottom and also giving background empty.
        Window window=dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity= Gravity.TOP;
        wlp.verticalMargin=0.1f;
        window.setAttributes(wlp);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource (android.R.color.transparent);
        window.getAttributes().windowAnimations = R.style.MyDialogAnimation;
        View v = getLayoutInflater().inflate(R.layout.ok_dialog, null);
        TextView titleTV = (TextView) v.findViewById(R.id.title);//set title
        titleTV.setText(title);
        TextView msgTV = (TextView) v.findViewById(R.id.msg); //set message
        msgTV.setText(message);
        Button okBtn = (Button) v.findViewById(R.id.okButton);
        okBtn.setText(buttonLabel); //set ok button label
        okBtn.setOnClickListener(new View.OnClickListener() { //set onclick to do something to do the OK button
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // dismiss the dialog
            }
        });
        dialog.setContentView(v);
        dialog.show(); // show the dialog
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 10000 ms and 11500 ms give 10000 + 2000 > 11500, so the second press
        // leaves for ChooseModeActivity with the four extras. A press more than 2000 ms after the
        // last one only shows the hint.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();

            //Go to Choose Mode Activity
            Intent intent = new Intent(PlayNormalActivity.this, ChooseModeActivity.class);
            intent.putExtra("latestLevel", latestLevel);
            intent.putExtra("level", String.valueOf(level));
            intent.putExtra("coins", String.valueOf(coins));
            intent.putExtra("ratingStars", ratingStars);
            finish();
            startActivity(intent);

        } else {
            new Common().niceToast(this, getString(R.string.play_normal_activity_press_again_to_go_back), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
        // Stored after the check, so each press is compared with the one before it.
        back_pressed = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        // Paused before super.onPause, mirroring the resume order in onResume.
        mRewardedVideoAd.pause(this);
        super.onPause(); // Call the super class method first
        System.out.println("onPause PlayActivity executed");
        // Pauses rather than releases and keeps the position for onResume; onStop releases the
        // player afterwards.
        if(backgroundMusic!=null)
            if(backgroundMusic.isPlaying()) {
                backgroundMusic.pause();
                bgMusicCurrentPosition=backgroundMusic.getCurrentPosition();
            }
    }

    @Override
    public void onStop() {
        // The background player is released here, as onStart creates a fresh one. The sound
        // effects are stopped but kept; onDestroy releases them.
        super.onStop();
        System.out.println("onStop UserProgressActivity executed");
        // stop playing music
        if(backgroundMusic!=null) {
            if(backgroundMusic.isPlaying()) backgroundMusic.stop();
            // Nulling it tells onResume and the mute button that there is no live player.
            backgroundMusic.release(); backgroundMusic=null;
        }
        if(ring_phone!=null) {
            if(ring_phone.isPlaying()) ring_phone.stop();
        }
        if(happy_clap!=null) {
            if(happy_clap.isPlaying()) happy_clap.stop();
        }
        if(sad_clap!=null) {
            if(sad_clap.isPlaying()) sad_clap.stop();
        }
    }

    @Override
    public void onDestroy() {
        // The rewarded video is destroyed before the activity's own teardown.
        mRewardedVideoAd.destroy(this);
        super.onDestroy(); // Always call the superclass
        System.out.println("onDestroy PlayActivity executed");
        // dismissing did you know dialog
        if(didYouKnowDialog!=null) {
            didYouKnowDialog.dismiss();
            didYouKnowDialog=null;
        }
        // unregister broadcast receiver
        if(connectivityChange!=null) {
            // Registration always happens in onCreate before any early return, so this pairs with
            // it.
            unregisterReceiver(connectivityChange);
        }
        // Stop background music
        if(backgroundMusic!=null) {
            backgroundMusic.release();
            backgroundMusic=null;
        }
        // release sound effects resources
        if(ring_phone!=null) { ring_phone.release(); ring_phone=null; }
        if(happy_clap!=null) { happy_clap.release(); happy_clap=null; }
        if(sad_clap!=null) { sad_clap.release(); sad_clap=null; }
    }

    /**
     * Inner receiver so it can reach connectivityIV and the static isConnected. A network that is
     * connected or connecting counts as online, and the icon and flag are set through
     * runOnUiThread.
     */
    class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = false;

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // are we connected to the net?

            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                success = true; // yes, we are :).
            }

            if (success) { // we are connected to a network
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectivityIV.setImageResource(R.drawable.ic_wifi_on);
                        isConnected=true;
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectivityIV.setImageResource(R.drawable.ic_wifi_off);
                        isConnected=false;
                    }
                });
            }
        }

        /**
         * Logs the intent's action, its component and each extra at verbose level, or "no extras",
         * and sets the icon to a system drawable.
         */
        private void debugIntent(Intent intent, String tag) {
            connectivityIV.setImageResource(android.R.drawable.ic_lock_silent_mode);
            Log.v(tag, "action: " + intent.getAction());
            Log.v(tag, "component: " + intent.getComponent());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Log.v(tag, "key [" + key + "]: " +
                            extras.get(key));
                }
            } else {
                Log.v(tag, "no extras");
            }
        }
    }


}
