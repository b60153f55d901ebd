package syriZo;

import static org.junit.Assert.*;

import java.awt.image.PixelGrabber;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/* The image readers: Targa files as the maps' terrains are stored, and sprites from the class path. */
public class ImagesTest {
   // A 2 by 2 8-bit greyscale Targa file holding 10, 20, 30, 40 in file order
   static TargaImage targa(int descriptor) throws Exception {
      byte[] file = { 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 2, 0, 8, (byte) descriptor, 10, 20, 30, 40 };
      File f = File.createTempFile("image", ".tga");
      f.deleteOnExit();
      Files.write(f.toPath(), file);
      return new TargaImage(f);
   }

   @Test public void targaRowsFollowTheOriginAndGreyStaysGrey() throws Exception {
      assertArrayEquals(new int[] { 10, 20, 30, 40 }, targa(0x20).getPixels());
      TargaImage bottomUp = targa(0);
      assertArrayEquals(new int[] { 30, 40, 10, 20 }, bottomUp.getPixels());

      int[] rgb = new int[4];
      assertTrue(new PixelGrabber(bottomUp.getThumbnail(2, false), 0, 0, 2, 2, rgb, 0, 2).grabPixels());
      assertEquals(0x1e1e1e, rgb[0] & 0xffffff);
   }

   @Test public void aMissingImageIsNull() {
      assertNotNull(new ImageReader().getImage("ore-sprite.gif"));
      assertNull(new ImageReader().getImage("no-such-sprite.gif"));
   }
}
