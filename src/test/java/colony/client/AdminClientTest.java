/*
 * Starts a server and connects an admin client thread to it on loopback, then drives the admin
 * panel. The test waits for the server's teams, map types and tournament types to arrive, and
 * starts a two-team SingleElimination tournament on PaleRiver. It then sends a stop-engine request
 * and a terminate-server request, and checks that the status labels follow each one. waitFor polls
 * a condition and is shared with GameClientTest.
 */
package colony.client;

import static org.junit.Assert.*;

import colony.engine.Constants;
import colony.server.ServerTest;

import java.io.Serializable;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The admin client's panel and connection against a server on loopback.
 */
public class AdminClientTest {
    /**
     * Polls at most 300 times, 50 ms apart, which is about 15 seconds, then asserts the condition
     * once more so that a timeout fails the test.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int t = 0; t < 300 && !done.call(); t++) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServerTest.stopServer();
    }

    @Test
    public void adminClientListsTheServerAndStartsAndStopsATournament() throws Exception {
        ServerTest.startServer();
        final AdminClientPanel panel = new AdminClientPanel();
        // No window in a headless test, so no Client to tell when the connection closes.
        AdminClientThread thread = new AdminClientThread("127.0.0.1", null, panel) {
            protected boolean closeConnection() {
                try {
                    return super.closeConnection();
                } catch (NullPointerException e) {
                    return true;
                }
            }
        };
        Client.clientThread = thread;
        assertTrue(thread.connect());
        waitFor(() -> panel.teams.size() >= 2 && panel.mapTypes.getItemCount() >= 2
                && panel.tournTypes.getItemCount() >= 1);
        assertEquals("Idle", panel.serverStatus.getText());
        assertEquals("Idle", panel.engineStatus.getText());

        // Selects the first two teams of the list, which the wait above made sure had arrived.
        panel.teamsList.setSelectionInterval(0, 1);
        panel.tournTypes.setSelectedItem("SingleElimination");
        panel.mapTypes.setSelectedItem("PaleRiver");
        panel.startTournament();
        waitFor(() -> panel.serverStatus.getText().equals("Playing tournament")
                && panel.engineStatus.getText().equals("Playing tournament")
                && panel.timeLabel.getText().length() > 0);

        AdminClient.send(new Serializable[] {Constants.STOP_ENGINE_REQ});
        waitFor(() -> panel.serverStatus.getText().equals("Idle"));
        AdminClient.send(new Serializable[] {Constants.TERMINATE_SERVER_REQ});
        waitFor(() -> panel.connectionStatus.getText().equals("Not connected."));
    }
}
