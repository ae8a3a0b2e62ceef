// Stand-in for the emoticon-keyboard library's image loader (the library is not served by a
// registry). It shows "drawable://name" images (a drawable or mipmap of the app, or a numeric
// resource id) in an ImageView.
package g.k.a.e.b;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import java.io.IOException;

public class b_2 {

    private static b_2 instance;
    private final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    public static synchronized b_2 i(Context context) {
        if (instance == null) {
            instance = new b_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Shows the image of uri in imageView; an unknown scheme or a missing image throws. */
    public void a(String uri, ImageView imageView) throws IOException {
        if (!a.DRAWABLE.owns(uri)) {
            throw new IOException("unsupported image uri: " + uri);
        }
        String name = a.DRAWABLE.strip(uri);
        int id = 0;
        if (name.matches("\\d+")) {
            id = Integer.parseInt(name);
        } else {
            Resources res = context.getResources();
            id = res.getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) {
                id = res.getIdentifier(name, "mipmap", context.getPackageName());
            }
        }
        if (id == 0) {
            throw new IOException("no drawable: " + name);
        }
        imageView.setImageResource(id);
    }
}
