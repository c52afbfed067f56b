/*
 * Lets the user pick normal or progressive play, using four progress values (latest level, level,
 * coins, rating stars) that arrive as string extras on the launching intent. onCreate reads them
 * under the keys defined in Common. If any one is missing or empty, it shows a non-cancelable OK
 * dialog and stops before wiring the buttons. Once all four are present, a button click forwards
 * the same four values unchanged to PlayNormalActivity or UserProgressActivity and closes this
 * screen. Back navigation leads to ProfileActivity.
 */
package com.pritero.pritero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ChooseModeActivity extends Activity implements View.OnClickListener {
    // //////////////////////////////
    // 1. Fields' part
    // //////////////////////////////
    private Button playNormalModeButton;
    private Button playProgressiveModeButton;

    /**
     * Kept as strings exactly as received; nothing here parses them, so they reach the next
     * activity in their original form.
     */
    private String latestLevel;
    private String level;
    private String coins;
    private String ratingStars;

    // //////////////////////////////
    // 2. Methods part
    // //////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes top title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Removing the top status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set the activity's content view
        setContentView(R.layout.activity_choose_mode);

        // Retrieve the info passed in the calling intent
        Intent i = getIntent();
        // An absent extra leaves its field null, and the checks below treat null the same as an
        // empty string.
        if (i != null) {
            if (i.hasExtra(Common.LATESTLEVEL)) {
                this.latestLevel = i.getStringExtra(Common.LATESTLEVEL);
            }
            if (i.hasExtra(Common.LEVEL)) {
                this.level = i.getStringExtra(Common.LEVEL);
            }
            if (i.hasExtra(Common.COINS)) {
                this.coins = i.getStringExtra(Common.COINS);
            }
            if (i.hasExtra(Common.RATINGSTARS)) {
                this.ratingStars = i.getStringExtra(Common.RATINGSTARS);
            }
        }

        // Check the user's latest level
        if (latestLevel == null || latestLevel.isEmpty()) {
            // The checks run in a fixed order and each one returns, so only the first missing
            // value gets a dialog; with both level and coins absent, only the level error appears.
            String title = getString(R.string.userprogress_activity_latest_level_error_title);
            String msg = getString(R.string.userprogress_activity_latest_level_error_message);
            String btn_text = getString(R.string.userprogress_activity_latest_level_error_button_ok);
            // Passing false makes the dialog ignore back presses and outside touches, so its OK
            // button is the only way to close it.
            displayNiceDialog(title, msg, btn_text, false);
            // Returning here skips the listener setup at the end, so both mode buttons get no
            // click handlers for the rest of this activity's life.
            return;
        }

        // Check the user's level
        if (level == null || level.isEmpty()) {
            String title = getString(R.string.userprogress_activity_level_error_title);
            String msg = getString(R.string.userprogress_activity_level_error_message);
            String btn_text = getString(R.string.userprogress_activity_level_error_button_ok);
            displayNiceDialog(title, msg, btn_text, false);
            return;
        }

        // Check the user's number of Coins
        if (coins == null || coins.isEmpty()) {
            String title = getString(R.string.userprogress_activity_coins_error_title);
            String msg = getString(R.string.userprogress_activity_coins_error_message);
            String btn_text = getString(R.string.userprogress_activity_coins_error_button_ok);
            displayNiceDialog(title, msg, btn_text, false);
            return;
        }

        // Check the user's rating stars
        if (ratingStars == null || ratingStars.isEmpty()) {
            String title = getString(R.string.userprogress_activity_rating_stars_error_title);
            String msg = getString(R.string.userprogress_activity_rating_stars_error_message);
            String btn_text = getString(R.string.userprogress_activity_rating_stars_error_button_ok);
            displayNiceDialog(title, msg, btn_text, false);
            return;
        }

        // Attach click event listener to #playNormalModeButton button
        this.playNormalModeButton = (Button) findViewById(R.id.playNormalModeButton);
        this.playNormalModeButton.setOnClickListener(this);

        // Attach click event listener to #playProgressiveModeButton button
        this.playProgressiveModeButton = (Button) findViewById(R.id.playProgressiveModeButton);
        this.playProgressiveModeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches put the same four extras under the same keys, so whichever activity opens
        // can read them the way this one did.
        switch (v.getId()) {
            case R.id.playNormalModeButton:
                Intent intent1 = new Intent(this, PlayNormalActivity.class);
                // Passing latestLevel, level, coins and ratingStars to the next Activity
                intent1.putExtra(Common.LATESTLEVEL, this.latestLevel);
                intent1.putExtra(Common.LEVEL, this.level);
                intent1.putExtra(Common.COINS, this.coins);
                intent1.putExtra(Common.RATINGSTARS, this.ratingStars);
                // Finishing removes this screen from the back stack, so backing out of the started
                // activity does not return here.
                finish();
                startActivity(intent1);
                break;
            case R.id.playProgressiveModeButton:
                Intent intent2 = new Intent(this, UserProgressActivity.class);
                // Passing latestLevel, level, coins and ratingStars to the next Activity
                intent2.putExtra(Common.LATESTLEVEL, this.latestLevel);
                intent2.putExtra(Common.LEVEL, this.level);
                intent2.putExtra(Common.COINS, this.coins);
                intent2.putExtra(Common.RATINGSTARS, this.ratingStars);
                finish();
                startActivity(intent2);
                break;
        }
    }

    /**
     * Builds a centered dialog with no title bar from the ok_dialog layout, on a transparent
     * window background so the layout's own drawing is what shows; cancelable_choice decides
     * whether back or an outside touch can close it.
     */
    private void displayNiceDialog(String title, String msg, String btn_text, boolean cancelable_choice) {
        // Building the dialog with OK button
        final Dialog dialog = new Dialog(this);

        dialog.setCancelable(cancelable_choice);

        // Custom dialog animation
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getAttributes().windowAnimations = R.style.MyDialogAnimation;

        // Creating the inflater for your XML file
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent; setContentView below attaches it to the dialog window.
        View dialoglayout = inflater.inflate(R.layout.ok_dialog, null);

        // Adding text to TextView
        TextView titleTextView = (TextView) dialoglayout.findViewById(R.id.title);
        titleTextView.setText(title);
        TextView msgTextView = (TextView) dialoglayout.findViewById(R.id.msg);
        msgTextView.setText(msg);

        // Modifying the text of the OK button
        final Button positiveButton = (Button) dialoglayout.findViewById(R.id.okButton);
        positiveButton.setText(btn_text);
        // Attaching a click listener to the OK button
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog closes; the activity stays open behind it.
                dialog.dismiss();
            }
        });

        // Setting the view of the dialog to our custom layout
        dialog.setContentView(dialoglayout);

        // Show the dialog
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling runs, ProfileActivity is started explicitly, so backing
        // out of this screen lands on the profile screen rather than on whatever launched it.
        super.onBackPressed();

        finish();
        startActivity(new Intent(this, ProfileActivity.class));
    }
}
