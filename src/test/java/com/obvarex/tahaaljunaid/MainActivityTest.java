/*
 * Robolectric tests that drive MainActivity through its views, toolbar menu, drawer and dialogs,
 * and check playback, text display, billing, reminders, links, exit and notifications. The main
 * looper is paused, so each action is followed by idle() or later(ms) to run the work it posted;
 * later() also moves the clock that ends tracks. Calendar.getInstance() is mocked to answer the
 * field now, which lets a test change the weekday between start() calls. Preferences written by
 * one start() are seen by the next start() within the same test. The owned-item set in IabHelper
 * is static, so tearDown clears it.
 */
package com.obvarex.tahaaljunaid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.obvarex.tahaaljunaid.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Each test gets a fresh Robolectric application, so preferences and started activities do not
 * carry over from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The three instants fall in one week: a Wednesday noon with no Friday dialog, a Friday noon
     * that is past the dialog hour, and the same Friday at 01:30, which is before it.
     */
    private static final long WEDNESDAY_NOON = new GregorianCalendar(2026, Calendar.DECEMBER, 16, 12, 0).getTimeInMillis();
    private static final long FRIDAY_NOON = new GregorianCalendar(2026, Calendar.DECEMBER, 18, 12, 0).getTimeInMillis();
    private static final long FRIDAY_0130 = new GregorianCalendar(2026, Calendar.DECEMBER, 18, 1, 30).getTimeInMillis();
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, used to shift the stored
     * first-launch time and to move now ahead by a week.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private MockedStatic<Calendar> calendar;
    /** What Calendar.getInstance() answers in the app, so no test depends on today's date. */
    private long now = WEDNESDAY_NOON;

    /**
     * Runs before each test, so every test starts on Wednesday noon with 20-second tracks unless
     * the test changes them.
     */
    @Before
    public void setUp() {
        // CALLS_REAL_METHODS keeps every other static Calendar method real; only getInstance() is
        // replaced below.
        calendar = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS);
        // The answer builds a new calendar on each call and reads now at call time, so a test that
        // assigns now before start() changes what the app sees, and the app can change the
        // calendar it got without changing later ones.
        calendar.when(Calendar::getInstance).thenAnswer(i -> {
            Calendar c = new GregorianCalendar();
            c.setTimeInMillis(now);
            return c;
        });
        trackLength(20_000);
    }

    /**
     * The static mock is registered on the test thread and must be closed, or the next setUp could
     * not register it again.
     */
    @After
    public void tearDown() {
        calendar.close();
        // Clears the item that some tests mark as bought, because the owned set is shared by every
        // IabHelper.
        IabHelper.setOwnedForTest(app.getString(R.string.SKU_ADS), false);
    }

    /**
     * Every media source gets the given duration and a preparation delay of 0, so a player is
     * prepared at once and completes after exactly ms of looper time.
     */
    private void trackLength(int ms) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /**
     * setup() runs the activity through create, start and resume; the idle that follows delivers
     * the posted billing setup and inventory answers and any dialog shown at start.
     */
    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Moves the paused looper's clock forward and runs the delayed tasks due by then, such as
     * track completion and label updates.
     */
    private void later(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Uses the row index as both position and id, and does not idle, so assertions right after it
     * see only the work done synchronously by the click.
     */
    private void tapRow(MainActivity a, int row) {
        ListView lv = a.findViewById(R.id.listView);
        lv.performItemClick(null, row, row);
    }

    private void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void menu(MainActivity a, int id) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private void drawer(MainActivity a, int id) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * Returns the drawable resource the background was created from, which tells which icon a
     * button currently shows.
     */
    private int icon(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Answers null both when no dialog was shown and when the latest one was dismissed, so
     * assertNull(dialog()) covers either case.
     */
    private AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /**
     * Depth-first search of the view tree for any TextView whose text contains the given
     * substring; buttons and the ad banner count because they are TextViews.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Searches the dialog's whole decor view, so title, message and button labels all match.
     */
    private static boolean shows(AlertDialog d, String text) {
        return d != null && shows(d.getWindow().getDecorView(), text);
    }

    private void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    private SharedPreferences reminderPrefs() {
        return app.getSharedPreferences("DonationReminderPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Pops the next intent the app started; each call consumes one, so calls must follow the order
     * of the actions.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startLoadsListTextAndBanner() {
        // Row 61 is the last of 62 rows, and the audio focus request names the activity itself as
        // its listener.
        MainActivity a = start();

        // The latest dialog exists but is not showing after a Wednesday start with no stored first
        // launch, so neither the Friday nor the reminder dialog appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ad banner", ((AdView) a.findViewById(R.id.adView)).getText().toString());
        ListView lv = a.findViewById(R.id.listView);
        assertEquals(62, lv.getAdapter().getCount());
        assertEquals("114 - Surat An-Nas", lv.getAdapter().getItem(61));
        WebView text = a.findViewById(R.id.arabicfont);
        assertEquals("file:///android_asset/web/surat1.htm", shadowOf(text).getLastLoadedUrl());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertSame(a, shadowOf(audio).getLastAudioFocusRequest().listener);
    }

    @Test
    public void tappingARowPlaysItUntilItsEnd() {
        MainActivity a = start();
        // Row 3 holds surah 47, so the row index and the surah number differ; the title and the
        // loaded page both follow the surah number.
        tapRow(a, 3);

        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals("47 - Surat Al-Muhammad", ((TextView) a.findViewById(R.id.gettitle)).getText().toString());
        assertEquals("file:///android_asset/web/surat47.htm", shadowOf((WebView) a.findViewById(R.id.arabicfont)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutId).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.closebtn).getVisibility());
        assertEquals("0:00:20", ((TextView) a.findViewById(R.id.songTotalDurationLabel)).getText().toString());

        // After 5.5 seconds the label truncates to 0:00:05 and the seek bar, which counts
        // milliseconds, gives 5 when divided by 1000.
        later(5_500);
        assertEquals("0:00:05", ((TextView) a.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
        assertEquals(5, ((SeekBar) a.findViewById(R.id.seek_bar)).getProgress() / 1000);

        // At 20.5 seconds the 20-second track has ended; without repeat or shuffle the position
        // stays on row 3 and the button returns to the play icon.
        later(15_000);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(3, a.position);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(a.findViewById(R.id.playpausebutton)));
    }

    @Test
    public void playPauseFlipsPlaybackAndIcon() {
        MainActivity a = start();
        tapRow(a, 0);

        click(a, R.id.playpausebutton);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(a.findViewById(R.id.playpausebutton)));

        click(a, R.id.playpausebutton);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_black_24dp, icon(a.findViewById(R.id.playpausebutton)));
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        MainActivity a = start();
        // Starts on the last row so that next wraps to the first row and previous then wraps back
        // to the last.
        tapRow(a, 61);
        MediaPlayer last = a.mediaPlayer;

        click(a, R.id.next);
        // The player of the previous track is released before the new one starts, which leaves the
        // old shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        assertEquals(0, a.position);
        assertEquals("1 - Surat Al-Fatiha", ((TextView) a.findViewById(R.id.gettitle)).getText().toString());
        assertTrue(a.mediaPlayer.isPlaying());

        click(a, R.id.previous);
        assertEquals(61, a.position);
        click(a, R.id.previous);
        assertEquals(60, a.position);
        assertEquals("113 - Surat Al-Falaq", ((TextView) a.findViewById(R.id.gettitle)).getText().toString());
    }

    @Test
    public void seekButtonsClampAndTheBarSeeks() {
        MainActivity a = start();
        tapRow(a, 0);
        // From 5 s, backward lands at 0 rather than -5 s, and forward from 0 gives 10 s, so each
        // step is 10 s, clamped to the range from 0 to the 20 s length.
        later(5_000);

        click(a, R.id.backward);
        assertEquals(0, a.mediaPlayer.getCurrentPosition());
        click(a, R.id.forward);
        assertEquals(10_000, a.mediaPlayer.getCurrentPosition());
        a.mediaPlayer.seekTo(15_000);
        idle();
        assertEquals(15_000, a.mediaPlayer.getCurrentPosition());
        // From 15 s, forward would reach 25 s and is clamped to the 20 s length; backward from 20
        // s then gives 10 s.
        click(a, R.id.forward);
        assertEquals(20_000, a.mediaPlayer.getCurrentPosition());
        click(a, R.id.backward);
        assertEquals(10_000, a.mediaPlayer.getCurrentPosition());

        SeekBar bar = a.findViewById(R.id.seek_bar);
        bar.setProgress(7_000);
        // Only the end of a touch makes the player seek, so setting the progress alone is not
        // enough and the listener is called directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertEquals(7_000, a.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void repeatLoopsTheTrackUntilTurnedOff() {
        MainActivity a = start();
        tapRow(a, 0);

        click(a, R.id.repeat);
        assertEquals("Repeat is ON", toast());
        assertTrue(a.mediaPlayer.isLooping());
        assertEquals(R.drawable.btn_repeat_focused, icon(a.findViewById(R.id.repeat)));
        // 30 seconds is past the 20-second length, so the player is still playing only because it
        // loops.
        later(30_000);
        assertTrue(a.mediaPlayer.isPlaying());

        click(a, R.id.repeat);
        assertEquals("Repeat is OFF", toast());
        assertFalse(a.mediaPlayer.isLooping());
        assertEquals(R.drawable.btn_repeat, icon(a.findViewById(R.id.repeat)));
    }

    @Test
    public void shufflePlaysOnToTheLastSurahAndStops() {
        MainActivity a = start();
        // Starts on row 59 so that two completions reach the last row 61 and a third shows what
        // happens at the end of the list.
        tapRow(a, 59);

        click(a, R.id.shuffle);
        assertEquals(R.drawable.shuffletouchfocused, icon(a.findViewById(R.id.shuffle)));
        MediaPlayer first = a.mediaPlayer;
        // Each later(20_000) ends one 20-second track; shuffle moves to the next row in list
        // order, 59 to 60 to 61, releasing the old player each time.
        later(20_000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(60, a.position);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.shuffletouchfocused, icon(a.findViewById(R.id.shuffle)));
        later(20_000);
        assertEquals(61, a.position);
        // When the last row ends there is no wrap to row 0: playback stops, shuffle switches
        // itself off with its toast and its icon goes back to the unfocused one.
        later(20_000);
        assertEquals(61, a.position);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals("Shuffle is OFF", toast());
        assertEquals(R.drawable.shuffletouch, icon(a.findViewById(R.id.shuffle)));
    }

    @Test
    public void shuffleOffFlipsPlayback() {
        MainActivity a = start();
        tapRow(a, 0);
        click(a, R.id.shuffle);

        // Turning shuffle off also pauses; the following 30 seconds prove that nothing moves on to
        // row 1.
        click(a, R.id.shuffle);
        assertEquals("Shuffle is OFF", toast());
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.shuffletouch, icon(a.findViewById(R.id.shuffle)));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(a.findViewById(R.id.playpausebutton)));
        later(30_000);
        assertEquals(0, a.position);
    }

    @Test
    public void rangeShufflesPlayTheirRangeInOrderAndPause() {
        // Each entry holds a menu id, the first row and the last row of its range, and toasts
        // holds the matching messages in the same order.
        int[][] ranges = {{R.id.shuffle1, 0, 5}, {R.id.shuffle2, 6, 13}, {R.id.shuffle3, 14, 24},
                {R.id.shuffle4, 25, 42}, {R.id.shuffle5, 43, 61}, {R.id.shuffle6, 25, 61}, {R.id.shuffle7, 0, 61}};
        String[] toasts = {"Shuffle Al-Fatiha - Al-Hujurat", "Shuffle Qaf - Al-Hadid", "Shuffle Al-Mulk - Al-Mursalat",
                "Shuffle An-Naba' - At-Tin", "Shuffle Al-'Alaq - An-Nas", "Shuffle An-Naba' - An-Nas", "Shuffle Al-Fatiha - An-Nas"};
        // One-second tracks let each later(1_000) end exactly one track.
        trackLength(1_000);
        MainActivity a = start();
        // All seven ranges run on the same activity, so each menu choice must also release the
        // player left by the previous range.
        for (int r = 0; r < ranges.length; r++) {
            MediaPlayer before = a.mediaPlayer;
            menu(a, ranges[r][0]);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            assertEquals(toasts[r], toast());
            assertEquals(ranges[r][1], a.position);
            MediaPlayer first = a.mediaPlayer;
            // Ending the first track of a range starts its next row, for example row 1 after row 0
            // for the first range.
            later(1_000);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
            assertEquals(ranges[r][1] + 1, a.position);
            assertTrue(a.mediaPlayer.isPlaying());
            // Skips the middle of the range: the surah before the last is playing.
            a.position = ranges[r][2] - 1;
            later(1_000);
            assertEquals(ranges[r][2], a.position);
            assertTrue(a.mediaPlayer.isPlaying());
            // Ending the last row of a range stops there even when more rows follow it, as with
            // row 5 in the first range, and shows the play icon.
            later(1_000);
            assertEquals(ranges[r][2], a.position);
            assertFalse(a.mediaPlayer.isPlaying());
            assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(a.findViewById(R.id.playpausebutton)));
        }
    }

    @Test
    public void closeButtonHidesAndShowsTheText() {
        MainActivity a = start();
        tapRow(a, 0);

        // The eject icon marks the hidden text and the off icon marks the shown text.
        click(a, R.id.closebtn);
        assertEquals(View.GONE, a.findViewById(R.id.webviewlay).getVisibility());
        assertEquals(R.drawable.ic_eject_black_24dp, icon(a.findViewById(R.id.closebtn)));

        click(a, R.id.closebtn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.webviewlay).getVisibility());
        assertEquals(R.drawable.ic_highlight_off_black_24dp, icon(a.findViewById(R.id.closebtn)));
    }

    @Test
    public void textSizeStepsTenPoints() {
        MainActivity a = start();
        WebView text = a.findViewById(R.id.arabicfont);
        int zoom = text.getSettings().getTextZoom();

        // Each menu step changes the zoom by 10, so one increase and two decreases leave it 10
        // below the start.
        menu(a, R.id.increasearabicfont);
        assertEquals(zoom + 10, text.getSettings().getTextZoom());
        menu(a, R.id.decreasearabicfont);
        menu(a, R.id.decreasearabicfont);
        assertEquals(zoom - 10, text.getSettings().getTextZoom());
    }

    @Test
    public void orientationLockTogglesLandscapeAndPortrait() {
        MainActivity a = start();
        Menu toolbarMenu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // The item is shown only below API 35; the tests run on 35.
        assertFalse(toolbarMenu.findItem(R.id.orientation).isVisible());

        // A hidden menu item still runs its action when invoked by id, so the toggle can be tested
        // on API 35.
        menu(a, R.id.orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(R.drawable.ic_stay_current_landscape_white_24dp,
                shadowOf(toolbarMenu.findItem(R.id.orientation).getIcon()).getCreatedFromResId());
        menu(a, R.id.orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(R.drawable.ic_stay_current_portrait_white_24dp,
                shadowOf(toolbarMenu.findItem(R.id.orientation).getIcon()).getCreatedFromResId());
    }

    @Test
    public void removeAdsEndsUnpaidFromMenuAndDrawer() {
        MainActivity a = start();

        // The positive button starts a purchase; IabHelper reports billing unavailable for an item
        // not marked owned, and the app shows that message as a toast while the banner stays.
        menu(a, R.id.donate);
        assertTrue(shows(dialog(), app.getString(R.string.message)));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Billing is not available: the item was not bought.", toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());

        // The drawer path shows the same message, so the toasts are reset first to prove that a
        // new one was shown.
        ShadowToast.reset();
        drawer(a, R.id.donateus);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Billing is not available: the item was not bought.", toast());
    }

    @Test
    public void ownedItemHidesAdsAndDonateItemsAtStart() {
        // Marked owned before start(), so the inventory query made at start already lists the
        // item.
        IabHelper.setOwnedForTest(app.getString(R.string.SKU_ADS), true);
        MainActivity a = start();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        assertFalse(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.donate).isVisible());
        assertFalse(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(R.id.donateus).isVisible());
    }

    @Test
    public void purchaseOfTheOwnedItemRemovesAds() {
        MainActivity a = start();
        // Marked owned after start(), so the inventory seen at start was empty; the purchase flow
        // reads the owned set when it is launched and reports success.
        IabHelper.setOwnedForTest(app.getString(R.string.SKU_ADS), true);

        menu(a, R.id.donate);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Purchase Successful!, Ads Removed", toast());
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void onlyOneBillingOperationRunsAtATime() {
        MainActivity a = start();
        // Both clicks land before the looper runs the posted purchase answer, so a second started
        // flow would add a second toast; the count of one shows that it did not.
        a.buyClick();
        AlertDialog buy = dialog();
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void reminderShowsAfterThreeDaysAndEitherButtonStopsIt() {
        // The first launch is set three days and one minute before the real clock; the reminder is
        // not shown at start but after the two seconds that later(2_000) runs.
        reminderPrefs().edit().putLong("FirstLaunchDate", System.currentTimeMillis() - 3 * DAY - 60_000).commit();
        start();
        assertNull(dialog());
        later(2_000);
        assertTrue(shows(dialog(), app.getString(R.string.message)));

        // The positive button starts a purchase and also stores DontRemind, which ends the
        // reminders.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Billing is not available: the item was not bought.", toast());
        assertTrue(reminderPrefs().getBoolean("DontRemind", false));

        // DontRemind is cleared so the same reminder appears again and the neutral button can be
        // checked; once it is set again, a third start shows nothing.
        reminderPrefs().edit().putBoolean("DontRemind", false).commit();
        start();
        later(2_000);
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(reminderPrefs().getBoolean("DontRemind", false));
        start();
        later(2_000);
        assertNull(dialog());
    }

    @Test
    public void reminderWaitsThreeDaysFromTheRecordedFirstLaunch() {
        // A first start stores FirstLaunchDate and shows no reminder, since no time has passed.
        start();
        later(2_000);
        long first = reminderPrefs().getLong("FirstLaunchDate", -1);
        assertTrue(first > 0);
        assertNull(dialog());

        // Three days less one minute is not enough, so no reminder appears even after two seconds.
        reminderPrefs().edit().putLong("FirstLaunchDate", System.currentTimeMillis() - 3 * DAY + 60_000).commit();
        start();
        later(2_000);
        assertNull(dialog());
    }

    @Test
    public void fridayDialogShowsOnceADayAfterThree() {
        now = FRIDAY_NOON;
        // At Friday noon the dialog is shown during start() itself, with no wait.
        start();
        assertTrue(shows(dialog(), "Today is Jumuah!"));
        assertEquals(352, app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).getLong("lastAlertTime", 0));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Billing is not available: the item was not bought.", toast());

        // A second start on the same Friday finds the stored alert time and shows nothing.
        start();
        assertNull(dialog());

        // Seven days later is the next Friday noon, and the dialog shows again; the neutral button
        // dismisses it.
        now = FRIDAY_NOON + 7 * DAY;
        start();
        assertTrue(shows(dialog(), "Today is Jumuah!"));
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertNull(dialog());
    }

    @Test
    public void fridayDialogBeforeThreeIsScheduledAndNoneOnOtherDays() {
        // Wednesday noon, the default now, shows no Friday dialog.
        start();
        assertNull(dialog());

        now = FRIDAY_0130;
        start();
        assertNull(dialog());
        // At 01:30 the dialog is scheduled for 90 minutes later: one second before, nothing is
        // shown; at 90 minutes exactly it appears.
        later(90 * 60 * 1000 - 1_000);
        assertNull(dialog());
        later(1_000);
        assertTrue(shows(dialog(), "Today is Jumuah!"));
    }

    @Test
    public void drawerLinksOpenStoreShareAndMail() {
        MainActivity a = start();
        String details = "https://play.google.com/store/apps/details?id=com.obvarex.tahaaljunaid";

        drawer(a, R.id.rate_us);
        // Rating and update both open the market: scheme page first.
        assertEquals("market://details?id=com.obvarex.tahaaljunaid", nextStarted().getDataString());
        drawer(a, R.id.updateapp);
        assertEquals("market://details?id=com.obvarex.tahaaljunaid", nextStarted().getDataString());

        drawer(a, R.id.share_app);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser whose wrapped intent carries the https details page as
        // its text.
        assertEquals(details, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        drawer(a, R.id.sendemail);
        // Mail also goes through a chooser; its wrapped intent has a mailto: address.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());

        // No store app: only the https page can be opened.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(details)), browser);
        // With checked activities, starting an intent that nothing resolves throws, so the market:
        // intent fails and the app falls back to the https page registered above.
        shadowOf(app).checkActivities(true);
        drawer(a, R.id.rate_us);
        assertEquals(details, nextStarted().getDataString());
        drawer(a, R.id.updateapp);
        assertEquals(details, nextStarted().getDataString());
        // Each drawer choice closes the drawer.
        assertFalse(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        MainActivity a = start();
        drawer(a, R.id.moreapps);
        Intent intent = nextStarted();
        assertEquals(MoreApps.class.getName(), intent.getComponent().getClassName());

        // Builds MoreApps from the exact intent the drawer started, to check the page its WebView
        // loads.
        MoreApps more = Robolectric.buildActivity(MoreApps.class, intent).setup().get();
        assertEquals("https://play.google.com/store/apps/developer?id=com.obvarex.tahaaljunaid",
                shadowOf((WebView) more.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void exitAsksFirstAndYesEndsTheApp() {
        MainActivity a = start();
        tapRow(a, 0);

        menu(a, R.id.webapp_exit);
        assertTrue(shows(dialog(), "Are you sure you want to exit?"));
        // The negative button leaves the activity running.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());

        drawer(a, R.id.keluar);
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so the manager can be replaced again in finally;
        // checkExit throws, so System.exit stops in the test thread and its status lands in the
        // message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Before exiting, the activity finishes and the ongoing notification posted by tapRow is
        // cancelled.
        assertTrue(a.isFinishing());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void backClosesTheDrawerFirstThenAsksToExit() {
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        later(100);

        a.getOnBackPressedDispatcher().onBackPressed();
        later(1_000);
        drawer.computeScroll(); // the slide ends at the next drawing pass
        later(100);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(dialog());

        // With the drawer closed, back asks to exit instead of leaving.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shows(dialog(), "Are you sure you want to exit?"));
    }

    @Test
    public void audioFocusLossPausesAndGainResumes() {
        MainActivity a = start();
        tapRow(a, 0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

        // Loss pauses and gain resumes at full volume; a duckable loss keeps playing at full
        // volume, and a transient loss pauses with the play icon.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(a.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_black_24dp, icon(a.findViewById(R.id.playpausebutton)));
        assertEquals(1.0f, shadowOf(a.mediaPlayer).getLeftVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(1.0f, shadowOf(a.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_pause_black_24dp, icon(a.findViewById(R.id.playpausebutton)));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(a.findViewById(R.id.playpausebutton)));
    }

    @Test
    public void notificationPermissionIsAskedUnlessARationaleIsDue() {
        MainActivity a = start();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        a.onRequestPermissionsResult(a.PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Notification will not be seen", toast());

        // With a rationale due, a new activity requests no permission at start.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void nowPlayingNotificationIsOngoingUntilDestroy() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        tapRow(controller.get(), 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification id 1 is ongoing, and tapping it returns to MainActivity.
        Notification n = shadowOf(nm).getNotification(1);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // As on a device, a released player throws when it is read.
        shadowOf(controller.get().mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Destroy cancels the notification, releases the player and abandons audio focus held by
        // the activity.
        controller.destroy();
        assertEquals(0, shadowOf(nm).size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.get().mediaPlayer).getState());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertSame(controller.get(), shadowOf(audio).getLastAbandonedAudioFocusListener());
        // The time label loop stops with the activity and reads no released player.
        later(1_000);
    }

    @Test
    public void timeLabelsShowHoursMinutesAndSeconds() {
        // 3,725.4 seconds is 1 hour, 2 minutes and 5.4 seconds, and the label truncates it to
        // 1:02:05.
        trackLength(3_725_400);
        MainActivity a = start();
        tapRow(a, 0);
        assertEquals("1:02:05", ((TextView) a.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        // 3,665 seconds is 1:01:05; after 500 ms more the position is 3,665.5 seconds, which still
        // shows 1:01:05.
        a.mediaPlayer.seekTo(3_665_000);
        later(500);
        assertEquals("1:01:05", ((TextView) a.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
    }
}
