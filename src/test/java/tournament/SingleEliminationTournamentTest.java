/*
 * Checks single-elimination tournaments against engines that either settle each match at once or
 * hold it inside startProcessing. One test runs five teams to the end and checks pairings, engine
 * status and transcript; the other stops a two-team tournament while its match is still running.
 */
package tournament;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class SingleEliminationTournamentTest {

    /** Plays a match at once: the higher team number wins, and teams 1 and 2 tie. */
    static class ScriptedEngine extends Engine {
        Vector played = new Vector();

        protected void startProcessing(Match match) {
            List t = match.getTeams();
            Team a = (Team) t.get(0), b = (Team) t.get(1);
            played.add(a.getTeamId() + "v" + b.getTeamId());
            // Only the pair 1 and 2 sums to 3, so that match gets a null winner, a tie; every
            // other match goes to the higher id.
            Team winner = a.getTeamId() + b.getTeamId() == 3 ? null
                : (a.getTeamId() > b.getTeamId() ? a : b);
            match.setResult(new Result(winner, 7, new Date(0)));
        }
        protected void stopRunningProcessing() {}
        protected void stopPlayingProcessing() {}
        protected void pauseRunningProcessing() {}
        protected void pausePlayingProcessing() {}
        protected void resumeRunningProcessing() {}
        protected void resumePlayingProcessing() {}
        protected void playTranscriptProcessing(Transcript t) {}
        protected void shutDownEngineProcessing() {}
    }

    static class PlainMatchFactory extends MatchFactory {
        public Match createMatch(String name, int number) {
            return new Match(name, number);
        }
    }

    @Test
    public void winnersAdvanceTiesGoToTheFirstListedAndAnOddTeamHasABye() {
        Vector teams = new Vector();
        for (int i = 1; i <= 5; i++) {
            teams.add(new Team("T" + i, i, null, "x"));
        }
        ScriptedEngine engine = new ScriptedEngine();
        SingleEliminationTournament t = (SingleEliminationTournament)
            new SingleEliminationTournamentFactory().createTournament("cup", engine, teams,
                                                                      new PlainMatchFactory());
        t.run();
        // 1v2 ties and team 1 advances, 3v4 goes to 4 and team 5 waits; then 1v4 goes to 4 and the
        // final, 4v5, to 5.
        assertEquals("[1v2, 3v4, 1v4, 4v5]", engine.played.toString());
        assertEquals(Engine.IDLE, engine.getStatus());
        String transcript = t.stopTournament();
        String[] lines = transcript.split("\n");
        // One line per match is expected: the first reports the tie, the last names T5.
        assertEquals(4, lines.length);
        assertTrue(lines[0].startsWith("Tie"));
        assertTrue(lines[3].startsWith("Winner: T5"));
    }

    @Test
    public void stopTournamentEndsTheRunningMatchAndReturnsTheTranscript() throws Exception {
        final Object gate = new Object();
        Engine blocking = new ScriptedEngine() {
            protected void startProcessing(Match match) {
                // Enters only after the test thread's gate.wait frees the monitor; if the match
                // ran on the thread calling startTournament, this wait would never return.
                synchronized (gate) {
                    played.add("started");
                    gate.notifyAll();
                    try {
                        gate.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            protected void stopRunningProcessing() {
                synchronized (gate) {
                    gate.notifyAll();
                }
            }
        };
        Vector teams = new Vector();
        teams.add(new Team("A", 1, null, "x"));
        teams.add(new Team("B", 2, null, "x"));
        Tournament t = new SingleEliminationTournament("cup", blocking, teams,
                                                       new PlainMatchFactory());
        // Holding the gate before starting keeps the engine's notifyAll from firing before this
        // wait begins; the 5000 ms bound keeps the test from hanging.
        synchronized (gate) {
            t.startTournament();
            gate.wait(5000);
        }
        assertEquals(Engine.RUNNING, blocking.getStatus());
        // No match set a result, so the transcript is expected to be empty.
        assertEquals("", t.stopTournament());
        assertEquals(Engine.IDLE, blocking.getStatus());
    }
}
