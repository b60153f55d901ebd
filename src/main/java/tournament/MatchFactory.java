package tournament;

import java.io.Serializable;

/**
 * Makes the matches a tournament plays.
 */
public abstract class MatchFactory implements Serializable {
  public abstract Match createMatch(String name, int number);
}
