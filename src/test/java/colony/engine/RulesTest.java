/*
 * RulesTest builds a small map from unit strings in install, which sets the shared engine and map
 * fields that get, droid, use and team all read, so each test calls it first. Droids are driven
 * through a DroidHandle made per call. An active ability is accepted by returning null and takes
 * effect on the next engine tick, which is why most steps go through act. Queries and the radio go
 * through use, which answers at once without a tick. Each test then checks hit points, owners,
 * positions or the engine's result.
 */
package colony.engine;

import static org.junit.Assert.*;

import colony.common.Goal;
import colony.common.MapPoint;
import colony.common.Moniker;
import colony.common.PlayerConstants;
import colony.tourn.Member;
import colony.tourn.Team;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/* The game rules, played tick by tick on the preliminary map's terrain (a river of water at
   44 <= x <= 53 where y = 50, land beside it) by droids that run no program, or team00's. */
public class RulesTest {
   /**
    * Loaded once and handed to every install, so both the pale-river and the standard factory
    * build on the same terrain.
    */
   static final HashMap TERRAINS = new PaleRiverMapFactory().createMap("preliminary.map").getTerrains();
   /**
    * JUnit makes a new instance for each test, so every test starts with a fresh engine.
    */
   Engine engine = new Engine(null);
   /**
    * Set by each install and read by team to find a side's team.
    */
   Map map;

   // Units "type subtype side name x y hitPoints", on a 100 by 100 map with sides West and East
   Map install(boolean paleRiver, long maxTime, String... units) {
      // Parallel vectors: index i of each one describes unit i, and createMapSubclass takes all
      // three together.
      Vector monikers = new Vector(), positions = new Vector(), hitPoints = new Vector();
      for(int i = 0; i < units.length; i++) {
	 // For example, "Droid Beetle West b 30 50 40" gives the moniker parts Droid, Beetle, West and
	 // b, the position (30, 50) and 40 hit points.
	 String[] w = units[i].split(" ");
	 monikers.add(new Moniker(w[0], w[1], w[2], w[3]));
	 positions.add(new MapPoint(Double.parseDouble(w[4]), Double.parseDouble(w[5])));
	 hitPoints.add(new Integer(w[6]));
      }
      // The tests show the difference: the pale-river map is won by holding artifacts, while the
      // standard map goes to the last side with droids.
      MapFactory factory = paleRiver ? new PaleRiverMapFactory() : new StandardMapFactory();
      map = factory.createMapSubclass("test", TERRAINS, maxTime, new Goal(1, null),
				      new Vector(Arrays.asList("West", "East")), monikers,
				      positions, hitPoints, new MapPoint(100, 100));
      // Both teams get the entry team00, and their index 0 or 1 follows the order West, East.
      Vector teams = new Vector();
      for(int i = 0; i < 2; i++) {
	 Team team = new Team("T" + i, i, new Member[0], "", 'A', Color.red, Color.blue);
	 team.setEntry("team00");
	 teams.add(team);
      }
      engine.setMap(map);
      map.installMap(engine, teams);
      return map;
   }

   /**
    * Returns null when the engine no longer resolves the moniker, which the destroyed-droid and
    * skipped-unit checks rely on.
    */
   PhysicalObject get(String type, String subtype, String side, String name) {
      return (PhysicalObject) engine.resolveMoniker(new Moniker(type, subtype, side, name));
   }
   DroidHardware droid(String subtype, String side, String name) {
      return (DroidHardware) get("Droid", subtype, side, name);
   }
   /**
    * A null target stays null, as the radio and replicate calls need. The answer is null for an
    * accepted active ability, or an array for a query.
    */
   Object[] use(DroidHardware d, Moniker ability, GameObject target, Object argument) {
      return new DroidHandle(d, engine).useAbility(ability, target == null ? null : target.getMoniker(), argument);
   }
   // Uses an active ability and plays the tick that carries it out
   void act(DroidHardware d, Moniker ability, GameObject target, Object argument) {
      // Null means the ability was accepted. The following tick carries it out, so its effect can
      // be checked straight after act.
      assertNull(use(d, ability, target, argument));
      tick(1);
   }
   /**
    * Each actionPerformed(null) advances the engine by exactly one tick, and n of zero or less
    * plays nothing.
    */
   void tick(int n) {
      while(n-- > 0)
	 engine.actionPerformed(null);
   }
   /**
    * Used with assertSame, so the winner must be this exact Team object.
    */
   Team team(String side) { return ((Side) map.getSides().get(side)).getTeam(); }

