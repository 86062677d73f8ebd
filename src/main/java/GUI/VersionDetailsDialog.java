/*
 * Builds a modal, non-resizable dialog that shows one server's host name, IP address and operating
 * system details, followed by the framework version, the kernel version and one line per plugin.
 * Each group of text is assembled into an HTML string and shown by a single JLabel inside a titled
 * GridBagLayout panel. The two panels are stacked in a BorderLayout panel placed in the inherited
 * contentPane's center, and an OK button sits in the south. Everything is read from the SASServer
 * once, in the constructor, so the dialog shows a snapshot and does not refresh.
 */
package GUI;

import RalviNex.RalviNex_2;
import RalviNex.SASServer;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VersionDetailsDialog extends VivaldiBaseDialog
{
    /**
     * Each panel receives exactly one HTML label, so its GridBagLayout only has to position that
     * label.
     */
    private JPanel servInfoPanel = new JPanel(new GridBagLayout());
    private JPanel versionInfoPanel = new JPanel(new GridBagLayout());
    /**
     * The caption comes from the resource bundle, with OK as the fallback. The constructor makes
     * this the root pane's default button, and its listener disposes the dialog, so Enter closes
     * it too.
     */
    private JButton okButton = new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));

    /**
     * Assumes sServer.parent() is a RalviNex_2; any other parent makes the cast throw
     * ClassCastException while the dialog is being built.
     */
    public VersionDetailsDialog(SASServer sServer)
    {
        // One constraints object serves both panels because each holds a single component in cell
        // 0,0. A weightx of 1 with the WEST anchor keeps the label against the left edge when the
        // panel is wider than its text.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = -1;

        // The text starts with <html> so the JLabel renders it as HTML. Each <br><br> leaves a
        // blank line between label/value pairs.
        StringBuffer sb_servInfo = new StringBuffer();
        sb_servInfo.append("<html>");
        sb_servInfo.append(Resource.getString("ABOUT_HOSTNAME_TEXT", "HostName"));
        sb_servInfo.append(" : ");
        sb_servInfo.append(sServer.getInformation().getHostName());
        sb_servInfo.append("<br><br>");
        sb_servInfo.append(Resource.getString("ABOUT_IPADDRESS_TEXT", "IP Address"));
        sb_servInfo.append(" : ");
        sb_servInfo.append(sServer.getInformation().getIP());
        sb_servInfo.append("<br><br>");
        sb_servInfo.append(Resource.getString("ABOUT_OSNAME_TEXT", "Operating System Name"));
        sb_servInfo.append(" : ");
        sb_servInfo.append(sServer.getInformation().OperatingSystemName());
        sb_servInfo.append("<br><br>");
        sb_servInfo.append(Resource.getString("ABOUT_OSVERSION_TEXT", "Operating System Version"));
        sb_servInfo.append(" : ");
        sb_servInfo.append(sServer.getInformation().OperatingSystemVersion());
        sb_servInfo.append("<br><br>");
        sb_servInfo.append(Resource.getString("ABOUT_OSARCHI_TEXT", "Operating System Architecture"));
        sb_servInfo.append(" : ");
        sb_servInfo.append(sServer.getInformation().OperatingSystemArch());
        sb_servInfo.append("</html>");
        JLabel servInfo = new JLabel(sb_servInfo.toString());

        servInfoPanel.add(servInfo, gridBagConstraints);
        servInfoPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("SERVERINFO_LABEL_TEXT", "Server Information")));

        // The startup dialog's constructor sets isWindows to true when os.name contains Windows.
        // Off Windows the panel is painted LIGHT_BACKGROUND; on Windows the look and feel's colour
        // stays.
        if(!VivaldiStartupDialog.isWindows) 
        servInfoPanel.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
        

        StringBuffer sb_versionInfo = new StringBuffer();
        sb_versionInfo.append("<html>");
        sb_versionInfo.append(Resource.getString("LABEL_FWVERSION_TEXT", "Framework Version : "));
        // The framework version and the plugin descriptions are trimmed, but the kernel version is
        // appended exactly as returned.
        sb_versionInfo.append(sServer.getFrameworkVersion().trim());
        sb_versionInfo.append("<br><br>");
        sb_versionInfo.append(Resource.getString("LABLE_KERNELVERSION_TEXT", "Kernel Version : "));
        sb_versionInfo.append(((RalviNex_2) sServer.parent()).getRalviNexVersion());
        // getPluginList() is called afresh on every pass. Each plugin adds a blank line and its
        // description; an empty list leaves only the two version lines.
        for(int i = 0; i < sServer.getPluginList().length; i++)
        {
            sb_versionInfo.append("<br><br>");
            sb_versionInfo.append(sServer.getPluginList()[i].getDescription().trim());
        }
        sb_versionInfo.append("</html>");

        JLabel versionInfo = new JLabel(sb_versionInfo.toString());
 

        versionInfoPanel.add(versionInfo, gridBagConstraints);
        versionInfoPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("VERSIONINFO_LABEL_TEXT", "Version Information")));
        if(!VivaldiStartupDialog.isWindows) 
        versionInfoPanel.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
        

        JPanel infoPanel = new JPanel(new BorderLayout());

        infoPanel.add(servInfoPanel, BorderLayout.NORTH);
        infoPanel.add(versionInfoPanel, BorderLayout.CENTER);
        contentPane.add(infoPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                dispose();
            }
        });

        setTitle(VivaldiStartupDialog.FRAME_TITLE);
        setModal(true);
        setResizable(false);
        // pack sizes the window to the labels and the button, and because resizing is off, that
        // size is kept.
        pack();
        
    }
   
}
