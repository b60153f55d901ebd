/*
 * Shows the whole terrain image shrunk into a box w pixels wide, marks droids, ore and artifacts
 * on it, and outlines the main view in white. One minimap pixel covers scale map cells, and scale
 * is set in setTerrains; until then dragging does nothing. setViewport takes the main view's
 * position in cells from MapPanel, and dragging or releasing here sends a position back to
 * MapPanel.setViewport.
 */
package colony.gui2d;

import colony.client.ClientEngine;
import colony.common.MapPoint;
import colony.engine.Artifact;
import colony.engine.DroidHardware;
import colony.engine.Ore;
import colony.engine.PhysicalObject;
import colony.engine.Terrain;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;

import javax.swing.JPanel;

public class MiniMapPanel extends JPanel implements MouseListener, MouseMotionListener
{
  private Terrain land = null;
  private Terrain water = null;

  private int w, h;
  private int viewX, viewY, viewW, viewH;
  private int scale;
  private MapPanel mapPanel;

  private int downX, downY;

  private Image image;

  private ClientEngine engine;

  public void setTerrains(MapPanel mapPanel, Image image, int width,
    int height,int vw, int vh, ClientEngine engine)
  {
    this.engine = engine;
    this.image = image;

    // Needs a map at least w cells wide, or scale is 0 and the next division throws
    // ArithmeticException. With w of 100 and a 200-by-300 map, scale is 2 and h becomes 150.
    scale = width / w;
    h = height / scale;

    // vw and vh come in cells, so a 60-cell view becomes a 30-pixel box at scale 2.
    viewW = vw / scale;
    viewH = vh / scale;

    this.mapPanel = mapPanel;
  }

  synchronized public void setViewport(int x, int y, int w, int h)
  {
    // Converts cells to minimap pixels: cell 50 at scale 2 is pixel 25.
    viewX = x / scale;
    viewY = y / scale;
    repaint();
  }

  public void mousePressed(MouseEvent mouseEvent)
  {}

  public void mouseClicked(MouseEvent mouseEvent)
  {}

  public void mouseReleased(MouseEvent mouseEvent)
  {
    // A click with no drag still moves the view.
    mouseDragged(mouseEvent);
  }

  public void mouseEntered(MouseEvent mouseEvent)
  {}

  public void mouseExited(MouseEvent mouseEvent)
  {}

  public void mouseDragged(MouseEvent mouseEvent)
  {
    int x = mouseEvent.getX();
    int y = mouseEvent.getY();

    // Points beyond the drawn map are ignored, and so is all before the map is set.
    if ( ( x > w) || (y > h) || mapPanel == null)
      return;

    // A minimap pixel times scale gives a cell. A press at x 20 with scale 2 sends cell 40, which
    // MapPanel turns into pixel 400.
    mapPanel.setViewport(mouseEvent.getX() * scale, mouseEvent.getY() * scale);

    viewX = mouseEvent.getX();
    viewY = mouseEvent.getY();

    repaint();
  }

  public void mouseMoved(MouseEvent mouseEvent)
  {}

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    if (image != null)
      g.drawImage(image, 0, 0, w, h, null);

    if (mapPanel != null)
    {
      // Iterate over all the Sprites.
      Iterator i = mapPanel.getSpritesIterator();

      while (i.hasNext()) {
        Sprite s = (( Sprite) i.next()) ;
        PhysicalObject po = s.getPhysicalObject();
        MapPoint pos = po.getPosition();
        // Positions are in cells; Sprite.doClockTick is where they get multiplied by PIXEL_SPAN.
        int x = ((int) pos.x) / scale;
        int y = ((int) pos.y) / scale;

        if ( po instanceof DroidHardware)
        {
          // resolveTeamColours must return at least two colours for the droid's side.
          Color [ ] colors = engine.resolveTeamColours(po.getMoniker().getSide());
          // Draw the first team colour with a mark of the second on each side.
          g.setColor(colors[0]);
          // drawRect with a width and height of 1 covers 2 by 2 pixels. The width-0 rects below
          // are 1-pixel strips just left and right of it.
          g.drawRect(x,y,1,1);
          g.setColor(colors[1]);
          g.drawRect(x-1,y,0,1);
          g.drawRect(x+2,y, 0, 1);
        }
        else if ( po instanceof Ore)
        {
          g.setColor(Color.green);
          g.drawRect(x,y,1,1);
        }
        else if ( po instanceof Artifact)
        {
          g.setColor(Color.orange);
          g.drawRect(x,y,1,1);
        }
      }
    }

    g.setColor(Color.white);
    // The view box is drawn last, so it stays on top of the marks.
    g.drawRect(viewX, viewY, viewW, viewH);
  }


  public MiniMapPanel(int width, int height)
  {
    w = width;
    h = height;
    setSize(w, h);
    setVisible(true);

    // And listen for mouse motion events.
    addMouseMotionListener(this);
    addMouseListener(this);
  }
}
