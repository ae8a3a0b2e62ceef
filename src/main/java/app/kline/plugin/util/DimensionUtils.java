/*
 * Scales dp by the display density: 10 dp at density 2.0 gives 20 px.
 */
package app.kline.plugin.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DimensionUtils {

    public static float toPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
