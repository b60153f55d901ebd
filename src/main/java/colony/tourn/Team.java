/*
 * Extends the shared tournament team with a division letter, a major and a minor colour, and
 * counters for droids created, droids destroyed and artifacts recovered. The constructor passes
 * name, number, members and affiliation to the superclass and zeroes the counters; the modify
 * methods then adjust them by deltas, and toString adds them below the superclass's text. The
 * public colour constants offer a fixed palette.
 */
package colony.tourn;

import java.awt.Color;

//***************************************************************************
// Team
//************************************************************************//**
// Represents a team within a tournament.

public class Team extends tournament.Team {

   //***** Public Constants *******************************************

   public static final java.awt.Color WHITE = Color.white;                       // 0xffffff
   /**
    * Each hex comment gives the colour's red, green and blue bytes; WHITE and BLACK reuse the AWT
    * constants.
    */
   public static final java.awt.Color BLACK = Color.black;                       // 0x000000
   public static final java.awt.Color ORANGE = new Color (0xff, 0x2d, 0x00);    // 0xff2d00
   public static final java.awt.Color RED = new Color (0x80, 0x00, 0x00);       // 0x800000
   public static final java.awt.Color GREEN = new Color (0x00, 0x80, 0x00);     // 0x008000
   public static final java.awt.Color GOLD = new Color (0xff, 0xd7, 0x00);      // 0xffd700
   public static final java.awt.Color SILVER = new Color (0xc0, 0xc0, 0xc0);    // 0xc0c0c0
   public static final java.awt.Color LIGHT_BLUE = new Color (0x64, 0x95, 0xed);// 0x6495ed
   public static final java.awt.Color DARK_BLUE = new Color (0x00, 0x00, 0x80); // 0x000080
   public static final java.awt.Color PURPLE = new Color (0x80, 0x00, 0x80);    // 0x800080

   //***** Private Member Data **********************************************
   private char division;             // Which division team plays in.
   private java.awt.Color majorColour;       // Colour of team (main)
   private java.awt.Color minorColour;       // Colour of team (subsidiary)
   private int droidsCreated;         // Droids manufactured.
   private int droidsDestroyed;       // Droids destroyed by this team.
   private int artifactsRecovered;    // Artifacts recovered.
   private long lastRecoveryTime;     // When team last recovered an artifact.

   //***** Special Methods For Making Team Stats **********************************

   public void modifyDroidsCreated (int n) { droidsCreated += n; }
   /**
    * Each modify method adds its argument, so a negative n lowers a count; int addition wraps on
    * overflow.
    */
   public void modifyDroidsDestroyed (int n) { droidsDestroyed += n; }
   public void modifyArtifactsRecovered (int n) { artifactsRecovered += n; }

   //***** Public Methods **************************************************

   public char getDivision () { return division; }
   public java.awt.Color getMajorColour () { return majorColour; }
   public java.awt.Color getMinorColour () { return minorColour; }

   /**
    * Appends indented lines to the superclass text, for example "Division:A", then "Droids
    * Created: 3 Droid Destroyed: 1", then "Artifacts Recovered: 2", each ending in a newline.
    */
   public String toString () {
      String s = super.toString() + "\n";
      s += "     Division:" + division + "\n";
      s += "     Droids Created: " + droidsCreated + " " +
              "Droid Destroyed: " + droidsDestroyed + "\n";
      s += "     Artifacts Recovered: " + artifactsRecovered;
      return s + "\n";
   }

   //***** Constructors ****************************************************

   public Team (String teamName, int teamNum, Member[] members,
                String affiliation, char division,
                java.awt.Color majorColour, java.awt.Color minorColour) {
      // The superclass keeps name, number, members and affiliation; only the fields added here are
      // set below.
      super (teamName, teamNum, members, affiliation);
      this.division = division;
      this.majorColour = majorColour;
      this.minorColour = minorColour;
      // Counters start at zero; in this class only the modify methods change them afterwards.
      droidsCreated = 0;
      droidsDestroyed = 0;
      artifactsRecovered = 0;
   }
}
