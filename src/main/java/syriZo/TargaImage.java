/*
 * Reads a TARGA file in the constructor, keeping its header fields and pixel data, and builds AWT
 * images from that data on request. open reads little-endian header shorts through flipEndian,
 * then the pixel bytes as stored into two arrays: pixels holds one packed int per pixel, texels
 * holds red, green and blue bytes for 24- and 32-bit images. getImage and getThumbnail turn pixels
 * into a MemoryImageSource with a colour model chosen from pixelDepth, and the array getters hand
 * out copies.
 */
package syriZo;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

//***************************************************************************
// TargaImage
//************************************************************************//**
// Reader for TARGA format images.

public class TargaImage implements Serializable {

   //***** Private Static Constants ****************************************
   private static final int NO_TRANSPARENCY = 255;      // Fully opaque alpha value.
   private static final int FULL_TRANSPARENCY = 0;      // Fully transparent alpha value.

   //***** Private Member Data *********************************************
   private short idLength;
   private short colorMapType;
   private short imageType;
   private int cMapStart;
   private int cMapLength;
   private short cMapDepth;
   private int xOffset;
   private int yOffset;
   private int width;
   private int height;
   private short pixelDepth;
   private int[] pixels;
   private byte[] texels;

   //***** Private Methods *************************************************

   // Loads specified targa image into class variables.

   private final void open (File file) throws java.io.IOException {

      // Setup reader.

      int alpha, red, green, blue;
      alpha = red = green = blue = 0;
      // The header goes through dis for readShort while pixel bytes come straight from bis; this
      // works because DataInputStream keeps no buffer of its own, so both read from the same
      // position.
      FileInputStream fis = new FileInputStream (file);
      BufferedInputStream bis = new BufferedInputStream (fis, 8192);
      DataInputStream dis = new DataInputStream (bis);

      // Read image header.

      idLength = (short)dis.read();
      colorMapType = (short)dis.read();
      imageType = (short)dis.read();
      // readShort assumes big-endian order, so flipEndian swaps back to the file's little-endian
      // value: bytes 0x80 0x02 read as 0x8002 and become 0x0280, or 640.
      cMapStart = flipEndian (dis.readShort());
      cMapLength = flipEndian (dis.readShort());
      cMapDepth = (short)dis.read();
      xOffset = flipEndian (dis.readShort());
      yOffset = flipEndian (dis.readShort());
      width = flipEndian (dis.readShort());
      height = flipEndian (dis.readShort());
      pixelDepth = (short)dis.read();
      short imageDescriptor = (short)dis.read();
      if (idLength > 0) bis.skip (idLength);

      // Read RGB or ALPHA data.

      pixels = new int [width * height];
      texels = new byte[pixels.length * 3];
      // Pixels are stored row after row, from the bottom row up unless bit 5 of the image
      // descriptor puts the origin at the top.
      for (int row = 0; row < height; row++) {
         // Bit 5 of the descriptor (0x20) selects top-down order; otherwise the first row in the
         // file is the bottom one, so with height 4 file row 0 lands at rowStart 3 * width.
         int rowStart = ((imageDescriptor & 0x20) != 0 ? row : height - 1 - row) * width;
         for (int column = 0; column < width; column++) {
            int texelNum = rowStart + column;
            // At 8 bits the single byte is stored as is; at 16 bits two bytes are consumed and
            // only the first goes into pixels.
            if (pixelDepth == 8) {
               blue = bis.read() & 0xff;
               pixels[texelNum] = blue;
            } else if (pixelDepth == 16) {
               blue = bis.read() & 0xff;
               alpha = bis.read() & 0xff;
               pixels[texelNum] = blue;
            } else {
               // Colour bytes arrive blue, green, red: bytes 0x10, 0x20, 0x30 give texels 0x30,
               // 0x20, 0x10 and pixel 0x302010.
               blue = bis.read() & 0xff;
               green = bis.read() & 0xff;
               red = bis.read() & 0xff;
               texels[texelNum * 3] = (byte)red;
               texels[(texelNum * 3) + 1] = (byte)green;
               texels[(texelNum * 3) + 2] = (byte)blue;
               if (pixelDepth == 32) {
                  alpha = bis.read() & 0xff;
                  // The fourth byte becomes the top byte, giving the ARGB layout that the 32-bit
                  // colour model in getImage expects.
                  pixels[texelNum] = (alpha << 24) | (red << 16) |
                          (green << 8) | blue;
               } else {
                  pixels[texelNum] = (red << 16) | (green << 8) | blue;
               }
            }
         }
      }

      // Close streams.

      fis.close();
   }

   //***** Public Methods **************************************************

   public Image getImage () {
      // The 8-bit model masks all three channels with 0xff, so each byte shows as a grey level;
      // any depth other than 8, 24 or 32, including 16, returns null.
      DirectColorModel colorModel = null;
      if (pixelDepth == 8) {
         colorModel = new DirectColorModel (8, 0xff, 0xff, 0xff);
      } else if (pixelDepth == 24) {
         colorModel = new DirectColorModel (24, 0xff0000, 0x00ff00, 0x0000ff);
      } else if (pixelDepth == 32) {
         colorModel = new DirectColorModel (32, 0xff0000, 0x00ff00, 0x0000ff, 0xff000000);
      } else {
         return null;
      }
      return Toolkit.getDefaultToolkit().createImage
              (new MemoryImageSource (width, height, colorModel, pixels, 0, width));
   }

