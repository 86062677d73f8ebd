/*
 * Shows how much of an adapter's capacity is configured: a percentage circle with percent labels
 * on the left, and total, configured and unconfigured sizes on the right. The constructor builds
 * the layout once with updatePanel and only then registers for notifications, because addObservers
 * needs the same helper. After that, update rebuilds only the left panel's children and resets the
 * text of the three kept labels; the outer layout is not rebuilt. The m_adapHelper reference is
 * shared by all of these methods and is replaced on every notification. It is replaced by the
 * observed adapter, or by the parent of the observed drive.
 */
package GUI.Dashboard;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.PhysicalDriveHelper;

import KernelServices.NotifyObject;

import Services.KernelConstants;

import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class UsagePanel extends JPanel implements Observer {

    private AdapterHelper         m_adapHelper    = null;
    /**
     * Kept as a field so that update can clear and refill the same container that updatePanel
     * placed in the outer grid, without re-laying out the whole panel.
     */
    JPanel                        m_leftPanel     = new JPanel(new BorderLayout());
    /**
     * The three capacity labels are created once and reused, so a notification only has to change
     * their text.
     */
    private JLabel                m_totalCapacityLabel      = new JLabel();
    private JLabel                m_ConfiguredcapacityLabel = new JLabel();
    private JLabel                m_UnconfiguredcapacityLabel = new JLabel();

    public UsagePanel(AdapterHelper adapHelper) {
        m_adapHelper = adapHelper;
        updatePanel();
        addObservers();
    }

    /**
     * Changes only the reference. Later reads of total and used capacity come from whichever
     * adapter raised the event.
     */
    private void updateAdapterHelper(AdapterHelper adapHelper) {
        m_adapHelper = adapHelper;
    }

    public void updatePanel() {

        // Clears the outer panel so a repeated call rebuilds the layout instead of appending a
        // second copy. It does not clear m_leftPanel.
        removeAll();

        setBackground(Color.white);

        TitledBorder l_tb = new TitledBorder(new LineBorder(Color.LIGHT_GRAY, 1, true), Resource.getString("USAGE_TEXT","Usage"));

        l_tb.setTitleColor(Color.BLACK);
        setBorder(l_tb);

        GridBagLayout gridbag          = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        setLayout(gridbag);

        constraints.fill               = GridBagConstraints.BOTH;
        constraints.anchor             = GridBagConstraints.NORTHWEST;
        constraints.gridx              = 0;
        constraints.gridy              = 0;
        constraints.insets             = new Insets(5, 5, 5, 5);

        m_leftPanel.setBackground(Color.white);

        // Both values are read once, so the percentage and the three size labels below describe
        // the same snapshot.
        long totalCapacity = m_adapHelper.getTotalCapacity();
        long usedCapacity = m_adapHelper.getUsedCapacity();

        int usedPercent = 0;

        // A zero total leaves the percentage at 0 instead of dividing by zero. The circle is then
        // drawn empty and no used-percent text is shown.
        if (totalCapacity != 0) {
            // Integer division truncates. For example, 750 used of 1000 gives 75, while 999 of
            // 1000 gives 99, not 100.
            usedPercent = (int) (usedCapacity * 100 / totalCapacity);
        }

        // At 0% a blank placeholder keeps the top row's height, so the circle does not shift
        // upward.
        if (usedPercent == 0) {
            m_leftPanel.add(new JLabel("   ",null, SwingConstants.CENTER), BorderLayout.PAGE_START);
        } else {
            m_leftPanel.add(new JLabel(usedPercent + "%",null, SwingConstants.CENTER), BorderLayout.PAGE_START);
        }

        m_leftPanel.add(new UsageCirclePanel(usedPercent), BorderLayout.CENTER);

        // The lower label shows the free share (100 - usedPercent). At 100% there is no free
        // share, so a blank keeps the height.
        if (usedPercent == 100) {
            m_leftPanel.add(new JLabel("   ",null, SwingConstants.CENTER), BorderLayout.PAGE_END);
            m_leftPanel.setPreferredSize(new Dimension(100, 130));
        } else {
            // Below 64% the free-percent label sits under the circle, for example 30% used shows
            // "70%" below it. From 64% it moves to the right side and the panel widens from 100 to
            // 130 pixels, for example 75% used shows "25%" on the right.
            if (usedPercent < 64) {
                m_leftPanel.add(new JLabel((100 - usedPercent) + "%",null, SwingConstants.CENTER), BorderLayout.PAGE_END);
                m_leftPanel.setPreferredSize(new Dimension(100, 130));
            } else {
                m_leftPanel.add(new JLabel((100 - usedPercent) + "%",null, SwingConstants.LEFT), BorderLayout.LINE_END);
                m_leftPanel.setPreferredSize(new Dimension(130, 130));
            }
        }

        add(m_leftPanel,constraints);

        // The second column of the outer grid holds the text labels. Its left inset is 0 because
        // the left panel already carries a 5-pixel right inset.
        constraints.gridx              = 1;
        constraints.gridy              = 0;
        constraints.insets             = new Insets(5, 0, 5, 5);

        JPanel l_rigthPanel = new JPanel(new GridBagLayout());
        l_rigthPanel.setBackground(Color.white);

        GridBagConstraints l_rightPanelConstraints = new GridBagConstraints();
        l_rightPanelConstraints.fill              = GridBagConstraints.BOTH;
        l_rightPanelConstraints.anchor            = GridBagConstraints.NORTHWEST;
        l_rightPanelConstraints.gridwidth         = 1;
        l_rightPanelConstraints.gridheight        = 1;
        l_rightPanelConstraints.gridx             = 0;
        l_rightPanelConstraints.gridy             = 0;
        l_rightPanelConstraints.insets            = new Insets(0, 10, 5, 0);

        // The HTML wrapper and the break put the caption and the converted size on separate lines
        // within one label.
        m_totalCapacityLabel.setText("<html>" + Resource.getString("TOTAL_CAPACITY_TEXT","Total capacity:") + "<br></br>" + KernelConstants.getConvertedSize(totalCapacity) + "</html>");
        l_rigthPanel.add(m_totalCapacityLabel,l_rightPanelConstraints);

        l_rightPanelConstraints.gridx             = 0;
        l_rightPanelConstraints.gridy             = 1;
        l_rightPanelConstraints.insets            = new Insets(5, 10, 5, 0);

        m_ConfiguredcapacityLabel.setText("<html>" + Resource.getString("CONFIGURED_CAPACITY_TEXT","Configured Capacity:") + "<br></br>" + KernelConstants.getConvertedSize(usedCapacity) + "</html>");
        m_ConfiguredcapacityLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // The icon resource names come from Resource with a fallback, and getImageIcon may return
        // null, leaving the label without an icon.
        m_ConfiguredcapacityLabel.setIcon(getImageIcon(Resource.getString("DARKBLUE_ICON", "darkbluepattern.png")));
        l_rigthPanel.add(m_ConfiguredcapacityLabel,l_rightPanelConstraints);

        l_rightPanelConstraints.gridx             = 0;
        l_rightPanelConstraints.gridy             = 2;
        l_rightPanelConstraints.insets            = new Insets(5, 10, 10, 0);

        // The unconfigured size is derived as total minus used. For example, 1000 total and 750
        // used gives 250.
        m_UnconfiguredcapacityLabel.setText("<html>" + Resource.getString("UNCONFIGURED_CAPACITY_TEXT","Unconfigured Capacity:") + "<br></br>" + KernelConstants.getConvertedSize(totalCapacity - usedCapacity) + "</html>");
        m_UnconfiguredcapacityLabel.setHorizontalAlignment(SwingConstants.LEFT);
        m_UnconfiguredcapacityLabel.setIcon(getImageIcon(Resource.getString("LIGHTBLUE_ICON","lightbluepattern.png")));
        l_rigthPanel.add(m_UnconfiguredcapacityLabel,l_rightPanelConstraints);

        add(l_rigthPanel,constraints);
    }

    /**
     * Resolves the name through the system class loader and wraps the loaded image. Any exception
     * on the way yields null instead of propagating.
     */
    public ImageIcon getImageIcon(String resource) {
        Image image = null;
        try {
            image = Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(resource));
            return new ImageIcon(image);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Registers for adapter-level events and for each drive that getPhysicalDrives returns at the
     * time of the call. Drives obtained later are observed only when this runs again.
     */
    private void addObservers() {

        m_adapHelper.addObserver(this);

        PhysicalDriveHelper[] pdharr = m_adapHelper.getPhysicalDrives();
        for (PhysicalDriveHelper pdhelper : pdharr) {
            pdhelper.addObserver(this);
        }
    }

    /**
     * Expects obj to be a NotifyObject and ob to be a GUIHelperInterface; any other type fails the
     * cast. Drive and adapter events each take their own branch, and both redo the same left-panel
     * and label refresh.
     */
    public void update(Observable ob, Object obj) {

        // check notifyCode
        NotifyObject notifyObj = (NotifyObject) obj;

        // Drive event codes are compared after subtracting 1056768. For example, case 112 matches
        // a raw code of 1056880.
        int notifyCode = notifyObj.getNotifyCode() - 1056768;

        GUIHelperInterface obhelper = (GUIHelperInterface) ob;

        if (obhelper instanceof PhysicalDriveHelper) {
            // The drive's parent is taken as the adapter, so the capacity figures below refer to
            // the adapter that owns the drive.
            updateAdapterHelper((AdapterHelper) obhelper.getParent());
            // refresh the usage display for the relevant drive events
            switch (notifyCode) {
                case 112: // 0x70
                case 91:  // 0x5b
                case 114: // 0x72
                case 115: // 0x73

                    long totalCapacity = m_adapHelper.getTotalCapacity();
                    long usedCapacity = m_adapHelper.getUsedCapacity();

                    // The old circle and labels must be removed first. Otherwise, the BorderLayout
                    // regions would be refilled while the previous components stayed in the
                    // container.
                    m_leftPanel.removeAll();

                    int usedPercent = 0;

                    if (totalCapacity != 0) {
                        usedPercent = (int) (usedCapacity * 100 / totalCapacity);
                    }

                    if (usedPercent == 0) {
                        m_leftPanel.add(new JLabel("   ",null, SwingConstants.CENTER), BorderLayout.PAGE_START);
                    } else {
                        m_leftPanel.add(new JLabel(usedPercent + "%",null, SwingConstants.CENTER), BorderLayout.PAGE_START);
                    }

                    m_leftPanel.add(new UsageCirclePanel(usedPercent), BorderLayout.CENTER);

                    if (usedPercent == 100) {
                        m_leftPanel.add(new JLabel("   ",null, SwingConstants.CENTER), BorderLayout.PAGE_END);
                        m_leftPanel.setPreferredSize(new Dimension(100, 130));
                    } else {
                        if (usedPercent < 64) {
                            m_leftPanel.add(new JLabel((100 - usedPercent) + "%",null, SwingConstants.CENTER), BorderLayout.PAGE_END);
                            m_leftPanel.setPreferredSize(new Dimension(100, 130));
                        } else {
                            m_leftPanel.add(new JLabel((100 - usedPercent) + "%",null, SwingConstants.LEFT), BorderLayout.LINE_END);
                            m_leftPanel.setPreferredSize(new Dimension(130, 130));
                        }
                    }

                    // The new circle and labels are laid out before they are painted.
                    m_leftPanel.revalidate();
                    m_leftPanel.repaint();

                    m_totalCapacityLabel.setText("<html>" + Resource.getString("TOTAL_CAPACITY_TEXT","Total capacity:") + "<br></br>" + KernelConstants.getConvertedSize(totalCapacity) + "</html>");
                    // The repaint after setText makes the new text show without waiting for a full
                    // panel repaint.
                    m_totalCapacityLabel.repaint();

                    m_ConfiguredcapacityLabel.setText("<html>" + Resource.getString("CONFIGURED_CAPACITY_TEXT","Configured Capacity:") + "<br></br>" + KernelConstants.getConvertedSize(usedCapacity) + "</html>");
                    m_ConfiguredcapacityLabel.repaint();

                    m_UnconfiguredcapacityLabel.setText("<html>" + Resource.getString("UNCONFIGURED_CAPACITY_TEXT","Unconfigured Capacity:") + "<br></br>" + KernelConstants.getConvertedSize(totalCapacity - usedCapacity) + "</html>");
                    m_UnconfiguredcapacityLabel.repaint();

                    break;
                default:
                    break;
            }
        // Event from AdapterHelper...
        } else {
            if (obhelper instanceof AdapterHelper) {

                updateAdapterHelper((AdapterHelper) obhelper);
                // The adapter branch discards the offset value and compares raw codes. 1056769 and
                // 1056770 are offsets 1 and 2 from the drive branch's base.
                notifyCode = notifyObj.getNotifyCode();

                if (notifyCode == 1056769 || notifyCode == 1056770) {

                    // Re-registering here lets drives reported by the adapter at this point also
                    // deliver events to this panel.
                    addObservers();

                    long totalCapacity = m_adapHelper.getTotalCapacity();
                    long usedCapacity = m_adapHelper.getUsedCapacity();

                    // Same rebuild as in the drive branch; the percentage is recomputed from the
                    // adapter just set.
                    m_leftPanel.removeAll();

                    int usedPercent = 0;

                    if (totalCapacity != 0) {
                        usedPercent = (int) (usedCapacity * 100 / totalCapacity);
                    }

                    if (usedPercent == 0) {
                        m_leftPanel.add(new JLabel("   ",null, SwingConstants.CENTER), BorderLayout.PAGE_START);
                    } else {
                        m_leftPanel.add(new JLabel(usedPercent + "%",null, SwingConstants.CENTER), BorderLayout.PAGE_START);
                    }

                    m_leftPanel.add(new UsageCirclePanel(usedPercent), BorderLayout.CENTER);

                    if (usedPercent == 100) {
                        m_leftPanel.add(new JLabel("   ",null, SwingConstants.CENTER), BorderLayout.PAGE_END);
                        m_leftPanel.setPreferredSize(new Dimension(100, 130));
                    } else {
                        if (usedPercent < 64) {
                            m_leftPanel.add(new JLabel((100 - usedPercent) + "%",null, SwingConstants.CENTER), BorderLayout.PAGE_END);
                            m_leftPanel.setPreferredSize(new Dimension(100, 130));
                        } else {
                            m_leftPanel.add(new JLabel((100 - usedPercent) + "%",null, SwingConstants.LEFT), BorderLayout.LINE_END);
                            m_leftPanel.setPreferredSize(new Dimension(130, 130));
                        }
                    }

                    m_leftPanel.revalidate();
                    m_leftPanel.repaint();

                    m_totalCapacityLabel.setText("<html>" + Resource.getString("TOTAL_CAPACITY_TEXT","Total capacity:") + "<br></br>" + KernelConstants.getConvertedSize(totalCapacity) + "</html>");
                    m_totalCapacityLabel.repaint();

                    m_ConfiguredcapacityLabel.setText("<html>" + Resource.getString("CONFIGURED_CAPACITY_TEXT","Configured Capacity:") + "<br></br>" + KernelConstants.getConvertedSize(usedCapacity) + "</html>");
                    m_ConfiguredcapacityLabel.repaint();

                    m_UnconfiguredcapacityLabel.setText("<html>" + Resource.getString("UNCONFIGURED_CAPACITY_TEXT","Unconfigured Capacity:") + "<br></br>" + KernelConstants.getConvertedSize(totalCapacity - usedCapacity) + "</html>");
                    m_UnconfiguredcapacityLabel.repaint();

                }
            }
        }
    }
}