   @Test public void storeTakesOreInPartAndOtherThingsWhole() {
      // Trace with ie already stored: o1's 30 ore gives only 20 and keeps 10. The store is then
      // full, so o2 keeps all 25. Discarding ie lets 20 more come from o2, leaving 5. The full
      // store then refuses ie as a whole object.
      install(true, 1000, "Droid Beetle West b 30 50 40", "Artifact InductionEngine Neutral ie 30 50.5 20",
	      "Resource Ore Neutral o1 30.5 50 30", "Resource Ore Neutral o2 29.5 50 25");
      DroidHardware b = droid("Beetle", "West", "b");
      PhysicalObject ie = get("Artifact", "InductionEngine", "Neutral", "ie");
      PhysicalObject o1 = get("Resource", "Ore", "Neutral", "o1"), o2 = get("Resource", "Ore", "Neutral", "o2");
      act(b, PlayerConstants.STORE, ie, null);
      act(b, PlayerConstants.STORE, o1, null);
      // GET_ORE_AMOUNT answers with an Integer in slot 0.
      assertEquals(20, ((Integer) use(b, PlayerConstants.GET_ORE_AMOUNT, b, null)[0]).intValue());
      assertEquals(10, o1.getHitPoints());
      // The two entries held are ie and o1's ore.
      assertEquals(2, use(b, PlayerConstants.GET_STORAGE, b, null).length);
      act(b, PlayerConstants.STORE, o2, null);
      assertEquals(25, o2.getHitPoints());
      act(b, PlayerConstants.DISCARD, ie, null);
      assertNull(ie.getOwner());
      act(b, PlayerConstants.STORE, o2, null);
      assertEquals(5, o2.getHitPoints());
      assertEquals(40, b.getStoneAmount());
      act(b, PlayerConstants.STORE, ie, null);
      assertNull(ie.getOwner());
   }

   @Test public void storedDroidThatOutgrowsTheStoreLeavesWithItsStone() {
      // Three droids each store ore first, so b enters h already carrying some.
      install(true, 1000, "Droid Hemlock West h 30 50 100", "Resource Ore Neutral o1 30 50.5 70",
	      "Droid Beetle West b 30.5 50 10", "Resource Ore Neutral o2 30.5 50.5 20",
	      "Droid Scion West s 30 49.5 35", "Resource Ore Neutral o3 30 49 10");
      DroidHardware h = droid("Hemlock", "West", "h"), b = droid("Beetle", "West", "b"), s = droid("Scion", "West", "s");
      act(h, PlayerConstants.STORE, get("Resource", "Ore", "Neutral", "o1"), null);
      act(b, PlayerConstants.STORE, get("Resource", "Ore", "Neutral", "o2"), null);
      act(s, PlayerConstants.STORE, get("Resource", "Ore", "Neutral", "o3"), null);
      act(h, PlayerConstants.STORE, b, null);
      // With b inside, h's stone rises from the 70 it took from o1 to 100.
      assertEquals(100, h.getStoneAmount());
      act(s, PlayerConstants.REPAIR, b, null);
      // Repair lifts b to 20 hit points and b leaves h. h then falls back to 70, so b's share of
      // the stone leaves with it.
      assertNull(b.getOwner());
      assertEquals(20, b.getHitPoints());
      assertEquals(70, h.getStoneAmount());
   }

