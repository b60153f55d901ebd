package syriZo;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

//***************************************************************************
// CommonFrame
//************************************************************************//**
// A program's main window: placed and sized at construction, it listens to
// its own window events, and closing it ends the program.

public class CommonFrame extends JFrame implements WindowListener {

   //***** Public Methods **************************************************

   // Move the window to the centre of the screen.

   public void center () {
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation ((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
   }

   //***** Window Events ***************************************************

   public void windowClosing (WindowEvent evt) {
      dispose();
      System.exit (0);
   }

   public void windowOpened (WindowEvent evt) {}
   public void windowClosed (WindowEvent evt) {}
   public void windowIconified (WindowEvent evt) {}
   public void windowDeiconified (WindowEvent evt) {}
   public void windowActivated (WindowEvent evt) {}
   public void windowDeactivated (WindowEvent evt) {}

   //***** Constructors ****************************************************

   public CommonFrame (String title, int x, int y, int width, int height) {
      super (title);
      setBounds (x, y, width, height);
      addWindowListener (this);
   }
}
