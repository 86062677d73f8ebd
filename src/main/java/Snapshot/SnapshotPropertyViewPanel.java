/*
 * Builds a read-only properties view for a logical drive. Each name/value pair from the list
 * becomes a row of two labels in a left grid. On the right, a titled pie chart shows the helper's
 * used-capacity percentage, with a legend beside it. One fallback font is chosen in the
 * constructor for rows whose item carries no font of its own. The right panel's preferred width is
 * copied from the left grid, so the grid must be filled before that size is set.
 */
package Snapshot;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import GUIHelper.LogicalDriveHelper;
import GUIHelper.PropertyInfo;

import Utils.ColorHash;
import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the right panel for showing the tree node specific properties.
 * The properties displayed is obtained by iterating through the properties from the properties list 
 * and displaying them appropriately..
 * 
 */
public class SnapshotPropertyViewPanel extends JPanel 
{
   private JPanel mainPanel = new JPanel();
   /**
    * Gets key and value labels in turn; GridLayout(0, 2) allows any number of rows with two
    * columns, so each pair forms one row.
    */
   private JPanel leftPanel = new JPanel();
   private JPanel rightPanel = new JPanel();

   /**
    * Supplies the capacity percentage for the pie chart.
    */
   private LogicalDriveHelper m_helper = null;
   /**
    * Constructor..
    * @param properties
    */
   public SnapshotPropertyViewPanel(ArrayList properties, LogicalDriveHelper helper) 
   {
      m_helper = helper;
      Font boldfnt = null;
      // Off Windows, the font depends on the default locale and the screen width; on Windows the
      // panel's own font is kept.
      if( VivaldiStartupDialog.isWindows == false ) 
      {
         if(Locale.getDefault().getLanguage()==Locale.ENGLISH.getLanguage())
             boldfnt = new Font("Arial", Font.BOLD,12);
         else
             boldfnt = GUIUtils.getDefaultFont(15, getFont().getFontName(getLocale()), 12, this);
         // use a smaller font size for screens with a lower resolution
        if( MainFrame.SCREEN_SIZE.width <= 800 )
        {
            // At screen widths of 800 or less, the 12-point choice above is replaced by a smaller
            // one.
            if(Locale.getDefault().getLanguage()==Locale.ENGLISH.getLanguage())
                boldfnt = new Font("Arial", Font.BOLD,10);
            else
                boldfnt = GUIUtils.getDefaultFont(13, getFont().getFontName(),  10, this);
            
        }
      }
       else 
      {
         boldfnt = getFont();
      }

      
      // panel cotaining key-value pair
      leftPanel.setLayout(new GridLayout(0, 2));
      
      // panel containing the pie chart for the percentage capacity used by the virtual drive
      rightPanel.setLayout(new GridLayout(0, 2));

      // Adds the key label before the value label for each item, so every pair lands in the left
      // and right columns of one row.
      for (byte k = 0; k < properties.size(); k++) 
      {
         JLabel keyLabel = new JLabel();
         JLabel valueLabel = new JLabel();

         PropertyInfo item = (PropertyInfo)properties.get(k);

         keyLabel.setText(item.name);
         valueLabel.setText(item.value);

         // An item's own font takes precedence; items with a null showFont get the platform font
         // chosen above.
         if (item.showFont == null) 
         {
            keyLabel.setFont(boldfnt);
            valueLabel.setFont(boldfnt);
         }
         else 
         {
            keyLabel.setFont(item.showFont);
            valueLabel.setFont(item.showFont);
         }

         keyLabel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
         valueLabel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));

         keyLabel.setBorder(new EmptyBorder(8, 10, 8, 10));
         valueLabel.setBorder(new EmptyBorder(8, 10, 8, 10));

         leftPanel.add(keyLabel);
         leftPanel.add(valueLabel);
      }
      
         
         // add a titled border
         rightPanel.setBorder(BorderFactory.createTitledBorder(new TitledBorder(Resource.getString("GRAPHICAL_REP", "Graphical representation of repository"))));

         // pie chart implementation
         JPanel chartPane = new JPanel(new GridLayout(0,1));
         // The used percentage is read from the helper once, at construction.
         chartPane.add(new PieChartPanel(m_helper.getPercentCapacityUsed()), BorderLayout.CENTER);
         rightPanel.add(chartPane);
         
         // legend
         JPanel legendPane = new JPanel(new GridLayout(4,2));
         // With 4 fixed rows and 6 labels, GridLayout works out (6 + 3) / 4 = 2 columns, so three
         // rows are filled and the last stays empty.
         legendPane.add(new JLabel());
         legendPane.add(new JLabel("Legend:"));
         JLabel icon1 = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("total.png"))), SwingConstants.CENTER);
         legendPane.add(icon1);
         legendPane.add(new JLabel("Used capacity"));
         JLabel icon2 = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("used.png"))), SwingConstants.CENTER);
         legendPane.add(icon2);
         legendPane.add(new JLabel("<html>Remaining<br>Capacity</html>"));
         
         rightPanel.add(legendPane);
         // Matches the left grid's width at a fixed height of 200, so this must follow the row
         // loop.
         rightPanel.setPreferredSize(new Dimension(leftPanel.getPreferredSize().width, 200));

      
      // Places the grid in column 0 and the chart panel in column 1 of the same row, both anchored
      // top-left.
      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      add(leftPanel, gbc);
      gbc.gridx++;
      add(rightPanel, gbc);
      // Leaves a 5-pixel empty margin outside the black line border.
      setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(5, 5, 5, 5), new LineBorder(Color.black)));
      
   }

}
