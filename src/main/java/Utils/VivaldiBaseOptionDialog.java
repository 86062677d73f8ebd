package Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Base of the console's option dialogs, in the manner of JOptionPane: a message icon, the
 * content panel m_panel and the buttons of the option type (JOptionPane constants). A subclass
 * calls initUI, fills m_panel (or calls setPanel) and then buildUI, which lays the dialog out
 * and shows it; a modal dialog returns from buildUI when it is closed, and getSelectedOption
 * then tells which button closed it (CLOSED_OPTION when the window was closed).
 */
public class VivaldiBaseOptionDialog extends JDialog
{
	protected JPanel m_panel = null;

	private int m_optionType = JOptionPane.DEFAULT_OPTION;
	private int m_messageType = JOptionPane.INFORMATION_MESSAGE;
	/**
	 * Only button handlers change this, so closing by the window frame reads as CLOSED_OPTION.
	 */
	private int m_selectedOption = JOptionPane.CLOSED_OPTION;
	private boolean m_modal = false;
	private boolean m_yesEnabled = true;
	private boolean m_okEnabled = true;
	private JButton m_yesButton = null;
	private JButton m_okButton = null;

	public VivaldiBaseOptionDialog(Window owner)
	{
		super(owner);
		// Closing by the window frame disposes the dialog, which ends a modal buildUI.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	public VivaldiBaseOptionDialog(Window owner, String title, JPanel message, int optionType, int messageType)
	{
		this(owner);
		initUI(title, optionType, messageType);
		// Nothing is laid out yet; that happens in buildUI.
		m_panel = message;
	}

	public void initUI(String title, int optionType, int messageType)
	{
		setTitle(title);
		m_optionType = optionType;
		m_messageType = messageType;
	}

	public void setPanel(JPanel panel)
	{
		m_panel = panel;
	}

	public void setModalProperty(boolean modal)
	{
		m_modal = modal;
	}

	public void setYesEnabled(boolean enabled)
	{
		m_yesEnabled = enabled;
		// The buttons exist only after buildUI; until then the flag is kept and applied when they
		// are made.
		if(m_yesButton != null)
			m_yesButton.setEnabled(enabled);
	}

	public void setOKEnabled(boolean enabled)
	{
		m_okEnabled = enabled;
		if(m_okButton != null)
			m_okButton.setEnabled(enabled);
	}

	public int getSelectedOption()
	{
		return m_selectedOption;
	}

	/**
	 * Lays out the icon, m_panel and the buttons, then shows the dialog.
	 */
	public void buildUI()
	{
		JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		Icon icon = getMessageIcon();
		if(icon != null)
			contentPanel.add(new JLabel(icon), BorderLayout.WEST);
		if(m_panel != null)
			contentPanel.add(m_panel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// Only the two Yes/No types get Yes and No; every other type, DEFAULT_OPTION included,
		// gets OK.
		if(m_optionType == JOptionPane.YES_NO_OPTION || m_optionType == JOptionPane.YES_NO_CANCEL_OPTION)
		{
			m_yesButton = createButton("BUTTON_YES_TEXT", "Yes", buttonPanel);
			m_yesButton.setEnabled(m_yesEnabled);
			m_yesButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Goes through onYesOption, which a subclass can override.
					onYesOption();
				}
			});
			createButton("BUTTON_NO_TEXT", "No", buttonPanel).addActionListener(new CloseAction(JOptionPane.NO_OPTION));
		}
		else
		{
			m_okButton = createButton("BUTTON_LABEL_OK", "OK", buttonPanel);
			m_okButton.setEnabled(m_okEnabled);
			m_okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onOkAction();
				}
			});
		}
		// Cancel is added to OK_CANCEL_OPTION and YES_NO_CANCEL_OPTION.
		if(m_optionType == JOptionPane.OK_CANCEL_OPTION || m_optionType == JOptionPane.YES_NO_CANCEL_OPTION)
			createButton("BUTTON_CANCEL_TEXT", "Cancel", buttonPanel).addActionListener(new CloseAction(JOptionPane.CANCEL_OPTION));
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// A size or place set by the subclass is kept.
		if(getWidth() == 0)
			pack();
		// Only a dialog still at 0,0 is centred; a null owner centres it on the screen.
		if(getX() == 0 && getY() == 0)
			setLocationRelativeTo(getOwner());
		// Applied just before showing: for a modal dialog setVisible blocks until dispose, so
		// buildUI must be called last.
		setModal(m_modal);
		setVisible(true);
	}

	/**
	 * Runs on OK: records OK_OPTION and closes the dialog.
	 */
	public void onOkAction()
	{
		m_selectedOption = JOptionPane.OK_OPTION;
		// dispose ends a modal setVisible, so buildUI returns with the result already set.
		dispose();
	}

	/**
	 * Runs on Yes: records YES_OPTION and closes the dialog.
	 */
	public void onYesOption()
	{
		m_selectedOption = JOptionPane.YES_OPTION;
		dispose();
	}

	private JButton createButton(String key, String defaultText, JPanel buttonPanel)
	{
		// A resource text "(Y)es" gives the label "Yes" with mnemonic Y.
		String[] text = Resource.getResourceMnemonic(Resource.getString(key, defaultText));
		JButton button = new JButton(text[0]);
		if(text.length == 2)
			button.setMnemonic(text[1].charAt(0));
		buttonPanel.add(button);
		return button;
	}

	private Icon getMessageIcon()
	{
		switch(m_messageType)
		{
			case JOptionPane.ERROR_MESSAGE:
				return UIManager.getIcon("OptionPane.errorIcon");
			case JOptionPane.INFORMATION_MESSAGE:
				return UIManager.getIcon("OptionPane.informationIcon");
			case JOptionPane.WARNING_MESSAGE:
				return UIManager.getIcon("OptionPane.warningIcon");
			case JOptionPane.QUESTION_MESSAGE:
				return UIManager.getIcon("OptionPane.questionIcon");
			default:
				// PLAIN_MESSAGE and unknown types get no icon.
				return null;
		}
	}

	private class CloseAction implements ActionListener
	{
		private int m_option;

		CloseAction(int option)
		{
			m_option = option;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Records the option before dispose, so it is set by the time a modal buildUI returns.
			m_selectedOption = m_option;
			dispose();
		}
	}
}
