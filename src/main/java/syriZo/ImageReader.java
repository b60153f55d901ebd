package syriZo;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

//***************************************************************************
// ImageReader
//************************************************************************//**
// Facility for loading an image from the class path.

public class ImageReader extends Component {

   //***** Private Member Data *********************************************
   private MediaTracker tracker;       // Keeps track of loading status.
   /**
    * id stays 0, so every image shares one tracker ID, and waitForID(id) also waits on images
    * added earlier.
    */
   private int id;                     // id of images loaded.

   //***** Public Methods **************************************************

   // Load an image from the images directory on the class path and wait
   // until it has finished loading. Returns null if loading did not complete.

   public Image getImage (String fileName) {
      Image image;    // The loaded image.
      // Paths are resolved under images/ on the class path.
      image = loadImageFromJar ("images/" + fileName);
      if (image == null) return null;
      tracker.addImage (image, id);
      try {
         // Blocks until loading ends, successfully or not. An interrupt returns null.
         tracker.waitForID (id);
      } catch (InterruptedException e) { return null; }
      // Passing true also starts loading if it had not begun. An errored or aborted load lacks
      // COMPLETE and gives null.
      if ((tracker.statusID (id, true) & MediaTracker.COMPLETE) != 0) {
         return image;
      } else {
         return null;
      }
   }

   public Image loadImageFromJar (String path) {
      Image image = null;
      try {
         // Any exception here exits the program with status 1.
         URL imgURL = this.getClass().getClassLoader().getResource (path);
         // No such file on the class path gives no image.
         if (imgURL == null) return null;
         Toolkit t = Toolkit.getDefaultToolkit();
         image = t.getImage (imgURL);
      } catch (Exception e) {
         e.printStackTrace();
         System.err.println (e);
         System.exit (1);
      }
      return image;
   }

   //***** Constructors ****************************************************

   public ImageReader () {
      // MediaTracker needs a Component, which is why this class extends Component.
      tracker = new MediaTracker (this);
      id = 0;
   }

}
