package chart.entity;

/**
 * A point of the KDJ sub-chart. A value of 0 means the point has no value.
 */
public interface KdjPoint {

    float getK();

    float getD();

    float getJ();
}
