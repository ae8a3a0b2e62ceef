/*
 * Marker type with no members, used to tag chart classes.
 */
package chart.renderer;

public interface ChartMarker {
}
