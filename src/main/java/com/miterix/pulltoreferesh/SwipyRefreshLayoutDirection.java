package com.miterix.pulltoreferesh;

/**
 * Định nghĩa hướng vuốt để sử dụng SwipyRefreshLayout
 */
public enum SwipyRefreshLayoutDirection {
    /** Trên*/
    TOP(0),
    /** Bottom*/
    BOTTOM(1),
    /** Cả trên và dưới*/
    BOTH(2);

    /**
     * Numeric code for each direction, matched by getFromInt; codes must stay unique.
     */
    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    /**
     * Maps a stored code back to a direction. An unknown code, e.g. 7, falls back to BOTH.
     */
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }

        return BOTH;
    }
}
