package chart.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number texts of the chart: plain decimals, without grouping or exponent.
 */
public class FormatUtils {

    /** The value with exactly the given number of decimals. */
    public static String format(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /** The value rounded to 8 decimals, without trailing zeros. */
    public static String round(double value) {
        return BigDecimal.valueOf(value).setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
