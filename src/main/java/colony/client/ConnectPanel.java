/*
 * Provides the Connect tab: a server address field with a Connect/Disconnect button, a connections
 * list, and a log area with a Clear button. The button's own label holds the connection state.
 * ClientPanel calls setConnected and setDisconnected to flip the label and to lock or unlock the
 * address field, and actionPerformed reads the label to decide whether to start or stop the client
 * thread. printLog receives every ClientPanel.printLog message.
 */
package colony.client;

import syriZo.GridBagPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ConnectPanel extends GridBagPanel implements ActionListener
{
	private DefaultListModel connections;
	private JList connectionList;
	private JTextField serverAddress;
	private JButton connectButton;
	private JTextArea logArea;
	private JScrollPane logScrollPane;

///////////////////////////////////////////////////////////////////////////////
//  Action events
///////////////////////////////////////////////////////////////////////////////

	public void actionPerformed(ActionEvent ae)
	{
		// Pressing Enter in the address field connects just as the button does; the field is
		// disabled while connected.
		if (ae.getSource() == serverAddress || (ae.getSource() == connectButton && connectButton.getText().equals("Connect")))
		{
			// The typed text is passed to the client exactly as entered.
			Client.getClient().startClientThread(serverAddress.getText());
		}
		else
		if (ae.getSource() == connectButton && connectButton.getText().equals("Disconnect"))
		{
			Client.getClient().stopClientThread();
		}
	}

///////////////////////////////////////////////////////////////////////////////
//  
///////////////////////////////////////////////////////////////////////////////

	public void setConnected()
	{
		connectButton.setText("Disconnect");

		serverAddress.setEnabled(false);
	}

	public void setDisconnected()
	{
		connectButton.setText("Connect");

		serverAddress.setEnabled(true);
	}

///////////////////////////////////////////////////////////////////////////////
//  
///////////////////////////////////////////////////////////////////////////////

	public void clearLog()
	{
		logArea.setText("");
	}

	public void printLog(String s)
	{
		// Each message becomes one line in the log.
		logArea.append(s + "\n");
	}

///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

	public ConnectPanel()
	{
		super();

		//
		//  Connections
		//

		addToGridBag(new JLabel("Connections:"),0,2,1,1,0,0,0.0,0.0,5,2,12);
		
		connections = new DefaultListModel();
		
		connectionList = new JList(connections);
		
		addToGridBag(connectionList,1,2,1,1,0,0,1.0,0.2,5,1,15);

		//
		//  Server
		//

		addToGridBag(new JLabel("Server:"),0,0,1,1,0,0,0.0,0.0,5,2,12);

		serverAddress = new JTextField();
		serverAddress.addActionListener(this);
		addToGridBag(serverAddress,1,0,1,1,0,0,1.0,0.0,5,2,11);

		connectButton = new JButton("Connect");
		connectButton.addActionListener(this);
		addToGridBag(connectButton,2,0,1,1,0,0,0.0,0.0,5,2,18);

		//
		//  Log
		//

		addToGridBag(new JLabel("Log:"),0,4,1,1,0,0,0.0,0.0,5,2,12);

		logArea = new JTextArea();
		logScrollPane = new JScrollPane(logArea);
		// The log has a vertical weight of 0.8 against the list's 0.2, so it gets most of the
		// extra height.
		addToGridBag(logScrollPane,1,4,1,1,0,0,1.0,0.8,5);

		JButton clearButton;

		clearButton = new JButton("Clear");
		clearButton.addActionListener(
			new ActionListener() 
			{
				// Does the same as clearLog.
				public void actionPerformed(ActionEvent ae) {logArea.setText("");}
			}
		);
		addToGridBag(clearButton,2,4,1,1,0,0,0.0,0.0,5,2,18);
	}
}
