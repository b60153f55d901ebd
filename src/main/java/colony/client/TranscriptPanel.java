/*
 * Builds an admin tab that lists transcript names, with Play/Stop and Pause/Resume buttons that
 * send engine requests through AdminClient. Its fields are static, so addTranscript and
 * clearTranscripts act on the panel built last and need a constructor to have run first. Each
 * button's label is its only state. A press sends the request that matches the current label and
 * then flips it, without waiting for any reply from the server.
 */
package colony.client;

import colony.engine.Constants;

import syriZo.GridBagPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

public class TranscriptPanel extends GridBagPanel
{
	private static DefaultListModel transcripts;
	private static JList transcriptsList;
	
	private static JButton playButton;
	private static JButton pauseButton;
	
///////////////////////////////////////////////////////////////////////////////
//  
///////////////////////////////////////////////////////////////////////////////

	public static void addTranscript(String s)
	{
		transcripts.addElement(s);
	}
	
	public static void clearTranscripts()
	{
		transcripts.clear();
	}

///////////////////////////////////////////////////////////////////////////////
//  Constructor
///////////////////////////////////////////////////////////////////////////////

	public TranscriptPanel()
	{
		super();
		
		addToGridBag(new JLabel("Transcripts:"),0,0,1,1,0,0,1.0,0.1,5);
		
		transcripts = new DefaultListModel();
		
		transcriptsList = new JList(transcripts);
		
		addToGridBag(transcriptsList,1,0,1,1,0,0,1.0,0.1,5);
		
		playButton = new JButton("Play");
		
		playButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (playButton.getText().equals("Play")) 
					{
						// The selected list entry is sent as the transcript name; when nothing is
						// selected it is null.
						AdminClient.send(new Serializable[] {Constants.PLAY_TRANSCRIPT_REQ,(Serializable)transcriptsList.getSelectedValue()});
						playButton.setText("Stop");
					}
					else 
					{
						// Stop is sent as a general engine stop request, not one tied to the
						// transcript.
						AdminClient.send(new Serializable[] {Constants.STOP_ENGINE_REQ});
						playButton.setText("Play");
					}
				}
			}
		);
		
		addToGridBag(playButton,1,3,1,1,0,0,0.5,0.1,5);
		
		pauseButton = new JButton("Pause");
		
		pauseButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The Pause and Play labels are independent, so stopping while paused leaves
					// this button showing Resume.
					if (pauseButton.getText().equals("Pause")) 
					{
						AdminClient.send(new Serializable[] {Constants.PAUSE_ENGINE_REQ});
						pauseButton.setText("Resume");
					}
					else 
					{
						AdminClient.send(new Serializable[] {Constants.RESUME_ENGINE_REQ});
						pauseButton.setText("Pause");
					}
				}
			}
		);
		
		addToGridBag(pauseButton,1,4,1,1,0,0,0.5,0.1,5);

	}
}
