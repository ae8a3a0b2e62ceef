package com.zb.zb_usercenter.view;

/**
 * The side of a BubbleLayout that its arrow is on; the values are those of the bl_arrowDirection
 * attribute.
 */
public enum ArrowDirection {
    LEFT(0), RIGHT(1), TOP(2), BOTTOM(3), LEFT_CENTER(4), RIGHT_CENTER(5), TOP_CENTER(6), BOTTOM_CENTER(7);

    private final int value;

    ArrowDirection(int value) {
        this.value = value;
    }

    /** The direction with that attribute value; BOTTOM, the layout's default, for any other. */
    public static ArrowDirection fromInt(int value) {
        for (ArrowDirection direction : values()) {
            if (direction.value == value) {
                return direction;
            }
        }
        return BOTTOM;
    }

    public int getValue() {
        return value;
    }
}
