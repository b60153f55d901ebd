/*
 * Pairs a map position with a subtype string, written as text as the point, a "$" and the subtype,
 * and parsed back by splitting at the first "$". The count field is a free counter for callers.
 * Equality compares positions within PRECISION and ignores the subtype.
 */
package team00;

import colony.common.MapPoint;

public class AdvancedMapPoint {

    public static final String HOME_LOCATION_SUBTYPE = "homeLocation";
    public static final String RANDOM_SUBTYPE = "random";
    public static final String ENEMY_SUBTYPE = "enemy";
    private static final double PRECISION =0.51;
    private static final String SPACER = "$";
    private MapPoint mapPoint;
    private String objectType;
    public int count;

    public AdvancedMapPoint(MapPoint point, String AMPSubtype) {
        mapPoint = point;
        objectType = AMPSubtype;
        count = 0;
    }

    public AdvancedMapPoint(String string) {
        // Precondition: the text holds a "$"; without one indexOf returns -1 and substring throws.
        mapPoint = MapPoint.parse(string.substring(0, string.indexOf(SPACER)));
        objectType = string.substring(string.indexOf(SPACER) + SPACER.length());
        count = 0;
    }

    public String toString() {
        return new StringBuffer().append(mapPoint.toString()).append(SPACER).append(objectType).toString();
    }

    public boolean equals(Object o) {
        if (o instanceof MapPoint) {
            return ((MapPoint) o).equals(mapPoint, PRECISION);
        }
        if (o instanceof AdvancedMapPoint) {
            // An AdvancedMapPoint argument is handled by calling equals on it with this point's
            // MapPoint, which reaches the tolerance branch above.
            return ((AdvancedMapPoint) o).equals(this.mapPoint);
        }
        return false;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public String getType() {
        return objectType;
    }
}
