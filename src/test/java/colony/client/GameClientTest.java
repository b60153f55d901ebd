/*
 * Checks the game client against a server started on loopback. One test drags a MapPanel in a 300
 * by 300 viewport and checks where the view ends up. The other connects a GameClientThread and
 * starts a tournament through a raw admin connection. It waits until the client's engine holds the
 * same objects as the server's, at the same positions, and until its sprites move, and it destroys
 * a droid on the server and waits for that droid to leave the client. It then stops the engine,
 * checks that a tie reaches the bracket, disconnects, stops the server and checks that a new
 * connection is refused. The static log and Client.clientThread are shared between steps.
 */
package colony.client;

import static colony.client.AdminClientTest.waitFor;
import static org.junit.Assert.*;

import colony.common.MapPoint;
import colony.engine.Constants;
import colony.engine.DroidHardware;
import colony.engine.Ore;
import colony.engine.PaleRiverMapFactory;
import colony.engine.PhysicalObject;
import colony.engine.Terrain;
import colony.gui2d.MapPanel;
import colony.gui2d.MiniMapPanel;
import colony.server.Server;
import colony.server.ServerTest;

import commonThread.ObjectClientThread;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The game client's panel and connection mirror the tournament a server on loopback plays.
 */
public class GameClientTest {
    /**
     * Gathers the lines that the test's ConnectPanel prints, so the test can look for the
     * connected and refused messages.
     */
    static final StringBuffer log = new StringBuffer();
    /**
     * Far off the map, this ore serves only as the centre of a search with a radius of 1e9, which
     * reaches the whole map.
     */
    static final Ore NOWHERE = new Ore("Nowhere", "Neutral", new MapPoint(-1e6, -1e6), 1);

    @AfterClass
    public static void stopServer() throws Exception {
        ServerTest.stopServer();
    }

    /** Each object's position, by moniker; the server's are read between its ticks. */
    static HashMap positions(final colony.engine.Engine engine, boolean server) throws Exception {
        final HashMap map = new HashMap();
        Runnable read = () -> {
            for (Object o : engine.getNearbyObjects(NOWHERE, 1e9)) {
                map.put(((PhysicalObject) o).getMoniker(), new MapPoint(((PhysicalObject) o).getPosition()));
            }
        };
        if (server) SwingUtilities.invokeAndWait(read); else read.run();
        return map;
    }

    /**
     * Used twice: once for the real connection, and once at the end only to see a connection
     * refused.
     */
    static GameClientThread thread(GameClientPanel panel) {
        // No window in a headless test, so no Client to tell when the connection closes.
        return new GameClientThread("127.0.0.1", null, panel) {
            protected boolean closeConnection() {
                try {
                    return super.closeConnection();
                } catch (NullPointerException e) {
                    return true;
                }
            }
        };
    }

