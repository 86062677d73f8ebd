package Utils;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;

/**
 * The console's colour table, key to colour. Creating a ColorHash fills the table: on Windows
 * the backgrounds follow the system colours, elsewhere a fixed light palette is used.
 */
public class ColorHash
{
	/**
	 * One table shared by all instances: each new ColorHash refills it, so the last one created
	 * decides the palette.
	 */
	private static HashMap<String, Color> m_colorTable = new HashMap<String, Color>();

	public ColorHash()
	{
		this(false);
	}

	public ColorHash(boolean isWindows)
	{
		fillTable(isWindows);
	}

	private static synchronized void fillTable(boolean isWindows)
	{
		Color general = isWindows ? SystemColor.control : new Color(238, 238, 238);
		m_colorTable.put("GENERAL_BKGROUND", general);
		m_colorTable.put("TAB_BKGROUND", isWindows ? SystemColor.control : new Color(228, 232, 240));
		m_colorTable.put("LIGHT_BACKGROUND", isWindows ? SystemColor.window : new Color(250, 250, 250));
		m_colorTable.put("DISABLED_TEXT", isWindows ? SystemColor.textInactiveText : new Color(128, 128, 128));
		m_colorTable.put("PROPERTY_VIEW_COLOR1", isWindows ? SystemColor.window : new Color(255, 255, 255));
		// Not a system colour even on Windows, so alternate property rows keep this blue tint.
		m_colorTable.put("PROPERTY_VIEW_COLOR2", new Color(235, 240, 250));
		m_colorTable.put("LABEL_FRGROUND_ON_BLUE", Color.WHITE);
		// Follows GENERAL_BKGROUND, so a host that is not selected blends with the background.
		m_colorTable.put("DEFAULT_HOST_COLOR", general);
		m_colorTable.put("SELECTED_HOST_COLOR", new Color(184, 207, 229));
		m_colorTable.put("GRAPHICAL_VIEW_USED", new Color(70, 110, 180));
		// Text colours of log records by class: info, warning, error, fatal, dead.
		m_colorTable.put("LOG_INFO_COLOR", Color.BLACK);
		m_colorTable.put("LOG_WARNING_COLOR", new Color(160, 110, 0));
		m_colorTable.put("LOG_ERROR_COLOR", new Color(210, 80, 0));
		m_colorTable.put("LOG_FATAL_COLOR", new Color(200, 0, 0));
		m_colorTable.put("LOG_DEAD_COLOR", new Color(110, 110, 110));
	}

	/**
	 * The colour for key; the non-Windows palette is used when no ColorHash was created yet.
	 */
	public static synchronized Color getColor(String key)
	{
		// Fills the table on first use, so getColor also works before any ColorHash exists.
		if(m_colorTable.isEmpty())
			fillTable(false);
		// An unknown key gives null.
		return m_colorTable.get(key);
	}
}
