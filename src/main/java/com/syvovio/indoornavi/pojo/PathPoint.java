package com.syvovio.indoornavi.pojo;

import android.graphics.PointF;

/**
 * A definition of a point object belongs to a certain floor.
 */
public final class PathPoint {
    /**
     * id field
     */
    private int id;

    /**
     * x,y coord field, a android.graphics.PointF instance.
     */
    private PointF coord = null;

    public PathPoint() {
    }

    public PathPoint(int id, PointF coord) {
        this.id = id;
        this.coord = coord;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final PointF getCoord() {
        return coord;
    }

    public final void setCoord(PointF coord) {
        this.coord = coord;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("PathPoint{");
        sb.append("id=").append(id);
        // Throws NullPointerException when coord is null, as it is after the no-argument
        // constructor.
        sb.append(", coord=").append(coord.toString());
        sb.append('}');
        return sb.toString();
    }
}
