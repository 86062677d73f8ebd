package Wizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;

/**
 * This is the base class to be used for wizard dialogs.
 *
 */
public abstract class BaseWizardDialog extends VivaldiBaseDialog
{
	protected JPanel						navigatePanel;
	protected JPanel						centerPanel; // Must be filled with content in subclasses
	protected JPanel						bottomPanel;
	protected JLabel						statusLabel;
	protected JButton						nextButton;
	protected JButton						backButton;
	protected JButton						cancelButton;

	private String[]						mnemonics	= Resource.getResourceMnemonic(Resource
																.getString(
																	"BUTTON_NEXT_TEXT",
																	"Next"));
	private Object[]						stepNames;
	private int								count;

	/**
	 * Constructor
	 *
	 */
	public BaseWizardDialog()
	{
		// The resource string may carry a mnemonic: element 0 is always the button text, and a
		// second element, when present, supplies the mnemonic character.
		nextButton = new JButton(mnemonics[0]);

		if (mnemonics.length == 2)
			nextButton.setMnemonic(mnemonics[1].charAt(0));

		mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_BACK_TEXT", "Back"));
		backButton = new JButton(mnemonics[0]);

		if (mnemonics.length == 2)
			backButton.setMnemonic(mnemonics[1].charAt(0));

		mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_CANCEL_TEXT", "Cancel"));
		cancelButton = new JButton(mnemonics[0]);

		if (mnemonics.length == 2)
			cancelButton.setMnemonic(mnemonics[1].charAt(0));

		navigatePanel = new JPanel();
		// Sizes are scaled from a 1024x768 reference layout with integer division; at 768 pixels
		// high the gap is 20, at 1024 high it is 20*1024/768 = 26.
		navigatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, MainFrame.SCREEN_SIZE.height * 20 / 768));

		// This runs inside the superclass constructor, so subclass implementations of getStepNames
		// and getStep must not rely on subclass instance fields, which are not yet initialized.
		stepNames = getStepNames(true);

		if (stepNames != null && stepNames.length > 0)
		{
			for (count = 0; count < stepNames.length; count++)
			{
				// Each step name is turned into a string and split into button text and an
				// optional mnemonic, as for the navigation buttons above.
				mnemonics = Resource.getResourceMnemonic(stepNames[count].toString());

				JButton button = new JButton(mnemonics[0]);
				button.setToolTipText(button.getText());
				button.setBackground(ColorHash.getColor("GENERAL_BKGROUND"));
				button.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 170 / 1024,
					MainFrame.SCREEN_SIZE.height * 20 / 768));
				button.setHorizontalAlignment(JButton.CENTER);

				if (mnemonics.length == 2)
					button.setMnemonic(mnemonics[1].charAt(0));

				button.setBorder(null);
				button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// A step is reached when its translated, mnemonic-stripped name equals the
						// button's displayed text; otherwise no step is selected.
						Object[] names = getStepNames(true);

						for (int i = 0; i < names.length; i++)
						{
							if (Resource.getResourceMnemonic(names[i].toString())[0].equals(((JButton) e.getSource()).getText()))
							{
								goToStep(i);

								break;
							}
						}
					}
				});

				button.addMouseListener(new MouseAdapter()
				{
					public void mouseEntered(MouseEvent e)
					{
						((JButton) e.getSource()).setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
					}

					public void mouseExited(MouseEvent e)
					{
						((JButton) e.getSource()).setBorder(null);
					}

					public void mouseClicked(MouseEvent e)
					{
						Object[] names = getStepNames(false);

						for (int i = 0; i < names.length; i++)
						{
							if (names[i].equals(((JButton) e.getSource()).getText()))
							{
								goToStep(i);

								break;
							}
						}
					}
				});

				// The current step is marked once at construction; these fonts and colors are not
				// updated here when the step changes.
				if (count == getStep())
				{
					button.setFont(button.getFont().deriveFont(Font.BOLD + Font.ITALIC));
					button.setForeground(ColorHash.getColor("LABEL_FRGROUND_ON_BLUE"));
				}

				navigatePanel.add(button);
			}
		}

		centerPanel = new JPanel();

		bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		bottomPanel.add(cancelButton);
		bottomPanel.add(backButton);
		bottomPanel.add(nextButton);

		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeOpt();
			}
		});

		backButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				back();
			}
		});

		nextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				next();
			}
		});

		// Enter anywhere in the dialog triggers next().
		getRootPane().setDefaultButton(nextButton);

		bottomPanel.setBorder(BorderFactory.createEtchedBorder());
		navigatePanel.setBorder(BorderFactory.createEtchedBorder());
		centerPanel.setBorder(BorderFactory.createEtchedBorder());

		// The same 1024x768 scaling applies; on a 1280x1024 screen the bottom panel is 1000 by 66.
		bottomPanel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 800 / 1024,
			MainFrame.SCREEN_SIZE.height * 50 / 768));
		navigatePanel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 180 / 1024,
			MainFrame.SCREEN_SIZE.height * 600 / 768));

		// An empty panel keeps the WEST region occupied when there are no steps, so the center
		// panel does not widen.
		if (stepNames != null && stepNames.length > 0)
			contentPane.add(navigatePanel, BorderLayout.WEST);
		else
			contentPane.add(new JPanel(), BorderLayout.WEST);

		contentPane.add(centerPanel, BorderLayout.CENTER);
		contentPane.add(bottomPanel, BorderLayout.SOUTH);

		// The dialog is centered using the scaled size, not the packed size, and cannot be
		// resized.
		setSize(MainFrame.SCREEN_SIZE.width * 800 / 1024, MainFrame.SCREEN_SIZE.height * 600 / 768);
		setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2,
					(MainFrame.SCREEN_SIZE.height - getHeight()) / 2);
		setModal(true);
		setResizable(false);
	}

	/**
	 * Method to be used when wishing to navigate to the previous step
	 *
	 */
	public abstract void back();

	/**
	 * Method to be used when wishing to navigate to the next step
	 *
	 */
	public abstract void next();

	/**
	 * Method to be used when wishing to navigate to a particular step
	 *
	 */
	public void goToStep(int step)
	{
	};

	/**
	 * Method to be used when wishing to get status message
	 *
	 */
	public String getStatus()
	{
		return "";
	};

	/**
	 * Method returning the current step. The return value must be
	 * an integer from 0 to last step
	 *
	 */
	public abstract int getStep();

	/**
	 * Disposes the dialog
	 */
	public void cancel()
	{
		dispose();
	}

	/**
	 * Method to be used when wishing to get an array of all steps
	 *
	 */
	public abstract Object[] getStepNames(boolean translated);

	/**
	 * Method to expand all nodes in a jtree
	 * @param tree Jtree reference
	 */
	public static void expandTree(JTree tree)
	{
		// Row 0 is expanded even when the tree has no rows; JTree ignores an out-of-range row. The
		// row count is read again on each pass, so rows revealed by an expansion are expanded too,
		// and the whole tree opens.
		int i = 0;

		do
		{
		  tree.expandRow(i);
		  i++;
		} while (i < tree.getRowCount());
	}
	
}
