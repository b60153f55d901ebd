package colony.server;

import static colony.engine.Constants.*;
import static org.junit.Assert.*;

import commonThread.ObjectClientThread;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The server, over loopback on its own ports, driven by an admin connection and watched
 * by a game connection.
 */
public class ServerTest {
    static Thread server;
    /** The transcripts listed before the tests; the server appends those that the tests record. */
    static final byte[] LISTED = read("conf/transcripts.conf");

    /** A client connection that keeps what it receives. */
    static class Conn extends ObjectClientThread {
        final List<Object[]> got = new ArrayList<Object[]>();

        Conn(int port) {
            super("127.0.0.1", port, 10);
        }

        protected synchronized void handleBuffer(Object[] buf, int len) {
            got.add(Arrays.copyOf(buf, len));
        }

        void send(Serializable... msg) {
            output(msg, msg.length);
        }

        /** Takes the first message received with this tag and, if given, this slot 1. */
        Object[] await(String tag, Object value) throws InterruptedException {
            for (int t = 0; t < 300; t++, Thread.sleep(50)) {
                synchronized (this) {
                    for (Iterator<Object[]> i = got.iterator(); i.hasNext();) {
                        Object[] m = i.next();
                        if (m[0].equals(tag) && (value == null || value.equals(m[1]))) {
                            i.remove();
                            return m;
                        }
                    }
                }
            }
            throw new AssertionError("no " + tag + " " + value);
        }

        synchronized void clear() {
            got.clear();
        }
    }

    /** Starts a Server in a thread of its own; returns once its admin port answers. */
    public static void startServer() throws InterruptedException {
        server = new Thread() {
            public void run() {
                new Server();
            }
        };
        server.start();
        Conn probe = new Conn(2223);
        while (!probe.connect()) {
            Thread.sleep(100);
            probe = new Conn(2223);
        }
        probe.send(SERVER_DISCONNECT_REQ);
        probe.terminate();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        while (server != null && server.isAlive()) {
            Server.terminate();
            server.join(200);
        }
        Files.write(new File("conf/transcripts.conf").toPath(), LISTED);
    }

    static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    static String logSince(long start) throws Exception {
        byte[] log = read("logs/server-log");
        return new String(log, (int) start, log.length - (int) start);
    }

    @Test
    public void adminRunsATournamentThatAGameClientWatches() throws Exception {
        startServer();
        long logStart = new File("logs/server-log").length();
        Conn admin = new Conn(2223), game = new Conn(2222);
        assertTrue(admin.connect() && game.connect());
        admin.send(SERVER_STATUS_REQ);
        admin.await(SERVER_STATUS_ACK, SERVER_IDLE);
        admin.send(TEAMS_REQ);
        assertTrue(((Vector) admin.await(TEAMS_ACK, null)[1]).size() >= 2);

        Vector teams = new Vector(Arrays.asList(0, 1));
        admin.send(START_TOURNAMENT_REQ, "SingleElimination", teams, "Nowhere", "preliminary.map");
        admin.await(SERVER_STATUS_ACK, SERVER_IDLE);
        assertTrue(logSince(logStart).contains("Illegal map type: Nowhere"));

        admin.send(START_TOURNAMENT_REQ, "SingleElimination", teams, "PaleRiver", "preliminary.map");
        admin.await(SERVER_STATUS_ACK, SERVER_PLAYING_TOURNAMENT);
        game.await(CLOCK_TICK, null);
        game.send(TOURNAMENT_DUMP_REQ);
        assertEquals(2, ((Vector) game.await(TOURNAMENT_DUMP_ACK, null)[2]).size());

        admin.send(PAUSE_ENGINE_REQ);
        admin.await(ENGINE_STATUS_ACK, ENGINE_PAUSED_RUNNING);
        Thread.sleep(300);
        game.clear();
        Thread.sleep(500);
        for (Object[] m : game.got) {
            assertNotEquals(CLOCK_TICK, m[0]);
        }
        admin.send(RESUME_ENGINE_REQ);
        game.await(CLOCK_TICK, null);

        admin.send(STOP_ENGINE_REQ);
        admin.await(SERVER_STATUS_ACK, SERVER_IDLE);
        assertNotNull(((tournament.Match) admin.await(MATCH_UPDATE, null)[1]).getResult());
        assertTrue(logSince(logStart).contains("Tournament transcript"));

        admin.send(TERMINATE_SERVER_REQ);
        admin.await(CLIENT_DISCONNECT_REQ, null);
        game.await(CLIENT_DISCONNECT_REQ, null);
        server.join(5000);
        assertFalse(server.isAlive());
        admin.terminate();
        game.terminate();
    }

