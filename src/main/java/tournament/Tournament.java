package tournament;

import java.util.Vector;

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

  /**
   * What a client needs to show the tournament: its type's factory, its teams, its match factory
   * and the transcript of its results so far.
   */
  public abstract TournamentFactory getFactory();

  public abstract Vector getTeams();

  public abstract MatchFactory getMatchFactory();

  public abstract Transcript getTranscript();
}
