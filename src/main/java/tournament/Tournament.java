package tournament;

import javax.swing.JPanel;

/**
 * A tournament plays its matches on an engine and shows its bracket.
 */
public abstract class Tournament extends JPanel {

  /**
   * Starts playing the matches in a thread of the tournament's own.
   */
  public abstract void startTournament();

  /**
   * Stops the tournament and its engine, and returns the transcript of its results as text.
   */
  public abstract String stopTournament();
}
