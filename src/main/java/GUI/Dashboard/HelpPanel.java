/*
 * Shows a titled column of help links for the dashboard and opens a help page when one is clicked.
 * The constructor records whether the helper's device is an adapter of type 1, and each link's
 * click handler uses that flag to store a help page key. getHelpPage then maps the stored key to a
 * page name for the help process. The stored key is shared state, so getHelpPage returns whatever
 * the last click set.
 */
package GUI.Dashboard;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class HelpPanel extends JPanel implements HelpInterface 
{
	private AdapterHelper m_adapHelper = null;
	/**
	 * Key written by each click handler just before getHelpPage is called; it stays null until the
	 * first click.
	 */
	private String m_strHelpPage;
	//determine whether the adapter is MR Adapter or not
	private boolean isAdapterMR=false;//default to IR

	/**
	*	Creates a new HelpPanel object
	*/ 
	public HelpPanel(AdapterHelper adapHelper)
	{
		m_adapHelper = adapHelper;
		//check whether the adapter is MR (adapter type 1)
		if(((SASAdapter)m_adapHelper.getDeviceObject()).getAdapterType() == 1)
		{
			isAdapterMR = true;
		}
		else
		{
			isAdapterMR = false;
		}
		updatePanel();
	}
	/**
	*	Rebuilds the panel with the help links
	*/
	public void updatePanel()
	{
		removeAll();
		setBackground(Color.WHITE);		
		TitledBorder Tborder3=new TitledBorder(new LineBorder(Color.LIGHT_GRAY, 1, true),Resource.getString("HELP_TEXT","Help"));
		Tborder3.setTitleColor(Color.BLACK);
		setBorder(Tborder3);
		// Seven rows by one column with four links added, so the links fill the top four rows and
		// the last three stay empty.
		setLayout(new GridLayout(7,1,0,0));
		
		String useMSMText = Resource.getString("USE_MSM_TEXT","How to use MSM?");
		// The anchor only gives the text a link appearance; a JLabel does not follow it, so
		// navigation is done by the mouse listener below.
		JLabel useMSMLabel = new JLabel("<html><body>&nbsp&nbsp&nbsp<a href=\""+useMSMText+"\">"+useMSMText+"</a></body></html>");
		add(useMSMLabel);
		useMSMLabel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent event)
			{
				if(isAdapterMR)
					m_strHelpPage = "MR_MEGARAID_STORAGE_MANAGER_WINDOW";
				else
					m_strHelpPage = "IR_MEGARAID_STORAGE_MANAGER_WINDOW";
				HelpContext.executeHelpProcess(getHelpPage());
			}
			});
			
		
		String createVDText = Resource.getString("CREATE_VIRTUAL_DRIVE_TEXT","How to create virtual drive?");
		JLabel createVDLabel = new JLabel("<html><body>&nbsp&nbsp&nbsp<a href=\""+createVDText+"\">"+createVDText+"</a></body></html>");
		add(createVDLabel);
		createVDLabel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent event)
			{
				if(isAdapterMR)
					m_strHelpPage = "MR_CREATING_A_NEW_CONFIGURATION";
				else
					m_strHelpPage = "IR_CREATING_A_NEW_CONFIGURATION";
				HelpContext.executeHelpProcess(getHelpPage());
			}
		});
		
		String enablePFText = Resource.getString("ENABLE_PREMIUM_FEATURE_TEXT","How to enable premium feature?");
		JLabel enablePFLabel = new JLabel("<html><body>&nbsp&nbsp&nbsp<a href=\""+enablePFText+"\">"+enablePFText+"</a></body></html>");
		add(enablePFLabel);
		enablePFLabel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent event)
			{
				// Both adapter types map to the same default key for this link and for the
				// glossary link.
				if(isAdapterMR)
					m_strHelpPage = "HELP_PAGE_DEFAULT";
				else
					m_strHelpPage = "HELP_PAGE_DEFAULT";
				HelpContext.executeHelpProcess(getHelpPage());
			}
		});
		
		String glossaryText = Resource.getString("GLOSSARY_TEXT","Glossary");
		JLabel glossaryLabel = new JLabel("<html><body>&nbsp&nbsp&nbsp<a href=\""+glossaryText+"\">"+glossaryText+"</a></body></html>");
		add(glossaryLabel);
		glossaryLabel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent event)
			{
				if(isAdapterMR)
					m_strHelpPage = "HELP_PAGE_DEFAULT";
				else
					m_strHelpPage = "HELP_PAGE_DEFAULT";
				HelpContext.executeHelpProcess(getHelpPage());
			}
		});
		
	}
		
	public String getHelpPage()
	{
		// Translates the stored key through the help resource table; each click handler calls this
		// right after setting the key.
		return HelpContextResourse.getHelpPageName( m_strHelpPage);
	}
}
