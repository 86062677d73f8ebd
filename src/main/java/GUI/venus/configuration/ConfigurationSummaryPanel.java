/*
 * Builds the read-only summary panel as a single GridBagLayout column, advancing gridy for each
 * row. The rows are a description label, a label bound to the text area with its mnemonic, and a
 * 14-row by 82-column text area in a scroll pane.
 */
package GUI.venus.configuration;

import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ConfigurationSummaryPanel extends JPanel
{
	/**
	 * Used only to fill the text area during construction; setSummaryText does not update it.
	 */
	private String m_strSummaryText = null;
	private JTextArea m_taSummary	= null;

	public ConfigurationSummaryPanel(String strSummaryText)
	{
		super();
		m_strSummaryText = strSummaryText;
		buildPanel();
	}

	private void buildPanel()
	{
		String[] mnem = null;

		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		// First row - description label
		gbc.anchor 	= GridBagConstraints.NORTHWEST;
		gbc.fill 	= GridBagConstraints.BOTH;
		gbc.gridx 	= 0;
		gbc.gridy 	= 0;
		gbc.insets 	= new Insets(10,15,10,0);

		JLabel jlblDesc = new JLabel(Resource.getString("CONFIG_SUMMARY_DESC"));
		add(jlblDesc, gbc);

		// Second row - Text area for the summary of the configuration options.
		m_taSummary = new JTextArea(14, 82); 
		// The text is set before the area is added, so the first visit shows the summary at once.
		m_taSummary.setText(m_strSummaryText);
		m_taSummary.setEditable(false);

		gbc.gridy++;
		gbc.insets = new Insets(0,15,10,0);

               // Label for the text area.
               mnem = Resource.getResourceMnemonic(Resource.getString("CONFIG_SUMMARY_LABEL"));
               JLabel jlbl = new JLabel(mnem[0]);
               // A mnemonic and labelFor link are set only when the resource splits into exactly
               // two parts; otherwise a plain label is added.
               if (mnem.length == 2) {
                  jlbl.setDisplayedMnemonic(mnem[1].charAt(0));
                  jlbl.setLabelFor(m_taSummary);
               }
               add(jlbl, gbc);
		JScrollPane jspTextArea = new JScrollPane(m_taSummary, 
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		gbc.gridy++;
		gbc.insets = new Insets(0,15,10,15);
		add(jspTextArea, gbc);

	}
	
	/**
	 * Relies on buildPanel, which the constructor has already run, to create the text area.
	 */
	public void setSummaryText(String strSummary)
	{
		m_taSummary.setText(strSummary);
	}
}
