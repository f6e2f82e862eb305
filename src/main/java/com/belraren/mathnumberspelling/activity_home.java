/*
 * Shows the home menu, where each of ten buttons launches MainActivity with its matching
 * CountingType in the intent and a settings icon opens activity_settings. onCreate hides the
 * status bar and wires every button to a small handler that calls startGame. It then posts the
 * banner ad so it is shown. startGame logs a game start only after the launch succeeds.
 */
package com.belraren.mathnumberspelling;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import t3.AdController;
import t3.Analytics;
import t3.CountingType;
import t3.Logger;

public class activity_home extends AppCompatActivity {

    Context context;
    String logTag = "activity_home";

    AdController adController;
    /**
     * Main-thread handler that runs adShowTask once, posted from initAds.
     */
    Handler handler;
    private AdView adView;
    /**
     * This task shows the banner through showAd.
     */
    Runnable adShowTask = new Runnable() {
        @Override
        public void run() {
            adController.showAd(adView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, when window features can still be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.home);

        // API 30 and later hide the status bar through the insets controller; older versions fall
        // back to FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Assigned before initAds and any startGame call use it for intents, analytics and the ad
        // controller.
        context = this;


        Button tenButton = findViewById(R.id.tenButton);
        Button twentyButton = findViewById(R.id.twentyButton);
        Button thirtyButton = findViewById(R.id.thirtyButton);
        Button fortyButton = findViewById(R.id.fortyButton);
        Button fiftyButton = findViewById(R.id.fiftyButton);
        Button sixtyButton = findViewById(R.id.sixtyButton);
        Button seventyButton = findViewById(R.id.seventyButton);
        Button eightyButton = findViewById(R.id.eightyButton);
        Button ninetyButton = findViewById(R.id.ninetyButton);
        Button hundredButton = findViewById(R.id.hundredButton);
        ImageView settingsButton = findViewById(R.id.settingsButton);

        // Each button maps to one CountingType, which MainActivity turns into a block of 20 tips;
        // for example, Forty reads entries 60 through 79.
        tenButton.setOnClickListener(v -> onTenClicked(v));
        twentyButton.setOnClickListener(v -> onTwentyClicked(v));
        thirtyButton.setOnClickListener(v -> onThirtyClicked(v));
        fortyButton.setOnClickListener(v -> onFortyClicked(v));
        fiftyButton.setOnClickListener(v -> onFiftyClicked(v));
        sixtyButton.setOnClickListener(v -> onSixtyClicked(v));
        seventyButton.setOnClickListener(v -> onSeventyClicked(v));
        eightyButton.setOnClickListener(v -> onEightyClicked(v));
        ninetyButton.setOnClickListener(v -> onNinetyClicked(v));
        hundredButton.setOnClickListener(v -> onHundredClicked(v));
        settingsButton.setOnClickListener(v -> onSettingsClicked(v));

        initAds();
    }

    private void startGame(CountingType countingType) {
        try {
            Intent intent = new Intent(context, MainActivity.class);
            // The extra key must match the one MainActivity reads in loadTips.
            intent.putExtra("CountingType", countingType);
            startActivity(intent);

            // Reached only when startActivity returns without throwing; the enum's name serves as
            // the game label.
            Analytics.logGameStart(context, countingType.toString());
        } catch (Exception ex) {
            // The counting type is logged as its own error before the exception itself.
            Logger.error(logTag, new Exception("Error for countingType: " + countingType));
            Logger.error(logTag, ex);
        }
    }

    private void initAds() {
        adView = findViewById(R.id.adView);
        adController = new AdController(context, true);

        handler = new Handler();
        // Posting lets showAd run after onCreate returns; this screen posts no separate ad load.
        handler.post(adShowTask);

    }

    private void onTenClicked(View v) {
        startGame(CountingType.Ten);
    }

    private void onTwentyClicked(View v) {
        startGame(CountingType.Twenty);
    }

    private void onSettingsClicked(View v) {
        // Opens settings without a counting type and logs no game start.
        startActivity(new Intent(this, activity_settings.class));
    }

    private void onThirtyClicked(View v) {
        startGame(CountingType.Thirty);
    }

    private void onFortyClicked(View v) {
        startGame(CountingType.Forty);
    }

    private void onFiftyClicked(View v) {
        startGame(CountingType.Fifty);
    }

    private void onSixtyClicked(View v) {
        startGame(CountingType.Sixty);
    }

    private void onSeventyClicked(View v) {
        startGame(CountingType.Seventy);
    }

    private void onEightyClicked(View v) {
        startGame(CountingType.Eighty);
    }

    private void onNinetyClicked(View v) {
        startGame(CountingType.Ninety);
    }

    private void onHundredClicked(View v) {
        startGame(CountingType.Hundred);
    }
}
