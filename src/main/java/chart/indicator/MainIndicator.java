package chart.indicator;

/**
 * The indicator drawn over the candles of the main chart.
 */
public enum MainIndicator {
    none,
    ma,
    ema,
    boll,
}
