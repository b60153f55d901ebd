package colony.engine;

import static org.junit.Assert.*;

import colony.common.MapPoint;
import colony.simulator.SimClientPanel;
import colony.simulator.SimReader;
import colony.tourn.Match;
import colony.tourn.MatchFactory;

import java.util.Iterator;
import java.util.Vector;

import org.junit.Test;

/* A local match as SimClient plays it, without its window: the preliminary map from its file (its
   time cut short), the teams of conf/sim.conf running team00 in the droid VM, the SimEngine. */
public class MatchTest {
   @Test(timeout = 180000) public void teamsPlayThePreliminaryMapToAResult() {
      Engine engine = new SimClientPanel().clientEngine;
      PaleRiverMap map = (PaleRiverMap) new PaleRiverMapFactory().createMap("preliminary.map");
      map.maxTime = 1000;
      Match match = new Match("Test", 0, map);
      Vector teams = SimReader.readTeams();
      for(int i = 0; i < teams.size(); i++)
	 match.addTeam((tournament.Team) teams.elementAt(i));

      engine.startEngine(match);

      assertNotNull(match.getResult());
      // The droids' programs moved them away from where the map put them
      int moved = 0;
      for(Iterator i = engine.gameObjects.values().iterator(); i.hasNext();) {
	 Object o = i.next();
	 boolean atStart = false;
	 for(int j = 0; o instanceof DroidHardware && j < map.positions.size(); j++)
	    atStart |= ((DroidHardware) o).getPosition().equals((MapPoint) map.positions.get(j), 0.1);
	 if(o instanceof DroidHardware && !atStart)
	    moved++;
      }
      assertTrue(moved >= 4);
   }

   @Test public void everyMatchGetsItsOwnMap() {
      MatchFactory factory = new MatchFactory(new PaleRiverMapFactory().createMap("preliminary.map"));
      Map one = ((Match) factory.createMatch("one", 0)).getMap();
      Map two = ((Match) factory.createMatch("two", 1)).getMap();
      assertNotSame(one, two);
      assertNotSame(one.sideNames, two.sideNames);
   }
}