   @Test public void attackFollowsTheRulesAndDestroys() {
      // d stands at x 45, in the river. far is 6 units west of s.
      install(false, 1000, "Droid Scion West s 42 50 35", "Droid SeaDragon East d 45 50 65",
	      "Droid Beetle East b 42 52 2", "Droid Beetle East far 36 50 40", "Resource Ore Neutral o 42 52 9");
      DroidHardware s = droid("Scion", "West", "s"), d = droid("SeaDragon", "East", "d");
      DroidHardware b = droid("Beetle", "East", "b"), far = droid("Beetle", "East", "far");
      act(s, PlayerConstants.ATTACK, d, null);
      // This attack and the next two leave their targets' hit points as they were. Only d's attack
      // on s lands, taking s from 35 to 34.
      assertEquals(65, d.getHitPoints());
      act(d, PlayerConstants.ATTACK, b, null);
      act(s, PlayerConstants.ATTACK, far, null);
      assertEquals(2, b.getHitPoints());
      assertEquals(40, far.getHitPoints());
      act(d, PlayerConstants.ATTACK, s, null);
      assertEquals(34, s.getHitPoints());
      // b, with 2 hit points, first stores the ore, so the checks below can see what destruction
      // does to stored objects.
      act(b, PlayerConstants.STORE, get("Resource", "Ore", "Neutral", "o"), null);
      act(s, PlayerConstants.ATTACK, b, null);
      act(s, PlayerConstants.ATTACK, b, null);
      assertNull(engine.resolveMoniker(b.getMoniker()));
      // After b is destroyed, the ore it held is left with no owner, and West is credited with one
      // droid destroyed.
      assertNull(get("Resource", "Ore", "Neutral", "o").getOwner());
      assertEquals(1, ((Side) map.getSides().get("West")).getDroidsDestroyed());
   }

   @Test public void replicatedDroidIsCarriedUntilAssembled() {
      install(true, 100000, "Droid Scion West s 30 50 35", "Resource Ore Neutral o 30 50.5 40");
      DroidHardware s = droid("Scion", "West", "s");
      act(s, PlayerConstants.STORE, get("Resource", "Ore", "Neutral", "o"), null);
      act(s, PlayerConstants.REPLICATE, null, null);
      // s stored 40 ore. 5 is left, so the replication took 35.
      assertEquals(5, ((Integer) use(s, PlayerConstants.GET_ORE_AMOUNT, s, null)[0]).intValue());
      Moniker[] stored = s.getStorageMonikers();
      // Storage holds the child and the ore in an order the test does not assume, so the child is
      // picked by its subtype.
      DroidHardware child = (DroidHardware) engine.resolveMoniker(stored[0].getSubtype().equals("Scion") ? stored[0] : stored[1]);
      assertEquals(s, child.getOwner());
      assertFalse(child.isMature());
      // With only 5 ore left, a second replication adds nothing, and storage still holds two
      // entries.
      act(s, PlayerConstants.REPLICATE, null, null);
      assertEquals(2, s.getStorageMonikers().length);
      // Once assembled, the child is mature and out of s's storage, and it gets a virtual machine
      // of its own.
      tick(DroidHardware.ASSEMBLY_TIME);
      assertTrue(child.isMature());
      assertNull(child.getOwner());
      assertEquals(1, s.getStorageMonikers().length);
      assertTrue(engine.droidVirtualMachines.containsKey(child.getMoniker()));
   }

   @Test public void radioReachesOwnSideOnlyFromTheNextTick() {
      install(true, 1000, "Droid Scion West a 30 50 35", "Droid Scion West b 60 50 35", "Droid Scion East c 31 50 35");
      DroidHardware a = droid("Scion", "West", "a"), b = droid("Scion", "West", "b"), c = droid("Scion", "East", "c");
      // Sent with use, not act: no tick is played, so b hears nothing yet.
      assertNull(use(a, PlayerConstants.RADIO_TRANSMIT, null, "hello"));
      assertEquals(0, use(b, PlayerConstants.RADIO_RECEIVE, null, null).length);
      tick(1);
      // b is 30 units away on the same side and still hears the message. Receiving empties b's
      // queue, so a second receive is empty. c, on the other side, and a, the sender, get nothing.
      assertArrayEquals(new Object[] { "hello" }, use(b, PlayerConstants.RADIO_RECEIVE, null, null));
      assertEquals(0, use(b, PlayerConstants.RADIO_RECEIVE, null, null).length);
      assertEquals(0, use(c, PlayerConstants.RADIO_RECEIVE, null, null).length);
      assertEquals(0, use(a, PlayerConstants.RADIO_RECEIVE, null, null).length);
   }

