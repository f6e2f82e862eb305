package u3;

import com.belraren.mathnumberspelling.R;

/** Layout ids, as aapt's R gives them. */
public class LayoutRes {
    public static final int main = R.layout.main;
    public static final int home = R.layout.home;
    public static final int settings = R.layout.settings;
    public static final int tip_page = R.layout.tip_page;
}
