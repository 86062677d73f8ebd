/*
 * Shows the first step of the configuration wizard, where the user picks automatic, manual or
 * guided configuration, and then hands the engine to the dialog for that path. Each mode has a row
 * with an icon button, a radio button and a read-only description; clicking either the icon or the
 * radio enables Next. The icon buttons record their choice in mode and select the matching radio,
 * while a radio click resets mode to -1, so next() reads both to pick the path. The constructor
 * builds and shows the dialog, and next() disposes it before opening the following one.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import RalviNex.ConfigurationHelpers.AssistedConfigEngine;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ModeSelectionDialog extends BaseConfigWizardDialog implements ActionListener
{
    /**
     * Holds the three radios so that only one mode is selected at a time; the radios join it only
     * after the layout loop has run.
     */
    private ButtonGroup     i_ModeSelectionbuttonGroup = new ButtonGroup();
    /**
     * Reused for each radio label: element 0 is the text and, when there are two elements, the
     * first character of element 1 is the mnemonic.
     */
    private String[]        mnemonics;

    private JRadioButton    autoConf;
    private JRadioButton    manualConf;
    private JRadioButton    guidedConf;

    private JButton[]       l_buttonIconLabel;
    /**
     * Index i holds the radio for mode i+1 (0 auto, 1 manual, 2 guided), the same order as the
     * icon and description arrays; the constructor uses selectedMode-1 as an index into it.
     */
    private JRadioButton[]  i_RadioButtonArray = new JRadioButton[3];

    private ImageIcon[]     i_ButtonIconsArray =
                            {
                                Resource.getImage("AUTO_CONF", "wrench.jpg"),
                                Resource.getImage("MANUAL_CONF", "hammer.jpg"),
                                Resource.getImage("GUIDED_CONF", "guided.jpg")
                            };

    /**
     * Kept as a field, and not a loop local, so the icon listeners never read it; each listener
     * hard-codes its mode value instead.
     */
    private int i_intButtonCount;

    /**
     * Set by the icon buttons and reset by a radio click; -1 means no icon choice is pending.
     * next() checks it alongside the radio state.
     */
    private int mode = -1;

    private String[]        i_ButtonDescArray =
                            {
                                Resource.getString("AUTOCONF_DESC_TEXT", "Auto configuration is the quickest and simplest way to create a new storage configuration. Selecting this mode, the Configuration Wizard creates the best possible using the available physical disks with minimum user interactions."),
                                Resource.getString("MANUALCONF_DESC_TEXT", "Manual Configuration provides a fully flexible way create a new storage configuration. This is specially designed for advanced user with in-depth knowledge of storage configuration. Selecting this mode, the Configuration Wizard will let the user to create desired configuration with available disk drives."),
                                Resource.getString("GUIDEDCONF_DESC_TEXT", "Guided Configuration provides an easy way to create a new storage configuration. Based on the information that is provided during different steps, the Configuration Wizard uses the available disk drives to create an optimal storage configuration.")
                            };

    /**
     * selectedMode is 1, 2 or 3 to preselect auto, manual or guided and enable Next, or -1 to
     * leave the default of auto selected; any other value is out of range for the radio array.
     */
    public ModeSelectionDialog(BaseConfigEngine engine ,int selectedMode)
    {
        super(engine);

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_AUTOCONF_TEXT","Auto Configuration"));
        autoConf = new JRadioButton(mnemonics[0]);
        if(mnemonics.length==2){autoConf.setMnemonic(mnemonics [1].charAt(0));}
        autoConf.setToolTipText(Resource.getString("BUTTON_AUTOCONF_DSC", "Auto Configuration"));
        // Auto is the default choice when no mode is passed in.
        autoConf.setSelected(true);

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_MANUALCONF_TEXT","Manual Configuration"));
        manualConf = new JRadioButton(mnemonics[0]);
        if(mnemonics.length==2){manualConf.setMnemonic(mnemonics [1].charAt(0));}
        manualConf.setToolTipText(Resource.getString("BUTTON_MANUALCONF_DSC", "Manual Configuration"));

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_GUIDEDCONF_TEXT","Guided Configuration"));
        guidedConf = new JRadioButton(mnemonics[0]);
        if(mnemonics.length==2){guidedConf.setMnemonic(mnemonics [1].charAt(0));}
        guidedConf.setToolTipText(Resource.getString("BUTTON_GUIDEDCONF_DSC", "Guided Configuration"));

        i_RadioButtonArray[0] = autoConf;
        i_RadioButtonArray[1] = manualConf;
        i_RadioButtonArray[2] = guidedConf;

        // One row per mode, stacked vertically with 5 pixels between rows.
        centerPanel.setLayout(new GridLayout(3 ,1, 0, 5));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        l_buttonIconLabel = new JButton[3];
        JPanel i_applicationPanel;

        for(i_intButtonCount = 0; i_intButtonCount < i_RadioButtonArray.length; i_intButtonCount++)
        {
            i_applicationPanel = new JPanel();
            GridBagLayout l_layout = new GridBagLayout();
            // One constraints object is reused for all three cells of a row, so values not reset
            // before a later add carry over. The insets of (0,0,10,10) and the ipadx of 10 set for
            // the radio also apply to the text area.
            GridBagConstraints l_gridBagConstraints = new GridBagConstraints();
            i_applicationPanel.setLayout(l_layout);

            //Positioning icon button
            l_gridBagConstraints.gridx = 0;
            l_gridBagConstraints.gridy = 1;
            l_gridBagConstraints.gridwidth = 1;
            l_gridBagConstraints.gridheight = 1;
            l_gridBagConstraints.weightx = 00.0;
            l_gridBagConstraints.weighty = 0.0;
            l_gridBagConstraints.fill = GridBagConstraints.VERTICAL;
            l_gridBagConstraints.ipadx = 0;
            l_gridBagConstraints.ipady = 0;
            l_gridBagConstraints.anchor = GridBagConstraints.CENTER;
            l_gridBagConstraints.insets = new Insets(0,0,10,10);
            l_buttonIconLabel[i_intButtonCount] = new JButton(i_ButtonIconsArray[i_intButtonCount]);
            // Moves focus from each icon to the next row's radio; the last icon passes focus to
            // the Cancel button.
            if(i_intButtonCount == 0)
            {
                l_buttonIconLabel[i_intButtonCount].setNextFocusableComponent(manualConf);
            }
            else if(i_intButtonCount == 1)
            {
                l_buttonIconLabel[i_intButtonCount].setNextFocusableComponent(guidedConf);
            }
            else if(i_intButtonCount == 2)
            {
                l_buttonIconLabel[i_intButtonCount].setNextFocusableComponent(cancelButton);
            }
            i_applicationPanel.add(l_buttonIconLabel[i_intButtonCount],l_gridBagConstraints);
            // Each icon listener enables Next, records its mode and selects the matching radio.
            // Selecting a radio this way raises no ActionEvent, so the value of mode survives
            // until the user clicks a radio.
            if(i_intButtonCount == 0)
            {
                l_buttonIconLabel[i_intButtonCount].addActionListener(new ActionListener()
                                                     {
                                                         public void actionPerformed(ActionEvent e)
                                                         {
                                                             nextButton.setEnabled(true);
                                                             mode = 1;
                                                             autoConf.setSelected(true);
                                                         }
                                                     });
           }
            if(i_intButtonCount == 1)
            {
                l_buttonIconLabel[i_intButtonCount].addActionListener(new ActionListener()
                                                                      {
                                                                          public void actionPerformed(ActionEvent e)
                                                                          {
                                                                              nextButton.setEnabled(true);
                                                                              mode = 2;
                                                                              manualConf.setSelected(true);
                                                                          }
                                                                      });
            }
            if(i_intButtonCount == 2)
            {
                l_buttonIconLabel[i_intButtonCount].addActionListener(new ActionListener()
                                                      {
                                                          public void actionPerformed(ActionEvent e)
                                                          {
                                                              nextButton.setEnabled(true);
                                                              mode = 3;
                                                              guidedConf.setSelected(true);
                                                          }
                                                      });
            }
            //Positioning Radio buttons
            l_gridBagConstraints.fill = -1;
            l_gridBagConstraints.gridx = 1;
            l_gridBagConstraints.gridy = 0;
            l_gridBagConstraints.weightx = 1.0;
            l_gridBagConstraints.weighty = 0.0;
            l_gridBagConstraints.gridwidth = 1;
            l_gridBagConstraints.gridheight = 1;
            l_gridBagConstraints.ipadx = 10;
            l_gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            // The radio sits above the description in column 1, with the icon to its left in row
            // 1.
            i_applicationPanel.add(i_RadioButtonArray[i_intButtonCount],l_gridBagConstraints);

            //Positioning TextArea
            l_gridBagConstraints.fill = GridBagConstraints.BOTH;
            l_gridBagConstraints.gridx = 1;
            l_gridBagConstraints.gridy = 1;
            l_gridBagConstraints.weighty = 1.0;
            l_gridBagConstraints.gridwidth = 1;
            l_gridBagConstraints.gridheight = 2;
            JTextArea textArea = new JTextArea(i_ButtonDescArray[i_intButtonCount]);
            textArea.setEditable(false);
            textArea.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            JScrollPane textAreaPane = new JScrollPane(textArea);

            textAreaPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
                    Resource.getString("LOGGERHEADER_DESCRIPTION_TEXT", "Description")));
            i_applicationPanel.add(textAreaPane,l_gridBagConstraints);

            centerPanel.add(i_applicationPanel);
        }

        i_ModeSelectionbuttonGroup.add(autoConf);
        i_ModeSelectionbuttonGroup.add(manualConf);
        i_ModeSelectionbuttonGroup.add(guidedConf);

        int gridRow = 1;
        int space = 1;

        if(MainFrame.SCREEN_SIZE.height <= 700)
        {
            gridRow = 4;
            space = 5;
        }

        // This is the first step, so Back is hidden; back() falls through to cancel().
        backButton.setVisible(false);

        // All three radios share this class's actionPerformed, which clears any icon-set mode.
        manualConf.addActionListener(this);
        autoConf.addActionListener(this);
        guidedConf.addActionListener(this);

        // For example, selectedMode 3 selects i_RadioButtonArray[2], the guided radio.
        if(selectedMode!=-1)
        {
            i_RadioButtonArray[selectedMode-1].setSelected(true);
            nextButton.setEnabled(true);
        }
        // The dialog is displayed from inside the constructor, so creating the object is enough to
        // open it.
        show();
    }

    public void back()
    {
        cancel();
    }

    public void next()
    {
        // The radio state and the icon-set mode are both checked. A radio click clears mode, so
        // an earlier icon choice does not override a later radio choice.
        if(manualConf.isSelected() || mode == 2)
        {
            setSelectedMode(2);
            dispose();
            // autoRunCount is raised on each auto run; once set, manual mode reuses the engine
            // saved before the auto path instead of the current one.
            if( autoRunCount == 0 )
                new ArraySelectionDialog(engine,2);
            else
                new ArraySelectionDialog(oldengine,2);               
        }
        else if(autoConf.isSelected() || mode == 1)
        {
            // Saves the current engine in oldengine before the auto path runs, so a later manual
            // run can start from it.
            setSelectedMode(1);
            oldengine = engine;
            autoRunCount++;
            dispose();
            new AutoConfigWizardDialog((ConfigEngine)engine,1);
        }
        else
        {
            // Reached when neither manual nor auto is chosen, that is when guided is selected or
            // mode is 3.
            setSelectedMode(3);
            dispose();
            try
            {
                // Guided mode swaps the engine for a new assisted engine built on the current
                // adapter. If construction throws, engine keeps its old value, no next dialog
                // opens and the user sees the not-allowed message.
                engine = new AssistedConfigEngine(engine.getCurrentAdapter());
                new GuidedConfigDialog((ConfigEngine)engine, 3);
            }
            catch (Exception je)
            {
                new CustomMsgBox(Resource.getString("MSG_CONFIG_NOTALLOWED", "Configuration on this adapter is not allowed !"));
                je.printStackTrace();
            }
        }
    }

    /**
     * Returns a one-element array: the short step label, or the long "Mode Selection" label.
     */
    public Object[] getStepNames(boolean shortForm)
    {
        if(shortForm)
            return new String[]{Resource.getString("MODE_SEL_STEP")};
        return new String[]{Resource.getString("MODE_SEL_STEP_1", "Mode Selection")};
    }

    public int getStep()
    {
        // Step 0 marks this dialog as the first wizard step.
        return 0;
    }

    public String getStatus()
    {
        return Resource.getString("MSG_STATUS_MODESEL", "Select one of the modes of configuration");
    }

    /**
     * Called only by the radios. Clearing mode lets the radio state alone decide next(), even
     * after an earlier icon click for another mode.
     */
    public void actionPerformed(ActionEvent ae)
    {
        mode = -1;
        nextButton.setEnabled(true);
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MODE_SELECTION_DIALOG");
    }

	public boolean warningDialog() {
		return true;
	}

}
