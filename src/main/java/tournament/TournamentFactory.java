/*
 * Abstract maker of tournaments of one type; a subclass builds its own kind from a name, an
 * engine, the teams and a match factory.
 */
package tournament;

import java.io.Serializable;
import java.util.Vector;

/**
 * Makes tournaments of one type.
 */
public abstract class TournamentFactory implements Serializable {
  public abstract Tournament createTournament(String name, Engine engine, Vector teams,
                                              MatchFactory matches);
}
