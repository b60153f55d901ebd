package tournament;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * One match of a tournament: its teams, whether it has started, and its result once it ends.
 */
public class Match implements Serializable {
  private String name;
  private int number;
  private Vector teams = new Vector();
  private boolean running;
  private Result result;

  public void addTeam(Team team) {
      teams.add(team);
  }

  public List getTeams() {
      return teams;
  }

  public String getName() {
      return name;
  }

  public int getNumber() {
      return number;
  }

  public void setRunning() {
      running = true;
  }

  /**
   * A match with a result has ended.
   */
  public void setResult(Result result) {
      this.result = result;
      running = false;
  }

  public Result getResult() {
      return result;
  }

  public String toString() {
      String s = "Match " + number + ", " + name + ":";
      for (int i = 0; i < teams.size(); i++) {
          s += (i == 0 ? " " : " vs ") + ((Team) teams.elementAt(i)).getTeamName();
      }
      return s + (result == null ? (running ? " - running" : "") : " - " + result);
  }

  public Match(String name, int number) {
      this.name = name;
      this.number = number;
  }
}
