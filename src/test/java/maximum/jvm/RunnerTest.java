/*
 * Runs droid programs in the Runner with a recording Handle standing in for the game. Handle logs
 * every non-null argument under its ability's name and answers queries from a map keyed by ability
 * name. Each run call executes a budget of instructions and reports whether the program has ended;
 * the static run helper repeats it for a number of ticks. sameAsHost calls the same vmtest class's
 * static main(DroidHandle) by reflection on the host, capturing System.out, then in the VM, and
 * compares the recorded arguments and output. The remaining tests check budget pauses, uncaught
 * exceptions, heap limits and team00's programs against expected reports.
 */
package maximum.jvm;

import static org.junit.Assert.*;

import colony.common.DroidHandle;
import colony.common.Goal;
import colony.common.MapPoint;
import colony.common.Moniker;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Runs the droid programs in vmtest (and team00) in the droid VM. Where a program also runs on the
 * host JVM, what it reports through useAbility and prints must be the same in both.
 */
public class RunnerTest {

    /** Records each useAbility argument, prefixed with the ability's name; answers by ability name. */
    static class Handle implements DroidHandle {
        final Moniker me;
        /**
         * Only calls with a non-null argument are recorded, as "Name:argument", or as the bare
         * argument when the ability is null.
         */
        final List<String> said = new ArrayList<String>();
        /**
         * Keyed by ability name, with "" for a null ability. A missing key is answered with an
         * empty array, never null.
         */
        final Map<String, Object[]> answers = new HashMap<String, Object[]>();

        Handle(String subtype) {
            me = new Moniker("Droid", subtype, "team00", "d1");
        }

        public Moniker getMoniker() { return me; }
        public Moniker[] getAbilities() { return new Moniker[] { me, null }; }
        public Goal getGoal() { return new Goal(2, new MapPoint(1, 2)); }
        /**
         * Time advances only as the program reports, so a program sees the same clock on the host
         * and in the VM.
         */
        public long getTime() { return said.size(); }
        public MapPoint getMapBounds() { return new MapPoint(100, 100); }

        public Object[] useAbility(Moniker ability, Moniker target, Object argument) {
            // For example, TRAVEL with the point (1.0, 2.0) is recorded as "Travel:(1.0,2.0)", the
            // prefix the team00 test strips.
            if (argument != null) said.add((ability == null ? "" : ability.getName() + ":") + argument);
            Object[] a = answers.get(ability == null ? "" : ability.getName());
            return a == null ? new Object[0] : a;
        }
    }

    /** Runs a program in ticks of 1000 instructions; returns whether it ended within the ticks. */
    static boolean run(String path, DroidHandle h, int heap, int ticks) {
        Runner r = new Runner(path, h, heap);
        // Stops at the first tick that ends the program. For example, 20000 ticks bound a run at
        // 20 million instructions.
        for (int i = 0; i < ticks; i++)
            if (r.run(1000)) return true;
        return false;
    }

    /** Runs vmtest.name on the host and in the VM, comparing reports and printout. */
    private void sameAsHost(String name) throws Exception {
        // Kept so the finally block restores the real console even when a run fails.
        PrintStream out = System.out;
        ByteArrayOutputStream hostOut = new ByteArrayOutputStream(), vmOut = new ByteArrayOutputStream();
        Handle host = new Handle("Scion"), vm = new Handle("Scion");
        try {
            System.setOut(new PrintStream(hostOut, true));
            // The static main is invoked with a null receiver and the host's own Handle.
            Class.forName("vmtest." + name).getMethod("main", DroidHandle.class).invoke(null, host);
            System.setOut(new PrintStream(vmOut, true));
            assertTrue(name + " ended", run("vmtest/" + name, vm, 1 << 20, 20000));
        } finally {
            System.setOut(out);
        }
        // Guards against two empty lists comparing equal by default.
        assertFalse(host.said.isEmpty());
        assertEquals(host.said, vm.said);
        assertEquals(hostOut.toString(), vmOut.toString());
    }

    @Test
    public void primitiveArithmeticAndConversions() throws Exception {
        sameAsHost("Arith");
    }

    @Test
    public void arraysOfPrimitivesReferencesAndDimensions() throws Exception {
        sameAsHost("Arrays");
    }

    @Test
    public void stringsBuildingAndParsing() throws Exception {
        sameAsHost("Strings");
    }

