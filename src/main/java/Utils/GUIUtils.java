package Utils;

import GUI.MainFrame;

import Wizard.ConfigWizard.GUIData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class GUIUtils {

    /**
     * Set the default value of a given component
     *
     * @param component Component with default value
     * @param value     New value of that component
     */
    public static void setDefault(JComponent component, Object value) {
        // Only combo boxes whose first item is GUIData are handled. Other components, and empty
        // combos, are left unchanged.
        if (component instanceof JComboBox) {
            JComboBox comboBox = (JComboBox) component;
            if (comboBox.getItemCount() > 0 && (comboBox.getItemAt(0) instanceof GUIData)) {
                // The value must be an Integer; any other type throws ClassCastException.
                setDefaultValueToJComboBoxFromGUIData(comboBox, ((Integer) value).intValue());
            }
        }
    }
    /**
     * Selects the first combo box item whose GUIData flag matches the given value.
     *
     * @param jcb1 JComboBox
     * @param flag int constant value
     */
    public static void setDefaultValueToJComboBoxFromGUIData(JComboBox jcb1, int flag) {
        for (int i = 0; i < jcb1.getItemCount(); i++) {
            // The cast assumes every item is GUIData, although only the first item was checked. If
            // no flag matches, the selection is left unchanged.
            if (((GUIData) jcb1.getItemAt(i)).flag == flag) {
                jcb1.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Get Default Font
     * Finds the largest bold font size whose line height does not exceed the given height.
     *
     * @param stringHeight int ( height )
     * @param labelText    String ( font name )
     * @param components   Components
     * @return Font
     */
    public static Font getDefaultFont(int stringHeight, String labelText, int finalFontSize, Component components) {
        Font font;
        // labelText is used as the font family name, and finalFontSize is the starting size for
        // the search.
        font = new Font(labelText, Font.BOLD, finalFontSize);
        //Metrics.getHeight() returns line height ( it's greater that in.getFont().getSize() )
        int correctHeight = components.getFontMetrics(font).getHeight();
        if (stringHeight != correctHeight) {
            int fontSize = font.getSize();
            if (stringHeight < correctHeight) {
                //decrement the font size until the line height fits stringHeight
                do {
                    fontSize--;
                    font = new Font(labelText, Font.BOLD, fontSize);
                }
                while (stringHeight < components.getFontMetrics(font).getHeight());
            } else {
                int previousFontSize;
                //increment the font size until the line height exceeds stringHeight
                do {
                    previousFontSize = fontSize;
                    fontSize++;
                    font = new Font(labelText, Font.BOLD, fontSize);
                } while (stringHeight >= components.getFontMetrics(font).getHeight());
                font = new Font(labelText, Font.BOLD, previousFontSize);
            }
        }
        return font;
    }

    /**
     * Returns the documentation directory for the default locale, falling back to English
     * and then to the base directory.
     */
    public static String getLocaleSpecificDirectory(byte flag) {
        String baseDirectory = null;
        // Flag 1 selects the MR help tree, flag 2 the IR help tree, and any other value the plain
        // docs tree.
        if (flag == 1) {
            baseDirectory = "docs" + File.separator + "MSM_MR_help";
        } else if (flag == 2) {
            baseDirectory = "docs" + File.separator + "MSM_IR_help";
        } else {
            baseDirectory = "docs";
        }
        String relativeSubDirectory = File.separator + "Languages" + File.separator;
        String languageCode = Locale.getDefault().getLanguage();
        // Chinese needs the country code to tell variants apart, giving a folder name such as
        // zh-CN; other languages use only the language code.
        if (languageCode.equals(Locale.CHINESE.getLanguage())) {
            languageCode = languageCode + "-" + Locale.getDefault().getCountry();
        }
        File folder = new File(("." + File.separator) + baseDirectory + relativeSubDirectory + languageCode);
        // Falls back to English when the locale folder is missing, then to the base directory if
        // English is missing too. The result is a relative path with no leading "./".
        if (!folder.exists()) {
            languageCode = "en";
        }
        folder = new File(("." + File.separator) + baseDirectory + relativeSubDirectory + languageCode);
        if (!folder.exists()) {
            return baseDirectory;
        } else {
            return baseDirectory + relativeSubDirectory + languageCode;
        }
    }

    public static void addItemListeningToolTip(final JComboBox combo) {
        if (combo.getSelectedItem() != null) {
            // Sets the tooltip once for the current selection, because the listener below only
            // fires on later changes.
            combo.setToolTipText(combo.getSelectedItem().toString());
        }

        combo.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ie) {
                        JComboBox selected = (JComboBox) ie.getSource();
                        if (selected.getSelectedItem() != null) {
                            selected.setToolTipText(selected.getSelectedItem().toString());
                        }
                    }
                }
        );
    }

    public static void setDefaultValueToJCheckboxFromGUIData(JCheckBox jcb1, boolean flag) {
        // Selection and enabled state are tied together, so an unchecked box also cannot be
        // checked by the user.
        jcb1.setSelected(flag);
        jcb1.setEnabled(flag);
    }

    /**
     * Centers a specified dialog on the screen, with respect to the parent container.
     *
     * @param child  The dialog or other Window to center on the screen.
     * @param parent The parent container.
     */
    public static void centerDialogOnScreen(Window child, Container parent) {
        if (parent != null) {
            // Coordinates are relative to the parent's size only, not its screen position, so the
            // result is centred on screen only when the parent sits at the origin.
            child.setLocation(
                    (parent.getWidth() - child.getWidth()) / 2,
                    (parent.getHeight() - child.getHeight()) / 2
            );
        }
        else {
            // Centres on the screen size recorded in MainFrame when no parent is given.
            child.setLocation(
                    (MainFrame.SCREEN_SIZE.width - child.getWidth()) / 2,
                    (MainFrame.SCREEN_SIZE.height - child.getHeight()) / 2
            );
        }
    }

    /**
     * Centers a specified dialog on the screen.
     *
     * @param child The dialog or other Window to center on the screen.
     */
    public static void centerDialogOnScreen(Window child) {
        centerDialogOnScreen(child, null);
    }
}
