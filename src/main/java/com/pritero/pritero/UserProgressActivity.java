/*
 * Shows the player's progress through 112 level tiles from four values passed in the launching
 * Intent (latestLevel, level, coins, ratingStars), then lets the player pick a level to play.
 * onCreate checks that all four values are present, sums the per-level star digits into five
 * episode totals, and shows a star rating and a styled button for each level before scrolling
 * toward the latest one. A tap on a tile goes through onClick to playDeal, which checks the
 * episode star totals computed in onCreate. It then either shows a mission dialog whose text comes
 * from the Messages inner class, or goes straight to PlayActivity with the four values passed on.
 * Back returns to ChooseModeActivity with the same four values.
 */
package com.pritero.pritero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The activity is its own click listener for all level buttons, and onClick tells them apart by
 * view id.
 */
public class UserProgressActivity extends Activity implements View.OnClickListener {

	/**
	 * Opened from the private "data" file in onCreate and read only in playDeal, for the
	 * mission-message switch.
	 */
	SharedPreferences prefs;

	/**
	 * These four values arrive as Intent extras and are passed on unchanged to PlayActivity or
	 * ChooseModeActivity; latestLevel and ratingStars are parsed as numbers wherever they are
	 * used.
	 */
	private String latestLevel;
	private String level;
	private String coins;
	private String ratingStars;

	/**
	 * Indexed by level number 1 to 112, so slot 0 stays null; filled in onCreate from ids named
	 * level_N.
	 */
	private Button levelButtons[];
	/**
	 * Same indexing as levelButtons, filled from ids named rating_N; only levels up to latestLevel
	 * are made visible.
	 */
	RatingBar levelRatings[];
	/**
	 * Star totals per episode, computed once in onCreate and read again by playDeal to decide
	 * whether an episode's first level is locked.
	 */
	int episodeFiveStars, episodeFourStars, episodeThreeStars, episodeTwoStars, episodeOneStars;

	ScrollView parentLayout;

	/**
	 * Set by scrollToLatestLevelCentered and read later by its posted Runnable, so it must hold
	 * the mapped tile number and not the raw latestLevel.
	 */
	private int focusedLevel;

	/**
	 * Filled with mission texts by Messages.setMessages, indexed by level number; Messages fills
	 * slots 0 to 111.
	 */
	public String levelMsgs[] = new String[113];

	/**
	 * Parsed by Color.parseColor for each level button, before a drawable background replaces it.
	 */
	final String notVisitedBoxLevelColor = "#808080";

	/**
	 * Banner ad view from the layout; loaded once in onCreate.
	 */
	AdView mAdView;

	// --------------------------------------------------------------------------------------------------------------------------------
	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView below, because Android rejects
		// window features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_user_progress);

		System.out.println("onCreate UserProgressActivity executed");

		// MODE_PRIVATE keeps the file readable only by this app's user id.
		prefs = getSharedPreferences("data", MODE_PRIVATE);

		// Google AdMob Ad------------------------------------------------
		mAdView =  findViewById(R.id.adView);
		// A default request with no targeting options; the listener below overrides every callback
		// with an empty body, so ad events cause no action here.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener(){

			@Override
			public void onAdClosed() {}

			@Override
			public void onAdFailedToLoad(int errorCode) {}

			@Override
			public void onAdLeftApplication() {}

			@Override
			public void onAdOpened() {}

