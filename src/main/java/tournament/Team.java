package tournament;

import java.io.Serializable;

/**
 * A team entered in a tournament. Its entry names what the team plays with: for a colony team,
 * the package of its droid code, e.g. "team00".
 */
public class Team implements Serializable {
  private String teamName;
  private int teamNum;
  private Member[] members;
  private String affiliation;
  private String entry;

  public String getTeamName() {
      return teamName;
  }

  public int getTeamId() {
      return teamNum;
  }

  public String getEntry() {
      return entry;
  }

  public void setEntry(String entry) {
      this.entry = entry;
  }

  /**
   * Name, number and affiliation, then the members.
   */
  public String toString() {
      String s = "Team " + teamNum + ": " + teamName + " (" + affiliation + ")";
      for (int i = 0; members != null && i < members.length; i++) {
          s += (i == 0 ? " - " : ", ") + members[i];
      }
      return s;
  }

  public Team(String teamName, int teamNum, Member[] members, String affiliation) {
      this.teamName = teamName;
      this.teamNum = teamNum;
      this.members = members;
      this.affiliation = affiliation;
  }
}
