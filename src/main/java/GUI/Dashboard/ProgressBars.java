package GUI.Dashboard;

import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ProgressInfo;

import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;

import Utils.Resource;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Class ProgressBars 
 * This Panel displays the progress of an operation
 *
 */
public class ProgressBars extends JPanel implements Observer
{
	private GUIHelperInterface m_guiHelper;
	private ProgressInfo m_progressInfo;
	private JProgressBar m_progressBar;
	private JPanel m_progPanel = new JPanel();
	GridBagConstraints m_gbc= new GridBagConstraints();
	private JLabel m_opName = new JLabel();
	private JLabel m_percentCompleted = new JLabel("",null,SwingConstants.RIGHT);
	
	/**
	 * Creates a new ProgressBars object.
	 * @param guiHelper The GUIHelper object whose progress needs to be displayed
	 */
	public ProgressBars(GUIHelperInterface guiHelper)
	{
		m_guiHelper = guiHelper;
		setLayout(new GridBagLayout());
		setBackground(Color.WHITE);
		m_gbc.gridx = 0;
		m_gbc.gridy = 0;
		m_gbc.insets = new Insets(0,10,5,10);
		m_gbc.anchor = GridBagConstraints.NORTH;
		m_progPanel.setLayout(new GridLayout(4,1,5,0));
		m_progPanel.setBackground(Color.WHITE);
		String skText = null;
		if(m_guiHelper instanceof PhysicalDriveHelper)
		{
			try
			{
				//copyback operations get their own drive text
				if(m_guiHelper.getProgressInfo().opCode==MR_DCMD.MR_DCMD_PD_COPYBACK_START)
					skText = ((PhysicalDriveHelper)m_guiHelper).getCopyBackPDText();
				else
					skText = ((PhysicalDriveHelper)m_guiHelper).getText(true);
			}catch(Exception e){skText = ((PhysicalDriveHelper)m_guiHelper).getText(true);}
		}
		else
			skText = m_guiHelper.getText();
		m_progPanel.add(new JLabel(skText));

		m_progPanel.add(m_opName);
		m_progressBar = new JProgressBar(0,100);
		m_progressBar.setStringPainted(false);
		m_progPanel.add(m_progressBar);
		m_progPanel.add(m_percentCompleted);
		add(m_progPanel,m_gbc);
		refresh();
		((Observable)m_guiHelper).addObserver(this);
	}
	/**
	 * refresh
	 * updates the progress information
	 */
	private synchronized void refresh()
	{
		try
		{
			m_progressInfo = m_guiHelper.getProgressInfo();
			if(m_progressInfo == null)
			{
				setVisible(false);
				return;
			}
			setVisible(true);
		}
		catch(Exception e)
		{
			setVisible(false);
			return;
		}
		m_opName.setText(m_progressInfo.text+":");
		m_progressBar.setValue((int)m_progressInfo.value);
		m_percentCompleted.setText((int)m_progressInfo.value+"%"+Resource.getString("COMPLETED_TEXT","Completed"));
		m_progressBar.setToolTipText((int)m_progressInfo.value+"%"+Resource.getString("COMPLETED_TEXT","Completed"));
		validate();	//re-layout so the updated progress bar is shown
		repaint();
	}
	/**
	 * busy
	 * set the mouse pointer to busy
	 */
	public void busy()
	{
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setEnabled(false);
	}
	/**
	 * ready
	 * set the mouse pointer to ready
	 */
	public void ready()
	{
        setCursor(Cursor.getDefaultCursor());
	    setEnabled(true);
	}

	public void remove()
	{
		if (m_guiHelper instanceof LogicalDriveHelper)
		{
			((LogicalDriveHelper)m_guiHelper).deleteObserver(this);
		}	
		else if (m_guiHelper instanceof PhysicalDriveHelper)
		{
			((PhysicalDriveHelper)m_guiHelper).deleteObserver(this);
		}	
		m_progressBar.setValue(0);
		m_progressBar.setVisible(false);
	}

	/*
	 * Called when the observed helper sends a notification
	 */
	public synchronized void update(Observable o, Object arg)
	{  
		MR_EVT_DETAIL eventInfo=(MR_EVT_DETAIL)((NotifyObject)arg).getNotifyObject();
		
		switch(eventInfo.getargType())
		{
			case '\u0007':
			refresh();
			break;
			
			case '\u000e':
			refresh();
			break;
			
		}
	}
}
