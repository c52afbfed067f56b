/*
 * Builds a full-screen screen with no title bar that shows six headed text sections and closes
 * when its button is pressed. All the work happens in onCreate, in a fixed order: the window
 * features are set first, then the layout is inflated, then views are looked up and new ones
 * created. The lookups need the inflated layout, and the window features must come before it. Each
 * section is a large header taken from one string resource, followed by a small body joined from
 * four string resources. All views share one text color and the same padding pattern, and each is
 * appended to a vertical container that comes from the layout.
 */
package com.pritero.pritero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds no fields, so nothing survives recreation; every view is rebuilt from resources each time
 * onCreate runs, for example after a rotation.
 */
public class ShowtextActivity2 extends Activity {

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added; moving it after the layout call would throw when the screen
        // starts.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing FLAG_FULLSCREEN as both the value and the mask sets only that bit and leaves the
        // other window flags unchanged; it hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must supply views with the ids title, parentLL and gotItButton, of the types
        // they are cast to; findViewById returns null for a missing id, and the calls made on that
        // view would then throw.
        setContentView(R.layout.activity_showtext2);

        // The title text comes from a string resource, so it follows the device language like the
        // rest of the text.
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.showtext_activity2_title);

        // Receives every view created below. addView appends, so the order on screen is the order
        // of the addView calls: header, then body, for each section in turn.
        LinearLayout linearLayoutParent = (LinearLayout) findViewById(R.id.parentLL);

        @SuppressLint("SetTextI18n") TextView textView1 = new TextView(ShowtextActivity2.this);
        // A MATCH_PARENT width makes long text wrap at the container's width, and a WRAP_CONTENT
        // height lets the view grow to fit the wrapped lines.
        textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView1.setText(R.string.showtext_activity2_header1);
        // setTextAppearance(int) exists only from API 23 (M); older devices have only the overload
        // that takes a Context, so the branch picks an overload by the SDK level at run time. The
        // same branch is repeated for every view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView1.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView1.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Large);
        }
        // Set after the text appearance because the appearance style carries its own text color
        // and would replace a color set earlier; every view here keeps this order.
        textView1.setTextColor(Color.parseColor("#9400D3"));
        // Padding values are raw pixels, not dp. Headers get 5 above and 5 below, and bodies get 5
        // above and 15 below. So a header sits 10 px (5 + 5) from its body, and a body sits 20 px
        // (15 + 5) from the next header.
        textView1.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView1);

        TextView textView2 = new TextView(ShowtextActivity2.this);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The four resources are joined with no separator, so any space or line break between the
        // parts has to be inside the strings themselves.
        textView2.setText(getString(R.string.showtext_activity2_text1a) + getString(R.string.showtext_activity2_text1b) + getString(R.string.showtext_activity2_text1c) + getString(R.string.showtext_activity2_text1d));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView2.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView2.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Small);
        }
        textView2.setTextColor(Color.parseColor("#9400D3"));
        textView2.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView2);

        // Sections two to six repeat the header and body pattern above, each with its own resource
        // ids; a style change must be made in every copy to keep the sections alike.
        TextView textView3 = new TextView(ShowtextActivity2.this);
        textView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView3.setText(R.string.showtext_activity2_header2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView3.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView3.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Large);
        }
        textView3.setTextColor(Color.parseColor("#9400D3"));
        textView3.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView3);

        TextView textView4 = new TextView(ShowtextActivity2.this);
        textView4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView4.setText(getString(R.string.showtext_activity2_text2a) + getString(R.string.showtext_activity2_text2b) + getString(R.string.showtext_activity2_text2c) + getString(R.string.showtext_activity2_text2d));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView4.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView4.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Small);
        }
        textView4.setTextColor(Color.parseColor("#9400D3"));
        textView4.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView4);

        TextView textView5 = new TextView(ShowtextActivity2.this);
        textView5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView5.setText(R.string.showtext_activity2_header3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView5.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView5.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Large);
        }
        textView5.setTextColor(Color.parseColor("#9400D3"));
        textView5.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView5);

        TextView textView6 = new TextView(ShowtextActivity2.this);
        textView6.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView6.setText(getString(R.string.showtext_activity2_text3a) + getString(R.string.showtext_activity2_text3b) + getString(R.string.showtext_activity2_text3c) + getString(R.string.showtext_activity2_text3d));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView6.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView6.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Small);
        }
        textView6.setTextColor(Color.parseColor("#9400D3"));
        textView6.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView6);

        TextView textView7 = new TextView(ShowtextActivity2.this);
        textView7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView7.setText(R.string.showtext_activity2_header4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView7.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView7.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Large);
        }
        textView7.setTextColor(Color.parseColor("#9400D3"));
        textView7.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView7);

        TextView textView8 = new TextView(ShowtextActivity2.this);
        textView8.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView8.setText(getString(R.string.showtext_activity2_text4a) + getString(R.string.showtext_activity2_text4b) + getString(R.string.showtext_activity2_text4c) + getString(R.string.showtext_activity2_text4d));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView8.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView8.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Small);
        }
        textView8.setTextColor(Color.parseColor("#9400D3"));
        textView8.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView8);

        TextView textView9 = new TextView(ShowtextActivity2.this);
        textView9.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView9.setText(R.string.showtext_activity2_header5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView9.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView9.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Large);
        }
        textView9.setTextColor(Color.parseColor("#9400D3"));
        textView9.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView9);

        TextView textView10 = new TextView(ShowtextActivity2.this);
        textView10.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView10.setText(getString(R.string.showtext_activity2_text5a) + getString(R.string.showtext_activity2_text5b) + getString(R.string.showtext_activity2_text5c) + getString(R.string.showtext_activity2_text5d));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView10.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView10.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Small);
        }
        textView10.setTextColor(Color.parseColor("#9400D3"));
        textView10.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView10);

        TextView textView11 = new TextView(ShowtextActivity2.this);
        textView11.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView11.setText(R.string.showtext_activity2_header6);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView11.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView11.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Large);
        }
        textView11.setTextColor(Color.parseColor("#9400D3"));
        textView11.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView11);

        TextView textView12 = new TextView(ShowtextActivity2.this);
        textView12.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView12.setText(getString(R.string.showtext_activity2_text6a) + getString(R.string.showtext_activity2_text6b) + getString(R.string.showtext_activity2_text6c) + getString(R.string.showtext_activity2_text6d));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView12.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView12.setTextAppearance(ShowtextActivity2.this, android.R.style.TextAppearance_Small);
        }
        textView12.setTextColor(Color.parseColor("#9400D3"));
        textView12.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView12);

        // The button comes from the inflated layout rather than being built in code, so its label
        // is whatever the layout gives it.
        Button gotItButton = (Button) findViewById(R.id.gotItButton);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this screen and returns to the one beneath it on the back stack;
                // no result is set, so a caller that started it for a result receives
                // RESULT_CANCELED.
                finish();
            }});
    }
}
