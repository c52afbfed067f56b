/*
 * Robolectric tests for the six ShowtextActivity screens and for the store link on the fourth one.
 * The screens are checked from a table of activity class, expected title and expected paragraph
 * list, looping over the rows in order. Paragraphs are read as the TextView children of
 * R.id.parentLL, in order. Expected paragraphs are built by joining string resources, so a change
 * to any resource or to how the screen splits its text shows up as a list mismatch.
 */
package com.pritero.pritero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowtextActivitiesTest {

    /**
     * Concatenates the given resources with no separator: one id returns that string unchanged,
     * and no ids returns an empty string.
     */
    private static String joined(int... ids) {
        Context app = RuntimeEnvironment.getApplication();
        StringBuilder text = new StringBuilder();
        for (int id : ids) text.append(app.getString(id));
        return text.toString();
    }

    private static List<String> texts(Activity activity) {
        LinearLayout parent = activity.findViewById(R.id.parentLL);
        List<String> texts = new ArrayList<>();
        // Each child is cast to TextView, so any other kind of child view in parentLL makes this
        // throw ClassCastException.
        for (int i = 0; i < parent.getChildCount(); i++) texts.add(((TextView) parent.getChildAt(i)).getText().toString());
        return texts;
    }

    @Test
    public void eachScreenShowsItsTitleAndTextAndItsButtonClosesIt() {
        Context app = RuntimeEnvironment.getApplication();
        // Screen 1 expects one child per resource, 19 in this order, each shown on its own rather
        // than joined.
        List<String> screen1 = new ArrayList<>();
        for (int id : new int[] {R.string.showtext_activity1_text1, R.string.showtext_activity1_text2,
                R.string.showtext_activity1_text4, R.string.showtext_activity1_text5, R.string.showtext_activity1_text6,
                R.string.showtext_activity1_text7, R.string.showtext_activity1_text8, R.string.showtext_activity1_text9,
                R.string.showtext_activity1_text10, R.string.showtext_activity1_text11, R.string.showtext_activity1_text12,
                R.string.showtext_activity1_text13, R.string.showtext_activity1_text14, R.string.showtext_activity1_text15,
                R.string.showtext_activity1_text16, R.string.showtext_activity1_text17, R.string.showtext_activity1_text18,
                R.string.showtext_activity1_text19, R.string.showtext_activity1_text20}) {
            screen1.add(app.getString(id));
        }
        // Each row holds class, title and expected paragraphs; the lists are compared with
        // List.equals, so paragraph count and order must both match. Screen 4's expected title is
        // a single space, and screen 6's single paragraph mixes resources with literal text.
        Object[][] screens = {
                {ShowtextActivity1.class, app.getString(R.string.showtext_activity1_title), screen1},
                {ShowtextActivity2.class, app.getString(R.string.showtext_activity2_title), Arrays.asList(
                        joined(R.string.showtext_activity2_header1),
                        joined(R.string.showtext_activity2_text1a, R.string.showtext_activity2_text1b,
                                R.string.showtext_activity2_text1c, R.string.showtext_activity2_text1d),
                        joined(R.string.showtext_activity2_header2),
                        joined(R.string.showtext_activity2_text2a, R.string.showtext_activity2_text2b,
                                R.string.showtext_activity2_text2c, R.string.showtext_activity2_text2d),
                        joined(R.string.showtext_activity2_header3),
                        joined(R.string.showtext_activity2_text3a, R.string.showtext_activity2_text3b,
                                R.string.showtext_activity2_text3c, R.string.showtext_activity2_text3d),
                        joined(R.string.showtext_activity2_header4),
                        joined(R.string.showtext_activity2_text4a, R.string.showtext_activity2_text4b,
                                R.string.showtext_activity2_text4c, R.string.showtext_activity2_text4d),
                        joined(R.string.showtext_activity2_header5),
                        joined(R.string.showtext_activity2_text5a, R.string.showtext_activity2_text5b,
                                R.string.showtext_activity2_text5c, R.string.showtext_activity2_text5d),
                        joined(R.string.showtext_activity2_header6),
                        joined(R.string.showtext_activity2_text6a, R.string.showtext_activity2_text6b,
                                R.string.showtext_activity2_text6c, R.string.showtext_activity2_text6d))},
                {ShowtextActivity3.class, app.getString(R.string.showtext_activity3_title), Arrays.asList(
                        joined(R.string.showtext_activity3_header1),
                        joined(R.string.showtext_activity3_text1a, R.string.showtext_activity3_text1b,
                                R.string.showtext_activity3_text1c, R.string.showtext_activity3_text1d),
                        joined(R.string.showtext_activity3_header2),
                        joined(R.string.showtext_activity3_text2a, R.string.showtext_activity3_text2b,
                                R.string.showtext_activity3_text2c, R.string.showtext_activity3_text2d,
                                R.string.showtext_activity3_text2e, R.string.showtext_activity3_text2f,
                                R.string.showtext_activity3_text2g, R.string.showtext_activity3_text2h,
                                R.string.showtext_activity3_text2i, R.string.showtext_activity3_text2j),
                        joined(R.string.showtext_activity3_header3),
                        joined(R.string.showtext_activity3_text3a, R.string.showtext_activity3_text3b),
                        joined(R.string.showtext_activity3_header4),
                        joined(R.string.showtext_activity3_text4a, R.string.showtext_activity3_text4b,
                                R.string.showtext_activity3_text4c, R.string.showtext_activity3_text4d,
                                R.string.showtext_activity3_text4e, R.string.showtext_activity3_text4f,
                                R.string.showtext_activity3_text4g),
                        joined(R.string.showtext_activity3_header5),
                        joined(R.string.showtext_activity3_text5a, R.string.showtext_activity3_text5b,
                                R.string.showtext_activity3_text5c, R.string.showtext_activity3_text5d))},
                {ShowtextActivity4.class, " ", Arrays.asList(
                        joined(R.string.showtext_activity4_text1), joined(R.string.showtext_activity4_text2))},
                {ShowtextActivity5.class, app.getString(R.string.showtext_activity_5_title), Arrays.asList(
                        joined(R.string.showtext_activity_5_text1))},
                {ShowtextActivity6.class, "PriteRo", Arrays.asList(
                        joined(R.string.showtext_activity6_header1a, R.string.showtext_activity6_header1b) + "12"
                                + joined(R.string.showtext_activity6_header1c) + "1.6\n\nminSdkVersion: 16 (Jelly Bean)"
                                + "\n\ncompileSdkVersion : 27 (Oreo)\n\ntargetSdkVersion : 27 (Oreo)")},
        };
        for (Object[] screen : screens) {
            // asSubclass checks at runtime that the row's class is an Activity before Robolectric
            // builds it through the full lifecycle.
            Activity activity = Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class)).setup().get();
            // The simple class name is passed as the assertion message so a failure names the
            // screen whose row differs.
            String name = activity.getClass().getSimpleName();

            assertEquals(name, screen[1], ((TextView) activity.findViewById(R.id.title)).getText().toString());
            assertEquals(name, screen[2], texts(activity));
            // On every screen the got-it button finishes the activity.
            activity.findViewById(R.id.gotItButton).performClick();
            assertTrue(name, activity.isFinishing());
        }
    }

    @Test
    public void theRateLinkOpensTheStoreListingAndClosesOrStaysWithNoStore() {
        ShowtextActivity4 activity = Robolectric.buildActivity(ShowtextActivity4.class).setup().get();

        ((LinearLayout) activity.findViewById(R.id.parentLL)).getChildAt(1).performClick();

        // Clicking the second paragraph (index 1) of screen 4 starts an ACTION_VIEW for the market
        // URI and finishes the screen.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pritero.pritero", store.getDataString());
        assertTrue(activity.isFinishing());

        // With activity checking on, Robolectric throws ActivityNotFoundException when no activity
        // can take the intent; the click must get through this and leave the screen open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a phone with no app store
        activity = Robolectric.buildActivity(ShowtextActivity4.class).setup().get();
        ((LinearLayout) activity.findViewById(R.id.parentLL)).getChildAt(1).performClick();
        assertFalse(activity.isFinishing());
    }
}
