package chart.renderer;

/**
 * KdjRenderer.createFormatter supplies a PriceFormatter as its implementation.
 */
public interface ValueFormatter {

    /**
     * @param value 浮点类型
     * @param len   长度
     */
    String format(float value, int len);
}
