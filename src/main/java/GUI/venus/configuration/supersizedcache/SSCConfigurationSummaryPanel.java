package GUI.venus.configuration.supersizedcache;

import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This panel shows a simple configuration summary with out any buttons, with 
 * summary as multi line text. The text is kept from the one getting passed
 *
 */
public class SSCConfigurationSummaryPanel extends JPanel
{
	private JTextArea	m_taSummary = null;	// shows summary text
	private String		m_strSummaryText = null;

	
	public SSCConfigurationSummaryPanel(String summaryText)
	{
		// Must be set before buildPanel, which copies it into the text area.
		m_strSummaryText = summaryText;
		buildPanel();
	}


	/**
	 * Constructs the ui
	 */
	private void buildPanel()
	{
		GridBagConstraints gbcMain = new GridBagConstraints();

		setLayout(new GridBagLayout());
		// First comp which is a label and is the only comp in 1st row
		gbcMain.anchor = GridBagConstraints.NORTHWEST;

		// The constraints object is reused, so BOTH fill and northwest anchor apply to all three
		// rows.
		gbcMain.fill = GridBagConstraints.BOTH;
		gbcMain.gridx = 0;
		gbcMain.gridy = 0;
		gbcMain.insets = new Insets(10,15,10,0);
		add(new JLabel(Resource.getString("SSC_CONFIG_SUMMARY_DESC", "Review the summary and go back if you need to make corrections. The SSCD(s)will be created when you click finish.")), gbcMain);
		
		//textarea which shows summary
		m_taSummary = new JTextArea(14, 82);
		m_taSummary.setText(m_strSummaryText);
		m_taSummary.setEditable(false);

		gbcMain.gridy++;		

		gbcMain.insets = new Insets(0,15,10,0);
		// label with mnemonic for the summary text area
		String[] labelMnemonic = Resource.getResourceMnemonic(Resource.getString("CONFIG_SUMMARY_LABEL"));
		JLabel l = new JLabel(labelMnemonic[0]);
		if(labelMnemonic.length == 2)
		{
			l.setDisplayedMnemonic(labelMnemonic[1].charAt(0));
			// Pressing the mnemonic moves focus to the summary text area.
			l.setLabelFor(m_taSummary);
		}
		add(l, gbcMain);

		JScrollPane sp = new JScrollPane(m_taSummary, 
											JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		gbcMain.gridy++;
		gbcMain.insets = new Insets(0,15,10,15);

		add(sp, gbcMain);
	}

	/**
	 * @param summaryText
	 */
	public void setSummaryText(String summaryText)
	{
		// Only the text area is updated. m_strSummaryText keeps the text passed to the
		// constructor.
		m_taSummary.setText(summaryText);
	}

}
