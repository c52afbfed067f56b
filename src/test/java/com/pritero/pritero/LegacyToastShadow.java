package com.pritero.pritero;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Gives each toast the legacy text view that a phone gives an app targeting SDK 27, which
 * Common.niceToast restyles; Robolectric's own toast has none.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        View view = LayoutInflater.from(context).inflate(
                Resources.getSystem().getIdentifier("transient_notification", "layout", "android"), null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        return toast;
    }
}
