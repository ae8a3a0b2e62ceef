// Stand-in for the emoticon-keyboard library's page-view factory (the library is not served by a
// registry): builds the view of one pager page.
package g.k.a.d;

import android.view.View;
import android.view.ViewGroup;

public interface d_2<T> {

    View a(ViewGroup container, int position, T page);
}
