package colony.client;

import java.io.Serializable;

/**
 * The admin client: connects to the server's admin port and starts, stops,
 * pauses and resumes its tournaments
 */
public class AdminClient extends Client
{
///////////////////////////////////////////////////////////////////////////////
//  
///////////////////////////////////////////////////////////////////////////////

	public ClientThread createClientThread(String sa)
	{
		return new AdminClientThread(sa,this,(AdminClientPanel)clientPanel);
	}

	/**
	 * Sends a request to the server, if connected
	 */
	public static void send(Serializable[] msg)
	{
		ClientThread thread = Client.clientThread;

		if (thread != null) thread.output(msg,msg.length);
	}

///////////////////////////////////////////////////////////////////////////////
//  Main
///////////////////////////////////////////////////////////////////////////////

	public static void main(String[] args)
	{
		new AdminClient();
	}

///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

	public AdminClient()
	{
		super("Colony Admin Client",new AdminClientPanel());
	}
}
