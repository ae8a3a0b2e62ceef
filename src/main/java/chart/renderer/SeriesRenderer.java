package chart.renderer;

import android.content.Context;
import android.graphics.Canvas;
import chart.view.ChartView;

/**
 * 接口   主图 副图  kdj rsi 绘制
 */
public interface SeriesRenderer<T> {

    /**
     * 作用是：获取最大值
     *
     * @param dataPoint 数据集
     * @return 最大值
     */
    float getMaxValue(T dataPoint);

    /**
     * 绘制点之间的连接
     *
     * @param dataPoint1 点1数据
     * @param dataPoint2 点2数据
     * @param x1         当前的坐标x
     * @param y1         坐标y
     * @param canvas     画板
     * @param renderer   渲染view
     * @param index      位置
     */
    void drawSeriesBetween(T dataPoint1, T dataPoint2, float x1, float y1, Canvas canvas, ChartView renderer, int index);

    /**
     * 绘制指标
     *
     * @param currentPoint  当前点
     * @param previousPoint 前一个点
     * @param nextPoint     下一个点
     * @param x             当前点坐标x
     * @param previousX     前一个点坐标x
     * @param canvas        画板
     * @param renderer      渲染view
     * @param index         位置
     */
    void drawSeries(T currentPoint, T previousPoint, T nextPoint, float x, float previousX, Canvas canvas, ChartView renderer, int index);

    /**
     * 创建数值格式化对象
     *
     * @param context 上下文
     * @return 格式化对象
     */
    ValueFormatter createFormatter(Context context);

    /**
     * @param canvas   画板
     * @param renderer 渲染view
     * @param position 位置
     * @param xPos     坐标x
     * @param yPos     坐标y
     */
    void drawCursor(Canvas canvas, ChartView renderer, int position, float xPos, float yPos);

    /**
     * 获取最小值
     *
     * @param dataPoint 数据集
     * @return 最小值
     */
    float getMinValue(T dataPoint);

    /**
     * 绘制指标数值文本
     *
     * @param canvas   画板
     * @param renderer 渲染view
     * @param position 位置
     * @param x        坐标x
     * @param y        坐标y
     */
    void drawValueLabels(Canvas canvas, ChartView renderer, int position, float x, float y);

}
