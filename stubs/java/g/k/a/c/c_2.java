// Stand-in for the emoticon-keyboard library's emoticon page set and its builder (the library is
// not served by a registry): the items are cut into grid pages of lines x columns cells, the last
// cell of each page kept for the delete button when it is LAST.
package g.k.a.c;

import java.util.ArrayList;
import java.util.List;

public class c_2<T> extends e_2 {

    c_2(String iconUri, ArrayList<b_2> pages) {
        super(iconUri, pages);
    }

    public static class a<T> {
        private int lines = 1;
        private int columns = 1;
        private List<T> items = new ArrayList<>();
        private g.k.a.d.d_2<b_2> viewFactory;
        private b_2.a delBtnStatus = b_2.a.GONE;
        private String iconUri;

        /** Grid lines per page. */
        public a<T> e(int lines) {
            this.lines = lines;
            return this;
        }

        /** Items per grid line. */
        public a<T> f(int columns) {
            this.columns = columns;
            return this;
        }

        public a<T> b(List<T> items) {
            this.items = items;
            return this;
        }

        public a<T> c(g.k.a.d.d_2<b_2> viewFactory) {
            this.viewFactory = viewFactory;
            return this;
        }

        public a<T> g(b_2.a delBtnStatus) {
            this.delBtnStatus = delBtnStatus;
            return this;
        }

        public a<T> d(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public c_2<T> a() {
            int perPage = lines * columns - (delBtnStatus == b_2.a.LAST ? 1 : 0);
            if (perPage < 1) {
                perPage = 1;
            }
            ArrayList<b_2> pages = new ArrayList<>();
            int size = items == null ? 0 : items.size();
            for (int start = 0; start < size; start += perPage) {
                List<T> slice = new ArrayList<>(items.subList(start, Math.min(size, start + perPage)));
                pages.add(new b_2(slice, lines, columns, delBtnStatus, viewFactory));
            }
            return new c_2<>(iconUri, pages);
        }
    }
}
