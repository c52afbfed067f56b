/*
 * Shows a full-screen prompt with a centered message, an underlined tappable line, and a button
 * relabeled from a string resource. Tapping the line asks the system to open this app's own page
 * through the market: URI scheme and closes the prompt only if some app accepted the request. The
 * button closes the prompt without doing anything else.
 */
package com.pritero.pritero;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowtextActivity4 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_showtext4);

        TextView title = (TextView) findViewById(R.id.title);
        // The shared layout's title is set to a single space, so no heading text appears on this
        // screen.
        title.setText(" ");

        LinearLayout linearLayoutParent = (LinearLayout) findViewById(R.id.parentLL);

        TextView textView = new TextView(ShowtextActivity4.this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.showtext_activity4_text1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        else {
            textView.setTextAppearance(ShowtextActivity4.this, android.R.style.TextAppearance_Medium);
        }
        textView.setTextColor(Color.parseColor("#9400D3"));
        textView.setPadding(0,5,0,15);
        // Centers each line within the full-width view, so short text sits in the middle of the
        // screen.
        textView.setGravity(Gravity.CENTER);
        linearLayoutParent.addView(textView);

        TextView textView1 = new TextView(ShowtextActivity4.this);
        textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView1.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        else {
            textView1.setTextAppearance(ShowtextActivity4.this, android.R.style.TextAppearance_Large);
        }
        textView1.setTextColor(Color.parseColor("#9400D3"));
        // The 100 px top padding keeps the link well apart from the message above it.
        textView1.setPadding(0,100,0,15);
        textView1.setGravity(Gravity.CENTER);
        SpannableString spanString = new SpannableString(getString(R.string.showtext_activity4_text2));
        // Covers index 0 to the full length, so the whole line is underlined; with no span flags,
        // the span is not stretched to cover text inserted at its edges.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        textView1.setText(spanString);
        textView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // getPackageName() supplies this app's id, so the link always points at this app's
                // own listing, whatever the package is named.
                i.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(i);
                    // Runs only if startActivity returned normally; when no app handles the URI,
                    // the exception skips it.
                    finish();
                } catch (ActivityNotFoundException e) {
                    // No app store handles the link on this phone, so the prompt stays open.
                }
            }});
        linearLayoutParent.addView(textView1);

        Button gotItButton = (Button) findViewById(R.id.gotItButton);
        // Replaces the layout's default label, because this button declines the offer rather than
        // confirming it.
        gotItButton.setText(R.string.showtext_activity4_no_thanks_button);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }});
    }
}
