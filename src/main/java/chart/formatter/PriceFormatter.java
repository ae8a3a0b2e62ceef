package chart.formatter;

import android.content.Context;

import chart.format.FormatUtils;
import chart.renderer.ValueFormatter;

/**
 * Formats a price or an indicator value with a given number of decimals.
 */
public class PriceFormatter implements ValueFormatter {

    public PriceFormatter(Context context) {
    }

    @Override
    public String format(float value, int len) {
        return FormatUtils.format(value, len);
    }
}
