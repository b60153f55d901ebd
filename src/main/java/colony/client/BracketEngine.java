package colony.client;

import java.util.Vector;

import tournament.Match;
import tournament.Result;

/**
 * The engine of the client's tournament, which only shows the server's: it plays no match, each
 * match ends with the next result the server reports
 */
public class BracketEngine extends ClientEngine
{
	private Vector results = new Vector();

	protected synchronized void startProcessing(Match match)
	{
		// a stop wakes it without a result, and the tournament then ends
		try
		{
			if (results.isEmpty()) wait();
		}
		catch (InterruptedException e) {}

		if (!results.isEmpty()) match.setResult((Result)results.remove(0));
	}

	public synchronized void receiveResult(Result result)
	{
		results.add(result);
		notifyAll();
	}

	public BracketEngine()
	{
		super(null);
	}
}
