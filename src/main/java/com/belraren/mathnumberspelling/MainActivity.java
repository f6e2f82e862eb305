/*
 * Plays a read-aloud slideshow of twenty number tips, chosen by the counting type in the launch
 * intent. onCreate loads the stored volume and rate and reads one block of tips from a bundled
 * JSON asset into tipsList. It hands that list to a ViewPager that cannot be swiped and starts a
 * 10 ms polling loop. The loop moves the pager whenever the speech player is ready and idle, and
 * each page change reaches playTip through pageListener, which speaks that entry's audio text. The
 * share, rate, sound and reset buttons and the banner ads act on the same shared fields, and
 * releaseResources cancels all pending posts on destroy.
 */
package com.belraren.mathnumberspelling;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s3.TipsAdapter;

import t3.AdController;
import t3.Analytics;
import t3.AnalyticsEvent;
import t3.AppSettings;
import t3.CountingType;
import t3.FileUtils;
import t3.Logger;
import t3.SpeechPlayer;

public class MainActivity extends AppCompatActivity {

    Context context;
    String logTag = "MainActivity";
    ProgressDialog progressDialog;

    AdController adController;
    Handler adLoadHandler, adShowHandler;
    private Handler autoPlayHandler, dismissHandler;

    /**
     * Shared period for the one dismiss of the progress dialog and for every poll of autoPlayTask,
     * so while it waits for speech the loop runs about a hundred times a second.
     */
    int delayMillis = 10;
    /**
     * Gates both speaking in playTip and advancing in autoPlayTask; only onSoundClicked changes
     * it.
     */
    boolean soundEnabled = true;

