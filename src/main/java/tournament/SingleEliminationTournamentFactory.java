/*
 * Builds single-elimination tournaments, passing each its arguments unchanged.
 */
package tournament;

import java.util.Vector;

/**
 * Makes single-elimination tournaments.
 */
public class SingleEliminationTournamentFactory extends TournamentFactory {
  public Tournament createTournament(String name, Engine engine, Vector teams,
                                     MatchFactory matches) {
      // The tournament copies teams into a Vector of its own, so the caller may change its list
      // afterwards.
      return new SingleEliminationTournament(name, engine, teams, matches);
  }
}
