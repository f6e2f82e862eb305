package u3;

import com.belraren.mathnumberspelling.R;

/** Drawable ids, as aapt's R gives them. */
public class DrawableIds {
    public static final int sound_on = R.drawable.sound_on;
    public static final int sound_off = R.drawable.sound_off;
}
