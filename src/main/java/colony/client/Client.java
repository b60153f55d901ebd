package colony.client;

import syriZo.CommonFrame;

import java.awt.event.WindowEvent;

/**
 * Main window of a client program: it shows its client panel and holds the one connection to the
 * server, which the subclass's createClientThread makes.
 */
public abstract class Client extends CommonFrame
{
	public static ClientThread clientThread;
	private static Client client;

	protected ClientPanel clientPanel;

///////////////////////////////////////////////////////////////////////////////
//  Client thread
///////////////////////////////////////////////////////////////////////////////

	public static Client getClient()
	{
		return client;
	}

	public abstract ClientThread createClientThread(String sa);

	/**
	 * Connects to the server at sa unless already connected. A failed connection is reported
	 * by the thread to the client panel, and leaves no thread.
	 */
	public void startClientThread(String sa)
	{
		if (clientThread != null) return;

		ClientThread thread = createClientThread(sa);
		clientThread = thread;
		if (!thread.connect())
		{
			clientThread = null;
			clientPanel.setDisconnected();
		}
	}

	/**
	 * Ends the connection, if any; the thread then closes it and updates the panel.
	 */
	public void stopClientThread()
	{
		ClientThread thread = clientThread;

		clientThread = null;
		if (thread != null) thread.terminate();
	}

///////////////////////////////////////////////////////////////////////////////
//  Window events
///////////////////////////////////////////////////////////////////////////////

	public void windowClosing(WindowEvent evt)
	{
		stopClientThread();
		super.windowClosing(evt);
	}

///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

	public Client(String title, ClientPanel clientPanel)
	{
		super(title, 100, 100, 800, 600);

		client = this;
		this.clientPanel = clientPanel;

		setContentPane(clientPanel);
		center();
		setVisible(true);
	}
}
