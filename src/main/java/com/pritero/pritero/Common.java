/*
 * Holds app-wide constants, namely notification channel settings and the intent extra keys that
 * ChooseModeActivity uses both to read its incoming values and to pass them on. It also offers a
 * helper that shows a restyled Toast.
 */
package com.pritero.pritero;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Common extends Activity {
    // //////////////////////////////
    // 1. Fields' part
    // //////////////////////////////
    public static final long APPTIMESTAMP = 1523258554907L;

    // Notification channel settings
    public static final String CHANNEL_NAME = "Andro Deal Channel Name";
    public static final String CHANNEL_DESCRIPTION = "Andro Deal Channel Description";
    public static final String CHANNEL_ID = "andro_deal_channel_01";

    /**
     * Sender and receiver must use these exact keys; a mismatch leaves the receiving activity's
     * field null.
     */
    public static final String LATESTLEVEL = "latestLevel";
    public static final String LEVEL = "level";
    public static final String COINS = "coins";
    public static final String RATINGSTARS = "ratingStars";

    // //////////////////////////////
    // 2. Methods part
    // //////////////////////////////
    // Enhanced Toast
    public void niceToast(Context ctx, String msg, int duration, int gravity) {
        Toast toast = Toast.makeText(ctx, msg, duration);
        View vi = toast.getView();
        vi.setBackgroundResource(R.drawable.toast_back);
        TextView text = (TextView) vi.findViewById(android.R.id.message);
        text.setTextColor(Color.parseColor("#EEEEEE"));
        text.setTextSize(20);
        text.setTypeface(null, Typeface.BOLD);
        text.setGravity(Gravity.CENTER);
        toast.setGravity(gravity, 0, 0);
        toast.setView(vi);
        toast.show();
    }
}