    @Test
    public void vectorRandomBoxesAndSystemOut() throws Exception {
        sameAsHost("Lib");
    }

    @Test
    public void staticInitialisersRunOnceOnFirstUse() throws Exception {
        sameAsHost("Statics");
    }

    @Test
    public void virtualInterfaceSuperAndPrivateCalls() throws Exception {
        sameAsHost("Calls");
    }

    @Test
    public void exceptionsFromProgramAndVmAreCaught() throws Exception {
        sameAsHost("Exceptions");
    }

    @Test
    public void uncaughtExceptionEndsTheProgram() {
        Handle h = new Handle("Scion");
        // The program ends at its uncaught exception, having reported only what came before it.
        assertTrue(run("vmtest/Uncaught", h, 1 << 20, 100));
        assertEquals("[before]", h.said.toString());
    }

    @Test
    public void garbageIsCollectedAndLiveDataPastTheHeapThrowsOutOfMemory() {
        Handle h = new Handle("Scion");
        assertTrue(run("vmtest/Heap", h, 200000, 20000));
        assertEquals("[dropped 0, oom true true true, again 1000]", h.said.toString());
    }

    @Test
    public void runStopsAfterItsBudgetAndGoesOnWhereItStopped() {
        Handle h = new Handle("Scion");
        Runner r = new Runner("vmtest/Count", h, 1 << 20);
        // 1000 instructions are not enough to end Count. The second call resumes where the first
        // stopped.
        assertFalse(r.run(1000));
        int first = h.said.size();
        assertFalse(r.run(1000));
        assertTrue(first > 0 && first < 100 && h.said.size() > first);
        // The reported numbers run 0, 1, 2 and on without gaps across the two budgets, so nothing
        // is lost or repeated at the break.
        for (int i = 0; i < h.said.size(); i++)
            assertEquals("" + i, h.said.get(i));
    }

    @Test
    public void team00PlayerRebootsIntoHemlockOrDefaultDroid() {
        Handle hemlock = new Handle("Hemlock"), scion = new Handle("Scion");
        // Both programs end within 100 ticks. The subtype alone decides whether Reboot names
        // Hemlock or DefaultDroid.
        assertTrue(run("team00/Player", hemlock, 1 << 20, 100));
        assertTrue(run("team00/Player", scion, 1 << 20, 100));
        assertEquals("[Reboot:Hemlock]", hemlock.said.toString());
        assertEquals("[Reboot:DefaultDroid]", scion.said.toString());
    }

    @Test
    public void team00ProgramsLoopTickAfterTick() {
        Handle hemlock = new Handle("Hemlock");
        hemlock.answers.put("GetPosition", new Object[] { new MapPoint(5, 5) });
        hemlock.answers.put("Sensor", new Object[] { new Moniker("Artifact", "Ore", "Neutral", "o1") });
        hemlock.answers.put("RadioReceive", new Object[] { "ineedahome" });
        // The program is still looping after 50 ticks. Its first two reports announce position (5,
        // 5), first as home and then as ore.
        assertFalse(run("team00/Hemlock", hemlock, 1 << 20, 50));
        assertEquals("RadioTransmit:amappoint$(5.0,5.0)$homeLocation", hemlock.said.get(0));
        assertEquals("RadioTransmit:amappoint$(5.0,5.0)$Ore", hemlock.said.get(1));
        assertTrue(hemlock.said.size() > 3);

        Handle scion = new Handle("Scion");
        scion.answers.put("GetPosition", new Object[] { new MapPoint(50, 50) });
        scion.answers.put("RadioReceive", new Object[] { "amappoint$(10.0,20.0)$homeLocation" });
        scion.answers.put("GetOreAmount", new Object[] { new Integer(0) });
        scion.answers.put("GetHitPoints", new Object[] { new Integer(35) });
        assertFalse(run("team00/DefaultDroid", scion, 1 << 20, 200));
        assertTrue(scion.said.size() > 1);
        for (String s : scion.said) {
            assertTrue(s, s.startsWith("Travel:("));
            // substring(7) drops the 7 characters of "Travel:" and leaves the point text for
            // parse.
            MapPoint p = MapPoint.parse(s.substring(7));
            // Each target must lie within the 100 by 100 bounds and more than 0.51 from the
            // droid's reported position (50, 50).
            assertTrue(s, p.isWithin(new MapPoint(0, 0), new MapPoint(100, 100)) && !p.equals(new MapPoint(50, 50), 0.51));
        }
    }
}
