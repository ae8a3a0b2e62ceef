// Stand-in for the emoticon-keyboard library's page entity (the library is not served by a
// registry): one pager page of a page set, with its items, grid shape, delete-button place and the
// view that shows it.
package g.k.a.c;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class b_2 {

    /** Where the page puts its delete button. */
    public enum a {
        LAST, GONE
    }

    private final List<?> items;
    private final int lines;
    private final int columns;
    private final a delBtnStatus;
    private final g.k.a.d.d_2<b_2> viewFactory;
    private View rootView;

    b_2(List<?> items, int lines, int columns, a delBtnStatus, g.k.a.d.d_2<b_2> viewFactory) {
        this.items = items;
        this.lines = lines;
        this.columns = columns;
        this.delBtnStatus = delBtnStatus;
        this.viewFactory = viewFactory;
    }

    /** The view built for this page, or null before one is set. */
    public View b() {
        return rootView;
    }

    public void d(View view) {
        rootView = view;
    }

    /** Items per grid row. */
    public int h() {
        return columns;
    }

    public int getLines() {
        return lines;
    }

    public List<?> getItems() {
        return items;
    }

    public a getDelBtnStatus() {
        return delBtnStatus;
    }

    /** The page's view from its factory (or the view already set). */
    public View instantiate(ViewGroup container, int position) {
        return viewFactory != null ? viewFactory.a(container, position, this) : rootView;
    }
}
