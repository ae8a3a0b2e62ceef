/*
 * Holds one candle's time texts and OHLCV values, plus the indicator values that CandleUtils, in
 * the same package, writes straight into its package-private fields. The chart views only read
 * them through the getters. The K, D and J getters also serve the KDJ sub-chart through KdjPoint.
 */
package chart;

import chart.entity.KdjPoint;

/**
 * One candle and the indicators that CandleUtils computes for it. An indicator value of 0 means
 * that there is not enough history for it.
 */
public class DataItem implements KdjPoint {

    private long timestamp;
    private String dateString;
    private String shortDate;
    private String timeText;
    private double open;
    private double high;
    private double low;
    private double close;
    private double volume;

    /**
     * Package-private with no setters, so only code in this package fills them. Each keeps 0 until
     * CandleUtils.calculate has a full window for it.
     */
    float ma5, ma10, ma30;
    float ema5, ema10, ema30;
    float bollUp, bollMb, bollDn;
    float dif, dea, macd;
    /**
     * With a first KDJ smoothing of 1, k equals the candle's RSV. d smooths k over 3 from a start
     * of 50, and j is 3k - 2d.
     */
    float k, d, j;
    float rsi1, rsi2, rsi3;
    /**
     * Williams %R over 14 candles. It stays 0 when fewer than 14 candles reach back or when the
     * window's high equals its low.
     */
    float wr;
    float volMa5, volMa10;

    /** Seconds since 1970. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    /** The time as yyyy-MM-dd HH:mm. */
    public String getPrimaryText() {
        // Null until setDateString is called; the crosshair's time tag then shows --.
        return dateString;
    }

    /** The time as MM-dd HH:mm. */
    public String getSecondaryText() {
        return shortDate;
    }

    /** The time in the x-axis pattern (bottomDateFormat). */
    public String getTertiaryText() {
        // A null here makes KLineDateFormatter fall back to the short date.
        return timeText;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public float getMa5() {
        return ma5;
    }

    public float getMa10() {
        return ma10;
    }

    public float getMa30() {
        return ma30;
    }

    public float getEma5() {
        return ema5;
    }

    public float getEma10() {
        return ema10;
    }

    public float getEma30() {
        return ema30;
    }

    public float getBollUp() {
        return bollUp;
    }

    public float getBollMb() {
        return bollMb;
    }

    public float getBollDn() {
        return bollDn;
    }

    public float getDif() {
        return dif;
    }

    public float getDea() {
        return dea;
    }

    public float getMacd() {
        return macd;
    }

    /**
     * Read by the KDJ sub-chart renderer through KdjPoint, like getD and getJ.
     */
    @Override
    public float getK() {
        return k;
    }

    @Override
    public float getD() {
        return d;
    }

    @Override
    public float getJ() {
        return j;
    }

    public float getRsi1() {
        return rsi1;
    }

    public float getRsi2() {
        return rsi2;
    }

    public float getRsi3() {
        return rsi3;
    }

    public float getWr() {
        return wr;
    }

    public float getVolMa5() {
        return volMa5;
    }

    public float getVolMa10() {
        return volMa10;
    }
}
