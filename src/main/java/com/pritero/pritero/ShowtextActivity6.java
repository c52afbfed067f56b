/*
 * Shows a full-screen information screen with a fixed title and one medium-size paragraph, closed
 * by a relabeled button. The paragraph mixes string resources with text written directly in the
 * code.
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

public class ShowtextActivity6 extends Activity {

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_showtext6);

        TextView title = (TextView) findViewById(R.id.title);
        // A literal rather than a resource, so the title stays the same in every language.
        title.setText("PriteRo");

        LinearLayout linearLayoutParent = (LinearLayout) findViewById(R.id.parentLL);

        TextView textView = new TextView(ShowtextActivity6.this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The numbers and the SDK lines are literals in the code, so they are not translated and
        // have to be edited here whenever they need to change; the resource parts supply the
        // labels between them.
        textView.setText(getString(R.string.showtext_activity6_header1a) + getString(R.string.showtext_activity6_header1b) + "12" + getString(R.string.showtext_activity6_header1c) + "1.6\n\nminSdkVersion: 16 (Jelly Bean)\n\ncompileSdkVersion : 27 (Oreo)\n\ntargetSdkVersion : 27 (Oreo)");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        else {
            textView.setTextAppearance(ShowtextActivity6.this, android.R.style.TextAppearance_Medium);
        }
        textView.setTextColor(Color.parseColor("#9400D3"));
        // 50 px above sets the text below the title, and 5 px below keeps it close to whatever the
        // layout places next.
        textView.setPadding(0,50,0,5);
        linearLayoutParent.addView(textView);

        Button gotItButton = (Button) findViewById(R.id.gotItButton);
        gotItButton.setText(R.string.showtext_activity6_close_button);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }});
    }
}
