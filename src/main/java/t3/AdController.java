package t3;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Loads the banner and the interstitial ad; does nothing when not enabled. */
public class AdController {
    // Google's published test unit for interstitial ads
    static final String interstitialUnitId = "ca-app-pub-3940256099942544/1033173712";

    private final Context context;
    private final boolean enabled;
    /**
     * Stays null until a load succeeds; until then handleBack does nothing.
     */
    private InterstitialAd interstitialAd;

    public AdController(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    public void showAd(AdView adView) {
        // When disabled, no request is built and the banner stays empty.
        if (enabled) adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadAd() {
        if (!enabled) return;
        // Loading is asynchronous. The ad is kept only when onAdLoaded fires, so a load that never
        // completes leaves the field unchanged.
        InterstitialAd.load(context, interstitialUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    /** Shows the interstitial, if one has loaded, as the user leaves the counting screen. */
    public void handleBack(Activity activity) {
        if (interstitialAd != null) interstitialAd.show(activity);
    }
}
