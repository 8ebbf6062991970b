/*
 * Plays a bundled set of recitation tracks one at a time, while a WebView shows the Arabic text
 * page for the same track. Three parallel lists hold the display names, the raw audio resources
 * and the asset page URLs, and the shared position field indexes all three. Every track change
 * releases the current MediaPlayer, creates one for the new position and then refreshes the title,
 * text page, notification and control states. Range menu items chain tracks through completion
 * listeners that load the next index until a fixed last index is reached. At startup an in-app
 * billing inventory query decides whether ads load and whether purchase reminders are scheduled,
 * and audio focus changes pause or resume the same player.
 */
package com.obvarex.tahaaljunaid;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obvarex.tahaaljunaid.util.IabHelper;
import com.obvarex.tahaaljunaid.util.IabResult;
import com.obvarex.tahaaljunaid.util.Inventory;
import com.obvarex.tahaaljunaid.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for drawer item taps, audio focus changes and purchase results, so
 * those callbacks read and change the same fields as the button handlers, chiefly mediaPlayer and
 * position.
 */
public class MainActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener,
        AudioManager.OnAudioFocusChangeListener,  IabHelper.OnIabPurchaseFinishedListener {

    private LinearLayout webviewlayout;
    private RelativeLayout textvbutton;
    private RelativeLayout container;
    private TextView title;
    private Button btnshuffle, repeat, closebutton, forward, backward, previous, next;
    private SeekBar seekBarProgress;
    private Button buttonPlayPause;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private WebView arabicfont;
    /**
     * True while the close button has hidden the Arabic text layout; the next tap shows it again.
     */
    private boolean clsbtn = false;
    /**
     * Mirror whether the current player loops and whether advance-on-completion is active;
     * resetModes clears both on every track change, which matches a freshly created player that
     * does not loop.
     */
    private boolean isRepeat = false;
    private boolean isShuffle = false;
    private boolean isLandscape = false;
    /**
     * Skip distance for the forward and backward buttons in milliseconds, the same unit that
     * MediaPlayer positions and the seek bar use.
     */
    private int seekForwardTime = 10 * 1000;// 10 seconds by default, you can change this value.
    private int seekBackwardTime = 10 * 1000;// 10 seconds by default, you can change this value.
    private ProgressBar progressBar;
    /**
     * Boxed flag set from the inventory result and by hideAd; it stays null until one of them
     * runs.
     */
    private Boolean isPurchased;
    private IabHelper mHelper;
    // request code for the purchase flow
    private final Integer requestCode=11;
    /**
     * SharedPreferences file and keys for the purchase reminder: the first-launch time in
     * milliseconds (-1 when absent) and a flag that is set once the reminder dialog is answered.
     */
    private static final String PREFS_NAME = "DonationReminderPrefs";
    private static final String KEY_FIRST_LAUNCH_DATE = "FirstLaunchDate";
    private static final String KEY_DONT_REMIND = "DontRemind";
    /**
     * Keeps the inventory query and the purchase flow from overlapping; it is set before each one
     * starts and cleared at the top of each finish callback.
     */
    private boolean isAsyncInProgress=false;
    /**
     * Non-cancelable loading dialog shown from onCreate; createAd or hideAd dismisses it once the
     * inventory query has an answer.
     */
    private AlertDialog dialog;

    /**
     * A single channel and a single notification id, so each showNotification call replaces the
     * same ongoing notification instead of adding another.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_channel";
    private static final int NOTIFICATION_ID = 1;

    ListView lv;

    /**
     * Index into names, murottals and arabics for the track now loaded; setMediaPlayer wraps it
     * into range, and the range methods keep it within their own bounds.
     */
    int position=0;
    /**
     * Replaced on every track change after the old instance is released, so handlers that captured
     * an instance directly would hold a released player; the callbacks below read the field each
     * time.
     */
    MediaPlayer mediaPlayer;
    /**
     * Kept so the focus requested in onCreate can be abandoned when the activity is destroyed.
     */
    private AudioManager mAudioManager;
    /**
     * Request code that ties the notification permission request to onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST_CODE = 112;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Hides the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Blocks the screen with a loading dialog until the billing state is known;
        // setCancelable(false) keeps a back press from dismissing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(R.layout.layout_loading);
        dialog = builder.create();
        dialog.show();

        // The helper is built from the app's public key resource and set up asynchronously; only a
        // successful setup goes on to query the inventory, and that query's listener is what loads
        // or hides the ads.
        mHelper = new IabHelper(this, getResources().getString(R.string.base64PublicKey));
        mHelper.enableDebugLogging(true, "TahaAlJunaid");
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           if (!result.isSuccess()) {

                                               Log.e("IAB", "Problem setting up in-app billing: " + result);
                                               return;
                                           }
                                           refreshInventory();
                                       }
                                   });


        // initView has to run before anything below touches views or the player, because it looks
        // up every widget and creates the first MediaPlayer, which the first track change
        // releases.
        initView();
        // Tints the spinner that is shown while a text page loads.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#383737"), PorterDuff.Mode.SRC_IN);

        // Preloads the first track's text page; no audio plays until the user picks a track or a
        // range.
        arabicfont.loadUrl("file:///android_asset/web/surat1.htm");
        mAudioManager=(AudioManager)getSystemService(AUDIO_SERVICE);
        // Focus is requested once here and the result is not checked; later changes arrive in
        // onAudioFocusChange.
        mAudioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        // The list shows names in order, so a tapped row index is directly a position into the
        // three parallel lists.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, R.layout.custom_item, R.id.menu,names);
        lv.setAdapter(adapter);
        lv.setBackgroundResource(R.drawable.listviewcolor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match whether the drawer is open now.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Ask for the notification permission only on API 33 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The request is made only when the rationale query returns false, which is the case
            // on a first request; when it returns true, no request is made from here.
            if (!ApiHelper.shouldShowPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS))
            {
                getNotificationPermission();
            }
        }

        // Back press closes the drawer or asks to exit the app
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DrawerLayout drawer= findViewById(R.id.drawer_layout);
                // An open drawer takes the back press; otherwise the user must confirm before the
                // app exits.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("Are you sure you want to exit?")
                            .setCancelable(true)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Notifications are cleared before quitApp runs, and quitApp
                                    // clears them again before ending the process.
                                    NotificationManager nb = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                                    nb.cancelAll();
                                    quitApp();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Marks the row as checked so the list highlights the chosen track.
                lv.setItemChecked(i, true);
                // Selecting a row sets position and then reloads through setMediaPlayer, which
                // also starts playback.
                position=i;
                setMediaPlayer();
                // Attached after setMediaPlayer() because that call replaces mediaPlayer. A
                // listener set earlier would stay on the released instance.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        // On completion the player pauses and the button shows play; a track
                        // chosen from the list does not advance to the next one.
                        mp.pause();
                        buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);

                    }
                });

            }
        });
        closebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // clsbtn records whether the text is hidden: when true, a tap shows it and
                // restores the close icon; when false, a tap hides it and shows the eject icon.
                if (clsbtn) {
                    clsbtn = false;
                    arabic();
                    closebutton.setBackgroundResource(R.drawable.ic_highlight_off_black_24dp);

                } else {
                    clsbtn = true;
                    noarabic();
                    closebutton.setBackgroundResource(R.drawable.ic_eject_black_24dp);

                }

            }
        });

        buttonPlayPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles playback on the current player and swaps the icon to show what the next
                // tap will do.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                } else {
                    mediaPlayer.start();
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);

                }

            }
        });

        /*
         * Next button click event
         * Plays the next surah
         * */

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // position can go one past the last index here; setMediaPlayer wraps 62 back to 0
                // before the lists are read.
                position++;

                setMediaPlayer();
                // Sets the icons to the playing state after the new player starts; resetModes
                // inside setMediaPlayer has already done the same.
                buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                closebutton.setBackgroundResource(R.drawable.ic_highlight_off_black_24dp);

                // Set after setMediaPlayer so that it lands on the new player; on completion the
                // track pauses and does not advance.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        mp.pause();
                        buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);

                    }
                });


            }

        });

        /*
         * Previous button click event
         * Plays the previous surah
         * */
        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // From the first track position becomes -1, and setMediaPlayer wraps it to the
                // last index, 61.
                position--;

                setMediaPlayer();
                buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                closebutton.setBackgroundResource(R.drawable.ic_highlight_off_black_24dp);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        mp.pause();
                        buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);

                    }
                });

            }
        });
        // Worked example: at 4,000 ms, 4,000 - 10,000 is negative, so the player seeks to 0; at
        // 25,000 ms it seeks to 15,000.
        backward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // get current song position
                int currentPosition = mediaPlayer.getCurrentPosition();
                // check if seekBackward time is greater than 0 sec
                if (currentPosition - seekBackwardTime >= 0) {
                    // backward song
                    mediaPlayer.seekTo(currentPosition - seekBackwardTime);
                } else {
                    // backward to starting position
                    mediaPlayer.seekTo(0);
                }

            }
        });

        /*
         * Forward button click event
         * Forwards song specified seconds
         * */
        forward.setOnClickListener(new View.OnClickListener() {

            // Example with a 60,000 ms track: from 45,000 ms it seeks to 55,000; from 55,000 ms
            // the target of 65,000 exceeds the duration, so it seeks to 60,000, the end.
            @Override
            public void onClick(View v) {
                // get current song position
                int currentPosition = mediaPlayer.getCurrentPosition();
                // check if seekForward time is lesser than song duration
                if (currentPosition + seekForwardTime <= mediaPlayer.getDuration()) {
                    // forward song
                    mediaPlayer.seekTo(currentPosition + seekForwardTime);
                } else {
                    // forward to end position
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }

            }
        });

        repeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // check for already playing
                if (isRepeat) {
                    // Turning repeat off only stops looping on the current player; the next track
                    // change clears the flag through resetModes in any case.
                    isRepeat = false;
                    Toast.makeText(getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
                    repeat.setBackgroundResource(R.drawable.btn_repeat);
                    mediaPlayer.setLooping(false);
                    SetTimeTotal();
                } else {
                    // make repeat to true
                    isRepeat = true;
                    Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
                    // make shuffle to false
                    isShuffle = false;
                    // Repeat and advance exclude each other: turning repeat on clears the shuffle
                    // flag and its icon, and a looping player does not report completion, so any
                    // advancing listener is not reached while looping is on.
                    repeat.setBackgroundResource(R.drawable.btn_repeat_focused);
                    btnshuffle.setBackgroundResource(R.drawable.shuffletouch);
                    mediaPlayer.setLooping(true);
                    // Refreshes the total-time label and the seek bar maximum from the current
                    // player's duration.
                    SetTimeTotal();

                }
            }
        });
        /*
         * Button Click event for Shuffle button
         * Toggles the shuffle flag
         * */
        btnshuffle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // All shuffle state changes go through buttonshuffle, which the completion
                // listener also calls to re-arm the advance after each track.
                buttonshuffle();
            }

        });

        seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                // Seeks only when the drag ends, so dragging does not seek over and over; progress
                // is in milliseconds because the maximum is set from getDuration.
                mediaPlayer.seekTo(seekBar.getProgress());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Left empty; the TimeDuration loop updates the label and the bar instead.
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {

            }
        });
    }



    /**
     * Toggles automatic advance to the next track on completion. Turning it on starts the current
     * player and installs a listener that loads position + 1 at each completion and calls this
     * method again; at the last index it stops and turns the mode off.
     */
    public void buttonshuffle() {

        if (isShuffle) {

            isShuffle = false;

            btnshuffle.setBackgroundResource(R.drawable.shuffletouch);
            Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
            // Turning shuffle off also toggles playback, so a playing track pauses and a paused
            // one starts.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
            } else {
                mediaPlayer.start();
                buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);

            }
            // Replaces the advancing listener with one that only pauses, so the current track ends
            // without loading another.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    mp.pause();
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);

                }
            });

        } else {
            // turn shuffle on and repeat off
            isShuffle = true;
            buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
            isRepeat = false;
            btnshuffle.setBackgroundResource(R.drawable.shuffletouchfocused);
            repeat.setBackgroundResource(R.drawable.btn_repeat);
            // UpdateTimeSong sets the seek bar to the current position once and starts its timer
            // loop.
            UpdateTimeSong();
            // Looping is cleared because a looping player never completes, and the advance depends
            // on the completion callback.
            mediaPlayer.setLooping(false);
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    // Example: with 62 tracks the last index is 61; when that track finishes,
                    // playback pauses, the mode turns off and position stays at 61.
                    if (position == murottals.size() - 1) {

                        buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                        btnshuffle.setBackgroundResource(R.drawable.shuffletouch);
                        isShuffle = false;
                        Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
                        mediaPlayer.pause();

                    } else {
                        isShuffle = true;
                        position = position + 1;
                        // The completed player is released and replaced; the field now points at
                        // the new one, so later handlers use it.
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(MainActivity.this, murottals.get(position));
                        // Playback starts before the UI refresh, and the title and text page then
                        // follow the new position.
                        mediaPlayer.start();
                        title.setText(names.get(position));
                        arabicfont.loadUrl(arabics.get(position));
                        initcommands(); // makes the arabic text visible again for the next surah
                        resetModes();
                        UpdateTimeSong();
                        buttonshuffle(); // resetModes() turned shuffle off, so this turns it back on for the next surah
                    }

                }
            });
        }
    }

    /**
     * Loads the track at position into a new player and starts it, then refreshes all visible
     * state. Out-of-range positions wrap, so next and previous cycle through the list: 62 becomes
     * 0 and -1 becomes 61. A caller that wants a completion listener must set it after this
     * returns, on the new field value.
     */
    public void setMediaPlayer() {

        // Releases the old instance before the field is replaced by a new one.
        mediaPlayer.release();
        if (position > murottals.size() - 1) {
            position = 0;
        } else if (position < 0) {
            position = murottals.size() - 1;
        }

        // MediaPlayer.create returns an already prepared player, so start, getDuration and the
        // labels below can use it right away.
        mediaPlayer = MediaPlayer.create(MainActivity.this, murottals.get(position));
        mediaPlayer.start();
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        initcommands();
        // resetModes runs after initcommands so its default icons win, and it clears repeat and
        // shuffle to match the new player, which does not loop.
        resetModes();
        UpdateTimeSong();
    }

    /**
     * Shared refresh after a track change: shows the notification, makes the controls, title, text
     * layout and close button visible, shows the spinner until the page callback hides it, scrolls
     * the text to the top and refreshes the time labels. TimeDuration adds another label-updating
     * loop on every call.
     */
    public void initcommands() {
        showNotification();
        showControls();
        surahtitle();
        arabic();
        showclsbtn();
        progressbar();
        arabicfont.scrollTo(0,0);
        SetTimeTotal();
        TimeDuration();
    }
    /**
     * Plays indices 0 through 5 in order, the six entries named in the toast. It loads index 0 and
     * installs a completion listener; each completion below the last index increments position and
     * hands over to shuffle11, which loads that index and installs the same rule again.
     */
    public void shuffle1() {


        mediaPlayer.release();
        Toast.makeText(getApplicationContext(), "Shuffle Al-Fatiha - Al-Hujurat", Toast.LENGTH_SHORT).show();
        position = 0;
        mediaPlayer = MediaPlayer.create(this, murottals.get(position));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                // At index 5, the end of the range, playback pauses and the chain stops; no field
                // records that a range was active, so only a new menu choice or track selection
                // starts playback again.
                if (position == 5) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {
                    // These calls act on the player that just completed; shuffle11 then releases
                    // it and creates the player for the new position.
                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle11();

                }
            }
        });


    }

    /**
     * Continuation of shuffle1: loads the current position and installs again a listener that
     * advances until index 5. Each call comes from the previous player's completion callback and
     * returns before the next one, so the chain does not deepen the stack.
     */
    public void shuffle11() {

        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, murottals.get(position));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {

                if (position == 5) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {
                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle11();

                }

            }
        });
    }
    /**
     * Same pattern as shuffle1 for indices 6 through 13, with shuffle22 as the continuation.
     */
    public void shuffle2() {

        mediaPlayer.release();
        Toast.makeText(getApplicationContext(), "Shuffle Qaf - Al-Hadid", Toast.LENGTH_SHORT).show();
        position = 6;
        mediaPlayer = MediaPlayer.create(this, murottals.get(position));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                // Index 13 ends this range; a run started at 6 plays 8 tracks, 6 to 13, and then
                // pauses.
                if (position == 13) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {
                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle22();

                }
            }
        });


    }

    /**
     * Continuation of shuffle2: loads position and keeps advancing until index 13.
     */
    public void shuffle22() {

        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, murottals.get(position));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position ));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                if (position == 13) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {
                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle22();

                }
            }
        });
    }


    /**
     * Same pattern for indices 14 through 24, 11 tracks, continued by shuffle33.
     */
    public void shuffle3() {

        mediaPlayer.release();
        Toast.makeText(getApplicationContext(), "Shuffle Al-Mulk - Al-Mursalat", Toast.LENGTH_SHORT).show();

        position = 14;
        mediaPlayer = MediaPlayer.create(this, murottals.get(position ));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                // Stops after index 24; the next index, 25, begins the range used by shuffle4 and
                // shuffle6.
                if (position == 24) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {
                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle33();

                }
            }
        });


    }

    /**
     * Continuation of shuffle3: loads position and keeps advancing until index 24.
     */
    public void shuffle33() {
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, murottals.get(position ));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                if (position == 24) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {
                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle33();

                }
            }
        });
    }

    /**
     * Same pattern for indices 25 through 42, 18 tracks, continued by shuffle44.
     */
    public void shuffle4() {


        mediaPlayer.release();
        Toast.makeText(getApplicationContext(), "Shuffle An-Naba' - At-Tin", Toast.LENGTH_SHORT).show();

        position = 25;
        mediaPlayer = MediaPlayer.create(this, murottals.get(position ));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                // Index 42 ends this range; index 43 starts the range of shuffle5.
                if (position == 42) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {
                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle44();

                }
            }
        });

    }

    /**
     * Continuation of shuffle4: loads position and keeps advancing until index 42.
     */
    public void shuffle44() {
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, murottals.get(position ));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                if (position == 42) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {
                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle44();

                }
            }
        });
    }

    /**
     * Same pattern for indices 43 through 61, the last index of the lists, continued by shuffle55.
     */
    public void shuffle5() {

        mediaPlayer.release();
        Toast.makeText(getApplicationContext(), "Shuffle Al-'Alaq - An-Nas", Toast.LENGTH_SHORT).show();

        position = 43;
        mediaPlayer = MediaPlayer.create(this, murottals.get(position ));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                // 61 equals murottals.size() - 1, so this range ends at the final track.
                if (position == 61) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {

                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle55();

                }
            }
        });


    }

    /**
     * Continuation of shuffle5: loads position and keeps advancing until index 61.
     */
    public void shuffle55() {
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, murottals.get(position ));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                if (position == 61) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {

                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle55();

                }
            }
        });
    }

    /**
     * Starts at 25 like shuffle4 but runs to 61, covering the ranges of shuffle4 and shuffle5
     * together: 37 tracks, continued by shuffle66.
     */
    public void shuffle6() {

        mediaPlayer.release();
        Toast.makeText(getApplicationContext(), "Shuffle An-Naba' - An-Nas", Toast.LENGTH_SHORT).show();

        position = 25;
        mediaPlayer = MediaPlayer.create(this, murottals.get(position ));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                if (position == 61) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {

                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle66();

                }
            }
        });
    }
    /**
     * Continuation of shuffle6: loads position and keeps advancing until index 61.
     */
    public void shuffle66() {

        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, murottals.get(position ));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                if (position == 61) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {

                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle66();

                }
            }
        });

    }

    /**
     * Plays the whole list from index 0 to 61, 62 tracks, continued by shuffle77.
     */
    public void shuffle7() {

        mediaPlayer.release();
        Toast.makeText(getApplicationContext(), "Shuffle Al-Fatiha - An-Nas", Toast.LENGTH_SHORT)
                .show();

        position = 0;
        mediaPlayer = MediaPlayer.create(this, murottals.get(position ));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position ));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                if (position == 61) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {

                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle77();



                }
            }
        });


    }
    /**
     * Continuation of shuffle7: loads position and keeps advancing until the final index, 61.
     */
    public void shuffle77() {

        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, murottals.get(position ));
        title.setText(names.get(position));
        arabicfont.loadUrl(arabics.get(position ));
        mediaPlayer.start();
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        initcommands();
        resetModes();
        UpdateTimeSong();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                if (position == 61) {
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    mediaPlayer.pause();

                } else {

                    position = position + 1;
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.start();
                    initcommands();
                    resetModes();
                    UpdateTimeSong();
                    shuffle77();

                }
            }
        });
    }

    /**
     * Restores the default control state after a track change: repeat and shuffle flags off, their
     * icons unfocused, the close icon in its text-shown form and the button showing pause. It does
     * not touch the player, so callers rely on a new player not looping.
     */
    public void resetModes() {
        isRepeat = false;

        isShuffle = false;
        btnshuffle.setBackgroundResource(R.drawable.shuffletouch);
        closebutton.setBackgroundResource(R.drawable.ic_highlight_off_black_24dp);
        repeat.setBackgroundResource(R.drawable.btn_repeat);
        buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);


    }
    /**
     * Looks up the widgets used throughout, creates an unprepared MediaPlayer so that the first
     * setMediaPlayer has something to release, and configures the text WebView. The spinner is
     * hidden when a page finishes or fails, which pairs with progressbar() showing it before each
     * load.
     */
    private void initView(){
        closebutton=findViewById(R.id.closebtn);

        mediaPlayer=new MediaPlayer();
        backward=findViewById(R.id.backward);
        forward=findViewById(R.id.forward);
        next=findViewById(R.id.next);
        previous=findViewById(R.id.previous);
        buttonPlayPause =findViewById(R.id.playpausebutton);
        repeat =findViewById(R.id.repeat);
        btnshuffle =findViewById(R.id.shuffle);
        seekBarProgress =findViewById(R.id.seek_bar);
        songCurrentDurationLabel =findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel =findViewById(R.id.songTotalDurationLabel);
        title=findViewById(R.id.gettitle);


        arabicfont=findViewById(R.id.arabicfont);

        lv=findViewById(R.id.listView);

        progressBar =findViewById(R.id.progressBar);
        textvbutton =findViewById(R.id.textvbuttonlayout);
        // Zoom by gesture is allowed while the on-screen zoom buttons stay hidden; the text size
        // also changes through setTextZoom from the menu.
        arabicfont.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        arabicfont.getSettings().setBuiltInZoomControls(true);
        arabicfont.getSettings().setSupportZoom(true);
        arabicfont.getSettings().setDisplayZoomControls(false);
        // JavaScript runs in the text pages. Turning file access off does not block asset URLs, so
        // the pages under android_asset still load.
        arabicfont.getSettings().setJavaScriptEnabled(true);
        arabicfont.getSettings().setAllowFileAccess(false);


        // The default chrome client is set, and the page client below hides the spinner.
        arabicfont.setWebChromeClient(new WebChromeClient());
        arabicfont.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed load also hides the spinner, so it does not stay on screen after an
                // error.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Formats the current player's duration as h:mm:ss and sets the seek bar maximum in
     * milliseconds. Example: 3,725,000 ms gives 3,725 s, hrs 1, minutes 62 - 60 = 2, seconds 3,725
     * - 3,600 - 120 = 5, shown as 1:02:05.
     */
    private void SetTimeTotal () {

        int dur=mediaPlayer.getDuration()/1000;
        int hrs=dur/3600;
        int mints=(dur/60 )-(hrs*60);
        int secs=dur - (hrs * 3600) - (mints * 60);
        String duration=String.format("%d:%02d:%02d", hrs , mints , secs);

        songTotalDurationLabel.setText(duration);
        // The maximum stays in milliseconds to match the progress values set from
        // getCurrentPosition and read back on seek.
        seekBarProgress.setMax(mediaPlayer.getDuration());

    }

    /**
     * Starts a refresher for the current-position label and the seek bar; the first run comes
     * after 100 ms, then one every 500 ms.
     */
    public void TimeDuration() {

        // Refreshes the current time label and seek bar every half second
        final Handler h = new Handler();
        // The runnable reposts itself every 500 ms until the activity is destroyed, so each call
        // adds another running loop. It reads the mediaPlayer field on every run, so it follows
        // the player after a track change, and stops before reading the one released at destroy.
        h.postDelayed(new Runnable()
        {
            public void run()
            {
                if (isDestroyed()) return;
                // Uses the same h:mm:ss breakdown as SetTimeTotal; example: 75,400 ms becomes 75
                // s, which is shown as 0:01:15.
                int dur=mediaPlayer.getCurrentPosition()/1000;
                int hrs=dur/3600;
                int mints=(dur/60 )-(hrs*60);
                int secs=dur - (hrs * 3600) - (mints * 60);
                String duration=String.format("%d:%02d:%02d", hrs , mints , secs);
                songCurrentDurationLabel.setText(duration);
                seekBarProgress.setProgress(mediaPlayer.getCurrentPosition());

                h.postDelayed(this, 500);


            }
        }, 100);

    }
    /**
     * Sets the seek bar once to the current position, then posts a runnable whose only action is
     * to post itself again 500 ms later.
     */
    private void UpdateTimeSong() {

        seekBarProgress.setProgress(mediaPlayer.getCurrentPosition());
        final Handler h = new Handler();
        h.postDelayed(new Runnable()
        {
            public void run()
            {
                h.postDelayed(this, 500);
            }
        }, 100);

    }

    /**
     * Each of these show and hide helpers looks its view up again instead of using a cached field;
     * initcommands or the close button calls them.
     */
    public void showControls() {

        container =  findViewById(R.id.layoutId);
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
        }
    }


    public void surahtitle() {

        textvbutton =findViewById(R.id.textvbuttonlayout);
        if (textvbutton.getVisibility() == View.GONE) {
            textvbutton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the text layout; noarabic hides it, and the close button switches between the two.
     */
    public void arabic() {

        webviewlayout =findViewById(R.id.webviewlay);
        if (webviewlayout.getVisibility() == View.GONE) {
            webviewlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the spinner before a new page load; the finish or error callback of the WebViewClient
     * hides it.
     */
    public void progressbar() {

        progressBar =findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void noarabic() {

        webviewlayout=findViewById(R.id.webviewlay);
        webviewlayout.setVisibility(View.GONE);
    }

    public void showclsbtn() {

        closebutton =findViewById(R.id.closebtn);
        closebutton.setVisibility(View.VISIBLE);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // On API 35 and above the orientation item is hidden, so the orientation branch in
        // onOptionsItemSelected runs only on older versions.
        MenuItem orient = menu.findItem(R.id.orientation);
        // The orientation lock item is shown only below API 35.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            orient.setVisible(false);
        } else {
            orient.setVisible(true);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.orientation) {

            // The first tap switches from portrait to landscape.
            if (isLandscape) {
                isLandscape = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                item.setIcon(R.drawable.ic_stay_current_portrait_white_24dp);

            } else {
                isLandscape = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                item.setIcon(R.drawable.ic_stay_current_landscape_white_24dp);

            }
            return true;
        }

        // Each range item starts one chained range; the chain ends at its fixed last index, or
        // when another selection releases the player that holds its listener.
        if (item.getItemId() == R.id.shuffle1) {

            shuffle1();
            return true;

        }
        if (item.getItemId() == R.id.shuffle2) {

            shuffle2();
            return true;

        }
        if (item.getItemId() == R.id.shuffle3) {

            shuffle3();
            return true;

        }
        if (item.getItemId() == R.id.shuffle4) {

            shuffle4();
            return true;

        }
        if (item.getItemId() == R.id.shuffle5) {

            shuffle5();
            return true;

        }
        if (item.getItemId() == R.id.shuffle6) {

            shuffle6();
            return true;

        }
        if (item.getItemId() == R.id.shuffle7) {

            shuffle7();
            return true;

        }

        if (item.getItemId() == R.id.increasearabicfont){
            WebSettings s=arabicfont.getSettings();
            // Text zoom is a percentage, and each tap adds 10, so from the default 100 one tap
            // gives 110; the code sets no bound.
            s.setTextZoom(s.getTextZoom()+10);
            return true;
        }
        if(item.getItemId() == R.id.decreasearabicfont) {
            WebSettings s=arabicfont.getSettings();
            // Each tap subtracts 10 percent, so 100 becomes 90.
            s.setTextZoom(s.getTextZoom()-10);
            return true;
        }

        // Opens the dialog for buying the ad removal
        if (item.getItemId() == R.id.donate){

            buyClick();

            return true;
        }

        // Confirms before cancelling notifications and ending the process; after showing the
        // dialog it falls through to the super call.
        if (item.getItemId() == R.id.webapp_exit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Are you sure you want to exit?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            NotificationManager nb = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            nb.cancelAll();
                            quitApp();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Items not handled above, including the exit item, go on to the default handling.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Tries the store app's market scheme first; if no activity handles it,
     * ActivityNotFoundException leads to the web page with the same id query.
     */
    public void rateApp() {
        try {
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        // Appends ?id= and this app's package name to the given base.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
        // MULTIPLE_TASK with NEW_DOCUMENT on API 21+ opens it in its own task; older versions use
        // CLEAR_WHEN_TASK_RESET instead.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every branch falls through to closing the drawer, and returning true marks the item as
        // selected.
        if (id == R.id.rate_us) {
            rateApp();

        } else if (id == R.id.donateus){

            buyClick();


        } else if (id == R.id.updateapp) {
            // Same store fallback as rateApp, but with the package id written into the URLs
            // instead of read from getPackageName.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obvarex.tahaaljunaid"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obvarex.tahaaljunaid"));
                startActivity(rateIntent);

            }

        } else if (id == R.id.moreapps) {
            startActivity(new Intent(this, MoreApps.class));

        } else if (id == R.id.share_app) {
            // Shares the store page URL as plain text through a chooser; setAction repeats the
            // action already given to the constructor.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.obvarex.tahaaljunaid");
            i.setType("text/plain");
            startActivity(Intent.createChooser(i, "Share"));


        } else if (id == R.id.sendemail){
            // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme; the
            // subject is filled in and the body left empty.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","contact@mail.example", null));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Muhammad Taha Al-Junaid Murottal");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(sendIntent, "Send Email..."));

        } else if (id == R.id.keluar) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Are you sure you want to exit?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            NotificationManager nb = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            nb.cancelAll();
                            quitApp();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Display names, one per track. The order and length must match murottals and arabics exactly,
     * because all three are read with the same position; the range methods also rely on the fixed
     * indices 5, 13, 24, 42 and 61 in this order.
     */
    List<String> names = Arrays.asList(
            "1 - Surat Al-Fatiha",
            "2 - Surat Al-Baqarah 255, Ayat Al Kursi",
            "46 - Surat Al-Ahqaf",
            "47 - Surat Al-Muhammad",
            "48 - Surat Al-Fath",
            "49 - Surat Al-Hujurat",
            "50 - Surat Qaf",
            "51 - Surat Az-Zariyat",
            "52 - Surat At-Tur",
            "53 - Surat An-Najm",
            "54 - Surat Al-Qamar",
            "55 - Surat Ar-Rahman",
            "56 - Surat Al-Waqiah",
            "57 - Surat Al-Hadid",
            "67 - Surat Al-Mulk",
            "68 - Surat Al-Qalam",
            "69 - Surat Al-Haqqa",
            "70 - Surat Al-Maarij",
            "71 - Surat An-Nuh",
            "72 - Surat Al-Jinn",
            "73 - Surat Al-Muzzammil",
            "74 - Surat Al-Muddassir",
            "75 - Surat Al-Qiyamah",
            "76 - Surat Al-Insan",
            "77 - Surat Al-Mursalat",
            "78 - Surat An-Naba'",
            "79 - Surat An-Nazi'at",
            "80 - Surat 'Abasa",
            "81 - Surat At-Takwir",
            "82 - Surat Al-Infithar",
            "83 - Surat Al-Mutaffifin",
            "84 - Surat Al-Inshiqaq",
            "85 - Surat Al-Buruj",
            "86 - Surat At-Tariq",
            "87 - Surat Al-A'la",
            "88 - Surat Al-Ghashiyah",
            "89 - Surat Al-Fajr",
            "90 - Surat Al-Balad",
            "91 - Surat Ash-Shams",
            "92 - Surat Al-Lail",
            "93 - Surat Ad-Duha",
            "94 - Surat Ash-Sharh",
            "95 - Surat At-Tin",
            "96 - Surat Al-'Alaq",
            "97 - Surat Al-Qadr",
            "98 - Surat Al-Bayyinah",
            "99 - Surat Az-Zalzalah",
            "100 - Surat Al-'Adiyaat",
            "101 - Surat Al-Qari'ah",
            "102 - Surat At-Takathur",
            "103 - Surat Al-'Asr",
            "104 - Surat Al-Humazah",
            "105 - Surat Al-Fil",
            "106 - Surat Quraish",
            "107 - Surat Al-Ma'un",
            "108 - Surat Al-Kauthar",
            "109 - Surat Al-Kafirun",
            "110 - Surat An-Nasr",
            "111 - Surat Al-Masad",
            "112 - Surat Al-Ikhlas",
            "113 - Surat Al-Falaq",
            "114 - Surat An-Nas"
    );

    /**
     * Raw audio resource ids, parallel to names; MediaPlayer.create receives
     * murottals.get(position).
     */
    List<Integer> murottals = Arrays.asList(
            R.raw.al1fatiha,
            R.raw.al2albaqarah255ayatkursi,
            R.raw.al46ahqaf,
            R.raw.al47muhammad,
            R.raw.al48alfath,
            R.raw.al49alhujurat,
            R.raw.al50qaf,
            R.raw.al51azzariyat,
            R.raw.al52attur,
            R.raw.al53annajm,
            R.raw.al54alqamar,
            R.raw.al55arrahman,
            R.raw.al56alwaqiah,
            R.raw.al57alhadid,
            R.raw.al67surahalmulk,
            R.raw.al68alqalam,
            R.raw.al69alhaqqah,
            R.raw.al70almaarij,
            R.raw.al71nuh,
            R.raw.al72aljin,
            R.raw.al73almuzammil,
            R.raw.al74almuddatstsir,
            R.raw.al75alqiyamah,
            R.raw.al76alinsan,
            R.raw.al77almursalat,
            R.raw.al78annaba,
            R.raw.al79annaziat,
            R.raw.al80abasa,
            R.raw.al81attakwir,
            R.raw.al82alinfitar,
            R.raw.al83almutaffifin,
            R.raw.al84alinsyiqaq,
            R.raw.al85alburuj,
            R.raw.al86attariq,
            R.raw.al87alala,
            R.raw.al88alghasiyah,
            R.raw.al89alfajr,
            R.raw.al90albalad,
            R.raw.al91asysyams,
            R.raw.al92allail,
            R.raw.al93adhdhuha,
            R.raw.al94alinsyirah,
            R.raw.al95attin,
            R.raw.al96alalaq,
            R.raw.al97alqadr,
            R.raw.al98albayyinah,
            R.raw.al99azzalzalah,
            R.raw.al100aladiyat,
            R.raw.al101alqariah,
            R.raw.al102attakatsur,
            R.raw.al103alashr,
            R.raw.al104alhumazah,
            R.raw.al105alfil,
            R.raw.al106quraisy,
            R.raw.al107almaun,
            R.raw.al108alkautsar,
            R.raw.al109alkafirun,
            R.raw.al110annasr,
            R.raw.al111allahab,
            R.raw.al112alikhlas,
            R.raw.al113alfalaq,
            R.raw.al114annas
    );

    /**
     * Asset page URLs for the text of each track, parallel to the other two lists; the size of
     * murottals, 62, decides the wrapping in setMediaPlayer.
     */
    List<String> arabics = Arrays.asList(
            "file:///android_asset/web/surat1.htm",
            "file:///android_asset/web/surat2.htm",
            "file:///android_asset/web/surat46.htm",
            "file:///android_asset/web/surat47.htm",
            "file:///android_asset/web/surat48.htm",
            "file:///android_asset/web/surat49.htm",
            "file:///android_asset/web/surat50.htm",
            "file:///android_asset/web/surat51.htm",
            "file:///android_asset/web/surat52.htm",
            "file:///android_asset/web/surat53.htm",
            "file:///android_asset/web/surat54.htm",
            "file:///android_asset/web/surat55.htm",
            "file:///android_asset/web/surat56.htm",
            "file:///android_asset/web/surat57.htm",
            "file:///android_asset/web/surat67.htm",
            "file:///android_asset/web/surat68.htm",
            "file:///android_asset/web/surat69.htm",
            "file:///android_asset/web/surat70.htm",
            "file:///android_asset/web/surat71.htm",
            "file:///android_asset/web/surat72.htm",
            "file:///android_asset/web/surat73.htm",
            "file:///android_asset/web/surat74.htm",
            "file:///android_asset/web/surat75.htm",
            "file:///android_asset/web/surat76.htm",
            "file:///android_asset/web/surat77.htm",
            "file:///android_asset/web/surat78.htm",
            "file:///android_asset/web/surat79.htm",
            "file:///android_asset/web/surat80.htm",
            "file:///android_asset/web/surat81.htm",
            "file:///android_asset/web/surat82.htm",
            "file:///android_asset/web/surat83.htm",
            "file:///android_asset/web/surat84.htm",
            "file:///android_asset/web/surat85.htm",
            "file:///android_asset/web/surat86.htm",
            "file:///android_asset/web/surat87.htm",
            "file:///android_asset/web/surat88.htm",
            "file:///android_asset/web/surat89.htm",
            "file:///android_asset/web/surat90.htm",
            "file:///android_asset/web/surat91.htm",
            "file:///android_asset/web/surat92.htm",
            "file:///android_asset/web/surat93.htm",
            "file:///android_asset/web/surat94.htm",
            "file:///android_asset/web/surat95.htm",
            "file:///android_asset/web/surat96.htm",
            "file:///android_asset/web/surat97.htm",
            "file:///android_asset/web/surat98.htm",
            "file:///android_asset/web/surat99.htm",
            "file:///android_asset/web/surat100.htm",
            "file:///android_asset/web/surat101.htm",
            "file:///android_asset/web/surat102.htm",
            "file:///android_asset/web/surat103.htm",
            "file:///android_asset/web/surat104.htm",
            "file:///android_asset/web/surat105.htm",
            "file:///android_asset/web/surat106.htm",
            "file:///android_asset/web/surat107.htm",
            "file:///android_asset/web/surat108.htm",
            "file:///android_asset/web/surat109.htm",
            "file:///android_asset/web/surat110.htm",
            "file:///android_asset/web/surat111.htm",
            "file:///android_asset/web/surat112.htm",
            "file:///android_asset/web/surat113.htm",
            "file:///android_asset/web/surat114.htm"
    );

    //----Implementing In-App Billing ----
    // Listener that's called when we finish querying the items we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
                                                                          // Runs when the inventory query ends. A failure
                                                                          // loads ads. If the ad-removal SKU is owned, it
                                                                          // hides the toolbar menu item at index 3 and the
                                                                          // drawer item at index 1, hides the ad and dismisses
                                                                          // the loading dialog. Otherwise it schedules the
                                                                          // purchase reminder check, may schedule the Friday
                                                                          // dialog and loads ads.
                                                                          public void onQueryInventoryFinished(IabResult result,
                                                                                                               Inventory inventory ) {
                                                                                  // Cleared first so that a purchase flow can start
                                                                                  // from any dialog shown below.
                                                                                  endAsyncOperation();
                                                                                  if (result.isFailure()) {
                                                                                      createAd();
                                                                                      return;
                                                                                  }
                                                                                  else {
                                                                                      String SKU_ADS = getResources().getString(R.string.SKU_ADS);
                                                                                      // The SKU comes from a string resource shared with
                                                                                      // launchPurchase and onIabPurchaseFinished, so all
                                                                                      // three check the same product.
                                                                                      isPurchased = inventory.hasPurchase(SKU_ADS);
                                                                                      if (isPurchased) {
                                                                                          // remove ad
                                                                                          Toolbar toolbar = findViewById(R.id.toolbar);
                                                                                          Menu toolbarMenu = toolbar.getMenu();
                                                                                          // Items are picked by index, so reordering the menu
                                                                                          // resources would hide a different item.
                                                                                          MenuItem item1 = toolbarMenu.getItem(3);
                                                                                          item1.setVisible(false);
                                                                                          hideAd();
                                                                                          NavigationView navigationView = findViewById(R.id.nav_view);
                                                                                          Menu nav_Menu = navigationView.getMenu();
                                                                                          MenuItem item = nav_Menu.getItem(1);
                                                                                          item.setVisible(false);
                                                                                          dialog.dismiss();
                                                                                          return;
                                                                                      }

                                                                                      else {
                                                                                          // Delay for 1 second
                                                                                          Handler delayHandler = new Handler();
                                                                                          // The check runs 1 second later on the main thread;
                                                                                          // when it is due, the dialog appears after one more
                                                                                          // second, and only if the activity is still alive.
                                                                                          delayHandler.postDelayed(() -> {
                                                                                              // Read the first launch date and whether the user opted out of reminders
                                                                                              SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                                                                                              // -1 marks that no first launch has been stored yet.
                                                                                              long firstLaunchDate = sharedPrefs.getLong(KEY_FIRST_LAUNCH_DATE, -1L);
                                                                                              boolean dontRemind = sharedPrefs.getBoolean(KEY_DONT_REMIND, false);

                                                                                              // Record the first launch date if not already recorded
                                                                                              if (firstLaunchDate == -1L) {
                                                                                                  firstLaunchDate = System.currentTimeMillis();
                                                                                                  SharedPreferences.Editor editor = sharedPrefs.edit();
                                                                                                  editor.putLong(KEY_FIRST_LAUNCH_DATE, firstLaunchDate);
                                                                                                  editor.apply();
                                                                                              }

                                                                                              // Remind only if 3 days have passed since the first launch and the user has not opted out
                                                                                              long currentTime = System.currentTimeMillis();
                                                                                              // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which
                                                                                              // fits in an int before widening to long. Example:
                                                                                              // with the first launch stored at T, a launch at T +
                                                                                              // 2 days skips the dialog, and a launch at T + 3
                                                                                              // days or later shows it unless dontRemind is set.
                                                                                              long threeDaysInMillis = 3 * 24 * 60 * 60 * 1000;

                                                                                              if (currentTime - firstLaunchDate >= threeDaysInMillis && !dontRemind) {
                                                                                                  // Show the purchase reminder dialog after a delay
                                                                                                  new Handler().postDelayed(() -> {
                                                                                                      if (!isFinishing() && !isDestroyed()) {
                                                                                                          showDonationReminder();
                                                                                                      }
                                                                                                  }, DELAY_TIME);
                                                                                              }
                                                                                          }, DELAY_TIME);

                                                                                          // Check if today is Friday and show the support dialog
                                                                                          if (isFriday() && !hasAlertBeenShownToday()) {

                                                                                              // Example: on a Friday at 02:30 the delay is 30
                                                                                              // minutes, 1,800,000 ms, so the dialog is scheduled;
                                                                                              // at any time after 03:00 the delay is 0 and the
                                                                                              // dialog shows at once.
                                                                                              long delay = getDelayUntilAsr();
                                                                                              if (delay <= 0) {
                                                                                                  showSupportDialog();
                                                                                              }
                                                                                              else {
                                                                                                  scheduleAlert(delay);
                                                                                              }
                                                                                          }

                                                                                      } createAd();
                                                                              }
                                                                          } }
            ;


    /**
     * Loads a banner into the layout's ad view and dismisses the loading dialog, which ends the
     * startup wait on the failed and not-purchased paths.
     */
    private void createAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView =findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        dialog.dismiss();

    }
    /**
     * Sets isPurchased, then on the UI thread disables, hides and destroys the ad view and
     * dismisses the loading dialog. The view is looked up before posting, and the null check
     * covers a layout without it.
     */
    private void hideAd(){
        isPurchased=true;
        AdView hideAdView =findViewById(R.id.adView);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(hideAdView!=null) {
                    hideAdView.setEnabled(false);
                    hideAdView.setVisibility(View.GONE);
                    hideAdView.destroy();
                    dialog.dismiss();
                }

            }
        });





    }
    // Callback for when a purchase is finished
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // The flag is cleared before the result is checked, so a failed or cancelled flow can be
        // tried again.
        endAsyncOperation();

        // On failure the helper's message is shown; purchase is read only after a successful
        // result.
        if (result.isFailure()) {
            Toast.makeText(this,result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        else if (purchase.getSku().equals(getResources().getString(R.string.SKU_ADS))){
            // give user access to premium services
            Toast.makeText(this,"Purchase Successful!, Ads Removed", Toast.LENGTH_SHORT).show();
            // Same ad removal as when the inventory shows the purchase.
            hideAd();
        }
    }
    /**
     * Logs and skips when a query or purchase is already running; otherwise marks an operation as
     * running and starts the query, whose listener clears the mark.
     */
    private void refreshInventory() {

        if (isAsyncInProgress) {
            String errorMessage = "Async operation in progress, cannot refresh inventory";
            Log.e("IAB", errorMessage);
            return;
        }

        startAsyncOperation();
        mHelper.queryInventoryAsync(false, mGotInventoryListener);
    }
    /**
     * Same guard as refreshInventory; request code 11 lets onActivityResult route the flow's
     * result through mHelper, which then calls onIabPurchaseFinished.
     */
    private void launchPurchase() {

        if (isAsyncInProgress) {
            String errorMessage = "Async operation in progress, cannot launch purchase";
            Log.e("IAB", errorMessage);
            return;
        }

        startAsyncOperation();
        mHelper.launchPurchaseFlow(this, getResources().getString(R.string.SKU_ADS), requestCode, this);
    }
    /**
     * Flag setters paired around each billing operation: start before the helper call, end at the
     * top of its callback.
     */
    private synchronized void startAsyncOperation() {
        isAsyncInProgress = true;
    }

    private synchronized void endAsyncOperation() {
        isAsyncInProgress = false;
    }


    /**
     * Used twice in sequence for the reminder: 1 s before the check and 1 s more before the
     * dialog.
     */
    private static final long DELAY_TIME = 1000; // 1 second in milliseconds
    /**
     * Created with the activity on the main thread, so scheduled Friday dialogs run there;
     * alertRunnable keeps the last one posted.
     */
    private Handler handler = new Handler();
    private Runnable alertRunnable;


    /**
     * Uses the default calendar of the device's time zone and locale.
     */
    private boolean isFriday() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.FRIDAY;
    }

    /**
     * Returns the milliseconds from now until 03:00:00 today, or 0 once that time has passed; the
     * target keeps the current millisecond field because only hour, minute and second are set.
     */
    private long getDelayUntilAsr() {
        Calendar currentTime = Calendar.getInstance();
        Calendar asrTime = Calendar.getInstance();

        // Time of day at which the reminder is shown
        int asrHour = 3;
        int asrMinute = 0;
        int asrSecond = 0;
        // HOUR_OF_DAY is the 24-hour field, so the target is 03:00 in the morning.
        asrTime.set(Calendar.HOUR_OF_DAY, asrHour);
        asrTime.set(Calendar.MINUTE, asrMinute);
        asrTime.set(Calendar.SECOND, asrSecond);

        // Check if current time is after Asr time
        if (currentTime.after(asrTime)) {
            // Already after Asr, so return 0 delay
            return 0;
        } else {
            // Calculate delay until Asr time
            return asrTime.getTimeInMillis() - currentTime.getTimeInMillis();
        }
    }
    /**
     * Posts the Friday dialog after delay ms on the main-thread handler; the run checks again that
     * the activity is alive, because the delay can outlast it.
     */
    private void scheduleAlert(long delay) {
        alertRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    showSupportDialog();
                }
            }
        };
        handler.postDelayed(alertRunnable, delay);
    }

    /**
     * Builds the non-cancelable Friday dialog with a bold, centered title; SUPPORT starts the
     * purchase flow and BACK only closes it. Showing it records today's day of the year so that
     * the same day does not show it again.
     */
    private void showSupportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Create a TextView to display the title in bold
        TextView titleText = new TextView(this);
        titleText.setText("Today is Jumuah!");

        // Set the padding (left, top, right, bottom) in pixels
        titleText.setPadding(10, 20, 10, 10); // values are in pixels (left, top, right, bottom)

        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(20); // Adjust size as necessary (in sp)
        titleText.setTextColor(Color.BLACK); // Set color
        titleText.setTypeface(null, Typeface.BOLD); // Make it bold


        builder.setCustomTitle(titleText);

        // Create a TextView to display the message with padding
        TextView messageView = new TextView(this);
        messageView.setText("Alhamdulillah, today is Jumuah. Remember to make dua, send many blessings upon the Prophet, and if you are benefiting from this app and want remove ads forever, you can click on support button. Jazakumullahu khairan!");
        messageView.setPadding(20, 20, 20, 20); // Set padding around the text
        messageView.setGravity(Gravity.CENTER); // Center the text
        messageView.setTextColor(Color.BLACK); // Black text color
        messageView.setTextSize(16); // Adjust text size as needed (in sp)

        // Set the TextView as the content view of the dialog
        builder.setView(messageView);
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton("SUPPORT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle User Support Button
                launchPurchase();
                dialog.dismiss();
            }
        });

        builder.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle User Neutral Button
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

        // Mark the alert as shown today to avoid re-triggering
        setAlertShownToday();
    }

    /**
     * Compares the stored day-of-year number with today's; the default of 0 never matches because
     * DAY_OF_YEAR starts at 1, so the first Friday check passes.
     */
    private boolean hasAlertBeenShownToday() {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        long lastAlertTime = prefs.getLong("lastAlertTime", 0);

        Calendar today = Calendar.getInstance();
        return today.get(Calendar.DAY_OF_YEAR) == lastAlertTime;
    }

    private void setAlertShownToday() {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores only the day of the year, 1 to 366, as a long.
        editor.putLong("lastAlertTime", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        editor.apply();
    }
    //end jumuah
    private void showDonationReminder() {
        // Reminder dialog that reuses the purchase strings from buyClick; either button sets
        // KEY_DONT_REMIND, so once answered it never shows again, and SUPPORT also starts the
        // purchase flow.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Create a TextView to display the title in bold
        TextView titleText = new TextView(this);
        titleText.setText(getText(R.string.dialog_info_buy));

        // Set the padding (left, top, right, bottom) in pixels
        titleText.setPadding(10, 20, 10, 10); // values are in pixels (left, top, right, bottom)

        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(20); // Adjust size as necessary (in sp)
        titleText.setTextColor(Color.BLACK); // Set color
        titleText.setTypeface(null, Typeface.BOLD); // Make it bold


        builder.setCustomTitle(titleText);

        // Create a TextView to display the message with padding
        TextView messageView = new TextView(this);
        messageView.setText(R.string.message);
        messageView.setPadding(20, 20, 20, 20); // Set padding around the text
        messageView.setGravity(Gravity.CENTER); // Center the text
        messageView.setTextColor(Color.BLACK); // Black text color
        messageView.setTextSize(16); // Adjust text size as needed (in sp)

        // Set the TextView as the content view of the dialog
        builder.setView(messageView);

        builder.setCancelable(false);
        builder.setPositiveButton("SUPPORT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle User Support Button
                launchPurchase();

                // The opt-out is saved whether or not the purchase completes.
                SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean(KEY_DONT_REMIND, true);
                editor.apply();
                dialog.dismiss();
            }
        });

        builder.setNeutralButton("BACK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle User Neutral Button
                SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean(KEY_DONT_REMIND, true);
                editor.apply();
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    //end purchases

    // It's important to dispose of the billing helper here
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The helper is disposed and its reference dropped, so nothing in this activity keeps the
        // disposed helper.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
        // Frees the player and hands audio focus back, so no focus change reaches this activity.
        mediaPlayer.release();
        mAudioManager.abandonAudioFocus(this);
        NotificationManager nb = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the ongoing notification so that it does not outlive the activity.
        nb.cancelAll();
    }
    //--- end in-app billing ---
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The helper handles the results of its own purchase flow and returns false for others,
        // which go on to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Explains the ad-removal purchase in a dialog; the positive button calls launchPurchase,
     * subject to its in-progress guard, and the neutral button closes.
     */
    public void buyClick(){
        new AlertDialog.Builder(this)
                .setTitle(getText(R.string.dialog_info_buy))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.message)
                .setPositiveButton(getText(R.string.dialog_about_buy),new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        launchPurchase();
                    }
                })
                .setNeutralButton(getText(R.string.dialog_exit_negative),new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every branch refreshes the total-time label and starts another position loop through
        // TimeDuration.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            {
                // Resumes only a player that is not already playing, and sets full volume in case
                // it was lowered.
                if (mediaPlayer != null && !mediaPlayer.isPlaying())
                {
                    mediaPlayer.start();
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }

                SetTimeTotal();
                TimeDuration();

            }
            break;
            // A permanent loss pauses and shows play; playback resumes only on a later gain
            // callback or a user tap.
            case AudioManager.AUDIOFOCUS_LOSS:
                mediaPlayer.pause();
                buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                SetTimeTotal();
                TimeDuration();
                break;
            // Ducking keeps playback at full volume; only the icon is refreshed, and only when the
            // player is playing.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if(mediaPlayer.isPlaying()){
                    buttonPlayPause.setBackgroundResource(R.drawable.ic_pause_black_24dp);}
                mediaPlayer.setVolume(1.0f, 1.0f);
                SetTimeTotal();
                TimeDuration();
                break;
            // A short loss pauses if the player is playing; the icon shows play in either case,
            // and a gain callback resumes.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                buttonPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                SetTimeTotal();
                TimeDuration();
                break;
        }
    }
    /**
     * Clears notifications, finishes every activity in this task's affinity and then ends the
     * whole process with System.exit(0).
     */
    public void quitApp() {
        NotificationManager nb = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nb.cancelAll();
        finishAffinity();
        System.exit(0);
    }

    /**
     * Asks for POST_NOTIFICATIONS with PERMISSION_REQUEST_CODE, and the answer arrives in
     * onRequestPermissionsResult; the inner version check repeats the annotation's rule at run
     * time.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public void getNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
            }

        } catch (Exception e) {
            // Any exception from the request is printed and swallowed, and no permission request
            // is made.
            System.out.println("Alarm not allowed in getNotifiPerm");
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the notification request code is handled; an empty grantResults, as on a cancelled
        // request, counts as denied and shows the toast.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Check if the permission was granted.
                if (grantResults.length > 0
                        && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED)
                {
                    // Permission is granted. Continue the operation.
                    System.out.println("Alarm allowed in onReqPerm");

                } else
                {
                    // Explain to the user that the feature is unavailable
                    // because the features requires a permission that the
                    // user has denied.
                    System.out.println("Alarm not allowed in onReqPerm");
                    Toast.makeText(getApplicationContext(), "Notification will not be seen", Toast.LENGTH_LONG).show();
                }
        }
    }


    // Shows an ongoing notification that reopens the app
    public void showNotification() {
        // On API 26+ a low-importance channel is created on each call; creating a channel again
        // with an existing id does not add a second one.
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "My Notifications";
            int importance = NotificationManager.IMPORTANCE_LOW; // Set importance to Low
            NotificationChannel notificationChannel = ApiHelper.createNotificationChannel(NOTIFICATION_CHANNEL_ID,name, importance);
            notificationChannel.setDescription("M. Taha Al-Junaid");

            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Intent to open the app when the notification body is pressed
        Intent notifIntent = new Intent(this, MainActivity.class);
        notifIntent.setAction(Intent.ACTION_MAIN);
        notifIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent;

        // FLAG_IMMUTABLE is used from API 23, where it exists, and older versions fall back to
        // FLAG_UPDATE_CURRENT; request code 0 and an equal intent mean every call gets the same
        // PendingIntent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, notifIntent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // Ongoing means the user cannot swipe it away; cancelAll on exit or destroy removes it,
        // and it shows no content text or time.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher) //small icon in the status bar
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle("M. Taha Al-Junaid")
                .setShowWhen(false)
                .setOngoing(true);
        mBuilder.setContentIntent(pendingIntent);

        // The fixed id replaces the previous notification instead of adding one per track.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }


}
