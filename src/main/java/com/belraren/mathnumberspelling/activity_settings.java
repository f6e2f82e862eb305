/*
 * Lets the user pick a speech volume and rate, and saves each choice to AppSettings the moment it
 * is clicked. onCreate reads the stored values, treating zero as unset, and checks the matching
 * radio buttons. Each radio handler sets its value, checks its own button, unchecks the others in
 * its set and writes the setting. MainActivity reads these values in its own onCreate, so a change
 * applies to the next MainActivity that is created.
 */
package com.belraren.mathnumberspelling;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import t3.AppSettings;
import t3.FileUtils;
import t3.Logger;

public class activity_settings extends AppCompatActivity {

    public String logTag = "Settings Activity";

    public String languageCode = "za";
    /**
     * Only two volumes are offered, 0.4 and 1.
     */
    float volume = 1;
    /**
     * Three rates are offered: 0.5, 1.0 and 1.5.
     */
    float speechRate = 1;

    String placeholderText = "";
    AppSettings settings;

    RadioButton lowVolumeRadio, fullVolumeRadio;
    RadioButton slowRateRadio, normalRateRadio, fastRateRadio;
    TextView infoLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);

        settings = AppSettings.getInstance(getApplicationContext());

        lowVolumeRadio = findViewById(R.id.lowVolumeRadio);
        fullVolumeRadio = findViewById(R.id.fullVolumeRadio);
        slowRateRadio = findViewById(R.id.slowRateRadio);
        normalRateRadio = findViewById(R.id.normalRateRadio);
        fastRateRadio = findViewById(R.id.fastRateRadio);
        infoLabel = findViewById(R.id.infoLabel);

        // Zero counts as unset and keeps the default of 1.
        if (settings != null) {
            if (settings.getVolume() != 0) volume = settings.getVolume();
            if (settings.getRate() != 0) speechRate = settings.getRate();
        }

        infoLabel.setOnClickListener(v -> onInfoClicked(v));

        // Any stored volume other than exactly 1 shows as low.
        if (volume == 1) {
            fullVolumeRadio.setChecked(true);
            lowVolumeRadio.setChecked(false);
        } else {
            fullVolumeRadio.setChecked(false);
            lowVolumeRadio.setChecked(true);
        }

        // 0.5 and 1.5 are exact in binary, so these equality checks match the stored floats; any
        // other rate shows as normal.
        if (speechRate == 0.5) {
            slowRateRadio.setChecked(true);
            normalRateRadio.setChecked(false);
            fastRateRadio.setChecked(false);
        } else if (speechRate == 1.5) {
            slowRateRadio.setChecked(false);
            normalRateRadio.setChecked(false);
            fastRateRadio.setChecked(true);
        } else {
            slowRateRadio.setChecked(false);
            normalRateRadio.setChecked(true);
            fastRateRadio.setChecked(false);
        }

        lowVolumeRadio.setOnClickListener((v) -> onLowVolumeClicked(v));
        fullVolumeRadio.setOnClickListener((v) -> onFullVolumeClicked(v));

        slowRateRadio.setOnClickListener((v) -> onSlowRateClicked(v));
        normalRateRadio.setOnClickListener((v) -> onNormalRateClicked(v));
        fastRateRadio.setOnClickListener((v) -> onFastRateClicked(v));
    }

    private void onInfoClicked(View view) {
        FileUtils.openInfo(this);
    }

    private void onLowVolumeClicked(View v) {
        volume = 0.4f;

        // The handler sets both volume radios itself before saving, so the display matches the
        // stored value.
        lowVolumeRadio.setChecked(true);
        fullVolumeRadio.setChecked(false);
        settings.setVolume(volume);
    }

    private void onFullVolumeClicked(View v) {
        volume = 1f;

        lowVolumeRadio.setChecked(false);
        fullVolumeRadio.setChecked(true);
        settings.setVolume(volume);
    }

    private void onSlowRateClicked(View v) {
        speechRate = 0.5f;
        slowRateRadio.setChecked(true);
        normalRateRadio.setChecked(false);
        fastRateRadio.setChecked(false);
        // Each rate handler unchecks the other two radios before saving, keeping exactly one
        // checked.
        settings.setRate(speechRate);
    }

    private void onNormalRateClicked(View v) {
        speechRate = 1.0f;
        slowRateRadio.setChecked(false);
        normalRateRadio.setChecked(true);
        fastRateRadio.setChecked(false);
        settings.setRate(speechRate);
    }

    private void onFastRateClicked(View v) {
        speechRate = 1.5f;
        slowRateRadio.setChecked(false);
        normalRateRadio.setChecked(false);
        fastRateRadio.setChecked(true);
        settings.setRate(speechRate);
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }
}