    @Test
    public void eachEndReadsOnlyTheClassesOfTheProtocol() throws Exception {
        // A client that sends the server an object of another class is refused and let go
        startServer();
        Conn game = new Conn(2222);
        assertTrue(game.connect());
        game.send(new StringBuilder(GAME_DUMP_REQ));
        game.await(CLIENT_DISCONNECT_REQ, null);
        game.terminate();
        stopServer();

        // A client refuses such an object from its server, and stops reading there
        java.net.ServerSocket listener = new java.net.ServerSocket(0);
        Conn client = new Conn(listener.getLocalPort());
        assertTrue(client.connect());
        java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(listener.accept().getOutputStream());
        out.writeObject(1);
        out.writeObject(new StringBuilder(CLOCK_TICK));
        out.writeObject(1);
        out.writeObject(CLOCK_TICK);
        out.flush();
        client.join(5000);
        assertFalse(client.isAlive());
        assertTrue(client.got.isEmpty());
        listener.close();
    }

    /** Each message but the statuses: its tag, and where it puts an object. */
    static List<String> played(Conn c) {
        List<String> tags = new ArrayList<String>();
        synchronized (c) {
            for (Object[] m : c.got) {
                if (!m[0].equals(ENGINE_STATUS_ACK) && !m[0].equals(SERVER_STATUS_ACK)) {
                    tags.add(m[0] + (m[0].equals(UPDATE_PROPERTY) ? " " + m[2] + " " + m[3] : ""));
                }
            }
        }
        return tags;
    }

    @Test
    public void aMatchIsRecordedAndPlayedBackToGameClients() throws Exception {
        // The preliminary map, tied when its time runs out after 30 ticks
        String map = new String(read("maps/preliminary.map")).replace("maxTime 12000", "maxTime 30");
        Files.write(new File("target/short.map").toPath(), map.getBytes());
        startServer();
        long logStart = new File("logs/server-log").length();
        Conn admin = new Conn(2223), game = new Conn(2222), viewer = new Conn(2222);
        assertTrue(admin.connect() && game.connect());

        // Nothing selected, then a name with no file: one line in the log each, and nothing plays
        admin.send(PLAY_TRANSCRIPT_REQ, null);
        admin.send(PLAY_TRANSCRIPT_REQ, "missing");
        admin.send(TEAMS_REQ);
        admin.await(TEAMS_ACK, null);
        assertEquals(2, logSince(logStart).split("ERROR--playTranscript").length - 1);
        admin.await(SERVER_STATUS_ACK, SERVER_IDLE);
        assertEquals(tournament.Engine.IDLE, Server.engine.getStatus());

        // Two matches in a row; the second one, recorded after another, is the one played back
        List<String> recorded = null;
        for (int match = 0; match < 2; match++) {
            game.clear();
            admin.send(START_TOURNAMENT_REQ, "SingleElimination", new Vector(Arrays.asList(0, 1)), "PaleRiver", "../target/short.map");
            assertNull(((tournament.Match) admin.await(MATCH_UPDATE, null)[1]).getResult().getWinningTeam());
            game.send(TOURNAMENT_DUMP_REQ);
            game.await(TOURNAMENT_DUMP_ACK, null);
            recorded = played(game);
            admin.send(STOP_ENGINE_REQ);
            admin.send(TEAMS_REQ);
            admin.await(TEAMS_ACK, null);
        }
        admin.send(TRANSCRIPTS_REQ);
        assertTrue(((Vector) admin.await(TRANSCRIPTS_ACK, null)[1]).contains("6.370 Tournament-1"));
        assertEquals(MATCH_UPDATE, recorded.get(recorded.size() - 1));
        assertTrue(recorded.contains(GAME_DUMP_ACK) && recorded.contains(CLOCK_TICK));

        // Its events keep the match's pace: their ticks start at 0 and never fall
        tournament.Transcript transcript = colony.engine.Engine.readTranscript("6.370 Tournament-1");
        List<Long> ticks = new ArrayList<Long>();
        for (Object event; (event = transcript.nextEvent()) != null;) {
            ticks.add((Long) ((Object[]) event)[0]);
        }
        List<Long> sorted = new ArrayList<Long>(ticks);
        Collections.sort(sorted);
        assertEquals(0L, (long) ticks.get(0));
        assertEquals(sorted, ticks);

        // A game client that connects now is sent the match again, and the engine ends idle
        assertTrue(viewer.connect());
        admin.send(PLAY_TRANSCRIPT_REQ, "6.370 Tournament-1");
        viewer.await(SERVER_STATUS_ACK, SERVER_PLAYING_TRANSCRIPT);
        viewer.await(SERVER_STATUS_ACK, SERVER_IDLE);
        assertEquals(recorded, played(viewer));
        assertEquals(tournament.Engine.IDLE, Server.engine.getStatus());
        admin.terminate();
        game.terminate();
        viewer.terminate();
        stopServer();
    }
}
