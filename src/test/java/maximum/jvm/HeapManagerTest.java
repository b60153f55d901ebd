package maximum.jvm;

import static org.junit.Assert.*;

import colony.common.MapPoint;
import colony.common.Moniker;

import org.junit.Test;

/**
 * The droid VM's collector under a small heap: collections that start while calls are made keep
 * what the frames (and a frame being pushed) still hold.
 */
public class HeapManagerTest {
    @Test
    public void collectionsDuringCallsKeepWhatFramesHold() {
        RunnerTest.Handle h = new RunnerTest.Handle("Hemlock");
        h.answers.put("GetPosition", new Object[] { new MapPoint(5, 5) });
        h.answers.put("Sensor", new Object[] { new Moniker("Droid", "Scion", "team01", "e1") });
        h.answers.put("RadioReceive", new Object[] { "amappoint$(1.0,2.0)$Ore" });
        Runner r = new Runner("team00/Hemlock", h, 32 * 1024);
        for (int i = 0; i < 1000; i++) {
            assertFalse(r.run(1000));
        }
        assertTrue(h.said.size() > 100);
        assertEquals("RadioTransmit:amappoint$(1.0,2.0)$Ore", h.said.get(h.said.size() - 1));
    }
}
