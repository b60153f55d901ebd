package colony.common;

import java.io.Serializable;

/**
 * A point, or a vector, on the map. The droid VM loads this class too, so it uses only what the
 * droid class library serves. toString gives "(x,y)", which parse reads back.
 */
public class MapPoint implements Serializable {
    public double x;
    public double y;

    public MapPoint() {
        init();
    }

    public MapPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public MapPoint(MapPoint other) {
        this(other.x, other.y);
    }

    // Resets to the zero vector
    public void init() {
        x = 0.0;
        y = 0.0;
    }

    public double distanceTo(MapPoint other) {
        double dx = x - other.x;
        double dy = y - other.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    // True when the two points are no further apart than tolerance
    public boolean equals(MapPoint other, double tolerance) {
        return distanceTo(other) <= tolerance;
    }

    // True inside the rectangle from origin to bounds, edges included
    public boolean isWithin(MapPoint origin, MapPoint bounds) {
        return x >= origin.x && y >= origin.y && x <= bounds.x && y <= bounds.y;
    }

    public MapPoint subtract(MapPoint other) {
        return new MapPoint(x - other.x, y - other.y);
    }

    public String toString() {
        return "(" + x + "," + y + ")";
    }

    public static MapPoint parse(String text) {
        String s = text.trim();
        int comma = s.indexOf(',');
        return new MapPoint(Double.parseDouble(s.substring(1, comma).trim()),
                            Double.parseDouble(s.substring(comma + 1, s.length() - 1).trim()));
    }
}
