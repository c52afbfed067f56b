/*
 * Shows a full-screen notice with a resource title, one small paragraph from a single string
 * resource, and a relabeled button that closes it. As in the other screens, the window flags come
 * before the layout, and the text view is created in code and added to the layout's container.
 */
package com.pritero.pritero;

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

public class ShowtextActivity5 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_showtext5);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.showtext_activity_5_title);

        LinearLayout linearLayoutParent = (LinearLayout) findViewById(R.id.parentLL);

        TextView textView = new TextView(ShowtextActivity5.this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.showtext_activity_5_text1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        else {
            textView.setTextAppearance(ShowtextActivity5.this, android.R.style.TextAppearance_Small);
        }
        textView.setTextColor(Color.parseColor("#9400D3"));
        // The 50 px top padding sets the single paragraph clearly below the title.
        textView.setPadding(0,50,0,15);
        linearLayoutParent.addView(textView);

        Button gotItButton = (Button) findViewById(R.id.gotItButton);
        // The label comes from this screen's own string rather than the layout default.
        gotItButton.setText(R.string.showtext_activity_5_close_button);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }});
    }
}