   @Test public void travelSlowsOffHomeTerrainAndStaysInBounds() {
      install(true, 1000, "Droid Scion West s 43.05 50 35", "Droid Scion West t 99 20 35", "Droid Hemlock West h 20 50 100");
      DroidHardware s = droid("Scion", "West", "s"), t = droid("Scion", "West", "t"), h = droid("Hemlock", "West", "h");
      // Worked: s covers 43.05 to 44.05 in 10 ticks, 0.1 per tick on land. In the water it covers
      // 44.05 to 44.55 in the next 10, 0.05 per tick.
      use(s, PlayerConstants.TRAVEL, null, new MapPoint(48, 50));
      // The target at x 101 lies outside the 100 by 100 bounds, and t stays at x 99.
      use(t, PlayerConstants.TRAVEL, null, new MapPoint(101, 20));
      // h is checked to end at x 20 after 20 ticks, where it started.
      use(h, PlayerConstants.TRAVEL, null, new MapPoint(25, 50));
      tick(10);
      assertEquals(44.05, s.getPosition().x, 1e-9);
      assertEquals(Terrain.WATER_MONIKER, use(s, PlayerConstants.GET_TERRAIN, null, s.getPosition())[0]);
      tick(10);
      assertEquals(44.55, s.getPosition().x, 1e-9);
      assertEquals(99.0, t.getPosition().x, 1e-9);
      assertEquals(20.0, h.getPosition().x, 1e-9);
   }

   @Test public void paleRiverMajorityWinsAtOnce() {
      install(true, 100000, "Droid Scion West s 30 50 35", "Artifact InductionEngine Neutral i1 30 50.5 20",
	      "Artifact InductionEngine Neutral i2 30.5 50 20", "Artifact InductionEngine Neutral i3 80 50 20");
      DroidHardware s = droid("Scion", "West", "s");
      // One of three artifacts is not enough. The second, a majority of three, ends the game in
      // the tick that stores it.
      act(s, PlayerConstants.STORE, get("Artifact", "InductionEngine", "Neutral", "i1"), null);
      assertNull(engine.result);
      act(s, PlayerConstants.STORE, get("Artifact", "InductionEngine", "Neutral", "i2"), null);
      assertSame(team("West"), engine.result.getWinningTeam());
   }

   @Test public void paleRiverLeaderOrTieAtMaxTime() {
      // maxTime is 10. act(w) plays tick 1, tick(4) reaches 5, act(e) plays 6, and tick(5) reaches
      // 11, past the limit, with one artifact per side, so there is no winner.
      install(true, 10, "Droid Scion West w 30 50 35", "Droid Scion East e 70 50 35",
	      "Artifact InductionEngine Neutral i1 30 50.5 20", "Artifact InductionEngine Neutral i2 70 50.5 20",
	      "Artifact InductionEngine Neutral i3 50 10 20");
      DroidHardware w = droid("Scion", "West", "w"), e = droid("Scion", "East", "e");
      act(w, PlayerConstants.STORE, get("Artifact", "InductionEngine", "Neutral", "i1"), null);
      tick(4);
      act(e, PlayerConstants.STORE, get("Artifact", "InductionEngine", "Neutral", "i2"), null);
      assertNull(engine.result);
      tick(5);
      assertNotNull(engine.result);
      assertNull(engine.result.getWinningTeam());
      // With the result cleared and time already past the limit, the very next tick decides again.
      // West now holds the only artifact and wins.
      engine.result = null;
      act(e, PlayerConstants.DISCARD, get("Artifact", "InductionEngine", "Neutral", "i2"), null);
      assertSame(team("West"), engine.result.getWinningTeam());
   }

