/*
 * A map component bound to one PhysicalObject. It loads its frames by filename through ImageReader
 * and paints the current one. On each clock tick it moves itself to the object's position scaled
 * by MapPanel.PIXEL_SPAN, and releasing the mouse over it shows the object's stats in GamePanel.
 */
package colony.gui2d;

import colony.common.MapPoint;
import colony.engine.PhysicalObject;

import syriZo.ImageReader;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

abstract class Sprite extends JComponent implements MouseListener
{
  private Image frames[];
  private int frameIndex;
  private ImageReader ireader;
  protected PhysicalObject po;

  public PhysicalObject getPhysicalObject()
  {
    return po;
  }

  public void paintComponent( Graphics g )
  {
    // frameIndex is only set to 0 in this class, so the first frame is the one drawn.
    g.drawImage( frames[frameIndex], 0, 0, null );
  }

  public void doClockTick()
  {
    MapPoint pos = po.getPosition();
    // A position of (12.5, 3) becomes (125, 30); the cast drops any fraction of a pixel.
    setLocation(( int) (pos.x * MapPanel.PIXEL_SPAN),
      ( int) (pos.y * MapPanel.PIXEL_SPAN) );
  }

  public void mousePressed(MouseEvent mouseEvent)
  {}

  public void mouseClicked(MouseEvent mouseEvent)
  {}

  public void mouseReleased(MouseEvent mouseEvent)
  {
    GamePanel.setStats(po);
  }

  public void mouseEntered(MouseEvent mouseEvent)
  {}

  public void mouseExited(MouseEvent mouseEvent)
  {}

  public Sprite( PhysicalObject physicalObject, String[] filenames,
    int width, int height )
  {
    po = physicalObject;
    ireader = new ImageReader();
    frames = new Image[filenames.length];
    frameIndex = 0;

    for (int i = 0; i < filenames.length; i++ )
      frames[i] = ireader.getImage(filenames[i]);

    // The sprite is placed before it is sized, so it appears at its object's position before the
    // first tick.
    doClockTick();
    setSize(width, height);

    // Listen for mouse events.
    addMouseListener(this);
  }
}
