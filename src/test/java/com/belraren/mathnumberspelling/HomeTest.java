/*
 * Robolectric tests of the menu. The launcher must be activity_home and must show ten labelled
 * block buttons, the settings button and a laid-out banner. Each block button must start
 * MainActivity with its CountingType and log a game start.
 */
package com.belraren.mathnumberspelling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import t3.CountingType;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Ordered like CountingType.values(), so index k pairs a button with its type and its label
     * 10*(k+1); for example, k = 2 gives thirtyButton, Thirty and "30".
     */
    static final int[] blockButtons = {R.id.tenButton, R.id.twentyButton, R.id.thirtyButton, R.id.fortyButton,
            R.id.fiftyButton, R.id.sixtyButton, R.id.seventyButton, R.id.eightyButton, R.id.ninetyButton,
            R.id.hundredButton};

    @Test
    public void launcherOpensMenuWithTenBlocksSettingsAndBanner() throws Exception {
        Activity menu = Start.launch();
        assertEquals(activity_home.class, menu.getClass());
        for (int k = 0; k < blockButtons.length; k++) {
            Button button = menu.findViewById(blockButtons[k]);
            assertEquals(String.valueOf(10 * (k + 1)), button.getText().toString());
            assertTrue(button.isShown());
        }
        assertTrue(menu.findViewById(R.id.settingsButton).isShown());
        View banner = menu.findViewById(R.id.adView);
        // A banner laid out with zero height would still pass isShown, so its height is checked as
        // well.
        assertTrue(banner.isShown() && banner.getHeight() > 0);
    }

    @Test
    public void eachBlockButtonOpensCountingScreenWithItsTypeAndRecordsIt() {
        activity_home menu = Robolectric.buildActivity(activity_home.class).setup().get();
        for (int k = 0; k < blockButtons.length; k++) {
            menu.findViewById(blockButtons[k]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass reads only the
            // click it just made.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(CountingType.values()[k], started.getSerializableExtra("CountingType"));
        }
        // The Analytics log must hold exactly the ten game starts, in button order, with no other
        // lines.
        assertEquals(Arrays.stream(CountingType.values()).map(type -> "game start: " + type).collect(Collectors.toList()),
                ShadowLog.getLogsForTag("Analytics").stream().map(item -> item.msg).collect(Collectors.toList()));
    }
}