    /** A mouse event at this point of the screen, with the map's view at the screen's origin. */
    static MouseEvent mouse(JViewport port, int id, int x, int y) {
        // The event's own coordinates are in map space, the screen point shifted by the view
        // position; with the view at (20, 10), screen point (500, 500) becomes map point (520,
        // 510).
        Point view = port.getViewPosition();
        return new MouseEvent(port.getView(), id, 0, 0, x + view.x, y + view.y, x, y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    public void draggingTheMapPansItAsFarAsTheMouseMoves() {
        HashMap terrains = new PaleRiverMapFactory().createMap("preliminary.map").getTerrains();
        MapPanel map = new MapPanel(new MiniMapPanel(100, 100));
        map.setTerrains((Terrain) terrains.get(Terrain.LAND_MONIKER), (Terrain) terrains.get(Terrain.WATER_MONIKER),
                (Terrain) terrains.get(Terrain.MOUNTAIN_MONIKER), 100, 100, 300, 300, null);
        JScrollPane pane = new JScrollPane(map, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setBorder(null);
        pane.setSize(300, 300);
        // addNotify and validate lay the pane out without a window, so the viewport has its size
        // and the view has a position.
        pane.addNotify();
        pane.validate();
        JViewport port = pane.getViewport();
        // The point of the map under the mouse stays there: dragged away from the map's corner the
        // view can't follow, and it follows again once the mouse is back over that point
        map.mousePressed(mouse(port, MouseEvent.MOUSE_PRESSED, 500, 500));
        // Five steps of (+10, +5) take the mouse 50 by 25 away from the press point. The view is
        // at its corner (0, 0), and following the drag would push it past that corner.
        for (int i = 1; i <= 5; i++) {
            map.mouseDragged(mouse(port, MouseEvent.MOUSE_DRAGGED, 500 + 10 * i, 500 + 5 * i));
        }
        for (int i = 1; i <= 30; i++) {
            map.mouseDragged(mouse(port, MouseEvent.MOUSE_DRAGGED, 550 - 10 * i, 525 - 5 * i));
            // At i = 10 the mouse is at (450, 475), which is 50 left of and 25 above the press
            // point, so the view sits at (50, 25). Up to i = 5 the mouse has not yet passed the
            // press point, so the view stays at (0, 0).
            assertEquals(new Point(Math.max(0, 10 * i - 50), Math.max(0, 5 * i - 25)), port.getViewPosition());
        }
    }

    @Test
    public void gameClientMirrorsTheServersMatch() throws Exception {
        ServerTest.startServer();
        final GameClientPanel panel = new GameClientPanel();
        // Swapping in this shared connect panel routes the client's log messages into log.
        ClientPanel.connectPanel = new ConnectPanel() {
            public void printLog(String s) {
                log.append(s).append('\n');
            }
        };
        GameClientThread thread = thread(panel);
        Client.clientThread = thread;
        assertTrue(thread.connect());
        waitFor(() -> panel.serverStatus.getText().equals("Idle") && panel.engineStatus.getText().equals("Idle"));
        assertTrue(log.toString().contains("Connected to /127.0.0.1"));

        // A second, raw connection on port 2223 acts as the admin client and ignores whatever the
        // server sends back.
        ObjectClientThread admin = new ObjectClientThread("127.0.0.1", 2223, 10) {
            protected void handleBuffer(Object[] buf, int len) {}
        };
        assertTrue(admin.connect());
        // Asks for a SingleElimination tournament of teams 0 and 1 on PaleRiver's preliminary.map.
        admin.output(new Serializable[] {Constants.START_TOURNAMENT_REQ, "SingleElimination",
                new Vector(Arrays.asList(0, 1)), "PaleRiver", "preliminary.map"}, 5);
        waitFor(() -> panel.engineStatus.getText().equals("Playing tournament") && panel.tournDisplay != null
                && panel.tabbedPane.indexOfTab("Game") >= 0 && panel.tabbedPane.indexOfTab("Bracket") >= 0);
        assertEquals(2, panel.tournDisplay.getTeams().size());
        JScrollPane scroll = null;
        // Keeps the last scroll pane among the UI panel's components; its view holds the map and
        // the object sprites.
        for (Component c : GameClientPanel.uiPanel.getComponents()) if (c instanceof JScrollPane) scroll = (JScrollPane) c;
        // The terrain of the 100 by 100 map, and the match time counting
        final Container view = (Container) scroll.getViewport().getView();
        // A width of 1000 is ten pixels for each of the map's 100 columns. The pattern needs three
        // or more digits without a leading zero, so the time has reached at least 100.
        waitFor(() -> view.getPreferredSize().width == 1000 && panel.timeLabel.getText().matches("[1-9][0-9][0-9]+"));

        // One set of objects, the server's, each where the server has it, drawn where it moves to
        waitFor(() -> {
            HashMap client = positions(panel.clientEngine, false), server = positions(Server.engine, true);
            boolean near = client.keySet().equals(server.keySet());
            // The key sets must match, so neither side has an object the other lacks, and each
            // position must match the other within 1.0.
            for (Object m : client.keySet()) near &= ((MapPoint) client.get(m)).equals((MapPoint) server.get(m), 1.0);
            // There must also be one component in the view for each object on the client.
            return near && view.getComponentCount() == client.size();
        });
        final HashMap at = new HashMap();
        // Records every sprite's location, then waits until at least one sprite that was already
        // there has moved.
        for (Component c : view.getComponents()) at.put(c, c.getLocation());
        waitFor(() -> {
            boolean moved = false;
            for (Component c : view.getComponents()) moved |= at.containsKey(c) && !c.getLocation().equals(at.get(c));
            return moved;
        });
        final int sprites = view.getComponentCount();

        // A droid destroyed on the server leaves the client
        SwingUtilities.invokeAndWait(() -> {
            // Takes the first droid found as the one destroyed and the last other droid as its
            // destroyer, running on the event thread between the server's ticks.
            Iterator i = Server.engine.getNearbyObjects(NOWHERE, 1e9).iterator();
            DroidHardware d = null, by = null;
            while (i.hasNext()) {
                Object o = i.next();
                if (o instanceof DroidHardware) if (d == null) d = (DroidHardware) o; else by = (DroidHardware) o;
            }
            Server.engine.destroyDroid(d, by);
        });
        waitFor(() -> view.getComponentCount() == sprites - 1);

        // Stopped, the match's result reaches the bracket, where no match is played
        admin.output(new Serializable[] {Constants.STOP_ENGINE_REQ}, 1);
        // The stopped two-team match has no winner, so the transcript begins with Tie and the Game
        // tab is gone.
        waitFor(() -> panel.serverStatus.getText().equals("Idle") && panel.engineStatus.getText().equals("Idle")
                && panel.tournDisplay.getTranscript().toString().startsWith("Tie")
                && panel.tabbedPane.indexOfTab("Game") < 0);

        // Disconnecting the client resets all three status labels.
        thread.terminate();
        waitFor(() -> panel.connectionStatus.getText().equals("Not connected.")
                && panel.serverStatus.getText().equals("No server") && panel.engineStatus.getText().equals("No engine"));
        admin.output(new Serializable[] {Constants.TERMINATE_SERVER_REQ}, 1);
        admin.terminate();
        ServerTest.stopServer();
        // The pause gives the server time to close its socket before the new connection is tried
        // and refused.
        Thread.sleep(500);
        assertFalse(thread(panel).connect());
        assertTrue(log.toString().contains("Connection refused"));
        // Clears the shared client thread so that it does not carry over to later tests.
        Client.clientThread = null;
    }
}
