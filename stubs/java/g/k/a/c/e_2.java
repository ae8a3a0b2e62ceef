// Stand-in for the emoticon-keyboard library's page set (the library is not served by a
// registry): the pages of one tool-bar entry, its icon and its id.
package g.k.a.c;

import java.util.ArrayList;
import java.util.UUID;

public class e_2 {

    private final String uuid = UUID.randomUUID().toString();
    private final String iconUri;
    protected final ArrayList<b_2> pages;

    protected e_2(String iconUri, ArrayList<b_2> pages) {
        this.iconUri = iconUri;
        this.pages = pages;
    }

    /** The icon shown for this set in the tool bar. */
    public String a() {
        return iconUri;
    }

    /** Number of pages. */
    public int b() {
        return pages.size();
    }

    /** The set's id. */
    public String d() {
        return uuid;
    }

    public ArrayList<b_2> getPages() {
        return pages;
    }
}