   @Test public void paleRiverLeadNeedsTheStrictlyHighestCount() {
      // With maxTime 0 and no units, every tick produces a result from the artifact counts alone.
      PaleRiverMap map = (PaleRiverMap) install(true, 0);
      map.getSides().put("North", new Side("North", new Team("T2", 2, new Member[0], "", 'A', Color.red, Color.blue)));
      // The counts become West 2, East 2 and North 1. The top count is shared, so there is no
      // winner.
      for(String side : new String[] { "West", "West", "East", "East", "North" })
	 map.artifactGainOwner(side, engine);
      tick(1);
      assertNull(engine.result.getWinningTeam());
      // East's 3 is strictly highest and wins. Losing one returns East to 2, a tie with West
      // again.
      map.artifactGainOwner("East", engine);
      tick(1);
      assertSame(team("East"), engine.result.getWinningTeam());
      map.artifactLoseOwner("East");
      tick(1);
      assertNull(engine.result.getWinningTeam());
   }

   @Test public void engineSkipsUnitsItCannotMakeAndShutsDownWithoutAServer() {
      // Of the units listed, the Scion s is checked to be made, the Walker w is checked to resolve
      // to nothing, and West counts exactly one droid created.
      install(true, 1000, "Droid Walker West w 30 50 35", "Droid Walker West v 31 50 -1",
	      "Resource Gold Neutral g 32 50 10", "Droid Scion West s 33 50 35");
      tick(1);
      assertNull(get("Droid", "Walker", "West", "w"));
      assertNotNull(droid("Scion", "West", "s"));
      assertEquals(1, ((Side) map.getSides().get("West")).getDroidsCreated());
      engine.shutDownEngine();
   }

   @Test public void standardMapLastSideStandingWins() {
      // w has 1 hit point. One attack from e1 leaves East the only side with droids, long before
      // maxTime.
      install(false, 100000, "Droid Scion West w 40 50 1", "Droid Scion East e1 41 50 35", "Droid Scion East e2 60 50 35");
      act(droid("Scion", "East", "e1"), PlayerConstants.ATTACK, droid("Scion", "West", "w"), null);
      assertSame(team("East"), engine.result.getWinningTeam());
   }

   // team00's program, which a droid given hit points -1 runs
   @Test public void team00DroidStoredOnItsWayToOreGoesOnWithItsPasses() {
      // s runs team00's program. b stands beside s to pick it up, and r sits far off at (30, 90)
      // to listen.
      install(false, 100000, "Droid Scion West s 30 50 -1", "Droid Beetle West b 30 50.5 40",
	      "Resource Ore Neutral o 32 50 20", "Droid Beetle West r 30 90 40");
      DroidHardware r = droid("Beetle", "West", "r");
      // Carried by b, it never reaches the ore; each pass it asks for a home on seeing b
      act(droid("Beetle", "West", "b"), PlayerConstants.STORE, droid("Scion", "West", "s"), null);
      tick(200);
      // This receive empties what the first 200 ticks sent. The check below then sees only
      // messages from the next 200, so s keeps asking while it is carried.
      use(r, PlayerConstants.RADIO_RECEIVE, null, null);
      tick(200);
      assertTrue(Arrays.asList(use(r, PlayerConstants.RADIO_RECEIVE, null, null)).contains("ineedahome"));
   }

   @Test public void team00DroidDropsTheArtifactOnlyAtHome() {
      install(false, 100000, "Droid Scion West s 30 50 -1", "Artifact InductionEngine Neutral i 30 50.5 20",
	      "Droid Beetle West a 30 90 40");
      DroidHardware s = droid("Scion", "West", "s");
      PhysicalObject i = get("Artifact", "InductionEngine", "Neutral", "i");
      // Home unknown, it picks the artifact up, then reaches its next stop 3 units away
      use(droid("Beetle", "West", "a"), PlayerConstants.RADIO_TRANSMIT, null, "amappoint$(33.0,50.0)$Ore");
      tick(10);
      // The owner is checked before each of 100 ticks.
      for(int t = 0; t < 100; t++, tick(1))
	 assertSame(s, i.getOwner());
   }
}
