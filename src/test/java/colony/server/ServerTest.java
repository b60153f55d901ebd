package colony.server;

import static colony.engine.Constants.*;
import static org.junit.Assert.*;

import commonThread.ObjectClientThread;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Job 5: the server, over loopback on its own ports, driven by an admin connection and watched
 * by a game connection.
 */
public class ServerTest {
    static Thread server;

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
    public static void stopServer() throws InterruptedException {
        while (server != null && server.isAlive()) {
            Server.terminate();
            server.join(200);
        }
    }

    static String logSince(long start) throws Exception {
        byte[] log = Files.readAllBytes(new File("logs/server-log").toPath());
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
}
