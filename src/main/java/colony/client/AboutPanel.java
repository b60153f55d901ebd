package colony.client;

import syriZo.GridBagPanel;

import javax.swing.JLabel;

/**
 * The About tab: the program's title and what it is for
 */
public class AboutPanel extends GridBagPanel
{
	public AboutPanel(String title)
	{
		super();

		addToGridBag(new JLabel(title), 0, 0, 1, 1, 0, 0, 1.0, 0.0, 5);
		addToGridBag(new JLabel("Maximum Colony: droid teams compete for the InductionEngines."),
			0, 1, 1, 1, 0, 0, 1.0, 1.0, 5);
	}
}
