/*
 * Draws the terrain as an image scaled so that each map cell covers PIXEL_SPAN pixels, and holds
 * one Sprite child per shown object, keyed by Moniker. GamePanel forwards engine events here.
 * setTerrains builds the image and hands it to the MiniMapPanel, the create and destroy methods
 * add and drop sprites, and doClockTick moves every sprite and repaints the minimap. Dragging pans
 * the view and tells the minimap, while setViewport is the minimap's way back in, given in cells.
 * MiniMapPanel reads the sprites through getSpritesIterator.
 */
package colony.gui2d;

import colony.client.ClientEngine;
import colony.common.Moniker;
import colony.engine.Beetle;
import colony.engine.Engine;
import colony.engine.Hemlock;
import colony.engine.InductionEngine;
import colony.engine.Ore;
import colony.engine.PhysicalObject;
import colony.engine.Scion;
import colony.engine.SeaDragon;
import colony.engine.Terrain;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.util.Iterator;

import javax.swing.JPanel;

public class MapPanel extends JPanel implements MouseMotionListener, MouseListener
{
  private Terrain land;
  private Terrain water;
  private int xOffset;
  private int yOffset;
  private int xStep;
  private int yStep;
  private int pixelWidth, pixelHeight;
  private int maxXOffset, maxYOffset;
  private int scrollRate = 5;
  private boolean terminate;
  // Sprites are added on the match thread while the minimap paints them
  private java.util.Map sprites;
  private boolean scrollingEnabled;
  private MiniMapPanel miniMap;
  private Image image;
  private int downX, downY;
  private int viewWidth, viewHeight;

  public static final int PIXEL_SPAN = 10;

  public Iterator getSpritesIterator()
  {
    // The iterator comes from a ConcurrentHashMap, so it does not throw on concurrent puts or
    // removals and may or may not show them.
    return sprites.values().iterator();
  }

  public void setTerrains(Terrain l, Terrain w, Terrain m, int width,
    int height, int vw, int vh, ClientEngine engine)
  {
    viewWidth = vw;
    viewHeight = vh;

    int[] [ ] landZ = l.getArray();
    int[] [ ] waterZ = w.getArray();
    int[] [ ] mountainZ = m.getArray();
    // Each map cell is drawn PIXEL_SPAN pixels wide and high.
    pixelWidth = width * PIXEL_SPAN;
    pixelHeight = height * PIXEL_SPAN ;
    setPreferredSize(new Dimension(pixelWidth, pixelHeight));

    // One int per cell, in row-major order: cell (i, j) goes to index j * width + i, which matches
    // the scan size of width given to MemoryImageSource below.
    int [ ] p = new int[ width * height ];

    for (int i = 0; i < width; i++ )
    {
      for (int j = 0; j < height; j++ )
      {
        // Water is chosen wherever its height is above land, then mountain above land, and land
        // otherwise. Blue is 255 minus the water value, so a value of 55 gives blue 200.
        if ( waterZ[ i ] [ j ] > landZ[ i ] [ j ])
        {
          // Water - Blue
          waterZ[i][j] *= 1;
          p[ j * width + i ] = 255 - waterZ[ i ] [ j ];
        }
        else if (mountainZ[ i ] [ j ] > landZ[ i ] [ j ])
        {
          // Mountain
          mountainZ[i][j] *= 1.5;
          // The compound assignment on an int truncates, so 101 becomes 151. The same value fills
          // red, green and blue to make a grey: 151 gives 0x979797.
          p[ j * width + i ] = ( mountainZ[ i ] [ j ] << 16 | mountainZ[ i ] [ j ] << 8 |
            mountainZ[ i ] [ j ]);
        }
        else
        {
          // Land - Green
          landZ [ i ] [ j ] *= 1.25;
          // The scaling truncates, so 80 becomes 100. Shifting it into the green byte gives
          // 0x006400.
          p[ j * width + i ] = ( landZ [ i ] [ j ] << 8 );
        }
      }
    }

    // 24-bit RGB with red, green and blue in the high, middle and low bytes, the layout the pixel
    // values above use.
    DirectColorModel cm = new DirectColorModel(24, 0xff0000, 0xff00, 0xff);
    image = Toolkit.getDefaultToolkit().createImage(
      new MemoryImageSource(width, height, cm, p, 0, width));

    xOffset = 0;
    yOffset = 0;

    // The minimap gets the view size in cells, so a view 600 pixels wide is 60 cells.
    miniMap.setTerrains(this, image, width, height, vw / PIXEL_SPAN,
      vh / PIXEL_SPAN, engine);
    miniMap.repaint();
  }


