/*
 * Shows a full-screen screen with no title bar: a resource title over five sections, each a large
 * header and a small body, with a button that closes it. onCreate sets the window features before
 * inflating the layout, then creates the text views in code and appends them in order to a
 * vertical container from the layout. The bodies are built by joining several string resources,
 * and the number of parts varies by section: ten, two, seven and four for sections two to five,
 * and four for the first.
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
 * Keeps no state, so each run of onCreate, including one after recreation, rebuilds the whole list
 * from resources.
 */
public class ShowtextActivity3 extends Activity {

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features are accepted only before content is set, so this call and the fullscreen
        // flags must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must contain title, parentLL and gotItButton of the cast types; a missing id
        // gives null from findViewById and a crash on the next call made on that view.
        setContentView(R.layout.activity_showtext3);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.showtext_activity3_title);

        // addView always appends here, so the reading order on screen matches the order of the
        // blocks in this method.
        LinearLayout linearLayoutParent = (LinearLayout) findViewById(R.id.parentLL);

        TextView textView1 = new TextView(ShowtextActivity3.this);
        // Full width with wrapped height lets each paragraph wrap at the screen edge and take as
        // many lines as it needs.
        textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView1.setText(R.string.showtext_activity3_header1);
        // Chooses the setTextAppearance overload by runtime SDK level, because the int-only form
        // was added in API 23 (M); every view repeats this choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView1.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView1.setTextAppearance(ShowtextActivity3.this, android.R.style.TextAppearance_Large);
        }
        // Must follow setTextAppearance, since the appearance style sets a text color of its own
        // and would otherwise replace this one.
        textView1.setTextColor(Color.parseColor("#9400D3"));
        // Pixel padding: 5/5 for headers and 5/15 for bodies, which gives 10 px between a header
        // and its body and 20 px before the next header.
        textView1.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView1);

        TextView textView2 = new TextView(ShowtextActivity3.this);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The parts are joined back to back with no separator, so spacing between them must be
        // inside the resources themselves.
        textView2.setText(getString(R.string.showtext_activity3_text1a) + getString(R.string.showtext_activity3_text1b) + getString(R.string.showtext_activity3_text1c) + getString(R.string.showtext_activity3_text1d));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView2.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView2.setTextAppearance(ShowtextActivity3.this, android.R.style.TextAppearance_Small);
        }
        textView2.setTextColor(Color.parseColor("#9400D3"));
        textView2.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView2);

        TextView textView3 = new TextView(ShowtextActivity3.this);
        textView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView3.setText(R.string.showtext_activity3_header2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView3.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView3.setTextAppearance(ShowtextActivity3.this, android.R.style.TextAppearance_Large);
        }
        textView3.setTextColor(Color.parseColor("#9400D3"));
        textView3.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView3);

        TextView textView4 = new TextView(ShowtextActivity3.this);
        textView4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Ten resources, a through j, form this single paragraph; adding or removing a part means
        // editing both the resource file and this concatenation.
        textView4.setText(getString(R.string.showtext_activity3_text2a) + getString(R.string.showtext_activity3_text2b) + getString(R.string.showtext_activity3_text2c) + getString(R.string.showtext_activity3_text2d) + getString(R.string.showtext_activity3_text2e) + getString(R.string.showtext_activity3_text2f) + getString(R.string.showtext_activity3_text2g) + getString(R.string.showtext_activity3_text2h) + getString(R.string.showtext_activity3_text2i) + getString(R.string.showtext_activity3_text2j));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView4.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView4.setTextAppearance(ShowtextActivity3.this, android.R.style.TextAppearance_Small);
        }
        textView4.setTextColor(Color.parseColor("#9400D3"));
        textView4.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView4);

        TextView textView5 = new TextView(ShowtextActivity3.this);
        textView5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView5.setText(R.string.showtext_activity3_header3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView5.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView5.setTextAppearance(ShowtextActivity3.this, android.R.style.TextAppearance_Large);
        }
        textView5.setTextColor(Color.parseColor("#9400D3"));
        textView5.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView5);

        TextView textView6 = new TextView(ShowtextActivity3.this);
        textView6.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The shortest body here, at only two joined parts; the style and padding still match the
        // other bodies.
        textView6.setText(getString(R.string.showtext_activity3_text3a) + getString(R.string.showtext_activity3_text3b));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView6.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView6.setTextAppearance(ShowtextActivity3.this, android.R.style.TextAppearance_Small);
        }
        textView6.setTextColor(Color.parseColor("#9400D3"));
        textView6.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView6);

        TextView textView7 = new TextView(ShowtextActivity3.this);
        textView7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView7.setText(R.string.showtext_activity3_header4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView7.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView7.setTextAppearance(ShowtextActivity3.this, android.R.style.TextAppearance_Large);
        }
        textView7.setTextColor(Color.parseColor("#9400D3"));
        textView7.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView7);

        TextView textView8 = new TextView(ShowtextActivity3.this);
        textView8.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Seven parts, a through g, joined in order into one body paragraph.
        textView8.setText(getString(R.string.showtext_activity3_text4a) + getString(R.string.showtext_activity3_text4b) + getString(R.string.showtext_activity3_text4c) + getString(R.string.showtext_activity3_text4d) + getString(R.string.showtext_activity3_text4e) + getString(R.string.showtext_activity3_text4f) + getString(R.string.showtext_activity3_text4g));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView8.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView8.setTextAppearance(ShowtextActivity3.this, android.R.style.TextAppearance_Small);
        }
        textView8.setTextColor(Color.parseColor("#9400D3"));
        textView8.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView8);

        TextView textView9 = new TextView(ShowtextActivity3.this);
        textView9.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView9.setText(R.string.showtext_activity3_header5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView9.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView9.setTextAppearance(ShowtextActivity3.this, android.R.style.TextAppearance_Large);
        }
        textView9.setTextColor(Color.parseColor("#9400D3"));
        textView9.setPadding(0,5,0,5);
        linearLayoutParent.addView(textView9);

        TextView textView10 = new TextView(ShowtextActivity3.this);
        textView10.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The last body, with four parts like the first; nothing is added after it except the
        // layout's own button.
        textView10.setText(getString(R.string.showtext_activity3_text5a) + getString(R.string.showtext_activity3_text5b) + getString(R.string.showtext_activity3_text5c) + getString(R.string.showtext_activity3_text5d));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView10.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView10.setTextAppearance(ShowtextActivity3.this, android.R.style.TextAppearance_Small);
        }
        textView10.setTextColor(Color.parseColor("#9400D3"));
        textView10.setPadding(0,5,0,15);
        linearLayoutParent.addView(textView10);

        // The close button is taken from the layout, not created here, and keeps the label the
        // layout gives it.
        Button gotItButton = (Button) findViewById(R.id.gotItButton);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this screen without a result; a caller waiting for a result gets
                // RESULT_CANCELED.
                finish();
            }});
    }
}
