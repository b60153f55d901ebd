/*
 * Lays out the game screen: a scrolling MapPanel, a MiniMapPanel, and labels and a list that show
 * the stats of the last object clicked. Engine events from the client come in through the
 * UserInterface methods and are passed on to the MapPanel. setTerrains sizes the map, hands the
 * terrain to both panels and only then makes the screen visible. The widgets are static so that
 * Sprite can call setStats without holding a reference to the panel.
 */
package colony.gui2d;

import colony.client.ClientEngine;
import colony.client.UserInterface;
import colony.common.MapPoint;
import colony.common.Moniker;
import colony.engine.DroidHardware;
import colony.engine.Engine;
import colony.engine.PhysicalObject;
import colony.engine.Terrain;

import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class GamePanel extends UserInterface
{
  /**
   * Every static field is set by the constructor, so the other methods need a GamePanel built
   * first; building a second one replaces them all.
   */
  private static MapPanel mapPanel;

  private static MiniMapPanel miniMapPanel;

  private static JLabel monikerLabel;
  private static JLabel hitPointLabel;
  private static JLabel energyLabel;
  private static JLabel buildTimeLabel;

  private static DefaultListModel storageItems;
  private static JList storageList;

  private static JLabel visibleLabel;
  private static JLabel velocityLabel;
  private static JLabel yawLabel;
  private static JLabel rollLabel;
  private static JLabel pitchLabel;
  private static JLabel xLabel;
  private static JLabel yLabel;
  private static JLabel zLabel;
  private static JLabel timeLabel;

  private static JScrollPane scrollPane;

  private static ClientEngine engine;

  public void setTerrains(HashMap terrainMap, ClientEngine engine)
  {
    GamePanel.engine = engine;
    Terrain land = (Terrain) terrainMap.get(Terrain.LAND_MONIKER);
    Terrain water = (Terrain) terrainMap.get(Terrain.WATER_MONIKER);
    Terrain mountain = (Terrain) terrainMap.get(Terrain.MOUNTAIN_MONIKER);

    // All three terrains are required. If any is missing, the message is printed and the whole JVM
    // exits with status 1.
    if ( (land == null) || (water == null) || (mountain == null) )
    {
      System.out.println("No land and water found!");
      System.exit(1);
    }

    // Map bounds are in cells and are cast to int. The scroll pane's current size is passed on as
    // the view size in pixels.
    MapPoint mapBounds = engine.getMapBounds();
    mapPanel.setTerrains(land, water, mountain, (int) mapBounds.x, (int) mapBounds.y,
      scrollPane.getWidth(), scrollPane.getHeight(), engine);

    // Shows the panel, which the constructor hid until terrain exists.
    setVisible(true);
  }

  public void createPhysicalObject(PhysicalObject po)
  {
    mapPanel.createPhysicalObject(po);
  }

  public void destroyPhysicalObject(Moniker po)
  {
    mapPanel.destroyPhysicalObject(po);
  }

  public void updateProperty(Moniker property, Moniker object, Object value)
  {
    mapPanel.updateProperty(property, object, value);
  }

  public void useAbility(Moniker ability, Moniker pc, Moniker target,
    Object argument, Engine eng)
  {
    // Only useAbility and reset check mapPanel for null; the other forwarding methods rely on the
    // constructor having run.
    if (mapPanel != null)
      mapPanel.useAbility(ability, pc, target, argument, eng);
  }

  public void reset()
  {
    if (mapPanel != null)
      mapPanel.reset();
  }

  public void doClockTick()
  {
    mapPanel.doClockTick();
  }

  /**
   * Called from Sprite.mouseReleased with the clicked sprite's object.
   */
  public static void setStats(PhysicalObject po)
  {
    monikerLabel.setText(po.getMoniker().toString());
    hitPointLabel.setText("" + po.getHitPoints());
    MapPoint pos = po.getPosition();
    xLabel.setText("" + pos.x);
    yLabel.setText("" + pos.y);
    // The list is cleared for every object, so a non-droid shows an empty storage list. The
    // assembly and energy labels are only rewritten for DroidHardware, and otherwise keep their
    // earlier text.
    storageItems.clear();

    if ( po instanceof DroidHardware)
    {
      DroidHardware pc = ( DroidHardware) po;
      buildTimeLabel.setText("" + pc.getAssembly());
      energyLabel.setText("" + pc.getEnergy());
      Moniker[ ] moniker = pc.getStorageMonikers();

      // Adds one list row per stored moniker, in the order getStorageMonikers returns them.
      for (int i = 0; i < moniker.length; i++ )
        storageItems.addElement(moniker[i].toString());

    }
  }

  public GamePanel()
  {
    // Stays hidden until setTerrains has built the map.
    setVisible(false);

    // Now lay out the individual components.

    monikerLabel = new JLabel();
    hitPointLabel = new JLabel();
    energyLabel = new JLabel();
    buildTimeLabel = new JLabel();
    storageItems = new DefaultListModel();
    storageList = new JList(storageItems);

    visibleLabel = new JLabel();
    velocityLabel = new JLabel();
    yawLabel = new JLabel();
    rollLabel = new JLabel();
    pitchLabel = new JLabel();
    xLabel = new JLabel();
    yLabel = new JLabel();
    zLabel = new JLabel();

    miniMapPanel = new MiniMapPanel(100, 100);
    addToGridBag(miniMapPanel, 9, 1, 1, 3, 100, 100, 0.0, 0.0, 5,
      GridBagConstraints.NONE);

    addToGridBag(new JLabel("Moniker:"), 0, 1, 1, 1, 0, 0, 0.0, 0.0, 5,
      GridBagConstraints.NONE,
      GridBagConstraints.EAST);

    addToGridBag(monikerLabel, 1, 1, 3, 1, 0, 0, 1.0, 0.0, 5,
      GridBagConstraints.HORIZONTAL);

    addToGridBag(new JLabel("Hit Points:"), 0, 2, 1, 1, 0, 0, 0.0, 0.0, 5,
      GridBagConstraints.NONE,
      GridBagConstraints.EAST);
    addToGridBag(hitPointLabel, 1, 2, 1, 1, 0, 0, 0.0, 0.0, 5,
      GridBagConstraints.HORIZONTAL);

    addToGridBag(new JLabel("Assembly:"), 0, 3, 1, 1, 0, 0, 0.0, 0.0, 5,
      GridBagConstraints.NONE,
      GridBagConstraints.EAST);
    addToGridBag(buildTimeLabel, 1, 3, 1, 1, 0, 0, 0.0, 0.0, 5,
      GridBagConstraints.HORIZONTAL);

    addToGridBag(new JLabel("Velocity:"), 2, 3, 1, 1, 0, 0, 0.0, 0.0, 5,
      GridBagConstraints.NONE,
      GridBagConstraints.EAST);
    addToGridBag(velocityLabel, 3, 3, 1, 1, 0, 0, 0.0, 0.0, 5,
      GridBagConstraints.HORIZONTAL);

    addToGridBag(new JLabel("Storage:"), 4, 1, 1, 1, 0, 0, 0.0, 0.0, 5,
      GridBagConstraints.NONE,
      GridBagConstraints.WEST);
    addToGridBag(storageList, 4, 2, 1, 2, 0, 0, 0.13, 0.0, 5,
      GridBagConstraints.BOTH);

    addToGridBag(new JLabel("X:"), 5, 1, 1, 1, 0, 0, 0.0, 0.0, 5,
      GridBagConstraints.NONE,
      GridBagConstraints.EAST);
    addToGridBag(xLabel, 6, 1, 1, 1, 0, 0, 0.13, 0.0, 5,
      GridBagConstraints.HORIZONTAL);

    addToGridBag(new JLabel("Y:"), 5, 2, 1, 1, 0, 0, 0.0, 0.0, 5,
      GridBagConstraints.NONE,
      GridBagConstraints.EAST);
    addToGridBag(yLabel, 6, 2, 1, 1, 0, 0, 0.13, 0.0, 5,
      GridBagConstraints.HORIZONTAL);

    // The minimap is built first because MapPanel takes it in its constructor and forwards terrain
    // and viewport changes to it.
    mapPanel = new MapPanel(miniMapPanel);
    scrollPane = new JScrollPane(mapPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The view starts at pixel (500, 500), which is cell (50, 50) at a PIXEL_SPAN of 10.
    scrollPane.getViewport().setViewPosition(new Point(500,500));
    mapPanel.scrollRectToVisible(new Rectangle(500, 500, 100, 100));

    addToGridBag(scrollPane, 0, 0, 10, 1, 0, 0, 1.0, 1.0, 5,
      GridBagConstraints.BOTH);
  }
}
