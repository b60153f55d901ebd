package tournament;

import java.io.Serializable;
import java.util.Date;

/**
 * The outcome of a match: its winning team, or null for a tie, with the ticks it took and when it
 * ended.
 */
public class Result implements Serializable {
  private Team winningTeam;
  private long ticks;
  private Date date;

  public Team getWinningTeam() {
      return winningTeam;
  }

  public String toString() {
      return (winningTeam == null ? "Tie" : "Winner: " + winningTeam.getTeamName())
          + " after " + ticks + " ticks, " + date;
  }

  public Result(Team winningTeam, long ticks, Date date) {
      this.winningTeam = winningTeam;
      this.ticks = ticks;
      this.date = date;
  }
}
