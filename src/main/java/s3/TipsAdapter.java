/*
 * Feeds a ViewPager one page per entry of tipsList, where each entry is a map whose Title and
 * Description values fill the tip_page layout. The pager calls instantiateItem to inflate and
 * attach a page, and it keeps the returned view itself as that page's key. It calls destroyItem
 * with the same view to detach it.
 */
package s3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.belraren.mathnumberspelling.R;

import java.util.ArrayList;
import java.util.HashMap;

/** One page a tip, showing its Title and Description. */
public class TipsAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList tipsList;

    public TipsAdapter(Context context, ArrayList tipsList) {
        this.context = context;
        this.tipsList = tipsList;
    }

    @Override
    public int getCount() {
        return tipsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, so a view matches a key only when both are the same
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each entry must be a map of strings, or this cast throws a ClassCastException.
        HashMap<String, String> tip = (HashMap) tipsList.get(position);
        // The view is not attached during inflation; it is added by hand below, as the pager
        // expects from instantiateItem.
        View page = LayoutInflater.from(context).inflate(R.layout.tip_page, container, false);
        ((TextView) page.findViewById(R.id.tipTitle)).setText(tip.get("Title"));
        ((TextView) page.findViewById(R.id.tipDescription)).setText(tip.get("Description"));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
