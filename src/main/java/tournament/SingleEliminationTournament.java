package tournament;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A single-elimination bracket of two-team matches. Teams are paired in the order given; the
 * winner of each match goes on to the next round, and an unpaired last team goes on with a bye.
 * On a tie, the team listed first in the match goes on. The last team left wins the tournament.
 * Each round is a column of the bracket as drawn.
 */
public class SingleEliminationTournament extends Tournament implements Runnable {
  private static final int COLUMN_WIDTH = 160;
  private static final int ROW_HEIGHT = 24;

  private String name;
  private transient Engine engine;
  private Vector teams;
  private MatchFactory matchFactory;
  private Transcript transcript = new Transcript();
  // One Vector of teams a round; a round fills as its teams win their way into it.
  private Vector rounds = new Vector();
  private transient Thread thread;
  private volatile boolean stopped;

  public void startTournament() {
      thread = new Thread(this, name);
      thread.start();
  }

  /**
   * Plays the matches one after another, each to its result, and returns when one team is left
   * or the tournament is stopped.
   */
  public void run() {
      Vector round = new Vector(teams);
      rounds.add(round);
      int number = 0;
      while (round.size() > 1 && !stopped) {
          Vector next = new Vector();
          rounds.add(next);
          for (int i = 0; i < round.size() && !stopped; i += 2) {
              if (i + 1 == round.size()) {
                  next.add(round.elementAt(i));
                  break;
              }
              Team first = (Team) round.elementAt(i);
              Match match = matchFactory.createMatch(name, ++number);
              match.addTeam(first);
              match.addTeam((Team) round.elementAt(i + 1));
              engine.startEngine(match);
              if (stopped) {
                  break;
              }
              engine.stopEngine();
              transcript.addEvent(match.getResult());
              Team winner = match.getResult().getWinningTeam();
              next.add(winner == null ? first : winner);
              repaint();
          }
          round = next;
      }
      repaint();
  }

  /**
   * Stops the engine until the tournament's thread has ended, so a match that the thread started
   * just as the tournament was stopped is stopped too.
   */
  public synchronized String stopTournament() {
      stopped = true;
      do {
          engine.stopEngine();
          try {
              if (thread != null) {
                  thread.join(100);
              }
          } catch (InterruptedException e) {
              break;
          }
      } while (thread != null && thread.isAlive());
      return transcript.toString();
  }

  public TournamentFactory getFactory() {
      return new SingleEliminationTournamentFactory();
  }

  public Vector getTeams() {
      return teams;
  }

  public MatchFactory getMatchFactory() {
      return matchFactory;
  }

  public Transcript getTranscript() {
      return transcript;
  }

  public Dimension getPreferredSize() {
      return new Dimension(COLUMN_WIDTH * Math.max(rounds.size(), 1),
                           ROW_HEIGHT * (teams.size() + 1));
  }

  /**
   * Round r is column r; its k-th team stands midway down the 2^r rows of the first round that
   * fed it.
   */
  protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      for (int r = 0; r < rounds.size(); r++) {
          Vector round = (Vector) rounds.elementAt(r);
          for (int k = 0; k < round.size(); k++) {
              int y = ROW_HEIGHT + (ROW_HEIGHT << r) * k + ((ROW_HEIGHT << r) - ROW_HEIGHT) / 2;
              g.drawString(((Team) round.elementAt(k)).getTeamName(), 10 + COLUMN_WIDTH * r, y);
          }
      }
  }

  public SingleEliminationTournament(String name, Engine engine, Vector teams,
                                     MatchFactory matchFactory) {
      this.name = name;
      this.engine = engine;
      this.teams = new Vector(teams);
      this.matchFactory = matchFactory;
  }
}
