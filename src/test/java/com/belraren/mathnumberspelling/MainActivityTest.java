/*
 * Robolectric tests of the counting screen, which is opened through a menu click so it receives
 * the real start intent. startSpeech fires the shadow engine's init callback by hand, idle moves
 * the main looper's clock so timed paging and speech run, and speechRate reads the rate the engine
 * last got. The tests cover paging and spoken order, muting, reset, share, rate, leaving the
 * screen, and a screen started without a counting type.
 */
package com.belraren.mathnumberspelling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Clicks a button on the menu and sets up the screen that it starts. */
    static <T extends Activity> ActivityController<T> openFromMenu(int buttonId, Class<T> screen) {
        activity_home menu = Robolectric.buildActivity(activity_home.class).setup().get();
        menu.findViewById(buttonId).performClick();
        // The started intent carries the menu's extras, such as the CountingType, so the screen is
        // set up as it would be in the app.
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup();
    }

    static ActivityController<MainActivity> openBlock(int buttonId) {
        return openFromMenu(buttonId, MainActivity.class);
    }

    /** Plays the speech engine reporting that it has started. */
    static ShadowTextToSpeech startSpeech() {
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not report readiness by itself; until this call nothing is
        // spoken. It acts on the last engine created, so the screen must be set up first.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech;
    }

    static void idle(long millis) {
        // Runs every task due within the span on the main looper, so timers posted by the screen
        // fire at predictable points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int speechRate() {
        // Reads the engine's private parameter bundle by reflection. setSpeechRate stores the rate
        // times 100 there, so a rate of 1.0 reads as 100 and 0.5 as 50.
        return ReflectionHelpers.<android.os.Bundle>getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams")
                .getInt(TextToSpeech.Engine.KEY_PARAM_RATE);
    }

    static boolean logged(String tag, String message) {
        // Matches whole messages only, so a longer line that merely contains the text does not
        // count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void countingShowsItsBlockAndSpeaksEachEntryInTurnThenWraps() {
        MainActivity screen = openBlock(R.id.thirtyButton).get();
        ViewPager pager = screen.findViewById(R.id.tipsPager);
        // Thirty's block has 20 entries, 30 through 600, and the first page shows the word and
        // then the numeral.
        assertEquals(20, pager.getAdapter().getCount());
        assertEquals("thirty", ((TextView) pager.findViewById(R.id.tipTitle)).getText().toString());
        assertEquals("30", ((TextView) pager.findViewById(R.id.tipDescription)).getText().toString());
        // The screen shows a progress dialog while the speech engine starts.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Setting up audio...", shadowOf(dialog).getMessage().toString());

        long t = SystemClock.uptimeMillis();
        // A leftward swipe from x 300 to x 20 over 100 ms; afterwards the dialog must be gone and
        // the pager still on page 0.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 100, 0));
        idle(50);
        assertFalse(dialog.isShowing());
        assertEquals(0, pager.getCurrentItem());
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue("nothing is spoken before the engine is ready", speech.getSpokenTextList().isEmpty());

        startSpeech();
        // One second after readiness, all 20 entries must have been spoken in order, and the 21st
        // utterance must be the first entry again, showing that the sequence wraps.
        idle(1000);
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 20; i++) expected.add(String.valueOf(30 * i));
        expected.add("30");
        assertEquals(expected, speech.getSpokenTextList().subList(0, 21));
        assertEquals(1f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0);
        // With no saved settings, the screen must speak at volume 1 and a rate that reads as 100.
        assertEquals(100, speechRate());
    }

    @Test
    public void soundButtonStopsAndResumesSpeakingAndSwapsItsIcon() {
        MainActivity screen = openBlock(R.id.tenButton).get();
        ShadowTextToSpeech speech = startSpeech();
        idle(30);
        FloatingActionButton sound = screen.findViewById(R.id.soundButton);
        // The first click mutes, and the button's icon becomes sound_on.
        sound.performClick();
        assertEquals(R.drawable.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
        int spoken = speech.getSpokenTextList().size();
        ViewPager pager = screen.findViewById(R.id.tipsPager);
        int page = pager.getCurrentItem();
        // For 100 ms while muted, neither the spoken count nor the page may change.
        idle(100);
        assertEquals(spoken, speech.getSpokenTextList().size());
        assertEquals("pages hold while sound is off", page, pager.getCurrentItem());

        sound.performClick();
        assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        idle(100);
        // After the second click, speech and paging resume, and the press is logged as SOUND.
        assertTrue(speech.getSpokenTextList().size() > spoken);
        assertTrue(logged("Analytics", "event: SOUND"));
    }

    @Test
    public void resetSpeaksTheFirstEntryNext() {
        MainActivity screen = openBlock(R.id.tenButton).get();
        ShadowTextToSpeech speech = startSpeech();
        idle(100);
        int spoken = speech.getSpokenTextList().size();
        // After 100 ms the screen has moved past the first entry, so hearing "10" next can only
        // come from the reset.
        assertNotEquals("10", speech.getLastSpokenText());

        screen.findViewById(R.id.resetButton).performClick();
        idle(10);
        // The utterance right after the click must be the first entry, and the pager must be back
        // on page 0.
        assertEquals("10", speech.getSpokenTextList().get(spoken));
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.tipsPager)).getCurrentItem());
        assertTrue(logged("Analytics", "event: RESET"));
    }

    @Test
    public void shareOpensChooserWithTheAppsMessage() {
        MainActivity screen = openBlock(R.id.tenButton).get();
        screen.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Check it out. Your message goes here", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(logged("Analytics", "event: SHARE"));
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebListing() {
        MainActivity screen = openBlock(R.id.tenButton).get();
        String details = "details?id=" + screen.getPackageName();
        screen.findViewById(R.id.rateButton).performClick();
        // Robolectric does not check whether anything resolves an intent by default, so the market
        // link is started as is.
        assertEquals(Uri.parse("market://" + details), shadowOf(screen).getNextStartedActivity().getData());
        assertTrue(logged("Analytics", "event: RATE"));

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + details));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // Only a browser is registered, for the web link. With checkActivities on, the market
        // intent now fails to resolve, and the screen must fall back to the web listing.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(R.id.rateButton).performClick();
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void backReturnsToMenuAndLeavingStopsTimersAndSpeech() {
        ActivityController<MainActivity> controller = openBlock(R.id.tenButton);
        ShadowTextToSpeech speech = startSpeech();
        idle(30);
        controller.get().onBackPressed();
        // Back must finish the counting screen, which returns the user to the menu.
        assertTrue(controller.get().isFinishing());

        // Running the rest of the lifecycle must shut the engine down, and nothing more may be
        // spoken 100 ms later, which shows the screen's timers have stopped.
        controller.pause().stop().destroy();
        assertTrue(speech.isShutdown());
        int spoken = speech.getSpokenTextList().size();
        idle(100);
        assertEquals(spoken, speech.getSpokenTextList().size());
    }

    @Test
    public void screenWithoutCountingTypeShowsNoPagesAndLogsTheError() {
        // Built without the menu's intent, so there is no CountingType extra. The screen must log
        // an error under MainActivity, show no pages, and speak nothing even once the engine is
        // ready.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowTextToSpeech speech = startSpeech();
        idle(50);
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.tipsPager)).getAdapter().getCount());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(item -> item.type == Log.ERROR));
        assertTrue(speech.getSpokenTextList().isEmpty());
    }
}
