package com.pritero.pritero;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

/**
 * Entry screen. Google sign-in feeds a Firebase credential, the users table is checked or given a
 * new entry, then the user goes on to ProfileActivity.
 */
public class MainActivity extends AppCompatActivity
{
    //Vars
    FirebaseAuth mAuth;
    GoogleSignInClient mGoogleSignInClient;
    private static final String TAG = "Andro Deal Tag";
    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result, so no
     * other request from this activity may reuse it.
     */
    private static final int RC_SIGN_IN = 234;
    /**
     * Static, so it is shared by every instance and outlives a recreated activity. It starts at 0,
     * so the first press always shows the toast.
     */
    private static long back_pressed;
    FirebaseUser mUser;
    ProgressBar progressBar;
    DatabaseReference tableUsers;

    //Called upon activity creation
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Turn on fullscreen
        setContentView(R.layout.activity_main); //Assign the layout-xml to the activity

        //Firebase google sign in options
        mAuth = FirebaseAuth.getInstance();
        // The ID token is requested because firebaseAuthWithGoogle builds the Firebase credential
        // from acct.getIdToken(), which stays null without requestIdToken.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        //Google signin button logic
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signIn();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.main_activity_title)); //Set customized shorter title
        progressBar = findViewById(R.id.progressbar);
    }

    //Called when starting the activity
    @Override
    protected void onStart()
    {
        super.onStart();
        //Check if user is already signed in maybe from a previous session and if so we bring him to profile activity
        if(mAuth.getCurrentUser() != null)
        {
            // Same language rule as after sign-in: "el" subscribes to the greek topic and anything
            // else to english. Keep both places in step.
            Locale deviceLocale = Locale.getDefault();
            if(deviceLocale.getLanguage().equals("el"))
                FirebaseMessaging.getInstance().subscribeToTopic("greek");
            else
                FirebaseMessaging.getInstance().subscribeToTopic("english");

            // Finishing first takes this screen off the back stack, so Back from the profile does
            // not return to sign-in.
            finish(); //Finish current activity
            startActivity(new Intent(this, ProfileActivity.class)); //Go to the profile activity class
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void signIn()
    {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code get only the default handling.
        if (requestCode == RC_SIGN_IN)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try
            {
                // getResult throws ApiException when sign-in fails or is cancelled, so the catch
                // is the failure path.
                GoogleSignInAccount account = task.getResult(ApiException.class); //Google Sign In was successful, authenticate with Firebase
                firebaseAuthWithGoogle(account);
            }
            catch (ApiException e)
            {
                Common niceToast = new Common(); //Makes toast from common class
                niceToast.niceToast(this, getString(R.string.main_activity_google_sign_in_api_exception) + e.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct)
    {
        Log.d(TAG, getString(R.string.main_activity_firebase_auth_with_google) + acct.getId());
        // Posted rather than set directly, so it runs after this method returns, which is after
        // the hide at its end.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                progressBar.setVisibility(ProgressBar.VISIBLE); //Set progress bar visible while method executes signInWithCredential
            }
        }, 0);
        // A Google credential needs only the ID token, so the access token is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        //firebase authentication is a async method
        mAuth.signInWithCredential(credential).addOnCompleteListener(MainActivity.this, new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task)
            {
                if (task.isSuccessful())
                {
                    //user should also be subscribed to the user language topic notification, greek or english
                    Locale deviceLocale = Locale.getDefault();
                    if(deviceLocale.getLanguage().equals("el"))
                    {
                        FirebaseMessaging.getInstance().subscribeToTopic("greek");
                        Toast.makeText(getApplicationContext(), "Βάση των ρυθμίσεων της συσκευής σου, θα λαμβάνεις ειδοποιήσεις στα Ελληνικά", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        FirebaseMessaging.getInstance().subscribeToTopic("english");
                        Toast.makeText(getApplicationContext(), "Based on your device settings you will receive notifications in english", Toast.LENGTH_LONG).show();
                    }
                    Log.d(TAG, getString(R.string.main_activity_sign_in_with_credential_success));
                    final FirebaseUser fUser = mAuth.getCurrentUser();
                    // The whole users table is downloaded and scanned, so the read grows with the
                    // number of users.
                    tableUsers = FirebaseDatabase.getInstance().getReference("users"); //Get reference of the table users
                    //Attaches a listener to DatabaseReference to read the table users once and check if the user is already registered
                    tableUsers.addListenerForSingleValueEvent(new ValueEventListener()
                    {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot)
                        {
                            boolean foundId = false;
                            // The loop does not break, so every child whose id matches starts
                            // ProfileActivity again.
                            for(DataSnapshot ds : dataSnapshot.getChildren()) //Get every user in database table users
                            {
                                Users compareUser = ds.getValue(Users.class);
                                if(fUser.getUid().equals(compareUser.getUserId())) //We check if the currently logged in user already exists in database table users
                                {
                                    foundId = true;
                                    progressBar.setVisibility(ProgressBar.INVISIBLE); //Hide progress bar as the user was found
                                    finish(); //Finish current activity
                                    Intent intent = new Intent(MainActivity.this, ProfileActivity.class); //Redirect user to profile activity
                                    startActivity(intent);
                                }
                            }
                            if(!foundId) //If user Id is not already registered in the database table users
                            {
                                // Example: if now is 1523258554907 + 86400000, dateToCompareWith
                                // is stored as "86400000".
                                final long globalMilisecToday = System.currentTimeMillis(); //Get the current global system time in milliseconds
                                //User was not found in database table users so we register him by default as level 1 user with 0 coins
                                String initialRatingStars = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
                                String dateToCompareWith = String.valueOf(globalMilisecToday - Common.APPTIMESTAMP); //1523258554907 = 9-4-2018
                                // Level and coins are stored as strings. UserTotalsListener parses
                                // them with Integer.valueOf, so they must stay decimal integers.
                                Users newUser = new Users(fUser.getUid(), fUser.getEmail(), "1", "0", initialRatingStars, dateToCompareWith);
                                // The node is keyed by UID, so writing it again overwrites the
                                // same entry instead of adding another.
                                tableUsers.child(fUser.getUid()).setValue(newUser, new DatabaseReference.CompletionListener() //Write new user in database
                                {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference dataRef)
                                    {
                                        if(databaseError != null) //An error ocurred when writing user to database
                                        {
                                            System.out.println(getString(R.string.main_activity_user_was_not_created) + databaseError.getMessage());
                                            Common niceToast = new Common(); //Makes toast from common class
                                            niceToast.niceToast(MainActivity.this, getString(R.string.main_activity_user_was_not_created) + databaseError.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                            progressBar.setVisibility(ProgressBar.INVISIBLE); //Hide progress bar if user creation was unsuccesfull
                                        }
                                        else
                                        {
                                            progressBar.setVisibility(ProgressBar.INVISIBLE); //Hide progress bar if user creation was succesfull
                                            System.out.println(getString(R.string.main_activity_user_created_successfully));
                                            Common niceToast = new Common(); //Makes toast from common class
                                            niceToast.niceToast(MainActivity.this, getString(R.string.main_activity_user_created_successfully), Toast.LENGTH_SHORT, Gravity.CENTER);
                                            finish(); //Finish current activity
                                            Intent intent = new Intent(MainActivity.this, ProfileActivity.class); //Redirect user to profile activity
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }

                        //Called when reading the table users failed
                        @Override
                        public void onCancelled(DatabaseError databaseError)
                        {
                            Log.w(TAG, getString(R.string.main_activity_failed_to_read_user_value), databaseError.toException());
                            Common niceToast = new Common(); //Makes toast from common class
                            niceToast.niceToast(MainActivity.this, getString(R.string.main_activity_failed_to_read_user_value), Toast.LENGTH_SHORT, Gravity.CENTER);
                            progressBar.setVisibility(ProgressBar.INVISIBLE); //Hide progress bar if user dataError was unsuccesfull
                        }
                    });
                    tableUsers.addListenerForSingleValueEvent(new UserTotalsListener(MainActivity.this)); //Log the totals of level and coins over all users
                    // Runs as soon as the read is attached, before it completes. The read's
                    // callbacks hide the bar again.
                    progressBar.setVisibility(ProgressBar.INVISIBLE); //Hide progress bar if sign in was succesfull
                }
                else
                {
                    progressBar.setVisibility(ProgressBar.INVISIBLE); //Hide progress bar if sign in was unsuccesfull
                    Log.w(TAG, getString(R.string.main_activity_sign_in_with_credential_failure), task.getException()); //Warning Log Tag signInWithCredential failure
                    Common niceToast = new Common(); //Makes toast from common class
                    niceToast.niceToast(MainActivity.this, getString(R.string.main_activity_sign_in_with_credential_failure) + " : " + task.getException().getMessage(), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });
        // Runs synchronously, before sign-in has completed.
        progressBar.setVisibility(ProgressBar.INVISIBLE); //Hide progress bar
    }

    //Overide the on back key pressed behavior
    @Override
    public void onBackPressed()
    {
        // Two presses less than 2000 ms apart exit. Otherwise the toast asks for a second press.
        if (back_pressed + 2000 > System.currentTimeMillis()) //Go back to previous activity
        {
            super.onBackPressed();
            finish();
        }
        else
        {
            Common niceToast = new Common(); //Makes toast from common class
            niceToast.niceToast(this, getString(R.string.main_activity_press_again_to_exit), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
        // Updated on every press, so the window is measured from the latest press.
        back_pressed = System.currentTimeMillis();
    }

    //Called when the activity enters pause state
    @Override
    public void onPause()
    {
        super.onPause();
    }

    //Called when it's no more visible
    @Override
    public void onStop()
    {
        super.onStop();
        // progressBar is assigned in onCreate. The guard keeps onStop from throwing if it is still
        // unset.
        if(progressBar != null) //If previously assigned
            progressBar.setVisibility(ProgressBar.INVISIBLE);
    }

    //Called when the activity will be destroyed
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
