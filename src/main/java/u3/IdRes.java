package u3;

import com.belraren.mathnumberspelling.R;

/** View ids, as aapt's R gives them. */
public class IdRes {
    public static final int adView = R.id.adView;
    public static final int tipsPager = R.id.tipsPager;
    public static final int shareButton = R.id.shareButton;
    public static final int rateButton = R.id.rateButton;
    public static final int soundButton = R.id.soundButton;
    public static final int resetButton = R.id.resetButton;
    public static final int tenButton = R.id.tenButton;
    public static final int twentyButton = R.id.twentyButton;
    public static final int thirtyButton = R.id.thirtyButton;
    public static final int fortyButton = R.id.fortyButton;
    public static final int fiftyButton = R.id.fiftyButton;
    public static final int sixtyButton = R.id.sixtyButton;
    public static final int seventyButton = R.id.seventyButton;
    public static final int eightyButton = R.id.eightyButton;
    public static final int ninetyButton = R.id.ninetyButton;
    public static final int hundredButton = R.id.hundredButton;
    public static final int settingsButton = R.id.settingsButton;
    public static final int lowVolumeRadio = R.id.lowVolumeRadio;
    public static final int fullVolumeRadio = R.id.fullVolumeRadio;
    public static final int slowRateRadio = R.id.slowRateRadio;
    public static final int normalRateRadio = R.id.normalRateRadio;
    public static final int fastRateRadio = R.id.fastRateRadio;
    public static final int infoLabel = R.id.infoLabel;
    public static final int tipTitle = R.id.tipTitle;
    public static final int tipDescription = R.id.tipDescription;
}