			@Override
			public void onAdLoaded() {}

			});
		//----------------------------------------------------------------

		parentLayout = findViewById(R.id.parentSV);

		// Each extra is copied only when present, so any missing one leaves its field null and the
		// checks below catch it.
		Intent intent = getIntent();

		if (intent != null) {

			if (intent.hasExtra("latestLevel")) {
				latestLevel = intent.getStringExtra("latestLevel");
			}

			if (intent.hasExtra("level")) {
				level = intent.getStringExtra("level");
			}

			if (intent.hasExtra("coins")) {
				coins = intent.getStringExtra("coins");
			}

			if (intent.hasExtra("ratingStars")) {
				ratingStars = intent.getStringExtra("ratingStars");
			}
		}

		// Each missing or empty value shows a dialog that cannot be cancelled and returns at once.
		// The tiles, ratings and click listeners are then never set up, so the screen offers no
		// way to play until it is left.
		if (latestLevel == null || latestLevel.isEmpty()) {
			displayNiceDialog(getString(R.string.userprogress_activity_latest_level_error_title),
					getString(R.string.userprogress_activity_latest_level_error_message),
					getString(R.string.userprogress_activity_latest_level_error_button_ok),false);
			return;
		}
		if (level == null || level.isEmpty()) {
			displayNiceDialog(getString(R.string.userprogress_activity_level_error_title),
					getString(R.string.userprogress_activity_level_error_message),
					getString(R.string.userprogress_activity_level_error_button_ok),false);
			return;
		}
		if (coins == null || coins.isEmpty()) {
			displayNiceDialog(getString(R.string.userprogress_activity_coins_error_title),
					getString(R.string.userprogress_activity_coins_error_message),
					getString(R.string.userprogress_activity_coins_error_button_ok),false);
			return;
		}
		if (ratingStars == null || ratingStars.isEmpty()) {
			displayNiceDialog(getString(R.string.userprogress_activity_rating_stars_error_title),
					getString(R.string.userprogress_activity_rating_stars_error_message),
					getString(R.string.userprogress_activity_rating_stars_error_button_ok),false);
			return;
		}

		// Play Each Episode Very First Time Mission----------------------------------------------------------------
		episodeFiveStars = episodeFourStars = episodeThreeStars = episodeTwoStars = episodeOneStars = 0;
		TextView textView = findViewById(R.id.episode1);

		// ratingStars holds one digit per level: the character at index j is the star count for
		// level j+1. Episode one is levels 1 to 18, indexes 0 to 17. Only levels up to latestLevel
		// are counted. Example: latestLevel "5" sums indexes 0 to 4, which are levels 1 to 5. A
		// non-digit character makes Integer.valueOf throw NumberFormatException.
		for (int j=0; j<18; j++) {
			if (j < Integer.parseInt(latestLevel))
				episodeOneStars += Integer.valueOf(ratingStars.substring(j, j+1));
		}

		// The total is shown against 24, the same threshold the check below and playDeal use for
		// episode one.
		textView.setText(getString(R.string.userprogress_activity_ep1_msg) + episodeOneStars + "/24 *)");

		// Shows the lock dialog on arrival when the requested level is the first of episode two
		// and episode one has fewer than 24 stars. Example: stars 20 and level "19" shows the
		// dialog, while stars 24 shows none.
		if (episodeOneStars < 24 && level.equals("19")) {
			displayNiceDialog(getString(R.string.userprogress_activity_ep1_title),
					getString(R.string.userprogress_activity_ep1_message),
					getString(R.string.userprogress_activity_ep1_button_ok),false);
		}

		textView = findViewById(R.id.episode2);

		// Episode two is levels 19 to 36, indexes 18 to 35. Levels after latestLevel are skipped as
		// above. Level 37 needs 24 stars here.
		for (int d=18; d<36; d++) {
			// Example: latestLevel "20" adds indexes 18 and 19, which are levels 19 and 20; every
			// later index is skipped.
			if (d < Integer.parseInt(latestLevel))
				episodeTwoStars += Integer.valueOf(ratingStars.substring(d, d+1));
		}
		textView.setText(getString(R.string.userprogress_activity_ep2_msg) + episodeTwoStars + "/24 *)");

		// Level 37 opens episode three, so this gate reads episode two's total; the four gates
		// that follow use the same pattern with their own thresholds.
		if (episodeTwoStars < 24 && level.equals("37")) {
			displayNiceDialog(getString(R.string.userprogress_activity_ep2_title),
					getString(R.string.userprogress_activity_ep2_message),
					getString(R.string.userprogress_activity_ep2_button_ok),false);
		}

		textView = findViewById(R.id.episode3);

		// Episode three is levels 37 to 54, indexes 36 to 53, with a threshold of 27 for level 55.
		for (int t=36; t<54; t++) {
			if (t < Integer.parseInt(latestLevel))
				episodeThreeStars += Integer.valueOf(ratingStars.substring(t, t+1));
		}
		textView.setText(getString(R.string.userprogress_activity_ep3_msg) + episodeThreeStars + "/27 *)");

		if (episodeThreeStars < 27 && level.equals("55")) {
			displayNiceDialog(getString(R.string.userprogress_activity_ep3_title),
					getString(R.string.userprogress_activity_ep3_message),
					getString(R.string.userprogress_activity_ep3_button_ok),false);
		}

		textView = findViewById(R.id.episode4);
		// Episode four is levels 55 to 72, indexes 54 to 71, with a threshold of 27 for level 73.
		for (int s=54; s<72; s++) {
			if (s < Integer.parseInt(latestLevel))
				episodeFourStars += Integer.valueOf(ratingStars.substring(s, s+1));
		}
		textView.setText(getString(R.string.userprogress_activity_ep4_msg) + episodeFourStars + "/27 *)");

		if (episodeFourStars < 27 && level.equals("73")) {
			displayNiceDialog(getString(R.string.userprogress_activity_ep4_title),
					getString(R.string.userprogress_activity_ep4_message),
					getString(R.string.userprogress_activity_ep4_button_ok),false);
		}

		textView = findViewById(R.id.episode5);
		// Episode five is levels 73 to 90. This loop has no latestLevel test, so all eighteen
		// indexes 72 to 89 are read and ratingStars must have at least 90 characters whatever
		// latestLevel is.
		for (int a=72; a<90; a++) {
			episodeFiveStars += Integer.valueOf(ratingStars.substring(a, a+1));
		}
		textView.setText(getString(R.string.userprogress_activity_ep5_msg) + episodeFiveStars + "/30 *)");

		// Threshold 30 for level 91, the highest of the five gates.
		if (episodeFiveStars < 30 && level.equals("91")) {
			displayNiceDialog(getString(R.string.userprogress_activity_ep5_title),
					getString(R.string.userprogress_activity_ep5_message),
					getString(R.string.userprogress_activity_ep5_button_ok),false);
		}
		//--------------------------------------------------------------------------------------

		Resources res = getResources();

		// Size 113 so that the index equals the level number; the loop starts at 1.
		levelRatings = new RatingBar[113];
		for (int i=1; i<113; i++) {
			final String resName = "rating_" + i;
			final int resID = res.getIdentifier(resName, "id", getPackageName());
			// getIdentifier looks up the id by its name rating_N at run time, so the layout must
			// define rating_1 to rating_112 or findViewById returns null.
			levelRatings[i] = (RatingBar)findViewById(resID);

			// Levels up to and including latestLevel show their stars, taken from the digit at
			// index i-1. Example: latestLevel "3" shows ratings 1 to 3 with the digits at indexes
			// 0, 1 and 2.
			if (i <= Integer.valueOf(latestLevel)) {
				levelRatings[i].setVisibility(View.VISIBLE);
				int countStar = Integer.valueOf(ratingStars.substring(i-1, i));
				levelRatings[i].setRating(countStar);
			}
			else {
				// INVISIBLE rather than GONE keeps each hidden rating's space, so the grid does
				// not shift.
				levelRatings[i].setVisibility(View.INVISIBLE);
			}
		}

		// Built the same way as levelRatings, from ids named level_N.
		levelButtons = new Button[113];
		for (int i=1; i<113; i++) {
			final String resName = "level_" + i;
			final int resID = res.getIdentifier(resName, "id", getPackageName());
			levelButtons[i] = (Button)findViewById(resID);

			// All 112 buttons get a listener, locked or not; playDeal decides what a tap on a
			// locked tile does.
			levelButtons[i].setOnClickListener(this);

			Typeface boldTypeface = levelButtons[i].getTypeface();
			levelButtons[i].setTypeface(boldTypeface, Typeface.BOLD);

			// This color is overwritten by one of the drawable backgrounds set just below, which
			// replace the view's background.
			levelButtons[i].setBackgroundColor(Color.parseColor(notVisitedBoxLevelColor));

			// Three styles by position relative to latestLevel. Example: latestLevel 10 gives tile
			// 10 the current drawable, tiles 1 to 9 the past drawable with their numbers, and
			// tiles 11 and up a blank label.
			if (i == Integer.valueOf(latestLevel)) {
				levelButtons[i].setText(String.valueOf(i));
				levelButtons[i].setBackgroundResource(R.drawable.current_box_level_sel);
			}
			else if (i < Integer.valueOf(latestLevel)) {
				levelButtons[i].setText(String.valueOf(i));
				levelButtons[i].setBackgroundResource(R.drawable.past_box_level);
			}
			else {
				levelButtons[i].setText("");
				levelButtons[i].setBackgroundResource(R.drawable.notpast_box_level);
			}

			// Tile 112 always gets this label and the not-past drawable, replacing whatever the
			// branches above chose for it.
			if (i==112) {  // Last entry : Play with real users
				levelButtons[i].setText(getString(R.string.userprogress_activity_play_with_real_users));
				levelButtons[i].setBackgroundResource(R.drawable.notpast_box_level);
			}
		}

		// Called last, because the Runnable it posts reads levelButtons, which must be filled by
		// then.
		scrollToLatestLevelCentered();

	}   // end of onCreate


	// --------------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onStart() {
		// System.out output shows up in logcat on Android; these lifecycle methods only log and
		// call through.
		super.onStart();

		System.out.println("onStart UserProgressActivity executed");

	}

	// --------------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();

		System.out.println("onResume UserProgressActivity executed");

	}

	// --------------------------------------------------------------------------------------------------------------------------------
	private void scrollToLatestLevelCentered() {

		// Maps latestLevel to the tile that gets focus; most ranges are six levels wide and map
		// alternately to a tile 11 or 12 below their start. Example: latestLevel 40 falls in 37 to
		// 42 and focuses tile 24, and latestLevel 111 focuses tile 105.
		focusedLevel = Integer.parseInt(latestLevel);

		// Pick the button to focus so that the latest level ends up on screen
		if (focusedLevel <= 24) {
			focusedLevel = 1;
		}
		else if (focusedLevel <= 30) {
			focusedLevel = 12;
		}
		else if (focusedLevel <= 36) {
			focusedLevel = 13;
		}
		else if (focusedLevel <= 42) {
			focusedLevel = 24;
		}
		else if (focusedLevel <= 48) {
			focusedLevel = 25;
		}
		else if (focusedLevel <= 54) {
			focusedLevel = 36;
		}
		else if (focusedLevel <= 60) {
			focusedLevel = 37;
		}
		else if (focusedLevel <= 66) {
			focusedLevel = 48;
		}
		else if (focusedLevel <= 72) {
			focusedLevel = 49;
		}
		else if (focusedLevel <= 78) {
			focusedLevel = 60;
		}
		else if (focusedLevel <= 84) {
			focusedLevel = 61;
		}
		else if (focusedLevel <= 90) {
			focusedLevel = 72;
		}
		else if (focusedLevel <= 96) {
			focusedLevel = 73;
		}
		else if (focusedLevel <= 101) {
			focusedLevel = 84;
		}
		else if (focusedLevel <= 105) {
			focusedLevel = 85;
		}
		else if (focusedLevel <= 108) {
			focusedLevel = 96;
		}
		else if (focusedLevel <= 110) {
			focusedLevel = 97;
		}
		else if (focusedLevel == 111) {
			focusedLevel = 105;
		}
		else if (focusedLevel == 112) {	// very last tile : Playing with real users
			focusedLevel = 106;
		}
		else {
			focusedLevel = 1; // Should never be the case but in case ...
		}

		// Posting the scroll defers it to a later turn of the main thread's message loop, after
		// onCreate has returned; the zero delay only queues it.
		parentLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Tile 1 stands for every latestLevel up to 24 and for any value outside 1 to 112;
				// for these the view scrolls fully to the bottom instead of focusing a button.
				if (focusedLevel == 1) {
					parentLayout.fullScroll(ScrollView.FOCUS_DOWN);
				} else {
					// requestChildFocus passes up the view hierarchy, and ScrollView responds by
					// scrolling the focused button into view.
					ViewParent parent = levelButtons[focusedLevel].getParent();
					parent.requestChildFocus(levelButtons[focusedLevel], levelButtons[focusedLevel]);
				}
			}  // end of run
		}, 0);  // delay of 0ms
	}


	// --------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		// Get the pressed button
		switch (v.getId()) {

			// Each level_N id maps to playDeal(N), mirroring the level_N names resolved through
			// getIdentifier in onCreate; any other id is ignored by the default branch.
			case R.id.level_1: playDeal(1);	break;

			case R.id.level_2: playDeal(2);	break;

			case R.id.level_3: playDeal(3);	break;

			case R.id.level_4: playDeal(4);	break;

			case R.id.level_5: playDeal(5);	break;

			case R.id.level_6: playDeal(6);	break;

			case R.id.level_7: playDeal(7);	break;

			case R.id.level_8: playDeal(8);	break;

			case R.id.level_9: playDeal(9);	break;

			case R.id.level_10: playDeal(10); break;

			case R.id.level_11: playDeal(11); break;

			case R.id.level_12: playDeal(12); break;

			case R.id.level_13: playDeal(13); break;

			case R.id.level_14: playDeal(14); break;

			case R.id.level_15: playDeal(15); break;

			case R.id.level_16: playDeal(16); break;

			case R.id.level_17: playDeal(17); break;

			case R.id.level_18: playDeal(18); break;

			case R.id.level_19: playDeal(19); break;

			case R.id.level_20: playDeal(20); break;

			case R.id.level_21: playDeal(21); break;

			case R.id.level_22: playDeal(22); break;

			case R.id.level_23: playDeal(23); break;

			case R.id.level_24: playDeal(24); break;

			case R.id.level_25: playDeal(25); break;

			case R.id.level_26: playDeal(26); break;

			case R.id.level_27: playDeal(27); break;

			case R.id.level_28: playDeal(28); break;

			case R.id.level_29: playDeal(29); break;

			case R.id.level_30: playDeal(30); break;

			case R.id.level_31: playDeal(31); break;

			case R.id.level_32: playDeal(32); break;

			case R.id.level_33: playDeal(33); break;

			case R.id.level_34: playDeal(34); break;

			case R.id.level_35: playDeal(35); break;

			case R.id.level_36: playDeal(36); break;

			case R.id.level_37: playDeal(37); break;

			case R.id.level_38: playDeal(38); break;

			case R.id.level_39: playDeal(39); break;

			case R.id.level_40: playDeal(40); break;

			case R.id.level_41: playDeal(41); break;

			case R.id.level_42: playDeal(42); break;

			case R.id.level_43: playDeal(43); break;

			case R.id.level_44: playDeal(44); break;

			case R.id.level_45: playDeal(45); break;

			case R.id.level_46: playDeal(46); break;

			case R.id.level_47: playDeal(47); break;

			case R.id.level_48: playDeal(48); break;

			case R.id.level_49: playDeal(49); break;

			case R.id.level_50: playDeal(50); break;

			case R.id.level_51: playDeal(51); break;

			case R.id.level_52: playDeal(52); break;

			case R.id.level_53: playDeal(53); break;

			case R.id.level_54: playDeal(54); break;

			case R.id.level_55: playDeal(55); break;

			case R.id.level_56: playDeal(56); break;

			case R.id.level_57: playDeal(57); break;

			case R.id.level_58: playDeal(58); break;

			case R.id.level_59: playDeal(59); break;

			case R.id.level_60: playDeal(60); break;

			case R.id.level_61: playDeal(61); break;

			case R.id.level_62: playDeal(62); break;

			case R.id.level_63: playDeal(63); break;

			case R.id.level_64: playDeal(64); break;

			case R.id.level_65: playDeal(65); break;

			case R.id.level_66: playDeal(66); break;

			case R.id.level_67: playDeal(67); break;

			case R.id.level_68: playDeal(68); break;

			case R.id.level_69: playDeal(69); break;

			case R.id.level_70: playDeal(70); break;

			case R.id.level_71: playDeal(71); break;

			case R.id.level_72: playDeal(72); break;

			case R.id.level_73: playDeal(73); break;

			case R.id.level_74: playDeal(74); break;

			case R.id.level_75: playDeal(75); break;

			case R.id.level_76: playDeal(76); break;

			case R.id.level_77: playDeal(77); break;

			case R.id.level_78: playDeal(78); break;

			case R.id.level_79: playDeal(79); break;

			case R.id.level_80: playDeal(80); break;

			case R.id.level_81: playDeal(81); break;

			case R.id.level_82: playDeal(82); break;

			case R.id.level_83: playDeal(83); break;

			case R.id.level_84: playDeal(84); break;

			case R.id.level_85: playDeal(85); break;

			case R.id.level_86: playDeal(86); break;

			case R.id.level_87: playDeal(87); break;

			case R.id.level_88: playDeal(88); break;

			case R.id.level_89: playDeal(89); break;

			case R.id.level_90: playDeal(90); break;

			case R.id.level_91: playDeal(91); break;

			case R.id.level_92: playDeal(92); break;

			case R.id.level_93: playDeal(93); break;

			case R.id.level_94: playDeal(94); break;

			case R.id.level_95: playDeal(95); break;

			case R.id.level_96: playDeal(96); break;

			case R.id.level_97: playDeal(97); break;

			case R.id.level_98: playDeal(98); break;

			case R.id.level_99: playDeal(99); break;

			case R.id.level_100: playDeal(100); break;

			case R.id.level_101: playDeal(101); break;

			case R.id.level_102: playDeal(102); break;

			case R.id.level_103: playDeal(103); break;

			case R.id.level_104: playDeal(104); break;

			case R.id.level_105: playDeal(105); break;

			case R.id.level_106: playDeal(106); break;

			case R.id.level_107: playDeal(107); break;

			case R.id.level_108: playDeal(108); break;

			case R.id.level_109: playDeal(109); break;

			case R.id.level_110: playDeal(110); break;

			case R.id.level_111: playDeal(111); break;

			case R.id.level_112: playDeal(112); break;

			default: break;
		}
	}


	//--- Play something -------------------------------------------------------------------------------------------------------------
	private void playDeal(final int boxLevel) {

		// The gates are tested in order, and only the one whose first level matches boxLevel can
		// trigger. Example: tile 55 with episodeThreeStars 26 shows the episode three dialog and
		// goes no further.
		if (episodeOneStars < 24 && boxLevel == 19) {
			displayNiceDialog(getString(R.string.userprogress_activity_ep1_title),
					getString(R.string.userprogress_activity_ep1_message),
					getString(R.string.userprogress_activity_ep1_button_ok),false);

		}
		else if (episodeTwoStars < 24 && boxLevel == 37) {
			displayNiceDialog(getString(R.string.userprogress_activity_ep2_title),
					getString(R.string.userprogress_activity_ep2_message),
					getString(R.string.userprogress_activity_ep2_button_ok),false);

		}
		else if (episodeThreeStars < 27 && boxLevel == 55) {
			displayNiceDialog(getString(R.string.userprogress_activity_ep3_title),
					getString(R.string.userprogress_activity_ep3_message),
					getString(R.string.userprogress_activity_ep3_button_ok),false);

		}
		else if (episodeFourStars < 27 && boxLevel == 73) {
			displayNiceDialog(getString(R.string.userprogress_activity_ep4_title),
					getString(R.string.userprogress_activity_ep4_message),
					getString(R.string.userprogress_activity_ep4_button_ok),false);

		}
		else if (episodeFiveStars < 30 && boxLevel == 91) {
			displayNiceDialog(getString(R.string.userprogress_activity_ep5_title),
					getString(R.string.userprogress_activity_ep5_message),
					getString(R.string.userprogress_activity_ep5_button_ok),false);

		}
		else if (boxLevel > Integer.valueOf(latestLevel)) {
			// A tile above latestLevel only logs and does nothing visible.
			System.out.println("ERROR : This level number is bigger than the latest level...");
		}
		else if (prefs.getBoolean("missionMessageSwitch", true) ) {

			// Shown when the missionMessageSwitch preference is true, which is also the default
			// when it is missing; this dialog can be cancelled, and cancelling it does not start
			// play.
			final Dialog dialog = new Dialog(UserProgressActivity.this);
			dialog.setCancelable(true);

			//Place dialog in center of screen
			Window window = dialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();

			wlp.gravity = Gravity.CENTER;
			window.setAttributes(wlp);

			// Like the window feature in onCreate, this must come before dialog.setContentView
			// further down.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogAnimation;

			final LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.ok_dialog, null);
			TextView title = layout.findViewById(R.id.title);
			title.setText(R.string.userprogress_activity_your_mission);

			final TextView msg = layout.findViewById(R.id.msg);

			// Mission text of the chosen level
			final Messages m = new Messages();
			// setMessages has to run before levelMsgs is read, because it is the only code that
			// fills the array.
			m.setMessages();
			msg.setText(levelMsgs[boxLevel]);

			Button okButton = layout.findViewById(R.id.okButton);
			// Only the OK button leads on to PlayActivity, carrying the chosen tile as level and
			// the other three values unchanged.
			okButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					dialog.dismiss();
					Intent intent = new Intent(getBaseContext(), PlayActivity.class);
					// getBaseContext() is not an Activity, and starting an activity from a
					// non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("latestLevel", latestLevel);
					intent.putExtra("level", String.valueOf(boxLevel));
					intent.putExtra("coins", coins);
					intent.putExtra("ratingStars", ratingStars);
					// finish() only marks this activity for closing, so the startActivity call
					// after it still runs.
					finish();
					getBaseContext().startActivity(intent);

				} // end of onClick
			});

			dialog.setContentView(layout);
			dialog.show();
		}
		else {
			// When the mission message is off, play starts at once with the same four extras as
			// the dialog path.
			Intent intent = new Intent(this, PlayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("latestLevel", latestLevel);
			intent.putExtra("level", String.valueOf(boxLevel));
			intent.putExtra("coins", coins);
			intent.putExtra("ratingStars", ratingStars);
			finish();
			startActivity(intent);
		}

	} // end of playDeal


	//--------------------------------------------------------------------------------------------------------------
	class Messages {

		/**
		 * Holds no state of its own; as an inner class it writes the enclosing activity's
		 * levelMsgs and uses the activity's getString.
		 */
		public Messages() {
		}

		/**
		 * Reloads every text from string resources on each call, so the current locale's strings
		 * are used.
		 */
		public void setMessages() {

			// Slot 0 is set to an empty string because level numbers start at 1.
			levelMsgs[0] = "";
			levelMsgs[1] = getString(R.string.userprogress_activity_message_level_1);
			levelMsgs[2] = getString(R.string.userprogress_activity_message_level_2);
			levelMsgs[3] = getString(R.string.userprogress_activity_message_level_3);
			levelMsgs[4] = getString(R.string.userprogress_activity_message_level_4);
			levelMsgs[5] = getString(R.string.userprogress_activity_message_level_5);
			levelMsgs[6] = getString(R.string.userprogress_activity_message_level_6);
			levelMsgs[7] = getString(R.string.userprogress_activity_message_level_7);
			levelMsgs[8] = getString(R.string.userprogress_activity_message_level_8);
			levelMsgs[9] = getString(R.string.userprogress_activity_message_level_9);
			levelMsgs[10] = getString(R.string.userprogress_activity_message_level_10);
			levelMsgs[11] = getString(R.string.userprogress_activity_message_level_11);
			levelMsgs[12] = getString(R.string.userprogress_activity_message_level_12);
			levelMsgs[13] = getString(R.string.userprogress_activity_message_level_13);
			levelMsgs[14] = getString(R.string.userprogress_activity_message_level_14);
			levelMsgs[15] = getString(R.string.userprogress_activity_message_level_15);
			levelMsgs[16] = getString(R.string.userprogress_activity_message_level_16);
			levelMsgs[17] = getString(R.string.userprogress_activity_message_level_17);
			levelMsgs[18] = getString(R.string.userprogress_activity_message_level_18);
			levelMsgs[19] = getString(R.string.userprogress_activity_message_level_19);
			levelMsgs[20] = getString(R.string.userprogress_activity_message_level_20);
			levelMsgs[21] = getString(R.string.userprogress_activity_message_level_21);
			levelMsgs[22] = getString(R.string.userprogress_activity_message_level_22);
			levelMsgs[23] = getString(R.string.userprogress_activity_message_level_23);
			levelMsgs[24] = getString(R.string.userprogress_activity_message_level_24);
			levelMsgs[25] = getString(R.string.userprogress_activity_message_level_25);
			levelMsgs[26] = getString(R.string.userprogress_activity_message_level_26);
			levelMsgs[27] = getString(R.string.userprogress_activity_message_level_27);
			levelMsgs[28] = getString(R.string.userprogress_activity_message_level_28);
			levelMsgs[29] = getString(R.string.userprogress_activity_message_level_29);
			levelMsgs[30] = getString(R.string.userprogress_activity_message_level_30);
			levelMsgs[31] = getString(R.string.userprogress_activity_message_level_31);
			levelMsgs[32] = getString(R.string.userprogress_activity_message_level_32);
			levelMsgs[33] = getString(R.string.userprogress_activity_message_level_33);
			levelMsgs[34] = getString(R.string.userprogress_activity_message_level_34);
			levelMsgs[35] = getString(R.string.userprogress_activity_message_level_35);
			levelMsgs[36] = getString(R.string.userprogress_activity_message_level_36);
			levelMsgs[37] = getString(R.string.userprogress_activity_message_level_37);
			levelMsgs[38] = getString(R.string.userprogress_activity_message_level_38);
			levelMsgs[39] = getString(R.string.userprogress_activity_message_level_39);
			levelMsgs[40] = getString(R.string.userprogress_activity_message_level_40);
			levelMsgs[41] = getString(R.string.userprogress_activity_message_level_41);
			levelMsgs[42] = getString(R.string.userprogress_activity_message_level_42);
			levelMsgs[43] = getString(R.string.userprogress_activity_message_level_43);
			levelMsgs[44] = getString(R.string.userprogress_activity_message_level_44);
			levelMsgs[45] = getString(R.string.userprogress_activity_message_level_45);
			levelMsgs[46] = getString(R.string.userprogress_activity_message_level_46);
			levelMsgs[47] = getString(R.string.userprogress_activity_message_level_47);
			levelMsgs[48] = getString(R.string.userprogress_activity_message_level_48);
			levelMsgs[49] = getString(R.string.userprogress_activity_message_level_49);
			levelMsgs[50] = getString(R.string.userprogress_activity_message_level_50);
			levelMsgs[51] = getString(R.string.userprogress_activity_message_level_51);
			levelMsgs[52] = getString(R.string.userprogress_activity_message_level_52);
			levelMsgs[53] = getString(R.string.userprogress_activity_message_level_53);
			levelMsgs[54] = getString(R.string.userprogress_activity_message_level_54);
			levelMsgs[55] = getString(R.string.userprogress_activity_message_level_55);
			levelMsgs[56] = getString(R.string.userprogress_activity_message_level_56);
			levelMsgs[57] = getString(R.string.userprogress_activity_message_level_57);
			levelMsgs[58] = getString(R.string.userprogress_activity_message_level_58);
			levelMsgs[59] = getString(R.string.userprogress_activity_message_level_59);
			levelMsgs[60] = getString(R.string.userprogress_activity_message_level_60);
			levelMsgs[61] = getString(R.string.userprogress_activity_message_level_61);
			levelMsgs[62] = getString(R.string.userprogress_activity_message_level_62);
			levelMsgs[63] = getString(R.string.userprogress_activity_message_level_63);
			levelMsgs[64] = getString(R.string.userprogress_activity_message_level_64);
			levelMsgs[65] = getString(R.string.userprogress_activity_message_level_65);
			levelMsgs[66] = getString(R.string.userprogress_activity_message_level_66);
			levelMsgs[67] = getString(R.string.userprogress_activity_message_level_67);
			levelMsgs[68] = getString(R.string.userprogress_activity_message_level_68);
			levelMsgs[69] = getString(R.string.userprogress_activity_message_level_69);
			levelMsgs[70] = getString(R.string.userprogress_activity_message_level_70);
			levelMsgs[71] = getString(R.string.userprogress_activity_message_level_71);
			levelMsgs[72] = getString(R.string.userprogress_activity_message_level_72);
			levelMsgs[73] = getString(R.string.userprogress_activity_message_level_73);
			levelMsgs[74] = getString(R.string.userprogress_activity_message_level_74);
			levelMsgs[75] = getString(R.string.userprogress_activity_message_level_75);
			levelMsgs[76] = getString(R.string.userprogress_activity_message_level_76);
			levelMsgs[77] = getString(R.string.userprogress_activity_message_level_77);
			levelMsgs[78] = getString(R.string.userprogress_activity_message_level_78);
			levelMsgs[79] = getString(R.string.userprogress_activity_message_level_79);
			levelMsgs[80] = getString(R.string.userprogress_activity_message_level_80);
			levelMsgs[81] = getString(R.string.userprogress_activity_message_level_81);
			levelMsgs[82] = getString(R.string.userprogress_activity_message_level_82);
			levelMsgs[83] = getString(R.string.userprogress_activity_message_level_83);
			levelMsgs[84] = getString(R.string.userprogress_activity_message_level_84);
			levelMsgs[85] = getString(R.string.userprogress_activity_message_level_85);
			levelMsgs[86] = getString(R.string.userprogress_activity_message_level_86);
			levelMsgs[87] = getString(R.string.userprogress_activity_message_level_87);
			levelMsgs[88] = getString(R.string.userprogress_activity_message_level_88);
			levelMsgs[89] = getString(R.string.userprogress_activity_message_level_89);
			levelMsgs[90] = getString(R.string.userprogress_activity_message_level_90);
			levelMsgs[91] = getString(R.string.userprogress_activity_message_level_91);
			levelMsgs[92] = getString(R.string.userprogress_activity_message_level_92);
			levelMsgs[93] = getString(R.string.userprogress_activity_message_level_93);
			levelMsgs[94] = getString(R.string.userprogress_activity_message_level_94);
			levelMsgs[95] = getString(R.string.userprogress_activity_message_level_95);
			levelMsgs[96] = getString(R.string.userprogress_activity_message_level_96);
			levelMsgs[97] = getString(R.string.userprogress_activity_message_level_97);
			levelMsgs[98] = getString(R.string.userprogress_activity_message_level_98);
			levelMsgs[99] = getString(R.string.userprogress_activity_message_level_99);
			levelMsgs[100] = getString(R.string.userprogress_activity_message_level_100);
			levelMsgs[101] = getString(R.string.userprogress_activity_message_level_101);
			levelMsgs[102] = getString(R.string.userprogress_activity_message_level_102);
			levelMsgs[103] = getString(R.string.userprogress_activity_message_level_103);
			levelMsgs[104] = getString(R.string.userprogress_activity_message_level_104);
			levelMsgs[105] = getString(R.string.userprogress_activity_message_level_105);
			levelMsgs[106] = getString(R.string.userprogress_activity_message_level_106);
			levelMsgs[107] = getString(R.string.userprogress_activity_message_level_107);
			levelMsgs[108] = getString(R.string.userprogress_activity_message_level_108);
			levelMsgs[109] = getString(R.string.userprogress_activity_message_level_109);
			levelMsgs[110] = getString(R.string.userprogress_activity_message_level_110);
			levelMsgs[111] = getString(R.string.userprogress_activity_message_level_111);
		}

	} // end of Class Messages


	//-------------------------------------------------------------------------------------------------
	private void displayNiceDialog(String theTitle, String theMsg, String theButtonText, boolean cancelable) {

		// Shared builder for every alert on this screen: a centered dialog without a title, a
		// transparent background and the custom animation, built from the ok_dialog layout.
		final Dialog dialog = new Dialog(UserProgressActivity.this);
		// With false, as every caller here passes, back and outside touches cannot close the
		// dialog, so only its button can.
		dialog.setCancelable(cancelable);

		//Place dialog in center of screen
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);

		// Must come before setContentView, which comes later in this method.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogAnimation;

		final LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.ok_dialog, null);
		TextView title = layout.findViewById(R.id.title);
		title.setText(theTitle);
		TextView msg = (TextView)layout.findViewById(R.id.msg);
		msg.setText(theMsg);
		Button okButton = (Button)layout.findViewById(R.id.okButton);
		okButton.setText(theButtonText);
		// The button only dismisses, so callers that return right after showing the dialog leave
		// the activity as it is.
		okButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}


	//----------------------------------------------------------------------------------------------------------
	@Override
	public void onBackPressed() {

		// The default back behaviour finishes this activity; a new ChooseModeActivity is then
		// started with the values that came in.
		super.onBackPressed();

		// level is forwarded as received, not as any tile tapped here, since playDeal leaves by
		// its own Intent.
		Intent intent = new Intent(this, ChooseModeActivity.class);

		intent.putExtra("latestLevel", latestLevel);
		intent.putExtra("level", level);
		intent.putExtra("coins", coins);
		intent.putExtra("ratingStars", ratingStars);

		// Repeats the finish already triggered by super.onBackPressed; starting the next activity
		// still follows.
		finish();
		startActivity(intent);
	}


	// --------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onPause() {
		// Only calls through; no state is saved when the activity pauses.
		super.onPause();
	}

	// --------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onStop() {
		super.onStop();

		System.out.println("onStop UserProgressActivity executed");

	}

	// --------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onDestroy() {
		// Logs after teardown; no views, dialogs or ad resources are released here.
		super.onDestroy();

		System.out.println("onDestroy UserProgressActivity executed");
	}

}  // end of UserProgressActivity
