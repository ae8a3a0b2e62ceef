package chart.formatter;

import chart.DataItem;

/**
 * The x-axis label of a candle: its time in the bottomDateFormat pattern, else its short date.
 */
public class KLineDateFormatter {

    public String format(DataItem item) {
        return item.getTertiaryText() != null ? item.getTertiaryText() : item.getSecondaryText();
    }
}
