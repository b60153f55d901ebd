package syriZo;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

//***************************************************************************
// GridBagPanel
//************************************************************************//**
// A panel laid out by a GridBagLayout, with one call to place each component.

public class GridBagPanel extends JPanel {

   //***** Public Methods **************************************************

   // Place a component that fills its cell.

   public void addToGridBag (Component c, int x, int y, int width, int height,
                             int padX, int padY, double weightX, double weightY,
                             int inset) {
      addToGridBag (c, x, y, width, height, padX, padY, weightX, weightY, inset,
                    GridBagConstraints.BOTH);
   }

   // Place a component with the given fill, centred in its cell.

   public void addToGridBag (Component c, int x, int y, int width, int height,
                             int padX, int padY, double weightX, double weightY,
                             int inset, int fill) {
      addToGridBag (c, x, y, width, height, padX, padY, weightX, weightY, inset,
                    fill, GridBagConstraints.CENTER);
   }

   // Place a component at grid cell (x, y) spanning width by height cells,
   // with internal padding, weights, an inset on every side, fill and anchor.

   public void addToGridBag (Component c, int x, int y, int width, int height,
                             int padX, int padY, double weightX, double weightY,
                             int inset, int fill, int anchor) {
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = x;
      constraints.gridy = y;
      constraints.gridwidth = width;
      constraints.gridheight = height;
      constraints.ipadx = padX;
      constraints.ipady = padY;
      constraints.weightx = weightX;
      constraints.weighty = weightY;
      constraints.insets = new Insets (inset, inset, inset, inset);
      constraints.fill = fill;
      constraints.anchor = anchor;
      add (c, constraints);
   }

   //***** Constructors ****************************************************

   public GridBagPanel () {
      super (new GridBagLayout());
   }
}
