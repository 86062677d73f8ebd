/*
 * Builds and shows a modal, fixed-size dialog with the details of one event-log row: its ID, event
 * type, time and a read-only description. The constructor reads the row array by position, lays
 * out labels and a scrolling text area sized from a 1024x768 baseline, centres the dialog,
 * registers help and then shows it. Construction therefore blocks the caller until Close or the
 * window's close button disposes the dialog. Outside Windows the description text takes the color
 * picked by the row's class code.
 */
package GUI;

import Utils.ColorHash;
import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * Modal dialog that shows the detailed content
 * of a single event log entry
 */
public class LogDetailsDialog extends VivaldiBaseDialog implements HelpInterface {

	/**
	 * Description colors indexed by the row's class code; only codes 0 to 4 select their own
	 * entry.
	 */
	private final Color[] colors={ColorHash.getColor("LOG_INFO_COLOR"),ColorHash.getColor("LOG_WARNING_COLOR"),
							ColorHash.getColor("LOG_ERROR_COLOR"),ColorHash.getColor("LOG_FATAL_COLOR"),ColorHash.getColor("LOG_DEAD_COLOR")
	};

	/**
	 * rowObject must hold the ID at 0; at 1 an ArrayList whose element 0 is the event type text
	 * and element 1 parses as an int class code; the time at 2; the description at 3. A
	 * non-numeric class code makes parseInt throw NumberFormatException out of the constructor.
	 */
	public LogDetailsDialog(Object[] rowObject)
	{
		super();
		setTitle(Resource.getString("LOG_DETAILS_DIALOG","Event Details"));
		JPanel detailPanel=new JPanel();
		JLabel seqLabel = new JLabel(Resource.getString("LOGGERHEADER_SEQUENCENO_TEXT","ID") + " : " + rowObject[0].toString().trim());
		ArrayList classCodeList=(ArrayList )rowObject[1];
		int classCode=Integer.parseInt(classCodeList.get(1)+"");
		JLabel eventtypeLabel=new JLabel(Resource.getString("LABEL_EVENT_TYPE","Event Type :  ")+classCodeList.get(0));
		JLabel timeOfEventLabel=new JLabel(Resource.getString("LABEL_TIME_STAMP","Time of Event :  ")+rowObject[2]);
		JTextArea descTextArea=new JTextArea(rowObject[3]+"");
		descTextArea.setEditable(false);
		descTextArea.setOpaque(false);
		descTextArea.setWrapStyleWord(true);
		if(!VivaldiStartupDialog.isWindows)
		{
			// Fall back to the first color for an unknown class code
			if(classCode<0||classCode>=colors.length)
			{
				classCode=0;
			}
			descTextArea.setForeground(colors[classCode]);
		}
		JScrollPane descScrollPane=new JScrollPane(descTextArea);
		descScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Sizes scale from a 1024x768 baseline; on a 1280x1024 screen this pane is 350*1280/1024 =
		// 437 by 60*1024/768 = 80 pixels.
		descScrollPane.setPreferredSize(new Dimension((350*MainFrame.SCREEN_SIZE.width)/1024,(60*MainFrame.SCREEN_SIZE.height)/768));
		seqLabel.setPreferredSize(new Dimension((350*MainFrame.SCREEN_SIZE.width)/1024,(20*MainFrame.SCREEN_SIZE.height)/768));
		eventtypeLabel.setPreferredSize(new Dimension((350*MainFrame.SCREEN_SIZE.width)/1024,(20*MainFrame.SCREEN_SIZE.height)/768));
		timeOfEventLabel.setPreferredSize(new Dimension((350*MainFrame.SCREEN_SIZE.width)/1024,(20*MainFrame.SCREEN_SIZE.height)/768));
		detailPanel.setLayout(new FlowLayout(FlowLayout.LEFT,(20*MainFrame.SCREEN_SIZE.width)/1024,(10*MainFrame.SCREEN_SIZE.height)/768));
		detailPanel.add(seqLabel);
		detailPanel.add(eventtypeLabel);
		detailPanel.add(timeOfEventLabel);
		detailPanel.add(descScrollPane);
		contentPane.add(detailPanel,BorderLayout.CENTER);
		JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
		String[] closeval=Resource.getStringWithMnemonic(Resource.getString("BUTTON_CLOSE_TEXT","Close[C]"));
		JButton closeButton = new JButton(closeval[0]);
		buttonPanel.add(closeButton);
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				dispose();
			}
		});
		// Pressing Enter anywhere in the dialog triggers Close.
		getRootPane().setDefaultButton(closeButton);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		this.setSize((412*MainFrame.SCREEN_SIZE.width)/1024,(320*MainFrame.SCREEN_SIZE.height)/768);
		// Centres the dialog: on a 1024x768 screen the 412x320 dialog lands at (306, 224).
		this.setLocation((MainFrame.SCREEN_SIZE.width -this.getWidth())/2,(MainFrame.SCREEN_SIZE.height-this.getHeight())/2);
		this.setResizable(false);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setModal(true);
		// A help registration failure is only printed; the dialog is still shown.
		try{
			HelpContext.registerHelp(this);
		}catch(HelpException h){
			h.printStackTrace();
		}
		// The dialog is modal, so this call does not return until the dialog is disposed.
		this.show();

	}

	/**
	 * Supplies the help page for the event log panel when help is requested from this dialog.
	 */
	public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName("MR_EVENT_LOG_PANEL");
	}

}
