package GUIHelper;

import java.awt.Font;

/**
 * One row of a property sheet. A row with a name and no value is a section heading; a null
 * showFont keeps the panel's font.
 */
public class PropertyInfo {
	public String name;
	public String value;
	/**
	 * The helpers in this package set it equal to the name.
	 */
	public String description;
	public Font showFont;
}