   /**
    * thumbnailSize is the length of the longer side: for a 200 by 100 image and size 50 the
    * thumbnail is 50 by 25 with scale 4.0, so thumbnail pixel at row 2, column 3 samples source
    * row 8, column 12.
    */
   public Image getThumbnail (int thumbnailSize, boolean antialiased) {

      Dimension dim = new Dimension (0, 0);
      int row;
      int srcRow;
      int column;
      int srcColumn;
      int thumbnailNum;
      double scale;        // Image grows by factor of scale to form thumbnail.

      // Ensure that only images to be scaled down are antialiased.

      if ((width == thumbnailSize) && (height == thumbnailSize)) antialiased = false;
      if ((width < thumbnailSize) && (height < thumbnailSize)) antialiased = false;

      // Figure out size of image.

      if (width >= height) {
         dim.width = thumbnailSize;
         dim.height =
                 Math.round (((float)(height) / (float)(width)) * (float)(thumbnailSize));
      } else {
         dim.height = thumbnailSize;
         dim.width =
                 Math.round (((float)(width) / (float)(height)) * (float)(thumbnailSize));
      }
      scale = (double)width / (double)dim.width;

      // Build thumbnail image.

      int[] thumbnailPixels = new int [dim.width * dim.height];
      for (row = 0; row < dim.height; row++) {
         srcRow = (int)(row * scale);
         for (column = 0; column < dim.width; column++) {
            srcColumn = (int)(column * scale);
            int texel;
            if (antialiased == false) {
               texel = pixels[srcRow * width + srcColumn];
            } else {
               int[] clusterTexels;
               int thisTexel;
               int alpha;
               int avRed, avGreen, avBlue;
               int demension;

               // Build cluster.

               avRed = avGreen = avBlue = demension = 0;
               clusterTexels = new int[5];
               // Neighbours are taken one pixel away for square images and two away otherwise.
               if (width == height) {
                  demension = 1;
               } else {
                  demension = 2;
               }
               // The cluster is a cross, index 0 above, 1 left, 2 centre, 3 right, 4 below; a
               // neighbour outside the image is replaced by the centre pixel, which weights the
               // centre more at the edges.
               thisTexel = pixels[srcRow * width + srcColumn];
               alpha = NO_TRANSPARENCY << 24;
               clusterTexels[2] = thisTexel;
               if (srcRow - demension < 0) {
                  clusterTexels[0] = clusterTexels[2];
               } else {
                  clusterTexels[0] = pixels[(srcRow - demension) * width + srcColumn];
               }
               if (srcColumn - demension < 0) {
                  clusterTexels[1] = clusterTexels[2];
               } else {
                  clusterTexels[1] = pixels[(srcRow * width) + (srcColumn) - demension];
               }
               if (srcColumn + demension > width - 1) {
                  clusterTexels[3] = clusterTexels[2];
               } else {
                  clusterTexels[3] = pixels[(srcRow * width) + (srcColumn) + demension];
               }
               if (srcRow + demension > height - 1) {
                  clusterTexels[4] = clusterTexels[2];
               } else {
                  clusterTexels[4] = pixels[((srcRow + demension) * width) + (srcColumn)];
               }

               // Find average colour.

               for (int n = 0; n < clusterTexels.length; n++) {
                  // Each channel is summed over the five texels and divided by five with
                  // truncation: reds 10, 20, 30, 40, 51 give 151 / 5 = 30.
                  avRed += (clusterTexels[n] & 0x00ff0000) >>> 16;
                  avGreen += (clusterTexels[n] & 0x0000ff00) >>> 8;
                  avBlue += (clusterTexels[n] & 0x000000ff);
               }
               texel = alpha | (avRed / clusterTexels.length << 16) |
                       (avGreen / clusterTexels.length << 8) |
                       (avBlue / clusterTexels.length);
            }
            thumbnailNum = row * dim.width + column;
            thumbnailPixels[thumbnailNum] = texel;
         }
      }

      // Return image.

      // The 24-bit model drops any alpha, so thumbnails of 32-bit images are opaque. An 8-bit
      // image's byte is grey, as in getImage.
      DirectColorModel colorModel = pixelDepth == 8 ? new DirectColorModel (8, 0xff, 0xff, 0xff)
              : new DirectColorModel (24, 0xff0000, 0x00ff00, 0x0000ff);
      return Toolkit.getDefaultToolkit().createImage
              (new MemoryImageSource (dim.width, dim.height, colorModel,
                                      thumbnailPixels, 0, dim.width));
   }

   public int getWidth () { return width; }
   public int getHeight () { return height; }

   /**
    * Returns a fresh copy, so changing it leaves the stored pixels alone; getTexels does the same
    * for texels.
    */
   public int[] getPixels () {
      int[] copy = new int[pixels.length];
      System.arraycopy (pixels, 0, copy, 0, pixels.length);
      return copy;
   }

   public byte[] getTexels () {
      byte[] copy = new byte[texels.length];
      System.arraycopy (texels, 0, copy, 0, texels.length);
      return copy;
   }

   public short getColorMapType () { return colorMapType; }
   public short getImageType () { return imageType; }
   public int getPixelDepth () { return pixelDepth; }

   //***** Private Util Methods ********************************************

   private final short flipEndian (short source) {
      // Masks to 16 unsigned bits first so the right shift brings in no sign bits, then swaps the
      // bytes: 0x3412 becomes 0x1234.
      int unsigned = source & 0xffff;
      return (short)(((unsigned & 0x00ff) << 8) | ((unsigned & 0xff00) >>> 8));
   }

   //***** Constructors ****************************************************

   public TargaImage (File file) throws java.io.IOException {
      // The whole file is read here; a file ending before a two-byte header field throws
      // EOFException, while missing pixel bytes read as -1 and become 255 after masking.
      open (file);
   }

}
