package chart.index;

/**
 * The settings of the computed indicators: the BOLL band's period (candles) and its width
 * (standard deviations either side of the middle line).
 */
public class IndexCalculator {

    private int periodCount = 20;
    private int precision = 2;

    public int getPeriodCount() {
        return periodCount;
    }

    public void setPeriodCount(int periodCount) {
        this.periodCount = periodCount;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
