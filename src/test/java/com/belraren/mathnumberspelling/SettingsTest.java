/*
 * Tests of the settings screen. Radio choices must persist across fresh openings and reach the
 * counting screen's speech, and the info label must show the info text.
 */
package com.belraren.mathnumberspelling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each call opens a fresh menu and settings screen, so the checked states can come only from
     * saved preferences.
     */
    static activity_settings openSettings() {
        return MainActivityTest.openFromMenu(R.id.settingsButton, activity_settings.class).get();
    }

    @Test
    public void choicesComeBackCheckedAndReachTheCountingScreensSpeech() {
        activity_settings settings = openSettings();
        // With nothing saved, AppSettings reads 0, and the screen must show that as full volume
        // and normal rate.
        assertTrue("unset means full volume", settings.fullVolumeRadio.isChecked());
        assertTrue("unset means normal rate", settings.normalRateRadio.isChecked());
        // A click must save at once, since the next opening reads the choice with no confirm step.
        settings.slowRateRadio.performClick();
        settings.lowVolumeRadio.performClick();

        settings = openSettings();
        assertTrue(settings.lowVolumeRadio.isChecked() && !settings.fullVolumeRadio.isChecked());
        assertTrue(settings.slowRateRadio.isChecked() && !settings.normalRateRadio.isChecked());
        MainActivityTest.openBlock(R.id.tenButton);
        MainActivityTest.startSpeech();
        MainActivityTest.idle(20);
        // Low volume reaches the engine as 0.4, and slow rate reads as 50, which is the rate times
        // 100.
        assertEquals(0.4f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0);
        assertEquals(50, MainActivityTest.speechRate());

        // The earlier screen still saves after newer screens open, and its choice is what the next
        // opening shows.
        settings.fastRateRadio.performClick();
        settings = openSettings();
        assertTrue(settings.fastRateRadio.isChecked() && !settings.slowRateRadio.isChecked());
    }

    @Test
    public void infoLabelShowsTheAppsInfo() {
        openSettings().infoLabel.performClick();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Only the opening words of info.txt are checked.
        assertTrue(message.startsWith("Math Number Spelling helps children count and spell numbers."));
    }
}