    String languageCode = "za";
    /**
     * Passed to every speak call; onCreate replaces these defaults of 1 with stored non-zero
     * settings.
     */
    float speechVolume = 1;
    float speechRate = 1;
    AppSettings settings;
    /**
     * Holds HashMap<String, String> entries with Title, Description and Audio keys, filled by
     * loadTips and passed to tipsAdapter; playTip looks entries up by pager position.
     */
    private ArrayList tipsList;
    private TipsAdapter tipsAdapter;
    FloatingActionButton shareButton, rateButton, soundButton, resetButton;
    SpeechPlayer speechPlayer;
    private ViewPager tipsPager;
    private AdView adView;
    /**
     * Position autoPlayTask moves the pager to next; resetProgress puts it back to 0.
     */
    private int tipIndex = 0;
    /**
     * Zero until autoPlayTask has spoken entry 0 once; resetProgress clears it so that happens
     * again.
     */
    private int repeatCount = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has already begun finishing this activity.
        adController.handleBack(this);
    }

    private void loadTips() {
        String content;
        JSONObject tipsJsonObject = null;

        content = FileUtils.readAsset(context, "tips_data.json");

        try {
            tipsJsonObject = new JSONObject(content);
        } catch (JSONException e) {
            // If parsing fails, tipsJsonObject stays null, the keys() call below throws a
            // NullPointerException, and the outer catch leaves tipsList empty.
            Logger.error(logTag, e);
        }

        try {
            // The key must match the extra that activity_home.startGame puts on the intent; a
            // missing extra gives null, which keeps the default of 10.
            CountingType countingType = (CountingType) getIntent().getSerializableExtra("CountingType");

            // Each counting type selects the block of 20 entries that ends at collectionIndex
            int collectionIndex = 10;
            if (countingType == CountingType.Ten) collectionIndex = 20;
            if (countingType == CountingType.Twenty) collectionIndex = 40;
            // For example, Thirty sets 60, so the loop below reads entries 40 through 59.
            if (countingType == CountingType.Thirty) collectionIndex = 60;
            if (countingType == CountingType.Forty) collectionIndex = 80;
            if (countingType == CountingType.Fifty) collectionIndex = 100;
            if (countingType == CountingType.Sixty) collectionIndex = 120;
            if (countingType == CountingType.Seventy) collectionIndex = 140;
            if (countingType == CountingType.Eighty) collectionIndex = 160;
            if (countingType == CountingType.Ninety) collectionIndex = 180;
            if (countingType == CountingType.Hundred) collectionIndex = 200;

            // Only the array under the first key of the top-level object is read.
            String jsonKey = tipsJsonObject.keys().next();
            JSONArray tipsJsonArray = tipsJsonObject.getJSONArray(jsonKey);
            // With the default of 10 the first index is -10, so getJSONObject throws and nothing
            // is added; an array shorter than collectionIndex stops the loop partway and keeps the
            // entries already added.
            for (int index = collectionIndex - 20; index < collectionIndex; index++) {
                JSONObject tipJsonObject = tipsJsonArray.getJSONObject(index);
                HashMap<String, String> tipsHashMap = new HashMap<String, String>();

                tipsHashMap.put("Title", tipJsonObject.getString("Title").toLowerCase());
                tipsHashMap.put("Description", tipJsonObject.getString("Description"));
                // Audio holds the text playTip later hands to speechPlayer.speak; a missing key
                // throws and ends the loop.
                tipsHashMap.put("Audio", tipJsonObject.getString("Audio"));
                tipsList.add(tipsHashMap);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * Polls every delayMillis (10 ms) and acts only when sound is on and the player is ready and
     * silent, so the pages hold while sound is off; otherwise it reposts itself and tries again.
     * The first idle pass speaks entry 0. Each later idle pass calls tipsPager.setCurrentItem with
     * the current tipIndex and then advances tipIndex, wrapping to 0 when it equals
     * tipsAdapter.getCount().
     */
    Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Nothing moves until speechPlayer.ready is true, so the pager stays on its first
                // page while the player sets itself up.
                if (soundEnabled && !speechPlayer.isSpeaking() && speechPlayer.ready) {
                    Logger.debug(logTag, "is not speaking");
                    // Moving to a new position fires pageListener.onPageSelected, which calls
                    // playTip; that speech makes isSpeaking true and holds the loop until it ends.
                    tipsPager.setCurrentItem(tipIndex, true);

                    // On the first idle pass the pager is already on 0, so no page change fires
                    // and entry 0 is spoken directly, with tipIndex left at 0.
                    if (repeatCount == 0) {
                        playTip(0);
                        repeatCount++;
                        autoPlayHandler.postDelayed(this, delayMillis);
                    } else {
                        autoPlayHandler.postDelayed(this, delayMillis);
                        if (tipsAdapter.getCount() == tipIndex) tipIndex = 0;
                        else tipIndex += 1;
                    }
                } else {
                    // Reached while sound is off, the player is busy, or it is not ready; the task
                    // just reposts.
                    Logger.debug(logTag, "IS SPEAKING");
                    autoPlayHandler.postDelayed(this, delayMillis);
                }
            } catch (Exception e) {
                // The task is not reposted after an exception, so the loop stops for good.
                Logger.error(logTag, e);
            }
        }
    };
    Runnable adLoadTask = new Runnable() {
        @Override
        public void run() {
            adController.loadAd();
        }
    };
    Runnable adShowTask = new Runnable() {
        @Override
        public void run() {
            adController.showAd(adView);
        }
    };
    /**
     * Closes the dialog shown in onCreate; it is posted once after delayMillis and does not check
     * whether the speech player is ready.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (progressDialog != null) {
                    progressDialog.hide();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Logger.error(logTag, e);
            }
        }
    };
    // Consumes every touch so the pages cannot be swiped by hand
    View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                      int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every page selection speaks that position's entry, whether it comes from
            // autoPlayTask or from any other setCurrentItem call.
            playTip(position);
        }
    };

    private void openMarket() {
        // Tries the store app's market URI first; if no app handles it, the catch opens the
        // store's web page instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
            // Logged only when the market intent has started.
            Analytics.logEvent(context, AnalyticsEvent.RATE);
        } catch (ActivityNotFoundException e) {
            Logger.error(logTag, e);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException webError) {
                // If neither intent can be handled, nothing opens and only the errors are logged.
                Logger.error(logTag, webError);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    /**
     * On its next idle pass autoPlayTask moves the pager back to the first page and, with
     * repeatCount 0, speaks entry 0 again.
     */
    private void resetProgress() {
        repeatCount = 0;
        tipIndex = 0;
        Analytics.logEvent(context, AnalyticsEvent.RESET);
    }

    /**
     * Handler() binds to the looper of the calling thread, here the main thread, so both tasks run
     * after onCreate returns, show before load in posting order.
     */
    private void initAds() {
        adView = findViewById(R.id.adView);
        adController = new AdController(context, true);

        adShowHandler = new Handler();
        adShowHandler.post(adShowTask);

        adLoadHandler = new Handler();
        adLoadHandler.post(adLoadTask);
    }

    /**
     * Out-of-range positions, such as any position when tipsList is empty after a failed load,
     * throw inside the try and are only logged.
     */
    private void playTip(int index) {
        try {
            HashMap<String, String> tipsData = (HashMap) tipsList.get(index);

            if (soundEnabled)
                speechPlayer.speak(tipsData.get("Audio"), speechRate, speechVolume);

            Logger.debug(logTag, tipsData.get("Title"));
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    private void setTransparentStatusBar() {
        final Window window = getWindow();
        // This flag is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Clears all four handlers before the player is released, so no queued task fires on a
     * released player; the finally block nulls the shared fields even when a step throws.
     */
    private void releaseResources() {
        try {
            if (autoPlayHandler != null) {
                autoPlayHandler.removeCallbacks(autoPlayTask);
                autoPlayHandler.removeCallbacksAndMessages(null);
            }

            if (adShowHandler != null) {
                adShowHandler.removeCallbacks(adShowTask);
                adShowHandler.removeCallbacksAndMessages(null);
            }

            if (adLoadHandler != null) {
                adLoadHandler.removeCallbacks(adLoadTask);
                adLoadHandler.removeCallbacksAndMessages(null);
            }

            if (dismissHandler != null) {
                dismissHandler.removeCallbacks(dismissTask);
                dismissHandler.removeCallbacksAndMessages(null);
            }

            if (speechPlayer != null) speechPlayer.release();

            if (progressDialog != null) {
                progressDialog.hide();
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            Logger.error(logTag, e);
        } finally {
            progressDialog =
                    null;
            adController =
                    null;
            adLoadHandler =
                    null;
            adLoadTask =
                    null;
            autoPlayHandler =
                    null;
            speechPlayer =
                    null;
        }
    }

    private void onShareClicked(View v) {
        shareApp();
    }

    private void onRateClicked(View v) {
        openMarket();
    }

    private void onResetClicked(View v) {
        resetProgress();
    }

    private void onSoundClicked(View v) {
        // The icon is picked from the value before the toggle below.
        soundButton.setImageResource((soundEnabled) ? R.drawable.sound_on : R.drawable.sound_off);
        // Turning sound off both silences playTip and holds autoPlayTask on its current page until
        // sound is turned on again.
        soundEnabled = !soundEnabled;
        Analytics.logEvent(context, AnalyticsEvent.SOUND);
    }

    /**
     * Opens the system chooser for a plain-text share; the analytics event is logged only if the
     * chooser starts.
     */
    public void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
            String shareMessage = "Check it out. Your message goes here";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Sharing Option"));
            Analytics.logEvent(context, AnalyticsEvent.SHARE);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main);

        // API 30 and later hide the status bar through the insets controller; older versions use
        // FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        settings = AppSettings.getInstance(getApplicationContext());
        if (settings != null) {
            // A stored zero counts as unset: the default of 1 is kept and written back, so later
            // reads find 1.
            if (settings.getVolume() != 0) speechVolume = settings.getVolume();
            else settings.setVolume(1f);

            if (settings.getRate() != 0) speechRate = settings.getRate();
            else settings.setRate(1f);
        }

        // Must be assigned before loadTips, which reads the asset through it, and before the
        // adapter and the ad controller are built.
        context = this;
        speechPlayer = new SpeechPlayer(MainActivity.this);
        tipsList = new ArrayList<>();

        loadTips();

        tipsPager = findViewById(R.id.tipsPager);
        shareButton = findViewById(R.id.shareButton);
        rateButton = findViewById(R.id.rateButton);
        soundButton = findViewById(R.id.soundButton);
        resetButton = findViewById(R.id.resetButton);

        setTransparentStatusBar();

        // The list is already filled when the adapter receives it.
        tipsAdapter = new TipsAdapter(context, tipsList);
        tipsPager.setAdapter(tipsAdapter);
        tipsPager.addOnPageChangeListener(pageListener);
        tipsPager.setOnTouchListener(touchBlocker);
        tipsPager.setCurrentItem(0);

        // Shown while setup runs; dismissTask closes it after delayMillis.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Setting up audio...");
        progressDialog.show();

        initAds();

        dismissHandler = new Handler();
        dismissHandler.postDelayed(dismissTask, delayMillis);

        autoPlayHandler = new Handler();
        // Starts the polling loop, which keeps reposting itself until releaseResources removes it
        // or it throws.
        autoPlayHandler.postDelayed(autoPlayTask, delayMillis);

        shareButton.setOnClickListener(v -> onShareClicked(v));
        rateButton.setOnClickListener(v -> onRateClicked(v));
        resetButton.setOnClickListener(v -> onResetClicked(v));
        soundButton.setOnClickListener(v -> onSoundClicked(v));
    }

    @Override
    protected void onDestroy() {
        try {
            // Resources are released before super.onDestroy, and a failure in either is logged
            // instead of thrown.
            releaseResources();
            super.onDestroy();
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }
}
