/*
 * Shows a full-screen page without a title bar that holds a run of explanatory paragraphs built at
 * run time. onCreate loads the layout and fills the title from a string resource. It then creates
 * one TextView per paragraph, each with its own string resource, the small system text appearance,
 * one fixed color and the same padding, and appends each to a LinearLayout in the order they are
 * created. Nothing is stored, so every visit rebuilds the same page, and the button only closes
 * it.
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

public class ShowtextActivity1 extends Activity {
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_showtext1);

        // The title view comes from the layout file, while every paragraph below is created in
        // code.
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.showtext_activity1_title);

        // Parent layout.
        LinearLayout parentLL = (LinearLayout) findViewById(R.id.parentLL);
        // Text view for text1.
        TextView text1 = new TextView(this);
        // Each paragraph spans the full width, and its height grows with the text.
        text1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Each paragraph's text comes from its own string resource, so the wording and its
        // translations can change in resources without touching this code.
        text1.setText(R.string.showtext_activity1_text1);
        // The one-argument setTextAppearance exists only from API 23 (M). Older devices need the
        // form that takes a Context, which is deprecated from 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text1.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text1.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        // The color is applied after setTextAppearance because the appearance style brings its own
        // text color, which would override a color set earlier.
        text1.setTextColor(Color.parseColor("#9400D3"));
        // These paddings are raw pixels, not dp: 5 above and 15 below. Consecutive paragraphs are
        // therefore 15 + 5 = 20 px apart, which looks smaller on denser screens.
        text1.setPadding(0, 5, 0, 15);
        // addView appends after the layout's existing children, so the order of these calls is the
        // order the paragraphs appear.
        parentLL.addView(text1);

        // Text view for text2.
        TextView text2 = new TextView(this);
        // Each view gets a new LayoutParams object rather than sharing one, so changing one
        // paragraph's params later leaves the others alone.
        text2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text2.setText(R.string.showtext_activity1_text2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text2.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text2.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        // Color.parseColor runs again in every block and throws IllegalArgumentException on a
        // malformed string, so any change to this literal must be repeated in each block.
        text2.setTextColor(Color.parseColor("#9400D3"));
        text2.setPadding(0, 5, 0, 15);
        parentLL.addView(text2);

        // Text view for text4.
        TextView text4 = new TextView(this);
        text4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // text4 comes right after text2 on the page, because the order of the blocks decides
        // position, not the number in the name.
        text4.setText(R.string.showtext_activity1_text4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text4.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text4.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text4.setTextColor(Color.parseColor("#9400D3"));
        text4.setPadding(0, 5, 0, 15);
        parentLL.addView(text4);

        // Text view for text5.
        TextView text5 = new TextView(this);
        // Each TextView is built with this activity as its Context, so the activity theme supplies
        // whatever the text appearance leaves unset.
        text5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text5.setText(R.string.showtext_activity1_text5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text5.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text5.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text5.setTextColor(Color.parseColor("#9400D3"));
        text5.setPadding(0, 5, 0, 15);
        parentLL.addView(text5);

        // Text view for text6.
        TextView text6 = new TextView(this);
        text6.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Every block repeats the same steps. A style change, such as moving to
        // TextAppearance_Medium, has to be made in both branches of every version check.
        text6.setText(R.string.showtext_activity1_text6);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text6.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text6.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text6.setTextColor(Color.parseColor("#9400D3"));
        text6.setPadding(0, 5, 0, 15);
        parentLL.addView(text6);

        // Text view for text7.
        TextView text7 = new TextView(this);
        text7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text7.setText(R.string.showtext_activity1_text7);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text7.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text7.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text7.setTextColor(Color.parseColor("#9400D3"));
        // Because the padding sits inside the view, it adds 20 px to each paragraph's measured
        // height.
        text7.setPadding(0, 5, 0, 15);
        parentLL.addView(text7);

        // Text view for text8.
        TextView text8 = new TextView(this);
        text8.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text8.setText(R.string.showtext_activity1_text8);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text8.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text8.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text8.setTextColor(Color.parseColor("#9400D3"));
        text8.setPadding(0, 5, 0, 15);
        parentLL.addView(text8);

        // Text view for text9.
        TextView text9 = new TextView(this);
        text9.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text9.setText(R.string.showtext_activity1_text9);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text9.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text9.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text9.setTextColor(Color.parseColor("#9400D3"));
        text9.setPadding(0, 5, 0, 15);
        parentLL.addView(text9);

        // Text view for text10.
        TextView text10 = new TextView(this);
        text10.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With a WRAP_CONTENT height, a longer translation only makes this view taller, since the
        // code sets no line limit or ellipsizing.
        text10.setText(R.string.showtext_activity1_text10);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text10.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text10.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text10.setTextColor(Color.parseColor("#9400D3"));
        text10.setPadding(0, 5, 0, 15);
        parentLL.addView(text10);

        // Text view for text11.
        TextView text11 = new TextView(this);
        text11.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text11.setText(R.string.showtext_activity1_text11);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text11.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text11.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text11.setTextColor(Color.parseColor("#9400D3"));
        text11.setPadding(0, 5, 0, 15);
        parentLL.addView(text11);

        // Text view for text12.
        TextView text12 = new TextView(this);
        text12.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A resource id passed to setText is resolved for the current locale when this line runs.
        text12.setText(R.string.showtext_activity1_text12);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text12.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text12.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text12.setTextColor(Color.parseColor("#9400D3"));
        text12.setPadding(0, 5, 0, 15);
        parentLL.addView(text12);

        // Text view for text13.
        TextView text13 = new TextView(this);
        text13.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text13.setText(R.string.showtext_activity1_text13);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text13.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text13.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text13.setTextColor(Color.parseColor("#9400D3"));
        text13.setPadding(0, 5, 0, 15);
        parentLL.addView(text13);

        // Text view for text14.
        TextView text14 = new TextView(this);
        text14.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text14.setText(R.string.showtext_activity1_text14);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text14.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text14.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text14.setTextColor(Color.parseColor("#9400D3"));
        text14.setPadding(0, 5, 0, 15);
        parentLL.addView(text14);

        // Text view for text15.
        TextView text15 = new TextView(this);
        text15.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text15.setText(R.string.showtext_activity1_text15);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text15.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text15.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text15.setTextColor(Color.parseColor("#9400D3"));
        text15.setPadding(0, 5, 0, 15);
        parentLL.addView(text15);

        // Text view for text16.
        TextView text16 = new TextView(this);
        text16.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // All views are added during onCreate, before the first layout pass, so every paragraph is
        // measured together when the screen first draws.
        text16.setText(R.string.showtext_activity1_text16);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text16.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text16.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text16.setTextColor(Color.parseColor("#9400D3"));
        text16.setPadding(0, 5, 0, 15);
        parentLL.addView(text16);

        // Text view for text17.
        TextView text17 = new TextView(this);
        text17.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text17.setText(R.string.showtext_activity1_text17);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text17.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text17.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text17.setTextColor(Color.parseColor("#9400D3"));
        text17.setPadding(0, 5, 0, 15);
        parentLL.addView(text17);

        // Text view for text18.
        TextView text18 = new TextView(this);
        text18.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text18.setText(R.string.showtext_activity1_text18);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text18.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text18.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text18.setTextColor(Color.parseColor("#9400D3"));
        text18.setPadding(0, 5, 0, 15);
        parentLL.addView(text18);

        // Text view for text19.
        TextView text19 = new TextView(this);
        text19.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text19.setText(R.string.showtext_activity1_text19);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text19.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text19.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text19.setTextColor(Color.parseColor("#9400D3"));
        text19.setPadding(0, 5, 0, 15);
        parentLL.addView(text19);

        // Text view for text20.
        TextView text20 = new TextView(this);
        // text20 is the last paragraph created, so it sits below all the others, and any view
        // added after this block would come after it.
        text20.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text20.setText(R.string.showtext_activity1_text20);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text20.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            text20.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        text20.setTextColor(Color.parseColor("#9400D3"));
        text20.setPadding(0, 5, 0, 15);
        parentLL.addView(text20);

        // The button comes from the layout rather than being created in code, and its handler is
        // attached only after every paragraph exists.
        Button gotItButton = (Button) findViewById(R.id.gotItButton);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to whatever launched it. Nothing was
                // stored, so the next visit rebuilds the page in full.
                finish();
            }
        });
    }
}
