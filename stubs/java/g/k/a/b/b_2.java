// Stand-in for the emoticon-keyboard library's page-set adapter (the library is not served by a
// registry): the pager adapter over the pages of all its page sets, one after the other.
package g.k.a.b;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import g.k.a.c.e_2;

import java.util.ArrayList;

public class b_2 extends PagerAdapter {

    private final ArrayList<e_2> pageSets = new ArrayList<>();

    /** Adds a page set after the others. */
    public void b(e_2 pageSet) {
        if (pageSet != null) {
            pageSets.add(pageSet);
            notifyDataSetChanged();
        }
    }

    public ArrayList<e_2> d() {
        return pageSets;
    }

    /** The page set that the pager position falls in, or null. */
    public e_2 getPageSet(int position) {
        for (e_2 set : pageSets) {
            if (position < set.b()) {
                return set;
            }
            position -= set.b();
        }
        return null;
    }

    /** The pager position of the first page of the set, or -1. */
    public int getStartPosition(e_2 pageSet) {
        int start = 0;
        for (e_2 set : pageSets) {
            if (set == pageSet) {
                return start;
            }
            start += set.b();
        }
        return -1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (e_2 set : pageSets) {
            count += set.b();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        e_2 set = getPageSet(position);
        View view = set.getPages().get(position - getStartPosition(set)).instantiate(container, position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
