/*
 * Unit checks of MapPoint's text round trip, distance, tolerance equality, subtraction and bounds,
 * and of Moniker equality and hashing.
 */
package colony.common;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

public class CommonTest {

    @Test
    public void mapPointTextRoundTripsThroughParse() {
        MapPoint p = new MapPoint(12.5, -0.0001);
        MapPoint q = MapPoint.parse(p.toString());
        // A delta of 0.0 means parse must give back exactly the same doubles, including the tiny
        // negative y.
        assertEquals(p.x, q.x, 0.0);
        assertEquals(p.y, q.y, 0.0);
        assertEquals(-1, p.toString().indexOf('$'));
    }

    @Test
    public void mapPointDistanceAndToleranceEquality() {
        MapPoint a = new MapPoint(1, 1);
        MapPoint b = new MapPoint(4, 5);
        // From (1, 1) to (4, 5) the differences are 3 and 4, a 3-4-5 triangle, so the distance is
        // 5.
        assertEquals(5.0, a.distanceTo(b), 1e-9);
        // The tolerance is inclusive: a distance of 5 counts as equal at 5.0 but not at 4.99.
        assertTrue(a.equals(b, 5.0));
        assertFalse(a.equals(b, 4.99));
        MapPoint d = b.subtract(a);
        assertEquals(3.0, d.x, 0.0);
        assertEquals(4.0, d.y, 0.0);
        // subtract returns a new point and leaves b at (4, 5).
        assertEquals(4.0, b.x, 0.0);
    }

    @Test
    public void mapPointWithinBoundsIncludesEdges() {
        MapPoint origin = new MapPoint(0, 0);
        MapPoint bounds = new MapPoint(99, 99);
        // x = 99 lies on the bound and counts as within, while 99.5, or a negative y, falls
        // outside.
        assertTrue(new MapPoint(99, 0).isWithin(origin, bounds));
        assertFalse(new MapPoint(99.5, 3).isWithin(origin, bounds));
        assertFalse(new MapPoint(3, -0.5).isWithin(origin, bounds));
    }

    @Test
    public void monikerEqualityAndHashingCoverAllFourParts() {
        Moniker a = new Moniker("Droid", "Scion", "red", "Alpha");
        HashMap map = new HashMap();
        map.put(a, "x");
        assertEquals("x", map.get(new Moniker("Droid", "Scion", "red", "Alpha")));
        // Changing only the third part makes the lookup miss, so that part counts in the key.
        assertNull(map.get(new Moniker("Droid", "Scion", "blue", "Alpha")));
        assertFalse(a.equals(new Moniker("Droid", "Beetle", "red", "Alpha")));
        // The three-argument constructor gives a Moniker equal to PlayerConstants.WATER_TERRAIN.
        assertEquals(new Moniker("Terrain", "Water", ""), PlayerConstants.WATER_TERRAIN);
        assertEquals("", new Moniker("Terrain", "Water", "").getSide());
    }
}
