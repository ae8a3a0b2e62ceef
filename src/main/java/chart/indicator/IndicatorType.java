/*
 * Lists the indicator choices, each with a fixed integer code from 0 to 4.
 */
package chart.indicator;

/**
 * Describe:指标类别  none,macd,kdj,rsi,wr
 */
public enum IndicatorType {
    none(0),
    macd(1),
    kdj(2),
    rsi(3),
    wr(4),
    ;

    private final int code;

    IndicatorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
