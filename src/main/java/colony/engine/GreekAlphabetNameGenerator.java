package colony.engine;

import java.io.Serializable;

/*
 * Names droids Alpha, Beta, ... Omega, then Alpha2, Beta2, and so on
 */
public class GreekAlphabetNameGenerator implements Serializable {
   private static final String[] LETTERS = {
      "Alpha", "Beta", "Gamma", "Delta", "Epsilon", "Zeta", "Eta", "Theta",
      "Iota", "Kappa", "Lambda", "Mu", "Nu", "Xi", "Omicron", "Pi", "Rho",
      "Sigma", "Tau", "Upsilon", "Phi", "Chi", "Psi", "Omega" };

   private int count;

   // The given name, or the next one in turn when it is null or empty
   public String getName(String name) {
      if(name != null && name.length() > 0)
	 return name;

      int round = count / LETTERS.length;
      name = LETTERS[count % LETTERS.length] + (round == 0 ? "" : "" + (round + 1));
      count++;
      return name;
   }
}
