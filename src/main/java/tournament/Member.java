package tournament;

import java.io.Serializable;

/**
 * A person on a team.
 */
public class Member implements Serializable {
  private String name;

  public String toString() {
      return name;
  }

  public Member(String name) {
      this.name = name;
  }
}
