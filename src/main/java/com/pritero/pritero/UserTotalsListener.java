/*
 * Adds up level and coins over every child of the users snapshot it receives, then prints those
 * sums with the user count and the loop's duration. MainActivity attaches it as a one-time
 * listener on the users table after sign-in.
 */
package com.pritero.pritero;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

class UserTotalsListener implements ValueEventListener
{
    final MainActivity activity;
    UserTotalsListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot)
    {
        // The timer covers only the loop over the already-delivered snapshot, not the database
        // read.
        final long globalMilisecStart = System.currentTimeMillis(); //Get the current global system time in milliseconds
        int totalLevels = 0;
        int totalCoins = 0;
        int totalUsers = 0;
        for(DataSnapshot ds : dataSnapshot.getChildren()) //Get every user in database table users
        {
            Users user = ds.getValue(Users.class);
            // Level and coins are stored as strings, so each is parsed here; a non-numeric value
            // throws NumberFormatException.
            totalLevels +=  Integer.valueOf(user.getLevel());
            totalCoins +=  Integer.valueOf(user.getCoins());
            totalUsers++;
        }
        final long globalMilisecEnd = System.currentTimeMillis(); //Get the current global system time in milliseconds
        System.out.println("TotalTime : " + (globalMilisecEnd - globalMilisecStart) + " totalUsers : " + totalUsers + " totalLevels : " + totalLevels + " totalCoins : " + totalCoins);
    }

    @Override
    public void onCancelled(DatabaseError databaseError)
    {
        Log.w("TAG", activity.getString(R.string.main_activity_failed_to_read_user_value), databaseError.toException());
    }

}