  public synchronized void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    // The image is width by height pixels but is drawn stretched to pixelWidth by pixelHeight, so
    // each cell becomes a PIXEL_SPAN square. This method shares the panel's monitor with
    // setViewport.
    if (image != null)
      g.drawImage(image, 0, 0, pixelWidth, pixelHeight, null);
  }

  public void reset()
  {
    // Forget every sprite, and take them off the map.
    sprites.clear();
    removeAll();
    repaint();

    terminate = true;
  }

  public void doClockTick()
  {
    // Moves each sprite to its object's current position. The minimap is repainted once, after all
    // the sprites have moved.
    for (Iterator i = sprites.values().iterator(); i.hasNext();)
      (( Sprite) i.next()).doClockTick();

    miniMap.repaint();
  }

  public void createPhysicalObject(PhysicalObject po)
  {
    // Create the Sprite
    Sprite sprite = null;
    Moniker m = po.getMoniker();

    // The sprite type is chosen by subtype string. An unlisted subtype leaves sprite null, so the
    // object gets no sprite and later lookups by its moniker find nothing.
    if (m.getSubtype().equals("Hemlock"))
      sprite = new HemlockSprite(( Hemlock) po);
    else if (m.getSubtype().equals("Scion"))
      sprite = new ScionSprite(( Scion) po);
    else if (m.getSubtype().equals("SeaDragon"))
      sprite = new SeaDragonSprite(( SeaDragon) po);
    else if (m.getSubtype().equals("Beetle"))
      sprite = new BeetleSprite(( Beetle) po);
    else if (m.getSubtype().equals("Ore"))
      sprite = new OreSprite(( Ore) po);
    else if (m.getSubtype().equals("InductionEngine"))
      sprite = new InductionEngineSprite(( InductionEngine) po);

    if ( sprite != null)
    {
      // Attach a sprite to the physical object.
      sprites.put(m, sprite);
      // With the null layout set in the constructor, the child's place comes only from setLocation
      // in Sprite.doClockTick.
      add(sprite);
      repaint();
      miniMap.repaint();
    }
  }

  public void useAbility(Moniker ability, Moniker pc, Moniker target,
    Object argument, Engine engine)
  {
    // The sprite under pc is cast to DroidSprite, so pc must name a droid's sprite or none. A
    // target with no sprite is passed on as null.
    DroidSprite ds = ( DroidSprite) sprites.get(pc);
    Sprite targetSprite = ( Sprite) sprites.get(target);

    if (ds != null)
    {
      PhysicalObject targetPO;

      if (targetSprite == null)
        targetPO = null;
      else
        targetPO = targetSprite.getPhysicalObject();

      ds.useAbility(ability, targetPO, argument, engine);
    }
  }

  public void updateProperty(Moniker property, Moniker object, Object value)
  {}

  public void destroyPhysicalObject(Moniker po)
  {
    Sprite sprite = ( Sprite) sprites.get(po);

    if (sprite != null)
    {
      sprites.remove(po);
      remove(sprite);
      // Only the area the sprite covered is repainted, which is enough to clear its image.
      repaint(sprite.getBounds());
    }
  }

  public void mousePressed(MouseEvent mouseEvent)
  {
    // On the screen, because the map moves under the mouse as it pans.
    downX = mouseEvent.getXOnScreen();
    downY = mouseEvent.getYOnScreen();
  }

  public void mouseClicked(MouseEvent mouseEvent)
  {}

  public void mouseReleased(MouseEvent mouseEvent)
  {}

  public void mouseEntered(MouseEvent mouseEvent)
  {}

  public void mouseExited(MouseEvent mouseEvent)
  {}

  public void mouseDragged(MouseEvent mouseEvent)
  {
    // Pans against the drag, by as far as the mouse moved since the last event.
    xOffset -= (mouseEvent.getXOnScreen() - downX);
    yOffset -= (mouseEvent.getYOnScreen() - downY);
    downX = mouseEvent.getXOnScreen();
    downY = mouseEvent.getYOnScreen();
    // The view goes to the offset, as in setViewport.
    scrollRectToVisible(new Rectangle(xOffset, yOffset, viewWidth, viewHeight));
    // The minimap takes the offset in cells: an offset of 250 pixels is cell 25.
    miniMap.setViewport(xOffset / PIXEL_SPAN, yOffset / PIXEL_SPAN,
      viewWidth / PIXEL_SPAN, viewHeight / PIXEL_SPAN);
  }

  public void mouseMoved(MouseEvent mouseEvent)
  {}

  synchronized public void setViewport(int x, int y)
  {
    // x and y are in map cells: cell 40 becomes pixel offset 400.
    xOffset = x * PIXEL_SPAN;
    yOffset = y * PIXEL_SPAN;

    scrollRectToVisible(new Rectangle(xOffset, yOffset, viewWidth,
      viewHeight));
  }

  public MapPanel(MiniMapPanel m)
  {
    // A null layout, so the sprite children keep the locations they set for themselves.
    setLayout(null);

    miniMap = m;
    // A ConcurrentHashMap lets the minimap iterate while sprites are added or removed.
    sprites = new java.util.concurrent.ConcurrentHashMap();
    setVisible(true);

    // And listen for mouse motion events.
    addMouseMotionListener(this);
    addMouseListener(this);
  }
}
